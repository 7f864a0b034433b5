/*
 * Stands in for the support-library ViewPager with a plain ViewGroup. It keeps the adapter's
 * current page and one page on each side instantiated, and a sideways drag past a quarter of the
 * width moves one page. Page changes go to the set listener and to every added one.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Small working replacement for the support library's ViewPager (support-v4 is not on the class
 * path, and the one version served lacks addOnPageChangeListener). It shows one page of its
 * PagerAdapter at a time, keeps the pages beside the current one instantiated, and a horizontal
 * swipe moves one page. The listener set with setOnPageChangeListener and every listener added
 * with addOnPageChangeListener are all told of page changes. Changes made in code jump straight
 * to the page, without animation.
 */
public class ViewPager extends ViewGroup {

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/** One instantiated page: its adapter position and the object the adapter returned. */
	private static class ItemInfo {
		final int position;
		final Object object;

		ItemInfo(int position, Object object) {
			this.position = position;
			this.object = object;
		}
	}

	private final List<ItemInfo> items = new ArrayList<ItemInfo>();
	private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private OnPageChangeListener listener;
	private PagerAdapter adapter;
	private int curItem;

	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(PagerAdapter newAdapter) {
		if (adapter != null) {
			adapter.pager = null;
			for (ItemInfo ii : items) {
				adapter.destroyItem(this, ii.position, ii.object);
			}
			items.clear();
			removeAllViews();
			curItem = 0;
			scrollTo(0, 0);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.pager = this;
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return curItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItemInternal(item);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		// smoothScroll is ignored and the pager always jumps, unlike the support ViewPager, which
		// animates when it is true.
		setCurrentItemInternal(item);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	private void setCurrentItemInternal(int item) {
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}
		if (item == curItem && !items.isEmpty()) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != curItem;
		curItem = item;
		populate();
		// The scroll goes back to 0 and pages are laid out around the current one, so getScrollX
		// is 0 at rest. The support ViewPager instead scrolls to the page's offset.
		scrollTo(0, 0);
		requestLayout();
		if (changed) {
			dispatchSelected(item);
		}
		dispatchScrolled(item, 0f, 0);
	}

	/** Called by the adapter's notifyDataSetChanged. */
	void dataSetChanged() {
		int count = adapter.getCount();
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position >= count) {
				adapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			}
		}
		if (curItem >= count) {
			curItem = Math.max(0, count - 1);
		}
		populate();
		requestLayout();
	}

	/** Keeps the current page and its two neighbours instantiated, and destroys the others. */
	private void populate() {
		int count = adapter.getCount();
		// Always one page on each side; there is no setOffscreenPageLimit here, unlike the support
		// ViewPager.
		int start = Math.max(0, curItem - 1);
		int end = Math.min(count - 1, curItem + 1);
		for (Iterator<ItemInfo> it = items.iterator(); it.hasNext();) {
			ItemInfo ii = it.next();
			if (ii.position < start || ii.position > end) {
				adapter.destroyItem(this, ii.position, ii.object);
				it.remove();
			}
		}
		for (int p = start; p <= end; p++) {
			if (infoForPosition(p) == null) {
				items.add(new ItemInfo(p, adapter.instantiateItem(this, p)));
			}
		}
	}

	private ItemInfo infoForPosition(int position) {
		for (ItemInfo ii : items) {
			if (ii.position == position) {
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild(View child) {
		for (ItemInfo ii : items) {
			if (adapter.isViewFromObject(child, ii.object)) {
				return ii;
			}
		}
		return null;
	}

	private void dispatchSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
		for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
			l.onPageSelected(position);
		}
	}

	private void dispatchScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
		for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
			l.onPageScrolled(position, offset, offsetPixels);
		}
	}

	private void dispatchStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
		for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(listeners)) {
			l.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int childW = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
		int childH = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childW, childH);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l - getPaddingLeft() - getPaddingRight();
		int h = b - t - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo ii = adapter == null ? null : infoForChild(child);
			int offset = ii == null ? 0 : ii.position - curItem;
			int left = getPaddingLeft() + offset * w;
			child.layout(left, getPaddingTop(), left + w, getPaddingTop() + h);
		}
	}

	private boolean canSwipe() {
		return adapter != null && adapter.getCount() > 1;
	}

	/** Starts a drag once the finger has moved further sideways than up or down. */
	private boolean startDragIfSideways(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		if (!dragging && dx > touchSlop && dx > dy) {
			dragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			dispatchStateChanged(SCROLL_STATE_DRAGGING);
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				return startDragIfSideways(ev);
			default:
				return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSwipe()) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (startDragIfSideways(ev)) {
					drag(downX - ev.getX());
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP ? downX - ev.getX() : 0);
				}
				return true;
			default:
				return true;
		}
	}

	/** Follows the finger: a positive distance shows the next page, a negative one the previous. */
	private void drag(float distance) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		if (curItem == 0) {
			distance = Math.max(0, distance);
		}
		if (curItem == adapter.getCount() - 1) {
			distance = Math.min(0, distance);
		}
		if (w > 0) {
			distance = Math.max(-w, Math.min(w, distance));
		}
		scrollTo((int) distance, 0);
		if (w <= 0) {
			return;
		}
		if (distance >= 0) {
			dispatchScrolled(curItem, distance / w, (int) distance);
		} else {
			float offset = 1f + distance / w;
			dispatchScrolled(curItem - 1, offset, (int) (offset * w));
		}
	}

	/** On release, a swipe past a quarter of the page (or the touch slop, before layout) moves one page. */
	private void endDrag(float distance) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		// The release speed is not read, unlike the support ViewPager, where a fast fling also
		// changes the page.
		float threshold = w > 0 ? w / 4f : touchSlop;
		int target = curItem;
		if (distance > threshold) {
			target = curItem + 1;
		} else if (distance < -threshold) {
			target = curItem - 1;
		}
		target = Math.max(0, Math.min(target, adapter.getCount() - 1));
		scrollTo(0, 0);
		if (target != curItem) {
			setCurrentItemInternal(target);
		} else {
			requestLayout();
			dispatchScrolled(curItem, 0f, 0);
		}
		// Goes straight to idle with no SCROLL_STATE_SETTLING, which the support ViewPager reports
		// while it settles on a page.
		dispatchStateChanged(SCROLL_STATE_IDLE);
	}
}
