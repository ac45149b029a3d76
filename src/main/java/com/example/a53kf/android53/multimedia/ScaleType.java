package com.example.a53kf.android53.multimedia;

/**
 * 类作用: 图片缩放类型
 */
public enum ScaleType {
    /**
     * 中心裁剪，保持比例 不变形
     */
    CENTER_CROP,
    /**
     * 开始裁剪，保持比例 不变形
     */
    START_CROP,
    /**
     * 结束裁剪，保持比例 不变形
     */
    END_CROP,
    /**
     * 全部显示 缩放，以合适的比例铺满整个目标区域，可能变形
     */
    FIT_XY
}
