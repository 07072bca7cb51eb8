/*
 * Binds ExpertMoneyBeans.ListBean items into the same item_shouru row as ShouruAdapter, with the
 * same title, time, name and signed amount. It differs only in the label: when type is not 1, 2 or
 * 3, the label follows the item's own type string.
 */
package com.solranex.refractoryexperts.zjzong;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.wode.modle.entity.ExpertMoneyBeans;

import java.util.List;

public class ZongshouruAdapter extends BaseQuickAdapter<ExpertMoneyBeans.ListBean> {
    private int type ;
    private int paytag;
    public ZongshouruAdapter(List<ExpertMoneyBeans.ListBean> data,int type,int paytag) {
        super(R.layout.item_shouru,data);
        this.type = type;
        this.paytag = paytag;
    }
    /**
     * paytag stays 0 here, so every amount is shown with +.
     */
    public ZongshouruAdapter(List<ExpertMoneyBeans.ListBean> data, int type) {
        super(R.layout.item_shouru,data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExpertMoneyBeans.ListBean dataBean) {
        baseViewHolder.setText(R.id.texttitle,dataBean.getTitle())
                .setText(R.id.textmoney,"+"+dataBean.getMoney()+"元")
                .setText(R.id.texttime,dataBean.getTime())
                .setText(R.id.textname,dataBean.getName())
        ;
        if (TextUtils.isEmpty(dataBean.getName())){
            baseViewHolder.setVisible(R.id.textname,false);
        }else{
            baseViewHolder.setVisible(R.id.textname,true);
        }
        // A nonzero paytag replaces the + amount, so 15 becomes -15元.
        if (paytag!=0){
            baseViewHolder.setText(R.id.textmoney,"-"+dataBean.getMoney()+"元");
        }
        // without an explicit type, fall back to the item's own type
        if (type==1){
            baseViewHolder.setText(R.id.texttype,"专家见解");
        }else if (type==2){
            baseViewHolder.setText(R.id.texttype,"专家咨询");
        }else if (type==3){
            baseViewHolder.setText(R.id.texttype,"专家培训");
        }else if("opinion".equals(dataBean.getType())){
            baseViewHolder.setText(R.id.texttype,"专家见解");
        }else if("consult".equals(dataBean.getType())){
            baseViewHolder.setText(R.id.texttype,"专家咨询");
        }else if("train".equals(dataBean.getType())){
            baseViewHolder.setText(R.id.texttype,"专家培训");
        }

    }

}
