/*
 * Retrofit service for editing and publishing. getConsult and commentOpinion are form-url-encoded
 * POSTs answered with an EditZixunBean, while putDetail, uploadDetail, editConsult and AddDiscuzs
 * send multipart bodies. In the map-based multipart calls each key becomes a part name and each
 * RequestBody becomes that part's content.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.PublishBackBeans;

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
    //编辑界面发表
    @FormUrlEncoded
    @POST("user/getConsult")
    Call<EditZixunBean> getConsult(@FieldMap Map<String, Object> map);

    /**
     * Shares getConsult's response type, so both replies are parsed into EditZixunBean.
     */
    @FormUrlEncoded
    @POST("content/commentOpinion")
    Call<EditZixunBean> commentOpinion(@FieldMap Map<String, Object> map);

    @Multipart
    @POST("FmForumPostStore")
    Call<PublishBackBeans> putDetail(
            @Part("name") RequestBody name,
            @Part("i_ui_identifier") RequestBody i_ui_identifier,
            @Part("password") RequestBody password,
            @Part MultipartBody.Part file
    );

    @Multipart
    @POST("content/consultExpert")
    Call<PublishBackBeans> uploadDetail(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("user/editConsult")
    Call<PublishBackBeans> editConsult(@PartMap Map<String, RequestBody> params);

    //添加贴子
    @Multipart
    @POST("content/AddDiscuzs")
    Call<BaseBeans> AddDiscuzs(@PartMap Map<String, RequestBody> params);
}
