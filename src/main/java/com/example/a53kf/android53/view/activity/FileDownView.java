/*
 * Extends BaseView with three callbacks for a download's success, progress and failure.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;

public interface FileDownView extends BaseView {
    void onDownloadSuccess(String path);                //成功

    /**
     * total is a boxed Long, so it can be null.
     */
    void onDownloading(int progress, Long total);       //下载中

    void onDownloadFailed();                            //下载失败
}
