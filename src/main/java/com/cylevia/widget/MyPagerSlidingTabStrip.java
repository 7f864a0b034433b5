/*
 * Builds one TextView tab per pager page inside a horizontal LinearLayout that this scroll view
 * wraps, and draws the indicator, underline and dividers itself in onDraw. After setup the
 * PageListener drives everything: scroll callbacks store the current position and offset, scroll
 * the strip and redraw, and selection recolours the tabs. notifyDataSetChanged rebuilds the tabs
 * from the adapter and reads its count and titles, so the pager must already have an adapter. Look
 * settings come from XML attributes at construction, and the setters reapply them to the tabs or
 * redraw.
 */
package com.cylevia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylevia.R;

/**
 * A row of tabs over a ViewPager, one per page, titled by the adapter's getPageTitle. An indicator
 * line under the tabs follows the page scroll, a tab tap shows its page, and the selected tab's
 * text takes the select colour. The strip adds its own page listener (addOnPageChangeListener),
 * so listeners other code adds to the pager keep working.
 */
public class MyPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tabs in page order, so child i is the tab for page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint;
    private final Paint dividerPaint;
    private final PageListener pageListener = new PageListener();

    /**
     * Set by setViewPager; notifyDataSetChanged and the tab clicks read it.
     */
    private ViewPager pager;
    /** The pager the page listener was added to, so setViewPager never adds it twice. */
    private ViewPager listenedPager;

    private int tabCount;
    /**
     * The page at the left of the current scroll, and the fraction from 0 to 1 it has moved toward
     * the next page; onDraw uses both for the indicator.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * The page whose tab gets the select colour; it differs from currentPosition while a swipe is
     * in progress.
     */
    private int selectedPosition = 0;
    /**
     * The last x passed to scrollTo by scrollToChild, used to skip repeated calls with the same
     * value.
     */
    private int lastScrollX = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int dividerWidth;
    private int tabPadding;
    private int scrollOffset;
    private int tabBackgroundResId = R.drawable.background_tab;
    private boolean shouldExpand = false;
    private boolean textAllCaps = true;

    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int textSelectColor = 0xFF666666;

    public MyPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public MyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tabs container to the strip's width when the tabs are
        // narrower, which shouldExpand needs; setWillNotDraw(false) lets onDraw run.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults in dp, overridden below by any matching XML attribute.
        indicatorHeight = dp(8);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(24);
        scrollOffset = dp(52);
        // The text size comes only from a dimension resource, not from an attribute; setTextSize
        // changes it later.
        tabTextSize = getResources().getDimensionPixelSize(R.dimen.pagetab_text_size);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyPagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.MyPagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.MyPagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.MyPagerSlidingTabStrip_pstsDividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.MyPagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.MyPagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.MyPagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPadding = a.getDimensionPixelSize(R.styleable.MyPagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
        scrollOffset = a.getDimensionPixelSize(R.styleable.MyPagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        tabBackgroundResId = a.getResourceId(R.styleable.MyPagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
        shouldExpand = a.getBoolean(R.styleable.MyPagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        textAllCaps = a.getBoolean(R.styleable.MyPagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
        // TypedArray must be recycled once read.
        a.recycle();

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shows one tab per page of the pager's adapter. Called again after every data load: the tabs
     * are rebuilt, and the page listener is added only once per pager.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Compared by identity, so calling again with the same pager only rebuilds the tabs.
        if (listenedPager != pager) {
            pager.addOnPageChangeListener(pageListener);
            listenedPager = pager;
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A null page title becomes an empty tab.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        // Starts the indicator and the select colour on the pager's current page with no partial
        // offset.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        selectedPosition = currentPosition;
        updateTabStyles();
        // Posted because the freshly added tabs have no layout yet and getLeft would be 0; after
        // layout the strip can scroll to the current tab.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener captures its own position, so a tab opens the page it was built
                // for until the next rebuild.
                pager.setCurrentItem(position);
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // The container was emptied first, so insertion index equals page position.
        tabsContainer.addView(tab, position, tabLayoutParams());
    }

    private LinearLayout.LayoutParams tabLayoutParams() {
        // Expanded tabs get zero width and equal weight, so the LinearLayout shares the width
        // equally; otherwise each tab is as wide as its text plus padding.
        return shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setBackgroundResource(tabBackgroundResId);
            // Params are replaced on every restyle, so a change of shouldExpand reaches tabs
            // already built.
            tab.setLayoutParams(tabLayoutParams());
            // The size is in pixels, matching getDimensionPixelSize and setTextSize.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setAllCaps(textAllCaps);
            tab.setTextColor(i == selectedPosition ? textSelectColor : tabTextColor);
        }
    }

    private void scrollToChild(int position, int offset) {
        // Returns early with no tabs, or when the position has no built tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Except at the very start, the target tab is kept scrollOffset pixels from the left edge
        // so the previous tab stays partly visible. For example, tab 2 at left 300 with offset 0
        // and a scrollOffset of 156 px gives scroll x 144.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or when the current tab is not in
        // the container.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();

        // The indicator slides from the current tab towards the next one as the page scrolls.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends the edges of the current and next tabs linearly. For example, if the current tab
        // spans 0..200, the next spans 200..350 and the offset is 0.25, then left is 50 and right
        // is 237.5.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // Painted after the indicator across the container's full width, so where they overlap the
        // underline lies on top.
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // One divider after each tab except the last, inset by dividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions beyond the built tabs.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The strip scrolls by the same fraction of the current tab's width that the page has
            // moved, so the tabs keep step with the swipe.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Only the colours change here; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, the strip snaps to the current page's tab with no
                // partial offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    }

    /** Text size of the tabs, in pixels. */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    /** Text colour of the selected tab; the others keep the normal text colour. */
    public void setTextSelectColor(int color) {
        this.textSelectColor = color;
        updateTabStyles();
    }

    /** true: the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        // The restyle replaces each tab's params, and requestLayout re-measures the container with
        // them.
        this.shouldExpand = shouldExpand;
        updateTabStyles();
        requestLayout();
    }

    public void setIndicatorColor(int indicatorColor) {
        // Only a redraw is needed, since onDraw is the sole reader of these values.
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }
}
