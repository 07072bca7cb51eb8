/*
 * Reports whether the device's mobile data network is connected, querying ConnectivityManager
 * afresh on each call.
 */
package com.solranex.refractoryexperts.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuoJianCe {
    private static ConnectivityManager manager;
    private static Boolean ischoose;
    public static boolean isNetWorkConnectivity(Context context){
        ischoose=true;
        manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile radio return null here, which counts as not connected.
        NetworkInfo mobileInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 无移动网络模块的设备返回null
        if (mobileInfo != null && mobileInfo.isConnected()){
            ischoose=true;
        }else {
            ischoose=false;
        }

        // True only when mobile data is connected; the Wi-Fi state does not affect the result.
        return ischoose;
    }

}
