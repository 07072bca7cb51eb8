/*
 * Binds each consultation entry in a list whose display mode is set by the type given at
 * construction, then wires three actions per row. The action text opens the detail screen. The
 * delete button asks for confirmation and sends a delete request through the adapter's own model.
 * The edit button opens the consultation form. Both screens receive the entry and the type as
 * extras. A successful delete is announced only as a DeleteEvent on the default EventBus, so
 * refreshing the list is left to its subscribers.
 */
package com.solranex.refractoryexperts.ptmyzixun.model.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.jianjiezixun.PtZixunActivity;
import com.solranex.refractoryexperts.ptmyzixun.PtZixunDetailActivity;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunBack;
import com.solranex.refractoryexperts.ptmyzixun.model.PtMyzixunModel;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.DeleteEvent;
import com.solranex.refractoryexperts.ptmyzixun.model.entity.PtMyzixunBeans;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PtMyzixunAdapter extends BaseQuickAdapter<PtMyzixunBeans.DataBean> {

    /**
     * Values 1 to 4 select the branches in convert. Any other value leaves only the baseline view
     * states.
     */
    private int type;
    private PtMyzixunModel model;

    public PtMyzixunAdapter(List<PtMyzixunBeans.DataBean> data, int type) {
        super(R.layout.item_myptzixun, data);
        this.type = type;

        // There is one model per adapter, built immediately, so the user info it caches is read
        // when the list is created.
        model = new PtMyzixunModel();

    }

    @Override
    protected void convert(BaseViewHolder holder, final
    PtMyzixunBeans.DataBean item) {

        // Baseline states are written on every bind before the type branch overrides them. A
        // reused holder therefore never keeps states from an earlier bind.
        holder
                .setText(R.id.textleft, "专家：" + item.getNvc_name())
                .setText(R.id.textright, item.getTime())
                .setText(R.id.textguide, item.getNvc_content())
                .setVisible(R.id.textgongneng, true)
                .setVisible(R.id.reladaidingjia, false)
                .setVisible(R.id.reladaifukan, true)
        ;

        // Type 1 swaps the two row sections: the pricing-pending section is shown and the payment
        // section is hidden.
        if (type == 1) {//待定价
            holder
                    .setVisible(R.id.reladaidingjia, true)
                    .setVisible(R.id.reladaifukan, false)
            ;
        } else if (type == 2) {//待付款
            String d_money = item.getD_money();
            SpannableString spannableString = new SpannableString("￥" + d_money + "元");
            holder.setText(R.id.textmoney, "");
            holder.setVisible(R.id.textshuoming, false);
            holder.setText(R.id.textgongneng, "定价说明");
        } else if (type == 3) {//待回复
            String d_money = item.getD_money();
            SpannableString spannableString = new SpannableString("￥" + d_money + "元");
            // Only this type shows the price, built as the currency sign, then the amount, then
            // the unit. The right-hand text switches from the time to the order number.
            holder.setText(R.id.textmoney, spannableString);
            holder.setText(R.id.textright, item.getNvc_order_number())
                    .setVisible(R.id.textgongneng, false)
                    .setVisible(R.id.textshuoming, false)
            ;
            ((TextView) holder.getView(R.id.textshuoming)).setBackgroundResource(R.drawable.text_price);
            holder.getView(R.id.textshuoming).setBackgroundResource(R.drawable.text_jiage);
        } else if (type == 4) {//已回复
            String d_money = item.getD_money();
            SpannableString spannableString = new SpannableString("￥" + d_money + "元");
            holder.setText(R.id.textmoney, "");
            // As in type 3, the right-hand text shows the order number instead of the time.
            holder.setText(R.id.textright, item.getNvc_order_number());
            holder.setVisible(R.id.textshuoming, false);
            holder.setText(R.id.textgongneng, "查看回复");
        }

        holder.setOnTouchListener(R.id.textgongneng, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // open the detail only once per tap, on release
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mContext.startActivity(
                            new Intent(mContext, PtZixunDetailActivity.class)
                                    .putExtra("item", item)
                                    .putExtra("type", type)
                    );
                }
                // Returning false leaves the touch unconsumed, so the view's own click and press
                // handling still run.
                return false;
            }
        }).setOnClickListener(R.id.imgbtnshanchu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确定要删除此条信息？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Each bind sets a new listener, so the captured id belongs to the item
                        // most recently bound to this row.
                        model.delete(item.getCid(), new PtMyzixunBack() {
                            @Override
                            public void onLoadSuccess(PtMyzixunBeans beans) {
                                // A zero errorCode counts as success, and only then is the
                                // DeleteEvent posted. The row is not removed from this adapter's
                                // data here.
                                if (beans.getErrorCode() == 0) {
                                    EventBus.getDefault().post(new DeleteEvent());
                                }
                            }

                            @Override
                            public void onFail(int status) {

                            }

                            @Override
                            public void onLoadother(PtMyzixunBeans ptMyzixunBeans) {

                            }

                            @Override
                            public void onStopLoad() {

                            }
                        });
                    }
                });
                // Cancel only closes the dialog and sends no request.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }).setOnClickListener(R.id.imgbtnbianji, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses the same item and type extra keys as the detail screen opened from the
                // action text.
                mContext.startActivity(
                        new Intent(mContext, PtZixunActivity.class)
                                .putExtra("item", item)
                                .putExtra("type", type)
                );
            }
        });
    }

}
