/*
 * Draws a centred text with eight mirrored pairs of vertical bars. While recording, a
 * self-reposting runnable invalidates every FRAME_DELAY ms, and onDraw derives each bar's height
 * from the time since startRecord. stopRecord and detaching from the window end the loop and leave
 * minimum-height bars.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.a53kf.android53.R;

/**
 * Recording indicator: a text (the elapsed time) in the middle with a row of level bars on each
 * side that move like a wave while recording. setText may be called from any thread.
 */
public class LineWaveVoiceView extends View {

    private static final int BAR_COUNT = 8;
    private static final long FRAME_DELAY = 50;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Marked volatile because setText may run on another thread while onDraw reads it on the UI
     * thread.
     */
    private volatile String mText = "";
    private boolean mRecording;
    private long mStartTime;

    /**
     * Reposts itself every 50 ms, about 20 frames a second, until mRecording is false.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mRecording) {
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.mainColor);
        mBarPaint.setColor(color);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(3 * mDensity);
        mTextPaint.setColor(getResources().getColor(R.color.text_color));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void startRecord() {
        mRecording = true;
        mStartTime = System.currentTimeMillis();
        // Removing any pending frame first keeps two loops from running at once.
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stopRecord() {
        mRecording = false;
        removeCallbacks(mFrame);
        // One more draw with mRecording false flattens the bars.
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop so it does not keep reposting to a detached view.
        stopRecord();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 240 x 40 dp unless the parent's measure spec asks for an exact or smaller
        // size.
        setMeasuredDimension(resolveSize((int) (240 * mDensity), widthMeasureSpec),
                resolveSize((int) (40 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the glyphs vertically on centerY.
        canvas.drawText(mText, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);

        // Bars start 10dp beyond half the width of "00:00", so their position does not follow the
        // actual text width.
        float textHalf = mTextPaint.measureText("00:00") / 2 + 10 * mDensity;
        float gap = 8 * mDensity;
        float maxHalfHeight = getHeight() / 2f - 2 * mDensity;
        float minHalfHeight = 2 * mDensity;
        // 录音时条高按正弦波随时间移动，停止后只画最低的条
        double phase = mRecording ? (System.currentTimeMillis() - mStartTime) / 120.0 : 0;
        for (int i = 0; i < BAR_COUNT; i++) {
            // The level lies between 0 and 1, and each bar lags the previous one by 0.8 radians,
            // so peaks move outward; at phase 0, bar 0 has level 0.5.
            float level = mRecording ? (float) (0.5 + 0.5 * Math.sin(phase - i * 0.8)) : 0;
            // For example, a height of 80px at density 2 gives a minimum of 4 and a maximum of 36,
            // so level 0.5 gives a half height of 20, which is a 40px bar.
            float halfHeight = minHalfHeight + (maxHalfHeight - minHalfHeight) * level;
            // Bar i sits i × 8dp further from the text on both sides.
            float offset = textHalf + i * gap;
            canvas.drawLine(centerX - offset, centerY - halfHeight, centerX - offset, centerY + halfHeight, mBarPaint);
            canvas.drawLine(centerX + offset, centerY - halfHeight, centerX + offset, centerY + halfHeight, mBarPaint);
        }
    }
}
