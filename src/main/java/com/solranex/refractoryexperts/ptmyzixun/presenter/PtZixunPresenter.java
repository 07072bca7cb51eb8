/*
 * Loads the list for one type and hands the view an adapter for it. The constructor registers
 * itself with the view and creates the model. start() then asks the model for the list with this
 * presenter as the callback. onLoadSuccess wraps the rows in a PtMyzixunAdapter, and the other
 * callbacks do nothing.
 */
package com.solranex.refractoryexperts.ptmyzixun.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.ptmyzixun.contract.PtZixunContract;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunBack;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunModel;
import com.solranex.refractoryexperts.ptmyzixun.model.adapter.PtMyzixunAdapter;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

public class PtZixunPresenter implements PtZixunContract.Presenter, PtMyzixunBack {
    private PtZixunContract.View view;
    private PtMyzixunModel model;
    private PtMyzixunAdapter adapter;
    private int type;

    public PtZixunPresenter(PtZixunContract.View view, int type) {
        this.view = view;
        this.type = type;
        view.setPresenter(this);
        model = new PtMyzixunModel();
    }

    @Override
    public void start() {
        model.getList(type, this);
    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void onLoadSuccess(PtMyzixunBeans bean) {
        // Rows are shown only when errorCode is 0 and the list is non-empty; an error code or an
        // empty list both take the no-result branch.
        if (bean.getErrorCode() == 0 && bean.getData().getList().size() != 0) {//有数据
            adapter = new PtMyzixunAdapter(bean.getData().getList(), type);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Item taps open the detail for every type except 1, where taps are ignored.
                    if(type!=1){
                        PtZixunPresenter.this.view.goDetail(adapter.getData().get(i), type);
                    }
                }
            });
        } else {
            // A null row list gives the view an empty adapter for its no-result display; showList
            // below still runs for both branches.
            adapter = new PtMyzixunAdapter(null, type);
            view.noResult(adapter);
        }
        view.showList(adapter);
    }

    @Override
    public void onLoadother(PtMyzixunBeans bean) {

    }

    @Override
    public void onFail(int code) {

    }
}
