package com.example.a53kf.android53.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height follows the current page: it measures the current page's view, up to the
 * height it is offered, and takes that height (callers requestLayout on page change). It relies on
 * every page being kept (offscreen limit = page count), so the child at index N is page N.
 */
public class VistorHeightViewPager extends ViewPager {

    public VistorHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = getChildAt(getCurrentItem());
        if (page != null) {
            int pageHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                    : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
            page.measure(widthMeasureSpec, pageHeightSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
