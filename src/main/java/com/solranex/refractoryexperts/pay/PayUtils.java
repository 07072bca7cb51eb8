/*
 * WXPay and ZFBPay each post the caller's map through a PayServerApi, check the reply's errorCode
 * and data, then hand the order to the WeChat SDK or to Alipay's PayTask. Instances come from
 * With(activity), which keeps the Activity used by both SDKs. A result reaches the caller only as
 * a Handler message whose what is WX_PAY_FLAG or SDK_PAY_FLAG.
 */
package com.solranex.refractoryexperts.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.solranex.refractoryexperts.ApiService;
import com.solranex.refractoryexperts.util.CustomToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays an order: asks the backend for it (PayServerApi, with the caller's id/type/compid/rcode),
 * then hands it to WeChat or to Alipay and reports to the caller's Handler. A failed order
 * request only shows "支付失败".
 */
public class PayUtils {
    /** WeChat has the order: an empty message. */
    public static final int WX_PAY_FLAG = 1;
    /** Alipay has answered: obj is its result string. */
    public static final int SDK_PAY_FLAG = 2;

    /**
     * Context for the WeChat API and for PayTask; the async callbacks also hold it for the life of
     * this instance.
     */
    private Activity activity;

    private PayUtils(Activity activity) {
        this.activity = activity;
    }

    public static PayUtils With(Activity activity) {
        return new PayUtils(activity);
    }

    /**
     * On errorCode 0 with data, registers the returned appid and sends a PayReq built from the
     * seven data fields. The handler gets WX_PAY_FLAG once WeChat accepts the request, not when
     * the payment completes.
     */
    public void WXPay(final Handler handler, Map<String, Object> map) {
        api().getWXBeans(map).enqueue(new Callback<PayWxBean>() {
            @Override
            public void onResponse(Call<PayWxBean> call, Response<PayWxBean> response) {
                PayWxBean bean = response.body();
                // A missing body (for example a non-2xx response), a non-zero errorCode or absent
                // data all end here, with a toast and no handler message.
                if (bean == null || bean.getErrorCode() != 0 || bean.getData() == null) {
                    CustomToast.showToast("支付失败");
                    return;
                }
                PayWxBean.DataBean data = bean.getData();
                IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, data.getAppid());
                wxapi.registerApp(data.getAppid());
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackage();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                // A false result means WeChat did not take the request; only true reaches the
                // handler.
                if (wxapi.sendReq(req)) {
                    handler.sendEmptyMessage(WX_PAY_FLAG);
                } else {
                    CustomToast.showToast("支付失败");
                }
            }

            @Override
            public void onFailure(Call<PayWxBean> call, Throwable t) {
                CustomToast.showToast("支付失败");
            }
        });
    }

    /**
     * On errorCode 0 with data, passes the signed order string to PayTask.pay on a new thread. The
     * raw result string reaches the handler as obj of an SDK_PAY_FLAG message, for the caller to
     * parse, for example with PayResult.
     */
    public void ZFBPay(final Handler handler, Map<String, Object> map) {
        api().getBeans(map).enqueue(new Callback<PayBean>() {
            @Override
            public void onResponse(Call<PayBean> call, Response<PayBean> response) {
                PayBean bean = response.body();
                if (bean == null || bean.getErrorCode() != 0 || bean.getData() == null) {
                    CustomToast.showToast("支付失败");
                    return;
                }
                final String orderInfo = bean.getData();
                // PayTask waits for the user, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        // pay blocks until Alipay returns its result string; sending through the
                        // Handler moves that result to the handler's own thread.
                        msg.obj = new PayTask(activity).pay(orderInfo, true);
                        handler.sendMessage(msg);
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<PayBean> call, Throwable t) {
                CustomToast.showToast("支付失败");
            }
        });
    }

    /**
     * Creates a fresh PayServerApi proxy from the shared Retrofit instance on every call.
     */
    private PayServerApi api() {
        return ApiService.getRetrofit().create(PayServerApi.class);
    }
}
