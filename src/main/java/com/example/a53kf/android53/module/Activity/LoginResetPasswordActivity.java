/*
 * Screen that handles a password reset at login. BaseActivity drives the hooks that set up views,
 * read the account extra and attach the save listener. On save, aboutSettingPassWord.changeRequest
 * builds the request map from the account and the three fields; a null result means nothing is
 * sent. Otherwise the presenter receives the map plus the new password's MD5Util digest and
 * reports back through the view callbacks below.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.activity.LoginResetPasswordPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.module.set.aboutSettingPassWord;
import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.LoginResetPasswordActivitView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.HashMap;

/**
 * Forced password change at login: the server marked the password as temporary, so the agent
 * enters it once more with a new password (extra "account" = the account being logged in).
 */
public class LoginResetPasswordActivity extends BaseActivity<LoginResetPasswordActivitView, LoginResetPasswordPresenter>
        implements LoginResetPasswordActivitView {
    private Toolbar toolbar;
    private EditText ed_old_password, ed_new_password, ed_confirm_password;
    private Button btn_save;
    private Dialog loadDialog;
    /**
     * Read from the "account" extra; it is null if the caller omitted it.
     */
    private String account;

    @Override
    protected int getLayoutId() {
        // Reuses the settings screen's password layout; only the old-password hint differs.
        return R.layout.activity_set_password;
    }

    @Override
    protected LoginResetPasswordPresenter createPresenter() {
        return new LoginResetPasswordPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("重设密码");
        initToolbar(toolbar, null, true);
        ed_old_password = (EditText) findViewById(R.id.ed_old_password);
        ed_new_password = (EditText) findViewById(R.id.ed_new_password);
        ed_confirm_password = (EditText) findViewById(R.id.ed_confirm_password);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {
        account = getIntent().getStringExtra("account");
        // Relabels the old-password field for the temporary password.
        ed_old_password.setHint("请输入临时密码");
    }

    @Override
    protected void initLister() {
        btn_save.setOnClickListener(view -> {
            // The text is read once, so the map and the digest come from the same string.
            String newPwd = ed_new_password.getText().toString();
            HashMap<String, String> map = aboutSettingPassWord.changeRequest(account, ed_old_password.getText().toString(),
                    newPwd, ed_confirm_password.getText().toString());
            // A null map means the input was rejected: no request is made and no progress dialog
            // appears.
            if (map != null) {
                getPresenter().changePassword(map, MD5Util.MD5(newPwd));
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a new dialog and replaces the reference.
        loadDialog = LoadDialog.createLoadingDialog(this, "修改中");
    }

    @Override
    public void hideProgressDialog() {
        // The check skips the close when no dialog was ever created or it is already gone.
        if (loadDialog != null && loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
    }

    @Override
    public void resetSuccessful() {
        // The dialog is closed before finish so it does not outlive the activity.
        hideProgressDialog();
        // Uses the application context so the toast stays after this activity finishes.
        ToastUtils.makeText(GlobalApplication.getContext(), "密码修改成功，请使用新密码登录", Toast.LENGTH_SHORT).show();
        // Back on the login screen the agent signs in with the new password.
        finish();
    }

    @Override
    public void resetFail() {
        // The screen stays open so the agent can correct the input and retry.
        hideProgressDialog();
    }
}
