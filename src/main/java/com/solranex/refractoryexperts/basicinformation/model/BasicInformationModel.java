/*
 * Performs the profile network calls for the basic-information screens. Each public method builds
 * a request map, adds the fixed version and source values and identity fields taken from the
 * stored user info, then enqueues a BasicInformationAPi call on the injected Retrofit. An HTTP 200
 * goes to the success method with the parsed body, any other status goes to the fail method with
 * that status, and a transport failure also goes to the fail method. The user info is captured
 * once in the constructor, so reassigning BaseApplication.infodetails later does not affect an
 * existing model.
 */
package com.solranex.refractoryexperts.basicinformation.model;

import android.content.Context;

import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.model.entity.BasicInformationBeans;
import com.solranex.refractoryexperts.basicinformation.model.entity.ExpertProfileBeans;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.registration.modle.RegistrationBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BasicInformationModel {

    /**
     * Injection must run first because it sets context, which the fallback getUserInfo(context)
     * call reads. The in-memory infodetails is used when present; otherwise the stored copy is
     * loaded.
     */
    public BasicInformationModel() {
        BaseApplication.instance.component().inject(this);
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }
    }

    /**
     * Package-private rather than private so that BasicInformationModel_MembersInjector, in the
     * same package, can assign it.
     */
    @Inject
    Retrofit retrofit;
    /**
     * Package-private for the same reason as retrofit; the constructor reads it right after
     * injection.
     */
    @Inject
    Context context;
    /**
     * Source of uid for every method except getPwInfo, and of mobile, passwd and is_expert in
     * editInfo and editlogo; assigned only in the constructor.
     */
    private UserInfoBeans.DataBean mInfo;//本地存储的信息

    /**
     * Builds its own map, so the caller supplies only the callback; the body arrives through the
     * BasicInformationBeans overload of OnSuccess.
     */
    public void getInfo(final BasicInforMationBack basicInforMationBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        // A new service proxy is created from the injected Retrofit on each request, and the Call
        // is enqueued, so this method returns before the result and the callback fires later.
        Call<BasicInformationBeans> call = retrofit.create(BasicInformationAPi.class).getInfo(map);
        call.enqueue(new Callback<BasicInformationBeans>() {
            @Override
            public void onResponse(Call<BasicInformationBeans> call, Response<BasicInformationBeans> response) {
                // Only exactly 200 counts as success: a 201 or 204 goes to OnFail(201) or
                // OnFail(204), while a 200 reaches OnSuccess whatever errorCode its body carries.
                // Every method here uses the same check.
                if (response.code() == 200) {
                    basicInforMationBack.OnSuccess(response.body());
                } else {
                    basicInforMationBack.OnFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<BasicInformationBeans> call, Throwable t) {
                // Network and response-conversion failures arrive here instead of in onResponse,
                // and are also reported through OnFail.
                basicInforMationBack.OnFail(t.hashCode());
            }
        });
    }

    /**
     * 编辑用户信息
     *
     * @param map
     * @param basicInforMationBack
     */
    public void editInfo(Map<String, Object> map, final BasicInforMationBack basicInforMationBack) {
        // These puts write into the caller's map, so these six keys replace any values the caller
        // stored under the same names; for example, a caller's own mobile entry becomes the stored
        // account name.
        map.put("source", "17");
        map.put("mobile", mInfo.getAccountName());
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        map.put("passwd", mInfo.getPassword());
        map.put("is_expert", mInfo.getIs_expert());
        Call<UserInfoBeans> call = retrofit.create(BasicInformationAPi.class).editInfo(map);
        call.enqueue(new Callback<UserInfoBeans>() {
            @Override
            public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
                if (response.code() == 200) {
                    // Uses the UserInfoBeans overload of OnSuccess, as do editlogo, editphone and
                    // editpasswd.
                    basicInforMationBack.OnSuccess(response.body());
                } else {
                    basicInforMationBack.OnFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBeans> call, Throwable t) {
                basicInforMationBack.OnFail(t.hashCode());
            }
        });
    }

    /**
     * 编辑头像
     *
     * @param file
     * @param back
     */
    public void editlogo(File file, final BasicInforMationBack back) {
        // Each text field becomes a text/plain part; String.valueOf turns a null stored reference
        // into the four-character text null instead of dropping the part.
        RequestBody versionm = RequestBody.create(MediaType.parse("text/plain"), String.valueOf("1.0"));
        RequestBody uid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mInfo.getI_ui_identifier()));
        RequestBody passwd = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mInfo.getPassword()));
        RequestBody is_expert = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mInfo.getIs_expert()));
        RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mInfo.getAccountName()));
        RequestBody source = RequestBody.create(MediaType.parse("text/plain"), "17");
        // The same six identity fields as editInfo, sent as parts because this request also
        // carries the file.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("source", source);
        map.put("mobile", mobile);
        map.put("version", versionm);
        map.put("uid", uid);
        map.put("passwd", passwd);
        map.put("is_expert", is_expert);
        // The file's bytes are sent as application/octet-stream whatever the image format.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // the part name carries the filename attribute of the Content-Disposition header
        map.put("file\"; filename=\"test.png" + file.getName(), requestFile);
        Call<UserInfoBeans> call = retrofit.create(BasicInformationAPi.class).editlog(map);
        call.enqueue(new Callback<UserInfoBeans>() {
            @Override
            public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
                if (response.code() == 200) {
                    back.OnSuccess(response.body());
                } else {
                    back.OnFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBeans> call, Throwable t) {
                back.OnFail(t.hashCode());
            }
        });

    }

    /**
     * 修改手机号
     *
     * @param map
     * @param basicInforMationBack
     */
    public void editphone(Map<String, Object> map, final BasicInforMationBack basicInforMationBack) {
        // Adds only uid, version and source; the rest of the form comes from the caller's map,
        // which keeps its values except under these three keys.
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        Call<UserInfoBeans> call = retrofit.create(BasicInformationAPi.class).editphone(map);
        call.enqueue(new Callback<UserInfoBeans>() {
            @Override
            public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
                if (response.code() == 200) {
                    basicInforMationBack.OnSuccess(response.body());
                } else {
                    basicInforMationBack.OnFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBeans> call, Throwable t) {
                basicInforMationBack.OnFail(t.hashCode());
            }
        });

    }

    /**
     * 修改密码
     *
     * @param map
     * @param basicInforMationBack
     */
    public void editpasswd(Map<String, Object> map, final BasicInforMationBack basicInforMationBack) {
        // Like editphone, adds only uid, version and source; unlike editInfo, the stored password
        // is not added, so any password fields come from the caller's map.
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        Call<UserInfoBeans> call = retrofit.create(BasicInformationAPi.class).editpasswd(map);
        call.enqueue(new Callback<UserInfoBeans>() {
            @Override
            public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
                if (response.code() == 200) {
                    basicInforMationBack.OnSuccess(response.body());
                } else {
                    basicInforMationBack.OnFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBeans> call, Throwable t) {
                basicInforMationBack.OnFail(t.hashCode());
            }
        });

    }

    /**
     * 查询专家简介
     *
     * @param back
     */
    public void getExpertProfile(final ExpertProfileBalk back) {
        // Reports through ExpertProfileBalk, whose methods are the lower-case onSuccess and
        // onFail, not through BasicInforMationBack.
        Map<String, Object> map = new HashMap<>();
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        Call<ExpertProfileBeans> callCall = retrofit.create(BasicInformationAPi.class).getExpertIntroduce(map);
        callCall.enqueue(new Callback<ExpertProfileBeans>() {
            @Override
            public void onResponse(Call<ExpertProfileBeans> call, Response<ExpertProfileBeans> response) {
                if (response.code()==200){
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ExpertProfileBeans> call, Throwable t) {
                back.onFail(t.hashCode());
            }
        });
    }

    /**
     * 编辑专家简介
     *
     * @param introduce
     * @param basicInforMationBack
     */
    public void editExpertProfile(String introduce, final ExpertProfileBalk basicInforMationBack) {
        Map<String, Object> map = new HashMap<>();
        // introduce is the only caller-supplied value, and the map is built here, so no caller
        // state is changed.
        map.put("introduce", introduce);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        Call<ExpertProfileBeans> callCall = retrofit.create(BasicInformationAPi.class).editExpertIntroduce(map);
        callCall.enqueue(new Callback<ExpertProfileBeans>() {
            @Override
            public void onResponse(Call<ExpertProfileBeans> call, Response<ExpertProfileBeans> response) {
                if (response.code()==200){
                    basicInforMationBack.onSuccess(response.body());
                }else {
                    basicInforMationBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ExpertProfileBeans> call, Throwable t) {
                basicInforMationBack.onFail(t.hashCode());
            }
        });
    }
    /**新密码
     *
     * @param map
     * @param back
     */
    public void getPwInfo(Map<String, Object> map, final RegistrationBack back) {
        Timber.d(retrofit.hashCode()+"好了");
        // Adds no uid or other stored field, so every identifying value must already be in the
        // caller's map.
        map.put("version","1.0");
        map.put("source", "17");
        Call<UserInfoBeans> callCall = retrofit.create(BasicInformationAPi.class).getPwInfo(map);
        callCall.enqueue(new Callback<UserInfoBeans>() {
            @Override
            public void onResponse(Call<UserInfoBeans> call, Response<UserInfoBeans> response) {
                if (response.code() == 200) {
                    // Reports through RegistrationBack from the registration module, not through
                    // this module's callbacks.
                    back.onSuccess(response.body());
                } else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<UserInfoBeans> call, Throwable t) {
                // Unlike the other methods, a transport failure is reported as the fixed code 1
                // rather than a value taken from the throwable.
                back.onFail(1);
            }
        });
    }
}
