/*
 * Fluent setup for one picker session. Creating a SelectionCreator replaces the process-wide
 * SelectionSpec with a fresh one, and every setter writes straight into it and returns this for
 * chaining. forResult only starts MatisseActivity, which reads the spec from
 * SelectionSpec.getInstance() rather than from Intent extras. All setters must therefore run
 * before forResult, and beginning another selection before the picker opens would swap out the
 * spec it reads.
 */
package com.example.a53kf.android53.matisse;

import android.app.Activity;
import android.content.Intent;

import com.example.a53kf.android53.matisse.engine.ImageEngine;
import com.example.a53kf.android53.matisse.filter.Filter;
import com.example.a53kf.android53.matisse.internal.entity.CaptureStrategy;
import com.example.a53kf.android53.matisse.internal.entity.SelectionSpec;
import com.example.a53kf.android53.matisse.ui.MatisseActivity;

import java.util.Set;

/**
 * Fluent builder of one picker session. Each call writes into the shared SelectionSpec, which the
 * picker screen reads.
 */
public final class SelectionCreator {
    private final Matisse mMatisse;
    private final SelectionSpec mSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        // Starting from a clean spec drops the previous session's settings: maxSelectable falls
        // back to 1, spanCount to 3 and the filter list to empty.
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /**
     * With true, each picked item shows its pick order instead of a check mark.
     */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    /**
     * If this is never called the limit stays 1, and toggle refuses a second pick until the first
     * is removed.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        // Filters accumulate and are checked in the order added. The first one that returns a
        // cause blocks the pick.
        mSpec.filters.add(filter);
        return this;
    }

    /**
     * Sets the grid's column count and also the cell height, which is screen width divided by this
     * value, so it must be at least 1.
     */
    public SelectionCreator spanCount(int spanCount) {
        mSpec.spanCount = spanCount;
        return this;
    }

    /**
     * The grid calls this engine for every cell without a null check, so it must be set before
     * forResult.
     */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /**
     * Icon of the picker's back button (top left).
     */
    public SelectionCreator topleftImg(int drawableRes) {
        mSpec.topleftImg = drawableRes;
        return this;
    }

    /**
     * Nothing is passed in the Intent. The result comes back to the activity's onActivityResult
     * under requestCode.
     */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
