/*
 * Renders the search-select list, where type 1 items are single history entries and the type 2
 * item holds all hot words in a TagFlowLayout. History taps go through the library's item-child
 * click handling; hot-word taps call the HotWordListener set by setListener with the tapped word.
 */
package com.solranex.refractoryexperts.search.model.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.search.model.entity.SearchSelectBeans;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchSelectAdapter extends BaseMultiItemQuickAdapter<SearchSelectBeans> {
    /**
     * Optional; while unset, hot-word taps do nothing here.
     */
    private HotWordListener listener;
    public SearchSelectAdapter(List<SearchSelectBeans> data) {
        super(data);
        // These type numbers must match the ones SearchModel assigns: 1 for history entries, 2 for
        // the hot-word block.
        addItemType(1, R.layout.item_histroy);
        addItemType(2, R.layout.item_recyhot);
    }
    public void setListener(HotWordListener listener) {
        this.listener = listener;
    }
    @Override
    protected void convert(BaseViewHolder mViewHolder, final SearchSelectBeans item) {
        switch (item.getItemType()){
            case 1:
                // Built on every bind and given this holder, so the library's child-click listener
                // handles the tap with this row's holder.
                final BaseQuickAdapter.OnItemChildClickListener listener = new BaseQuickAdapter.OnItemChildClickListener();
                listener.mViewHolder = mViewHolder;
                mViewHolder.setText(R.id.textitem,item.getName()).setOnClickListener(R.id.textitem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onClick(view);
                    }
                });

                break;
            case 2:
                TagFlowLayout tagFlowLayout = mViewHolder.getView(R.id.id_flowlayout);
                // A new TagAdapter is created on every bind, over the item's hotNames list as it
                // is at that moment.
                TagAdapter tagAdapter = new TagAdapter<SearchSelectBeans.HotName>(item.getHotNames()) {

                    @Override
                    public View getView(FlowLayout parent, int position, SearchSelectBeans.HotName o) {

                        // Inflated against parent without attaching, so each tag gets layout
                        // params suited to the flow layout.
                        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(
                                R.layout.item_hotname, parent, false);
                        tv.setText(o.gethName());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Reads the word by position from the same list the tags were built from;
                        // tapping the third tag, for example, sends hotNames.get(2).
                        if (SearchSelectAdapter.this.listener != null)
                            SearchSelectAdapter.this.listener.onClick(item.getHotNames().get(position).gethName());

                        return false;
                    }
                });
                break;
        }
    }
    public interface HotWordListener {
        void onClick(String key);
    }

}
