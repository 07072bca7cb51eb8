package com.solranex.refractoryexperts.jianjiezixun.presenter;

import android.util.Log;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.jianjiezixun.contarct.PublishContarct;
import com.solranex.refractoryexperts.jianjiezixun.model.EditZixunBack;
import com.solranex.refractoryexperts.jianjiezixun.model.PublishBack;
import com.solranex.refractoryexperts.jianjiezixun.model.ZixunPublishModel;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.PublishBackBeans;
import com.solranex.refractoryexperts.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for publishing and editing an entry. The text goes into a shared map, and picture
 * paths become File objects.
 */
public class PublishPresent implements PublishContarct.Presenter, PublishBack {
    private ZixunPublishModel model;
    private PublishContarct.View view;

    private Map<String, Object> map;
    private List<File> mFile;

    public PublishPresent(PublishContarct.View view) {
        this.view = view;
        view.setPresenter(this);
        model = new ZixunPublishModel();
        map = new HashMap<>();
        mFile = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    /**
     * Every path in BaseApplication.pics is put in mFile, emptied first so that files of an
     * earlier, failed upload call are not sent again.
     */
    @Override
    public void upload(String content, int eid) {
        mFile.clear();
        map.put("content", content);
        map.put("eid", eid);
        if (BaseApplication.pics.size() > 0) {    //判断是否有图片
            for (int i = 0; i < BaseApplication.pics.size(); i++) {    //循环把图片添加到文件集合里面
                File file = new File(BaseApplication.pics.get(i));
                mFile.add(file);
            }
        }
        model.putDateil(map, mFile, this);
    }

    /**
     * Pictures are appended to a copy of the caller's list (not the field), so an edit sent again
     * after a failure does not send them twice. The shared map may still hold "eid" from an
     * earlier upload.
     */
    @Override
    public void edit(String content, int cid, List<File> mFile) {
        mFile = new ArrayList<>(mFile);
        map.put("content", content);
        map.put("cid", cid);
        if (BaseApplication.pics.size() > 0) {    //判断是否有图片
            for (int i = 0; i < BaseApplication.pics.size(); i++) {    //循环把图片添加到文件集合里面
                // The consultation's own pictures (their URLs) are in mFile already, fetched.
                if (BaseApplication.pics.get(i).startsWith("http")) continue;
                File file = new File(BaseApplication.pics.get(i));
                mFile.add(file);
            }
        }
        model.editDateil(map, mFile, this);
    }

    @Override
    public void addPicture() {

    }

    @Override
    public void deletePicture() {

    }

    @Override
    public void getDetail(int cid) {
        // The edit form is filled only on error code 0. A failed request shows server_fail.
        model.getEditDetail(cid, new EditZixunBack() {
            @Override
            public void onSuccess(EditZixunBean result) {
                if (result.getErrorCode()==0){
                    view.showEditDetail(result.getData());
                }
            }

            @Override
            public void onFails(int errorCode) {
                CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
            }
        });
    }

    @Override
    public void onSuccess(PublishBackBeans result) {
        Log.d("ddddddddsss", "onSuccess: " + result.toString());
        // Any non-zero error code is reported through mingganci.
        if (result.getErrorCode() == 0) {
            view.upfinish();
        } else {
            view.mingganci();
        }


    }

    @Override
    public void onFails(int errorCode) {
        CustomToast.showToast(BaseApplication.instance.getString(R.string.server_fail));
    }
}
