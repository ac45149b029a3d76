// Stand-in for the zxing-library wrapper (com.uuzuche.lib_zxing): the scanner fragment. There is
// no camera here; it shows the layout given by CodeUtils.setFragmentArgs and decodes the image
// file named by the CodeUtils.PICTURE_PATH argument, if any, as its camera frame.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Scanner screen part: inflates its layout argument (an empty frame without one) and, when
 * resumed with a picture path argument, decodes that image and reports to the AnalyzeCallback.
 */
public class CaptureFragment extends Fragment {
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
        Bundle args = getArguments();
        String path = args == null ? null : args.getString(CodeUtils.PICTURE_PATH);
        if (path != null && analyzeCallback != null) {
            CodeUtils.analyzeBitmap(path, analyzeCallback);
        }
    }
}
