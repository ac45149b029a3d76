/*
 * Handles each queued intent by saving the file named in its "downloadUrl" extra, either by
 * downloading it or by copying a local file. Remote addresses go to DownloadUtil under
 * "/FileRecv"; after a successful download a URL-to-path row is stored in the greenDAO database
 * unless that URL already has one. Local paths are copied into KF/FileRecv on external storage.
 * Every outcome is reported as message 0 (success) or 1 (failure) to a main-thread Handler that
 * shows a toast.
 */
package com.example.a53kf.android53;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.example.a53kf.android53.bean.SqlBean.PathUrlConversion;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversionDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.DownloadUtil;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.ToastUtils;

import java.io.File;

public class DownloadService extends IntentService {

    /**
     * URL of the intent being handled; the download listener reads it again after the download
     * finishes to key the database row.
     */
    private String downloadUrl;
    /**
     * Bound to the main looper so toasts run on the UI thread even though onHandleIntent runs on
     * the worker thread; what 0 means success and any other value means failure.
     */
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public DownloadService() {
        // Name given to the IntentService worker thread.
        super("UploadService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra must be present, since a null value fails at the contains check below.
        downloadUrl = intent.getStringExtra("downloadUrl");

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    ToastUtils.makeText(DownloadService.this, "已保存到相册", Toast.LENGTH_SHORT).show();

                } else {
                    ToastUtils.showToast(DownloadService.this, "保存失败");
                }
            }
        };

        // Remote files are downloaded; local paths are copied into the receive folder
        if (downloadUrl.contains("http://up1.example") || downloadUrl.contains("https://")) {
            startDownload();

        } else {

            File oldFile = new File(downloadUrl);
            if (oldFile.exists()) {

                // Keeps only the file name, e.g. "/sdcard/x/a.jpg" becomes the external storage
                // root plus "/KF/FileRecv/a.jpg".
                String newFile = Environment.getExternalStorageDirectory() + "/KF/FileRecv/" + oldFile.getName();
                Filestool.copyFile(downloadUrl, newFile);

                // The copy result is not checked before success is reported.
                mHandler.sendEmptyMessage(0);

            } else {

                // A local path that does not exist is reported as failure.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    private void startDownload() {
        // The file name comes from Filestool.getFileName applied to the URL, and the listener
        // callbacks report the result back through mHandler.
        DownloadUtil.get().download(downloadUrl, "/FileRecv", Filestool.getFileName(downloadUrl), new DownloadUtil.OnDownloadListener() {

            @Override
            public void onDownloadSuccess(String path) {
                mHandler.sendEmptyMessage(0);

                // greenDAO unique() returns null when no row has this Url, so a null result means
                // the URL has not been recorded yet.
                PathUrlConversion savePath = DaoManager.instance(DownloadService.this).getDaoSession().getPathUrlConversionDao().queryBuilder().where(PathUrlConversionDao.Properties.Url.eq(downloadUrl)).unique();

                // Inserting only when absent keeps one row per URL, so downloading the same URL
                // again leaves the first stored path in place.
                if (savePath == null) {
                    PathUrlConversion path1 = new PathUrlConversion();
                    path1.setPath(path);
                    path1.setUrl(downloadUrl);
                    DaoManager.instance(DownloadService.this).getDaoSession().getPathUrlConversionDao().insert(path1);
                }
            }

            @Override
            public void onDownloading(int progress, long sum) {
                new Thread(() -> {
                }).start();
            }

            @Override
            public void onDownloadFailed() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

}
