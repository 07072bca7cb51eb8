/*
 * Retrofit service for the Content/, user/ and expert/ endpoints. Every method is a
 * form-url-encoded POST whose fields are the entries of the given map, sent to a path relative to
 * the Retrofit base URL. The returned Call is run by the caller, as JJZXModel does with enqueue,
 * and the body is parsed into the bean type named in the Call. MyDiscuzCollect and
 * MyDiscuzCollect2 post to the same path and differ only in the type the body is parsed into.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import com.solranex.refractoryexperts.DiscuzDetailBeans;
import com.solranex.refractoryexperts.UserDiscuzBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.BaseBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.GetAllLunTanBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieCollectBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieDetailBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.LunTanListBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZhuanjiaDetailBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Map values are form-encoded through their toString(), so an Integer pageSize of 10 is sent as
 * "10". Retrofit rejects a map holding a null key or a null value with IllegalArgumentException.
 * The first four methods declare HashMap parameters, while the rest accept any Map. JJZXModel
 * chooses between getjjList and getOpinionsByeid, and between getspList and getTrainsByeid, by
 * whether the map carries a non-empty "eid".
 */
public interface JJZXApi {
    //简介咨询获取简介Liost
    @FormUrlEncoded
    @POST("Content/getOpinions")
    Call<JianjieBeans> getjjList(@FieldMap HashMap<String, Object> map);

    //简介咨询获取简介Liost
    @FormUrlEncoded
    @POST("Content/getOpinionsByeid")
    Call<JianjieBeans> getOpinionsByeid(@FieldMap HashMap<String, Object> map);

    //简介咨询 行业专家List
    @FormUrlEncoded
    @POST("Content/getExperts")
    Call<ZixunBeans> getzxList(@FieldMap HashMap<String, Object> map);

    //简介咨询  视频 List
    @FormUrlEncoded
    @POST("Content/getRecorded")
    Call<ShipinBeans> getspList(@FieldMap HashMap<String, Object> map);

    //视频 详情
    @FormUrlEncoded
    @POST("Content/getTrainsByeid")
    Call<ShipinBeans> getTrainsByeid(@FieldMap Map<String, Object> map);

    //专家详情
    @FormUrlEncoded
    @POST("Content/getExpertDetail")
    Call<ZhuanjiaDetailBeans> getZhuanjiaDetail(@FieldMap Map<String, Object> map);

    //简介详情
    @FormUrlEncoded
    @POST("Content/getOpinionDetail")
    Call<JianjieDetailBeans> getOpinionDetail(@FieldMap Map<String, Object> map);

    //我的珍藏(简介)
    @FormUrlEncoded
    @POST("user/opinionCollect")
    Call<JianjieCollectBeans> opinionCollect(@FieldMap Map<String, Object> map);

    //删除我的珍藏(简介)
    @FormUrlEncoded
    @POST("user/opinionDeleteCollect")
    Call<BaseBeans> opinionDeleteCollect(@FieldMap Map<String, Object> map);

    //取消收藏/帖子
    @FormUrlEncoded
    @POST("user/CancelCollect")
    Call<BaseBeans> CancelCollect(@FieldMap Map<String, Object> map);

    //获取可回复贴子列表
    @FormUrlEncoded
    @POST("Content/getDiscuzs")
    Call<LunTanListBeans> getDiscuzs(@FieldMap Map<String, Object> map);

    //回复贴子
    @FormUrlEncoded
    @POST("Content/replyDiscuzs")
    Call<BaseBeans> replyDiscuzs(@FieldMap Map<String, Object> map);

    //贴子详情评论列表
    @FormUrlEncoded
    @POST("Content/getDiscuzsDetail")
    Call<DiscuzDetailBeans> getDiscuzsDetail(@FieldMap Map<String, Object> map);

    //收藏贴子
    @FormUrlEncoded
    @POST("user/CollectDiscuzs")
    Call<BaseBeans> CollectDiscuzs(@FieldMap Map<String, Object> map);

    //获取无法授课的天数
    @FormUrlEncoded
    @POST("user/getforbidenuser")
    Call<DatastringBeans> getforbidenuser(@FieldMap Map<String, Object> map);

    //停课
    @FormUrlEncoded
    @POST("expert/StopDiscuz")
    Call<BaseBeans> StopDiscuz(@FieldMap Map<String, Object> map);

    //删除贴子
    @FormUrlEncoded
    @POST("expert/DeleteDiscuz")
    Call<BaseBeans> DeleteDiscuz(@FieldMap Map<String, Object> map);
    //我的贴子(用户,专家都可用)
    @FormUrlEncoded
    @POST("user/MyDiscus")
    Call<UserDiscuzBeans> MyDiscus(@FieldMap Map<String, Object> map);
    //我的回复
    @FormUrlEncoded
    @POST("user/MyDiscusReply")
    Call<UserDiscuzBeans> MyDiscusReply(@FieldMap Map<String, Object> map);

    //点赞
    @FormUrlEncoded
    @POST("expert/DiscuzTop")
    Call<BaseBeans> DiscuzTop(@FieldMap Map<String, Object> map);
    //取消点赞
    @FormUrlEncoded
    @POST("expert/CancelDiscuzTop")
    Call<BaseBeans> CancelDiscuzTop(@FieldMap Map<String, Object> map);
    //获取所有帖子
    @FormUrlEncoded
    @POST("Content/getAlldiscuz")
    Call<GetAllLunTanBeans> getAlldiscuz(@FieldMap Map<String, Object> map);

    //我的珍藏(帖子)
    @FormUrlEncoded
    @POST("user/MyDiscuzCollect")
    Call<ZixunBeans> MyDiscuzCollect(@FieldMap Map<String, Object> map);
    //我的珍藏(帖子)(收藏接口和是否有取消收藏用)
    @FormUrlEncoded
    @POST("user/MyDiscuzCollect")
    Call<LunTanListBeans> MyDiscuzCollect2(@FieldMap Map<String, Object> map);
}
