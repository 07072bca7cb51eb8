/*
 * Declares Retrofit form-encoded POST requests, each sending its map as form fields and returning
 * a typed Call that WodeModel enqueues. GetEpNum uses an absolute URL, so Retrofit ignores the
 * base URL for it. Every other path is relative to the base URL and falls into an expert group and
 * a user group that share the same response types: money requests return ExpertMoneyBeans, and
 * opinion, consult and train requests return ShouruBeans.
 */
package com.solranex.refractoryexperts.wode.modle;

import com.solranex.refractoryexperts.wode.modle.entity.EpNumBeans;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.zjzong.ShouruBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @描述： 接口的请求方式，参数列表
 */
public interface WodeApi {
    @FormUrlEncoded
    @POST("https://api.vendor.example/app/GetEpNum")
    Call<EpNumBeans> GetEpNum(@FieldMap Map<String, Object> map);
    
    @FormUrlEncoded
    @POST("expert/getMoney")
    Call<ExpertMoneyBeans> getMoney(@FieldMap Map<String, Object> map);
    
    @FormUrlEncoded
    @POST("expert/getOpinionMoney")
    Call<ShouruBeans> getOpinionMoney(@FieldMap Map<String, Object> map);
    
    @FormUrlEncoded
    @POST("expert/getConsultMoney")
    Call<ShouruBeans> getConsultMoney(@FieldMap Map<String, Object> map);
    
    @FormUrlEncoded
    @POST("expert/getTrainMoney")
    Call<ShouruBeans> getTrainMoney(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/getMoney")
    Call<ExpertMoneyBeans> getUserMoney(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/getOpinionMoney")
    Call<ShouruBeans> getUserOpinionMoney(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/getConsultMoney")
    Call<ShouruBeans> getUserConsultMoney(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/getTrainMoney")
    Call<ShouruBeans> getUserTrainMoney(@FieldMap Map<String, Object> map);
}
