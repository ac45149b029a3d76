/*
 * Lets children receive taps, but takes over the gesture once the finger moves vertically beyond
 * the touch slop. The offset from the down point is kept in mTranslationY. onOffsetChanged applies
 * it to every child, sets the background alpha from it and passes it to the listener. On release,
 * the offset decides between closing the activity and animating back to 0.
 */
package com.example.a53kf.android53.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-to-close container of the full-screen viewer. A vertical drag moves the content with the
 * finger and fades the black background; released beyond MAX_EXIT_Y dp it closes the activity,
 * otherwise the content springs back. The listener gets the background alpha and the offset.
 */
public class FingerPanGroup extends FrameLayout {

    private static final int MAX_EXIT_Y = 150;
    private final int mTouchSlop;
    /**
     * Exit distance in px; at density 3, 150dp is 450px.
     */
    private final float mExitY;
    private float mDownY;
    private float mTranslationY;
    private onAlphaChangedListener mListener;

    public FingerPanGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mExitY = MAX_EXIT_Y * getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here because the down event has already passed by the time interception
                // starts, so onTouchEvent measures from this point.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向移动超过阈值才接管，点击仍交给子控件
                return Math.abs(ev.getRawY() - mDownY) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                // Reached when no child took the down event; returning true keeps the following
                // events coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                onOffsetChanged(event.getRawY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel decide the outcome; the sign is ignored, so a drag up or down
                // can close.
                if (Math.abs(mTranslationY) > mExitY) {
                    // The context must be the Activity for this cast to work.
                    Activity activity = (Activity) getContext();
                    activity.finish();
                    // Zero animations close the viewer with no transition.
                    activity.overridePendingTransition(0, 0);
                } else {
                    ValueAnimator animator = ValueAnimator.ofFloat(mTranslationY, 0);
                    animator.setDuration(200);
                    // Each animated value goes through onOffsetChanged, so the background alpha
                    // returns to full as the content slides back.
                    animator.addUpdateListener(animation -> onOffsetChanged((float) animation.getAnimatedValue()));
                    animator.start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onOffsetChanged(float offsetY) {
        mTranslationY = offsetY;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offsetY);
        }
        // 拖动越远背景越透明，拖到 3 倍阈值时完全透明
        float alpha = Math.max(0f, 1f - Math.abs(offsetY) / (mExitY * 3));
        getBackground().setAlpha((int) (alpha * 255));
        if (mListener != null) {
            mListener.onAlphaChanged(alpha);
            mListener.onTranslationYChanged(offsetY);
        }
    }

    public interface onAlphaChangedListener {
        void onAlphaChanged(float alpha);

        void onTranslationYChanged(float TranslationY);
    }
}
