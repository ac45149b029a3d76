/*
 * Collects the old password and the new one twice, checks them in changeRequest and hands the
 * resulting request map to the presenter, together with an MD5 hash of the new password. The
 * presenter answers through the view callbacks: showProgressDialog and hideProgressDialog around
 * the call, then UpdataPwdSuccessful or UpdataPwdError. On success the stored password is replaced
 * and the screen closes. On error only the progress dialog goes away, and the form keeps its input
 * for another try.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.aboutSettingPassWordPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.Base64;
import com.example.a53kf.android53.util.DESUtil;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.aboutSettingPassWordView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.HashMap;

/**
 * Change password (account security): old password, new password twice, sent for the stored
 * account.
 */
public class aboutSettingPassWord extends BaseActivity<aboutSettingPassWordView, aboutSettingPassWordPresenter>
        implements aboutSettingPassWordView {
    private Toolbar toolbar;
    private EditText ed_old_password, ed_new_password, ed_confirm_password;
    private Button btn_save;
    private Dialog loadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected aboutSettingPassWordPresenter createPresenter() {
        return new aboutSettingPassWordPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("修改密码");
        initToolbar(toolbar, null, true);
        ed_old_password = (EditText) findViewById(R.id.ed_old_password);
        ed_new_password = (EditText) findViewById(R.id.ed_new_password);
        ed_confirm_password = (EditText) findViewById(R.id.ed_confirm_password);
        btn_save = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLister() {
        btn_save.setOnClickListener(view -> {
            String newPwd = ed_new_password.getText().toString();
            // The account comes from the "Account" preference, empty when none is stored, and not
            // from the form.
            HashMap<String, String> map = changeRequest((String) SPUtils.get("Account", ""), ed_old_password.getText().toString(),
                    newPwd, ed_confirm_password.getText().toString());
            // A null map means validation failed and its toast has already been shown, so nothing
            // is sent.
            if (map != null) {
                getPresenter().changePassword(map, MD5Util.MD5(newPwd));
            }
        });
    }

    /**
     * The UpdatePassword request of account from the form (old password, new one and its repeat),
     * or null after a toast that says what is wrong. Also used by the forced reset at login.
     */
    public static HashMap<String, String> changeRequest(String account, String oldPwd, String newPwd, String confirmPwd) {
        // Checks run in order and only the first failure is reported. The confirmation is not
        // tested for emptiness on its own: with new "abc123" and confirm "", the mismatch check
        // reports it.
        if (oldPwd.isEmpty() || newPwd.isEmpty()) {
            // Static and tied to no activity, so toasts go through the application context.
            ToastUtils.makeText(GlobalApplication.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!Filestool.isAllWordAndNum(newPwd)) {
            ToastUtils.makeText(GlobalApplication.getContext(), "密码只能由字母和数字组成", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.makeText(GlobalApplication.getContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // Passwords travel as DES(Base64(text)), the same form as the login request.
            HashMap<String, String> map = new HashMap<>();
            // The map carries the action name, the account and both encoded passwords, and the
            // caller passes it on to the presenter unchanged.
            map.put("action", "UpdatePassword");
            map.put("account", account);
            map.put("old_password", DESUtil.encrypt(Base64.encode(oldPwd), Configs.desKey));
            map.put("new_password", DESUtil.encrypt(Base64.encode(newPwd), Configs.desKey));
            map.put("app_key", "YOUR_APP_KEY");
            return map;
        }
        return null;
    }

    @Override
    public void showProgressDialog() {
        loadDialog = LoadDialog.createLoadingDialog(this, "修改中");
    }

    @Override
    public void hideProgressDialog() {
        // Checks the showing state, so a call does nothing when the dialog was never shown or is
        // already closed.
        if (loadDialog != null && loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
    }

    @Override
    public void UpdataPwdSuccessful() {
        // Closes the dialog here as well, then stores the field's plain text rather than the MD5
        // value that went to the presenter.
        hideProgressDialog();
        // The login form is refilled from "password", so it must follow the change.
        SPUtils.save("password", ed_new_password.getText().toString());
        ToastUtils.makeText(GlobalApplication.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void UpdataPwdError() {
        // Only the dialog is closed here, and the form keeps its input.
        hideProgressDialog();
    }
}
