package com.example.a53kf.android53.listener;

public interface OnTabSelectListener {
    /**
     * Tab被选中的回调
     *
     * @param position Tab的序号
     */
    void onTabSelect(int position);

    /**
     * Tab被重新选择的回调
     *
     * @param position Tab的序号
     */
    void onTabReselect(int position);
}
