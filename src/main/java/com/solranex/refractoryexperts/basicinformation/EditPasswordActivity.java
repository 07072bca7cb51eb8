/*
 * Lets the user change their password using three password fields, each with a checkbox that
 * switches between showing and masking the text. The save button checks, in order, that all three
 * fields are filled, that the confirmation matches the new password, and that the new password
 * differs from the old one. Only then does it post the old, new and confirmed values with the
 * user's uid. A reply with errorCode 0 and a status other than "error" writes the new password
 * into the cached "info" record and under "Password", then closes the screen. onCreate must call
 * assignViews before lister, because the listeners use the views it finds.
 */
package com.solranex.refractoryexperts.basicinformation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solranex.commonlib.utils.ACache;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseMBeans;
import com.solranex.refractoryexperts.login.Xutils;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class EditPasswordActivity extends AppCompatActivity {

    private EditText editPassWord;
    private CheckBox cboxmima;
    private EditText editnewPassWord;
    private CheckBox cboxnewmima;
    private EditText editrelynewPassWord;
    private CheckBox cboxrelynewmima;
    private Button btnsave;
    BasicInformationModel model;

    private void assignViews() {
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        cboxmima = (CheckBox) findViewById(R.id.cboxmima);
        editnewPassWord = (EditText) findViewById(R.id.editnewPassWord);
        cboxnewmima = (CheckBox) findViewById(R.id.cboxnewmima);
        editrelynewPassWord = (EditText) findViewById(R.id.editrelynewPassWord);
        cboxrelynewmima = (CheckBox) findViewById(R.id.cboxrelynewmima);
        btnsave = (Button) findViewById(R.id.btnsave);
    }
    /**
     * Sets up all the listeners. It must run after assignViews, or the view fields it uses would
     * still be null.
     */
    private void lister(){
        cboxmima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 if(isChecked){    //选择状态显示明文--设置为可见的密码
                     editPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                     // Moves the cursor back to the end, because swapping the transformation
                     // method otherwise leaves it at the start of the text.
                     editPassWord.setSelection(editPassWord.getText().toString().length());
                 }else{
                     //默认状态显示密码--设置文本 ，不可见
                     editPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                     editPassWord.setSelection(editPassWord.getText().toString().length());

                 }
            }
        });
        // Same show/mask toggle as above, applied to the new-password field.
        cboxnewmima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){    //选择状态显示明文--设置为可见的密码
                    editnewPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editnewPassWord.setSelection(editnewPassWord.getText().toString().length());
                }else{
                    //默认状态显示密码--设置文本 ，不可见
                    editnewPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editnewPassWord.setSelection(editnewPassWord.getText().toString().length());

                }
            }
        });
        // Same show/mask toggle again, applied to the confirmation field.
        cboxrelynewmima.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){    //选择状态显示明文--设置为可见的密码
                    editrelynewPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editrelynewPassWord.setSelection(editrelynewPassWord.getText().toString().length());
                }else{
                    //默认状态显示密码--设置文本 ，不可见
                    editrelynewPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editrelynewPassWord.setSelection(editrelynewPassWord.getText().toString().length());

                }
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {   //点修改密码按钮
            @Override
            public void onClick(View v) {
                // The non-empty check runs first. For example, old "abc" with new and confirm both
                // "abc" passes the non-empty and match checks, then stops at the same-password
                // toast.
                if(!EditViewToNull.newInstance().isNull(editPassWord,"请输入原密码")
                        .isNull(editnewPassWord,"请输入新密码")
                        .isNull(editrelynewPassWord,"请输入确认密码")
                        .getIskong()){
                    // Values are trimmed before comparing, so "abc " and "abc" count as the same
                    // password here and in the old-versus-new check.
                    String relynewPassWord =editrelynewPassWord.getText().toString().trim();
                    String newPassWord = editnewPassWord.getText().toString().trim();
                    if(relynewPassWord.equals(newPassWord)){

                        if (TextUtils.equals(editPassWord.getText().toString().trim(),editnewPassWord.getText().toString().trim())){   //新旧密码相同，则不提交
                            CustomToast.showToast("新密码和旧密码不能相同");

                        }else { //新旧密码不同，提交修改

                            // All three passwords are sent trimmed, which matches the values that
                            // were compared.
                            Map<String,String> params = new HashMap<>();
                            params.put("old_pwd",editPassWord.getText().toString().trim());
                            params.put("new_pwd",editnewPassWord.getText().toString().trim());  //服务器所需的key
                            params.put("sure_new_pwd",editrelynewPassWord.getText().toString().trim());
                            // "source" and "version" are sent with the fixed values shown on every
                            // request.
                            params.put("source","17");
                            params.put("version","1.0");
                            params.put("uid", BaseApplication.getUid());
                        // The reply is parsed as BaseMBeans, and only its errorCode, status and
                        // msg are read.
                        Xutils.getInstance().postNoToken(EditPasswordActivity.this, "https://api.service.example/user/editPwd", params, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String status, String result) {
                                BaseMBeans baseMBeans = new Gson().fromJson(result,BaseMBeans.class);
                                // Both conditions must hold. For example, errorCode 0 with status
                                // "error" still shows the server message and keeps the form open.
                                if(baseMBeans.getErrorCode()==0&&!"error".equals(baseMBeans.getStatus())){
                                    // The stored "info" record and the "Password" entry both get
                                    // the new password. EditBasicInformationActivity copies
                                    // "Password" back onto the user record after its saves, so
                                    // this keeps the two in step.
                                    UserInfoBeans.DataBean info = BaseApplication.getInfo();   //缓存新密码
                                    info.setPassword(newPassWord);
                                    ACache.get(EditPasswordActivity.this).put("info", info);
                                    ACache.get(EditPasswordActivity.this).put("Password", newPassWord);
                                    finish();
                                }else{
                                    CustomToast.showToast(baseMBeans.getMsg());
                                }
                            }
                        });

                    }
                }else{
                        // Reached when the confirmation differs from the new password; the
                        // old-versus-new check is skipped.
                        CustomToast.showToast("新密码和确认密码不一致");
                    }
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        model = new BasicInformationModel();
        assignViews();
        lister();
    }

}
