/*
 * Paints a rounded white card with a drop shadow behind the children. The padding taken from the
 * shadow radius keeps children off the shadow band, and onDraw fills the padded area with a paint
 * whose shadow layer setShadowColor keeps current.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that draws a soft rounded shadow around its content. It pads itself by the shadow
 * radius so the children sit inside the shadow; setShadowColor changes the shadow colour.
 */
public class ShadowLayout extends FrameLayout {

    private static final float SHADOW_RADIUS = 8;
    private static final float CORNER_RADIUS = 6;
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mShadowRadius;
    private final float mCornerRadius;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mShadowRadius = SHADOW_RADIUS * density;
        mCornerRadius = CORNER_RADIUS * density;
        int padding = (int) mShadowRadius;
        setPadding(padding, padding, padding, padding);
        // FrameLayout skips onDraw by default, so without this neither the card nor the shadow
        // would be drawn.
        setWillNotDraw(false);
        // setShadowLayer 只在软件绘制下对普通图形生效
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mShadowPaint.setColor(Color.WHITE);
        setShadowColor(Color.parseColor("#334A4A4A"));
    }

    public void setShadowColor(int color) {
        // The shadow blurs over the full radius and drops down by a quarter of it, for example a
        // 16 px blur with a 4 px offset at density 2.
        mShadowPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 4, color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(mShadowRadius, mShadowRadius, getWidth() - mShadowRadius, getHeight() - mShadowRadius);
        canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mShadowPaint);
    }
}
