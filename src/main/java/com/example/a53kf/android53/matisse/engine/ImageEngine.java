package com.example.a53kf.android53.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载引擎。可自定义图片库，只需实现该接口，即可使用图片加载库加载图片
 */
public interface ImageEngine {

    /**
     * 加载图片缩略图
     *
     * @param context      上下文
     * @param resize       加载缩略图大小
     * @param placeholder  默认占位图
     * @param imageView    imageview
     * @param uri          加载图片Uri
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                       Uri uri);

    /**
     * 加载Gif格式图片缩略图
     *
     * @param context      上下文
     * @param resize       加载缩略图大小
     * @param placeholder  默认占位图
     * @param imageView    imageview
     * @param uri          加载Gif格式图片Uri
     */

    void loadGifThumbnail(Context context, int resize, Drawable placeholder,ImageView imageView,
                          Uri uri);

    /**
     * 加载图片
     *
     * @param context      上下文
     * @param resizeX      期望加载图片的大小x轴
     * @param resizeY      期望加载图片的大小y轴
     * @param imageView    imageview
     * @param uri          加载图片Uri
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * 加载Gif格式图片
     *
     * @param context      上下文
     * @param resizeX      期望加载图片的大小x轴
     * @param resizeY      期望加载图片的大小y轴
     * @param imageView    imageview
     * @param uri          加载Gif格式图片Uri
     */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * 是否加载 Gif 格式图片
     *
     * @return true 加载GIF格式图片 false 不加载GIF格式图片
     */
    boolean supportAnimatedGif();
}
