/*
 * Binds video items into the item_zhuangtipeixun row. It rebuilds a row of keyword tags from a
 * comma-separated string, fills the title, counts and duration, shows or hides the price, and
 * loads the cover image with Glide. BaseQuickAdapter calls convert once per bound row, and rows
 * are recycled, so every per-item view is reset here.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.commonlib.utils.Timber;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.ShipinBeans;

import java.util.List;

public class ShipinAdapter extends BaseQuickAdapter<ShipinBeans.DataBean> {
    public ShipinAdapter(List<ShipinBeans.DataBean> data) {
        super(R.layout.item_zhuangtipeixun, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShipinBeans.DataBean shipinBeans) {
        baseViewHolder.setVisible(R.id.relatop, false);
        baseViewHolder.setVisible(R.id.lltop, false);
        // A recycled row still holds the tags of the item it showed before.
        ((LinearLayout) baseViewHolder.getView(R.id.llsphere)).removeAllViews();
        if (shipinBeans.getNvc_keywords() != null) {
            String sphare = shipinBeans.getNvc_keywords();
            // split drops trailing empty strings, so "a,b," gives two tags. An empty string still
            // gives one empty tag.
            String[] split = sphare.split(",");
            LinearLayout viewById = baseViewHolder.getView(R.id.llsphere);
            // After the removeAllViews above this check always passes, so tags are rebuilt on each
            // bind.
            if (viewById.getChildCount() == 0) {
                for (String s : split) {
                    View view = View.inflate(mContext, R.layout.view_shipintag, null);
                    TextView viewById1 = (TextView) view.findViewById(R.id.texttag);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The 20-pixel left margin spaces consecutive tags in the row.
                    layoutParams.setMargins(20,0,0,0);
                    viewById1.setLayoutParams(layoutParams);
                    viewById1.setText(s);
                    viewById.addView(viewById1);
                }
            }
        }
        baseViewHolder.setText(R.id.texttitle, String.valueOf(shipinBeans.getNvc_title()))
                .setText(R.id.textzan, String.valueOf(shipinBeans.getI_praise_count()))
                .setText(R.id.textcontent, String.valueOf(shipinBeans.getI_interact_count()))
                .setText(R.id.texttime, shipinBeans.getNvc_video_during())
                .setBackgroundRes(R.id.texttime, R.drawable.text_time);
        TextView textshipinmoney = baseViewHolder.getView(R.id.textshipinmoney);
        // Like the other adapters, only the exact text "0.00" counts as free. In that case the
        // price view is GONE, so it takes no space.
        if ("0.00".equals(shipinBeans.getD_money())) {
            textshipinmoney.setVisibility(View.GONE);
        } else {
            textshipinmoney.setVisibility(View.VISIBLE);
            textshipinmoney.setText(shipinBeans.getD_money()+"元");
        }
        Timber.d(shipinBeans.getNvc_image());
        ImageView imageView = baseViewHolder.getView(R.id.imgshipin);
        // Loading with the application context decouples the request from the activity's
        // lifecycle. override(700, 360) with centerCrop decodes the cover at that fixed size and
        // crops it to fill.
        Glide.with(mContext.getApplicationContext())
                .load(shipinBeans.getNvc_image())
                .override(700, 360)
                .centerCrop()
                .into(imageView);
    }
}
