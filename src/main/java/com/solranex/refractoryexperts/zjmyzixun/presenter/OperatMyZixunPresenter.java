/*
 * Drives the screen for one consultation: loading its detail, setting a price and sending a reply,
 * all through MyZixunModel and keyed by the cid given at construction. start uses the presenter
 * itself as the callback, while pricing and replying each pass a one-off callback that closes the
 * view on errorCode 0. type is sent only with the detail request; neither dingjia nor huifu reads
 * it, and both send cid with the current uid.
 */
package com.solranex.refractoryexperts.zjmyzixun.presenter;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.zjmyzixun.contract.OperatZixunContract;
import com.solranex.refractoryexperts.zjmyzixun.model.MyZixunModel;
import com.solranex.refractoryexperts.zjmyzixun.model.ZixunDetailBack;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

import java.util.HashMap;
import java.util.Map;

public class OperatMyZixunPresenter implements OperatZixunContract.Presenter, ZixunDetailBack {
    private int cid;
    private int type;
    private OperatZixunContract.View view;
    private MyZixunModel model;


    public OperatMyZixunPresenter(int type, OperatZixunContract.View view, int cid) {
        this.type = type;
        this.view = view;
        this.cid= cid;
        // setPresenter runs before the model exists, so a start triggered from inside it would
        // find model null.
        view.setPresenter(this);
        model = new MyZixunModel();
    }

    /**
     * Sends money and introduce for this cid with the current uid. The view is finished only on
     * errorCode 0; otherwise the server msg is toasted, or on a failed request server_fail.
     */
    @Override
    public void dingjia(String money, String introduce) {
        // money and introduce go into the map exactly as passed, with no parsing or check here, so
        // an empty string is sent as is.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("money", money);
        map.put("introduce", introduce);
        map.put("cid", cid);
        // The uid is read at call time, so it is whoever is logged in when the price is submitted.
        map.put("uid", BaseApplication.getUid());
        model.putPrice(map, new ZixunDetailBack() {
            @Override
            public void onLoadSuccess(ZixunDetailBeans data) {
                if (data.getErrorCode() == 0) {
                    view.onFinish();
                }else{
                    CustomToast.showToast(data.getMsg());
                }
            }

            @Override
            public void onLoadother(ZixunDetailBeans data) {

            }

            // The failure code is ignored; every failure shows the same message and the view stays
            // open for another try.
            @Override
            public void onFail(int code) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
            }

            @Override
            public void onStopLoad() {

            }
        });
    }

    /**
     * As in dingjia, a reply with a non-zero errorCode shows the server msg, and the view stays
     * open.
     */
    @Override
    public void huifu(String content) {
        // The reply text is not checked here, so an empty reply is still sent.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        map.put("cid", cid);
        map.put("uid", BaseApplication.getUid());
        model.putreply(map, new ZixunDetailBack() {
            @Override
            public void onLoadSuccess(ZixunDetailBeans data) {
                if (data.getErrorCode() == 0) {
                    view.onFinish();
                }else{
                    CustomToast.showToast(data.getMsg());
                }
            }

            @Override
            public void onLoadother(ZixunDetailBeans data) {

            }

            @Override
            public void onFail(int code) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
            }

            @Override
            public void onStopLoad() {

            }
        });
    }

    /**
     * Detail loads through this presenter's own callbacks. A failed load never reaches showDetail;
     * onFail says the server could not be reached.
     */
    @Override
    public void start() {
        model.getDetail(cid, type, this);
    }

    @Override
    public void onLoadSuccess(ZixunDetailBeans data) {
        // Unlike dingjia and huifu, errorCode is not checked, so the view gets the response as it
        // came, even one with non-zero errorCode or null data.
        view.showDetail(data);
    }

    @Override
    public void onLoadother(ZixunDetailBeans data) {

    }

    /**
     * The code is ignored, and the view receives nothing, so it keeps whatever it showed before.
     */
    @Override
    public void onFail(int code) {
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
    }

    @Override
    public void onStopLoad() {

    }
}
