package com.example.a53kf.android53.util;

import android.os.Build;

/**
 * Phone ROM checks by the maker in android.os.Build, used to pick the push channel.
 */
public class Rom {

    /** Huawei / Honor (EMUI). */
    public static boolean isEmui() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
