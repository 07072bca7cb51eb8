/*
 * Fetches home content or search results through Retrofit and flattens the four lists in the reply
 * into one list of SOERBeans, each row tagged with an item type. Both methods enqueue the call
 * asynchronously and report only through the MainBack passed in. They call onSuccess with the
 * combined list, onFail with the HTTP status when the body is null, and onFail with 1 when the
 * call itself fails. Row order is fixed: forum posts (ZJLT), then ZJJJ entries, experts (ZJZX) and
 * finally ZTPX records.
 */
package com.solranex.refractoryexperts.main.model;

import com.alibaba.fastjson.JSON;
import com.solranex.refractoryexperts.base.AllBeans;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MainModel {
    /**
     * Set by the constructor through BaseApplication's component before either fetch method can
     * use it.
     */
    @Inject
    Retrofit retrofit;

    public MainModel() {
        // Injecting in the constructor makes a newly built MainModel ready to call right away,
        // provided BaseApplication.instance is already set.
        BaseApplication.instance.component().inject(this);
    }

    /**
     * Sends an empty form, since the home request carries no fields; the result arrives later on
     * mainBack, never as a return value.
     */
    public void getList(final MainBack mainBack) {
        MainApi api = retrofit.create(MainApi.class);
        Map<String, Object> maplist = new HashMap<>();
        Call<AllBeans> call = api.getList(maplist);
        call.enqueue(new Callback<AllBeans>() {
            @Override
            public void onResponse(Call<AllBeans> call, Response<AllBeans> response) {
                AllBeans beans = response.body();
                LogUtil.e("====" + JSON.toJSONString(beans));
                // Retrofit leaves the body null for non-2xx replies, so a status such as 500 is
                // passed on as the error code.
                if (beans == null) {
                    mainBack.onFail(response.code());
                    return;
                }
                // Rows are appended section by section; e.g. 2 forum posts, 1 ZJJJ entry, no
                // experts and 3 ZTPX records give 6 rows: indices 0-1 ZJLT, 2 ZJJJ and 3-5 ZTPX.
                List<SOERBeans> orderlist = new ArrayList<>();
                // Opinions are read first but appended after the forum rows; the order of the
                // loops, not of these reads, sets the row order.
                List<AllBeans.DataBean.OpinionsBean> opinions = beans.getData().getOpinions();
                List<AllBeans.DataBean.DiscuzBean> discuz = beans.getData().getDiscuz();
                //论坛
                for (AllBeans.DataBean.DiscuzBean bean : discuz) {
                    // Each row is a new SOERBeans carrying only its own section's fields; setters
                    // not called here leave the bean's defaults.
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJLT);
                    soerBeans.setTitle(bean.getTitle());
                    soerBeans.setViewcount(bean.getViewcount());
                    soerBeans.setReply(bean.getReply());
                    soerBeans.setHead(bean.getHead());
                    soerBeans.setId(bean.getId());
                    soerBeans.setName(bean.getName());
                    soerBeans.setTime(bean.getTime());
                    orderlist.add(soerBeans);

                }

                for (AllBeans.DataBean.OpinionsBean bean : opinions) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJJJ);
                    soerBeans.setOid(bean.getOid());
                    soerBeans.setNvc_title(bean.getNvc_title());
                    soerBeans.setD_money(bean.getD_money());
                    soerBeans.setI_view(bean.getI_view());
                    soerBeans.setI_collect(bean.getI_collect());
                    soerBeans.setI_comment(bean.getI_comment());

                    orderlist.add(soerBeans);

                }
                //专家
                List<AllBeans.DataBean.ExpertBean> expert = beans.getData().getExpert();
                for (AllBeans.DataBean.ExpertBean bean : expert) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJZX);
                    soerBeans.setUid(bean.getUid());
                    soerBeans.setName(bean.getName());
                    soerBeans.setHead(bean.getHead());
                    soerBeans.setTitle(bean.getTitle());
                    soerBeans.setSchool(bean.getSchool());
                    soerBeans.setSphere(bean.getSphere());
                    soerBeans.setEid(bean.getEid());

                    orderlist.add(soerBeans);

                }

                List<AllBeans.DataBean.RecordedBean> recorded = beans.getData().getRecorded();
                for (AllBeans.DataBean.RecordedBean bean : recorded) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZTPX);
                    soerBeans.setTid(bean.getTid());
                    soerBeans.setStid(bean.getStid());
                    soerBeans.setNvc_title(bean.getNvc_title());
                    soerBeans.setNvc_keywords(bean.getNvc_keywords());
                    soerBeans.setI_praise_count(bean.getI_praise_count());
                    soerBeans.setI_interact_count(bean.getI_interact_count());
                    soerBeans.setI_view_count(bean.getI_view_count());
                    soerBeans.setNvc_video(bean.getNvc_video());
                    soerBeans.setI_e_identifier(bean.getI_e_identifier());
                    soerBeans.setNvc_video_during(bean.getNvc_video_during());
                    soerBeans.setD_money(bean.getD_money());
                    // The image is read from nvc_image but stored through setImg, so row code
                    // reads it as img.
                    soerBeans.setImg(bean.getNvc_image());
                    orderlist.add(soerBeans);


                }


                // Called once with the full list, which is empty when all four sections are empty.
                mainBack.onSuccess(orderlist);
            }

            @Override
            public void onFailure(Call<AllBeans> call, Throwable t) {
                // A call that fails without a reply has no HTTP status, so 1 stands for it; it
                // cannot collide with a real status, since those are three-digit codes.
                mainBack.onFail(1);
            }
        });
    }

    /**
     * Works like getList but sends the search text as the single "condition" field. The rows are
     * built exactly as in getList, so a change to one mapping must be repeated in the other.
     */
    public void getSearchList(final String condition,final MainBack mainBack) {
        MainApi api = retrofit.create(MainApi.class);
        Map<String, Object> maplist = new HashMap<>();
        maplist.put("condition",condition);
        Call<AllBeans> call = api.getSearchList(maplist);
        call.enqueue(new Callback<AllBeans>() {
            @Override
            public void onResponse(Call<AllBeans> call, Response<AllBeans> response) {
                AllBeans beans = response.body();
                if (beans == null) {
                    // As in getList, the HTTP status of a reply without a body becomes the error
                    // code.
                    mainBack.onFail(response.code());
                    return;
                }
                List<SOERBeans> orderlist = new ArrayList<>();
                List<AllBeans.DataBean.OpinionsBean> opinions = beans.getData().getOpinions();
                List<AllBeans.DataBean.DiscuzBean> discuz = beans.getData().getDiscuz();
                //论坛
                for (AllBeans.DataBean.DiscuzBean bean : discuz) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJLT);
                    soerBeans.setTitle(bean.getTitle());
                    soerBeans.setViewcount(bean.getViewcount());
                    soerBeans.setReply(bean.getReply());
                    soerBeans.setHead(bean.getHead());
                    soerBeans.setId(bean.getId());
                    soerBeans.setName(bean.getName());
                    soerBeans.setTime(bean.getTime());
                    orderlist.add(soerBeans);

                }

                for (AllBeans.DataBean.OpinionsBean bean : opinions) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJJJ);
                    soerBeans.setOid(bean.getOid());
                    soerBeans.setNvc_title(bean.getNvc_title());
                    soerBeans.setD_money(bean.getD_money());
                    soerBeans.setI_view(bean.getI_view());
                    soerBeans.setI_collect(bean.getI_collect());
                    soerBeans.setI_comment(bean.getI_comment());

                    orderlist.add(soerBeans);

                }
                //专家
                List<AllBeans.DataBean.ExpertBean> expert = beans.getData().getExpert();
                for (AllBeans.DataBean.ExpertBean bean : expert) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZJZX);
                    soerBeans.setUid(bean.getUid());
                    soerBeans.setName(bean.getName());
                    soerBeans.setHead(bean.getHead());
                    soerBeans.setTitle(bean.getTitle());
                    soerBeans.setSchool(bean.getSchool());
                    soerBeans.setSphere(bean.getSphere());
                    soerBeans.setEid(bean.getEid());

                    orderlist.add(soerBeans);

                }

                List<AllBeans.DataBean.RecordedBean> recorded = beans.getData().getRecorded();
                for (AllBeans.DataBean.RecordedBean bean : recorded) {
                    SOERBeans soerBeans = new SOERBeans();
                    soerBeans.setItemType(SOERBeans.ZTPX);
                    soerBeans.setTid(bean.getTid());
                    soerBeans.setStid(bean.getStid());
                    soerBeans.setNvc_title(bean.getNvc_title());
                    soerBeans.setNvc_keywords(bean.getNvc_keywords());
                    soerBeans.setI_praise_count(bean.getI_praise_count());
                    soerBeans.setI_interact_count(bean.getI_interact_count());
                    soerBeans.setI_view_count(bean.getI_view_count());
                    soerBeans.setNvc_video(bean.getNvc_video());
                    soerBeans.setI_e_identifier(bean.getI_e_identifier());
                    soerBeans.setNvc_video_during(bean.getNvc_video_during());
                    soerBeans.setD_money(bean.getD_money());
                    soerBeans.setImg(bean.getNvc_image());

                    orderlist.add(soerBeans);


                }


                // Delivers the search rows in the same section order as the home list.
                mainBack.onSuccess(orderlist);
            }

            @Override
            public void onFailure(Call<AllBeans> call, Throwable t) {
                // Uses the same code 1 as getList for a call that got no reply.
                mainBack.onFail(1);
            }
        });
    }
}
