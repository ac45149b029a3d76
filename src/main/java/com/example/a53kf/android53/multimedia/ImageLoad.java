package com.example.a53kf.android53.multimedia;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 类作用：加载图片的接口定义
 */
public interface ImageLoad {
    /**
     * 图片加载方法
     *
     * @param url      图片的网络地址
     * @param callback 加载监听接口
     * @param view     目标视图
     * @param tag      图片标示
     */
    public void loadImage(String url, ImageLoad.LoadCallback callback, ImageView view, String tag);

    /**
     * 取消任务
     *
     * @param url 图片的网络地址
     * @param tag 必须匹配请求时的tag
     */
    public void cancel(String url, String tag);

    /**
     * 判断图片是否已缓存
     */
    public boolean isCached(String url);

    /**
     * 加载监听器接口
     */
    public interface LoadCallback {

        public void progress(float progress);

        public void loadFinish(Drawable d);
    }
}
