/*
 * Immutable record built by MatisseActivity.queryMedia from one media-store row. Its content uri
 * is fixed at construction. No equals is defined, so the picker's selection list matches items by
 * identity.
 */
package com.example.a53kf.android53.matisse.internal.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.a53kf.android53.matisse.MimeType;

/**
 * One image or video of the device's media store.
 */
public class Item {
    public final long id;
    public final String mimeType;
    public final long size;
    /**
     * Video length in milliseconds; 0 for images.
     */
    public final long duration;
    public final String path;
    private final Uri uri;

    public Item(long id, String mimeType, long size, long duration, String path) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.path = path;
        // A MIME type starting with "video" picks the Video collection; anything else, including
        // null or "image/gif", picks Images. isVideo reads mimeType, so that field must be set
        // before this line.
        Uri base = isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.uri = ContentUris.withAppendedId(base, id);
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isVideo() {
        // A null type counts as an image.
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }
}
