package com.example.a53kf.android53.matisse;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Media types the picker can offer, each with its MIME name and file extensions.
 */
public enum MimeType {
    // images
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    // videos
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    TS("video/mp2ts", "ts"),
    AVI("video/avi", "avi");

    private final String mMimeTypeName;
    private final Set<String> mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = new HashSet<>(Arrays.asList(extensions));
    }

    /**
     * Every image and video type.
     */
    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }

    /**
     * Whether the content behind uri is of this type: by the MIME type the resolver reports, or
     * for uris without one, by the file extension.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = resolver.getType(uri);
        if (type != null) {
            return mMimeTypeName.equals(type);
        }
        String path = uri.getPath();
        if (path == null || path.lastIndexOf('.') < 0) {
            return false;
        }
        return mExtensions.contains(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US));
    }
}
