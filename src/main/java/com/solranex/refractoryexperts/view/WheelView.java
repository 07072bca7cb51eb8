/*
 * Keeps one pixel offset, scrollPos, in which item i is centred at i * itemHeight, and derives the
 * current item by rounding scrollPos / itemHeight. onMeasure sets itemHeight from the view's
 * height or from item 0's natural height. onDraw uses cached adapter views for the items near the
 * centre and translates each into place. While dragging, touches move scrollPos directly, then
 * hand over to a Scroller for a fling or a settling scroll, which computeScroll drives frame by
 * frame until justify finds scrollPos on an item. Changing listeners fire whenever the rounded
 * item changes, and scrolling listeners bracket each run of movement between startScrolling and
 * finishScrolling.
 */
package com.solranex.refractoryexperts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: draws the adapter's item views around the current item, which sits between
 * two lines in the middle; dragged or flung by touch it settles on the nearest item, and a tap
 * scrolls to the tapped item.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    /**
     * An exact height is divided by this number and a natural height is this many rows. onMeasure
     * divides by it, so it must be positive.
     */
    private int visibleItems = 5;
    /**
     * Kept equal to scrollPos / itemHeight, rounded, by setScrollPos and setCurrentItem.
     */
    private int currentItem;
    /**
     * Zero until the first measure; touches are ignored until then.
     */
    private int itemHeight;
    /** Scroll position in pixels: the current item is centred when it equals currentItem * itemHeight. */
    private int scrollPos;
    /**
     * True from startScrolling to finishScrolling; while it is set, onMeasure leaves scrollPos
     * alone.
     */
    private boolean scrolling;
    private boolean dragged;
    /**
     * Where the gesture began, for the slop test; lastY trails the finger by whole pixels.
     */
    private float downY;
    private float lastY;
    private final Scroller scroller;
    /**
     * Made on the first touch of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Views by item index, made once per index and cleared only when the adapter is replaced.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /** Parent handed to the adapter when it makes item views; they are drawn, not added to it. */
    private final LinearLayout itemsParent;
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The old adapter's views are dropped and the wheel returns to item 0 without notifying
        // listeners.
        itemViews.clear();
        scroller.forceFinished(true);
        currentItem = 0;
        scrollPos = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps without animation. The index is clamped, so -3 becomes 0 and 99 with ten items becomes
     * 9. A running scroll is stopped and reported finished before the change is reported. Before
     * the first measure itemHeight is 0, but onMeasure later recomputes scrollPos from
     * currentItem.
     */
    public void setCurrentItem(int index) {
        if (itemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, itemsCount() - 1));
        scroller.forceFinished(true);
        finishScrolling();
        scrollPos = index * itemHeight;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            // An exact 250px height with five visible items gives 50px rows. The minimum of 1
            // keeps later divisions by itemHeight from dividing by zero.
            itemHeight = Math.max(1, height / visibleItems);
        } else {
            itemHeight = naturalItemHeight(width);
            height = itemHeight * visibleItems;
            // Under AT_MOST the height is capped but the row height is not, so fewer rows may fit.
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        // Keeps the current item centred after a resize, unless a drag or an animation is moving
        // scrollPos.
        if (!scrolling) {
            scrollPos = currentItem * itemHeight;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures item 0 at the view's width with unlimited height. With no items, or a null or
     * zero-height view, 40dp is used.
     */
    private int naturalItemHeight(int width) {
        View view = itemsCount() > 0 ? viewAdapter.getItem(0, null, itemsParent) : null;
        if (view != null) {
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() > 0) {
                return view.getMeasuredHeight();
            }
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int center = getHeight() / 2;
        // Items whose slot can reach the view, plus one on each side. With height 250, itemHeight
        // 50 and scrollPos 150, center is 125, first = max(0, 25/50 - 1) = 0, and last = min(count
        // - 1, 275/50 + 1 = 6).
        int first = Math.max(0, (scrollPos - center) / itemHeight - 1);
        int last = Math.min(count - 1, (scrollPos + center) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            View view = itemView(i);
            if (view == null) {
                continue;
            }
            canvas.save();
            // Item i's top is center - itemHeight/2 + i*itemHeight - scrollPos. With the numbers
            // above, item 3 lands at 100..150, centred on 125.
            canvas.translate(0, center - itemHeight / 2 + i * itemHeight - scrollPos);
            view.draw(canvas);
            canvas.restore();
        }
        // The two lines border the centre slot, which holds the current item.
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    private View itemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, itemsParent);
            if (view == null) {
                return null;
            }
            itemViews.put(index, view);
        }
        // Measured and laid out again whenever the view width or itemHeight has changed, since
        // draw uses the view's own size.
        if (view.getWidth() != getWidth() || view.getHeight() != itemHeight) {
            view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, getWidth(), itemHeight);
        }
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0 || itemHeight == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = y;
                lastY = y;
                dragged = false;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                    startScrolling();
                }
                if (dragged) {
                    // Moves by whole pixels and advances lastY by the same amount, so fractions
                    // add up. From lastY 100, y 99.4 moves 0; then y 98.9 moves 1 and lastY
                    // becomes 99.
                    int dy = (int) (lastY - y);
                    lastY -= dy;
                    setScrollPos(scrollPos + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Velocity is in pixels per second. A finger moving up gives a negative
                    // velocity while scrollPos must grow, hence -velocity. The fling is bounded to
                    // 0..maxScrollPos and may stop between items, which computeScroll corrects.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, maxScrollPos());
                        invalidate();
                    } else {
                        justify();
                    }
                } else {
                    // A tap picks the item under the finger. With height 250, itemHeight 50,
                    // scrollPos 100 and y 220: (100 + 220 - 125) / 50 = 3.9, which rounds to 4,
                    // whose slot is 200..250. Click listeners run before the wheel scrolls there.
                    int index = Math.round((scrollPos + y - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < itemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                        startScrolling();
                        scroller.startScroll(0, scrollPos, 0, index * itemHeight - scrollPos);
                        invalidate();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel settles on the nearest item, like a slow release.
                justify();
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            setScrollPos(scroller.getCurrY());
            if (scroller.isFinished()) {
                // Once the Scroller stops, justify either snaps again, as after a fling that ends
                // between items, or ends the scrolling.
                justify();
            }
        }
    }

    /** Scrolls to the nearest item, or ends the scrolling when already there. */
    private void justify() {
        // Gives the nearest item's position: scrollPos 130 with 50px rows gives round(2.6) = 3, so
        // 150.
        int target = Math.round((float) scrollPos / itemHeight) * itemHeight;
        if (target != scrollPos) {
            startScrolling();
            scroller.startScroll(0, scrollPos, 0, target - scrollPos);
            invalidate();
        } else {
            finishScrolling();
        }
    }

    private void setScrollPos(int pos) {
        // Clamped between the first and last item. The current item follows live, so changing
        // listeners fire as the centre item changes during a drag.
        scrollPos = Math.max(0, Math.min(pos, maxScrollPos()));
        changeCurrentItem(Math.round((float) scrollPos / itemHeight));
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Fires only on an actual change, passing the old and new indexes.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        // The guard makes repeated starts during one scroll report only once; finishScrolling is
        // its pair.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private int maxScrollPos() {
        // The position at which the last item is centred; 0 for an empty wheel.
        return Math.max(0, itemsCount() - 1) * itemHeight;
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }
}
