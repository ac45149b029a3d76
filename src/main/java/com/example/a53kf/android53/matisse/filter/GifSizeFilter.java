/*
 * A Filter that MatisseActivity.toggle runs on an item before adding it to the selection.
 * needFiltering limits the check to the types named in constraintTypes, here only GIF. Returning
 * null allows the pick; an IncapableCause blocks it, and its message is shown as a toast.
 */
package com.example.a53kf.android53.matisse.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.example.a53kf.android53.matisse.MimeType;
import com.example.a53kf.android53.matisse.internal.entity.IncapableCause;
import com.example.a53kf.android53.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses GIFs smaller than minWidth x minHeight pixels or larger than maxSize bytes.
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Any non-GIF item passes without its file being opened.
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        if (!needFiltering(context, item)) {
            return null;
        }
        // Only the header is decoded, to read the picture's size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // try-with-resources closes the stream. Any failure while opening or decoding refuses the
        // item instead of letting it through.
        try (InputStream in = context.getContentResolver().openInputStream(item.getContentUri())) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new IncapableCause("无法读取该GIF图片");
        }
        // Example with min 100x100: a GIF of 80x200 fails on width alone. item.size is the media
        // store's byte count, compared directly with mMaxSize.
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // The megabyte figure uses integer division, so any fractional part of the limit is
            // dropped from the message.
            return new IncapableCause("GIF图片需不小于" + mMinWidth + "x" + mMinHeight + "像素，且不超过" + (mMaxSize / (K * K)) + "M");
        }
        return null;
    }
}
