/*
 * Implements ImageEngine with Glide. MatisseActivity calls the thumbnail methods for each grid
 * cell; the full-size methods load at high priority. Thumbnails are forced to bitmaps, so a GIF
 * shows a still first frame. loadGifImage plays GIFs through asGif.
 */
package com.example.a53kf.android53.matisse.engine.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.example.a53kf.android53.matisse.engine.ImageEngine;

/**
 * ImageEngine backed by Glide 3: thumbnails as centre-cropped still bitmaps, full images at the
 * requested size (GIFs animated).
 */
public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a single frame. override(resize, resize) with centerCrop fills the
        // square cell, where resize is the cell height in pixels.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Uses the same chain as loadThumbnail, so GIF thumbnails do not animate in the grid.
        Glide.with(context)
                .load(uri)
                .asBitmap()
                .placeholder(placeholder)
                .override(resize, resize)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image to fit within resizeX x resizeY without cropping.
        Glide.with(context)
                .load(uri)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter()
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif keeps the animation. No fitCenter is applied here, unlike loadImage.
        Glide.with(context)
                .load(uri)
                .asGif()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returns true because loadGifImage plays GIFs animated.
        return true;
    }
}
