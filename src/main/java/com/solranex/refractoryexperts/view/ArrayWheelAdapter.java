/*
 * Supplies WheelView with one TextView per array element, reusing a cached TextView when given one
 * and styling it the same way each time. The array is held as passed and its length is the item
 * count. There is no empty item and no change notification.
 */
package com.solranex.refractoryexperts.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * WheelView adapter over an array: each item is a centred TextView with the item's text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private T[] items;
    private int textColor = Color.BLACK;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes return null, which WheelView skips when drawing.
        if (index < 0 || index >= items.length) {
            return null;
        }
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        // 8dp above and below. With the 18sp text, this sets the natural item height that
        // WheelView measures from item 0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setSingleLine(true);
        view.setTextColor(textColor);
        // String.valueOf shows a null element as "null" and other elements by their toString.
        view.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    /** The array never changes, so there is nothing to tell observers. */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
