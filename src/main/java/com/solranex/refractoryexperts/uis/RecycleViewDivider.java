/*
 * Reserves a divider-sized gap after each child through getItemOffsets, then paints a light grey
 * bar into that gap in onDraw. Both methods switch on the same orientation value, compared with
 * LinearLayoutManager.HORIZONTAL. Any other value gives the vertical-line case.
 */
package com.solranex.refractoryexperts.uis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin line after each row. orientation is the line's direction: HORIZONTAL draws a line under
 * each row of a vertical list, VERTICAL a line right of each item of a horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public RecycleViewDivider(Context context, int orientation) {
        this.orientation = orientation;
        // One pixel per whole density step, at least 1: density 2.75 gives 2px and 0.75 gives 1px.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The gap goes below each item, the last item included.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // Drawn just below the child's bottom margin, across the list's width inside its
                // padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size, paint);
            } else {
                // Drawn right of the child's right margin, over the list's height inside its
                // padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
