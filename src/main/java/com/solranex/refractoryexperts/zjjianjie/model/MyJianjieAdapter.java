/*
 * Binds each of the user's entries into an item_myshouru row: title, view and comment counts, a
 * price or free label, income with the amount in red, and a review-state label. The edit button
 * opens EditJianjieActivity with the item's id. Lifting a finger on the delete button reports the
 * id, as a string, to the listener given to setOnDeleteListener.
 */
package com.solranex.refractoryexperts.zjjianjie.model;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.zjjianjie.EditJianjieActivity;
import com.solranex.refractoryexperts.zjjianjie.model.entity.MyjianjieListBeans;

import java.util.List;

/**
 *专家建言list adapter
 */

public class MyJianjieAdapter extends BaseQuickAdapter<MyjianjieListBeans.DataBean> {

    public MyJianjieAdapter(List<MyjianjieListBeans.DataBean> data) {
        super(R.layout.item_myshouru, data);
    }

    @Override
    protected void convert(final BaseViewHolder mViewHolder, final MyjianjieListBeans.DataBean item) {
        // Set below as the delete button's click listener; the delete report itself comes from the
        // touch listener further down.
        OnItemChildClickListener listener = new OnItemChildClickListener();
        listener.mViewHolder = mViewHolder;
        SpannableString shouru = new SpannableString("收入："+item.getPay()+ "元");
        // The red span covers only the pay digits. For pay "12" the text is 收入：12元, 6 chars, so
        // the span runs from 6-1-2=3 to 5, which is "12".
        shouru.setSpan(new ForegroundColorSpan(Color.RED),shouru.length()-1-item.getPay().length(),shouru.length()-1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the exact string "0.00" shows the free label; "0" or "0.0" would be shown with the
        // yuan suffix.
        mViewHolder.setText(R.id.texttitle,""+item.getNvc_title()).setText(R.id.textzan,""+item.getI_view()).setText(R.id.textcontent,
                String.valueOf(item.getI_comment())).
                setText(R.id.textpaytype,"0.00".equals(item.getD_money())?"免费":item.getD_money()+"元").
                setText(R.id.textshouru,shouru).setOnClickListener(R.id.imgbtnshanchu,listener);
        TextView stateText = mViewHolder.getView(R.id.textstate);
        // Only state 1 is shown as approved, in grey; every other value reads as awaiting review,
        // in red.
        if (item.getI_state()==1){
            stateText.setText("审核通过");
            stateText.setTextColor(Color.parseColor("#b7b7b7"));
        }else {
            stateText.setText("等待审核");
            stateText.setTextColor(Color.RED);
        }

        ImageButton button = mViewHolder.getView(R.id.imgbtnbianji);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,EditJianjieActivity.class).putExtra("id",item.getI_opinion_identifier()));
            }
        });
        mViewHolder.setOnTouchListener(R.id.imgbtnshanchu, new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Fires only on ACTION_UP, and returning false lets the button still receive the
                // event and its click.
                if (onDeleteListener!=null && motionEvent.getAction() == MotionEvent.ACTION_UP)
                onDeleteListener.delete(""+item.getI_opinion_identifier());
                return false;
            }
        });
    }
    public interface OnDeleteListener{
        void delete(String id);
    }
    private OnDeleteListener onDeleteListener;
    public void setOnDeleteListener(OnDeleteListener listener){
        onDeleteListener = listener;
    }
}
