// Stand-in for the ShareSDK WeChat plugin (not served here): the Activity WeChat starts (wxapi.WXEntryActivity).
// It reads WeChat's request from the intent with the WeChat open SDK, hands a "get message" or "show message"
// request to the hook the app overrides, and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int type = extras.getInt("_wxapi_command_type");
            if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                onGetMessageFromWXReq(new WXMediaMessage());
            } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                onShowMessageFromWXReq(toMessage(new ShowMessageFromWX.Req(extras).message));
            }
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }

    private static WXMediaMessage toMessage(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        if (wx == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }
}
