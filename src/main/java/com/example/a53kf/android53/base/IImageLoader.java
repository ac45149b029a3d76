package com.example.a53kf.android53.base;

import android.content.Context;
import android.widget.ImageView;

/**
 * 需实现一个图片加载类
 */

public interface IImageLoader {
    /**
     * 显示图片
     *
     * @param context
     * @param path
     * @param imageView
     * @param placeholderResId
     */
    void displayImage(Context context, String path, ImageView imageView, int placeholderResId);
}
