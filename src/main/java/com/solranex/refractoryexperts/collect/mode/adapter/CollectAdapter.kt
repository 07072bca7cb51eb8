/*
 * Puts each collected item's title, read, comment and collect counts, collect time, price and
 * payment state into one row. When type is not 0 it also shows a checkbox. A click on the checkbox
 * hands the row's collect id to myCallBack. Whether the box is ticked comes from dianji, which the
 * caller fills.
 */
package com.solranex.refractoryexperts.collect.mode.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.collect.mode.entity.CollectBeans

/**
 * 收藏列表的适配器
 */
class CollectAdapter(val id: Int = R.layout.item_collect, data: List<CollectBeans.DataBean>?,
                     var type :Int = 0,var myCallBack :(Int) ->Unit) : BaseQuickAdapter<CollectBeans.DataBean>(id,data){

    // ids of the checked rows (edit mode), bound on every row so recycled rows show them right
    var dianji =  mutableListOf<Int>()
    override fun convert(helper: BaseViewHolder, item: CollectBeans.DataBean) {
        helper.setText(R.id.texttitle,item.nvc_title)
                .setText(R.id.textcontent,"阅读${item.i_view}·评论${item.i_comment}·收藏${item.i_collect}")
                .setText(R.id.texttime,item.dt_collect_time)
                .setText(R.id.texttag,"${item.d_money}元")
                .setBackgroundRes(R.id.texttag,if(item.is_payment!=0){
                    R.drawable.text_lingyu
                }else{R.drawable.text_price})
                .setTextColor(R.id.texttag,if(item.is_payment==0){mContext.resources.getColor(R.color.color_red)}else{
                    mContext.resources.getColor(R.color.color_hui)
                }).setTextColor(R.id.textstate,if(item.is_payment != 0){mContext.resources.getColor(R.color.color_hui)}else{mContext.resources.getColor(R.color.color_red)})
                .setText(R.id.textstate,if(item.is_payment == 0){"未支付"}else{"已支付"})
                .setVisible(R.id.checkBox,type!=0)
                .setOnClickListener(R.id.checkBox, {
                    // This only reports the id. The caller decides whether the id joins or leaves
                    // the selection, and it must keep dianji in step so the tick survives
                    // rebinding.
                    myCallBack.invoke(item.i_o_collect_identifier)
                })
        helper.getView<CheckBox>(R.id.checkBox).isChecked = dianji.contains(item.i_o_collect_identifier)
    }
}
