/*
 * Static helpers that send each request to the server through a JJZXApi interface built on
 * Retrofit. Each endpoint method builds a fresh Retrofit instance, passes its parameter map
 * through addCommentMap, and hands the resulting Call to request. request enqueues the Call and
 * turns the outcome into a NetCallback success or filed call. Cookies live in one static list
 * shared by every client, so a session cookie from one response rides along on all later requests.
 */
package com.solranex.refractoryexperts;

import com.solranex.refractoryexperts.jianjiezixun.model.JJZXApi;
import com.solranex.refractoryexperts.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public class ApiService {

    /**
     * success is called only for HTTP 200. filed covers every other status code, and also
     * transport failures, for which the body is null.
     */
    public interface NetCallback<T> {

        void success(T body);

        void filed(T body);
    }

    //cookie容器的内容，所有请求共用，一次请求得到的会话cookie随后续请求带上
    private static List<Cookie> savedCookies = null;

    /**
     * Each call creates a new OkHttp client and Retrofit instance. Only the static cookie list
     * carries state from one request to the next.
     */
    public static Retrofit getRetrofit() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);
        //创建cookie容器
        CookieJar cookieJar = new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // The list is replaced by the latest response's cookies, not merged with them. The
                // url is ignored, so the cookies go to every host.
                savedCookies = cookies;
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                // An empty list is returned before any cookie has been saved, so a request never
                // gets null from the jar.
                return savedCookies == null ? new ArrayList<Cookie>() : savedCookies;
            }
        };
         //OkHttp进行添加拦截器loggingInterceptor
         OkHttpClient okHttpClient = new OkHttpClient.Builder()
                 .addInterceptor(loggingInterceptor)
                 .readTimeout(3L, TimeUnit.MINUTES)//设置读取超时时间
                 .connectTimeout(5L, TimeUnit.MINUTES)//设置请求超时时间
                 .writeTimeout(3L, TimeUnit.MINUTES)
                 .cookieJar(cookieJar)
                 .build();
                 // FastJson turns response bodies into whatever type each JJZXApi method declares.
                 return new Retrofit.Builder()
                         .baseUrl("https://api.experts.example")
                         .addConverterFactory(FastJsonConverterFactory.create())
                         .client(okHttpClient)
                         .build();
    }


    /**
     * The Call is raw, so T is not checked against the body type the API method really returns. On
     * Android, Retrofit runs these callbacks on the main thread, which lets callers touch views
     * inside them.
     */
    public static <T> void request(
            Call call, final NetCallback<T> netCallback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only exactly 200 counts as success. Another 2xx code goes to filed with its
                // parsed body, while error codes reach filed with Retrofit's null body.
                if (response.code() == 200) {
                    LogUtil.e("==" + new Gson().toJson(response.body()));
                    netCallback.success(response.body());
                } else {
                    netCallback.filed(response.body());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                LogUtil.e("===" + t.toString());
                // A network or conversion failure reports filed with a null body, so filed
                // implementations must allow null.
                netCallback.filed(null);
            }
        });
    }


    /**
     * Every endpoint method below follows this same pattern and differs only in the JJZXApi method
     * it calls.
     */
    public static <T> void getExperts(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.getzxList(addCommentMap(params));
        request(call, netCallback);
    }

    public static <T> void getAlldiscuz(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.getAlldiscuz(addCommentMap(params));
        request(call, netCallback);
    }

    public static <T> void getDiscuzs(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.getDiscuzs(addCommentMap(params));
        request(call, netCallback);
    }

    public static <T> void MyDiscuzCollect(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.MyDiscuzCollect(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void MyDiscuzCollect2(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.MyDiscuzCollect2(addCommentMap(params));
        request(call, netCallback);
    }

    public static <T> void opinionCollect(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.opinionCollect(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void CancelCollect(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.CancelCollect(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void opinionDeleteCollect(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.opinionDeleteCollect(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void getDiscuzsDetail(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.getDiscuzsDetail(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void replyDiscuzs(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.replyDiscuzs(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void CollectDiscuzs(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.CollectDiscuzs(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void MyDiscus(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.MyDiscus(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void MyDiscusReply(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.MyDiscusReply(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void DiscuzTop(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.DiscuzTop(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void CancelDiscuzTop(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.CancelDiscuzTop(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void DeleteDiscuz(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.DeleteDiscuz(addCommentMap(params));
        request(call, netCallback);
    }
    public static <T> void StopDiscuz(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.StopDiscuz(addCommentMap(params));
        request(call, netCallback);
    }

    public static <T> void getforbidenuser(HashMap<String, Object> params, NetCallback<T> netCallback) {
        JJZXApi api = getRetrofit().create(JJZXApi.class);
        Call call = api.getforbidenuser(addCommentMap(params));
        request(call, netCallback);
    }

    /**
     * The map comes back unchanged. Because every endpoint method passes its parameters through
     * here, a parameter added here would reach every request.
     */
    public static HashMap<String, Object> addCommentMap(HashMap<String, Object> map) {
        return map;
    }

}
