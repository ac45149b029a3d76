package com.example.a53kf.android53.util;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap diagnostics.
 */
public class ImageUtils {

    /** Logs the bitmap's pixel size and its memory size in bytes. */
    public static void getImageSize(Bitmap bitmap) {
        if (bitmap != null) {
            Log.i("ImageUtils", "image " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount() + " bytes");
        }
    }
}
