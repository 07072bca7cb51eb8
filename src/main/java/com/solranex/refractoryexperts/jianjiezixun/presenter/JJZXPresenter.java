/*
 * Loads one of three paged lists (type 1, 2 or 3) through JJZXModel and turns each result into a
 * quick adapter that the view shows. start and searchKeyword reset to page 1 and send the shared
 * parameter map. Results come back through the JJZXBack callbacks: each onSuccess builds a fresh
 * adapter and hands it to view.showList, and each loadMore appends rows to the adapter already
 * built. Because the adapters are created only in onSuccess, loadmore and a later-page onFail need
 * a first result to have arrived.
 */
package com.solranex.refractoryexperts.jianjiezixun.presenter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.jianjiezixun.contract.JJZXContrast;
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXBack;
import com.solranex.refractoryexperts.jianjiezixun.model.JJZXModel;
import com.solranex.refractoryexperts.jianjiezixun.model.adapter.JianjieAdapter;
import com.solranex.refractoryexperts.jianjiezixun.model.adapter.ShipinAdapter;
import com.solranex.refractoryexperts.jianjiezixun.model.adapter.ZiXunAdapter;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ZixunBeans;
import com.solranex.refractoryexperts.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;

public class JJZXPresenter implements JJZXContrast.Presenter, JJZXBack {
    /**
     * Besides 1 and 2, the value 3 is also handled everywhere and selects the Shipin list calls
     * and adapter; other values request nothing.
     */
    private int type;                  //  1-简介   2-资讯

    private JianjieAdapter jianjieAdapter;
    private ShipinAdapter shipinAdapter;
    private JJZXContrast.View view;

    private ZiXunAdapter ziXunAdapter;
    private JJZXModel model;
    /**
     * Reused for every request and never cleared, so "condition" put by a search stays in later
     * start and loadmore requests.
     */
    private HashMap<String, Object> map;
    /**
     * The 1-based page last requested; loadmore compares it with the row count, and onFail uses it
     * to tell a first page from a later one.
     */
    private int page;
    private String eid = "";
    /**
     * Registers itself with the view at once; no request is sent until start is called.
     */
    public JJZXPresenter(int type, JJZXContrast.View view, String eid) {
        this.type = type;
        this.view = view;
        this.eid = eid;
        view.setPresenter(this);
        model = new JJZXModel();
        page = 1;
        map = new HashMap<>();

    }

    @Override
    public void start() {
        // Resetting here makes a pull-to-refresh begin again at page 1, and makes onFail treat its
        // failure as a first-page failure.
        page = 1;
        map.put("page",page);
        // An empty eid is left out of the request.
        if (!TextUtils.isEmpty(eid)){
            map.put("eid",eid);
        }
        if (type==1){
            model.getJjList(map,this);
        }
        else if (type==2){
            model.getZXList(map,this);
        }
        else if (type==3){
            model.getSPList(map,this);
        }

    }

    @Override
    public void searchKeyword(String keyword) {
        // The keyword is not removed afterwards, so refreshes and later pages keep filtering by
        // it.
        map.put("condition", keyword);
        page = 1;
        map.put("page",page);
        if (type==1){
            model.getJjList(map,this);
        }
        else if (type==2){
            model.getZXList(map,this);
        }
        else if (type==3){
            model.getSPList(map,this);
        }

    }

