/*
 * Wraps the video and training HTTP calls: each method adds the signed-in user's credentials from
 * a cached user record to a form map, enqueues the matching ZjShipinApi call on the injected
 * Retrofit, and reports to a callback interface. A response is passed on as success only when the
 * HTTP status is exactly 200; any other status goes to onFail with that status, and a transport or
 * conversion failure goes to onFail(1).
 */
package com.solranex.refractoryexperts.zjshipin.model;

import android.content.Context;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.zjshipin.model.entity.PeixunDetailBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.TokenBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.ZjMyshipinBeans;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ZjShipinModel {
    @Inject
    Retrofit retrofit;
    @Inject
    Context context;
    /**
     * User record captured once in the constructor; every request reads its identifier, account
     * name and password from here.
     */
    private UserInfoBeans.DataBean mInfo;

    public ZjShipinModel() {
        // Injection has to run first because the fallback below reads the injected context; a
        // reassignment of BaseApplication.infodetails after construction is not picked up by this
        // instance.
        BaseApplication.instance.component().inject(this);
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }
    }

    public void getToken(String refex, TokenBack tokenBack) {

        retrofit.create(ZjShipinApi.class).getToken(refex).enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
               // Only exactly 200 counts as success, so a 201 or 204 is reported through onFail
               // with that code.
               if(response.code()==200){
                   tokenBack.onSuccess(response.body());
               }else{
                   tokenBack.onFail(response.code());
               }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {
                // 1 can't collide with an HTTP status, which always has three digits, so callers
                // can tell a network failure from, say, onFail(404).
                tokenBack.onFail(1);
            }
        });
    }
    /**
     * Writes compid and rcode into the caller's map, overwriting any keys of those names, so the
     * map must be mutable and keeps these entries afterwards.
     */
    public void putDetail(Map<String, Object> data,TokenBack tokenBack) {
        data.put("compid",mInfo.getI_ui_identifier());
        data.put("rcode",mInfo.getPassword());
        retrofit.create(ZjShipinApi.class).putDetail(data).enqueue(new Callback<TokenBean>() {
            @Override
            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                if(response.code()==200){
                    tokenBack.onSuccess(response.body());
                }else{
                    tokenBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<TokenBean> call, Throwable t) {
                tokenBack.onFail(1);
            }
        });
    }

    /**
     * Adds uid, mobile, passwd and the fixed source and version values to the caller's map, with
     * the same mutability rule as putDetail.
     */
    public void getTrainMoney(Map<String, Object> data,ZjMyshipinBack zjMyshipinBack) {
        data.put("uid",mInfo.getI_ui_identifier());
        data.put("source","17");
        data.put("version","1.0");
        data.put("mobile",mInfo.getAccountName());
        data.put("passwd",mInfo.getPassword());
        retrofit.create(ZjShipinApi.class).getTrainMoney(data).enqueue(new Callback<ZjMyshipinBeans>() {
            @Override
            public void onResponse(Call<ZjMyshipinBeans> call, Response<ZjMyshipinBeans> response) {
                if(response.code()==200){
                    zjMyshipinBack.onSuccess(response.body());
                }else{
                    zjMyshipinBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZjMyshipinBeans> call, Throwable t) {
                zjMyshipinBack.onFail(1);
            }
        });
    }

    /**
     * Builds its own map from the id plus the compid and rcode credentials, so nothing the caller
     * holds is modified.
     */
    public void EditRepublcViedeo(String id,PeixunDetailBack peixunDetailBack) {
        Map<String, Object> data=new HashMap<>();
        data.put("id",id);
        data.put("compid",mInfo.getI_ui_identifier());
        data.put("rcode",mInfo.getPassword());
        retrofit.create(ZjShipinApi.class).EditRepublcViedeo(data).enqueue(new Callback<PeixunDetailBean>() {
            @Override
            public void onResponse(Call<PeixunDetailBean> call, Response<PeixunDetailBean> response) {
                if(response.code()==200){
                    peixunDetailBack.onSuccess(response.body());
                }else{
                    peixunDetailBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<PeixunDetailBean> call, Throwable t) {
                peixunDetailBack.onFail(1);
            }
        });
    }
    /**
     * Sends the same credential set as getTrainMoney plus tid in a fresh map, and answers through
     * ZjMyshipinBack with a ZjMyshipinBeans body whose error code the caller inspects.
     */
    public void delTrain(int tid,ZjMyshipinBack zjMyshipinBack) {
        Map<String,Object> data=new HashMap<>();
        data.put("tid",tid);
        data.put("uid",mInfo.getI_ui_identifier());
        data.put("source","17");
        data.put("version","1.0");
        data.put("mobile",mInfo.getAccountName());
        data.put("passwd",mInfo.getPassword());
        retrofit.create(ZjShipinApi.class).delTrain(data).enqueue(new Callback<ZjMyshipinBeans>() {
            @Override
            public void onResponse(Call<ZjMyshipinBeans> call, Response<ZjMyshipinBeans> response) {
                if(response.code()==200){
                    zjMyshipinBack.onSuccess(response.body());
                }else{
                    zjMyshipinBack.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZjMyshipinBeans> call, Throwable t) {
                zjMyshipinBack.onFail(1);
            }
        });
    }
}
