/*
 * Turns each consultation item into a row of the item_myzixun layout and makes the row's action
 * button open OperatZixunActivity. The type passed at construction is the same for every row, runs
 * 1 to 4 to match the list tab, and sets the button label and whether price and order number show.
 * Name, submit date and content are set for every type; for types 3 and 4 the date in textright is
 * then replaced by the order number.
 */
package com.solranex.refractoryexperts.zjmyzixun.model.adpater;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjmyzixun.OperatZixunActivity;
import com.solranex.refractoryexperts.zjmyzixun.model.entity.MyZixunBeans;

import java.util.List;

public class MyzixunAdapter extends BaseQuickAdapter<MyZixunBeans.DataBean> {
    /**
     * One value for the whole adapter, so every row of a tab gets the same label and the same
     * action.
     */
    private int type;

    public MyzixunAdapter(List<MyZixunBeans.DataBean> data, int type) {
        super(R.layout.item_myzixun, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyZixunBeans.DataBean item) {
        helper.setText(R.id.textname, item.getNvc_name())
                .setText(R.id.textright, item.getDt_submit_time())
                .setText(R.id.textguide, item.getNvc_content());
        // A type outside 1 to 4 sets neither textgongneng nor textleft, leaving whatever the
        // layout holds.
        if (type == 1) {//待定价
            helper.setText(R.id.textgongneng, "定价");
        } else if (type == 2) {//待付款
            // The price comes from getD_money, so a stored ".5" shows as "￥0.5元" and a null price
            // shows as "￥元".
            helper.setText(R.id.textleft, "￥" + item.getD_money() + "元");
            helper.setText(R.id.textgongneng, "调价");
        } else if (type == 3) {//待回复
            helper.setText(R.id.textleft, "￥" + item.getD_money() + "元");
            // This overwrites the submit date set above with the last 13 characters of the order
            // number.
            helper.setText(R.id.textright, "订单号：" + item.getNvc_order_number());
            helper.setText(R.id.textgongneng, "回复");
        } else if (type == 4) {//已回复
            helper.setText(R.id.textleft, "￥" + item.getD_money() + "元");
            helper.setText(R.id.textright, "订单号：" + item.getNvc_order_number());
            helper.setText(R.id.textgongneng, "完善回复");
        }
        helper.setOnTouchListener(R.id.textgongneng, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The "id" extra is the item's cid, because getI_consult_identifier returns cid.
                // Type tells the next screen which action the button stands for.
                // Opens once per tap, on release.
                if (event.getAction() == MotionEvent.ACTION_UP)
                mContext.startActivity(new Intent(mContext, OperatZixunActivity.class)
                        .putExtra("id", item.getI_consult_identifier())
                        .putExtra("type", type));
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                return false;
            }
        });
    }
}
