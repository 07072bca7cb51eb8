// Stand-in for the ShareSDK sharing service (not served here): there is no service to reach, so nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
