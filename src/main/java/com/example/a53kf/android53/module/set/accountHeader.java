/*
 * Lets the agent pick a new avatar from the gallery and carries it through two server steps. After
 * storage permissions are granted, the picked picture is decoded, shown at once, saved, compressed
 * and uploaded by the presenter. uplodeSuccessful keeps the returned address in headUrl and asks
 * the presenter to change the header with it. notificationServer then stores the address, posts
 * UpdateNicknameAndImage and closes the screen. headUrl is the state shared between these
 * callbacks, and it also decides whether hideProgressDialog reports a failed header change.
 */
package com.example.a53kf.android53.module.set;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.accountHeaderPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.UpdateNicknameAndImage;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.util.BitmapUtil;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountHeaderView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Change the agent avatar: pick a picture from the gallery, upload a compressed copy, then tell
 * the server (EUSER with headUrl) and store the new address.
 */
public class accountHeader extends BaseActivity<accountHeaderView, accountHeaderPresenter> implements accountHeaderView {
    /**
     * Request code that marks the gallery result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    private Toolbar toolbar;
    private ImageView iv_header;
    private Button btn_choose;
    private Dialog loadDialog;
    /**
     * Address of the uploaded picture; null until an upload succeeds.
     */
    private String headUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_header;
    }

    @Override
    protected accountHeaderPresenter createPresenter() {
        return new accountHeaderPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("更换头像");
        initToolbar(toolbar, null, true);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        btn_choose = (Button) findViewById(R.id.btn_choose);
    }

    @Override
    protected void initData() {
        // Shows the avatar saved by an earlier change, if any; an empty value leaves the layout's
        // default image.
        String userHeader = (String) SPUtils.get("headerUrl", "");
        if (!userHeader.isEmpty()) {
            Glide.with(this).load(userHeader).into(iv_header);
        }
    }

    @Override
    protected void initLister() {
        // The gallery opens only when RxPermissions reports both storage permissions granted;
        // otherwise a toast asks the user to enable them in settings.
        btn_choose.setOnClickListener(view -> new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, PICK_IMAGE);
                    } else {
                        ToastUtils.makeText(this, "权限被拒绝,请在设置里面开启相应权限", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent is ignored and leaves the current avatar.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                if (bm != null) {
                    // The picture is shown before the upload, so it stays on screen even if the
                    // upload later fails.
                    iv_header.setImageBitmap(bm);
                    // Cleared so that dialog hides during this upload do not report a
                    // header-change failure left over from a previous attempt; only
                    // uplodeSuccessful sets it again.
                    headUrl = null;
                    // The result of Filestool.saveImage goes through BitmapUtil.compressImage, and
                    // that is what the presenter uploads.
                    getPresenter().uoloadFile(BitmapUtil.compressImage(Filestool.saveImage(bm)));
                }
            } catch (IOException e) {
                // Reading the picked picture failed, so the user gets a toast and nothing is
                // uploaded.
                e.printStackTrace();
                ToastUtils.makeText(GlobalApplication.getContext(), "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        loadDialog = LoadDialog.createLoadingDialog(this, "上传中");
    }

    /**
     * Also the failure path of the header change, which reaches here after a successful upload.
     */
    @Override
    public void hideProgressDialog() {
        // Closes the dialog only if it is still showing, so repeated calls do nothing extra.
        if (loadDialog != null && loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        // headUrl is non-null only after a successful upload; notificationServer closes the dialog
        // itself instead of calling here, so a successful change never triggers this toast.
        if (headUrl != null) {
            ToastUtils.makeText(GlobalApplication.getContext(), "头像修改失败,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void uplodeSuccessful(file file) {
        // The uploaded file's address is kept for both the change request and the stored
        // preference.
        headUrl = file.getFiles().getFile().getUrl();
        HashMap<String, String> map = new HashMap<>();
        map.put("cmd", "EUSER");
        // UserId is cast to an int, while CompanyId goes through String.valueOf in whatever type
        // is stored; both fall back to 521 when absent.
        map.put("id6d", String.valueOf((int) SPUtils.get("UserId", 521)));
        map.put("companyID", String.valueOf(SPUtils.get("CompanyId", 521)));
        map.put("headUrl", headUrl);
        getPresenter().modifyHead(map);
    }

    @Override
    public void uplodeFailure(String Failure) {
        // A failed upload leaves headUrl null, so hideProgressDialog will not add the
        // header-change toast.
        ToastUtils.makeText(GlobalApplication.getContext(), "上传失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notificationServer() {
        // Closes the dialog directly rather than through hideProgressDialog, whose headUrl check
        // would report a failure here.
        if (loadDialog != null && loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        // Saved before posting: the listeners re-read "headerUrl".
        SPUtils.save("headerUrl", headUrl);
        EventBus.getDefault().post(new UpdateNicknameAndImage());
        ToastUtils.makeText(GlobalApplication.getContext(), "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }
}
