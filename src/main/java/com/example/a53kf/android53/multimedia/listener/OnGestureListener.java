package com.example.a53kf.android53.multimedia.listener;

/**
 * 视图手势
 */
public interface OnGestureListener {

    /**
     * 拖拽
     *
     * @param dx 拖拽方向
     * @param dy 拖拽方向
     */
    void onDrag(float dx, float dy);

    /**
     * 滑动
     *
     * @param vx 方向
     * @param vy 方向
     */
    void onFling(float startX, float startY, float vx, float vy);

    /**
     * 缩放
     *
     * @param scale  缩放
     * @param focusX 焦点
     * @param focusY 焦点
     */
    void onScale(float scale, float focusX, float focusY);
}
