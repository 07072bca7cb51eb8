/*
 * Declares the Retrofit endpoints for entries, each a POST relative to the Retrofit base URL.
 * Listing, detail and delete send form-encoded field maps, while add and edit send multipart maps
 * of text bodies. Delete parses the same detail bean as the detail request.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieListBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.PublishBackBeans;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface PublishApi {

    //我的建言列表
    @FormUrlEncoded
    @POST("expert/getOpinions")
    Call<MyjianjieListBeans> getList(@FieldMap Map<String,Object> options);

    //新增
    @Multipart
    @POST("expert/addOpinion")
    Call<PublishBackBeans> uploadDetail(@PartMap Map<String, RequestBody> params);

    //编辑
    @Multipart
    @POST("expert/editOpinion")
    Call<PublishBackBeans> editDetail(@PartMap Map<String, RequestBody> params);

    //获取详情
    @FormUrlEncoded
    @POST("expert/getOpinion")
    Call<MyjianjieDetailBeans> getDetail(@FieldMap Map<String,Object> options);

    //删除
    @FormUrlEncoded
    @POST("expert/delOpinion")
    Call<MyjianjieDetailBeans> delete(@FieldMap Map<String,Object> options);

    /**
     * Sends name, user id and password as text parts plus one file part, and parses the same
     * result bean as add and edit.
     */
    @Multipart
    @POST("FmForumPostStore")
    Call<PublishBackBeans> putDetail(
                       @Part("name") RequestBody name,
                       @Part("i_ui_identifier") RequestBody uid,
                       @Part("password") RequestBody password,
            @Part MultipartBody.Part filepart);
}
