/*
 * Retrofit service for the user-profile endpoints that BasicInformationModel calls. Each method
 * posts to a path relative to the injected Retrofit's base URL and returns a Call that the model
 * enqueues. Most methods take a form-encoded field map. editlog posts to the same editUserInfo
 * path as multipart parts, so that a file can travel with the text fields.
 */
package com.solranex.refractoryexperts.basicinformation.model;

import com.solranex.refractoryexperts.basicinformation.model.entity.BasicInformationBeans;
import com.solranex.refractoryexperts.basicinformation.model.entity.ExpertProfileBeans;
import com.solranex.refractoryexperts.bean.UserInfoBeans;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface BasicInformationAPi {
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Call<BasicInformationBeans> getInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/editUserInfo")
    Call<UserInfoBeans> editInfo(@FieldMap Map<String, Object> map);

    /**
     * Same path as editInfo, but each map key becomes a part name and each RequestBody becomes
     * that part's content.
     */
    @Multipart
    @POST("user/editUserInfo")
    Call<UserInfoBeans> editlog(@PartMap Map<String, RequestBody> map);

    @FormUrlEncoded
    @POST("user/editMobile")
    Call<UserInfoBeans> editphone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("user/editPwd")
    Call<UserInfoBeans> editpasswd(@FieldMap Map<String, Object> map);

    /**
     * 查询专家简介
     */
    @FormUrlEncoded
    @POST("user/getExpertIntroduce")
    Call<ExpertProfileBeans> getExpertIntroduce(@FieldMap Map<String, Object> map);
    /**
     * 编辑专家简介
     */
    @FormUrlEncoded
    @POST("user/editExpertIntroduce")
    Call<ExpertProfileBeans> editExpertIntroduce(@FieldMap Map<String, Object> map);
    //重置密码
    @FormUrlEncoded
    @POST("user/resetpassword")
    Call<UserInfoBeans> getPwInfo(@FieldMap Map<String, Object> map);
}
