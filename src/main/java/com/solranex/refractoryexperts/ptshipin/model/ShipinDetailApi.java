/*
 * Declares the POST endpoints, each sending a map as form fields and parsing the reply into a bean
 * type. Paths are relative and resolve against the Retrofit base URL. Retrofit turns each map
 * value into text and rejects a null key or value, so callers must put only non-null entries.
 */
package com.solranex.refractoryexperts.ptshipin.model;

import com.solranex.refractoryexperts.ptshipin.model.entity.CommitDetailBeans;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;
import com.solranex.refractoryexperts.ptshipin.model.entity.ShipinDetailBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShipinDetailApi {

    @FormUrlEncoded
    @POST("Content/getTrainDetail")
    Call<ShipinDetailBeans> getShipinDetail(@FieldMap Map<String,Object> params);

    /**
     * Posts to the same path as getTrainComment but parses the reply as ShipinDetailBeans instead
     * of CommitDetailBeans.
     */
    @FormUrlEncoded
    @POST("content/getTrainComment")
    Call<ShipinDetailBeans> getList(@FieldMap Map<String,Object> params);

    @FormUrlEncoded
    @POST("user/getTrains")
    Call<PtmyShipinBeans> getTrains(@FieldMap Map<String,Object> params);
    //评论培训课程
    @FormUrlEncoded
    @POST("content/commentTrain")
    Call<PtmyShipinBeans> commentTrain(@FieldMap Map<String,Object> params);
    //获取评论列表
    @FormUrlEncoded
    @POST("content/getTrainComment")
    Call<CommitDetailBeans> getTrainComment(@FieldMap Map<String,Object> params);
    //点赞
    @FormUrlEncoded
    @POST("content/agreeTrain")
    Call<PtmyShipinBeans> agreeTrain(@FieldMap Map<String,Object> params);
}
