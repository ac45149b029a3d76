package com.example.a53kf.android53.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings pages for this app.
 */
public class MobileInfoUtils {

    /**
     * Opens this app's details page in system settings, where storage permission can be granted.
     */
    public static void startStorageSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
