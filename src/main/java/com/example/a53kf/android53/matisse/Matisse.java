package com.example.a53kf.android53.matisse;

import android.app.Activity;
import android.content.Intent;

import com.example.a53kf.android53.matisse.ui.MatisseActivity;

import java.util.List;
import java.util.Set;

/**
 * Entry point of the embedded image/video picker: Matisse.from(activity).choose(types, ...)
 * configures a selection and forResult(code) opens the picker; obtainPathResult reads the chosen
 * files' paths from the result Intent.
 */
public final class Matisse {
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * Paths of the chosen files, in the order they were picked.
     */
    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
    }

    /**
     * Starts a new selection offering the given types. With mediaTypeExclusive true, images and
     * videos cannot be picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return mActivity;
    }
}
