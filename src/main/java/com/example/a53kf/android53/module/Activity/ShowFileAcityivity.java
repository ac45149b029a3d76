/*
 * Chooses how to show one local file. A missing path or file shows a toast and closes the screen.
 * Extensions in READER_TYPES go to TbsReaderView; if the reader cannot be created or refuses the
 * type, the file goes to openWithOtherApp. Pictures are loaded into the ImageView with Glide. Any
 * other type is sent to an external app, and openWithOtherApp always finishes this screen
 * afterwards.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.MediaFile;
import com.example.a53kf.android53.util.ToastUtils;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Preview of a local file picked in the file picker (extras "file_url" = local path and
 * "file_name"). Documents open in Tencent's TbsReaderView where the SDK has it, pictures in an
 * ImageView; any other kind is handed to an external app and this screen closes.
 */
public class ShowFileAcityivity extends BaseActivity {
    /**
     * Extensions the embedded reader opens.
     */
    private static final List<String> READER_TYPES = Arrays.asList("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");

    private Toolbar toolbar;
    private FrameLayout fl_show_file;
    private ImageView iv_show_file;
    /**
     * Stays null unless the embedded reader was created; onDestroy relies on that.
     */
    private TbsReaderView readerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_file;
    }

    @Override
    protected BasePresneter createPresenter() {
        // No presenter: the screen makes no requests of its own.
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("file_name"));
        initToolbar(toolbar, null, true);
        fl_show_file = (FrameLayout) findViewById(R.id.fl_show_file);
        iv_show_file = (ImageView) findViewById(R.id.iv_show_file);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("file_url");
        // A missing extra or a deleted file shows a toast and closes the screen before any view is
        // filled.
        if (path == null || !new File(path).exists()) {
            ToastUtils.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Lowercased so that, for example, "Report.PDF" matches "pdf" in READER_TYPES.
        String type = Filestool.getFileTypeSurifx(path).toLowerCase();
        if (READER_TYPES.contains(type)) {
            try {
                // The reader's callback is empty, so its events are ignored.
                readerView = new TbsReaderView(this, (integer, o, o1) -> {

                });
            } catch (IllegalAccessError e) {
                // The served TBS SDK (44286) no longer has the reader: another app opens the file.
                openWithOtherApp(path, type);
                // The return matters because readerView is still null and addView would fail on
                // it.
                return;
            }
            fl_show_file.addView(readerView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Bundle bundle = new Bundle();
            bundle.putString("filePath", path);
            // Temporary working directory for the reader, under the external storage root.
            bundle.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReader");
            // preOpen returns false when the reader cannot handle this extension, and the file
            // then goes to an external app.
            if (readerView.preOpen(type, false)) {
                readerView.openFile(bundle);
            } else {
                openWithOtherApp(path, type);
            }
        } else if (MediaFile.isImageFileType(path)) {
            iv_show_file.setVisibility(View.VISIBLE);
            // Glide loads straight from the file on disk.
            Glide.with(this).load(new File(path)).into(iv_show_file);
        } else {
            openWithOtherApp(path, type);
        }
    }

    @Override
    protected void initLister() {

    }

    /**
     * Opens the file with whichever installed app handles its MIME type, then closes this screen.
     */
    private void openWithOtherApp(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(this, "com.example.a53kf.android53.fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, Filestool.getMIMEType(type));
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), Filestool.getMIMEType(type));
        }
        // If no installed app handles the MIME type, a toast is shown instead of the exception
        // propagating.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.makeText(this, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
        // The screen closes either way, since it has nothing of its own to show for this file.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            // Stops the reader, which is only present when the reader branch created it.
            readerView.onStop();
        }
    }
}
