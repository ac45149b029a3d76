package com.example.a53kf.android53.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.example.a53kf.android53.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File and device helpers: file names, extensions, MIME types, type icons, sizes, copying, saving
 * bitmaps, image bounds, content-Uri paths, the device id (IMEI), model and system name, network
 * state, dp to px, the navigation bar, and a few text checks.
 */
public class Filestool {

    /**
     * The IMEI sent as device_id. Where the phone gives none (no READ_PHONE_STATE, no telephony,
     * or Android 10 and later), the ANDROID_ID is used, so the value is never null and stays the
     * same for this device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 and later refuse the IMEI to ordinary apps.
                imei = null;
            }
        }
        if (imei == null || imei.isEmpty()) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统名称和版本, e.g. "Android 9" */
    public static String getSystemName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int Dip2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height in px of the system navigation bar, 0 when the system defines none.
     */
    public static int getNavigationHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True when a navigation bar takes part of the screen: the real display is taller or wider
     * than the area given to the app.
     */
    public static boolean isNavigationBarExist(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * True for a non-empty text of ASCII letters and digits only.
     */
    public static boolean isAllWordAndNum(String str) {
        return str.matches("^[A-Za-z0-9]+$");
    }

    /**
     * Removes all blanks: spaces, tabs, carriage returns and line feeds. null gives "".
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    /** 外部存储根目录 */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Last path segment of a path or URL, e.g. ".../a/b.mp4" gives "b.mp4". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** File name without folder and extension, e.g. "/sdcard/DCIM/v.mp4" gives "v". */
    public static String getFileNameNoEx(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Extension after the last dot, as written, e.g. "pdf"; "" when there is none. */
    public static String getFileTypela(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** Extension after the last dot in lower case, e.g. "a.DOCX" gives "docx". */
    public static String getFileTypeSurifx(String path) {
        return getFileTypela(path).toLowerCase(Locale.US);
    }

    /** MIME type for an extension without dot; the wildcard type when the extension is unknown. */
    public static String getMIMEType(String ext) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        return type != null ? type : "*/*";
    }

    /**
     * Drawable of the file-type icon for a file path or URL, chosen by its extension.
     */
    public static int getFileIconByPath(String path) {
        String ext = getFileTypeSurifx(path);
        switch (ext) {
            case "doc":
            case "docx":
            case "wps":
                return R.drawable.file_icon_word;
            case "xls":
            case "xlsx":
            case "csv":
                return R.drawable.file_icon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.file_icon_ppt;
            case "pdf":
                return R.drawable.file_icon_pdf;
            case "txt":
                return R.drawable.file_icon_txt;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.file_icon_zip;
            default:
                if (MediaFile.isImageFileType(path)) {
                    return R.drawable.file_icon_image;
                }
                String mime = getMIMEType(ext);
                if (mime.startsWith("video/")) {
                    return R.drawable.file_icon_video;
                } else if (mime.startsWith("audio/")) {
                    return R.drawable.file_icon_audio;
                }
                return R.drawable.file_icon_other;
        }
    }

    /** File size in bytes; a missing file throws. */
    public static long getFileSize(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        return file.length();
    }

    /** Byte count as text: "512B", "1.50KB", "2.30MB", "1.20GB". */
    public static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /**
     * Copies a file, creating the target folder. A failure is only logged.
     */
    public static void copyFile(String oldPath, String newPath) {
        File target = new File(newPath);
        if (target.getParentFile() != null && !target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("Filestool", "copyFile " + oldPath + " -> " + newPath, e);
        }
    }

    /** The tip sounds the app ships (res/raw); accountWarning plays them by file name. */
    private static final int[] NOTIFY_SOUNDS = {R.raw.notification_sound, R.raw.dingling, R.raw.win8,
            R.raw.zhonsheng, R.raw.dingdong, R.raw.shuipaosheng};

    /**
     * Copies the shipped tip sounds to the folder they are played from (getSDPath() +
     * Constants.sPath_notify_voice, as "&lt;name&gt;.wav"); files already there are kept.
     */
    public static void copyNotifySounds(Context context) {
        File dir = new File(getSDPath(), Constants.sPath_notify_voice);
        dir.mkdirs();
        for (int sound : NOTIFY_SOUNDS) {
            File target = new File(dir, context.getResources().getResourceEntryName(sound) + ".wav");
            if (target.exists()) {
                continue;
            }
            try (InputStream in = context.getResources().openRawResource(sound); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                Log.e("Filestool", "copyNotifySounds " + target, e);
            }
        }
    }

    /**
     * Width and height in px of an image file, read from its header only.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Saves a bitmap as JPEG in KF/images on external storage and returns its path, or null when
     * it cannot be written.
     */
    public static String saveImage(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "KF/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("Filestool", "saveImage", e);
            return null;
        }
    }

    /**
     * File path of a picked image Uri: a file Uri gives its path, a content Uri the MediaStore
     * DATA column; null when the provider has no path.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                return cursor.getString(column);
            }
        }
        return null;
    }
}
