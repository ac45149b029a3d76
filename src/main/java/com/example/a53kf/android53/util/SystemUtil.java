package com.example.a53kf.android53.util;

import android.os.Build;

/**
 * Names the phone's ROM family from android.os.Build: "sys_miui" (Xiaomi), "sys_emui" (Huawei /
 * Honor), "sys_flyme" (Meizu), otherwise "sys_other".
 */
public class SystemUtil {

    public static String getSystem() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "sys_miui";
        } else if (Rom.isEmui()) {
            return "sys_emui";
        } else if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "sys_flyme";
        }
        return "sys_other";
    }
}
