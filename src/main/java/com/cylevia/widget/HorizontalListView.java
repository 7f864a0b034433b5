/*
 * Shows every adapter item in one horizontal row and scrolls it by moving the children, not the
 * view's own scroll position. All touches go to a GestureDetector. Drags set mCurrentX through
 * scrollTo. Flings run a Scroller that computeScroll feeds back into scrollTo frame by frame. Taps
 * are matched to a child by its hit rect. Each scroll only requests layout, and onLayout clamps
 * mCurrentX to 0..mMaxX and places the children starting at the left padding minus mCurrentX. A
 * data change sets mDataChanged, and the next measure or layout rebuilds all item views from the
 * adapter.
 */
package com.cylevia.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter view that lays its items out in one row and scrolls sideways by drag or fling. A
 * tap on an item reports it to the OnItemClickListener with the item's position. The whole row
 * of item views is built from the adapter and rebuilt when the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Item views in adapter order, the same as the child order; kept so buildItemViews can hand
     * each position its old view as the convertView.
     */
    private final List<View> mItemViews = new ArrayList<View>();
    /**
     * True before the first build and set again by setAdapter and the data observer; onMeasure or
     * onLayout then call buildItemViews, which clears it.
     */
    private boolean mDataChanged = true;

    /** Horizontal scroll offset in pixels, between 0 and mMaxX. */
    private int mCurrentX = 0;
    /**
     * Largest scroll offset: total child width minus the inner width, or 0 when the items fit. For
     * example, items totalling 500 px in a 320 px inner width give 180. Set in onLayout.
     */
    private int mMaxX = 0;
    /**
     * Position getSelectedView reports, set only by setSelection; it indexes children directly,
     * which works because child i is adapter item i.
     */
    private int mSelectedPosition = INVALID_POSITION;
    /** Position to bring into view at the next layout, or INVALID_POSITION. */
    private int mPendingSelection = INVALID_POSITION;

    private final Scroller mScroller;
    private final GestureDetector mGesture;

    /**
     * Both callbacks only mark the data dirty and ask for layout; the rebuild itself happens
     * inside the next measure or layout pass.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling when a finger goes down; returning true lets the detector
                // receive the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps a scrolling parent from taking over the drag. distanceX is the last x
                // minus the current x, so a leftward drag is positive and raises the offset.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(mCurrentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has a negative velocityX but must
                // raise mCurrentX; the fling is bounded to 0..mMaxX.
                mScroller.fling(mCurrentX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Hit rects are in this view's coordinates and already include the scroll shift,
                // so the tap point compares directly; child index i is also the adapter position.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the shown adapter can
        // trigger rebuilds.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old views are dropped rather than reused, and the row returns to its start.
        removeAllViewsInLayout();
        mItemViews.clear();
        mCurrentX = 0;
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        if (mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
            return getChildAt(mSelectedPosition);
        }
        return null;
    }

    /** Scrolls so that the item at position is fully in view. */
    @Override
    public void setSelection(int position) {
        mSelectedPosition = position;
        mPendingSelection = position;
        requestLayout();
    }

    /** Scrolls the row to x pixels from its start, kept within the row. */
    public void scrollTo(int x) {
        // No clamping here; onLayout clamps to 0..mMaxX, so an overshooting drag or fling stops at
        // the edge.
        mCurrentX = x;
        requestLayout();
    }

    /** Gets the item views from the adapter, handing each its previous view for reuse. */
    private void buildItemViews() {
        // Copies the old views before clearing, so item i gets the view that was item i before, or
        // null past the old count.
        List<View> old = new ArrayList<View>(mItemViews);
        removeAllViewsInLayout();
        mItemViews.clear();
        // A null adapter gives an empty row.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, i < old.size() ? old.get(i) : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without params take their content width and fill the row's height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds the child without requesting another layout while one is
            // already running.
            addViewInLayout(child, -1, params, true);
            mItemViews.add(child);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            buildItemViews();
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children fill the inner height only when this view's height is exact; otherwise they
        // take their natural height, and the tallest one sets the row's height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Widths are unspecified, so each item takes its own width; the row does not squeeze
            // items to fit.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int height = maxHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            buildItemViews();
            // Children created during layout were never measured, so measure runs again with the
            // current bounds.
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        mMaxX = Math.max(0, total - width);

        // Scrolls by the least amount that shows the pending item: its left edge is aligned if it
        // starts left of the viewport, its right edge if it ends past the right. For example, with
        // 100 px items, width 250, mCurrentX 0 and position 3: left is 300 and right is 400, so
        // mCurrentX becomes 150.
        if (mPendingSelection >= 0 && mPendingSelection < getChildCount()) {
            int itemLeft = 0;
            for (int i = 0; i < mPendingSelection; i++) {
                itemLeft += getChildAt(i).getMeasuredWidth();
            }
            int itemRight = itemLeft + getChildAt(mPendingSelection).getMeasuredWidth();
            if (itemLeft < mCurrentX) {
                mCurrentX = itemLeft;
            } else if (itemRight > mCurrentX + width) {
                mCurrentX = itemRight - width;
            }
        }
        mPendingSelection = INVALID_POSITION;
        // Clamps after the selection step, so a target near the end still yields at most mMaxX.
        mCurrentX = Math.max(0, Math.min(mCurrentX, mMaxX));

        // Children are placed end to end from the left padding, shifted left by the offset.
        int x = getPaddingLeft() - mCurrentX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
        }
    }

    @Override
    public void computeScroll() {
        // True once per frame while a fling moves; its x goes into scrollTo, and the next frame is
        // requested.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children get no touches: the row handles drags, flings and item taps itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event because onInterceptTouchEvent takes them all; its result
        // tells the framework whether to keep sending the gesture.
        return mGesture.onTouchEvent(ev);
    }
}
