/*
 * Edits the expert's profile: name, title, institution, up to three research areas and the avatar.
 * On start it shows the avatar from the in-memory user info and asks the model for fresh details,
 * which arrive in OnSuccess(BasicInformationBeans) and fill the fields. Saving joins the non-empty
 * area fields into one comma-separated value and sends it with the other fields. A new avatar
 * picked from the gallery is uploaded at once. Both successful writes replace
 * BaseApplication.infodetails, copy the cached account name and password onto it, persist it under
 * "info" and post a LoginEventBean.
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditZJBasicInformationActivity extends AppCompatActivity implements BasicInforMationBack{
    private CircleImageView circlelogo;

    private EditText name;

    private TextView userNamePhoneNo;

    private EditText zhicheng;

    private EditText editjigou;

    private EditText editone;
    private EditText edittwo;

    private EditText editthree;
    private Button btnsave;

    private BasicInformationModel model;
    private File imageFile1;
    private UserInfoBeans.DataBean mInfo;
    /**
     * The three area fields in display order; loading fills them and saving joins them in this
     * order.
     */
    private List<EditText> editTexts;
    /**
     * Cache bound to the application instance. It is read for the account name and password and
     * written after each successful update.
     */
    ACache aCache = ACache.get(BaseApplication.instance);

    private void assignViews() {
        circlelogo = (CircleImageView) findViewById(R.id.circlelogo);
        name = (EditText) findViewById(R.id.name);
        userNamePhoneNo = (TextView) findViewById(R.id.userName_phoneNo);
        zhicheng = (EditText) findViewById(R.id.textzhicheng);
        editjigou = (EditText) findViewById(R.id.editjigou);
        editone = (EditText) findViewById(R.id.editone);
        edittwo = (EditText) findViewById(R.id.edittwo);
        editthree = (EditText) findViewById(R.id.editthree);
        btnsave = (Button) findViewById(R.id.btnsave);
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sava();
            }
        });
        circlelogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery for a single compressed image; the result returns to
                // onActivityResult under request code 188.
                PictureSelector.create(EditZJBasicInformationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .compress(true).forResult(188);
            }
        });
        // Built after the three fields are looked up, so the list holds the live views.
        editTexts = new ArrayList<>();
        editTexts.add(editone);
        editTexts.add(edittwo);
        editTexts.add(editthree);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_zj_basic_information);
        model = new BasicInformationModel();
        assignViews();
        initData();
    }

    /**
     * Prefers the in-memory details and falls back to getUserInfo(this) only when none are held;
     * here mInfo supplies only the avatar.
     */
    private void initData() {
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(this);
        } else {
            mInfo = BaseApplication.infodetails;
        }
        // The text fields are filled later, by the async OnSuccess(BasicInformationBeans) reply.
        model.getInfo(this);
        Timber.d(mInfo.getNvc_logo());
        // The Glide request is made only on the main thread; R.mipmap.admin is shown if the logo
        // fails to load.
        if (Util.isOnMainThread()) {
            Glide.with(getApplicationContext())
                    .load(mInfo.getNvc_logo())
                    .error(R.mipmap.admin)

                    .into(circlelogo);
        }
    }

    @Override
    public void OnSuccess(UserInfoBeans beans) {

    }

    @Override
    public void OnSuccess(BasicInformationBeans beans) {
        if (beans.getErrorCode() == 0) {
            // Fields are filled only when errorCode is 0; any other reply is dropped without a
            // message.
            userNamePhoneNo.setText(beans.getData().getMobile());
            name.setText(beans.getData().getNvc_name());
            zhicheng.setText(beans.getData().getNvc_expert_title());
            editjigou.setText(beans.getData().getNvc_school());
            if (beans.getData().getNvc_sphere() != null) {
                // String.split drops trailing empty entries, so "a,b," gives two entries, while
                // inner empty entries such as in "a,,b" remain and are skipped below.
                String[] sphere = beans.getData().getNvc_sphere().split(",");
                int index = 0;
                // fill each field with the next non-empty sphere entry
                for (int i = 0;i<editTexts.size();i++) {
                    // index is the sphere position last used, and the search for each later field
                    // starts just after it. For "a,,b,c": field 0 takes a (index 0), field 1 skips
                    // the empty entry and takes b (index 2), field 2 takes c (index 3). A field
                    // with no non-empty entry left keeps its text, and index stays put.
                    if (index+1<=editTexts.size()) {
                        int j = i == 0 ? 0:index+1;
                        for (;j<sphere.length;j++) {
                            if (sphere[j].length()>0) {
                                editTexts.get(i).setText(sphere[j]);
                                index = j;
                                break;
                            }
                        }
                    } else {
                        // Reached when an earlier field used sphere position 3 or later: ",,,a,b"
                        // puts a in field 0 and then returns here with the other two fields
                        // unchanged.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void OnFail(int errorCode) {
        CustomToast.showToast("服务器数据异常");
    }
    /**
     * Sends name, title, institution and the joined areas; no field is checked for emptiness
     * before sending.
     */
    private void sava() {
        Map<String,Object> map = new HashMap<>();
        map.put("name",name.getText().toString().trim());
        map.put("title",zhicheng.getText().toString().trim());
        map.put("school",editjigou.getText().toString().trim());
        // This first sphere value is overwritten by the joined value put under the same key below.
        map.put("sphere",editone.getText().toString().trim());
        StringBuffer sb = new StringBuffer();
        for (EditText e : editTexts) {
            if (e.getText().toString().trim().length()>0) {
                sb.append(e.getText().toString().trim());
                sb.append(",");
            }
        }
        // Drops the trailing comma: fields "a", "", "c" build "a,c," and send "a,c"; with all
        // three fields empty it sends an empty string.
        map.put("sphere",sb.length() > 0 ? sb.substring(0,sb.length() -1) : "");
        model.editInfo(map, new BasicInforMationBack() {
            @Override
            public void OnSuccess(UserInfoBeans beans) {
                // A nonzero errorCode (no data) shows the server's message and keeps the screen.
                if (beans.getErrorCode() != 0) {
                    CustomToast.showToast(beans.getMsg());
                    return;
                }
                // The server's data becomes the new in-memory details. The account name and
                // password are copied onto it from the cache before it is persisted and announced.
                BaseApplication.infodetails = beans.getData();
                BaseApplication.infodetails.setAccountName(aCache.getAsString("AccountName"));
                BaseApplication.infodetails.setPassword(aCache.getAsString("Password"));
                aCache.put("info",BaseApplication.infodetails);
                EventBus.getDefault().post(new LoginEventBean());
                CustomToast.showToast("保存成功");
                finish();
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the gallery request started from the avatar tap. The list holds one image,
        // and its compressed path is used because compression was requested.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            upLoadHeadImage(new File(selectList.get(0).getCompressPath()));
        }
    }
    private void upLoadHeadImage(File image) {
        model.editlogo(image, new BasicInforMationBack() {
            @Override
            public void OnSuccess(UserInfoBeans beans) {
                // On success it shows the new logo URL at once, then refreshes the in-memory
                // details, cache and event listeners the same way a profile save does, but keeps
                // this screen open.
                if (beans.getErrorCode() == 0) {
                    Glide.with(getApplicationContext())
                            .load(beans.getData().getNvc_logo())
                            .into(circlelogo);
                    BaseApplication.infodetails = beans.getData();
                    BaseApplication.infodetails.setAccountName(aCache.getAsString("AccountName"));
                    BaseApplication.infodetails.setPassword(aCache.getAsString("Password"));
                    aCache.put("info",BaseApplication.infodetails);
                    EventBus.getDefault().post(new LoginEventBean());
                } else {
                    CustomToast.showToast(beans.getMsg());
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests were bound to the application context, which outlives this activity, so the
        // avatar's load is cleared here explicitly.
        Glide.clear(circlelogo);
    }
}
