package com.chad.library.adapter.base;

import java.util.List;

/**
 * A BaseQuickAdapter whose convert also gets the row's index in getData() (headers not counted),
 * so a row can look at its neighbours.
 */
public abstract class BaseQuickPositionAdapter<T> extends BaseQuickAdapter<T> {

    public BaseQuickPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    protected abstract void convert(BaseViewHolder helper, T item, int position);
}
