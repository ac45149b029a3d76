package com.example.a53kf.android53.util;

import android.content.Context;

/**
 * Network state check.
 */
public class NetWorkUtil {

    /** True when a network connection is up. */
    public static boolean isAvailable(Context context) {
        return Filestool.isConnect(context);
    }
}
