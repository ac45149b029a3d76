/*
 * Draws a progress ring of radius 200 px centred in the view: until a sweep is set it shows a full
 * grey ring, and after setCircleSweep it draws a white arc whose start and extent depend on the
 * sweep and a direction flag. The sweep is pushed in from outside, and setCircleSweep can be
 * called from any thread because it chooses invalidate or postInvalidate according to the current
 * looper. As an AnimatorListener, it flips the arc direction each time a repeating animation
 * restarts.
 */
package com.example.a53kf.android53.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.example.a53kf.android53.R;

public class cleanView extends View implements Animator.AnimatorListener {

    private Context mContext;
    //        颜色
    private int mColor = getResources().getColor(R.color.toolbar);

    //    半径
    private int mRadiu = 200;
    private Paint mPaint;
    private Paint textPaint;
    private Paint textPaint2;
    private RectF progressRect; // 进度圆弧的外接矩形边界
    private int mProgressStartAngel; // 进度圈起始角度
    private float circleSweep;
    private boolean progressReverse;  // 进度圆环是否逆向
    enum State {
        START,
        middle,
        END
    }
    private int reachedRingCount = 0;   // 已经动画圆环数量
    private int strokeColor;//填充颜色
    //    状态
    private State mCurrentState;
    private int mProgressSecondColor;// 第二进度条颜色 未完成的颜色
    private int mProgressColor;// 第一进度条颜色 完成的颜色
    private int text_color=getResources().getColor(R.color.text_color);
    public cleanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public cleanView(Context context) {
        this(context, null);
    }

    public cleanView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        init();
        mCurrentState = State.START;
        mProgressSecondColor = Color.parseColor("#E6E6E6");
        mProgressColor = Color.WHITE;


    }

    private void init() {
        strokeColor = Color.parseColor("#1798fc");

        //        画灰色圆环
        mPaint = new Paint();
        mPaint.setColor(strokeColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the radius, so the ring spans roughly 182.5 to 217.5 px from
        // the centre.
        mPaint.setStrokeWidth(35);
//        文字
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(100);
        textPaint.setColor(mColor);

        textPaint2 = new Paint();
        textPaint2.setAntiAlias(true);        //抗锯齿功能
        textPaint2.setDither(true);            //防抖动
        textPaint2.setColor(text_color);
        textPaint2.setTextSize(36);
        textPaint2.setStyle(Paint.Style.STROKE);
    }

    public void setCircleSweep(float circleSweep) {
        this.circleSweep = circleSweep;
        // The switch to the middle state waits until onDraw has built progressRect at least once,
        // because drawArc in that state reads it.
        if (progressRect != null) {
            mCurrentState = State.middle;
        }
        invaidateSelft();
    }

    private void invaidateSelft() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
//            运行在主线程
            invalidate();
        } else {
//            运行在子线程
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In START the arc bounds are recomputed from the current size on each draw, and a full
        // ring is drawn in the second-progress colour.
        if (mCurrentState == State.START) {

            if (progressRect == null) {
                progressRect = new RectF();
            }
            progressRect.set(
                    getWidth() / 2 - mRadiu,
                    getHeight() / 2 - mRadiu,
                    getWidth() / 2 + mRadiu,
                    getHeight() / 2 + mRadiu);
            mPaint.setColor(mProgressSecondColor);
            canvas.drawCircle(getWidth() / 2,
                    getHeight() / 2,
                    mRadiu,
                    mPaint
            );


        }else if (mCurrentState == State.middle) {
            mPaint.setColor(mProgressColor);
            // At a sweep of 360 nothing is drawn; going forward, sweep 90 starts at 360 (three
            // o'clock) and spans 270, leaving the top-right quarter empty, while reversed it
            // starts at 270 (the top) and spans 90.
            if (circleSweep != 360) {
                mProgressStartAngel = progressReverse ? 270 : (int) (270 + circleSweep);
                canvas.drawArc(progressRect,
                        mProgressStartAngel, progressReverse ? circleSweep : 360 - circleSweep, false,
                        mPaint);
            }


        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // Each repeat flips the direction, so alternate cycles draw the covered part and the
        // remaining part of the ring.
        progressReverse=!progressReverse;
    }
}
