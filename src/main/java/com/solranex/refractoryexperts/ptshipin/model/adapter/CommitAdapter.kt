/*
 * Renders comment rows: fills name and title into two alternative layouts and shows one, chosen by
 * comparing the comment's author identifier with the current user's, which is read once when the
 * adapter is built.
 */
package com.solranex.refractoryexperts.ptshipin.model.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.solranex.refractoryexperts.R
import com.solranex.refractoryexperts.base.BaseApplication
import com.solranex.refractoryexperts.bean.UserInfoBeans
import com.solranex.refractoryexperts.ptshipin.model.entity.CommitDetailBeans

class CommitAdapter(var id:Int = R.layout.item_commit, data: MutableList<CommitDetailBeans.DataBean>?, var oid:Int = 0) : BaseQuickAdapter<CommitDetailBeans.DataBean>(id, data) {

    /**
     * Uses the cached infodetails when present, else getUserInfo; later cache changes are not seen
     * here.
     */
    var mInfo: UserInfoBeans.DataBean? = if (BaseApplication.infodetails == null) BaseApplication.getUserInfo(BaseApplication.instance) else BaseApplication.infodetails

    override fun convert(helper: BaseViewHolder?, item: CommitDetailBeans.DataBean?) {
        // Both layouts get the same name and title, so switching visibility needs no further
        // binding.
        helper?.setText(R.id.textname, item?.nvc_name)?.setText(R.id.textname1, item?.nvc_name)?.setText(R.id.fasong_content, item?.nvc_title)?.setText(R.id.huifu_content, item?.nvc_title)
         // If mInfo and the item's identifier are both null, null == null holds and the row shows
         // as sent.
         if (mInfo?.i_ui_identifier == item?.i_ui_identifier?.toInt()){
             //我发表的
             helper?.setVisible(R.id.ll_reply,false)
             helper?.setVisible(R.id.ll_fasong,true)
         }else{
             //我回复的
             helper?.setVisible(R.id.ll_reply,true)
             helper?.setVisible(R.id.ll_fasong,false)
         }
        // Both name views are coloured regardless of which layout is visible.
        helper?.setTextColor(R.id.textname,Color.parseColor("#FD4F4F"))
        helper?.setTextColor(R.id.textname1,Color.parseColor("#FD4F4F"))
    }

}
