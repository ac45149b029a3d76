/*
 * Feedback form: a description, a QQ number and images shown in a four-column grid with an n/4
 * counter. Each picked image is decoded, saved to a file, compressed and uploaded at once, and the
 * returned URL is appended to the adapter. Submit validates the inputs, builds a parameter map and
 * passes it to the presenter. The isTickling flag, set before each presenter call, picks the
 * loading dialog label, and a failed submission clears the whole form.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.accountTicklingPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.TicklingAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.setBean.file;
import com.example.a53kf.android53.util.BitmapUtil;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountTicklingView;
import com.example.a53kf.android53.widget.EditTextLimlitNum;
import com.example.a53kf.android53.widget.LoadDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/*
* 反馈
* */
public class accountTickling extends BaseActivity<accountTicklingView,accountTicklingPresenter> implements accountTicklingView {
    private Toolbar toolbar;
    private RecyclerView ticking_rv;
    private TextView ticking_tv_select;
    private EditTextLimlitNum edit_layout;
    private EditText feedBackInput;
    private ScrollView scrollView;
    private Button btn_commit;
    private TicklingAdapter mAdapter;
    /**
     * Given to the adapter, and sent in its toString form, such as "[a, b]", as the "picture"
     * parameter.
     */
    private ArrayList<String> list = new ArrayList<>();
    /**
     * Collects each uploaded image URL; cleared together with list when submission fails.
     */
    private ArrayList<String> list_tickling = new ArrayList<>();
    /**
     * True for a feedback submission, false for an image upload; read by showProgressDialog.
     */
    private boolean isTickling;
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.account_tickling;
    }

    @Override
    protected accountTicklingPresenter createPresenter() {
        return new accountTicklingPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar =  findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("反馈");
        initToolbar(toolbar,null,true);//toolbar标题
        ticking_rv = findViewById(R.id.tickling_rv);
        ticking_tv_select = findViewById(R.id.ticking_tv_select);
        edit_layout = findViewById(R.id.edit_layout);
        feedBackInput = findViewById(R.id.feedBackInput);
        scrollView = findViewById(R.id.scroll);
        btn_commit = findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {
        if (list != null){
            // Four columns, matching the n/4 counter.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
            ticking_rv.setLayoutManager(gridLayoutManager);
            mAdapter = new TicklingAdapter(list,accountTickling.this,this);
            ticking_rv.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initLister() {
        final View decorView = getWindow().getDecorView();
        // Each global layout change schedules a check 200 ms later that scrolls to the bottom
        // while the QQ field has focus, keeping it in view.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(() -> {
                    if (feedBackInput.isFocused()) {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                }, 200);
            }

        });
        btn_commit.setOnClickListener(view -> {
            edit_layout.getView().setCursorVisible(false);
            feedBackInput.setCursorVisible(false);
            // Checks run in order and the first failure toasts and stops: empty text, under 10
            // characters, empty QQ, then QQ not 5 to 11 digits; e.g. "1234" fails the pattern and
            // "12345" passes.
            if (edit_layout.getText().toString().isEmpty()){
                ToastUtils.makeText(GlobalApplication.getContext(),"问题和建议不能为空", Toast.LENGTH_SHORT).show();
            }else if (edit_layout.getText().toString().length() < 10){
                ToastUtils.makeText(GlobalApplication.getContext(),"问题和建议少于10个字", Toast.LENGTH_SHORT).show();
            }else if (feedBackInput.getText().toString().isEmpty()){
                ToastUtils.makeText(GlobalApplication.getContext(),"联系QQ不能为空", Toast.LENGTH_SHORT).show();
            }else if (!feedBackInput.getText().toString().matches("\\d{5,11}")){
                ToastUtils.makeText(GlobalApplication.getContext(),"请填写正确QQ，以便我们给您回复", Toast.LENGTH_SHORT).show();
            }else {
                HashMap<String, String> map = new HashMap<>();
                map.put("account_name", String.valueOf(SPUtils.get("Account", "")));
                // UserId and CompanyId are read as ints, 521 when missing, and sent as strings.
                map.put("username", String.valueOf((int) SPUtils.get("UserId", 521)));
                map.put("qq", feedBackInput.getText().toString());
                map.put("companyID", String.valueOf((int) SPUtils.get("CompanyId", 521)));
                map.put("sub_time", "");
                map.put("phone_type", "1");
                map.put("text", edit_layout.getText().toString());
                map.put("picture", list.toString());
                map.put("53kf_taken", "YOUR_53KF_TOKEN");
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The app's versionName from the package manager is sent with the device model.
                String version = info.versionName;
                map.put("versionName", version);
                map.put("deviceName", Filestool.getSystemModel());
                // Set before the presenter call so the loading dialog reads "提交中".
                isTickling = true;
                Log.i("tickling", "initLister: submitting feedback");
                getPresenter().tickingInformation(map);
            }
        });
        edit_layout.getView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the alpha follows the description: 0.6 when empty, full otherwise; the
                // submit handler still checks for empty text.
                if (edit_layout.getText().toString().length() > 0) {
                    btn_commit.setClickable(true);
                    btn_commit.setAlpha(1f);
                } else {
                    btn_commit.setClickable(true);
                    btn_commit.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        feedBackInput.setOnClickListener(v -> feedBackInput.setCursorVisible(true));
    }

    //图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the adapter's IMAGE_SELECT request are handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == TicklingAdapter.IMAGE_SELECT) {
                ContentResolver contentResolver = this.getContentResolver();
                Uri originalUri = data.getData(); // 获得图片的uri
                Bitmap bm;
                try {
                    // The full bitmap is loaded, saved to a file, then compressed and uploaded; an
                    // IOException is logged and nothing is uploaded.
                    bm = MediaStore.Images.Media.getBitmap(contentResolver, originalUri);
                    if (bm != null) {
                        String filename = Filestool.saveImage(bm);
                            // Cleared so the loading dialog for this upload reads "上传中".
                            isTickling = false;
                            //开始压缩图片以及上传服务器
                            getPresenter().uploadFile(BitmapUtil.compressImage(filename));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // The label depends on isTickling at the moment the dialog is shown.
        dialog = LoadDialog.createLoadingDialog(this,isTickling?"提交中":"上传中");
    }

    @Override
    public void hideProgressDialog() {
        // Closes the dialog created by showProgressDialog only while it is still showing.
        if (dialog.isShowing()){
            LoadDialog.closeDialog(dialog);
        }
    }

    @Override
    public void ticklingSuccessful() {
        ToastUtils.makeText(GlobalApplication.getContext(),"提交成功", Toast.LENGTH_SHORT).show();
        // A successful submission closes the form.
        finish();
    }

    @Override
    public void ticklingFail(String msg) {
        ToastUtils.makeText(GlobalApplication.getContext(),msg, Toast.LENGTH_SHORT).show();
        // Failure resets images, counter and both text fields, so the user starts over.
        list_tickling.clear();
        list.clear();
        mAdapter.notifyDataSetChanged();
        ticking_tv_select.setText(mAdapter.listSize()+"/4");
        feedBackInput.setText("");
        edit_layout.setText("");
    }

    @Override
    public void uploadImageFail(String msg) {
        ToastUtils.makeText(GlobalApplication.getContext(),"上传失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadImageSuccessful(file file) {
        // The URL from the nested response is recorded and shown, and the counter updates, e.g. to
        // "2/4".
        list_tickling.add(file.getFiles().getFile().getUrl());
        mAdapter.addMoreItem(file.getFiles().getFile().getUrl());
        ticking_tv_select.setText(mAdapter.listSize()+"/4");
    }
}
