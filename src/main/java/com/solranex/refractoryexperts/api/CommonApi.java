/*
 * Retrofit interface with one form-encoded POST to user/getFeedback that sends uid, version and
 * source and parses the reply as FeedBack.
 */
package com.solranex.refractoryexperts.api;

import com.solranex.refractoryexperts.bean.FeedBack;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 功能：公用接口
 */

public interface CommonApi {
	@FormUrlEncoded
	@POST("user/getFeedback")
	Call<FeedBack> FeedBackList(@Field("uid") int uid, @Field("version") String version,
	                            @Field("source") String source);

}
