/*
 * Extends BaseView with a size report, made of a formatted string plus a tag, and three
 * argument-less clean callbacks.
 */
package com.example.a53kf.android53.view.set;

import com.example.a53kf.android53.base.BaseView;

public interface cleanSpaceView extends BaseView {
    void spaceSize(String formatFileSize, String tag);

    void cleanCacheChat();

    void cleanSevenChat();

    void cleanAllChat();
}
