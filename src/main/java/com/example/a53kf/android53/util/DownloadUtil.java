package com.example.a53kf.android53.util;

import com.example.a53kf.android53.contract.activity.FileDownContract;

/**
 * Downloads a URL to <external storage>/KF/<saveDir>/<fileName> with OkHttp, through the
 * in-tree FileDownContract. Listener calls arrive on an OkHttp worker thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(String url, String saveDir, String fileName, final OnDownloadListener listener) {
        new FileDownContract().downLoad(url, saveDir, fileName, new FileDownContract.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                listener.onDownloadSuccess(path);
            }

            @Override
            public void onDownloading(int progress, long sum) {
                listener.onDownloading(progress, sum);
            }

            @Override
            public void onDownloadFailed() {
                listener.onDownloadFailed();
            }
        });
    }

    public interface OnDownloadListener {
        /** 下载成功, with the saved file's path */
        void onDownloadSuccess(String path);

        /** 下载进度: percent and bytes so far */
        void onDownloading(int progress, long sum);

        /** 下载失败 */
        void onDownloadFailed();
    }
}
