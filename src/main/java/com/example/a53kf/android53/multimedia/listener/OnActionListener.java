package com.example.a53kf.android53.multimedia.listener;

import android.view.View;

/**
 * 播放界面动作监听器
 */
public interface OnActionListener {

    /**
     * 滑动播放界面
     *
     * @param range 范围
     */
    void onPullRange(float range);

    /**
     * 取消滑动播放界面
     */
    void onPullCancel();

    /**
     * 开始关闭播放界面
     */
    void onStartClose();

    /**
     * 点击
     *
     * @param view 点击视图
     * @return true 可以点击, false 不可点击
     */
    boolean onClick(View view);

}
