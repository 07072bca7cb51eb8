/*
 * Shows a user's feedback conversation and lets them send new feedback either as typed text or as
 * a recorded voice clip. Opening the screen injects Retrofit, picks the user info, builds the
 * views and loads the list through getData; MyAdapter renders it with a fixed header row first.
 * Holding the talk button runs start, which records to one fixed MP3 file while a background timer
 * thread counts time and posts volume updates to a main-thread handler; releasing runs stop and,
 * for clips of at least two counted seconds, tishi offers a preview and a send button. Both text
 * and voice go through toupContent, which reloads the list after a successful post. Recording
 * state, the preview player and its play flag are static, so every instance shares them.
 */
package com.solranex.refractoryexperts.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.solranex.commonlib.utils.DisplayUtils;
import com.solranex.commonlib.utils.Timber;
import com.solranex.commonlib.view.CircleImageView;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.api.CommonApi;
import com.solranex.refractoryexperts.base.BaseActivity;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.FeedBack;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.util.MMediaPlayer;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    private ImageView imgYuYin;
    private EditText editWenZi;
    private TextView txtTalk;
    private TextView txtSend;
    private boolean iswenzi = true;
    //语音录制
    private MP3Recorder mp3Recorder;
    /**
     * Upper bound, in seconds, of one recording; the timer thread stops the recorder once
     * recodeTime reaches it, and a value of 0 turns the limit off.
     */
    private static int MAX_TIME = 60;
    /**
     * Current recording state, compared against RECORD_ING and RECODE_ED; being static, it is
     * shared by every instance of this activity.
     */
    private static int RECODE_STATE = 0;//录音的状态
    private static int RECORD_ING = 1;//正在录音
    private static int RECODE_ED = 2;//完成录音
    private Dialog dialog;
    private ImageView dialog_image;
    /**
     * Whole seconds counted so far, copied from recodeTime on each volume tick; a clip is offered
     * for sending only when this exceeds 1, and it is sent as the clip's duration.
     */
    private int result;//计时
    private MMediaPlayer player;
    /**
     * Written by the timer thread in 0.2 s steps and read on the main thread by the handler.
     */
    private static float recodeTime = 0.0f;//录音的时间
    /**
     * Latest loudness sampled from the recorder, mapped to one of the level images by
     * setDialogImage and reset to 0 when recording stops.
     */
    private static double voiceValue = 0.0;//麦克风获取的音量值
    private Thread timeThread;
    private static String FileName;
    /**
     * Player for the preview in tishi; playState tells whether a preview is running.
     */
    private static MediaPlayer media;
    private static boolean playState;

    private ListView listviewYuYin;
    @Inject
    public Retrofit retrofit;
    private MyAdapter adapter;
    /**
     * Backing list handed to the adapter; getData clears and refills this same list.
     */
    private List<FeedBack.DataBean> fankuis = new ArrayList<>();
    /**
     * File being recorded to, set by start and again when the preview plays it.
     */
    private File file;
    /**
     * Icon of the voice entry tapped most recently in the list, kept so the next tap can reset it
     * to the idle image.
     */
    private ImageView imageView;
    private UserInfoBeans.DataBean mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        BaseApplication.instance.addActivity(this);
        // Injection must come before initView, because initView ends with getData, which uses the
        // injected retrofit.
        BaseApplication.instance.component().inject(this);
        // Prefers the in-memory user info and otherwise loads it; getData sends 0 as the user id
        // when mInfo is null.
        if(BaseApplication.infodetails==null) {
            mInfo = BaseApplication.getUserInfo(this);
        }else{
            mInfo = BaseApplication.infodetails;
        }
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        txtTitle.setText(R.string.feedback);
        imgYuYin = (ImageView)findViewById(R.id.img_yuyin);
        editWenZi = (EditText)findViewById(R.id.edit_wenzi);
        txtTalk = (TextView)findViewById(R.id.tv_anzhushuohua);
        txtSend = (TextView)findViewById(R.id.tv_send);
        player = MMediaPlayer.getInstace();
        listviewYuYin = (ListView)findViewById(R.id.yijianlist);
        // The adapter starts on the empty list, so only the header row shows until getData fills
        // it.
        adapter = new MyAdapter(fankuis);
        listviewYuYin.setAdapter(adapter);
        player = MMediaPlayer.getInstace();
        imgYuYin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between text mode (input box and send button) and hold-to-talk mode;
                // the icon always shows the mode you would switch to.
                if(editWenZi.getVisibility() == View.VISIBLE){
                    editWenZi.setVisibility(View.GONE);
                    txtSend.setVisibility(View.GONE);
                    txtTalk.setVisibility(View.VISIBLE);
                    imgYuYin.setImageResource(R.mipmap.jianpan);
                }else{
                    editWenZi.setVisibility(View.VISIBLE);
                    txtSend.setVisibility(View.VISIBLE);
                    txtTalk.setVisibility(View.GONE);
                    imgYuYin.setImageResource(R.mipmap.yuyin);
                }
            }
        });

        // 监听发送的内容

        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt; otherwise the trimmed text is posted as a non-voice
                // entry with no duration and no file.
                if(!TextUtils.isEmpty(editWenZi.getText().toString())){

                    toupContent(false,"",editWenZi.getText().toString().trim(),null);
                }else CustomToast.showToast("请输入反馈内容");

            }
        });

        //按住说话
        txtTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true below consumes ACTION_DOWN, which is what makes Android deliver
                // the later ACTION_UP to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    start();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    stop();
                    // result holds whole seconds from the last timer tick, so result > 1 means at
                    // least 2 s were counted; for example, releasing at 1.8 s gives 1 and only the
                    // too-short toast appears.
                    if(result>1) {
                        tishi(FeedBackActivity.this);
                    }
                    else Toast.makeText(FeedBackActivity.this,"说话时间太短",Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        getData();
    }

    /**
     * 意见反馈列表
     *
     */
    private void getData() {

        CommonApi commonApi = retrofit.create(CommonApi.class);
        // Sends the user id, or 0 when no user info is loaded, together with fixed version and
        // source codes.
        Call<FeedBack> list =   commonApi.FeedBackList(mInfo!=null?mInfo.getI_ui_identifier():0,"1.0","17");
        list.enqueue(new retrofit2.Callback<FeedBack>() {
            @Override
            public void onResponse(Call<FeedBack> call, Response<FeedBack> response) {
                // Only an HTTP 200 whose body carries ErrorCode 0 updates the list; other cases
                // show a toast and leave the current entries in place.
                if (response.code() == 200){
                    if (response.body().getErrorCode() == 0){
                        // Replaces the shared list's contents, sets a new adapter over it and
                        // scrolls toward the end so the newest entries show.
                        fankuis.clear();
                        fankuis.addAll(response.body().getData().getList());
                        adapter = new MyAdapter(fankuis);
                        listviewYuYin.setAdapter(adapter);
                        listviewYuYin.setSelection(fankuis.size()-1);
                    }else {
                        Toast.makeText(BaseApplication.instance,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(BaseApplication.instance,getResources().getString(R.string.server_fail),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FeedBack> call, Throwable t) {
                Toast.makeText(BaseApplication.instance,getResources().getString(R.string.server_fail),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交意见反馈
     */

    private void toupContent(boolean isvoice, String time, String content, File file) {
        // Builds a multipart POST with xUtils; the file part is added only when a file is passed,
        // which happens for voice feedback.
        RequestParams params = new RequestParams("https://api.experts.example/user/addFeedback");
        // The uid comes from the stored user info, while the password comes from mInfo.
        params.addBodyParameter("uid",""+BaseApplication.getUserInfo(getApplicationContext()).getI_ui_identifier());
        params.addBodyParameter("password",""+mInfo.getPassword());
        params.addBodyParameter("content",content);
        // is_voice is sent as the text true or false, and i_duration as a seconds string, which is
        // empty for text feedback.
        params.addBodyParameter("is_voice",""+isvoice);
        params.addBodyParameter("i_duration",time);
        params.addBodyParameter("version","1.0");
        params.addBodyParameter("source","18");
        if(file!=null){
            params.addBodyParameter("filename",file);
        }

        x.http().request(HttpMethod.POST, params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Timber.d(result);
                if (result != null) {
                    Log.e("====", "=====" + result);
                    JSONObject jsonObject = JSON.parseObject(result);
                    // ErrorCode 0 means the feedback was accepted: the input box is cleared and
                    // the list reloaded so the new entry appears.
                    int errorcode = jsonObject.getInteger("ErrorCode");
                    Log.e("====", "====11=");
                    if (errorcode == 0) {
                        CustomToast.showToast(getResources().getString(R.string.Sent_successfully));
                        editWenZi.setText("");
                        getData();
                    }else{
                        CustomToast.showToast(getResources().getString(R.string.Send_failed));
                    }
                }
                Timber.d("@@@@ 成功"+result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or request error shows the generic server-failure toast.
                CustomToast.showToast(getResources().getString(R.string.server_fail));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public static List<FeedBack> parseData(String jsonData) {
        // Parses the text as a JSON array, then serialises it back to a string so fastjson can
        // parse it again into typed FeedBack objects.
        JSONArray jsonArray = JSONArray.parseArray(jsonData);
        return JSON.parseArray(jsonArray.toJSONString(), FeedBack.class);
    }

    /**
     * Renders a fixed header row at position 0 and then one row per entry, so entry i sits at
     * position i+1; each row's layout depends on whether that entry is voice or text.
     */
    class MyAdapter extends BaseAdapter{


        private List<FeedBack.DataBean> feedBacks;

        public MyAdapter(List<FeedBack.DataBean> feedBacks) {
            this.feedBacks=feedBacks;
        }

        @Override
        public int getCount() {
            // A null list gives 0 rows; otherwise there is one extra row for the header, so 3
            // entries give 4 rows.
            return feedBacks==null?0:feedBacks.size()+1;
        }

        @Override
        public Object getItem(int position) {
            return feedBacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A view is inflated on every call and convertView is not used, so each row gets the
            // layout that matches its own entry type.
            View view = null;
            TextView fasong_content;//发送的文字内容
            TextView wenziTime;//文字的时间
            LinearLayout ll_reply;
            //回复部分
            TextView huifuTime;
            TextView huifuContent;

            //头像
            CircleImageView imgTiChu;
            CircleImageView imgHuiifu;
            LinearLayout yybg;
            //语音部分
            TextView txtTime;
            ImageView yuyin;


            // Position 0 is always the header layout and needs no data binding.
            if(position==0){
                view = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.adapter_feedback,null);
            }else{
                // is_voice 0 marks a text entry; any other value selects the voice layout.
                if(feedBacks.get(position-1).getIs_voice()==0){
                    //文字
                    view = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.adapter_feedback_text,null);
                }else{
                    //语音
                    view = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.adapter_feedback_voice,null);
                }
            }

            if(position!=0){
                if(feedBacks.get(position-1).getIs_voice()==0){
                    //文字
                    ll_reply = (LinearLayout)view.findViewById(R.id.ll_reply);
                    fasong_content = (TextView)view.findViewById(R.id.fasong_content);
                    wenziTime = (TextView)view.findViewById(R.id.wenzi_time);
                    huifuContent = (TextView)view.findViewById(R.id.huifu_content);
                    huifuTime = (TextView)view.findViewById(R.id.huifu_time);
                    imgTiChu = (CircleImageView) view.findViewById(R.id.imgTiChu);
                    imgHuiifu = (CircleImageView) view.findViewById(R.id.imgHuiifu);
                    // Feedback type 0 is the user's own message, so the reply block is hidden; any
                    // other type is shown as an admin reply with the admin avatar.
                    if(feedBacks.get(position-1).getI_feedback_type()==0){
                        ll_reply.setVisibility(View.GONE);
                    }else{
                        ll_reply.setVisibility(View.VISIBLE);
                        huifuContent.setText(feedBacks.get(position-1).getNvc_feedback_content());
                        huifuTime.setText(feedBacks.get(position-1).getDt_add_time());
                        imgHuiifu.setImageResource(R.mipmap.admin);
                        // a reply is an entry of its own: only the reply side shows it
                        fasong_content.setVisibility(View.GONE);
                        wenziTime.setVisibility(View.GONE);
                        imgTiChu.setVisibility(View.GONE);
                    }

                    // These fields are filled for every text entry, including replies, whose
                    // sender views were hidden above.
                    fasong_content.setText(feedBacks.get(position-1).getNvc_feedback_content());
                    wenziTime.setText(feedBacks.get(position-1).getDt_add_time());
                    // The user's avatar is loaded only when a logo URL is set; otherwise the
                    // layout's default image stays.
                    if(!TextUtils.isEmpty(mInfo.getNvc_logo())) {
                        Glide.with(FeedBackActivity.this).load(mInfo.getNvc_logo()).into(imgTiChu);
                    }
                }else{

                    //语音
                    ll_reply = (LinearLayout)view.findViewById(R.id.ll_reply);
                    yybg = (LinearLayout) view.findViewById(R.id.yy_bg);
                    wenziTime = (TextView)view.findViewById(R.id.wenzi_time);
                    huifuContent = (TextView)view.findViewById(R.id.huifu_content);
                    huifuTime = (TextView)view.findViewById(R.id.huifu_time);
                    txtTime = (TextView)view.findViewById(R.id.txtTime);
                    yuyin = (ImageView)view.findViewById(R.id.yuyin);
                    imgTiChu = (CircleImageView) view.findViewById(R.id.imgTiChu);
                    imgHuiifu = (CircleImageView) view.findViewById(R.id.imgHuiifu);
                    // In a voice row the reply block shows only when both content and time are
                    // non-empty; a clip with no text content hides it.
                    if(TextUtils.isEmpty(feedBacks.get(position-1).getNvc_feedback_content())||TextUtils.isEmpty(feedBacks.get(position-1).getDt_add_time())){
                        ll_reply.setVisibility(View.GONE);
                    }else{
                        ll_reply.setVisibility(View.VISIBLE);
                        huifuContent.setText(feedBacks.get(position-1).getNvc_feedback_content());
                        huifuTime.setText(feedBacks.get(position-1).getDt_add_time());
                        imgHuiifu.setImageResource(R.mipmap.admin);
                    }
                    wenziTime.setText(feedBacks.get(position-1).getDt_add_time());
                    // The duration in seconds is followed by a seconds mark.
                    txtTime.setText(feedBacks.get(position-1).getI_duration()+"″");
                    ViewGroup.LayoutParams lp = yybg.getLayoutParams();// 获取按钮宽和高
                    if(!TextUtils.isEmpty(mInfo.getNvc_logo())) {
                        Glide.with(FeedBackActivity.this).load(mInfo.getNvc_logo()).into(imgTiChu);
                    }
                    // The bubble width grows with the clip's duration, as worked out in
                    // getPopWidth.
                    lp.width = getPopWidth(feedBacks.get(position - 1).getI_duration());
                    yybg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the icon of the previously tapped clip before remembering
                            // this one, so only one entry looks active; MMediaPlayer then plays
                            // this entry's saved URL with the shared player.
                            if (imageView != null){
                                imageView.setBackgroundResource(R.mipmap.pop3);
                            }
                            imageView = yuyin;
                            MMediaPlayer.PlayListAudio(yuyin, position - 1, player, feedBacks.get(position-1).getNvc_save_url(), FeedBackActivity.this, null);
                        }
                    });


                }
            }
            return view;
        }
    }

    /***
     * 根据语音的长度来确定弹出框的宽度
     * @param duration 语音的长度
     * @return 返回实际的宽度值
     */
    private int getPopWidth(int duration) {
        int width;
        int screenWidth = DisplayUtils.getScreenWidthPixels(this);
        int defaultWidth = screenWidth / 2;
        int defaultWidth_d2d = DisplayUtils.dp2px(this, 60f);
        int margin = DisplayUtils.dp2px(this, 10f);
        // Width grows linearly with duration from a 60 dp base toward half the screen, minus a 10
        // dp margin, over 60 s, and the integer division runs first. For example, on a 1080 px
        // screen where 60 dp is 180 px and 10 dp is 30 px: (540-180-30)/60 = 5, so 10 s gives 230
        // px and 60 s gives 480 px.
        width = (defaultWidth - defaultWidth_d2d - margin) / 60 * duration + defaultWidth_d2d;
        int defaultMaxWidth = defaultWidth - margin;
        // Caps the width at half the screen minus the margin, 510 px in that example.
        if (width > defaultMaxWidth){
            width = defaultMaxWidth;
        }
        return width;
    }

    @Override
    protected void onDestroy() {
        // Releases the shared preview player so it does not outlive the screen.
        if(media!=null){
            media.release();
            media = null;
        }
        super.onDestroy();
    }

    public void start(){

        System.out.println("开始录音");
        // Does nothing while a recording is already running, so a repeated ACTION_DOWN cannot
        // start a second one.
        if(RECODE_STATE!=RECORD_ING){


            //录音默认在SD卡根目录
            file = new File(Environment.getExternalStorageDirectory(), "myvoice/"+"voice.mp3");

            // Creates the folder and an empty file only when the folder is missing.
            if(!file.getParentFile().exists()){
                try {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            mp3Recorder = new MP3Recorder(file);
            // The state is set before the timer thread starts, so its loop condition holds from
            // the first check.
            RECODE_STATE = RECORD_ING;
            showVoiceDialog();
            try {
                mp3Recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
            myThread();
        }
    }

    private void showVoiceDialog() {
        // Full-screen dialog without a title whose image shows the live volume level during
        // recording.
        dialog = new Dialog(this,R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.talk_layout);
        dialog_image = (ImageView)dialog.findViewById(R.id.talk_log);
        dialog.show();
    }

    //录音的异步处理
    private void myThread(){
        timeThread = new Thread(ImageThread);
        timeThread.start();
    }
    private Runnable ImageThread = new Runnable(){

        @Override
        public void run() {
            // Restarts the count for each recording.
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                // Once the limit is reached it posts message 16, which stops the recording on the
                // main thread; the loop ends when that changes the state.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    handler.sendEmptyMessage(16);
                } else {
                    try {
                        Thread.sleep(200);
                        // Adds 0.2 after each 200 ms sleep, so recodeTime tracks elapsed seconds;
                        // after 10 ticks it is about 2.0.
                        recodeTime+=0.2;
                        // Rechecks the state after sleeping, because stop may have run during the
                        // sleep and the recorder should not be sampled then.
                        if (RECODE_STATE == RECORD_ING) {
                            //获取分贝
                            voiceValue = mp3Recorder.getVolume();
                            //转换程以后的音量到图片
                            handler.sendEmptyMessage(17);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Created together with the activity, so it binds to the main thread's looper and its work
        // runs on the UI thread; 16 ends recording at the time limit, and 17 refreshes the counted
        // seconds and the volume image.
        Handler handler  = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 16:
                        if (RECODE_STATE == RECORD_ING) {
                            // Same steps as stop, repeated here because the time limit ends a
                            // recording without a finger lift.
                            RECODE_STATE = RECODE_ED;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            mp3Recorder.stop();
                            voiceValue = 0.0;
                        }
                        break;
                    case 17:
                        result = (int)recodeTime;
                        setDialogImage();
                        break;
                    default :
                        break;
                }
            }
        };
    };

    void setDialogImage() {

        // Maps the sampled volume to seven images in rising bands: under 200, then up to 400, 600,
        // 800, 1100, 1500 and 2000.
        if (voiceValue < 200.0) {
            dialog_image.setImageResource(R.mipmap.yin1);
        }
        else if (voiceValue > 200.0 && voiceValue < 400) {
            dialog_image.setImageResource(R.mipmap.yin2);
        }
        else if (voiceValue > 400.0 && voiceValue < 600) {
            dialog_image.setImageResource(R.mipmap.yin3);
        }
        else if (voiceValue > 600.0 && voiceValue < 800) {
            dialog_image.setImageResource(R.mipmap.yin4);
        }
        else if (voiceValue > 800.0 && voiceValue < 1100) {
            dialog_image.setImageResource(R.mipmap.yin5);
        }
        else if (voiceValue > 1100.0 && voiceValue < 1500) {
            dialog_image.setImageResource(R.mipmap.yin6);
        }
        else if (voiceValue > 1500.0 && voiceValue < 2000) {
            dialog_image.setImageResource(R.mipmap.yin7);
        }
    }

    public void stop(){
        System.out.println("结束录音");
        // Acts only while recording; changing the state first also ends the timer thread's loop.
        if(RECODE_STATE==RECORD_ING){
            RECODE_STATE = RECODE_ED;
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }


            mp3Recorder.stop();
            voiceValue = 0.0;

        }
    }


    public static void stopplay(){
        System.out.println("tingzhi");
        // Releases the static preview player and clears it, so the next replay creates a new one.
        if(media!=null){
            media.release();
            media = null;
        }
    }

    /**
     * 弹出试听框
     */
    public void tishi(Context mcontext){

        // Shows a dialog to replay the clip before sending it; Send posts it as voice feedback
        // with result as the duration plus the recorded file, and Cancel only closes the dialog.
        LayoutInflater mInflater = LayoutInflater.from(mcontext);

        //设置View
        View view = mInflater.inflate(R.layout.yijianfankuitishi,null);
        final ImageView chongting = (ImageView) view.findViewById(R.id.imageView1);

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Timber.d("!!!!!!!!!"+result);
                toupContent(true,result+"","",file);
            }
        });

        AlertDialog dialog = builder.create();
        //需要添加
        dialog.setView(view,0,0,0,0);
        dialog.show();
        chongting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap while idle plays the recorded file from the start; a tap while the flag
                // says playing stops it.
                chongting.setImageResource(R.mipmap.chongting2);
                if(!playState){
                    // A new player is created for each replay, since the completion listener
                    // releases the previous one.
                    media = new MediaPlayer();

                    file = new File(Environment.getExternalStorageDirectory(), "myvoice/"+"voice.mp3");
                    try {
                        media.setDataSource(file.getAbsolutePath()); //录音文件保存的路径
                        media.prepare();
                        media.start();
                        playState = true;
                        // When playback ends, the flag is cleared, the player released, and the
                        // icon and its clickability restored for another replay.
                        media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {    //对播放完成后的操作
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if(playState){
                                    playState = false;
                                }
                                System.out.println(2);
                                Log.d("done", "完成播放");



                                stopplay();
                                chongting.setImageResource(R.mipmap.chongting);
                                chongting.setClickable(true);
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    if(media.isPlaying()){
                        media.stop();
                        playState = false;
                    }
                    else playState = false;
                }
                // Disables the icon after every tap; the completion listener turns it back on.
                chongting.setClickable(false);
            }
        });
    }
}
