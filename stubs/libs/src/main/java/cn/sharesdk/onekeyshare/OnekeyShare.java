// Stand-in for the ShareSDK one-key share panel (not served here): it shows no panel and shares nowhere;
// show() records what was to be shared in lastShown, where a test can read it.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    /** The share last passed to show(), or null. */
    public static volatile OnekeyShare lastShown;

    /** What was set, by the setter's name without "set": title, titleUrl, text, imageUrl, url, comment, siteUrl. */
    public final Map<String, String> params = new HashMap<>();
    public boolean disableSSO;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        lastShown = this;
    }
}
