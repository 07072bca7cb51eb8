/*
 * Shows the sign-in form, prefills it from the ACache store, and on a login tap checks both
 * fields, caches them and posts them as a form through Xutils. When the reply's status is
 * "success", it keeps the returned user record in BaseApplication, caches it under "info",
 * broadcasts a LoginEventBean over EventBus and closes. onCreate must inflate the layout before
 * assignViews looks up the views, and injection must finish before any click reaches the retrofit
 * field. The register and forgot-password links only start other screens.
 */
package com.solranex.refractoryexperts.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.ForgetPwActivity;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.modle.LoginApi;
import com.solranex.refractoryexperts.login.modle.LoginEventBean;
import com.solranex.refractoryexperts.registration.RegistrationActivity;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.solranex.refractoryexperts.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public class LoginInActivity extends AppCompatActivity {
    private LinearLayout activityLoginIn;
    private EditText editUsePhone;
    private EditText editPassWord;
    private CheckBox cboxmima;
    private TextView textforget;
    private Button btnlogin;
    private Button btnregisistration;
    /**
     * Holds the "AccountName", "Password" and "info" entries; it is created with the activity
     * object, so it reads BaseApplication.instance before onCreate runs.
     */
    ACache aCache = ACache.get(BaseApplication.instance);

    /**
     * Form fields for the login request; a new map replaces it on every login tap rather than
     * being reused.
     */
    Map<String, String> map;
    /**
     * Filled by BaseApplication's component in onCreate and null until then.
     */
    @Inject
    Retrofit retrofit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_in);
        // Sets the retrofit field; this runs in onCreate, before any click handler can fire.
        BaseApplication.instance.component().inject(this);
        assignViews();
        lister();
        initData();


    }


    /**
     * Each cast assumes the layout id names that widget type; a mismatch throws ClassCastException
     * here.
     */
    private void assignViews() {
        activityLoginIn = (LinearLayout) findViewById(R.id.activity_login_in);
        editUsePhone = (EditText) findViewById(R.id.editUsePhone);
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        cboxmima = (CheckBox) findViewById(R.id.cboxmima);
        textforget = (TextView) findViewById(R.id.textforget);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnregisistration = (Button) findViewById(R.id.btnregisistration);
    }

    /**
     * Prefills the trimmed values that the last login tap cached. Each key is checked on its own,
     * so an account can be restored without a password, and a null entry leaves that field as
     * inflated, which is what a first launch shows.
     */
    private void initData() {
        //    填入缓存的账号和密码
        if (aCache.getAsString("AccountName") != null) {
            editUsePhone.setText(aCache.getAsString("AccountName"));
        }
        if (aCache.getAsString("Password") != null) {
            editPassWord.setText(aCache.getAsString("Password"));
        }
    }

    private void lister() {
        cboxmima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it again; both
                // branches then set the cursor to the text length, e.g. 6 for a 6-character
                // password, so typing continues at the end after the swap.
                if (isChecked) {
                    //显示密码
                    editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPassWord.setSelection(editPassWord.getText().toString().length());
                } else {
                    //隐藏密码
                    editPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPassWord.setSelection(editPassWord.getText().toString().length());
                }
            }
        });


        btnregisistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //    注册页面
                startActivity(new Intent(LoginInActivity.this, RegistrationActivity.class));
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is checked in turn with its own prompt text; when getIskong() is
                // true, nothing is cached and no request is sent.
                if (EditViewToNull.newInstance()
                        .isNull(editUsePhone, "请输入手机号/姓名/机构名称")
                        .isNull(editPassWord, "请输入密码").getIskong()) {
                    return;
                }
                // Credentials are cached before the request goes out, so they are prefilled next
                // time even if this login fails.
                aCache.put("AccountName", editUsePhone.getText().toString().trim());
                aCache.put("Password", editPassWord.getText().toString().trim());
                LoginApi loginApi = retrofit.create(LoginApi.class);
                map = new HashMap<>();
                map.put("mobile", editUsePhone.getText().toString().trim());
                map.put("passwd", editPassWord.getText().toString().trim());
                // Fixed values sent with every login, alongside the trimmed account and password.
                map.put("source", "17");
                map.put("version", "1.0");
                LogUtil.e("-====5");
                // Xutils posts its callback through a main-looper Handler, which is what lets the
                // code below touch views and call finish.
                Xutils.getInstance().postNoToken(LoginInActivity.this, "https://api.experts.example/user/login", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String msg, String result) {
                        LogUtil.e("====", "=====" + result);
                        // The callback's first argument is ignored; success is decided from the
                        // status that Gson maps from the full response text, and a null or
                        // different status takes the else branch.
                        UserInfoBeans infoBeans = new Gson().fromJson(result, UserInfoBeans.class);
                        if ("success".equals(infoBeans.getStatus())) {
                            LogUtil.e("-====12");
                            // The stored record gets the same trimmed account and password that
                            // were just sent, before it is cached under "info".
                            BaseApplication.infodetails = infoBeans.getData();
                            BaseApplication.infodetails.setAccountName(editUsePhone.getText().toString().trim());
                            BaseApplication.infodetails.setPassword(editPassWord.getText().toString().trim());
                            aCache.put("info", BaseApplication.infodetails);
                            // Subscribers hear of the login before this screen closes.
                            EventBus.getDefault().post(new LoginEventBean());
                            finish();

                        } else {
                            LogUtil.e("-====13");
                            // Shows the server's message text; the fields and the cached
                            // credentials stay as they are.
                            CustomToast.showToast(infoBeans.getMsg());
                        }
                    }
                });


            }
        });
        textforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //    忘记密码页面
                startActivity(new Intent(LoginInActivity.this, ForgetPwActivity.class));
            }
        });

    }


}
