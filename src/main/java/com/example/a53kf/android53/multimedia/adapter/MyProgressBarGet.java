/*
 * Supplies the horizontal progress bar for a viewer page and maps the loader's 0–1 fraction onto
 * its 0–100 range.
 */
package com.example.a53kf.android53.multimedia.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.example.a53kf.android53.multimedia.listener.ProgressViewGet;

/**
 * Horizontal progress bar shown on a viewer page while its picture downloads.
 */
public class MyProgressBarGet implements ProgressViewGet<ProgressBar> {

    @Override
    public ProgressBar getProgress(Context context) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        return progressBar;
    }

    @Override
    public void onProgressChange(ProgressBar progressView, float progress) {
        // The fraction is scaled and truncated, e.g. 0.256 gives 25.
        progressView.setProgress((int) (progress * 100));
    }
}
