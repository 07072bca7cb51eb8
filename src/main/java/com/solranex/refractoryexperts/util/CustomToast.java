/*
 * Shows short messages through one shared Toast that is reused, so a new message replaces the text
 * already on screen instead of queueing another toast.
 */
package com.solranex.refractoryexperts.util;

import android.os.Handler;
import android.widget.Toast;

import com.solranex.refractoryexperts.base.BaseApplication;

public class CustomToast {
    private static Toast mToast;
    private static Handler mHandler = new Handler();
    private static Runnable hideToastTask = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(String text) {
        // Any pending cancel is dropped first; the one-second cancel is scheduled only when the
        // toast is first created, not on later calls.
        mHandler.removeCallbacks(hideToastTask);
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.instance, text, Toast.LENGTH_SHORT);
            mHandler.postDelayed(hideToastTask, 1 * 1000);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }
}
