/*
 * Sends the expert's consultation requests (list, detail, price, reply) through Retrofit and
 * reports each outcome to a BaseCallBack. The constructor fills the injected Retrofit and Context,
 * then reads the logged-in user's info once. Every request adds that user's account name and
 * password plus fixed source and version fields to a form map. Each callback maps the result the
 * same way: HTTP 200 goes to onLoadSuccess with the body, any other status to onFail with that
 * status, and a transport failure to onFail(1).
 */
package com.solranex.refractoryexperts.zjmyzixun.model;

import android.content.Context;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.ZixunDetailBeans;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的咨询列表的操作
 */

public class MyZixunModel {

    @Inject
    Retrofit retrofit;
    @Inject
    Context context;
    /**
     * Read once in the constructor, so a model made before a login change keeps sending the
     * earlier account.
     */
    private UserInfoBeans.DataBean mInfo;

    public MyZixunModel() {
        // Injection has to come first: context is null until this call, and the fallback below
        // passes it to getUserInfo.
        BaseApplication.instance.component().inject(this);
        // The in-memory info is used when present; otherwise it is read through the context.
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }
    }

    /**
     * 获取我的咨询列表
     *
     * @param type
     * @param myZixunBack
     */
    public void getList(int type, final MyZixunBack myZixunBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        retrofit.create(MyzixunApi.class).getList(map).enqueue(new Callback<MyZixunBeans>() {
            @Override
            public void onResponse(Call<MyZixunBeans> call, Response<MyZixunBeans> response) {
                // Only exactly 200 counts as success, so 201 or 204 also go to onFail with their
                // code, just as a 404 arrives as onFail(404).
                if (response.code() == 200) {
                    myZixunBack.onLoadSuccess(response.body());
                } else {
                    myZixunBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<MyZixunBeans> call, Throwable t) {
                // 1 is below every HTTP status code, so callers can tell a network or parsing
                // failure from a server reply.
                myZixunBack.onFail(1);
            }
        });
    }

    /**
     * Unlike the other requests, this sends no uid; it identifies the consultation by cid together
     * with type.
     */
    public void getDetail(int cid, int type, final ZixunDetailBack zixunDetailBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("source", "17");
        map.put("version", "1.0");
        retrofit.create(MyzixunApi.class).getDetail(map).enqueue(new Callback<ZixunDetailBeans>() {
            @Override
            public void onResponse(Call<ZixunDetailBeans> call, Response<ZixunDetailBeans> response) {
                if (response.code() == 200) {
                    zixunDetailBack.onLoadSuccess(response.body());
                } else {
                    zixunDetailBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZixunDetailBeans> call, Throwable t) {
                zixunDetailBack.onFail(1);
            }
        });
    }

    /**
     * Writes the login and fixed fields into the caller's own map, so a caller key with the same
     * name is overwritten and the map stays changed after return.
     */
    public void putPrice(Map<String, Object> map, final ZixunDetailBack zixunDetailBack) {
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        retrofit.create(MyzixunApi.class).putPrice(map).enqueue(new Callback<ZixunDetailBeans>() {
            @Override
            public void onResponse(Call<ZixunDetailBeans> call, Response<ZixunDetailBeans> response) {
                if (response.code() == 200) {
                    zixunDetailBack.onLoadSuccess(response.body());
                } else {
                    zixunDetailBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZixunDetailBeans> call, Throwable t) {
                zixunDetailBack.onFail(1);
            }
        });
    }

    /**
     * Same added fields and result handling as putPrice, sent to the reply endpoint instead.
     */
    public void putreply(Map<String, Object> map, final ZixunDetailBack zixunDetailBack) {
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());
        retrofit.create(MyzixunApi.class).putreply(map).enqueue(new Callback<ZixunDetailBeans>() {
            @Override
            public void onResponse(Call<ZixunDetailBeans> call, Response<ZixunDetailBeans> response) {
                if (response.code() == 200) {
                    zixunDetailBack.onLoadSuccess(response.body());
                } else {
                    zixunDetailBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZixunDetailBeans> call, Throwable t) {
                zixunDetailBack.onFail(1);
            }
        });
    }
}
