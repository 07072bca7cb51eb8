/*
 * Simple adapter for a list of hot words, binding each HotName into an item_hotname row.
 */
package com.solranex.refractoryexperts.search.model.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;

import java.util.List;

public class HotAdapter extends BaseQuickAdapter<SearchSelectBeans.HotName> {
    public HotAdapter(List<SearchSelectBeans.HotName> data) {
        super(R.layout.item_hotname, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchSelectBeans.HotName name) {
        // Called for each row on bind, setting only the texthottag text from the HotName.
        baseViewHolder.setText(R.id.texthottag,name.gethName());
    }
}
