/*
 * Downloads a URL asynchronously with OkHttp and streams the body into a file named fileName
 * inside a saveDir folder under a KF folder at the external storage root. The caller receives
 * progress after each chunk, then either one success callback with the file path or a failure
 * callback through OnDownloadListener. Every listener call runs on OkHttp's background callback
 * thread, not the Android main thread, so listeners that touch views must switch threads
 * themselves.
 */
package com.example.a53kf.android53.contract.activity;

import android.os.Environment;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description：<文件下载的Contract>
 */
public class FileDownContract {
    /**
     * @param url      下载连接
     * @param saveDir  储存下载文件的目录
     * @param fileName 文件名
     * @param listener 下载监听
     */
    public void downLoad(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request.Builder request = new Request.Builder().url(url);
        // A new OkHttpClient is built on every call, so each download gets its own dispatcher and
        // connection pool instead of sharing one.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request.build());
        // enqueue returns at once, and later exactly one of onFailure or onResponse runs for this
        // call.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached when no HTTP response arrived at all, such as a connection or timeout
                // error; nothing has been written to disk yet.
                listener.onDownloadFailed();
                Logger.e(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("文件json", String.valueOf(response.toString()));
                InputStream is = null;
                // The body is copied in 2048-byte chunks, and progress is reported once per chunk.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 外部存储根目录
                File storageDirectory = Environment.getExternalStorageDirectory();
                File file=null;
                try {
                    // A non-2xx status closes the body to release the connection and reports
                    // failure before any folder or file is created.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        listener.onDownloadFailed();
                        return;
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, which makes every
                    // progress value 0 below while sum still grows.
                    long total = response.body().contentLength();
                    Logger.e("文件总大小>>>>>>>>>>>>" + total);
                    // mkdirs creates KF and then saveDir, including any missing parents, so nested
                    // saveDir paths also work.
                    File file1 = new File(storageDirectory, "/KF");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    File file2 = new File(file1, saveDir);
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                     file = new File(file2, fileName);
                    // Opening the stream truncates any existing file with the same name before new
                    // bytes are written.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division avoids integer truncation; for example, total 4096 and
                        // sum 1024 give 1024 / 4096 * 100 = 25.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        listener.onDownloading(progress,sum);
                    }
                    fos.flush();
                    Logger.e("下载成功");
                } catch (Exception e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Each stream is closed in its own try so that a failure closing one does not
                    // skip closing the other.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException ignored) {
                    }

                }
                // 下载完成
                if (listener != null) {
                    // Only the success path gets here, so file has been assigned and fully
                    // flushed.
                    listener.onDownloadSuccess(file.getPath());
                }
                Logger.e("下载完成总大小>>>>>>>>>>>>" + file.length());
            }
        });
    }

    /**
     * Callback contract for downLoad; onDownloadFailed can come from a network failure, a non-2xx
     * status or an I/O exception.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String ph);

        /**
         * 下载进度
         */
        void onDownloading(int progress,long sum);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
