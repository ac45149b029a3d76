package com.example.a53kf.android53.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Voice message bubble whose width grows with the clip length: MIN_WIDTH dp for the shortest clip
 * up to MAX_WIDTH dp at 60 seconds and beyond.
 */
public class BubbleVoiceLayout extends RelativeLayout {

    private static final int MIN_WIDTH = 70;
    private static final int MAX_WIDTH = 200;

    public BubbleVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param during clip length in seconds, as text ("5")
     */
    public void setDuring(String during) {
        float seconds = Math.min(Float.parseFloat(during), 60);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) ((MIN_WIDTH + (MAX_WIDTH - MIN_WIDTH) * seconds / 60) * density));
        requestLayout();
    }
}
