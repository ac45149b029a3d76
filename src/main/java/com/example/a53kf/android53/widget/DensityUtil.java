package com.example.a53kf.android53.widget;

import android.content.Context;

/**
 * dp to px conversion with the context's display density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
