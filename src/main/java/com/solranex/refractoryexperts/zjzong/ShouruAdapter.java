/*
 * Binds each ShouruBeans.DataBean into an item_shouru row: title, time, name and an amount with
 * the 元 suffix. It also sets a category label chosen by the type given at construction.
 */
package com.solranex.refractoryexperts.zjzong;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;

import java.util.List;

public class ShouruAdapter extends BaseQuickAdapter<ShouruBeans.DataBean> {
    private int type ;
    private int paytag;
    public ShouruAdapter(List<ShouruBeans.DataBean> data,int type,int paytag) {
        super(R.layout.item_shouru,data);
        this.type = type;
        this.paytag = paytag;
    }
    /**
     * This constructor leaves paytag at 0, so every amount keeps its + sign.
     */
    public ShouruAdapter(List<ShouruBeans.DataBean> data, int type) {
        super(R.layout.item_shouru,data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShouruBeans.DataBean dataBean) {
        baseViewHolder.setText(R.id.texttitle,dataBean.getTitle())
                .setText(R.id.textmoney,"+"+dataBean.getMoney()+"元")
                .setText(R.id.texttime,dataBean.getTime())
                .setText(R.id.textname,dataBean.getName());
        // A null or empty name hides the name view, and a non-empty one shows it again. Both
        // branches are needed because rows are reused for other items.
        if (TextUtils.isEmpty(dataBean.getName())){
            baseViewHolder.setVisible(R.id.textname,false);
        }else{
            baseViewHolder.setVisible(R.id.textname,true);
        }
        // Any nonzero paytag overwrites the amount just set with a minus sign, so money 20 shows
        // as -20元.
        if (paytag!=0){
            baseViewHolder.setText(R.id.textmoney,"-"+dataBean.getMoney()+"元");
        }
        // Types 1, 2 and 3 pick the three labels; any other value sets no label here.
        if (type==1){
            baseViewHolder.setText(R.id.texttype,"专家见解");
        }else if (type==2){
            baseViewHolder.setText(R.id.texttype,"专家咨询");
        }else if (type==3){
            baseViewHolder.setText(R.id.texttype,"专家培训");
        }

    }

}
