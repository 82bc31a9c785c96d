// Stand-in for the modified PagerSlidingTabStrip the app was built with (no registry serves it):
// one tab per page of a ViewPager, with an indicator under the selected tab.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: a tap on a tab selects its page, the selected tab shows the
 * selected text colour, background and icon.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Adapters that give each tab an icon beside its title, and another for the selected tab.
     */
    public interface TitleIconTabProvider {
        int getPageIconResId(int position);

        int getPageSelectIconResId(int position);
    }

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint paint = new Paint();
    private ViewPager pager;

    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private boolean shouldExpand;
    private int indicatorColor;
    /**
     * Starts at 0, so no indicator shows until setIndicatorHeight is called; the public
     * PagerSlidingTabStrip defaults it to 8 dp.
     */
    private int indicatorHeight;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int tabPadding;
    /**
     * 指示器两端各缩进的距离
     */
    private int offsetLine;
    /**
     * The text size and text colour start at 0 (size 0, transparent) until they are set, while the
     * public library starts tabs at 12 sp in 0xFF666666.
     */
    private int textSize;
    private int textColor;
    private int selectedTextColor;
    private int tabBackgroundResId;
    private int selectedTabBackgroundResId;
    private Typeface tabTypeface;
    private int tabTypefaceStyle;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        // The underline is 1 dp here, while the public library's underline defaults to 2 dp.
        underlineHeight = (int) (1 * density);
        tabPadding = (int) (24 * density);
    }

    /**
     * Builds the tabs from the pager's adapter; the pager must already hold its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // 只增加自己的监听，不影响页面已有的监听
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0;

        tabsContainer.removeAllViews();
        // A pager without an adapter fails on the next line with a NullPointerException, while the
        // public library first throws an IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // With shouldExpand this stub drops the side padding, while the public library keeps
            // tabPadding on every tab.
            tab.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // Titles keep their case here, while the public library upper-cases them by default
            // (textAllCaps).
            tab.setTextColor(selected ? selectedTextColor : textColor);
            if (selected && selectedTabBackgroundResId != 0)
                tab.setBackgroundResource(selectedTabBackgroundResId);
            else
                tab.setBackgroundResource(tabBackgroundResId);
            if (pager.getAdapter() instanceof TitleIconTabProvider) {
                TitleIconTabProvider icons = (TitleIconTabProvider) pager.getAdapter();
                tab.setCompoundDrawablesWithIntrinsicBounds(0,
                        selected ? icons.getPageSelectIconResId(i) : icons.getPageIconResId(i), 0, 0);
            }
        }
        invalidate();
    }

    /**
     * Draws the lines over the tabs, so tab backgrounds do not hide the indicator.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabsContainer.getChildCount() == 0)
            return;
        int height = getHeight();

        // 指示器：随页面滑动在两个标签之间移动
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left + offsetLine, height - indicatorHeight, right - offsetLine, height, paint);

        // 下划线
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // This only redraws the indicator, while the public library also scrolls the strip as
            // the page moves, keeping the current tab 52 dp from the left edge.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            // 让选中的标签可见
            View tab = tabsContainer.getChildAt(position);
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                invalidate();
            }
        }
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    /**
     * Insets the indicator by this many pixels at each end of the tab.
     */
    public void setoffestline(int offset) {
        offsetLine = offset;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        underlineHeight = underlineHeightPx;
        invalidate();
    }

    /**
     * Every caller makes the dividers transparent, so none are drawn.
     */
    public void setDividerColor(int dividerColor) {
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    /**
     * Background resource of every tab; 0 for none.
     */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * Background resource (a colour or drawable) of the selected tab.
     */
    public void setSelectedTabBackgroundColor(int resId) {
        selectedTabBackgroundResId = resId;
        updateTabStyles();
    }
}
