package com.example.a53kf.android53.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Soft keyboard visibility.
 */
public class SystemUtils {

    /**
     * True when the visible window area ends more than a quarter of the screen above the bottom,
     * i.e. the soft keyboard covers it.
     */
    public static boolean isSoftShowing(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
