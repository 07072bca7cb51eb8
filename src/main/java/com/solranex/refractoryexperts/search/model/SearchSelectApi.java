/*
 * Retrofit service with one bodiless POST returning HotWordBean; its absolute URL overrides the
 * base URL.
 */
package com.solranex.refractoryexperts.search.model;

import com.solranex.refractoryexperts.search.model.entity.HotWordBean;

import retrofit2.Call;
import retrofit2.http.POST;

public interface SearchSelectApi {
    @POST("http://api.hotwords.example/app/EHotKeyWords")
    Call<HotWordBean> getList();
}
