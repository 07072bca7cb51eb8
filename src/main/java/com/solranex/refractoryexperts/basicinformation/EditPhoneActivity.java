/*
 * Lets the user change the account's phone number. Tapping the code link asks for a verification
 * code for the entered number. The save button sends the new number, that code and the password to
 * the server. The activity itself is the callback for the code request, and that reply starts a
 * 60-second countdown on the link. The save reply goes to an anonymous callback that, on success,
 * writes the new number into the in-memory user info and the cache. onCreate must build both
 * models before assignViews wires the clicks, since the listeners call them.
 */
package com.solranex.refractoryexperts.basicinformation;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.BasicInforMationBack;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.basicinformation.model.entity.BasicInformationBeans;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.RegisitrationModel;
import com.solranex.refractoryexperts.registration.modle.RegistrationBack;
import com.solranex.refractoryexperts.registration.modle.entity.VerifyCodeBean;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;

import java.util.HashMap;
import java.util.Map;

public class EditPhoneActivity extends AppCompatActivity implements RegistrationBack {
    private EditText editUsePhone,editYanZheng;
    private RegisitrationModel model;
    private TextView txtGetCode;
    private EditText editPassWord;
    private Button btnsave;
    private EditViewToNull editViewToNull;
    private BasicInformationModel pModel;

    /**
     * Disables the get-code link during a countdown and shows the whole seconds left, then
     * restores its label, clickability and red color when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setClickable(false);
            // Integer division floors the time left: with 59,400 ms left it shows 59.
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
    /**
     * Reached through model.sendCode(..., this); every verify-code reply starts a 60,000 ms
     * countdown that ticks every 1,000 ms.
     */
    @Override
    public void onSuccess(VerifyCodeBean bean) {
        TimeCount timeCount = new TimeCount(60000,1000);
        timeCount.start();
    }

    @Override
    public void onSuccess(UserInfoBeans beans) {
        
    }

    /**
     * Failure path for the code request; shows a generic server-data error toast.
     */
    @Override
    public void onFail(int errorCode) {
        CustomToast.showToast("服务器数据异常");
    }

    private void assignViews() {
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        editUsePhone = (EditText) findViewById(R.id.editUsePhone);
        editYanZheng = (EditText) findViewById(R.id.editYanZheng);
        txtGetCode = (TextView) findViewById(R.id.txtGetCode);
        btnsave = (Button) findViewById(R.id.btnsave);
        txtGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editViewToNull = EditViewToNull.newInstance();
                // A code is requested only once the phone field passes the empty check; the number
                // is trimmed before sending.
                if (!editViewToNull.isNull(editUsePhone,"请输入手机号好").getIskong()) {
                    model.sendCode(editUsePhone.getText().toString().trim(),EditPhoneActivity.this);
                }
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editViewToNull = EditViewToNull.newInstance();
                // All three fields are checked in one chain; save stops when getIskong is true, so
                // nothing is sent.
                if (editViewToNull.isNull(editUsePhone,"请输入新手机号").
                        isNull(editPassWord,"请输入密码").
                        isNull(editYanZheng,"请输入验证码").getIskong()) {
                    return;
                }
                Map<String,Object> map = new HashMap<>();
                // Held in a final local so the async callback caches exactly the number that was
                // submitted, even if the field is edited meanwhile.
                final String newMobile = editUsePhone.getText().toString().trim();
                map.put("new_mobile",newMobile);
                map.put("code",editYanZheng.getText().toString().trim());
                map.put("passwd",editPassWord.getText().toString().trim());
                pModel.editphone(map, new BasicInforMationBack() {
                    @Override
                    public void OnSuccess(UserInfoBeans beans) {
                        // A nonzero errorCode shows the server's message and leaves the cached
                        // data untouched; the screen stays open either way.
                        if (beans.getErrorCode() !=0) {
                            CustomToast.showToast(beans.getMsg());
                        } else {   //缓存新手机号
                            // The shared user info object is updated in place and written back
                            // under "info". The number is also stored on its own under
                            // "AccountName", which the profile screen reads from the cache.
                            UserInfoBeans.DataBean info = BaseApplication.getInfo();
                            info.setAccountName(newMobile);
                            ACache.get(EditPhoneActivity.this).put("info", info);
                            ACache.get(EditPhoneActivity.this).put("AccountName", newMobile);
                        }
                    }

                    @Override
                    public void OnSuccess(BasicInformationBeans beans) {

                    }

                    @Override
                    public void OnFail(int errorCode) {
                        CustomToast.showToast("服务器数据异常");
                    }
                });
            }
        });
    }

    /**
     * Both models are created before assignViews so the click listeners find them set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        model = new RegisitrationModel();
        pModel = new BasicInformationModel();
        editViewToNull = EditViewToNull.newInstance();
        assignViews();
    }
}
