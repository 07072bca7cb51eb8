/*
 * Declares the presenter and view pair for a screen that edits and publishes entries. The
 * presenter takes text, integer ids and image files for edit and upload, and loads existing
 * content with getDetail. It answers through the view's callbacks, such as showEditDetail with an
 * EditZixunBean.DataBean, upfinish after an upload, and showPicture for choosing images.
 */
package com.solranex.refractoryexperts.jianjiezixun.contarct;

import com.solranex.refractoryexperts.base.BasePresenter;
import com.solranex.refractoryexperts.base.BaseView;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.EditZixunBean;

import java.io.File;
import java.util.List;

public interface PublishContarct {
    interface Presenter extends BasePresenter {
        //编辑咨询
        void edit(String content, int cid, List<File> imgs);
        //编辑咨询回显
        void getDetail(int coid);

        //添加照片
        void addPicture();

        //删除照片
        void deletePicture();
        //上传数据
        void upload(String content, int eid);
    }

    interface View extends BaseView<Presenter> {
        //显示珍贵资料
        void showCollectionType();

        //显示编辑内容
        void showEditDetail(EditZixunBean.DataBean bean);

        //上传提示
        void upfinish();

        //提示敏感词
        void mingganci();

        //显示图片选择框
        void showPicture();

    }
}
