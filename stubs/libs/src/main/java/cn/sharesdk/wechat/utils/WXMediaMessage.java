// Stand-in for the ShareSDK WeChat plugin (not served here): a message WeChat hands to the app, and what it carries.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
