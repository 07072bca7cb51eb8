/*
 * Receives the outcome of a WeChat payment and turns it into app state and events. The WeChat API
 * object is created in onCreate and reused in onNewIntent, so a re-delivered intent is parsed the
 * same way, with this class as the event handler. Only pay responses are handled. Callers set the
 * static type before starting a payment so that success can be reported with it.
 */
package com.solranex.refractoryexperts.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.pay.PayStateEvent;
import com.solranex.refractoryexperts.paymanager.PayResultActivity;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
    /**
     * Static, so it holds the last value any caller set, across activity instances; it is read
     * only on success.
     */
    public static int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before that delivery is
		// handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        if (req.getType()==2)
            return;
	}

	@Override
	public void onResp(BaseResp resp) {

        // 5: pay response
        if (resp.getType() != 5) {
            return;
        }
        Timber.d("@@@ resp.errCode="+resp.errCode);
		// In the WeChat SDK, -1 is a general error and -2 a user cancel; both only close the
		// screen, and any other code leaves it open.
		if (resp.errCode == -1){
			finish();
		}else if (resp.errCode == 0){	//支付成功

            // The flag and both events are set before the result screen starts, so listeners see
            // the paid state first; type travels as a string extra.
            BaseApplication.paySuccess=true;
            EventBus.getDefault().post(new DeleteEvent());
            EventBus.getDefault().post(new PayStateEvent(type));
            startActivity(new Intent(this, PayResultActivity.class).putExtra("type", String.valueOf(type)));
            finish();
		}else if (resp.errCode == -2){//支付取消
			finish();
		}
    }

}
