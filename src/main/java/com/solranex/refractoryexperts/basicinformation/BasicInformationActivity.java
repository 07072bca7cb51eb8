/*
 * Shows the account menu for the logged-in user and sends each tap to the matching edit screen.
 * The user record comes from the in-memory BaseApplication.infodetails, or from
 * BaseApplication.getUserInfo when that field is null. The expert section and the choice of
 * profile editor both depend on getIs_expert(). Logging out and deleting the account end in the
 * same logOut step, which clears the cached and in-memory user, posts a LoginEventBean and closes
 * this screen. Deletion runs only after the user confirms a dialog and the server replies with
 * status "success".
 */
package com.solranex.refractoryexperts.basicinformation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.Xutils;
import com.solranex.refractoryexperts.login.modle.LoginEventBean;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BasicInformationActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout activityBasicInformation;
    private LinearLayout llzjjs;
    private TextView textjbxx;
    private TextView textzjjs;
    private TextView textxgsjh;
    private TextView texttitle;
    private Button btntuichu;
    public static boolean baseinfo;
    /**
     * The user record that every branch reads; it is set once in onCreate and is not refreshed
     * while this screen stays open.
     */
    private UserInfoBeans.DataBean mInfo;
    private TextView mzhuxiao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        // The in-memory copy comes first because the edit screens replace it after a successful
        // save; the fallback is used once logOut has cleared it.
        if(BaseApplication.infodetails==null){
            mInfo = BaseApplication.getUserInfo(this);
        }else{
            mInfo=BaseApplication.infodetails;
        }
        // Must run after mInfo is set, because assignViews reads getIs_expert() to decide
        // visibility.
        assignViews();
    }

    private void assignViews() {
        activityBasicInformation = (LinearLayout) findViewById(R.id.activity_basic_information);
        llzjjs = (LinearLayout) findViewById(R.id.llzjjs);
        textjbxx = (TextView) findViewById(R.id.textjbxx);
        textzjjs = (TextView) findViewById(R.id.textzjjs);
        textxgsjh = (TextView) findViewById(R.id.textxgsjh);
        texttitle = (TextView) findViewById(R.id.texttitle);
        btntuichu = (Button) findViewById(R.id.btntuichu);
        mzhuxiao = (TextView) findViewById(R.id.zhuxiao);
        mzhuxiao.setOnClickListener(this);
        // Only the value 1 shows the expert section; 0 or any other value hides it.
        if( mInfo.getIs_expert()==1){
            llzjjs.setVisibility(View.VISIBLE);
        }else{
            llzjjs.setVisibility(View.GONE);
        }
        textjbxx.setOnClickListener(this);
        textzjjs.setOnClickListener(this);
        textxgsjh.setOnClickListener(this);
        texttitle.setOnClickListener(this);
        btntuichu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textjbxx:
                // Only 0 opens the plain editor. Any other value opens the expert editor,
                // including values for which the expert section above stays hidden.
                if(mInfo.getIs_expert()==0){
                    startActivity(new Intent(this, EditBasicInformationActivity.class));
                }else{
                    startActivity(new Intent(this, EditZJBasicInformationActivity.class));
                }

                break;
            case R.id.textzjjs:
                startActivity(new Intent(this, ExpertProfileActivity.class));
                break;
            case R.id.textxgsjh:
                startActivity(new Intent(this, EditPhoneActivity.class));
                break;
            case R.id.texttitle:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            case R.id.btntuichu:
                // With no user record there is nothing to clear, so the tap does nothing.
                if (mInfo != null) {
                    logOut();
                }
                break;
            case R.id.zhuxiao:
                zhuxiao();
                break;
        }
    }

    /**
     * Shows a yes/no confirmation. Only the positive button calls deleteAccount; the negative
     * listener is empty, so that button just dismisses the dialog.
     */
    private void zhuxiao(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注销账户");
        builder.setMessage("您确定要注销账号吗");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAccount();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }


    /** Forgets the logged-in user (退出, and after the account is deleted) and closes the menu. */
    private void logOut(){
        // Clears the entry under "info" that EditBasicInformationActivity and EditPasswordActivity
        // write, as well as the in-memory field that onCreate checks first.
        ACache.get(BaseApplication.instance).remove("info");
        BaseApplication.infodetails = null;     //清空内存中的用户信息
        // Sent before finish so subscribers can drop the logged-in state; the edit screens post
        // the same event after they save.
        EventBus.getDefault().post(new LoginEventBean());
        finish();
    }

    private void deleteAccount(){
        Map<String, String> map = new HashMap<>();
        // The identifier is turned into a String by concatenation because the request map holds
        // only strings.
        map.put("i_ui_identifier",mInfo.getI_ui_identifier()+"");
        LogUtil.e("-====5");
        Xutils.getInstance().postNoToken(this, "http://api.service.example/CompanyApp/loginOut", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String status, String result) {
                LogUtil.e("====","====="+result);
                // The reply is parsed as UserInfoBeans, and only its status and msg are read.
                UserInfoBeans userInfoBeans = new Gson().fromJson(result,UserInfoBeans.class);
                // The status must equal "success" exactly; "Success" or a null status both take
                // the else branch.
                if("success".equals(userInfoBeans.getStatus())){
                    LogUtil.e("-====12");
                    logOut();
                }else{
                    // On any other status the server message is shown and the user stays logged in
                    // on this screen.
                    CustomToast.showToast(userInfoBeans.getMsg());
                }
            }
        });

    }
}
