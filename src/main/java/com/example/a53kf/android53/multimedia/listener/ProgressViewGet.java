/*
 * Lets callers create their own progress view and receive loading progress to draw on it.
 */
package com.example.a53kf.android53.multimedia.listener;

import android.content.Context;
import android.view.View;

public interface ProgressViewGet<T extends View> {

    T getProgress(Context context);

    /**
     * progress 范围 = 0.0f ~ 1.0f
     */
    void onProgressChange(T progressView, float progress);
}
