/*
 * A LinearLayout that blocks touches to its children while a static flag is set, reading
 * NewVistorFragment.flag when the style attribute is "1" and HaveFragment.flag otherwise.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.frament.HaveFragment;
import com.example.a53kf.android53.module.frament.NewVistorFragment;

/**
 * 描述：style为"1"时按NewVistorFragment.flag拦截触摸，否则按HaveFragment.flag
 */

public class VisitorLinearLayout extends LinearLayout {
    private String style;

    public VisitorLinearLayout(Context context) {
        super(context);
    }

    public VisitorLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray taArray=context.obtainStyledAttributes(attrs,R.styleable.VisitorLinearLayout);
         // Stays null when the attribute is missing or another constructor is used, which selects
         // HaveFragment.flag.
         style = taArray.getString(0);
         taArray.recycle();
    }


    public VisitorLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean mark_fahui;
        // The flag is read on each event, so a change to it takes effect on the next touch.
        if("1".equals(style)){
            mark_fahui=NewVistorFragment.flag;
        }else {
            mark_fahui=HaveFragment.flag;
        }
        // Returning true sends the gesture to this layout's own onTouchEvent instead of its
        // children.
        if(mark_fahui){
            return true;
        }
        return false;
    }
}
