/*
 * Draws an on/off switch from a single boolean. performClick flips it before the standard click
 * handling, and onDraw reads it to pick the track colour and the side of the thumb. There is no
 * animation, so each change simply redraws in the new state.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.a53kf.android53.R;

/**
 * iOS-style on/off switch. A tap flips the state and then runs the click listener, so the
 * listener already reads the new state from isOpened(). setOpened only changes the state, without
 * calling the listener.
 */
public class SwitchView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mOnColor;
    private boolean opened;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnColor = getResources().getColor(R.color.mainColor);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        opened = !opened;
        invalidate();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp unless the parent's spec says otherwise: resolveSize gives way to
        // EXACTLY and caps the size at AT_MOST.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // 轨道
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(opened ? mOnColor : Color.parseColor("#E5E5E5"));
        mRect.set(0, 0, width, height);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // 圆形滑块：开在右，关在左
        float inset = height * 0.08f;
        // At a height of 60 px, the thumb radius is 30 - 4.8 = 25.2 px. Its centre sits 30 px in
        // from the right edge when on and from the left edge when off.
        float thumbRadius = radius - inset;
        float cx = opened ? width - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
