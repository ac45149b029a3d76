/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager builds the tabs and
 * registers this view as the pager's page listener. After that, the pager's scroll callbacks move
 * the drawn underline, and its selection callback recolours the titles and scrolls the strip.
 * onDraw reads the shared state in mCurrentTab and mCurrentPositionOffset. The pager must already
 * have its adapter when it is passed in.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.a53kf.android53.R;

/**
 * Top tab strip bound to a ViewPager: one equal-width tab per page, titled with the adapter's
 * getPageTitle. The selected title is drawn in the main colour with an underline that follows the
 * page while it scrolls; tapping a tab selects its page.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final int mUnselectedColor;
    private ViewPager mViewPager;
    private int mCurrentTab;
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport lets the tab container stretch to the full visible width so the weighted
        // tabs fill it, and setWillNotDraw(false) enables the underline drawn in onDraw.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = getResources().getColor(R.color.mainColor);
        mUnselectedColor = getResources().getColor(R.color.text_color);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            // The tap goes through the pager, so the title colours change through onPageSelected
            // just as they do after a swipe.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // A width of zero with weight 1 splits the width equally among all tabs.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mCurrentTab = viewPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == mCurrentTab ? mSelectedColor : mUnselectedColor);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left side of the scroll, and positionOffset is the fraction
        // moved toward the next page. Only the underline moves here; the title colours change in
        // onPageSelected.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabColors();
        // The scroll target below centres this tab: in a 400 px strip, a 100 px tab at 300 px asks
        // for a scroll of 150, which the scroll view clamps to its range.
        View tab = mTabsContainer.getChildAt(position);
        // 选中的标签滚到可见区域
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // 滑动中按偏移量在当前页与下一页之间插值
        if (mCurrentPositionOffset > 0 && mCurrentTab < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        // Example: with tab 0 at 0..100, tab 1 at 100..200 and an offset of 0.5, the span is
        // 50..150. The quarter inset on each side then leaves an underline half the tab's width,
        // 75..125, drawn 2 dp high along the bottom edge.
        float inset = (right - left) / 4;
        float indicatorHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left + inset, getHeight() - indicatorHeight, right - inset, getHeight(), mIndicatorPaint);
    }
}
