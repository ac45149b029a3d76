package com.example.a53kf.android53.util;

import android.content.res.Resources;

/**
 * Size helper for the emoji panel.
 */
public class EmotionKit {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
