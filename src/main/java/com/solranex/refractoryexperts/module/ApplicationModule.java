/*
 * Dagger module that supplies the application Context, a singleton ACache built from it, and a
 * singleton Retrofit. Retrofit uses an OkHttp client with request-line logging, minute-scale
 * timeouts and an in-memory cookie jar, and it parses bodies with fastjson.
 */
package com.solranex.refractoryexperts.module;

import android.content.Context;

import com.solranex.commonlib.utils.ACache;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * App module
 */
@dagger.Module
public class ApplicationModule {
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    /**
     * Not scoped; every injection gets the context passed to the constructor.
     */
    @Provides
    Context getmContent(){
        return context;
    }


    @Provides
    @Singleton
    ACache getACache() {
        return ACache.get(context);
    }

    @Provides
    @Singleton
    Retrofit getRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // log等级--BASIC 请求/响应行   HEADERS 请求/响应行 + 头  BODY：请求/响应行 + 头 + 体
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        CookieJar cookieJar = new CookieJar() {
            // Only the latest response's cookie list is kept, replacing the previous one whole,
            // and it is sent with every request whatever the host; it is lost when the process
            // ends.
            List<Cookie> savedCookies = null;
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                savedCookies = cookies;
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // Gives an empty list until a response has set cookies.
                return savedCookies == null ? new ArrayList<Cookie>() : savedCookies ;
            }
        };

        // Connecting may take up to 5 minutes, and each read or write up to 3.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(3, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES).writeTimeout(3, TimeUnit.MINUTES)
                .cookieJar(cookieJar)
                .build();


        // The fastjson converter turns response bodies into the types the API interfaces declare.
        return new Retrofit.Builder().baseUrl("https://api.service.example")
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(okhttpClient)
                .build();
    }

}
