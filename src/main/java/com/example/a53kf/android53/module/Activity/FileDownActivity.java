/*
 * Shows one chat file passed in as JSON and lets the user download it, open it, or go free
 * storage, all from a single button. initData works out whether a local copy exists: for http URLs
 * it looks the path up in the PathUrlConversion table, otherwise it treats the URL itself as a
 * path. It then sets the button label, and the click handler in initLister branches on that label
 * text, so the labels act as the screen's state. FileDownPresenter does the download and reports
 * through onDownloading, onDownloadSuccess and onDownloadFailed. On success the url-to-path row is
 * stored so later visits find the file.
 */
package com.example.a53kf.android53.module.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.activity.FileDownPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversion;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversionDao;
import com.example.a53kf.android53.bean.chatBean.TypeFile;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.MobileInfoUtils;
import com.example.a53kf.android53.util.NetWorkUtil;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.FileDownView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDownActivity extends BaseActivity<FileDownView, FileDownPresenter> implements FileDownView {
    private Toolbar toolbar;
    private TextView tv_title;
    private TextView fileName, fileSize, btn_state, tv_state, tv_back;
    private ImageView tv_file;
    /**
     * localPath stays "" unless a local copy has been confirmed, and every branch below reads the
     * empty string as "not downloaded yet".
     */
    private String file_name = "", file_url = "", file_size = "", localPath = "", packageId = "";
    private LinearLayout ll_download;
    private LinearLayout ll_back;
    private int BgId;
    private TypeFile typeFile;
    private TbsReaderView readerView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;

    /**
     * Extensions that previewFile opens in the embedded TbsReaderView; List.contains matches by
     * exact string equality, so any other suffix goes to an external viewer.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_down;
    }

    @Override
    protected FileDownPresenter createPresenter() {
        return new FileDownPresenter();
    }

    @Override
    protected void iniViews() {
        btn_state = (TextView) findViewById(R.id.btn_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        fileName = (TextView) findViewById(R.id.fileName);
        tv_title = (TextView) findViewById(R.id.tv_title);
        fileSize = (TextView) findViewById(R.id.fileSize);
        tv_file = (ImageView) findViewById(R.id.tv_file);
        ll_download = (LinearLayout) findViewById(R.id.ll_download);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        frameLayout = (FrameLayout) findViewById(R.id.framLayout);
        list.add("txt");
        list.add("doc");
        list.add("docx");
        list.add("xls");
        list.add("xlsx");
        list.add("ppt");
        list.add("pptx");

    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {

        // The "file_url" extra carries a whole TypeFile serialized as JSON, not a bare URL; name,
        // url, size and icon are all read from it.
        typeFile = new Gson().fromJson(getIntent().getStringExtra("file_url"), TypeFile.class);
        file_name = typeFile.getFile_name();
        file_url = typeFile.getFile_url();
        file_size = typeFile.getFile_size();
        BgId = typeFile.getIconID();
        tv_file.setImageResource(BgId);
        // packageId is only replaced when the extra is present; otherwise it keeps its "" default.
        if (getIntent().getStringExtra("packageId") != null) {
            packageId = getIntent().getStringExtra("packageId");
        }

        tv_title.setText(file_name);
        //查询本地文件是否存在
        try {
            // Any URL containing "http" counts as remote and is looked up by exact Url match;
            // anything else is taken to already be a local path.
            if (file_url.contains("http")) {
                PathUrlConversion file = DaoManager.instance(FileDownActivity.this).getDaoSession().getPathUrlConversionDao().queryBuilder().where(
                        PathUrlConversionDao.Properties.Url.eq(file_url)).unique();
                localPath = file.getPath();
            } else {
                localPath = file_url;
            }
            //判断文件是否存在
            File file = new File(localPath);
            if (!file.exists()) {
                localPath = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            localPath = "";
        }

        if (!localPath.isEmpty()) {// 路径存在证明，已经下载过了
            btn_state.setText("\u6253\u5f00");
            tv_state.setText("\u5df2\u4e0b\u8f7d");
        } else {// 路径不存在，也没有下载过
            // The storage check runs only when a size is known, and `<=` counts exactly equal free
            // space as full; e.g. a size of "5242880" with 4 MB free selects the clear-storage
            // label and red status text.
            if (!file_size.isEmpty() && AppUtils.getRomAvailableSize() <= Long.valueOf(file_size)) {// 存储空间不足
                btn_state.setText("\u524d\u5f80\u6e05\u7406\u50a8\u5b58\u7a7a\u95f4");
                tv_state.setText("\u5b58\u50a8\u7a7a\u95f4\u5df2\u6ee1");
                tv_state.setTextColor(getResources().getColor(R.color.red));
            } else if (file_size.isEmpty()) {// 没有文件大小
                btn_state.setText("\u4e0b\u8f7d");
                tv_state.setText("\u672a\u4e0b\u8f7d");
                fileSize.setText("\u672a\u77e5\u5927\u5c0f");
            } else {// 有空间下载
                btn_state.setText("\u4e0b\u8f7d");
                tv_state.setText("\u672a\u4e0b\u8f7d");
            }
        }
        // Sets the size label after the state branches, overriding whatever they wrote to it.
        if (file_size.isEmpty())
            fileSize.setText("\u672a\u77e5\u5927\u5c0f");
        else
            fileSize.setText(Filestool.getFormatSize(Long.valueOf(file_size)) + "");
        fileName.setText(file_name);
    }

    @Override
    protected void initLister() {
        ll_back.setOnClickListener(view -> {
            finish();
        });
        // Each branch compares btn_state's current text with a label set in initData or a download
        // callback, so renaming a label changes which action runs.
        ll_download.setOnClickListener(view -> {
            if (btn_state.getText() == "\u6253\u5f00") {
                if (!localPath.isEmpty()) {
                    previewFile();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), "\u6587\u4ef6\u6253\u5f00\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u7528\u5176\u4ed6\u5e94\u7528\u6253\u5f00", Toast.LENGTH_SHORT).show();
                }
            } else if (btn_state.getText().toString() == "\u4e0b\u8f7d") {//下载文件
                // Storage permissions are requested on every download click. The download starts
                // only when they are granted and NetWorkUtil reports a network; the toast appears
                // only when permission is denied.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                //并且判断网络是否可用
                                if (NetWorkUtil.isAvailable(this)) {
                                    getPresenter().startDown(file_url, "/FileRecv", file_name);
                                }
                            } else {
                                ToastUtils.makeText(this, "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else if (btn_state.getText().toString() == "\u524d\u5f80\u6e05\u7406\u50a8\u5b58\u7a7a\u95f4") {
                MobileInfoUtils.startStorageSetting(this);
            } else if (btn_state.getText().toString() == "\u91cd\u65b0\u4e0b\u8f7d") {
                getPresenter().startDown(file_url, "/FileRecv", file_name);
                tv_state.setText("\u6b63\u5728\u4e0b\u8f7d");
            }
        });
    }

    private void previewFile() {
        // reader stays null for extensions outside list or when construction fails, and a null
        // reader selects the external-viewer branch below.
        TbsReaderView reader = null;
        // The suffix is taken from file_url here, while preOpen below uses the suffix of
        // localPath.
        if (list.contains(Filestool.getFileTypeSurifx(file_url))) {
            try {
                reader = new TbsReaderView(this, (integer, o, o1) -> {

                });
            } catch (IllegalAccessError e) {
                // The served TBS SDK (44286) no longer has the reader: the file goes to another app.
            }
        }
        if (reader != null) {
            if (readerView != null) {
                readerView.onStop();
                frameLayout.removeView(readerView);
            }
            readerView = reader;
            Bundle bundle = new Bundle();
            bundle.putString("filePath", localPath);
            // The reader gets the downloaded file's path and a TbsReader folder under the external
            // storage root as its temp directory.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReader");
            // openFile runs only when preOpen accepts the suffix; the view is added to the frame
            // either way.
            boolean bool = readerView.preOpen(Filestool.getFileTypeSurifx(localPath), false);
            if (bool) {
                readerView.openFile(bundle);
            }
            // Each call replaces the previous reader view in the frame. readerView keeps the
            // latest one for onStop in onDestroy.
            frameLayout.addView(readerView);
        } else {
            // Hands the file to another app. FLAG_ACTIVITY_NEW_TASK starts the viewer in its own
            // task.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (android.os.Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                //参数1 上下文, 参数2 Provider主机地址, 参数3 共享的文件
                Uri apkUri = FileProvider.getUriForFile(this, "com.example.a53kf.android53.fileprovider"
                        , new File(localPath));
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, Filestool.getMIMEType(Filestool.getFileTypeSurifx(localPath)));
            } else {
                intent.setDataAndType(Uri.fromFile(new File(localPath)), Filestool.getMIMEType(Filestool
                        .getFileTypeSurifx
                                (localPath)));
            }

            // 执行动作
            this.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // readerView is only set after previewFile has opened a file in-app, so there is nothing
        // to stop otherwise.
        if (readerView != null) {
            readerView.onStop();
        }

    }

    /**
     * Download progress is shown by progressBar in onDownloading, not by a dialog.
     */
    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onDownloadSuccess(String path) {
        // runOnUiThread lets the presenter deliver this callback from any thread; the view updates
        // and the database write both run on the UI thread.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            ll_download.setVisibility(View.VISIBLE);
            btn_state.setText("\u6253\u5f00");
            tv_state.setText("\u5df2\u4e0b\u8f7d");
            if (file_size.isEmpty())
                fileSize.setText("\u672a\u77e5\u5927\u5c0f");
            else
                fileSize.setText(Filestool.getFormatSize(Long.valueOf(file_size)) + "");
            // Records the url-to-path mapping that initData's Url query reads back on the next
            // visit; insertOrReplace overwrites an earlier record rather than adding a second one.
            PathUrlConversion pathUrlConversion = new PathUrlConversion();
            pathUrlConversion.setUrl(file_url);
            pathUrlConversion.setSize(file_size);
            pathUrlConversion.setExt(Filestool.getFileTypela(file_url));
            pathUrlConversion.setPath(path);
            DaoManager.instance(FileDownActivity.this).getDaoSession().getPathUrlConversionDao().insertOrReplace
                    (pathUrlConversion);
            // Updating localPath lets the open label work in this session without querying the
            // table again.
            localPath = path;
        });
    }

    @Override
    public void onDownloading(int bytesRead, Long contentLength) {
        runOnUiThread(() -> {
            // While bytes arrive, the button area is hidden and the progress bar takes its place;
            // success or failure swaps them back.
            progressBar.setVisibility(View.VISIBLE);
            ll_download.setVisibility(View.GONE);
            progressBar.setProgress(bytesRead);
            tv_state.setText("\u6b63\u5728\u4e0b\u8f7d");
            if (file_size.isEmpty())
                fileSize.setText("\u672a\u77e5\u5927\u5c0f");
            else
                fileSize.setText(Filestool.getFormatSize(Long.valueOf(file_size)) + "");
        });
    }

    @Override
    public void onDownloadFailed() {
        runOnUiThread(() -> {

            ll_download.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            tv_state.setText("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25,\u8bf7\u68c0\u67e5\u7f51\u7edc");
            if (file_size.isEmpty())
                fileSize.setText("\u672a\u77e5\u5927\u5c0f");
            else
                fileSize.setText(Filestool.getFormatSize(Long.valueOf(file_size)) + "");
            ToastUtils.makeText(GlobalApplication.getContext(), "\u4eb2,\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38! ", Toast.LENGTH_SHORT).show();
            // Sets the retry label, which the click handler maps to restarting the download.
            btn_state.setText("\u91cd\u65b0\u4e0b\u8f7d");
        });
    }
}
