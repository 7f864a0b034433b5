package com.cylevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a right-hand action (左滑清除消息). Each row is a
 * horizontal LinearLayout: item_left as wide as the list, item_right getRightViewWidth() wide
 * beyond it. A horizontal drag scrolls the touched row; on release past half the right width it
 * stays open and becomes mPreItemView, otherwise it closes. Touching another row or scrolling the
 * list closes the open row.
 */
public class SwipeListView extends ListView {

    /** Width of the right-hand action, in dp. */
    private static final int RIGHT_VIEW_WIDTH_DP = 80;

    private final int mRightViewWidth;
    private final int mTouchSlop;

    /** The row last swiped open; null when none is open. */
    public View mPreItemView;

    private View mCurrentItemView;
    private float mDownX;
    private float mDownY;
    private int mStartScrollX;
    private boolean mIsHorizontal;
    private boolean mIsVertical;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp to px rounded to nearest, for example 80 dp at density 2 gives 160 px.
        mRightViewWidth = (int) (RIGHT_VIEW_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mIsHorizontal = false;
            mIsVertical = false;
            mCurrentItemView = rowAt((int) mDownX, (int) mDownY);
            // A down on another row, or outside any row, closes the open row at once.
            if (mPreItemView != null && mPreItemView != mCurrentItemView) {
                hiddenRight(mPreItemView);
            }
            // Starts from the row's current scroll, so dragging an open row continues from the
            // open position.
            mStartScrollX = mCurrentItemView == null ? 0 : mCurrentItemView.getScrollX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Once a horizontal swipe is decided, the list takes the gesture from its children.
            // Vertical gestures stay with ListView.
            if (decideDirection(ev) && mIsHorizontal) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            decideDirection(ev);
            if (mIsHorizontal) {
                // Dragging left raises scrollX, bounded between closed (0) and fully open.
                int x = mStartScrollX + (int) (mDownX - ev.getX());
                x = Math.max(0, Math.min(mRightViewWidth, x));
                mCurrentItemView.scrollTo(x, 0);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsHorizontal) {
                mIsHorizontal = false;
                // With a 160 px right view, scrollX 81 opens the row and 80 closes it.
                if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                    showRight(mCurrentItemView);
                } else {
                    hiddenRight(mCurrentItemView);
                }
                // The drag must not end as a click on the row.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Settles once whether the gesture is a row swipe or a list scroll; returns true once decided.
     * A list scroll closes the open row.
     */
    private boolean decideDirection(MotionEvent ev) {
        if (mIsHorizontal || mIsVertical) {
            return true;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A swipe needs a row under the down point. Without one, only a vertical move past the
        // slop settles the gesture.
        if (dx > mTouchSlop && dx > dy && mCurrentItemView != null) {
            mIsHorizontal = true;
            // Stops parents such as a ViewPager from taking the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (dy > mTouchSlop) {
            mIsVertical = true;
            if (mPreItemView != null) {
                hiddenRight(mPreItemView);
            }
            return true;
        }
        return false;
    }

    /** The adapter row under the point, or null for none, a header or a footer. */
    private View rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        // Header and footer positions are excluded, so only adapter rows can swipe.
        if (position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return null;
        }
        // The child index is counted from the first visible position.
        return getChildAt(position - getFirstVisiblePosition());
    }

    private void showRight(View view) {
        view.scrollTo(mRightViewWidth, 0);
        mPreItemView = view;
    }

    /** Slides the row back closed; null is ignored. */
    public void hiddenRight(View view) {
        if (view == null) {
            return;
        }
        view.scrollTo(0, 0);
        // Clears the record only when this was the row marked open.
        if (mPreItemView == view) {
            mPreItemView = null;
        }
    }
}
