/*
 * Application subclass that keeps app-wide user state in static fields, builds the dependency
 * component and tracks activities so the app can exit fully. onCreate publishes instance, builds
 * ApplicationComponent with an ApplicationModule bound to this application and injects itself. It
 * then loads the cached user from the ACache key "info" and reads the version name before starting
 * xUtils and Timber. getUid and getInfo read the cache again whenever infodetails is still null.
 */
package com.solranex.refractoryexperts.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.solranex.commonlib.utils.ACache;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.component.ApplicationComponent;
import com.solranex.refractoryexperts.component.DaggerApplicationComponent;
import com.solranex.refractoryexperts.module.ApplicationModule;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Cached user, which stays null until a DataBean is found under the ACache key "info".
     */
    public static UserInfoBeans.DataBean infodetails;
    public static BaseApplication instance;
    public ApplicationComponent component;
    public static String UserRcode = "", Ltsharecontent = "";
    public static String sharecontent = "";
    public static boolean isLogin;
    public static int UserId;
    public static int userType; //用户类型
    public static String password = "";
    public static String UserName;//用户登录名
    public static List<String> pics = new ArrayList<>();
    public static String mobile;//手机号
    public static String logo;//用户头像
    public static String organizationName;
    public static String companyName;
    public static String goodAt;
    public static String mail;// 邮箱
    public static String weiXin;
    public static String academic;// 学历
    public static String schoolName;
    public static boolean paySuccess;
    public static String version = "";

    //活动管理
    private List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers such as getUid, which pass instance to ACache.get, have
        // a context to use.
        instance = this;
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        component.inject(this);

        getUserInfo();
        version = getLocalVersionName(this);

        //初始化xUtils3
        x.Ext.init(this);
        //跟踪日志
        Timber.plant(new Timber.DebugTree());
    }

    public ApplicationComponent component() {
        return component;
    }

    //添加活动到链表
    public void addActivity(Activity activity){
        activityList.add(activity);
    }

    public static String getUid() {
        UserInfoBeans.DataBean info = infodetails;
        if (info==null){
            info=getUserInfo(instance);//重新获取一下
        }
        if (info != null) {
            // An empty string means no user is cached; otherwise the identifier is turned into
            // text, so 42 becomes "42".
            return "" + info.getI_ui_identifier();
        } else {
            return "";
        }
    }

    public static UserInfoBeans.DataBean getInfo(){
        UserInfoBeans.DataBean info = infodetails;
        if (info==null){
            //重新获取一下
            info=getUserInfo(instance);
        }
        return info;
    }

    /**
     * Finishes every activity registered through addActivity, then ends the process with status 0.
     */
    public  void exit(){
        for (Activity activity:activityList
             ) {
            activity.finish();
        }
        System.exit(0);
    }
    /**
     * 获取版本号名称
     *
     * @return 当前应用的版本名称
     */
    public static String getLocalVersionName(Context ctx) {
        // Stays as an empty string when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            PackageManager manager = ctx.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
            LogUtil.d("TAG", "本软件的版本号。。" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void getUserInfo() {
        ACache aCache = ACache.get(this);
        // When nothing is cached, infodetails keeps its current value.
        if (aCache.getAsObject("info") != null) {
            infodetails = (UserInfoBeans.DataBean) aCache.getAsObject("info");
        }
    }

    public static UserInfoBeans.DataBean getUserInfo(Context ctx)
    {

        ACache aCache = ACache.get(ctx);

        return (UserInfoBeans.DataBean)aCache.getAsObject("info");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before onCreate so that classes stored in secondary dex files
        // can load.
        MultiDex.install(this);
    }
}
