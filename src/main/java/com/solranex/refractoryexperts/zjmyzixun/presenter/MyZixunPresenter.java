/*
 * Loads one tab's consultations through MyZixunModel and hands the view a ready adapter. The
 * constructor registers the presenter with the view and creates the model; start then asks the
 * model for this type's list, with the presenter as callback. A response with errorCode 0 fills
 * the adapter; any other result, or a failed request, yields an adapter over null.
 */
package com.solranex.refractoryexperts.zjmyzixun.presenter;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.zjmyzixun.contract.MyZixunContract;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunBack;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunModel;
import com.solranex.refractoryexperts.zjmyzixun.model.adpater.MyzixunAdapter;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;

public class MyZixunPresenter implements MyZixunContract.Presenter, MyZixunBack {

    private MyZixunContract.View view;
    private MyzixunAdapter adapter;
    private MyZixunModel model;
    /**
     * These match the type values 1 to 4 that the tab adapter derives as position plus one; type
     * itself is set from the constructor argument.
     */
    public static final int DAIDINGJIA = 1;//待定价
    public static final int DAIFUKUAN = 2;//待付款
    public static final int DAIHUIFU = 3;//待回复
    public static final int YIHUIFU = 4;//已回复

    private int type;// 1.待定价    2.待付款    3.待回复    4.已回复;

    public MyZixunPresenter(int type, MyZixunContract.View view) {
        this.type = type;
        this.view = view;
        // This runs before model is created, so a start called from inside setPresenter would find
        // model still null.
        view.setPresenter(this);
        model = new MyZixunModel();
    }

    @Override
    public void start() {
        MyZixunPresenter.this.model.getList(type, MyZixunPresenter.this);
    }

    @Override
    public void onLoadSuccess(MyZixunBeans data) {
        if (data.getErrorCode() == 0) {
            // With errorCode 0 the response must carry data; a null data here throws
            // NullPointerException.
            adapter = new MyzixunAdapter(data.getData().getList(), type);
        } else {
            // BaseQuickAdapter treats null data as an empty list, so the tab shows empty, without
            // the toast that onFail adds.
            adapter = new MyzixunAdapter(null, type);
        }
        view.showList(adapter);
    }

    @Override
    public void onLoadother(MyZixunBeans data) {

    }

    @Override
    public void onFail(int code) {
        // As for a non-zero errorCode: an empty list, which also stops the refresh spinner.
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
        view.showList(new MyzixunAdapter(null, type));
    }

    @Override
    public void onStopLoad() {

    }
}
