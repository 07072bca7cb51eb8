/*
 * Resets a forgotten password by phone verification. Tapping the code link sends a code to the
 * entered number, and a successful reply starts a 60-second countdown that locks the link and
 * moves focus to the code field. The save button checks that phone, code and new password are all
 * filled, then sends them through the basic-information model. The screen closes when the server
 * reports success. Both models are built in onCreate, before any tap can use them.
 */
package com.solranex.refractoryexperts.basicinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel;
import com.solranex.refractoryexperts.registration.modle.RegistrationBack;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwActivity extends AppCompatActivity {

    private LinearLayout activityForgetPw;
    private BackTitle back;
    private EditText editUsePhone,editYanZheng;
    private RegisitrationModel model;
    private TextView txtGetCode;
    private EditText editPassWord;
    private CheckBox cboxmima;
    private Button btnsava;
    private EditViewToNull editViewToNull = EditViewToNull.newInstance();
    private BasicInformationModel pModel;

    /**
     * Locks the code link while it ticks, showing the seconds left, and turns it back into the
     * get-code label once 60 seconds have passed.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            // Whole seconds left by integer division: 30,700 ms prints 30.
            txtGetCode.setText(millisUntilFinished / 1000 + "秒后重试");
            txtGetCode.setTextColor(Color.parseColor("#BDBDBD"));
            txtGetCode.setTextSize(14);
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setClickable(true);
            txtGetCode.setTextSize(14);
            txtGetCode.setTextColor(getResources().getColor(R.color.color_red_btn));
        }
    }
    private void assignViews() {
        activityForgetPw = (LinearLayout) findViewById(R.id.activity_forget_pw);
        back = (BackTitle) findViewById(R.id.back);
        editUsePhone = (EditText) findViewById(R.id.editUsePhone);
        editYanZheng = (EditText) findViewById(R.id.editYanZheng);
        txtGetCode = (TextView) findViewById(R.id.txtGetCode);
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        cboxmima = (CheckBox) findViewById(R.id.cboxmima);
        btnsava = (Button) findViewById(R.id.btnsava);
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused here; text made only of spaces passes and is
                // trimmed to an empty number before sending.
                if (TextUtils.isEmpty(editUsePhone.getText())) {
                    Toast.makeText(ForgetPwActivity.this,"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.e("======1");
                model.sendCode(editUsePhone.getText().toString().trim(),
                        new RegistrationBack() {
                            @Override
                            public void onSuccess(UserInfoBeans beans) {
                                LogUtil.e("======12");
                            }

                            @Override
                            public void onSuccess(VerifyCodeBean bean) {
                                // The countdown starts only on errorCode 0; any other reply
                                // changes nothing on screen.
                                if (bean.getErrorCode() == 0) {
                                    LogUtil.e("======3");
                                    TimeCount timeCount = new TimeCount(60000,1000);
                                    timeCount.start();
                                    editYanZheng.requestFocus();
                                }

                            }

                            @Override
                            public void onFail(int errorCode) {
                                CustomToast.showToast("服务器数据异常");
                            }
                        });
            }
        });
        btnsava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new checker is taken on each tap, and the chained checks cover phone, code and
                // password in that order. The save stops when getIskong is true.
                editViewToNull = EditViewToNull.newInstance();
                editViewToNull.isNull(editUsePhone,"请输入手机号").
                        isNull(editYanZheng,"请输入验证码").
                        isNull(editPassWord,"请输入密码");
                if (editViewToNull.getIskong()) return;
                // The values are trimmed and sent under the keys mobile, passwd and code.
                Map<String,Object> map = new HashMap<>();
                map.put("mobile",editUsePhone.getText().toString().trim());
                map.put("passwd",editPassWord.getText().toString().trim());
                map.put("code",editYanZheng.getText().toString().trim());
                // The reset goes through the basic-information model but reports via
                // RegistrationBack, so only the UserInfoBeans overload carries the result.
                pModel.getPwInfo(map, new RegistrationBack() {
                    @Override
                    public void onSuccess(UserInfoBeans beans) {
                        // The screen closes only when errorCode is 0; otherwise the server's
                        // message is shown and the inputs stay as typed.
                        if (beans.getErrorCode() == 0) {
                            CustomToast.showToast("修改成功");
                            finish();
                        } else {
                            CustomToast.showToast(beans.getMsg());
                        }
                    }

                    @Override
                    public void onSuccess(VerifyCodeBean bean) {

                    }

                    @Override
                    public void onFail(int errorCode) {
                        CustomToast.showToast("服务器数据异常");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pw);
        // Two models are used: one sends the code, the other makes the reset request.
        model = new RegisitrationModel();
        pModel = new BasicInformationModel();
        assignViews();
    }
}
