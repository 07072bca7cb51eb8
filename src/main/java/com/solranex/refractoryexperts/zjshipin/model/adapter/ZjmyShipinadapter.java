/*
 * Binds each training-video list row: it shows edit and delete actions unless the item's state is
 * 1, rebuilds the keyword tag strip, computes the displayed income as unit price times order
 * count, and loads the cover image. Delete runs through ZjShipinModel.delTrain and, on a zero
 * error code, posts UpShipinListEvent so a subscribed screen can reload the list; edit opens
 * UploadShipinActivity with the train id.
 */
package com.solranex.refractoryexperts.zjshipin.model.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.util.CustomToast;
import com.solranex.refractoryexperts.zjshipin.UploadShipinActivity;
import com.solranex.refractoryexperts.zjshipin.model.ZjMyshipinBack;
import com.solranex.refractoryexperts.zjshipin.model.ZjShipinModel;
import com.solranex.refractoryexperts.zjshipin.model.entity.UpShipinListEvent;
import com.solranex.refractoryexperts.zjshipin.model.entity.ZjMyshipinBeans;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZjmyShipinadapter extends BaseQuickAdapter<ZjMyshipinBeans.DataBean> {
    public ZjmyShipinadapter(List<ZjMyshipinBeans.DataBean> data) {
        super(R.layout.item_zjmyshipin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZjMyshipinBeans.DataBean item) {
        // State 1 hides both actions; the else branch re-binds both listeners on every bind, so a
        // visible action always refers to the current item even in a recycled row.
        if (item.getI_state() == 1) {
            helper.setVisible(R.id.textdele, false).setVisible(R.id.textbianji, false);
        } else {
            helper.setVisible(R.id.textdele, true).setVisible(R.id.textbianji,true)
                    .setOnClickListener(R.id.textbianji, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the train identifier under the "id" extra key.
                            mContext.startActivity(new Intent(mContext, UploadShipinActivity.class)
                                    .putExtra("id", item.getI_train_identifier()));
                        }
                    }).setOnClickListener(R.id.textdele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new model per click re-reads the cached user record; success with error
                    // code 0 triggers the refresh event, a nonzero code shows the server's
                    // message, and any HTTP or network failure shows the generic server_fail
                    // string.
                    new ZjShipinModel().delTrain(item.getI_train_identifier(), new ZjMyshipinBack() {
                        @Override
                        public void onSuccess(ZjMyshipinBeans zjMyshipinBeans) {
                            if (zjMyshipinBeans.getErrorCode()==0){
                                EventBus.getDefault().post(new UpShipinListEvent());
                            }else{
                                CustomToast.showToast(zjMyshipinBeans.getMsg());
                            }
                        }

                        @Override
                        public void onFail(int code) {
                            CustomToast.showToast(mContext.getString(R.string.server_fail));
                        }
                    });
                }
            });
        }
        // A recycled row drops the tags of the item it showed before.
        ((LinearLayout) helper.getView(R.id.llsphere)).removeAllViews();
        if (item.getNvc_keywords() != null) {
            // split drops trailing empty pieces, so "a,b," gives two tags, but an empty keyword
            // string still gives one empty tag; a null keyword field leaves the strip empty.
            String[] keys = item.getNvc_keywords().split(",");
            LinearLayout ll = (LinearLayout) helper.getView(R.id.llsphere);
            if (ll.getChildCount() == 0) {
                for (String s : keys) {
                    View view = View.inflate(mContext, R.layout.view_zhuanjiatag, null);
                    TextView textView = (TextView) view.findViewById(R.id.texttag);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the 20 px left gap between tags does not scale
                    // with screen density.
                    linearParams.setMargins(20, 0, 0, 0);
                    textView.setLayoutParams(linearParams);
                    textView.setText(s);
                    ll.addView(textView);
                }
            }
        }
        String money;
        // d_money must be a non-null numeric string, or parseDouble throws and the row fails to
        // bind; the zero case prints "0" rather than "0.0", while for example "2.5" with 4 orders
        // gives 10.0 and shows "10.0元".
        if (Double.parseDouble(item.getD_money()) == 0 || item.getI_order_count() == 0) {
            money = "0";
        } else {
            money = String.valueOf(Double.parseDouble(item.getD_money()) * item.getI_order_count());
        }
        helper.setText(R.id.texttitle, String.valueOf(item.getNvc_title()))
                .setText(R.id.textzan, item.getI_view_count())
                .setText(R.id.textcontent, String.valueOf(item.getI_interact_count()))
                .setText(R.id.texttimelong, String.valueOf(item.getNvc_video_during()))
                .setText(R.id.textshoru, money+"元");
        ImageView imageView = (ImageView) helper.getView(R.id.imgshipin);
        // The application context keeps the load from being tied to the hosting screen's
        // lifecycle; the image is resized to 700 by 360 and center-cropped to fill the view.
        Glide.with(mContext.getApplicationContext()).load(item.getNvc_image()).override(700, 360).centerCrop().
                into(imageView);
    }
}
