/*
 * Password-reset screen: the user enters an email and a captcha drawn by a VerifyCode view, and a
 * throttled send button checks both locally before asking forgetPresenter to send the reset email.
 * The presenter reports back through the forgetView callbacks below. These show and dismiss a
 * loading dialog and, on success, replace this screen with the sent-confirmation screen. Every
 * other hook uses the views found in iniViews, so that hook must run first.
 */
package com.example.a53kf.android53.module.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.login.forgetPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.forgetView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.VerifyCode;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity<forgetView, forgetPresenter> implements forgetView {
    private Toolbar toolbar;
    private VerifyCode VerifyCode;
    private EditText forget_email_edt;
    private EditText login_verification_edt;
    private Button btn_send_email;
    private Dialog loadDialog;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initData() {
        // Prefills the email with the saved Account value and moves focus to the captcha field, so
        // a returning user only types the code.
        if (SPUtils.get("Account", "") != null) {
            forget_email_edt.setText((String) SPUtils.get("Account", ""));
            login_verification_edt.requestFocus();

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpwd;
    }

    @Override
    protected forgetPresenter createPresenter() {
        return new forgetPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("重置密码");
        initToolbar(toolbar, null, true);
        btn_send_email = (Button) findViewById(R.id.btn_send_email);
        VerifyCode = (VerifyCode) findViewById(R.id.verifyCode);
        forget_email_edt = (EditText) findViewById(R.id.forget_email_edt);
        login_verification_edt = (EditText) findViewById(R.id.login_verification_edt);
    }

    @Override
    protected void initLister() {

        login_verification_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is clickable only while the captcha field has text, and it is
                // dimmed to 60% opacity otherwise. For example, typing "a" and then deleting it
                // leaves length 0, so the button turns unclickable and faded.
                if (login_verification_edt.getText().length() > 0) {
                    btn_send_email.setClickable(true);
                    btn_send_email.setAlpha(1);

                } else {
                    btn_send_email.setClickable(false);
                    btn_send_email.setAlpha(0.6f);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the captcha field brings back the cursor that a send attempt hides.
        login_verification_edt.setOnClickListener(v -> login_verification_edt.setCursorVisible(true));
        RxView.clicks(btn_send_email)
                .throttleFirst(2, TimeUnit.SECONDS).subscribe(o -> {
            login_verification_edt.setCursorVisible(false);
            String s1 = forget_email_edt.getText().toString();
            String s2 = login_verification_edt.getText().toString();
            // The checks run in order: email present, then captcha present, then captcha match.
            // Each failure shows its own toast and stops there.
            if (!s1.isEmpty() && !s1.equals("")) {
                if (!s2.isEmpty() && !s2.equals("")) {
                    // The captcha comparison ignores case. On a mismatch the cursor returns and a
                    // new captcha is drawn, so the old code cannot be tried again.
                    if (!VerifyCode.isEqualsIgnoreCase(s2)) {
                        login_verification_edt.setCursorVisible(true);
                        ToastUtils.makeText(GlobalApplication.getContext(),"验证码不正确，请重新输入",Toast.LENGTH_SHORT).show();
                        VerifyCode.refresh();

                    } else {
                        // The request map holds only the email. The same map is passed to
                        // Configs.getGroupUrl to build the target URL, and the email is also
                        // handed over separately.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("email", s1);
                        getPresenter().sendEmail(map, "forget_password", Configs.getGroupUrl(map), s1);
                    }
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                }

            } else {
                ToastUtils.makeText(GlobalApplication.getContext(),"邮箱不能为空",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void showProgressDialog() {
        // The dialog is kept in a field so the hide and success callbacks can dismiss it.
        loadDialog = LoadDialog.createLoadingDialog(this, "发送中");

    }

    @Override
    public void hideProgressDialog() {
        // The null check covers a hide that arrives before any dialog exists. Afterwards focus and
        // cursor return to the email field so the user can correct it.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        forget_email_edt.setFocusable(true);
        forget_email_edt.setFocusableInTouchMode(true);
        forget_email_edt.requestFocus();
        forget_email_edt.setCursorVisible(true);
    }

    @Override
    public void succeful() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        // Finishing this screen means back from the confirmation screen does not return to the
        // form.
        ForgetPwdActivity.this.finish();
        startActivity(new Intent(ForgetPwdActivity.this, SendSuccessfuyActivity.class));
    }
}
