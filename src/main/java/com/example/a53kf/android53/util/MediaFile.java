/*
 * Classes a path as an image when its lower-cased extension is in a fixed set.
 */
package com.example.a53kf.android53.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Media type of a file by its extension.
 */
public class MediaFile {
    private static final Set<String> IMAGE_TYPES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "wbmp", "heic", "heif"));

    public static boolean isImageFileType(String path) {
        // "A.JPG" yields "jpg" and matches; a name with no extension yields "" and gives false.
        return IMAGE_TYPES.contains(Filestool.getFileTypeSurifx(path));
    }
}
