/*
 * Builds and sends the network requests for publishing, editing and loading a consultation, and
 * for posting a comment on an opinion, all through one Retrofit service interface. The constructor
 * injects dependencies and captures the current user's credentials. Each public method then merges
 * those credentials with the caller's values into a parameter map and enqueues the call. The
 * response is routed to the caller's callback: a body on HTTP 200, or an integer failure code
 * otherwise.
 */
package com.solranex.refractoryexperts.jianjiezixun.model;

import android.content.Context;

import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.PublishBackBeans;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ZixunPublishModel {
    @Inject
    Retrofit retrofit;
    @Inject
    Context context;
    /**
     * Snapshot of the logged-in user, taken once in the constructor. A login or account switch
     * after this model is built is not seen by later requests.
     */
    private UserInfoBeans.DataBean mInfo;

    public ZixunPublishModel() {
        // Injection must run first, because the fallback on the next branch passes the injected
        // context to getUserInfo; before injection that field is still null.
        BaseApplication.instance.component().inject(this);
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(context);
        } else {
            mInfo = BaseApplication.infodetails;
        }
    }

    /**
     * Sends a new post as one multipart map. Text fields go out as text/plain parts and each photo
     * as an octet-stream part. The result goes to back asynchronously, so this method returns
     * before the upload finishes.
     */
    public void putDateil(Map<String, Object> map, List<File> fileList, final PublishBack back) {
        PublishApi service = retrofit.create(PublishApi.class);
        MediaType json = MediaType.parse("text/plain");
        // A missing map key is not rejected: String.valueOf(null) sends the literal text "null".
        // For example, an empty map yields content "null" and eid "null".
        RequestBody content = RequestBody.create(json, String.valueOf(map.get("content")));
        RequestBody mobile = RequestBody.create(json, String.valueOf(mInfo.getAccountName()));
        RequestBody eid = RequestBody.create(json, String.valueOf(map.get("eid")));
        RequestBody passwd = RequestBody.create(json, mInfo.getPassword());
        // The source value 17 and version "1.0" are fixed constants sent by all four request
        // methods in this class.
        RequestBody source = RequestBody.create(json, 17 + "");
        RequestBody edition = RequestBody.create(json, "1.0");
        Timber.d(mInfo.getAccountName());
        Map<String, RequestBody> mapPram = new HashMap<>();
        mapPram.put("passwd", passwd);
        mapPram.put("eid", eid);
        mapPram.put("content", content);
        mapPram.put("mobile", mobile);
        mapPram.put("source", source);
        mapPram.put("version", edition);
        // An empty list skips straight to the request, so a text-only post is allowed. A null list
        // throws here instead.
        if (fileList.size() > 0) {
            for (File file : fileList) {
                RequestBody photos = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                // The key embeds a closing quote and a filename attribute, so where it is written
                // into a quoted part name the part also carries a file name. For photo.jpg the key
                // is file photo.jpg"; filename="zixun.pngphoto.jpg" without the space. Two files
                // with the same name produce the same key, so the later one replaces the earlier
                // in the HashMap.
                mapPram.put("file" + file.getName() + "\"; filename=\"zixun.png" + file.getName(), photos);
            }
        }

        Call<PublishBackBeans> detailBeansCall = service.uploadDetail(mapPram);
        detailBeansCall.enqueue(new Callback<PublishBackBeans>() {
            @Override
            public void onResponse(Call<PublishBackBeans> call, Response<PublishBackBeans> response) {
                // Only exactly 200 counts as success; any other status, including other 2xx codes,
                // is passed to onFails as that HTTP code.
                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<PublishBackBeans> call, Throwable t) {
                // Code 1 marks a transport-level failure such as no connection. HTTP status codes
                // are never below 100, so callers can tell it apart from codes passed in
                // onResponse.
                back.onFails(1);
            }
        });
    }

    /**
     * Same flow as putDateil, but it targets editConsult. It identifies the existing post by the
     * caller's cid and also sends the user's uid, and it sends no eid.
     */
    public void editDateil(Map<String, Object> map, List<File> fileList, final PublishBack back) {
        PublishApi service = retrofit.create(PublishApi.class);
        MediaType json = MediaType.parse("text/plain");
        RequestBody content = RequestBody.create(json, String.valueOf(map.get("content")));
        RequestBody mobile = RequestBody.create(json, String.valueOf(mInfo.getAccountName()));
        RequestBody cid = RequestBody.create(json, String.valueOf(map.get("cid")));
        RequestBody uid = RequestBody.create(json, String.valueOf(mInfo.getI_ui_identifier()));
        RequestBody passwd = RequestBody.create(json, mInfo.getPassword());
        RequestBody source = RequestBody.create(json, 17 + "");
        RequestBody edition = RequestBody.create(json, "1.0");
        Timber.d(mInfo.getAccountName());
        Map<String, RequestBody> mapPram = new HashMap<>();
        mapPram.put("passwd", passwd);
        mapPram.put("cid", cid);
        mapPram.put("uid", uid);
        mapPram.put("content", content);
        mapPram.put("mobile", mobile);
        mapPram.put("source", source);
        mapPram.put("version", edition);
        if (fileList.size() > 0) {
            for (File file : fileList) {
                RequestBody photos = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                mapPram.put("file" + file.getName() + "\"; filename=\"zixun.png" + file.getName(), photos);
            }
        }

        Call<PublishBackBeans> detailBeansCall = service.editConsult(mapPram);
        detailBeansCall.enqueue(new Callback<PublishBackBeans>() {
            @Override
            public void onResponse(Call<PublishBackBeans> call, Response<PublishBackBeans> response) {
                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<PublishBackBeans> call, Throwable t) {
                back.onFails(1);
            }
        });
    }

    /**
     * Loads an existing consultation for editing. Unlike the two upload methods, it passes plain
     * map values rather than RequestBody parts and sends no password. Results use the same 200 /
     * HTTP code / 1 routing.
     */
    public void getEditDetail(int cid, final EditZixunBack back) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("uid", mInfo.getI_ui_identifier());
        map.put("source", 17 + "");
        map.put("version", "1.0");
        Call<EditZixunBean> call = retrofit.create(PublishApi.class).getConsult(map);
        call.enqueue(new Callback<EditZixunBean>() {
            @Override
            public void onResponse(Call<EditZixunBean> call, Response<EditZixunBean> response) {
                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<EditZixunBean> call, Throwable t) {
                back.onFails(1);
            }
        });
    }

    /**
     * Posts a text comment on the opinion oid with full credentials, and reuses EditZixunBean as
     * the response type and EditZixunBack as the callback.
     */
    public void commentOpinion(int oid, String content, final EditZixunBack back) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        map.put("content", content);
        map.put("mobile", mInfo.getAccountName());
        map.put("passwd", mInfo.getPassword());
        map.put("uid", mInfo.getI_ui_identifier());
        map.put("source", 17 + "");
        map.put("version", "1.0");
        Call<EditZixunBean> call = retrofit.create(PublishApi.class).commentOpinion(map);
        call.enqueue(new Callback<EditZixunBean>() {
            @Override
            public void onResponse(Call<EditZixunBean> call, Response<EditZixunBean> response) {
                if (response.code() == 200) {
                    back.onSuccess(response.body());
                } else {
                    back.onFails(response.code());
                }
            }

            @Override
            public void onFailure(Call<EditZixunBean> call, Throwable t) {
                back.onFails(1);
            }
        });
    }
}
