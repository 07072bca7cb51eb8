/*
 * Shared constants for server endpoints, the app version string and the APK download folder. As
 * interface fields, they are all implicitly public, static and final.
 */
package com.solranex.refractoryexperts.base;

import android.os.Environment;

/**
 * 功能：基础的常量接口类
 */

public interface BaseConstants {

	String IP = "http://api.company.example";
	String IP1 = "http://api.company.example";
	String IP2 = "http://api.company.example";

    public static final String URL = "http://api.company.example";

	//公司APP的接口
	String testURL = "http://api.company.example/CompanyApp/";
	String WEBIP = "company.example";//返回专家APP网站
	String WEBURL = "http://api.company.example/expertapp/";
	String Version = "1.0";
	String LOGO_Url = "http://api.company.example/content/expertapp/images/icon512.png";
	String Download = "http://api.company.example/expertapp/Download";
	String VersionLog = "http://api.company.example/expertapp/VersionLog";
	String Versionurl = "http://api.company.example/app/ExpertVersion";
	/**
	 * Computed once, when the interface is first initialized, from the external storage directory
	 * at that moment.
	 */
	String SAVE_APK_PATH = Environment.getExternalStorageDirectory() + "/NCZCDownloads";
	String REGISTER = "http://api.company.exampleregister";
	String About = "http://api.company.example/expertapp/About";
	String CreateFeedBack = "http://api.company.example/user/addFeedback";

}
