/*
 * Runs the network requests for the user's entries and reports results through callback
 * interfaces. The constructor injects Retrofit and Context, then takes the current user from
 * BaseApplication.infodetails, or from getUserInfo when that is null. Each request adds that
 * user's account name and password plus the fixed source "17" and version "1.0". Requests are
 * enqueued asynchronously. HTTP 200 goes to onSuccess with the parsed body, any other status goes
 * to the failure callback with that code, and a failed call reports 1.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import android.content.Context;

import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieListBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.PublishBackBeans;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *发布锦囊model
 */

public class PublishModel {
    @Inject
    Retrofit retrofit;
    @Inject
    Context context;
    /**
     * Captured once, at construction, so a model built earlier does not see a later login or
     * profile change.
     */
    private UserInfoBeans.DataBean mInfo;


    public PublishModel() {
        // Injection must run first, because the fallback below reads the injected context.
        BaseApplication.instance.component().inject(this);
        if (BaseApplication.infodetails==null){
            mInfo= BaseApplication.getUserInfo(context);
        }else {
            mInfo= BaseApplication.infodetails;
        }
    }

    /**
     * 上传详情
     * @param backBeans
     */
    public void putDateil(Map<String,Object> map,final PublishBack backBeans) {
        // Builds a new-entry multipart request from the map keys title, guide, content, money and
        // oid. Each value goes through String.valueOf, so a missing key is sent as the text
        // "null".
        PublishApi api = retrofit.create(PublishApi.class);

        MediaType textPlain = MediaType.parse("text/plain");
        RequestBody title = RequestBody.create(textPlain, String.valueOf(map.get("title")));
        RequestBody guide = RequestBody.create(textPlain, String.valueOf(map.get("guide")));
        RequestBody content = RequestBody.create(textPlain, String.valueOf(map.get("content")));
        RequestBody money = RequestBody.create(textPlain, String.valueOf(map.get("money")));
        RequestBody oid = RequestBody.create(textPlain, String.valueOf(map.get("oid")));
        RequestBody mobile = RequestBody.create(textPlain, String.valueOf(mInfo.getAccountName()));
        RequestBody uid = RequestBody.create(textPlain, String.valueOf(mInfo.getI_ui_identifier()));
        RequestBody passwd = RequestBody.create(textPlain, mInfo.getPassword());
        RequestBody i_source_identifier = RequestBody.create(textPlain,"17");
        RequestBody version = RequestBody.create(textPlain,"1.0");
        Timber.d(mInfo.getAccountName());
        // Some part names differ from the user getters: the account name is sent as mobile and the
        // password as passwd. Source and version hold the same constants in every request of this
        // class.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("passwd", passwd);
        params.put("uid", uid);
        params.put("title", title);
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("guide", guide);
        params.put("money", money);
        params.put("oid", oid);
        params.put("source",i_source_identifier);
        params.put("version",version);


        // enqueue runs the call off the calling thread, and on Android Retrofit delivers the
        // callbacks on the main thread.
        Call<PublishBackBeans> call = api.uploadDetail(params);
        call.enqueue(new Callback<PublishBackBeans>() {
            @Override
            public void onResponse(Call<PublishBackBeans> call, Response<PublishBackBeans> response) {
                // Only exactly 200 counts as success; 201 and 404 alike reach onFails with their
                // own code.
                if (response.code() == 200) {
                    backBeans.onSuccess(response.body());
                } else {
                    backBeans.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<PublishBackBeans> call, Throwable t) {
                // A transport or body-conversion failure reports 1, a value no HTTP status uses.
                backBeans.onFails(1);
            }
        });
    }


    /**
     * 编辑详情
     * @param backBeans
     */
    public void editDateil(Map<String,Object> map,final PublishBack backBeans) {
        // Sends the same parts as putDateil, oid included, but to the edit endpoint instead of the
        // add endpoint.
        PublishApi api = retrofit.create(PublishApi.class);

        MediaType textPlain = MediaType.parse("text/plain");
        RequestBody title = RequestBody.create(textPlain, String.valueOf(map.get("title")));
        RequestBody guide = RequestBody.create(textPlain, String.valueOf(map.get("guide")));
        RequestBody content = RequestBody.create(textPlain, String.valueOf(map.get("content")));
        RequestBody money = RequestBody.create(textPlain, String.valueOf(map.get("money")));
        RequestBody mobile = RequestBody.create(textPlain, String.valueOf(mInfo.getAccountName()));
        RequestBody uid = RequestBody.create(textPlain, String.valueOf(mInfo.getI_ui_identifier()));
        RequestBody oid = RequestBody.create(textPlain, String.valueOf(map.get("oid")));

        RequestBody passwd = RequestBody.create(textPlain, mInfo.getPassword());
        RequestBody i_source_identifier = RequestBody.create(textPlain,"17");
        RequestBody version = RequestBody.create(textPlain,"1.0");
        Timber.d(mInfo.getAccountName());
        Map<String, RequestBody> params = new HashMap<>();
        params.put("passwd",passwd);
        params.put("uid", uid);
        params.put("oid", oid);
        params.put("title", title);
        params.put("content", content);
        params.put("mobile", mobile);
        params.put("guide", guide);
        params.put("money", money);
        params.put("source",i_source_identifier);
        params.put("version",version);


        Call<PublishBackBeans> call = api.editDetail(params);
        call.enqueue(new Callback<PublishBackBeans>() {
            @Override
            public void onResponse(Call<PublishBackBeans> call, Response<PublishBackBeans> response) {
                if (response.code() == 200) {
                    backBeans.onSuccess(response.body());
                } else {
                    backBeans.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<PublishBackBeans> call, Throwable t) {
                backBeans.onFails(1);
            }
        });
    }


    //获取我的建言list
    public void getList(final MyjianjieBack back){
        // Builds its fields only from the stored user and the fixed constants; Retrofit turns each
        // map value into a string when form-encoding.
        Map<String,Object> map = new HashMap<>();
        map.put("mobile",mInfo.getAccountName());map.put("passwd",mInfo.getPassword());
        map.put("source","17");map.put("version","1.0");
        map.put("uid",mInfo.getI_ui_identifier());
        PublishApi api = retrofit.create(PublishApi.class);
        Call<MyjianjieListBeans> listCall= api.getList(map);
        listCall.enqueue(new Callback<MyjianjieListBeans>() {
            @Override
            public void onResponse(Call<MyjianjieListBeans> call, Response<MyjianjieListBeans> response) {
                if (response.code()==200){
                    back.onSuccess(response.body());
                }else
                    back.onFail(response.code());
            }

            @Override
            public void onFailure(Call<MyjianjieListBeans> call, Throwable t) {
                back.onFail(1);
            }
        });
    }

    //获取详情
    public void getDetail(Map<String,Object> map, final PublishBack back){
        PublishApi api = retrofit.create(PublishApi.class);
        // Writes the credentials into the caller's own map, replacing any same-named keys. Unlike
        // getList and delete it adds no uid, so besides these only the caller's fields are sent.
        map.put("mobile",mInfo.getAccountName());map.put("passwd",mInfo.getPassword());
        map.put("source","17");map.put("version","1.0");
        Call<MyjianjieDetailBeans> call = api.getDetail(map);
        call.enqueue(new Callback<MyjianjieDetailBeans>() {
            @Override
            public void onResponse(Call<MyjianjieDetailBeans> call, Response<MyjianjieDetailBeans> response) {
                if (response.code()==200)
                    back.onSuccess(response.body());
                else
                    back.onFails(response.code());
            }

            @Override
            public void onFailure(Call<MyjianjieDetailBeans> call, Throwable t) {
                back.onFails(1);
            }
        });
    }


    //删除详情
    public void delete(String oid, final PublishBack back){
        PublishApi api = retrofit.create(PublishApi.class);
        Map<String,Object> map = new HashMap<>();
        // Takes the entry id as a string and sends it as oid, with the user's credentials and uid.
        // The reply is parsed as a detail bean and goes to the detail onSuccess overload.
        map.put("oid",oid);map.put("mobile",mInfo.getAccountName());map.put("passwd",mInfo.getPassword());
        map.put("uid",mInfo.getI_ui_identifier());
        map.put("source","17");map.put("version","1.0");
        Call<MyjianjieDetailBeans> call = api.delete(map);
        call.enqueue(new Callback<MyjianjieDetailBeans>() {
            @Override
            public void onResponse(Call<MyjianjieDetailBeans> call, Response<MyjianjieDetailBeans> response) {
                if (response.code() == 200)
                    back.onSuccess(response.body());
                else
                    back.onFails(response.code());
            }

            @Override
            public void onFailure(Call<MyjianjieDetailBeans> call, Throwable t) {
                back.onFails(1);
            }
        });
    }
}
