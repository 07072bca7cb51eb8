/*
 * Binds a multi-type list of account-page rows: a profile header, an income summary, two sets of
 * feature entries and plain titled rows with icons. The constructor maps each item type to its
 * layout and reads the cached user info once from ACache under the key "info". Most click handlers
 * in convert test that field, and when it is null they send the user to LoginInActivity instead of
 * the target screen. The income row and the expert feature row start WodeModel requests while they
 * are being bound, and the success callbacks write the results into that row's view holder. The
 * failure callbacks are empty, so a failed load leaves the layout's existing text in place.
 */
package com.solranex.refractoryexperts.wode.modle.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.commonlib.utils.ACache;
import com.solranex.commonlib.view.CircleImageView;
import com.solranex.refractoryexperts.PtWodeLuntanActivity;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseApplication;
import com.solranex.refractoryexperts.basicinformation.BasicInformationActivity;
import com.solranex.refractoryexperts.bean.UserInfoBeans;
import com.solranex.refractoryexperts.login.LoginInActivity;
import com.solranex.refractoryexperts.payhistory.PayHistoryActivity;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunActivity;
import com.solranex.refractoryexperts.ptshipin.PtMyPeixunActivity;
import com.solranex.refractoryexperts.util.LogUtil;
import com.solranex.refractoryexperts.wode.modle.EpNumBack;
import com.solranex.refractoryexperts.wode.modle.MoneyBack;
import com.solranex.refractoryexperts.wode.modle.WodeModel;
import com.solranex.refractoryexperts.wode.modle.entity.EpNumBeans;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;
import com.solranex.refractoryexperts.wode.modle.entity.WodeBeans;
import com.solranex.refractoryexperts.zjjianjie.MyJianjieActivity;
import com.solranex.refractoryexperts.zjmyzixun.MyzixunActivity;
import com.solranex.refractoryexperts.zjshipin.WodePeixunActivity;
import com.solranex.refractoryexperts.zjzong.ZjZongshouruActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WodeAdapter extends BaseMultiItemQuickAdapter<WodeBeans> {

    /**
     * Cached user data. Null is treated as logged out by the header and by the gated entries. It
     * is assigned only in the constructor, so a login made after this adapter is built is not seen
     * by this instance.
     */
    private UserInfoBeans.DataBean info;
    private ACache aCache;

    /**
     * Registers a layout for each of the five WodeBeans item types before any row is bound, then
     * loads the cached user info.
     */
    public WodeAdapter(List<WodeBeans> data) {
        super(data);
        addItemType(WodeBeans.HEADLOGO, R.layout.item_pthead);
        addItemType(WodeBeans.REVENE, R.layout.item_moneny);
        addItemType(WodeBeans.PTGONGNENG, R.layout.item_ptwodegongneng);
        addItemType(WodeBeans.ZJGONGNENG, R.layout.item_zjwodegongneng);
        addItemType(WodeBeans.OTHER, R.layout.item_qt);
        aCache = ACache.get(BaseApplication.instance);
        // The cast assumes the object stored under "info" is a UserInfoBeans.DataBean. If the
        // lookup yields null, every gated tap opens the login screen.
        info = (UserInfoBeans.DataBean) aCache.getAsObject("info");
    }

    /**
     * Runs each time a row is bound. The item type selects the branch, so the REVENE and
     * ZJGONGNENG rows send their network requests again on every rebind.
     */
    @Override
    protected void convert(BaseViewHolder helper, WodeBeans item) {


        switch (item.getItemType()) {
            case WodeBeans.HEADLOGO:
                CircleImageView imgLogo = helper.getView(R.id.circlelogo);
                TextView txtjbxx =helper.getView(R.id.textjbzl);
                // The avatar tap is checked against info when it happens: with user info it opens
                // BasicInformationActivity, and without it opens LoginInActivity.
                imgLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到基本信息
                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, BasicInformationActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                });
                // Logged in: the name shows the user's name and opens the basic-info screen, and
                // the basic-info link is made visible.
                if (info != null) {
                    //登录后
                    helper.setText(R.id.txtname, info.getNvc_name()).setOnClickListener(R.id.txtname, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到基本信息
                            if(info!=null){
                                mContext.startActivity(new Intent(mContext, BasicInformationActivity.class));
                            }else{
                                mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                            }
                        }
                    });

                    // If the logo URL fails to load, Glide shows R.mipmap.admin instead.
                    Glide.with(mContext).load(info.getNvc_logo()).error(R.mipmap.admin).into(imgLogo);

                    txtjbxx.setVisibility(View.VISIBLE);
                    txtjbxx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, BasicInformationActivity.class));
                        }
                    });

                } else {
                    //没有登陆
                    txtjbxx.setVisibility(View.GONE);

                    helper.setOnClickListener(R.id.txtname, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           if(info==null){
                               mContext.startActivity(new Intent(mContext,LoginInActivity.class));
                           }
                        }
                    });
                }
                break;

            case WodeBeans.REVENE://专家收入
                // getMoney is called with an empty parameter map.
                Map<String, Object> map = new HashMap<>();
                WodeModel modelmoney = new WodeModel();
                modelmoney.getMoney(map, new MoneyBack() {
                    @Override
                    public void onLoadSuccess(final ExpertMoneyBeans beans) {
                        LogUtil.e("========="+new Gson().toJson(beans));
                        // The amount is placed between a fixed label and a trailing "元". For a
                        // total of "120", the string " 收入总额120元" is 9 chars long: a space, 4 label
                        // chars, 3 digits and 1 for "元".
                        SpannableString totalmonney = new SpannableString(" 收入总额" + beans.getData().getTotalMoney()+"元");
                        // The span runs from length-1-amountLength to length-1, which covers only
                        // the digits. In the example it is 9-1-3=5 to 8, so indices 5 to 7 ("120")
                        // turn red and "元" keeps the default color. getTotalMoney must return
                        // non-null text, or length() fails.
                        totalmonney.setSpan(new ForegroundColorSpan(Color.RED), totalmonney.length() - 1 - beans.getData().getTotalMoney().length(), totalmonney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The other three labels add "\n\t" so the amount sits on a second line.
                        // The same span formula still works, because it counts back from the end
                        // of the string.
                        SpannableString jianjiemoney = new SpannableString(" 见解收入\n\t" + beans.getData().getOpinionMoney()+"元");
                        jianjiemoney.setSpan(new ForegroundColorSpan(Color.RED), jianjiemoney.length() - 1 - beans.getData().getOpinionMoney().length(), jianjiemoney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SpannableString zixunmoney = new SpannableString(" 咨询收入\n\t" + beans.getData().getConsultMoney()+"元");
                        zixunmoney.setSpan(new ForegroundColorSpan(Color.RED), zixunmoney.length() - 1 - beans.getData().getConsultMoney().length(), zixunmoney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        SpannableString peixunmoney = new SpannableString(" 培训收入\n\t" + beans.getData().getTrainMoney()+"元");
                        peixunmoney.setSpan(new ForegroundColorSpan(Color.RED), peixunmoney.length() - 1 - beans.getData().getTrainMoney().length(), peixunmoney.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // The four income views are filled in one chained call from the success
                        // callback, using the view holder captured by the anonymous MoneyBack.
                        helper.setText(R.id.texttotalmoney, totalmonney).
                                setText(R.id.textjianjie, jianjiemoney).
                                setText(R.id.textpeixunshouru, peixunmoney).
                                setText(R.id.textzixunshouru, zixunmoney);
                        // The "view details" listener is attached only after a successful load.
                        // Until then, tapping textckmx does nothing from this code.
                        helper.setOnClickListener(R.id.textckmx, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //查看明细
                                mContext.startActivity(new Intent(mContext, ZjZongshouruActivity.class));
                            }
                        });
                    }

                    // onLoadother, onFail and onStopLoad have empty bodies, so those outcomes
                    // change nothing on screen.
                    @Override
                    public void onLoadother(ExpertMoneyBeans beans) {

                    }

                    @Override
                    public void onFail(int code) {

                    }

                    @Override
                    public void onStopLoad() {

                    }
                });
                break;

            // Regular-account entries: all four taps are gated on info and go to LoginInActivity
            // when it is null.
            case WodeBeans.PTGONGNENG://普通账号功能
                helper.setOnClickListener(R.id.textjjsc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, PtWodeLuntanActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                }).setOnClickListener(R.id.textwdzx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, PtZixunActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                }).setOnClickListener(R.id.wdpx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, PtMyPeixunActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                }).setOnClickListener(R.id.wdff, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, PayHistoryActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                });
                break;
            // Expert-account entries reuse the textjjsc, textwdzx and wdpx view ids of the regular
            // layout but open the expert screens instead.
            case WodeBeans.ZJGONGNENG://专家账号功能

                // The forum entry is the only expert entry that checks info before opening its
                // screen.
                helper.setOnClickListener(R.id.textwdlt, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(info!=null){
                            mContext.startActivity(new Intent(mContext, PtWodeLuntanActivity.class));
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginInActivity.class));
                        }
                    }
                });

                // These three entries open their screens without checking info.
                helper.setOnClickListener(R.id.textjjsc, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MyJianjieActivity.class));
                    }
                }).setOnClickListener(R.id.textwdzx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MyzixunActivity.class));
                    }
                }).setOnClickListener(R.id.wdpx, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, WodePeixunActivity.class));
                    }
                });


                // A single params map is shared by all four count requests, and its "type" key is
                // overwritten before each call. The values map to labels as follows: 1 for
                // insights on textjjsc, 2 for consultations on textwdzx, 3 for training on wdpx
                // and 4 for forum on textwdlt.
                Map<String, Object> params = new HashMap<>();
                params.put("type", 1);
                WodeModel modeljianjie = new WodeModel();
                modeljianjie.getEpNum(params, new EpNumBack() {
                    @Override
                    public void onSuccess(EpNumBeans beans) {
                        // The count is appended in parentheses to a fixed label, so a result of 5
                        // shows "我的见解(5)". The layout's default text stays until this succeeds.
                        helper.setText(R.id.textjjsc, "我的见解(" + beans.getData() + ")");
                    }

                    @Override
                    public void onFail(int code) {

                    }

                });

                // Type 2 requests the consultation count, which fills textwdzx.
                params.put("type", 2);
                WodeModel modelzixun = new WodeModel();
                modelzixun.getEpNum(params, new EpNumBack() {
                    @Override
                    public void onSuccess(EpNumBeans beans) {
                        helper.setText(R.id.textwdzx, "我的咨询(" + beans.getData() + ")");
                    }


                    @Override
                    public void onFail(int code) {

                    }

                });

                // Type 3 requests the training count, which fills wdpx.
                params.put("type", 3);
                WodeModel modelpeixun = new WodeModel();
                modelpeixun.getEpNum(params, new EpNumBack() {
                    @Override
                    public void onSuccess(EpNumBeans beans) {
                        helper.setText(R.id.wdpx, "我的培训(" + beans.getData() + ")");
                    }


                    @Override
                    public void onFail(int code) {

                    }

                });

                // Type 4 requests the forum count, which fills textwdlt, the same entry gated on
                // login above.
                params.put("type", 4);
                WodeModel modelluntan = new WodeModel();
                modelluntan.getEpNum(params, new EpNumBack() {
                    @Override
                    public void onSuccess(EpNumBeans beans) {
                        helper.setText(R.id.textwdlt, "我的论坛(" + beans.getData() + ")");
                    }


                    @Override
                    public void onFail(int code) {

                    }

                });

                break;
            // Plain rows take their title and icon resource straight from the item, with no
            // request.
            case WodeBeans.OTHER:
                helper.setText(R.id.texttitle, item.getTitle())
                        .setImageResource(R.id.imgicon, item.getIconID());
                //处理分割线
                if (TextUtils.equals("版本记录",item.getTitle())){
                    helper.setVisible(R.id.line,true);
                }else{
                    helper.setVisible(R.id.line,false);
                }
                break;

            // Any other item type is left unbound here.
            default:
                break;
        }
    }
}
