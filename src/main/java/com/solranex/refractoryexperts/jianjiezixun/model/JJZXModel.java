/*
 * Fetches list and detail data over Retrofit and reports each result through a callback interface.
 * List requests add a page size of 10 to the caller's map and route the parsed body by the map's
 * "page" value: page 1 goes to onSuccess and anything else to loadMore. Detail requests build
 * their own map with the id and, when a user is known, the account name and password captured in
 * mInfo at construction. A non-200 status is passed to the failure callback unchanged, and a
 * transport failure is passed as 1.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import android.content.Context;
import android.text.TextUtils;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieDetailBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZhuanjiaDetailBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class JJZXModel {
    @Inject
    Retrofit retrfit;
    @Inject
    Context context;
    /**
     * Set once in the constructor, so a later login or logout does not change what this instance
     * sends. When it is null, detail requests go out without mobile and passwd.
     */
    private UserInfoBeans.DataBean mInfo;

    /**
     * Requires BaseApplication.instance to be non-null, since its component is read here.
     */
    public JJZXModel() {
        // Fills retrfit and context. This must run before the next lines, which pass context to
        // getUserInfo.
        BaseApplication.instance.component().inject(this);
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }


    }


    //获取简介列表
    public void getJjList(HashMap<String, Object> map, JJZXBack back) {
        // Writes into the caller's map, so a map reused for the next page already carries
        // pageSize.
        map.put("pageSize", 10);
        JJZXApi api = retrfit.create(JJZXApi.class);
        Call<JianjieBeans> call;
        // An absent or empty "eid" selects the unfiltered request, and the key is removed so that
        // an empty value is not posted. A non-null eid must be a String, or this cast throws
        // ClassCastException.
        if (TextUtils.isEmpty((String) map.get("eid"))) {
            map.remove("eid");
            LogUtil.e("===1");
            call = api.getjjList(map);
        } else {
            LogUtil.e("===2");
            call = api.getOpinionsByeid(map);
        }
        // Retrofit on Android runs these callbacks on the main thread.
        call.enqueue(new Callback<JianjieBeans>() {
            @Override
            public void onResponse(Call<JianjieBeans> call, Response<JianjieBeans> response) {
                if (response.code() == 200) {
                    // "page" is read from the map when the response arrives, so changing the
                    // caller's map in the meantime changes which branch runs. It must be an
                    // Integer for the cast. For example, page 1 goes to onSuccess, while page 2 or
                    // a missing page goes to loadMore.
                    if (map.get("page") != null && (int) map.get("page") == 1) {
                        back.onSuccess(response.body());

                    } else {
                        back.loadMore(response.body());
                    }
                } else {
                    // The body is not read here; a 404, for instance, reaches onFail as 404.
                    back.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<JianjieBeans> call, Throwable t) {
                // 1 marks a request that got no HTTP response, such as a timeout or no network,
                // and it cannot be confused with a real status code.
                back.onFail(1);
            }
        });
    }


    // 获取咨询列表
    public void getZXList(HashMap<String, Object> map, JJZXBack back) {

        JJZXApi api = retrfit.create(JJZXApi.class);
        map.put("pageSize", 10);
        // Unlike the other two lists, this always uses one endpoint; any eid in the map is sent as
        // given.
        api.getzxList(map).enqueue(new Callback<ZixunBeans>() {
            @Override
            public void onResponse(Call<ZixunBeans> call, Response<ZixunBeans> response) {
                if (response.code() == 200) {
                    if (map.get("page") != null && (int) map.get("page") == 1) {
                        back.onSuccess(response.body());
                    } else {
                        back.loadMore(response.body());
                    }
                } else {
                    back.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<ZixunBeans> call, Throwable t) {
                LogUtil.e("t===" + t.toString());
                back.onFail(1);
            }
        });
    }


    // 获取视频列表
    public void getSPList(HashMap<String, Object> map, JJZXBack back) {
        JJZXApi api = retrfit.create(JJZXApi.class);
        map.put("pageSize", 10);
        Call<ShipinBeans> call;
        // Follows the same eid rule and cast requirement as getJjList.
        if (TextUtils.isEmpty((String) map.get("eid"))) {
            map.remove("eid");
            LogUtil.e("===1");
            call = api.getspList(map);
        } else {
            LogUtil.e("===2");
            call = api.getTrainsByeid(map);
        }
        call.enqueue(new Callback<ShipinBeans>() {
            @Override
            public void onResponse(Call<ShipinBeans> call, Response<ShipinBeans> response) {
                if (response.code() == 200) {

                    if (map.get("page") != null && (int) map.get("page") == 1) {
                        back.onSuccess(response.body());
                    } else {
                        back.loadMore(response.body());
                    }

                } else {
                    back.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ShipinBeans> call, Throwable t) {
                back.onFail(1);
            }
        });
    }

    /**
     * Posts the id as "eid" and reports once through back, with either the parsed bean or a
     * failure code.
     */
    public void getZhuanjiaDetail(int id, ZJDetailBack back) {
        JJZXApi api = retrfit.create(JJZXApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("eid", id);
        if (mInfo != null) {
            map.put("mobile", mInfo.getAccountName());
            map.put("passwd", mInfo.getPassword());
        }
        // source and version are fixed strings added to every detail request, alongside pageSize
        // 10.
        map.put("source", "17");
        map.put("version", "1.0");
        api.getZhuanjiaDetail(map).enqueue(new Callback<ZhuanjiaDetailBeans>() {
            @Override
            public void onResponse(Call<ZhuanjiaDetailBeans> call, Response<ZhuanjiaDetailBeans> response) {

                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ZhuanjiaDetailBeans> call, Throwable t) {
                back.onFail(1);
            }
        });
    }

    /**
     * Mirrors getZhuanjiaDetail but posts the id as "oid" and reports through JianjieDetailBack,
     * whose failure method is onFails.
     */
    public void getOpinionDetail(int id, JianjieDetailBack back) {
        JJZXApi api = retrfit.create(JJZXApi.class);
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 10);
        map.put("oid", id);
        if (mInfo != null) {
            map.put("mobile", mInfo.getAccountName());
            map.put("passwd", mInfo.getPassword());
        }
        map.put("source", "17");
        map.put("version", "1.0");
        api.getOpinionDetail(map).enqueue(new Callback<JianjieDetailBeans>() {
            @Override
            public void onResponse(Call<JianjieDetailBeans> call, Response<JianjieDetailBeans> response) {

                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFails(response.code());
                }

            }

            @Override
            public void onFailure(Call<JianjieDetailBeans> call, Throwable t) {
                // As in the list requests, 1 stands for a request that received no HTTP response.
                back.onFails(1);
            }
        });
    }


}
