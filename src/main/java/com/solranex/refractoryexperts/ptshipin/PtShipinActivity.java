/*
 * Shows one video's detail. onCreate reads the intent extras, picks the user info and calls
 * getDetail. getDetail asks PtShipinModel for the detail and, on success, fills the counts, tags,
 * player source, tabs and PayView. The same getDetail runs again whenever payState receives state
 * 1 or 2, so steps that must not repeat (building the adapter, adding tags) check for earlier work
 * first. The id field is shared by loading, sharing and payment, and each successful load
 * overwrites it with the server's tid.
 */
package com.solranex.refractoryexperts.ptshipin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.solranex.commonlib.uislister.OtherListener;
import com.solranex.commonlib.utils.Timber;
import com.solranex.commonlib.view.BackTitle;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;
import com.solranex.refractoryexperts.pay.PayStateEvent;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinDetailBack;
import com.solranex.refractoryexperts.ptshipin.model.PtShipinModel;
import com.solranex.refractoryexperts.ptshipin.model.adapter.MyPtShipinFragmentAdapter;
import com.solranex.refractoryexperts.ptshipin.model.entity.ShipinDetailBeans;
import com.solranex.refractoryexperts.uis.PayView;
import com.solranex.refractoryexperts.uis.ZhuantipeixunViewpage;
import com.solranex.refractoryexperts.util.LogUtil;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Video detail screen. It shows the player, view and interaction counts, keyword tags and the
 * PayView bar. The detail is reloaded when a payment is posted: state 1 (Alipay) or 2 (WeChat,
 * training).
 */
public class PtShipinActivity extends AppCompatActivity {

    private RelativeLayout activityPtShipin;
    private BackTitle backtitle;
    private FrameLayout fl;
    private JCVideoPlayerStandard video;
    private TextView textzudang;
    private LinearLayout lltags;
    private TextView textzan;
    private TextView textcontent;
    private PayView pv;
    private TabLayout tablayout;
    private ZhuantipeixunViewpage viewpager;
    private MyPtShipinFragmentAdapter adapter;
    private String sharedtitle = "";
    /**
     * Starts as the "id" extra and is replaced by the loaded tid; showShare and pv.setValue read
     * it.
     */
    private int id;
    /**
     * Compared with the detail's i_e_identifier to hide PayView when the viewer is the same
     * expert.
     */
    private UserInfoBeans.DataBean mInfo;
    /**
     * The list item passed as "item"; when present, its tid is used in place of the id extra.
     */
    private ShipinBeans.DataBean bean;
    /**
     * Role from the "juese" extra; a value of 1 hides PayView.
     */
    private int juese=0;

    private void assignViews() {
        activityPtShipin = (RelativeLayout) findViewById(R.id.activity_pt_shipin);
        backtitle = (BackTitle) findViewById(R.id.backtitle);
        fl = (FrameLayout) findViewById(R.id.fl);
        video = (JCVideoPlayerStandard) findViewById(R.id.video);
        textzudang = (TextView) findViewById(R.id.textzudang);
        lltags = (LinearLayout) findViewById(R.id.lltags);
        textzan = (TextView) findViewById(R.id.textzan);
        textcontent = (TextView) findViewById(R.id.textcontent);
        pv = (PayView) findViewById(R.id.pv);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ZhuantipeixunViewpage) findViewById(R.id.viewpager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_shipin);
        // Registration comes before getDetail so payState events are received, and onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        assignViews();
        bean = (ShipinBeans.DataBean) getIntent().getSerializableExtra("item");
        id = getIntent().getIntExtra("id", 0);
        juese = getIntent().getIntExtra("juese", 0);

        backtitle.setOtherListener(new OtherListener() {
            @Override
            public void onClick() {
                showShare(id);
            }
        });
        // Uses the cached BaseApplication.infodetails when set and otherwise loads the stored user
        // info.
        if (BaseApplication.infodetails == null) {
            mInfo = BaseApplication.getUserInfo(this);
        } else {
            mInfo = BaseApplication.infodetails;
        }

