/*
 * Decides for each row, from the adapter's view types, whether the gap below it is a thin line or
 * a wider band. It reserves that space in getItemOffsets and paints it in onDraw with the matching
 * colour. Both use isGroupEnd, so the reserved and painted heights agree.
 */
package com.solranex.refractoryexperts.uis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers of the "my" menu: a grey band between groups of rows (where the next row has another
 * view type) and a thin line between rows of one group.
 */
public class WodeViewDivider extends RecyclerView.ItemDecoration {
    private final Paint linePaint = new Paint();
    private final Paint bandPaint = new Paint();
    private final int lineSize;
    private final int bandSize;

    public WodeViewDivider(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        lineSize = Math.max(1, (int) density);
        // The band is 10dp, so density 3 gives 30px. The thin line is 1px per whole density step,
        // at least 1.
        bandSize = (int) (10 * density);
        linePaint.setColor(0xFFE5E5E5);
        bandPaint.setColor(0xFFF2F2F2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isGroupEnd(parent, parent.getChildAdapterPosition(view)) ? bandSize : lineSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean groupEnd = isGroupEnd(parent, parent.getChildAdapterPosition(child));
            // Painted from the child's bottom across the full width, without regard to margins or
            // padding.
            int top = child.getBottom();
            c.drawRect(0, top, parent.getWidth(), top + (groupEnd ? bandSize : lineSize), groupEnd ? bandPaint : linePaint);
        }
    }

    /**
     * True when the next row's view type differs. With types [0, 0, 1], row 1 ends a group and
     * gets a band, while row 0 gets a line. The last row and negative positions are never group
     * ends, so they get a line.
     */
    private boolean isGroupEnd(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter != null && position >= 0 && position + 1 < adapter.getItemCount()
                && adapter.getItemViewType(position) != adapter.getItemViewType(position + 1);
    }
}
