/*
 * Binds a mixed list of search or home-page rows, of four item types, into a sectioned
 * RecyclerView list. The base adapter calls convert once per row. convert first decides whether
 * the row opens a new section by comparing its type with the row before it. If so, it shows the
 * section header and wires its "more" link to the matching screen. It then fills the row's own
 * views from its type-specific SOERBeans fields. When the adapter is built with gostate true,
 * those header clicks also post a sticky EventBus event carrying the search keyword for the opened
 * screen to read.
 */
package com.solranex.refractoryexperts.main.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.JianJieActivity;
import com.solranex.refractoryexperts.LunTanActivity;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.StickySearchWordKeyEvent;
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity;
import com.solranex.refractoryexperts.main.model.entity.SOERBeans;
import com.solranex.refractoryexperts.util.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainAdapter extends BaseMultiItemQuickAdapter<SOERBeans> {
    /**
     * The same list handed to the base adapter, read by position so each row can be compared with
     * its predecessor.
     */
    List<SOERBeans> mdata;
    /**
     * When true, the header "more" links also publish the keyword as a sticky search event.
     */
    private boolean gostate = false;
    private String keyword;

    /**
     * Registers one layout per item type, so each type must be one of these four codes to get a
     * view.
     */
    public MainAdapter(List<SOERBeans> data) {
        super(data);
        mdata = data;
        addItemType(SOERBeans.ZJLT, R.layout.item_zhuanjialuntan);
        addItemType(SOERBeans.ZJJJ, R.layout.item_zhuanjiajianjie);
        addItemType(SOERBeans.ZJZX, R.layout.item_zhuanjiazixun);
        addItemType(SOERBeans.ZTPX, R.layout.item_zhuangtipeixunshou);

    }

    /**
     * Variant that carries search state; keyword is only read when gostate is true.
     */
    public MainAdapter(List<SOERBeans> data, boolean gostate, String keyword) {
        this(data);
        this.keyword = keyword;
        this.gostate = gostate;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SOERBeans item) {
        // A header is shown on the first row and wherever the type changes, so rows of one type
        // must be contiguous to share one header: types [1,1,2,2] give headers at positions 0 and
        // 2 only. The list index is taken to equal the adapter position, so the adapter must have
        // no extra rows in front of the data.
        if (holder.getPosition() == 0 || mdata.get(holder.getPosition()).getItemType() != mdata.get(holder.getPosition() - 1).getItemType()) {
            holder.setVisible(R.id.lltop, true);
            holder.setVisible(R.id.relatop, true);
            holder.setOnClickListener(R.id.textmore, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each section maps to its own destination: ZJJJ, ZJZX and ZTPX open
                    // JianJieActivity with a "position" extra of 1, 2 and 3, and ZJLT opens
                    // LunTanActivity.
                    switch (item.getItemType()) {
                        case SOERBeans.ZJJJ:
                            if (gostate) {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 1));
                                // The event is posted after startActivity yet still reaches the
                                // new screen, because EventBus keeps sticky events and delivers
                                // them to subscribers that register later.
                                EventBus.getDefault().postSticky(new StickySearchWordKeyEvent(keyword, "专家见解"));
                            } else {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 1));
                            }
                            break;
                        // The forum section opens the same screen in both branches and posts no
                        // search event.
                        case SOERBeans.ZJLT:
                            if (gostate) {
                                mContext.startActivity(new Intent(mContext, LunTanActivity.class));
                            } else {
                                mContext.startActivity(new Intent(mContext, LunTanActivity.class));

                            }
                            break;
                        case SOERBeans.ZJZX:
                            if (gostate) {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 2));
                                EventBus.getDefault().postSticky(new StickySearchWordKeyEvent(keyword, "专家咨询"));
                            } else {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 2));

                            }
                            break;
                        case SOERBeans.ZTPX:
                            if (gostate) {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 3));
                                EventBus.getDefault().postSticky(new StickySearchWordKeyEvent(keyword, "专家培训"));
                            } else {
                                mContext.startActivity(new Intent(mContext, JianJieActivity.class).putExtra("position", 3));

                            }
                            break;
                    }

                }
            });
        } else {
            // Hiding both header views on non-first rows matters because rows are recycled: a view
            // that last showed a header would otherwise keep showing it.
            holder.setVisible(R.id.relatop, false);
            holder.setVisible(R.id.lltop, false);
        }
        LinearLayout lltop = holder.getView(R.id.lltop);
        // Logs whether the header ended up visible after the branch above.
        LogUtil.e("===" + (lltop.getVisibility() == View.VISIBLE ? true : false));
        switch (item.getItemType()) {
            case SOERBeans.ZTPX://专题培训
                String nvc_keywords = item.getNvc_keywords();
                holder.setText(R.id.texttitle, String.valueOf(item.getNvc_title()));

                // The view and interaction counts are converted to strings, so setText takes them
                // as text and not as resource ids; texttime gets the duration already reformatted
                // by getNvc_video_during.
                holder.setText(R.id.textzan, String.valueOf(item.getI_view_count()))
                        .setText(R.id.textcontent, String.valueOf(item.getI_interact_count()))
                        .setText(R.id.texttime, item.getNvc_video_during());


                TextView money1 = (TextView) holder.getView(R.id.tv_money);
                // getD_money turns ".00" into "0.00", so that value is hidden too; a null price
                // comes back as "" and is shown as empty text. This branch uses GONE and so frees
                // the space, while the ZJJJ branch uses INVISIBLE and keeps it.
                if ("0.00".equals(item.getD_money())) {
                    money1.setVisibility(View.GONE);
                } else {
                    money1.setVisibility(View.VISIBLE);
                    money1.setText(item.getD_money());
                }

                ImageView imgshipin = holder.getView(R.id.imgshipin);
                // The application context ties this load to the app's lifetime rather than the
                // hosting screen's.
                Glide.with(mContext.getApplicationContext())
                        .load(item.getImg())
                        .centerCrop()
                        .into(imgshipin);
                Timber.d(item.getImg());

                break;
            case SOERBeans.ZJJJ://专家简介

                // Appending "" turns a null title into the text "null"; the int counts become
                // plain digits.
                holder.setText(R.id.texttitle, item.getNvc_title() + "")
                        .setText(R.id.tv_scan1, item.getI_view() + "")
                        .setText(R.id.textloudount, item.getI_comment() + "");

                TextView money = (TextView) holder.getView(R.id.tv_money);
                if ("0.00".equals(item.getD_money())) {
                    money.setVisibility(View.INVISIBLE);
                } else {
                    money.setVisibility(View.VISIBLE);
                    money.setText(item.getD_money());
                }
                break;
            case SOERBeans.ZJZX://专家
                // getSchool and getTitle already return "" for null, but a null name still shows
                // as "null".
                holder.setText(R.id.texttag, item.getName() + "")
                        .setText(R.id.textschool, item.getSchool() + "")
                        .setText(R.id.textzhicheng, item.getTitle() + "")
                        .setOnClickListener(R.id.textzixun, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The expert's uid travels under the "eid" key as an int, and eid
                                // travels under "exid" as a string.
                                mContext.startActivity(new Intent(mContext, PtZixunActivity.class).putExtra("eid", item.getUid()).putExtra("exid", item.getEid() + ""));
                            }
                        });
                ImageView imglogo = holder.getView(R.id.imglogo);

                // getHead fails on a null head, so every expert row needs one; a failed load shows
                // the rounded placeholder drawable.
                Glide.with(mContext)
                        .load(item.getHead())
                        .error(R.drawable.corners_rd)
                        .into(imglogo);
                // A null sphere adds no tags. A trailing comma yields no extra empty tag, because
                // split() drops trailing empty strings. A recycled row still holds the tags of the
                // expert it showed before, so they go first.
                ((LinearLayout) holder.getView(R.id.llsphere)).removeAllViews();
                if (item.getSphere() != null) {
                    String[] sphere = item.getSphere().split(",");
                    LinearLayout llsphere = holder.getView(R.id.llsphere);
                    // The container was emptied above, so binding the same row again does not
                    // append a second set.
                    if (llsphere.getChildCount() == 0) {
                        int size = sphere.length;
                        for (int q = 0; q < size; q++) {
                            // Each tag is inflated fresh and its TextView added to the row with
                            // wrap-content size.
                            View inflate = View.inflate(mContext, R.layout.view_zhuanjiatag, null);
                            TextView texttag = (TextView) inflate.findViewById(R.id.texttag);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The 20-pixel left margin spaces the tags apart; setMargins takes
                            // pixels, not density-independent units.
                            layoutParams.setMargins(20, 0, 0, 0);
                            texttag.setLayoutParams(layoutParams);
                            texttag.setText(sphere[q]);
                            llsphere.addView(texttag);
                        }
                    }

                }
                break;
            case SOERBeans.ZJLT://专家论坛
                // Viewcount and reply are strings in the bean, so they are bound as text directly.
                holder.setText(R.id.texttitle, item.getTitle() + "")
                        .setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_scan, item.getViewcount())
                        .setText(R.id.textloudount, item.getReply());

                ImageView iv_head = holder.getView(R.id.iv_head);

                // A failed avatar load falls back to the admin image.
                Glide.with(mContext)
                        .load(item.getHead())
                        .error(R.mipmap.admin)
                        .into(iv_head);
                break;
        }
    }

}