        //初始化视频播放以及页面视图打赏情况
        {
            // These are static flags, so they switch off the action and tool bars for every
            // JCVideoPlayer, not just this one.
            JCVideoPlayer.ACTION_BAR_EXIST = false;
            JCVideoPlayer.TOOL_BAR_EXIST = false;
            // The player gets a base URL and empty title first; a successful detail load calls
            // setUp again with the full video path and title.
            video.setUp("http://video-cdn.example/", 0, "");
            if(juese==1){
                pv.setVisibility(View.GONE);

            }
            getDetail();
            // Counts from the list item show at once and are replaced when the detail arrives.
            if(bean!=null){
                textzan.setText(""+bean.getI_view_count());
                textcontent.setText(""+bean.getI_interact_count());
            }

        }
    }

    @Override
    public void onBackPressed() {
        // When the player reports it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen stops and releases every player.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 向服务器发送请求服务
     */
    private void getDetail() {
        // A new model is created for each request, including reloads after payment.
        PtShipinModel model = new PtShipinModel();
        model.getShipinDetail(bean == null ? id : bean.getTid(), new PtShipinDetailBack() {
            @Override
            public void onSuccess(ShipinDetailBeans bean) {
                LogUtil.e(new Gson().toJson(bean));

                // Only errorCode 0 changes the screen; other codes and onFail leave it as it was.
                if (bean.getErrorCode() == 0) {
                    ShipinDetailBeans.DataBeanOut shipinBean = bean.getData();

                    // The adapter and tab setup happen only on the first successful load, so
                    // reloads after payment reuse the existing tabs; null or empty content is
                    // passed as "".
                    if (adapter == null) {
                        adapter = new MyPtShipinFragmentAdapter(getSupportFragmentManager(), PtShipinActivity.this, TextUtils.isEmpty(shipinBean.getData().getNvc_content()) ? "" : shipinBean.getData().getNvc_content(),
                                (PtShipinActivity.this.bean == null ? PtShipinActivity.this.id : PtShipinActivity.this.bean.getTid()) + "");
                        viewpager.setAdapter(adapter);
                        tablayout.setupWithViewPager(viewpager);
                    }
                    {
                        textzan.setText(shipinBean.getData().getI_view_count() + "");
                        textcontent.setText(shipinBean.getData().getI_interact_count() + "");
                        sharedtitle = shipinBean.getData().getNvc_title();

                        // The liked icon is set only when agree is 1 and is never cleared on a
                        // later load.
                        if (shipinBean.getAgree() == 1) {//已点赞
                            Drawable drawable = getResources().getDrawable(R.mipmap.ydianzan);
                            /// 这一步必须要做,否则不会显示.  
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textzan.setCompoundDrawables(drawable, null, null, null);
                        }

                        if (shipinBean.getData().getNvc_keywords() != null) {
                            // Keywords are split on commas, so "a,b" gives two tags; the
                            // child-count check stops reloads from adding them twice.
                            String[] datas = shipinBean.getData().getNvc_keywords().split(",");
                            if (lltags.getChildCount() == 0) {
                                for (String data : datas) {
                                    View taglayout = View.inflate(PtShipinActivity.this, R.layout.view_zhuanjiatag, null);
                                    TextView texttag = (TextView) taglayout.findViewById(R.id.texttag);
                                    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    localLayoutParams.setMargins(20, 0, 0, 0);
                                    texttag.setLayoutParams(localLayoutParams);
                                    texttag.setText(data);
                                    lltags.addView(texttag);
                                }
                            }
                        }

                        // Later sharing and payment use the tid returned by the server.
                        id = shipinBean.getData().getTid();
                        Timber.d("http://api.expert-app.example/" + shipinBean.getData().getNvc_video());
                        video.setUp("http://api.expert-app.example/" + shipinBean.getData().getNvc_video(), 0, shipinBean.getData().getNvc_title());
                    }
                    //设置显示
                    if (juese==1 ||(mInfo != null && shipinBean.getData().getI_e_identifier() == mInfo.getI_e_identifier())) {//同一个人
                        pv.setVisibility(View.GONE);

                    } else {
                        // PayView is also hidden when type is 1 or the price text is exactly
                        // "0.00"; a price such as "0" does not match and keeps the bar.
                        if (bean.getErrorCode() == 0 && ("1".equals("" + shipinBean.getType()) || TextUtils.equals("0.00", shipinBean.getData().getD_money()))) {//不显示打赏条
                            pv.setVisibility(View.GONE);
                        } else {//设置标签页及组队按钮

                            // Each tab gets the adapter's custom view, with its index stored as
                            // the tag; tab 0 starts in the primary color as the default selection.
                            for (int i = 0; i < tablayout.getTabCount(); i++) {
                                TabLayout.Tab tabAt = tablayout.getTabAt(i);

                                if (tabAt != null) {
                                    tabAt.setCustomView(adapter.getTabView(i));
                                    if (tabAt.getCustomView() != null) {
                                        TextView tabView = (TextView) tabAt.getCustomView();
                                        if (i == 0) {//设置默认选择项的选中之后的字体颜色
                                            tabView.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        }
                                        tabView.setTag(i);
                                        tabView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        });
                                    }
                                }
                            }

                            //组队学习
                            findViewById(R.id.textzudang).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }


                    {
                        // Glide uses the application context for the thumbnail, so the request is
                        // not bound to this activity's lifecycle.
                        Glide.with(getApplicationContext()).load(shipinBean.getData().getNvc_image()).into(video.thumbImageView);
                        pv.setMoneyNumber(shipinBean.getData().getD_money());
                        // d_money is parsed as a double, so null throws NullPointerException and
                        // non-numeric text throws NumberFormatException; the id passed is the tid
                        // just loaded.
                        pv.setValue(shipinBean.getData().getNvc_title(), Double.parseDouble(shipinBean.getData().getD_money()), id, 2);
                    }
                }
            }

            @Override
            public void onFail(int type) {

            }
        });
    }

    //支付状态发生改变，重新调用网络请求页面重新配置
    @Subscribe
    public void payState(PayStateEvent event) {
        // Alipay posts 1; WeChat posts the order type, 2 for training. Other states are ignored.
        if (event.getState() == 1 || event.getState() == 2) {
            getDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering ends payState delivery, which would otherwise keep reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    //分享
    private void showShare(int id) {
        // The link uses the id at click time, which is the loaded tid once any detail load has
        // succeeded.
        String message = "http://api.expert-app.example/expertapp/TrainDetail?infoId=" + id;
        // The SDK is initialized before each share, ahead of building OnekeyShare.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("耐材专家");
        oks.setTitleUrl(message);
        // The text stays "" until a detail load succeeds and sets sharedtitle.
        oks.setText(sharedtitle);
        oks.setImageUrl("http://api.expert-app.example/content/expertapp/images/icon512.png");
        oks.setUrl(message);
        oks.setSiteUrl(message);

        // 启动分享GUI
        oks.show(this);
    }


}