    @Override
    public void loadmore() {
        if (type==1){
            // A full page is assumed to mean more rows exist: with page 1 holding 10 rows, 10 ==
            // 1*10 asks for page 2; after page 2 appends 10 more, 20 == 2*10 asks for page 3; a
            // page of 7 rows makes 7 != 10 and ends paging.
            if (jianjieAdapter.getData()!=null&&jianjieAdapter.getData().size()==page*10){
                page=page+1;
                map.put("page",page);
                model.getJjList(map, this);
            }else {
                // Passing false tells the adapter there is no more data, which ends its load-more.
                jianjieAdapter.notifyDataChangedAfterLoadMore(false);
            }
        } else if (type==2){
            if (ziXunAdapter.getData()!=null&&ziXunAdapter.getData().size()==page*10){
                page = page+1;
                map.put("page",page);
                model.getZXList(map, this);
            }else {
                ziXunAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }else if (type==3){
            if (shipinAdapter.getData()!=null&&shipinAdapter.getData().size()==page*10){
                page = page+1;
                map.put("page",page);
                model.getSPList(map, this);
            }else {
                shipinAdapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }

    @Override
    public void onSuccess(ZixunBeans result) {
        if (result.getErrorCode()==0){
            // A new adapter replaces the old one, so rows from earlier pages are dropped; the
            // click listener reads the adapter's data at click time.
            ziXunAdapter = new ZiXunAdapter(result.getData());
            ziXunAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Type 3 makes the view open the expert detail with the row's uid as id and
                    // its eid as a string.
                    JJZXPresenter.this.view.godetail(3, ziXunAdapter.getData().get(position).getUid(), ziXunAdapter.getData().get(position).getEid() + "");
                }
            });
        }
        else {
            // A non-zero error code still yields an adapter (with null data) so noResult and
            // showList have something to show.
            ziXunAdapter = new ZiXunAdapter(null);
            view.noResult(ziXunAdapter);
        }
        // Page size 10 here matches the page*10 test in loadmore.
        ziXunAdapter.openLoadMore(10,true);
        view.showList(ziXunAdapter);
    }

    @Override
    public void onSuccess(JianjieBeans result) {
        if (result.getErrorCode()==0){
           Gson  gson= new Gson();
            LogUtil.e(gson.toJson(result));
            jianjieAdapter = new JianjieAdapter(result.getData());
            jianjieAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The row title is stored in BaseApplication.sharecontent before the view
                    // opens the type 2 detail with oid and d_money.
                    BaseApplication.sharecontent = jianjieAdapter.getData().get(position).getNvc_title();
                    JJZXPresenter.this.view.godetail(2, jianjieAdapter.getData().get(position).getOid(), jianjieAdapter.getData().get(position).getD_money());
                }
            });
        }
        else {
            jianjieAdapter = new JianjieAdapter(null);
            view.noResult(jianjieAdapter);
        }
        view.showList(jianjieAdapter);
        jianjieAdapter.openLoadMore(10,true);
    }

    @Override
    public void onSuccess(ShipinBeans result) {
        if (result.getErrorCode()==0){
            shipinAdapter = new ShipinAdapter(result.getData());
            shipinAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        else {
            shipinAdapter = new ShipinAdapter(null);
            view.noResult(shipinAdapter);
        }
        shipinAdapter.openLoadMore(10,true);
        view.showList(shipinAdapter);
        // Set after showList on both the success and error path; it passes the clicked row itself
        // to goShipindetail.
        shipinAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JJZXPresenter.this.view.goShipindetail(shipinAdapter.getData().get(position));
            }
        });
    }

    /**
     * A first page that fails goes the way of a non-zero error code (an empty list that stops the
     * spinner); a later page that fails closes load-more.
     */
    @Override
    public void onFail(int errorCode) {
        // Builds an empty result of the current type carrying the error code.
        if (type==1){
            JianjieBeans result = new JianjieBeans();
            result.setErrorCode(errorCode);
            if (page==1) onSuccess(result); else jianjieAdapter.notifyDataChangedAfterLoadMore(false);
        }
        else if (type==2){
            ZixunBeans result = new ZixunBeans();
            result.setErrorCode(errorCode);
            if (page==1) onSuccess(result); else ziXunAdapter.notifyDataChangedAfterLoadMore(false);
        }
        else if (type==3){
            ShipinBeans result = new ShipinBeans();
            result.setErrorCode(errorCode);
            if (page==1) onSuccess(result); else shipinAdapter.notifyDataChangedAfterLoadMore(false);
        }
    }

    @Override
    public void loadMore(ZixunBeans result) {
        // Appends the page's rows; true keeps load-more open, and the next loadmore call decides
        // whether to fetch again.
        ziXunAdapter.notifyDataChangedAfterLoadMore(result.getData(),true);
    }

    @Override
    public void loadMore(JianjieBeans result) {
        jianjieAdapter.notifyDataChangedAfterLoadMore(result.getData(),true);
    }

    @Override
    public void loadMore(ShipinBeans result) {
        shipinAdapter.notifyDataChangedAfterLoadMore(result.getData(),true);
    }

}
