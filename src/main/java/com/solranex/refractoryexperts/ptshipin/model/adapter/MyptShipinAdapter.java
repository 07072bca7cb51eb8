/*
 * Binds each PtmyShipinBeans.DataBean to an item_mypeixun row. Its comma-separated keywords become
 * tag views, the title, counts, times and price go into text fields, and the image is loaded
 * through Glide. BaseQuickAdapter calls convert each time it binds a row, including recycled rows,
 * so every view is set again on every call.
 */
package com.solranex.refractoryexperts.ptshipin.model.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.ptshipin.model.entity.PtmyShipinBeans;

import java.util.List;

public class MyptShipinAdapter extends BaseQuickAdapter<PtmyShipinBeans.DataBean> {
    public MyptShipinAdapter(List<PtmyShipinBeans.DataBean> data) {
        super(R.layout.item_mypeixun, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PtmyShipinBeans.DataBean item) {
        // A recycled row drops the tags of the item it showed before.
        ((LinearLayout) holder.getView(R.id.llsphere)).removeAllViews();
        if(item.getNvc_keywords()!=null) {
            // For example, "a,b" gives two tags. An empty string gives one empty tag, and a
            // trailing comma adds nothing because split drops trailing empty strings.
            String[] strings = item.getNvc_keywords().split(",");
            final LinearLayout ll = holder.getView(R.id.llsphere);
            if (ll.getChildCount() == 0) {
                for (String s : strings) {
                    View v = View.inflate(mContext, R.layout.view_zhuanjiatag, null);
                    TextView textzhuanjia = (TextView) v.findViewById(R.id.texttag);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Each tag gets fresh wrap-content params with a 20 px left margin that spaces
                    // it from the view before it.
                    layoutParams.setMargins(20, 0, 0, 0);
                    textzhuanjia.setLayoutParams(layoutParams);
                    textzhuanjia.setText(s);
                    ll.addView(textzhuanjia);
                }
            }
        }
        // The price is shown with 元 appended, so a value of 12.5 becomes "12.5元".
        holder.setText(R.id.texttitle,String.valueOf(item.getNvc_title()))
                .setText(R.id.textzan,String.valueOf(item.i_view_count))
                .setText(R.id.textcontent,String.valueOf(item.getI_interact_count()))
                .setText(R.id.texttime,item.getDt_pay_time())
                .setText(R.id.texttimelong,item.getNvc_video_during())
                .setText(R.id.textmoney,item.getD_money()+"元");
        ImageView img =holder.getView(R.id.imgshipin);
        // Loading through the application context ties the request to the application's lifetime
        // rather than an activity's. The image is resized to 700×360 px with a center crop.
        Glide.with(mContext.getApplicationContext()).load(item.getNvc_image()).override(700,360).centerCrop().into(img);
    }
}
