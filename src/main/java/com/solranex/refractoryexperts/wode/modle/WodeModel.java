/*
 * Loads money and income figures for the current account. Each public method writes the account's
 * fields and fixed values into the caller's map, builds a WodeApi proxy from the injected Retrofit
 * and enqueues the matching request. Results come back asynchronously through the given callback:
 * status 200 passes the parsed body to the success method, any other status passes that status to
 * onFail, and a failure with no HTTP response passes 1. The user object is chosen once in the
 * constructor and reused by every request.
 */
package com.solranex.refractoryexperts.wode.modle;

import android.content.Context;

import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.wode.modle.entity.EpNumBeans;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjzong.ShouruBeans;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @描述： 界面的数据层实例
 */
public class WodeModel {

    /**
     * Null until the component's inject call in the constructor sets it.
     */
    @Inject
    Retrofit retrofit;
    
    /**
     * Also set by that inject call; the constructor's fallback user lookup reads it.
     */
    @Inject
    Context context;
    
    /**
     * Account whose name, password and identifier are copied into every request; chosen once, so
     * an instance keeps the object it got at construction.
     */
    private UserInfoBeans.DataBean mInfo;
    
    public WodeModel() {
        // Injection has to run before the lookup below, because getUserInfo is passed the injected
        // context, which would still be null otherwise.
        BaseApplication.instance.component().inject(this);
        // The in-memory user wins; getUserInfo is only consulted when it is null. If both are
        // null, mInfo is null and every request method throws a NullPointerException at its first
        // put.
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        }else{
            mInfo = BaseApplication.infodetails;
        }
    }
    
    /**
     * Writes into the caller's map in place: the five keys below overwrite any values the caller
     * put under the same names, and a reused map keeps them for later calls.
     */
    public void getMoney(Map<String, Object> params, MoneyBack moneyBack){
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        // Fixed strings sent unchanged with every expert and user request.
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());
        
        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ExpertMoneyBeans> call = wodeApi.getMoney(params);
        // enqueue returns at once and the callback runs later, on Android normally on the main
        // thread, so the result is never available when getMoney returns.
        call.enqueue(new Callback<ExpertMoneyBeans>() {
            @Override
            public void onResponse(Call<ExpertMoneyBeans> call, Response<ExpertMoneyBeans> response) {
                // Only exactly 200 counts as success: any other status, including another 2xx
                // code, goes to onFail with that status, so a 500 reply gives onFail(500).
                if (response.code() == 200) {
                    moneyBack.onLoadSuccess(response.body());
                }else {
                    moneyBack.onFail(response.code());
                }
                
            }
            
            @Override
            public void onFailure(Call<ExpertMoneyBeans> call, Throwable t) {
                // 1 marks a request that got no usable HTTP response, such as a network error, a
                // timeout or a body the converter could not parse; HTTP statuses have three
                // digits, so the two cases never collide.
                moneyBack.onFail(1);
            }
        });
    }
    
    /**
     * Same flow and status handling as getMoney, but posts to expert/getOpinionMoney and reports a
     * ShouruBeans through shouruBack.
     */
    public void getOpinionMoney(Map<String, Object> params, ShouruBack shouruBack){
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());
        
        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getOpinionMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else {
                    shouruBack.onFail(response.code());
                }
                
            }
            
            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }

    /**
     * Differs from the other requests: it sends the identifier as compid and the password as
     * rcode, sends neither mobile nor source, and reports through EpNumBack.onSuccess instead of
     * onLoadSuccess.
     */
    public void getEpNum(Map<String, Object> params, EpNumBack epNumBack) {
        params.put("compid", mInfo.getI_ui_identifier());
        params.put("rcode", mInfo.getPassword());
        params.put("version", "1.0");
        
        WodeApi wodeApi = retrofit.create(WodeApi.class);
        // This endpoint is an absolute URL, so the request does not go to the Retrofit base URL
        // used by the other methods.
        Call<EpNumBeans> call = wodeApi.GetEpNum(params);
        call.enqueue(new Callback<EpNumBeans>() {
            @Override
            public void onResponse(Call<EpNumBeans> call, Response<EpNumBeans> response) {
                if (response.code() == 200) {
                    epNumBack.onSuccess(response.body());
                }else {
                    epNumBack.onFail(response.code());
                }
            }
            
            @Override
            public void onFailure(Call<EpNumBeans> call, Throwable t) {
                // Uses the same no-response code 1 as the other methods, so callers can handle
                // both callback kinds alike.
                epNumBack.onFail(1);
                
            }
        });
    }

    /**
     * Expert consulting income; same parameters, callback type and status handling as
     * getOpinionMoney.
     */
    public void getConsultMoney(Map<String, Object> params, ShouruBack shouruBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());
        
        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getConsultMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else{
                    shouruBack.onFail(response.code());
                }
            }
            
            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }

    /**
     * Expert training income; apart from the endpoint, identical to getConsultMoney.
     */
    public void getTrainMoney(Map<String, Object> params, ShouruBack shouruBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());
        
        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getTrainMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else{
                    shouruBack.onFail(response.code());
                }
            }
            
            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }

    /**
     * User-side counterpart of getMoney: the same fields and MoneyBack handling, with the path
     * switched from expert/ to user/.
     */
    public void getUserMoney(Map<String, Object> params, MoneyBack moneyBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());

        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ExpertMoneyBeans> call = wodeApi.getUserMoney(params);
        call.enqueue(new Callback<ExpertMoneyBeans>() {
            @Override
            public void onResponse(Call<ExpertMoneyBeans> call, Response<ExpertMoneyBeans> response) {
                if (response.code() == 200) {
                    moneyBack.onLoadSuccess(response.body());
                }else {
                    moneyBack.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ExpertMoneyBeans> call, Throwable t) {
                moneyBack.onFail(1);
            }
        });
    }

    /**
     * User-side counterpart of getOpinionMoney; only the endpoint differs.
     */
    public void getUserOpinionMoney(Map<String, Object> params, ShouruBack shouruBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());

        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getUserOpinionMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else {
                    shouruBack.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }

    /**
     * User-side counterpart of getConsultMoney; only the endpoint differs.
     */
    public void getUserConsultMoney(Map<String, Object> params, ShouruBack shouruBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());

        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getUserConsultMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else {
                    shouruBack.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }

    /**
     * User-side counterpart of getTrainMoney; only the endpoint differs.
     */
    public void getUserTrainMoney(Map<String, Object> params, ShouruBack shouruBack) {
        params.put("mobile", mInfo.getAccountName());
        params.put("passwd",mInfo.getPassword());
        params.put("source", "17");
        params.put("version", "1.0");
        params.put("uid",mInfo.getI_ui_identifier());

        WodeApi wodeApi = retrofit.create(WodeApi.class);
        Call<ShouruBeans> call = wodeApi.getUserTrainMoney(params);
        call.enqueue(new Callback<ShouruBeans>() {
            @Override
            public void onResponse(Call<ShouruBeans> call, Response<ShouruBeans> response) {
                if (response.code() == 200) {
                    shouruBack.onLoadSuccess(response.body());
                }else {
                    shouruBack.onFail(response.code());
                }

            }

            @Override
            public void onFailure(Call<ShouruBeans> call, Throwable t) {
                shouruBack.onFail(1);
            }
        });
    }
}
