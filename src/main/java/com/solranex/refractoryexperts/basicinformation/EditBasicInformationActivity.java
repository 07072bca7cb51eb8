/*
 * Edits the user's profile fields and avatar through BasicInformationModel. On open, initData
 * shows the avatar from BaseApplication.infodetails and asks the model for fresh data, which comes
 * back through this activity's own OnSuccess(BasicInformationBeans) and fills the fields. Saving
 * checks that all four fields are filled, then sends them with editInfo. Picking an avatar returns
 * through onActivityResult to upLoadHeadImage, which calls editlogo. Both the save and the avatar
 * replies replace BaseApplication.infodetails, copy the cached account name and password back onto
 * it, store it under "info" and post a LoginEventBean.
 */
package com.solranex.refractoryexperts.basicinformation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.solranex.commonlib.utils.ACache;
import com.solranex.commonlib.utils.Timber;
import com.solranex.commonlib.view.CircleImageView;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.BasicInforMationBack;
import com.solranex.refractoryexperts.basicinformation.model.BasicInformationModel;
import com.solranex.refractoryexperts.basicinformation.model.entity.BasicInformationBeans;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.modle.LoginEventBean;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditBasicInformationActivity extends AppCompatActivity implements BasicInforMationBack {

    private Button btnsave;
    private CircleImageView circlelogo;
    private TextView userNamePhoneNo;
    private EditText name;
    private EditText mail;
    private EditText companyName;
    private EditText WeChat;
    /**
     * One model instance serves getInfo, editInfo and editlogo; it is created in onCreate before
     * any of them run.
     */
    private BasicInformationModel model;
    /**
     * The cache is taken at field initialisation from the application instance. It supplies
     * "AccountName" and "Password" and stores the updated "info" record.
     */
    ACache aCache = ACache.get(BaseApplication.instance);

    private void assignViews() {
        btnsave = (Button) findViewById(R.id.btnsave);
        circlelogo = (CircleImageView) findViewById(R.id.circlelogo);
        userNamePhoneNo = (TextView) findViewById(R.id.userName_phoneNo);
        name = (EditText) findViewById(R.id.name);
        mail = (EditText) findViewById(R.id.mail);
        companyName = (EditText) findViewById(R.id.companyName);
        WeChat = (EditText) findViewById(R.id.WeChat);
        btnsave.setOnClickListener(new View.OnClickListener() {   //点击保存按钮
            @Override
            public void onClick(View v) {
                sava();
            }
        });
        // The request code 188 must match the case in onActivityResult. maxSelectNum(1) and
        // compress(true) are what let that handler take the compressed path of the first item.
        circlelogo.setOnClickListener(new View.OnClickListener() {   //点击头像跳转到图片选择页面
            @Override
            public void onClick(View v) {
                //上传头像
                PictureSelector.create(EditBasicInformationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .compress(true)
                        .maxSelectNum(1)
                        .forResult(188);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_basic_information);
        model = new BasicInformationModel();
        assignViews();
        initData();
    }

    /**
     * getInfo replies later through OnSuccess. Meanwhile the avatar is drawn straight from
     * BaseApplication.infodetails, so this screen relies on that field being non-null when it
     * opens.
     */
    private void initData() {
        model.getInfo(this);
        Timber.d(BaseApplication.infodetails.getNvc_logo());
        // If the load fails, the admin placeholder is shown; the image is replaced again once
        // OnSuccess arrives.
        Glide.with(getApplicationContext()).load(BaseApplication.infodetails.getNvc_logo())
                .error(R.mipmap.admin).into(circlelogo);

    }

    @Override
    public void OnSuccess(BasicInformationBeans bean) {
        // Only errorCode 0 fills the views. Any other code leaves them empty and shows no message.
        if (bean.getErrorCode() == 0) {
            userNamePhoneNo.setText(bean.getData().getMobile());
            name.setText(bean.getData().getNvc_name());
            mail.setText(bean.getData().getNvc_mail());
            companyName.setText(bean.getData().getNvc_belong_company());
            WeChat.setText(bean.getData().getNvc_wechart());
            //保证Glide在主线程中才执行
            if (Util.isOnMainThread()) {
                Glide.with(getApplicationContext()).load(bean.getData().getNvc_logo()).error(R.mipmap.admin).into(circlelogo);
            }
        }
    }

    @Override
    public void OnSuccess(UserInfoBeans bean) {

    }

    @Override
    public void OnFail(int errorCode) {
        // Every failure shows the same toast, whatever errorCode is passed.
        CustomToast.showToast("服务器数据异常");

    }

    //发送数据name, mail, companyName, WeChat到服务器
    private void sava() {
        // The map is filled before validation; if any field is empty it is discarded unsent.
        Map<String, Object> params = new HashMap<>();

        params.put("name", name.getText().toString().trim());
        params.put("mail", mail.getText().toString().trim());
        params.put("company", companyName.getText().toString().trim());
        params.put("wechat", WeChat.getText().toString().trim());
        // When getIskong() reports true the empty branch runs and nothing is sent; editInfo is
        // called only otherwise.
        if (EditViewToNull.newInstance().isNull(name, "请输入姓名")
                .isNull(mail, "请输入邮箱")
                .isNull(companyName, "请输入公司名称")
                .isNull(WeChat, "请输入微信号")
                .getIskong()) {

        } else {
            // The save reply arrives as UserInfoBeans, so only that overload acts; the
            // BasicInformationBeans overload is empty.
            model.editInfo(params, new BasicInforMationBack() {
                @Override
                public void OnSuccess(BasicInformationBeans bean) {

                }

                @Override
                public void OnSuccess(UserInfoBeans bean) {
                    if (bean.getErrorCode() == 0) {
                        // The server record becomes the in-memory user. The account name and
                        // password are then taken from the cache and set on it before it is stored
                        // under "info".
                        BaseApplication.infodetails = bean.getData();
                        BaseApplication.infodetails.setAccountName(aCache.getAsString("AccountName"));
                        BaseApplication.infodetails.setPassword(aCache.getAsString("Password"));
                        aCache.put("info", BaseApplication.infodetails);
                        // The event is posted before finish so the screen returned to can refresh
                        // with the new record.
                        EventBus.getDefault().post(new LoginEventBean());
                        CustomToast.showToast("保存成功");
                        finish();
                    } else {
                        CustomToast.showToast(bean.getMsg());
                    }
                }

                @Override
                public void OnFail(int errorCode) {
                    CustomToast.showToast("服务器数据异常！");
                }
            });
        }
    }

    //图片选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only request code 188 is handled.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // Only the first selection is used, through its compressed file path, which
                    // the compress(true) setting at launch provides.
                    upLoadHeadImage(new File(selectList.get(0).getCompressPath()));
                    break;
            }
    }

    //修改头像接口
    private void upLoadHeadImage(File imageFile) {
        // editlogo may reply through either overload, and both redraw the avatar from the returned
        // logo URL.
        model.editlogo(imageFile, new BasicInforMationBack() {
            @Override
            public void OnSuccess(BasicInformationBeans bean) {
                Glide.with(getApplicationContext()).load(bean.getData().getNvc_logo()).into(circlelogo);
            }

            @Override
            public void OnSuccess(UserInfoBeans bean) {   //修改头像成功后更新并缓存用户信息
                // Follows the same cache and event steps as a save but does not finish, so the
                // user stays on the form.
                if (bean.getErrorCode() == 0) {
                    Glide.with(getApplicationContext()).load(bean.getData().getNvc_logo()).into(circlelogo);
                    BaseApplication.infodetails = bean.getData();
                    BaseApplication.infodetails.setAccountName(aCache.getAsString("AccountName"));
                    BaseApplication.infodetails.setPassword(aCache.getAsString("Password"));
                    aCache.put("info", BaseApplication.infodetails);   //缓存到本地
                    EventBus.getDefault().post(new LoginEventBean());   //跳回页面时更新UI
                } else {
                    CustomToast.showToast(bean.getMsg());
                }
            }

            @Override
            public void OnFail(int errorCode) {
                CustomToast.showToast("服务器数据异常");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any Glide load still aimed at the avatar view, so a late image does not target
        // the destroyed screen.
        Glide.clear(circlelogo);

    }
}
