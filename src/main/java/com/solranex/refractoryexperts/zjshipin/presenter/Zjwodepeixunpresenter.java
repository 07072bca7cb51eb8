/*
 * Presenter that loads a list of entries through ZjShipinModel and a total through WodeModel, and
 * hands the results to its view. The constructor registers itself with the view. start then issues
 * both requests; the first reports back to this class as ZjMyshipinBack and the second to an
 * anonymous MoneyBack. A successful list becomes an adapter whose item taps open the detail for
 * that entry's train identifier.
 */
package com.solranex.refractoryexperts.zjshipin.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.LogUtil;
import com.solranex.refractoryexperts.wode.modle.MoneyBack;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjshipin.contract.ZjWodePeixunContract;
import com.solranex.refractoryexperts.zjshipin.model.ZjMyshipinBack;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel;
import com.solranex.refractoryexperts.zjshipin.model.adapter.ZjmyShipinadapter;
import com.solranex.refractoryexperts.zjshipin.model.entity.ZjMyshipinBeans;

import java.util.HashMap;
import java.util.Map;

public class Zjwodepeixunpresenter implements ZjWodePeixunContract.Presenter,ZjMyshipinBack{
    private ZjWodePeixunContract.View view;
    private Map<String,Object> map;
    private ZjShipinModel model;
    private ZjmyShipinadapter adapter;
    public Zjwodepeixunpresenter(ZjWodePeixunContract.View view) {
        this.view = view;
        view.setPresenter(this);
        map = new HashMap<>();
        model = new ZjShipinModel();
    }

    @Override
    public void start() {
        // Passes this as the callback, so the reply arrives in onSuccess or onFail below.
        model.getTrainMoney(new HashMap<>(),this);
        new WodeModel().getMoney(new HashMap<>(), new MoneyBack() {
            @Override
            public void onLoadSuccess(ExpertMoneyBeans expertMoneyBeans) {
                // Only error code 0 updates the total; other codes and the remaining three
                // callbacks do nothing.
                if (expertMoneyBeans.getErrorCode() == 0) {
                    view.showZong(expertMoneyBeans.getData().getTrainMoney());
                }
            }

            @Override
            public void onLoadother(ExpertMoneyBeans expertMoneyBeans) {

            }

            @Override
            public void onFail(int status) {

            }

            @Override
            public void onStopLoad() {

            }
        });
    }

    @Override
    public void onSuccess(ZjMyshipinBeans beans) {
        // A nonzero error code leaves whatever the view already shows.
        if (beans.getErrorCode()==0){
            LogUtil.e(""+beans.getData().size());
            // The adapter is kept in a field so onFail can show it again and the click handler can
            // read its current data.
            adapter = new ZjmyShipinadapter(beans.getData());
            view.showAdapter(adapter);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The listener's own view parameter hides the field, hence the qualified outer
                    // reference.
                    Zjwodepeixunpresenter.this.view.goDetail(adapter.getData().get(position).getI_train_identifier());
                }
            });
        }
    }

    @Override
    public void onFail(int fail) {
        // A lost list request says so and stops the refresh spinner, keeping the shown list.
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
        // Before any success the field is still null, so a new adapter given no list is shown
        // instead.
        view.showAdapter(adapter != null ? adapter : new ZjmyShipinadapter(null));
    }
}
