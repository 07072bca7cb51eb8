/*
 * Sends the publish form either as a new entry or as an edit of an existing one, and in edit mode
 * first loads that entry into the form. The constructor picks the mode: the one-argument form
 * publishes new entries, and the two-argument form sets editstate and remembers the entry id.
 * upload() fills the shared request map and calls putDateil or editDateil with this object as the
 * callback. A zero error code finishes the screen through view.upfinish; any other code goes to
 * view.mingganci. The detail callback fills the form only on error code 0.
 */
package com.solranex.refractoryexperts.zjjianjie.presenter;

import android.util.Log;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.zjjianjie.contarct.PublishContarct;
import com.solranex.refractoryexperts.zjjianjie.model.PublishBack;
import com.solranex.refractoryexperts.zjjianjie.model.PublishModel;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieDetailBeans;
import com.solranex.refractoryexperts.zjjianjie.model.entity.PublishBackBeans;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishPresent implements PublishContarct.Presenter,PublishBack {
    private PublishContarct.View view;
    private PublishModel model;
    /**
     * One map serves every upload from this presenter, so each call overwrites the same keys.
     */
    private Map<String, Object> map;
    private List<File> mFile;
    private boolean editstate=false;
    private int id;
    public PublishPresent(PublishContarct.View view) {
        this.view = view;
        view.setPresenter(this);
        model=new PublishModel();
        map=new HashMap<>();
        mFile=new ArrayList<>();
    }

    /**
     * Edit-mode constructor; id is sent as "oid" both for loading the detail and for saving the
     * edit.
     */
    public PublishPresent(PublishContarct.View view,int id) {
        this.view = view;
        view.setPresenter(this);
        model=new PublishModel();
        map=new HashMap<>();
        mFile=new ArrayList<>();
        editstate=true;
        this.id=id;
    }

    @Override
    public void upload(String title, String content, String guide, String money) {
        map.put("title",title);
        map.put("content",content);
        map.put("guide",guide);
        map.put("money",money);
        map.put("uid",BaseApplication.getUid());
        // New entries send the String "0"; in edit mode this is overwritten at the next branch
        // with the integer id.
        map.put("oid","0");
        if(BaseApplication.pics.size()>0){
            for (int i = 0; i < BaseApplication.pics.size(); i++) {
                File file = new File(BaseApplication.pics.get(i));
                mFile.add(file);
            }
        }
        if(editstate){
            map.put("oid",id);
            model.editDateil(map,PublishPresent.this);
        }
        else {
            model.putDateil(map,PublishPresent.this);
        }

    }

    @Override
    public void start() {
        if(editstate){
            // A local map shadows the field, so loading the detail leaves the form map untouched.
            Map<String,Object>map=new HashMap<>();
            map.put("oid",id);
            model.getDetail(map,PublishPresent.this);
        }
    }


    @Override
    public void onSuccess(PublishBackBeans backBeans) {
        Log.d("ddddddddsss", "onSuccess: "+backBeans.toString());
        // Any non-zero error code on publish or edit is handed to the view's mingganci handler
        // instead of closing the screen.
        if(backBeans.getErrorCode()==0){
            view.upfinish();
        }
        else {
            view.mingganci();
        }
    }

    @Override
    public void onFails(int errorcode) {
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
    }

    @Override
    public void onSuccess(MyjianjieDetailBeans beans) {
        // A detail answer with a non-zero code is dropped, and the form stays empty.
        if(beans.getErrorCode()==0){
            view.showDetail(beans);
        }
    }
}
