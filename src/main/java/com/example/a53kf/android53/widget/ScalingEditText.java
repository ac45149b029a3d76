/*
 * Forwards every size change of the edit field to one optional listener, after the normal EditText
 * handling has run.
 */
package com.example.a53kf.android53.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Chat input field that reports its size changes (e.g. growing by a line) to a listener.
 */
public class ScalingEditText extends AppCompatEditText {

    private OnSizeChangedListener mListener;

    public ScalingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, the change is not reported; the listener gets the same new and old
        // sizes the view received.
        if (mListener != null) {
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
