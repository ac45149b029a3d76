package com.example.a53kf.android53.multimedia.listener;

/**
 * 下滑关闭监听器
 */
public interface OnPullCloseListener {

    /**
     * 下滑累积距离
     * @param distance 从开始左这个下滑动作下滑累计距离
     */
    void onPull(float distance);

    /**
     * 取消下滑
     */
    void onCancel();

    /**
     * 关闭
     */
    void onClose();
}
