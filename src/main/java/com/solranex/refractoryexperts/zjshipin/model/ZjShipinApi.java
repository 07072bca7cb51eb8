/*
 * Retrofit interface of form-encoded POST endpoints for the upload token, publishing and editing a
 * video, listing trains and deleting one; each method returns an unstarted Call that ZjShipinModel
 * enqueues.
 */
package com.solranex.refractoryexperts.zjshipin.model;

import com.solranex.refractoryexperts.zjshipin.model.entity.PeixunDetailBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.TokenBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.ZjMyshipinBeans;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ZjShipinApi {
    /**
     * Full URLs here bypass the Retrofit base URL, while relative paths such as the train
     * endpoints resolve against it.
     */
    @FormUrlEncoded
    @POST("https://api.vendor.example/app/QiniuToken")
    Call<TokenBean> getToken(@Field("format") String format);

    /**
     * Publishing answers with the same TokenBean shape as the token request.
     */
    @FormUrlEncoded
    @POST("https://api.vendor.example/app/RepublcViedeo")
    Call<TokenBean> putDetail(@FieldMap Map<String, Object> data);

    @FormUrlEncoded
    @POST("expert/getTrains")
    Call<ZjMyshipinBeans> getTrainMoney(@FieldMap Map<String, Object> data);

    @FormUrlEncoded
    @POST("https://api.vendor.example/app/EditRepublcViedeo")
    Call<PeixunDetailBean> EditRepublcViedeo(@FieldMap Map<String, Object> data);

    @FormUrlEncoded
    @POST("expert/delTrain")
    Call<ZjMyshipinBeans> delTrain(@FieldMap Map<String, Object> data);
}
