/*
 * Binds course/introduction list items into the item_zhuanjiajianjie row layout. It hides the
 * layout's top sections and fills the title, comment count, view count and price. BaseQuickAdapter
 * calls convert once per bound row.
 */
package com.solranex.refractoryexperts.jianjiezixun.model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.jianjiezixun.model.entity.JianjieBeans;

import java.util.List;

public class JianjieAdapter extends BaseQuickAdapter<JianjieBeans.DataBean> {

    public JianjieAdapter(List<JianjieBeans.DataBean> data) {
        super(R.layout.item_zhuanjiajianjie, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JianjieBeans.DataBean dataBean) {
        // Both top sections are hidden on every bind, so a recycled row never keeps them visible.
        baseViewHolder.setVisible(R.id.relatop, false);
        baseViewHolder.setVisible(R.id.lltop, false);

        baseViewHolder
                .setText(R.id.texttitle, dataBean.getNvc_title() + "")
                .setText(R.id.textshipinzi, dataBean.getI_comment() + "")
                .setText(R.id.tv_scan1, dataBean.getI_view() + "")
                .setText(R.id.textshipinmoney, "0.00".equals(dataBean.getD_money()) ? "免费" : dataBean.getD_money() + "元");
        // When the price is exactly "0.00" the price view is hidden, so the free label set above
        // is not displayed.
        baseViewHolder.setVisible(R.id.textshipinmoney, !"0.00".equals(dataBean.getD_money()));

    }
}
