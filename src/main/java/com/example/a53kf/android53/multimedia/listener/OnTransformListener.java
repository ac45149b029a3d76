/*
 * Callbacks marking the start and the end of a transform.
 */
package com.example.a53kf.android53.multimedia.listener;

public interface OnTransformListener {
    /**
     * 开始变换
     */
    void transformStart();

    /**
     * 结束变换
     */
    void transformEnd();
}
