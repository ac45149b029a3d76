// Stand-in for the zxing-library wrapper (com.uuzuche.lib_zxing): the scanner fragment. There is
// no camera here; it shows the layout given by CodeUtils.setFragmentArgs and decodes the image
// file in front of the "camera" (CaptureFragment.picture), if any, as its camera frame.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Scanner screen part: inflates its layout argument (an empty frame without one) and, when
 * resumed while a picture is in front of the camera, decodes it and reports to the AnalyzeCallback.
 */
public class CaptureFragment extends Fragment {
    /** Path of the image file the camera sees, set by whoever plays the device; null: nothing. */
    public static volatile String picture;
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? 0 : args.getInt(CodeUtils.LAYOUT_ID);
        if (layoutId == 0) {
            return new FrameLayout(inflater.getContext());
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = picture;
        if (path != null && analyzeCallback != null) {
            CodeUtils.analyzeBitmap(path, analyzeCallback);
        }
    }
}
