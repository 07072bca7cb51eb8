/*
 * Sends form POST requests through the xUtils HTTP client and hands each non-empty response to a
 * caller callback on the main thread. A single lazily created instance owns one Handler bound to
 * the main looper. postNoToken builds the request from a map, and onSuccessResponse posts the
 * result through that handler. Errors show a toast instead of reaching the callback.
 */
package com.solranex.refractoryexperts.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Xutils {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Being volatile, together with the double null check in getInstance, means a thread that sees
     * a non-null instance sees it fully built, and the lock is taken only while it is still null.
     */
    private  volatile static Xutils instance;
    private Xutils(){}

    public static Xutils getInstance() {
        if (null == instance)
        {
            synchronized (Xutils.class)
            {
                if (null == instance)
                {
                    instance = new Xutils();
                }
            }
        }
        return instance;
    }
    /**
     * 登录之前的网络请求
     * @param context
     * @param loadUrl
     * @param map
     * @param xCallBack
     */
    public void postNoToken(Context context, String loadUrl, Map<String,String> map, final XCallBack xCallBack)
    {
        RequestParams params = new RequestParams(loadUrl);
        // A null or empty map sends the request with no body parameters.
        if(null != map && !map.isEmpty())
        {
            for (Map.Entry<String,String> entry:map.entrySet())
            {
                params.addBodyParameter(entry.getKey(),entry.getValue());
            }
        }
        // 只打印参数名，不打印密码等参数值
        Timber.d("参数打印：" + (null != map ? map.keySet() : null));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d("结果打印：" + result);
                // A null or empty body produces no callback at all, so the caller cannot tell it
                // apart from a request that never returned.
                if (!TextUtils.isEmpty(result))
                {
                    // The JSON "Msg" value becomes the callback's status argument; a body that is
                    // not a JSON object throws here.
                    String status = JSON.parseObject(result).getString("Msg");
                    JSON.parseObject(result).getString("result");
                    onSuccessResponse(status,result,xCallBack);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Timber.d("Error:" + ex.toString());
                // Uses the application context rather than the one passed in; the caller's
                // callback is not called on error.
                Toast.makeText(BaseApplication.instance, "服务器数据异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 自定义成功回调
     * @param result
     */
    private void onSuccessResponse(final String status,final String result, final XCallBack callBack)
    {
        // Posting through the main-looper handler lets callbacks update views whatever thread the
        // client reports on; a null callback is accepted and the response is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callBack)
                {
                    callBack.onResponse(status,result);
                }
            }
        });
    }

    public  interface XCallBack{
        void onResponse(String status,String response);
    }
}
