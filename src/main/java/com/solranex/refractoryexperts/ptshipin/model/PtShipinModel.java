/*
 * Sends form-encoded POST requests through ShipinDetailApi and hands each parsed reply to a
 * callback the caller supplies. The constructor first fills the injected Retrofit and Context,
 * then picks the user record that every method reads to add identity fields. Each method builds a
 * fresh parameter map with fixed source and version fields and enqueues the call, so it returns
 * before the reply arrives. Outcomes are mapped the same way everywhere: exact HTTP 200 goes to
 * onSuccess with the body, any other status goes to onFail with that status, and a transport
 * failure goes to onFail(1).
 */
package com.solranex.refractoryexperts.ptshipin.model;

import android.content.Context;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.ptshipin.model.entity.CommitDetailBeans;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;
import com.solranex.refractoryexperts.ptshipin.model.entity.ShipinDetailBeans;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PtShipinModel {

    /**
     * Set by injection in the constructor and used to create a ShipinDetailApi for each request.
     */
    @Inject
    Retrofit retrfit;
    @Inject
    Context context;

    /**
     * Source of the identifier, account name and password sent with requests. The guarded methods
     * leave these fields out when this is null.
     */
    private UserInfoBeans.DataBean mInfo;
    public PtShipinModel(){

        // Injection has to run first, because getUserInfo below reads the injected context, which
        // is null until now.
        BaseApplication.instance.component().inject(this);
        // Prefers the in-memory record and falls back to getUserInfo(context) only when it is
        // null. The reference is taken once, so a later assignment to BaseApplication.infodetails
        // is not seen by this instance.
        if (BaseApplication.infodetails==null){
            mInfo= BaseApplication.getUserInfo(context);
        }
        else
        {
            mInfo=BaseApplication.infodetails;
        }

    }

    //获取详情
    public void getShipinDetail(int id, final PtShipinDetailBack back){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("source", "17");
        map.put("version", "1.0");
        // Without a user record the request goes out with only source, version and tid.
        if (mInfo!=null) {
            map.put("uid", mInfo.getI_ui_identifier());
            map.put("mobile", mInfo.getAccountName());
            map.put("passwd", mInfo.getPassword());
        }
        map.put("tid",id);
        ShipinDetailApi shipinDetailApi = retrfit.create(ShipinDetailApi.class);
        Call<ShipinDetailBeans> shipinList = shipinDetailApi.getShipinDetail(map);
        shipinList.enqueue(new Callback<ShipinDetailBeans>() {
            @Override
            public void onResponse(Call<ShipinDetailBeans> call, Response<ShipinDetailBeans> response) {
                // Only exact 200 counts as success; a 201, for example, is reported through
                // onFail(201).
                if (response.code()==200) {
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ShipinDetailBeans> call, Throwable t) {
                // A network or parsing failure has no HTTP status, so 1 is passed, a value no
                // three-digit HTTP status can equal.
                back.onFail(1);
            }
        });
    }

    //获取视频
    public void getTrains(final PtShipinBack back){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("source", "17");
        map.put("version", "1.0");
        // Only the identifier is sent. It is read without a null check, so mInfo must be non-null
        // when this is called.
        map.put("uid", mInfo.getI_ui_identifier());

        ShipinDetailApi shipinRequest = retrfit.create(ShipinDetailApi.class);
        Call<PtmyShipinBeans> shipinBeansCall=shipinRequest.getTrains(map);
        shipinBeansCall.enqueue(new Callback<PtmyShipinBeans>() {
            @Override
            public void onResponse(Call<PtmyShipinBeans> call, Response<PtmyShipinBeans> response) {
                if (response.code()==200) {
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<PtmyShipinBeans> call, Throwable t) {
                back.onFail(1);
            }
        });


    }
    //评论培训课程

    public void commentTrain(int tid,String content,final PtShipinBack back){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("source", "17");
        map.put("version", "1.0");
        // Identity goes under the key id here, where the detail request uses uid. mInfo is read
        // unchecked, as in getTrains, and room is fixed at 110.
        map.put("id",mInfo.getI_ui_identifier());
        map.put("mobile",mInfo.getAccountName());
        map.put("passwd",mInfo.getPassword());
        map.put("tid",tid);
        map.put("content",content);
        map.put("room","110");
        ShipinDetailApi shipinRequest = retrfit.create(ShipinDetailApi.class);
        // The reply is parsed into the same PtmyShipinBeans type as getTrains, so the same
        // PtShipinBack type serves both.
        Call<PtmyShipinBeans> shipinBeansCall=shipinRequest.commentTrain(map);
        shipinBeansCall.enqueue(new Callback<PtmyShipinBeans>() {
            @Override
            public void onResponse(Call<PtmyShipinBeans> call, Response<PtmyShipinBeans> response) {
                if (response.code()==200) {
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<PtmyShipinBeans> call, Throwable t) {
                back.onFail(1);
            }
        });


    }
    //获取评论列表
    public void getTrainComment(int tid,final CommitDetailBack back){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("source", "17");
        map.put("version", "1.0");
        // Same identity keys as commentTrain, but skipped when no user record is loaded, so the
        // request still goes out with only source, version and tid.
        if (mInfo!=null){
            map.put("id",mInfo.getI_ui_identifier());
            map.put("mobile",mInfo.getAccountName());
            map.put("passwd",mInfo.getPassword());
        }
        map.put("tid",tid);

        ShipinDetailApi shipinRequest = retrfit.create(ShipinDetailApi.class);
        // The reply is parsed as CommitDetailBeans, which is why this method alone takes a
        // CommitDetailBack.
        Call<CommitDetailBeans> shipinBeansCall=shipinRequest.getTrainComment(map);
        shipinBeansCall.enqueue(new Callback<CommitDetailBeans>() {
            @Override
            public void onResponse(Call<CommitDetailBeans> call, Response<CommitDetailBeans> response) {
                if (response.code()==200) {
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<CommitDetailBeans> call, Throwable t) {
                back.onFail(1);
            }
        });
    }
    //点赞
    public void agreeTrain(int tid,final PtShipinBack back){
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("source", "17");
        map.put("version", "1.0");
        // Guarded like getTrainComment, and the reply is again parsed as PtmyShipinBeans.
        if (mInfo!=null) {
            map.put("id", mInfo.getI_ui_identifier());
            map.put("mobile", mInfo.getAccountName());
            map.put("passwd", mInfo.getPassword());
        }
        map.put("tid",tid);

        ShipinDetailApi shipinRequest = retrfit.create(ShipinDetailApi.class);
        Call<PtmyShipinBeans> shipinBeansCall=shipinRequest.agreeTrain(map);
        shipinBeansCall.enqueue(new Callback<PtmyShipinBeans>() {
            @Override
            public void onResponse(Call<PtmyShipinBeans> call, Response<PtmyShipinBeans> response) {
                if (response.code()==200) {
                    back.onSuccess(response.body());
                }else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<PtmyShipinBeans> call, Throwable t) {
                back.onFail(1);
            }
        });
    }
}
