package com.example.a53kf.android53.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks an image file before upload.
 */
public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy (quality 80, longer side scaled down by powers of two to at most 1280 px)
     * next to the original as "compress_<name>.jpg" and returns its path; the original path when
     * the image cannot be decoded or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File source = new File(path);
        File target = new File(source.getParentFile(), "compress_" + Filestool.getFileNameNoEx(path) + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            Log.e("BitmapUtil", "compressImage " + path, e);
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
