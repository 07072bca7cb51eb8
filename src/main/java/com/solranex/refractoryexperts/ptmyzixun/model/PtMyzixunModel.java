/*
 * Sends the two consultation requests, one listing entries by type and one deleting an entry by
 * id, through Retrofit, and passes successful responses to a PtMyzixunBack. The constructor first
 * fills the injected fields and then caches the signed-in user's details. Both requests read those
 * details to fill their form fields.
 */
package com.solranex.refractoryexperts.ptmyzixun.model;

import android.content.Context;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PtMyzixunModel {
    @Inject
    Retrofit retrofit;
    @Inject
    Context context;
    private UserInfoBeans.DataBean mInfo;

    public PtMyzixunModel() {
        // This must run before the user info is read below, because the fallback lookup needs the
        // injected context.
        BaseApplication.instance.component().inject(this);

        // Cached user info is used when present, and otherwise it is loaded with the context.
        // Either way it is read only once, here, so later requests use the account that was
        // present when this model was built.
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }
    }

    /**
     * For example, getList(2, cb) posts type=2 with the account name, password, source 17, version
     * 1.0 and uid as form fields to user/getConsults.
     */
    public void getList(int type, PtMyzixunBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());

        retrofit.create(PtZixunApi.class)
                .getList(map)
                .enqueue(new Callback<PtMyzixunBeans>() {
                    @Override
                    public void onResponse(Call<PtMyzixunBeans> call, Response<PtMyzixunBeans> response) {
                        // Only an HTTP 200 response reaches the callback, and only through
                        // onLoadSuccess. The caller checks the errorCode in the body.
                        if (response.code() == 200) {
                            callback.onLoadSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<PtMyzixunBeans> call, Throwable t) {
                    }
                });
    }

    /**
     * Unlike getList, the delete request carries only the consultation id plus the fixed source,
     * version and uid fields. It sends no account name or password.
     */
    public void delete(int cid, PtMyzixunBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("source", "17");
        map.put("version", "1.0");
        map.put("uid", mInfo.getI_ui_identifier());

        retrofit.create(PtZixunApi.class)
                .delete(map)
                .enqueue(new Callback<PtMyzixunBeans>() {
                    @Override
                    public void onResponse(Call<PtMyzixunBeans> call, Response<PtMyzixunBeans> response) {
                        if (response.code() == 200) {
                            callback.onLoadSuccess(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<PtMyzixunBeans> call, Throwable t) {
                    }
                });
    }

}
