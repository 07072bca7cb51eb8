/*
 * Shows the signed-in user's own list entries with a money figure above them, and deletes an entry
 * when one of its child views is clicked. start() first asks WodeModel for the money figure, and
 * only from that request's success or failure callback asks PublishModel for the list, passing
 * this object as the list callback. onSuccess builds a fresh adapter from the list and hands it to
 * the view: first to showSum for the header, then to showList. It also wires child clicks to
 * model.delete, and a successful delete calls start() again, so money and list are both fetched
 * anew. The adapter and money fields carry state from one callback to the next.
 */
package com.solranex.refractoryexperts.zjjianjie.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.wode.modle.MoneyBack;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjjianjie.contarct.MyJianjieListContarct;
import com.solranex.refractoryexperts.zjjianjie.model.MyJianjieAdapter;
import com.solranex.refractoryexperts.zjjianjie.model.MyjianjieBack;
import com.solranex.refractoryexperts.zjjianjie.model.PublishBack;
import com.solranex.refractoryexperts.zjjianjie.model.PublishModel;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieListBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.PublishBackBeans;

import java.util.HashMap;

public class MyJianjieListPresent implements MyJianjieListContarct.Presenter,MyjianjieBack {
    private MyJianjieListContarct.View view;
    private PublishModel model;
    private WodeModel wodemodel;
    /**
     * Replaced with a new adapter on every successful list load; the delete listener and onFail
     * both read this field rather than a local.
     */
    private MyJianjieAdapter adapter;
    /**
     * Stays null until a money response with error code 0 arrives, and keeps its last value when a
     * later money request fails, so a reload can still show the old figure.
     */
    private String money;
    public MyJianjieListPresent(MyJianjieListContarct.View view) {
        this.view = view;
        view.setPresenter(this);
        model=new PublishModel();
        wodemodel=new WodeModel();
    }

    @Override
    public void start() {
        // The money figure is fetched first, and the list is requested only inside its callbacks.
        // This makes money already set when showSum runs. If the money request fails, the list is
        // loaded all the same.
        wodemodel.getMoney(new HashMap<>(), new MoneyBack() {
            @Override
            public void onLoadSuccess(ExpertMoneyBeans moneyBeans) {
                // An error answer carries no data.
                if (moneyBeans.getErrorCode()==0) money=moneyBeans.getData().getOpinionMoney();
                model.getList(MyJianjieListPresent.this);
            }

            @Override
            public void onLoadother(ExpertMoneyBeans moneyBeans) {

            }

            @Override
            public void onStopLoad() {

            }

            @Override
            public void onFail(int errorcode) {
                // A failed money request still loads the list, with money left as it was.
                model.getList(MyJianjieListPresent.this);
            }
        });

    }

    @Override
    public void onSuccess(MyjianjieListBeans beans) {
        // An error answer (no data, e.g. for a password changed elsewhere) goes the way of a lost
        // request.
        if (beans.getData()==null){
            onFail(1);
            return;
        }
        // A new adapter per load starts with no header, which is what lets showSum attach a header
        // carrying the current money value.
        adapter=new MyJianjieAdapter(beans.getData().getList());
        view.showSum(adapter,money);
        view.showList(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's identifier is read from the presenter's current adapter and
                // turned into a String by concatenating it with an empty string.
                model.delete(MyJianjieListPresent.this.adapter.getData().get(position).getI_opinion_identifier()+"", new PublishBack() {
                    @Override
                    public void onSuccess(PublishBackBeans beans) {

                    }

                    @Override
                    public void onFails(int errorcode) {
                        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
                    }

                    @Override
                    public void onSuccess(MyjianjieDetailBeans beans) {
                        // Only a zero error code triggers start(), which re-fetches money and list
                        // and so replaces the adapter; any other code leaves the list as it is.
                        if(beans.getErrorCode()==0){
                            start();
                        }

                    }
                });
            }
        });
    }

    @Override
    public void onFail(int errorcode) {
        // A lost list request says so and stops the refresh spinner, keeping the shown list.
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
        // If no list has ever loaded, a new adapter is built so that showList still has something
        // to attach and can stop the spinner.
        view.showList(adapter != null ? adapter : new MyJianjieAdapter(null));
    }
}
