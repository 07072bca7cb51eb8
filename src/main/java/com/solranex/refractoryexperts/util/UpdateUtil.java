/*
 * Checks a server for a newer app version, then downloads and installs it. checkForUpdateSilence
 * stores the installed version code, posts the platform type, and if the JSON reply reports a
 * higher VersionCode it shows a dialog whose confirm button starts downLoadApk. The download shows
 * a progress dialog and, on success, launches the package installer only if the file's signatures
 * and package name match the installed app.
 */
package com.solranex.refractoryexperts.util;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.Arrays;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateUtil {
    /**
     * Installed version code, set by checkForUpdateSilence and used by downLoadApk for file names,
     * so it is only meaningful after an update check has run.
     */
    public static int version;

    @TargetApi(11)
    private static void downLoadApk(final Context mContext, String url, String savePath, int maxProgress) {
        // 创建应用程序下载路径
        File destDir = new File(savePath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        final ProgressDialog pd = new ProgressDialog(mContext);
        pd.setMessage("正在下载");
        pd.setMax(maxProgress);
        pd.setProgressNumberFormat("%1d MB/%2d MB");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);

        // 先删除原文件
        File oldFile = new File(savePath + "/nczc_" + version + ".apk");
        if (oldFile.exists() && oldFile.isFile()) {
            oldFile.delete();
        }
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(savePath + "/nczc_" + version + "2.apk");
        // xUtils runs the download and calls these callbacks on the UI thread, so dialogs and
        // toasts can be touched directly.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // The downloaded file is offered for install only after the signature check; any
                // mismatch is reported like a download error.
                if (isSignedAsInstalled(mContext, result)) {
                    installApk(mContext, result);
                } else {
                    Toast.makeText(mContext, "下载出错，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, "下载出错，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The dialog is not cancelable and first appears when progress data arrives.
                pd.show();
                // Progress is the percentage of bytes received; for example 512 of 1024 gives 50.
                pd.setProgress((int) ((float) (current * 100L) / total));
            }
        });

    }

    /**
     * Returns true only if the file is a readable package archive with the same package name and
     * the same signature array as the installed app.
     */
    private static boolean isSignedAsInstalled(Context context, File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A null signature list on either side, or a different package name, rejects the file
            // before signatures are compared.
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            // Arrays.equals needs the same signatures in the same order, compared element by
            // element.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the file to the system installer through a file Uri with the package-archive MIME
     * type.
     */
    private static void installApk(Context context, File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 检查是否有新版本,如果有则弹出对话框
     */
    public static void checkForUpdateSilence(final Context mContext, String url, final String savePath) {
        // Reads this app's own version code, which the server's VersionCode is compared against.
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = pi.versionCode;

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", "Android");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("@@@@@@@@@@@@@@@@+" + result);
                // The server signals that an update exists by setting status to "error" with a
                // non-empty data object; any other reply is ignored.
                String status = JSON.parseObject(result).getString("status");
                String data = JSON.parseObject(result).getString("data");
                if (("error").equals(status) && !TextUtils.isEmpty(data)) {
                    final String versionName = JSON.parseObject(data).getString("VersionName");
                    final int versionCode = JSON.parseObject(data).getIntValue("VersionCode");
                    String Message = JSON.parseObject(data).getString("Message");
                    final String DownLoad = JSON.parseObject(data).getString("DownLoad");
                    // The dialog appears only for a strictly higher version code; an equal or
                    // lower code does nothing.
                    if (versionCode > version) {
                        new AlertDialog.Builder(mContext)
                                .setTitle("发现新版本")
                                .setMessage(Message)
                                .setPositiveButton("立即去更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Passes 9 as the progress dialog's maximum.
                                        downLoadApk(mContext, DownLoad, savePath, 9);
                                    }
                                }).setNegativeButton("稍后再说", null)
                                .show();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
