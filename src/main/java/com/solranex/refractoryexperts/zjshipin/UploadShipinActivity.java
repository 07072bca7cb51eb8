/*
 * Builds a form for publishing a training video or editing an existing one. An "id" extra other
 * than 0 loads the record into the form. Picking a video starts an upload: the model first returns
 * a token for the file extension, then the storage SDK sends the file in chunks. A successful
 * upload leaves the stored key in the video field. The cancel icon stops a running upload through
 * the shared cancelState flag and drops the key. Submitting checks the fields and the key, sends
 * them with the joined keywords, and on success posts UpShipinListEvent and closes the screen.
 */
package com.solranex.refractoryexperts.zjshipin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.utils.Timber;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.SelectMoneyActivity;
import com.solranex.refractoryexperts.base.BaseConstants;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.EditViewToNull;
import com.solranex.refractoryexperts.zjshipin.model.PeixunDetailBack;
import com.solranex.refractoryexperts.zjshipin.model.TokenBack;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel;
import com.solranex.refractoryexperts.zjshipin.model.entity.PeixunDetailBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.TokenBean;
import com.solranex.refractoryexperts.zjshipin.model.entity.UpShipinListEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UploadShipinActivity extends AppCompatActivity {

    private RelativeLayout activityUploadShipin;
    private BackTitle backTitle;
    private EditText edittitle;
    private EditText editjieshao;
    private TextView textadd;
    private ImageView imgcontent;
    /**
     * Path of the last picked video file, set in onActivityResult.
     */
    private String path;
    private ImageView imgcancel;
    private EditText editone;
    private EditText edittwo;
    private EditText editthree;


    private FrameLayout frameadd;
    private List<EditText> editTexts;
    private ZjShipinModel model;
    /**
     * Stored key of the video. It comes from the record when editing, or from the token reply
     * after an upload succeeds, and it is nulled by cancel. tijiao refuses to submit while it is
     * null.
     */
    private String video;
    /**
     * Record id from the intent. 0 means a new video, and the id is sent on submit in either case.
     */
    private int id;
    private TextView danwei;
    private EditText editmoney;
    /**
     * Read by the upload's cancellation signal. The cancel icon sets it, and each new upload
     * clears it.
     */
    private boolean cancelState=false;

    private void assignViews() {
        activityUploadShipin = (RelativeLayout) findViewById(R.id.activity_upload_shipin);
        backTitle = (BackTitle) findViewById(R.id.backtitle);
        // The title bar's right-hand action submits the form.
        backTitle.setOther("提交");
        backTitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                tijiao();
            }
        });
        edittitle = (EditText) findViewById(R.id.edittitle);
        editjieshao = (EditText) findViewById(R.id.editjieshao);
        textadd = (TextView) findViewById(R.id.textadd);
        imgcontent = (ImageView) findViewById(R.id.imgcontent);
        imgcancel = (ImageView) findViewById(R.id.imgcancel);
        editone = (EditText) findViewById(R.id.editone);
        edittwo = (EditText) findViewById(R.id.edittwo);
        editthree = (EditText) findViewById(R.id.editthree);
        frameadd = (FrameLayout) findViewById(R.id.frameadd);
        danwei = (TextView) findViewById(R.id.danwei);
        editmoney = (EditText) findViewById(R.id.editmoney);
        // The price comes from the amount picker; onActivityResult(111) puts its "num" here.
        editmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(UploadShipinActivity.this, SelectMoneyActivity.class), 111);
            }
        });
        // The keyword boxes in a fixed order. getContent fills them by index and tijiao joins them
        // in this same order.
        editTexts = new ArrayList<>();
        editTexts.add(editone);
        editTexts.add(edittwo);
        editTexts.add(editthree);
        textadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("你大爷");
                // Opens the gallery for videos only, with at most one pick. The choice returns in
                // onActivityResult under request code 188.
                PictureSelector.create(UploadShipinActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .forResult(188);

            }
        });
      imgcancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              cancelState=true;
              // A finished upload is dropped too, so it is not submitted.
              video=null;
              CustomToast.showToast("取消上传");
              // Only the preview is cleared; the frame around it stays visible.
              imgcontent.setImageBitmap(null);
          }
      });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before assignViews looks up views, and the model must exist
        // before initData may query it.
        setContentView(R.layout.activity_upload_shipin);
        model = new ZjShipinModel();
        assignViews();
        initData();
    }


    private void initData() {
        // A missing extra gives 0, which is treated as a new upload with nothing to load.
        id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            getContent();
        }
    }

    private void getContent() {
        // On success the form takes the record's values. video takes the stored path, so the
        // record can be resubmitted without a new upload.
        model.EditRepublcViedeo("" + id, new PeixunDetailBack() {
            @Override
            public void onSuccess(PeixunDetailBean peixunDetailBean) {
                edittitle.setText(peixunDetailBean.getData().getTitle());
                editjieshao.setText(peixunDetailBean.getData().getContent());
                editmoney.setText(peixunDetailBean.getData().getMoney());
                video = peixunDetailBean.getData().getVideopath();
                Glide.with(UploadShipinActivity.this).load(peixunDetailBean.getData().getImage()).into(imgcontent);
                if(peixunDetailBean.getData().getKeywords()!=null){

                    // Keywords fill the boxes by index. Two keywords set editone and edittwo and
                    // leave editthree as it was.
                    for (int i = 0; peixunDetailBean.getData().getKeywords().size()>i; i++) {
                        editTexts.get(i).setText(peixunDetailBean.getData().getKeywords().get(i));
                    }
            }
            }

            @Override
            public void onFail(int result) {
                // A failed load shows a message and leaves the form unchanged.
                CustomToast.showToast(getString(R.string.server_fail));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so backing out of the picker or the amount screen changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            // Because of maxSelectNum(1) the first item is the only one, and its path starts the
            // upload.
            path = result.get(0).getPath();
            //执行视频上传
            uploadShipin(path);
            // Shows the frame holding the preview and the cancel icon.
            frameadd.setVisibility(View.VISIBLE);
        }
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String num = data.getStringExtra("num");
            editmoney.setText(num);
        }
    }

    private void uploadShipin(String path) {

        // Cleared first so that a cancel from an earlier upload does not stop this one.
        cancelState=false;
                if (null == path)
            return;
        // The dialog cannot be cancelled by the user. It stays until the token request fails or
        // the upload completes.
        ProgressDialog dialog = null;
        dialog = new ProgressDialog(this);
                dialog.setMessage("正在上传...");
                dialog.setCancelable(false);
                dialog.show();
        // Preview of 700 by 364 pixels. The kind value is passed through unchanged to
        // createVideoThumbnail.
        Bitmap bitmap = getVideoThumbnail(path, 700, 364, 2);
        imgcontent.setImageBitmap(bitmap);
        final File videoFile = new File(path);
        //获取视频后缀名
        String fileName = videoFile.getName();
        // "clip.mp4" gives "mp4". A name with no dot gives lastIndexOf -1, so substring(0) returns
        // the whole name.
        String gesName = fileName.substring(fileName.lastIndexOf(".") + 1);

                final ProgressDialog finalDialog = dialog;
                // The extension goes to the token request, whose reply supplies both the storage
                // key and the upload token used below.
                model.getToken(gesName, new TokenBack() {
            @Override
            public void onSuccess(final TokenBean tokenBean) {
                UploadManager uploadManager;
                Configuration config = null;
                // Progress records of chunked uploads are written under this directory.
                String recorderPath = BaseConstants.SAVE_APK_PATH;
                FileRecorder recorder = null;
                // If the recorder cannot be created, the exception is ignored and a null recorder
                // goes into the configuration.
                try {
                    recorder = new FileRecorder(recorderPath);
                            } catch (Exception e) {

                            }
                KeyGenerator keyGen = new KeyGenerator() {
                    @Override
                    public String gen(String key, File file) {
                        // Key "k" with file "/s/v.mp4" gives "k_._4pm.v/s/". The record name
                        // depends on both the key and the file's full path.
                        return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                    }
                };
                //设置此次上传的配置
                config = new Configuration.Builder()
                        .chunkSize(256 * 1024)  //分片上传时，每片的大小
                        .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                        .connectTimeout(10) // 链接超时，单位秒
                        .responseTimeout(60) // 服务器响应超时，单位秒
                        .recorder(recorder, keyGen)  // recorder分片上传时，已上传片记录器
                        .zone(Zone.zone1).
                                build();
                uploadManager = new UploadManager(config);
                // The file is stored under the server-issued newfilename and authorised by the
                // token.
                uploadManager.put(videoFile, tokenBean.getData().getNewfilename(), tokenBean.getData().getQiniutoken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        if (info.isOK()) {
                                            // Only a successful completion sets video. A failed or
                                            // cancelled upload leaves it as it was.
                                            video = tokenBean.getData().getNewfilename();
                                            CustomToast.showToast("视频上传成功");

                                        } else {
                                            CustomToast.showToast("视频上传失败");
                                        }
                                        // The dialog is closed after every completion, successful
                                        // or not.
                                        if (finalDialog != null && finalDialog.isShowing()) {
                                            finalDialog.dismiss();
                    }
                            }
                        }, new UploadOptions(null, null, false, null, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The SDK asks this signal whether to stop. It returns true once the
                        // cancel icon has been pressed.
                        return cancelState;
                    }
                }));
            }

            @Override
            public void onFail(int result) {
                // A failed token request also closes the dialog and says so, and no upload starts.
                CustomToast.showToast("视频上传失败");
                if (finalDialog != null && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
            }
        });
    }

    private void tijiao() {

        // Title, description and amount are checked in a chain, and the chain's outcome is read
        // through getIskong() below.
        EditViewToNull evtn = EditViewToNull.newInstance();
        evtn.isNull(edittitle, "请输入标题")
                .isNull(editjieshao, "请输入介绍")
                .isNull(editmoney, "请设置金额");
        // A missing video key is reported separately from the text-field checks.
        if(video==null){
            CustomToast.showToast("请上传视频");
        }
        // Nothing is sent unless the field checks pass and a video key exists.
        if (evtn.getIskong() || video == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("title", edittitle.getText().toString().trim());
        map.put("content", editjieshao.getText().toString().trim());
        map.put("video", video);
        // 0 for a new video, otherwise the id of the record being edited.
        map.put("id",id);
        // The amount goes under the key "monney".
        map.put("monney",editmoney.getText().toString().trim());
        StringBuffer buffer = new StringBuffer();
        for (EditText editText : editTexts) {
            // Blank boxes are skipped. "a", "", "b" build "a,b," and are sent as "a,b", while
            // three blank boxes send "".
            if (editText.getText().toString().trim().length() > 0) {

                buffer.append(editText.getText().toString().trim());
                buffer.append(",");
            }
        }
        // 去掉末尾的逗号
        map.put("keywords", buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
        model.putDetail(map, new TokenBack() {
            @Override
            public void onSuccess(TokenBean tokenBean) {
                // Only the status "success" posts the list event and closes the screen. Any other
                // status shows the server's message and keeps the form.
                if ("success".equals(tokenBean.getStatus())) {
                    EventBus.getDefault().post(new UpShipinListEvent());
                    finish();
                } else {
                    CustomToast.showToast(tokenBean.getMsg());
                }
            }

            @Override
            public void onFail(int result) {
                CustomToast.showToast(getString(R.string.server_fail));
            }
        });


    }

    private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // Decodes one frame of the video. Null means no frame could be read.
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        // No decodable frame: no preview, the upload still goes ahead.
        if (bitmap == null)
            return null;
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        // extractThumbnail scales and centre-crops to exactly width by height.
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the returned bitmap may be
        // used.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

}
