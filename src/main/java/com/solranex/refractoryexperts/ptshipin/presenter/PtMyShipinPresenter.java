/*
 * Loads the user's video list through PtShipinModel and hands the view a ready adapter. The
 * constructor registers this presenter with the view and creates the model. start() issues the
 * request with this object as the callback, and the reply arrives in onSuccess or onFail. The
 * adapter field holds the last list built, which onFail reuses.
 */
package com.solranex.refractoryexperts.ptshipin.presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.ptshipin.contract.PtMyshipinContract;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinBack;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel;
import com.solranex.refractoryexperts.ptshipin.model.adapter.MyptShipinAdapter;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;
import com.solranex.refractoryexperts.util.CustomToast;

import java.util.List;

public class PtMyShipinPresenter implements PtMyshipinContract.Presenter, PtShipinBack {
    private MyptShipinAdapter adapter;
    private PtMyshipinContract.View view;
    private com.solranex.refractoryexperts.ptshipin.model.PtShipinModel model;

    public PtMyShipinPresenter(PtMyshipinContract.View view) {
        this.view = view;
        view.setPresenter(this);
        model=new PtShipinModel();
    }



    List<String> stringList;

    @Override
    public void start() {
        model.getTrains(this);


    }

    @Override
    public void onSuccess(PtmyShipinBeans ptmyShipinBeans) {
        // Only errorCode 0 builds a new adapter from data.list; any other code leaves the view as
        // it is and shows the server's message.
        if(ptmyShipinBeans.getErrorCode()==0) {
            adapter = new MyptShipinAdapter(ptmyShipinBeans.getData().getList());
            view.showList(adapter);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Reads the item at the clicked position from the adapter's current data and
                    // passes its train identifier and the whole bean to the view.
                    PtMyShipinPresenter.this.view.goDetail(adapter.getData().get(i).getI_train_identifier(),adapter.getData().get(i));

                }
            });
        }else{
            CustomToast.showToast(ptmyShipinBeans.getMsg());
        }
    }

    @Override
    public void onFail(int code) {
        // A lost list request says so and stops the refresh spinner, keeping the shown list.
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
        // If no list was ever built, an adapter over a null list is shown instead.
        view.showList(adapter != null ? adapter : new MyptShipinAdapter(null));
    }


}
