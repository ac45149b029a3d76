/*
 * Animates through a posted Runnable. While mRunning is set, each frame advances mPhase and
 * invalidates. onDraw then redraws two phase-shifted sine fills clipped to a circle, followed by
 * the circle outline and the text on top. start and stop toggle mRunning and manage the pending
 * callback, and detaching from the window stops the loop.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.example.a53kf.android53.R;

/**
 * Round "water" gauge: two sine waves fill the lower part of a circle. start sets the waves
 * moving (while the space is being measured), stop halts them; spaceSize sets the text drawn in
 * the centre.
 */
public class WaveView extends View {

    private static final long FRAME_DELAY = 30;
    /** Share of the circle's height below the wave line. */
    private static final float WATER_LEVEL = 0.5f;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mClip = new Path();
    private final int mColor;
    private float mPhase;
    private boolean mRunning;
    private String mText = "";

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                // At 0.12 rad per 30 ms frame, one full wave period takes about 52 frames, roughly
                // 1.6 s plus drawing time.
                mPhase += 0.12f;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColor = getResources().getColor(R.color.mainColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mCirclePaint.setColor(mColor);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void start() {
        mRunning = true;
        // Dropping any pending frame first stops repeated start calls from running two loops at
        // once.
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mFrame);
    }

    public void spaceSize(String text) {
        mText = text;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outline inside the view.
        float radius = Math.min(cx, cy) - mCirclePaint.getStrokeWidth();
        canvas.save();
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip keeps both wave fills inside the circle; the restore below removes it before
        // the outline and text are drawn.
        canvas.clipPath(mClip);
        // With WATER_LEVEL at 0.5, the wave line sits at cy: a radius of 100 with cy at 100 gives
        // a top of 100.
        float top = cy + radius - 2 * radius * WATER_LEVEL;
        float amplitude = radius * 0.08f;
        // 后面一层浅色波，前面一层深色波，相位错开
        drawWave(canvas, cx - radius, cx + radius, top, cy + radius, amplitude, mPhase + 1.5f, Color.argb(90, Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
        drawWave(canvas, cx - radius, cx + radius, top, cy + radius, amplitude, mPhase, mColor);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mTextPaint.setTextSize(radius * 0.3f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // The text is centred vertically in the water part, halfway between the wave line and the
        // bottom of the circle.
        canvas.drawText(mText, cx, top + (cy + radius - top) / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    private void drawWave(Canvas canvas, float left, float right, float top, float bottom, float amplitude, float phase, int color) {
        mPath.reset();
        // The path starts at the bottom-left corner, traces one full sine period across the width
        // in 4 px steps, then returns to the bottom-right corner and closes, filling the area
        // under the wave. A larger phase shifts the crests to the left.
        mPath.moveTo(left, bottom);
        float width = right - left;
        for (float x = left; x <= right; x += 4) {
            float y = top + amplitude * (float) Math.sin(2 * Math.PI * (x - left) / width + phase);
            mPath.lineTo(x, y);
        }
        mPath.lineTo(right, bottom);
        mPath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mPath, mWavePaint);
    }
}
