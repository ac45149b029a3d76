/*
 * Login screen with two modes: account and password, or phone number plus SMS code. The auto_login
 * label switches between them, and login_pattern records which one is active. Text watchers and
 * focus listeners keep the clear icons, underline colours, login button and send-code link in step
 * with the fields. A throttled tap on the login button checks permissions, validates the fields
 * for the current mode and passes them to loginPresenter. The loginView callbacks save the
 * server's session data in SPUtils and issue the next presenter request, ending in SaveInfoToMain,
 * which opens MainActivity. A static AsyncTask runs the one-minute resend countdown, and onPause
 * cancels it.
 */
package com.example.a53kf.android53.module.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.Presenter.login.loginPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.AccoundListAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.loginBean.AccoundList;
import com.example.a53kf.android53.bean.loginBean.ManagerInformation;
import com.example.a53kf.android53.bean.loginBean.loginInfo;
import com.example.a53kf.android53.bean.loginBean.loginphone;
import com.example.a53kf.android53.bean.loginBean.permission;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.module.Activity.LoginResetPasswordActivity;
import com.example.a53kf.android53.util.Base64;
import com.example.a53kf.android53.util.DESUtil;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.ItemDecorationUtils;
import com.example.a53kf.android53.util.MD5Util;
import com.example.a53kf.android53.util.PermissionsChecker;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.loginView;
import com.example.a53kf.android53.widget.CommonPopWindow;
import com.example.a53kf.android53.widget.LoadDialog;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Acts as its own click and focus listener for the views wired in initLister, and as the loginView
 * that loginPresenter calls back with results.
 */
public class loginActivity extends BaseActivity<loginView, loginPresenter> implements View.OnClickListener, View.OnFocusChangeListener, loginView {

    private EditText login_account_edt, login_password_edt, phone_login_edit;
    private ImageView accoount_delete, password_delete, show_password, delete_phone;
    private RelativeLayout secord_layout, phone_login;
    private TextView forget_pwd, phone_pwd, auto_login;
    private Button btn_login;
    /**
     * The bar views here are recoloured black while their field is active and #C5C5C6 otherwise;
     * delete_pwd and show_password_view appear and disappear together with the password icons, and
     * phone_view with the code clear icon.
     */
    private View show_password_view, phone_view, phone_view_down, login_password_edt_view, login_account_edt_view, delete_pwd;
    /**
     * True while the password is shown as plain text; it starts false to match the masked field
     * and only the show_password icon flips it.
     */
    private boolean isShown = false;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * If any of these is missing, a login tap opens PermissionsActivity instead of attempting a
     * login.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Either ACCOUNT_PASSWORD_LOGIN_PATTERN (1) or AUTH_CODE_LOGIN_PATTERN (2). It picks the
     * validation branch on login and how the watchers update the controls; only the auto_login
     * toggle changes it.
     */
    private int login_pattern = ACCOUNT_PASSWORD_LOGIN_PATTERN;
    private static final int ACCOUNT_PASSWORD_LOGIN_PATTERN = 1;
    private static final int AUTH_CODE_LOGIN_PATTERN = 2;
    private static final int REQUEST_CODE = 0; // 请求码
    /**
     * Null until showPopAccoundWindow builds it, so every dismiss elsewhere checks it for null
     * first.
     */
    private CommonPopWindow commonPopWindow;
    private AccoundListAdapter accoundListAdapter;
    /**
     * Created by showProgressDialog; hideProgressDialog dereferences it without a null check, so
     * the dialog must have been shown first.
     */
    private Dialog loadDialog;
    /**
     * Static so onPause can reach the running countdown and cancel it; the task itself holds only
     * weak references to the activity and the label.
     */
    private static MyTask myTask;


    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected loginPresenter createPresenter() {
        return new loginPresenter();
    }

    @Override
    protected void iniViews() {
        login_account_edt = findViewById(R.id.login_account_edt);
        login_password_edt = findViewById(R.id.login_password_edt);
        phone_login_edit = findViewById(R.id.phone_login_edit);

        accoount_delete = findViewById(R.id.accoount_delete);
        // The layout ids do not all match the field names: password_delete is R.id.delete and
        // secord_layout is R.id.ll.
        password_delete = findViewById(R.id.delete);
        show_password = findViewById(R.id.show_password);
        delete_phone = findViewById(R.id.delete_phone);

        secord_layout = findViewById(R.id.ll);
        phone_login = findViewById(R.id.phone_login);

        forget_pwd = findViewById(R.id.forget_pwd);
        phone_pwd = findViewById(R.id.phone_pwd);
        auto_login = findViewById(R.id.auto_login);

        btn_login = findViewById(R.id.btn_login);

        show_password_view = findViewById(R.id.show_password_view);
        phone_view = findViewById(R.id.phone_view);
        delete_pwd = findViewById(R.id.delete_pwd);
        phone_view_down = findViewById(R.id.phone_view_down);
        login_password_edt_view = findViewById(R.id.login_password_edt_view);
        login_account_edt_view = findViewById(R.id.login_account_edt_view);
    }

    @Override
    protected void initData() {
        // Restores the last saved account and password so a returning user can log in with one
        // tap. The button starts enabled only when both are non-empty; for example, a saved
        // account with an empty password leaves it unclickable at 0.6 alpha.
        mPermissionsChecker = new PermissionsChecker(this);
        if (SPUtils.get("Account", "") != null) {
            login_account_edt.setText((String) SPUtils.get("Account", ""));
        }
        if (SPUtils.get("password", "") != null) {
            login_password_edt.setText((String) SPUtils.get("password", ""));
        }
        if (login_account_edt.getText().length() > 0 && login_password_edt.getText().length() > 0) {
            btn_login.setClickable(true);
            btn_login.setAlpha(1);
        } else {
            btn_login.setClickable(false);
            btn_login.setAlpha((float) 0.6);
        }
        // Masks the SMS code field the same way a password field is masked.
        phone_login_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void initLister() {
        // Each EditText gets its own watcher plus this activity as focus listener; the watchers
        // and onFocusChange apply the same visibility and colour rules, so the icons agree
        // whichever event changed the state.
        login_account_edt.addTextChangedListener(textWatcher);
        login_account_edt.setOnFocusChangeListener(this);

        login_password_edt.addTextChangedListener(accountPasswWatcher);
        login_password_edt.setOnFocusChangeListener(this);


        phone_login_edit.addTextChangedListener(passwordTextWatcher);
        phone_login_edit.setOnFocusChangeListener(this);

        accoount_delete.setOnClickListener(this);
        password_delete.setOnClickListener(this);
        show_password.setOnClickListener(this);
        auto_login.setOnClickListener(this);
        delete_phone.setOnClickListener(this);
        phone_pwd.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        // throttleFirst lets the first tap through and drops any further taps for the next 2
        // seconds, so a double tap sends only one login request.
        RxView.clicks(btn_login).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The permission check comes before any validation, so with a permission missing
                // the fields are not inspected at all.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                    startPermissionsActivity();
                } else {
                    if (login_pattern == ACCOUNT_PASSWORD_LOGIN_PATTERN) {
                        // Account mode checks in this order: empty account, account not matching
                        // the email pattern, empty password, then a password failing
                        // Filestool.isAllWordAndNum. The first failure shows its toast and stops.
                        if (login_account_edt.getText().toString().isEmpty()) {
                            ToastUtils.makeText(GlobalApplication.getContext(), "请输入账号", Toast.LENGTH_SHORT).show();
                        } else if (!Pattern.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$", login_account_edt.getText().toString())) {
                            ToastUtils.makeText(GlobalApplication.getContext(), "请使用正确的客服账号登陆", Toast.LENGTH_SHORT).show();
                        } else if (login_password_edt.getText().toString().isEmpty()) {
                            ToastUtils.makeText(GlobalApplication.getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                        } else if (!Filestool.isAllWordAndNum(login_password_edt.getText().toString())) {
                            ToastUtils.makeText(GlobalApplication.getContext(), "密码含有汉字", Toast.LENGTH_SHORT).show();
                        } else {
                            // The password is Base64-encoded, then DES-encrypted with
                            // Configs.desKey before it reaches the presenter. The field keeps the
                            // typed text, which getPermission later saves.
                            getPresenter().StartNetWord(login_pattern, login_account_edt.getText().toString(), DESUtil.encrypt(Base64.encode(login_password_edt.getText().toString()), Configs.desKey));
                        }
                    } else if (login_pattern == AUTH_CODE_LOGIN_PATTERN) {
                        // Auth-code mode checks in this order: empty phone number, empty code,
                        // code characters, phone format. Only then does it ask the presenter to
                        // verify the code.
                        if (login_account_edt.getText().toString().isEmpty()) {
                            ToastUtils.makeText(GlobalApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                        } else if (login_pattern == AUTH_CODE_LOGIN_PATTERN) {
                            if (login_account_edt.getText().toString().isEmpty()) {
                                ToastUtils.makeText(GlobalApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                            } else if (phone_login_edit.getText().toString().isEmpty()) {
                                ToastUtils.makeText(GlobalApplication.getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                            } else if (!Filestool.isAllWordAndNum(phone_login_edit.getText().toString())) {
                                ToastUtils.makeText(GlobalApplication.getContext(), "验证码含有汉字", Toast.LENGTH_SHORT).show();
                            } else if (!Pattern.matches("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$", login_account_edt.getText().toString())) {
                                ToastUtils.makeText(GlobalApplication.getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                            } else {
                                getPresenter().checkVerificationCode(login_account_edt.getText().toString(), phone_login_edit.getText().toString());
                            }
                        }
                    }
                }
            }
        });
        // Measures the soft keyboard height on every layout pass, but skips the measurement while
        // the password field has focus.
        login_account_edt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!login_password_edt.isFocused()) {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    // The height is the gap between the root view's height and the bottom of the
                    // visible frame, minus the navigation bar when one was recorded. For example,
                    // a 1920 px root whose visible frame ends at 1100 with no navigation bar gives
                    // 820.
                    int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                    int heightDifference = 0;
                    if ((boolean) SPUtils.get("NAVIGATION_IS_EXIT", false)) {
                        heightDifference = screenHeight - r.bottom - Filestool.getNavigationHeight(loginActivity.this);
                    } else {
                        heightDifference = screenHeight - r.bottom;
                    }
                    // A zero difference means no keyboard, so it is not saved and the last
                    // measured height is kept.
                    if (heightDifference != 0) {
                        SPUtils.save("SHARE_PREFERENCE_SOFT_INPUT_HEIGHT", heightDifference);
                    }
                    Log.d("Keyboard Size", "Size: " + heightDifference);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Records whether a navigation bar exists, so the keyboard-height calculation in
        // initLister knows whether to subtract it.
        SPUtils.save("NAVIGATION_IS_EXIT", Filestool.isNavigationBarExist(this));
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks registered in initLister; btn_login is not here because RxView
        // handles its taps.
        switch (v.getId()) {
            case R.id.accoount_delete:
                login_account_edt.setText("");
                accoount_delete.setVisibility(View.GONE);
                break;
            // Clearing the password also hides the show/hide icon and its separators, matching the
            // empty-field state that accountPasswWatcher sets.
            case R.id.delete:
                login_password_edt.setText("");
                password_delete.setVisibility(View.GONE);
                show_password.setVisibility(View.GONE);
                delete_pwd.setVisibility(View.GONE);
                show_password_view.setVisibility(View.GONE);
                break;
            case R.id.show_password:
                // Swaps the transformation method to show or mask the password, moves the cursor
                // back to the end of the text, and sets the icon to the opposite state.
                isShown = !isShown;
                if (isShown) {
                    login_password_edt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    CharSequence pwdText = login_password_edt.getText();
                    login_password_edt.setSelection(pwdText.toString().length());
                    show_password.setImageResource(R.mipmap.invisible);
                } else {
                    login_password_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    CharSequence pwdText = login_password_edt.getText();
                    login_password_edt.setSelection(pwdText.toString().length());
                    show_password.setImageResource(R.mipmap.visible);
                }
                break;
            case R.id.auto_login:
                // The current mode is read from the toggle's label text, so the label strings here
                // and login_pattern must change together; editing either string alone breaks the
                // switch.
                if ("切换短信快捷登录".equals(auto_login.getText().toString())) {
                    auto_login.setText("切换账号密码登录");
                    secord_layout.setVisibility(View.GONE);
                    // This setText fires textWatcher while login_pattern still holds the previous
                    // mode, so the link and button states are set explicitly further down.
                    login_account_edt.setText("");
                    phone_login.setVisibility(View.VISIBLE);
                    login_account_edt.setTextSize(16);
                    login_pattern = AUTH_CODE_LOGIN_PATTERN;
                    // Prefills the phone number saved by the last successful SMS login, if there
                    // is one.
                    if (((String) SPUtils.get("phoneNumber", "")).isEmpty()) {
                        login_account_edt.setHint("手机号码");
                    } else {
                        login_account_edt.setHint("手机号码");
                        login_account_edt.setText((String) SPUtils.get("phoneNumber", ""));
                    }
                    // The send-code link is enabled only when a phone number is present; the login
                    // button needs both a phone number and a code.
                    if (login_account_edt.getText().length() > 0) {
                        phone_pwd.setTextColor(Color.parseColor("#1798fc"));
                        phone_pwd.setClickable(true);
                    } else {
                        phone_pwd.setTextColor(Color.parseColor("#cccccc"));
                        phone_pwd.setClickable(false);
                    }
                    if (login_account_edt.getText().length() > 0 & phone_login_edit.getText().length() > 0) {
                        btn_login.setClickable(true);
                        btn_login.setAlpha(1);
                    } else {
                        btn_login.setClickable(false);
                        btn_login.setAlpha((float) 0.6);
                    }
                } else {
                    // Switching back restores the saved account and password, then works out the
                    // login button state from both fields again.
                    auto_login.setText("切换短信快捷登录");
                    secord_layout.setVisibility(View.VISIBLE);
                    login_account_edt.setText("");
                    login_account_edt.setTextSize(16);
                    if (!((String) SPUtils.get("Account", "")).isEmpty()) {
                        login_account_edt.setHint("邮箱");
                        login_account_edt.setText((String) SPUtils.get("Account", ""));
                    } else {
                        login_account_edt.setHint("邮箱");
                    }
                    if (!((String) SPUtils.get("password", "")).isEmpty()) {
                        login_password_edt.setText((String) SPUtils.get("password", ""));
                    }
                    login_pattern = ACCOUNT_PASSWORD_LOGIN_PATTERN;
                    phone_login.setVisibility(View.GONE);
                    if (login_account_edt.getText().length() > 0 && login_password_edt.getText().length() > 0) {
                        btn_login.setClickable(true);
                        btn_login.setAlpha(1);
                    } else {
                        btn_login.setClickable(false);
                        btn_login.setAlpha((float) 0.6);
                    }
                }
                break;
            case R.id.delete_phone:
                delete_phone.setVisibility(View.GONE);
                phone_login_edit.setText("");
                break;
            case R.id.phone_pwd:
                // Before requesting a code, checks for a phone number and applies the same
                // 11-digit pattern as the login branch.
                if (login_account_edt.getText().toString().isEmpty()) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (Pattern.matches("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$", login_account_edt.getText().toString())) {
                    getPresenter().requestGetDynamicWord(login_account_edt.getText().toString());
                    // Right after the request, the link is disabled and the countdown starts;
                    // MyTask re-enables the link when it finishes or is cancelled.
                    v.setClickable(false);
                    myTask = new MyTask(loginActivity.this, phone_pwd);
                    myTask.execute();
                } else {
                    ToastUtils.makeText(GlobalApplication.getContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * Watches the account/phone field. The clear icon shows only while the field has both text and
     * focus; which control is updated next depends on login_pattern.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (login_account_edt.getText().length() > 0 && login_account_edt.isFocused()) {
                accoount_delete.setVisibility(View.VISIBLE);
                login_account_edt_view.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                accoount_delete.setVisibility(View.GONE);
                login_account_edt_view.setBackgroundColor(Color.parseColor("#C5C5C6"));
            }
            // In account mode the login button needs both account and password. In auth-code mode
            // only the send-code link follows this field; passwordTextWatcher and the mode toggle
            // set the login button.
            if (login_pattern == ACCOUNT_PASSWORD_LOGIN_PATTERN) {
                if (login_account_edt.getText().length() > 0 && login_password_edt.getText().length() > 0) {
                    btn_login.setClickable(true);
                    btn_login.setAlpha(1);
                } else {
                    btn_login.setClickable(false);
                    btn_login.setAlpha((float) 0.6);
                }
            }
            if (login_pattern == AUTH_CODE_LOGIN_PATTERN) {
                if (login_account_edt.getText().length() > 0) {
                    phone_pwd.setTextColor(Color.parseColor("#1798fc"));
                    phone_pwd.setClickable(true);
                } else {
                    phone_pwd.setTextColor(Color.parseColor("#cccccc"));
                    phone_pwd.setClickable(false);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Watches the password field. The four password icons appear together only when it has text
     * and focus; the login button is enabled whenever account and password are both non-empty, in
     * either mode.
     */
    TextWatcher accountPasswWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        @SuppressLint("ResourceAsColor")
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (login_password_edt.getText().length() > 0 && login_password_edt.isFocused()) {
                password_delete.setVisibility(View.VISIBLE);
                show_password.setVisibility(View.VISIBLE);
                delete_pwd.setVisibility(View.VISIBLE);
                show_password_view.setVisibility(View.VISIBLE);
                login_password_edt_view.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                password_delete.setVisibility(View.GONE);
                show_password.setVisibility(View.GONE);
                delete_pwd.setVisibility(View.GONE);
                show_password_view.setVisibility(View.GONE);
                login_password_edt_view.setBackgroundColor(Color.parseColor("#C5C5C6"));
            }
            if (login_account_edt.getText().length() > 0 && login_password_edt.getText().length() > 0) {
                btn_login.setClickable(true);
                btn_login.setAlpha(1);
            } else {
                btn_login.setClickable(false);
                btn_login.setAlpha((float) 0.6);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Watches the SMS code field. The clear icon follows text plus isFocusable, and the login
     * button needs both the phone number and the code.
     */
    TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (phone_login_edit.getText().length() > 0 && phone_login_edit.isFocusable()) {
                delete_phone.setVisibility(View.VISIBLE);
                phone_view.setVisibility(View.VISIBLE);
                phone_view_down.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                delete_phone.setVisibility(View.GONE);
                phone_view.setVisibility(View.GONE);
                phone_view_down.setBackgroundColor(Color.parseColor("#C5C5C6"));
            }
            if (login_account_edt.getText().length() > 0 && phone_login_edit.getText().length() > 0) {
                btn_login.setClickable(true);
                btn_login.setAlpha(1);
            } else {
                btn_login.setClickable(false);
                btn_login.setAlpha((float) 0.6);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Mirrors the watchers on focus changes. Gaining focus turns the underline black and shows the
     * field's icons only if it already has text; losing focus always hides them and restores the
     * grey underline.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.login_account_edt:
                if (hasFocus) {
                    login_account_edt_view.setBackgroundColor(Color.parseColor("#000000"));
                    if (login_account_edt.getText().length() > 0) {
                        accoount_delete.setVisibility(View.VISIBLE);
                    }

                } else {
                    login_account_edt_view.setBackgroundColor(Color.parseColor("#C5C5C6"));
                    accoount_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.login_password_edt:
                if (hasFocus) {
                    login_password_edt_view.setBackgroundColor(Color.parseColor("#000000"));
                    if (login_password_edt.getText().length() > 0) {
                        password_delete.setVisibility(View.VISIBLE);
                        show_password.setVisibility(View.VISIBLE);
                        delete_pwd.setVisibility(View.VISIBLE);
                        show_password_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    login_password_edt_view.setBackgroundColor(Color.parseColor("#C5C5C6"));
                    password_delete.setVisibility(View.GONE);
                    show_password.setVisibility(View.GONE);
                    delete_pwd.setVisibility(View.GONE);
                    show_password_view.setVisibility(View.GONE);
                }
                break;
            case R.id.phone_login_edit:
                if (hasFocus) {
                    phone_view_down.setBackgroundColor(Color.parseColor("#000000"));
                    if (phone_login_edit.getText().length() > 0) {
                        delete_phone.setVisibility(View.VISIBLE);
                        phone_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    phone_view_down.setBackgroundColor(Color.parseColor("#C5C5C6"));
                    delete_phone.setVisibility(View.GONE);
                    phone_view.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        // Closes the account chooser first so the loading dialog is not stacked on top of it; the
        // new dialog is stored for hideProgressDialog.
        if (commonPopWindow!=null && commonPopWindow.isShowing()){
            commonPopWindow.dismiss();
        }
        loadDialog = LoadDialog.createLoadingDialog(loginActivity.this, "登录中");
    }

    @Override
    public void hideProgressDialog() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        if (commonPopWindow !=null && commonPopWindow.isShowing()){
            commonPopWindow.dismiss();
        }
    }

    @Override
    public void showPopAccoundWindow(AccoundList accoundList) {
        // With exactly one account bound to the phone number, it logs in with that work account at
        // once. Any other count, including zero, opens the chooser popup listing every entry.
        if (accoundList.getServer_response().getDetails().getPhone_list().size() == 1) {
            getPresenter().loginFromPhone(login_account_edt.getText().toString(), accoundList.getServer_response().getDetails().getPhone_list().get(0).getWork_account(), phone_login_edit.getText().toString());
        } else {
            // The popup is 750 px wide, dims the background to level 0.4 and closes on an outside
            // touch; getChildView fills in its inflated layout.
            commonPopWindow = new CommonPopWindow.Builder(loginActivity.this)
                    .setView(R.layout.show_popwindow)
                    .setBackGroundLevel(0.4f)
                    .setWidthAndHeight(750, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutsideTouchable(true)
                    .setViewOnclickListener(new CommonPopWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {

                            LinearLayoutManager manager = new LinearLayoutManager(GlobalApplication.getContext(), LinearLayoutManager.VERTICAL, false);
                            accoundListAdapter = new AccoundListAdapter(loginActivity.this, accoundList.getServer_response().getDetails().getPhone_list());
                            // Picking a row logs in with the phone number, the chosen name and the
                            // code currently in the code field.
                            accoundListAdapter.setOnDataChanged(new AccoundListAdapter.OnitemOnClick() {
                                @Override
                                public void OnClickLinerPhone(String name) {
                                    getPresenter().loginFromPhone(login_account_edt.getText().toString(), name, phone_login_edit.getText().toString());
                                }
                            });
                            RecyclerView recyclerView_accound_list = view.findViewById(R.id.accound_recycler);
                            ImageView imageView = view.findViewById(R.id.delete);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commonPopWindow.isShowing()){
                                        commonPopWindow.dismiss();
                                    }
                                }
                            });
                            // More than three accounts need scrolling, so scrollbars are switched
                            // on. View.initializeScrollbars is reached through reflection with a
                            // null TypedArray, and any reflection failure is only printed.
                            if (accoundList.getServer_response().getDetails().getPhone_list().size()>3){
                                recyclerView_accound_list.setVerticalScrollBarEnabled(true);
                                recyclerView_accound_list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                                Method initializeScrollbars = null;
                                try {
                                    initializeScrollbars = View.class.getDeclaredMethod("initializeScrollbars",TypedArray.class);
                                    try {
                                        initializeScrollbars.setAccessible(true);
                                        initializeScrollbars.invoke(recyclerView_accound_list,new Object[]{ null });
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    }
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                }
                            }
                            recyclerView_accound_list.addItemDecoration(new ItemDecorationUtils(GlobalApplication.getContext(), LinearLayoutManager.VERTICAL));
                            recyclerView_accound_list.setLayoutManager(manager);
                            recyclerView_accound_list.setAdapter(accoundListAdapter);
                        }
                    })


                    .creat();
            // Shown centred over the activity's content view.
            commonPopWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }

    }

    private void startPermissionsActivity() {
        // PermissionsActivity returns its result under REQUEST_CODE 0.
        PermissionsActivity.startActivityForResult(loginActivity.this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Saves the account-password login response: session tokens, ids, server hosts and ports,
     * profile fields and switches. It then requests the user's permissions with company_id, id6d
     * and an MD5 of Configs.secretKey.
     */
    @Override
    public void getPermission(loginInfo logininfo) {
        SPUtils.save("login_pattern", ACCOUNT_PASSWORD_LOGIN_PATTERN);
        SPUtils.save("isLogin", 1);
        SPUtils.save("VistorPermission", logininfo.getServer_response().getDetails().getGuest_view());
        SPUtils.save("Saas_Token", logininfo.getServer_response().getDetails().getFree_token());
        SPUtils.save("Token", logininfo.getServer_response().getDetails().getToken());
        SPUtils.save("CompanyId", logininfo.getServer_response().getDetails().getCompany_id());
        SPUtils.save("UserId", logininfo.getServer_response().getDetails().getSrvid());
        // Both writes use the UserId key, so the id6d value, written second, is what remains and
        // what is read back below.
        SPUtils.save("UserId", logininfo.getServer_response().getDetails().getId6d());
        SPUtils.save("Account", logininfo.getServer_response().getDetails().getAccount());
        SPUtils.save("nickName", logininfo.getServer_response().getDetails().getTo_guest_name());
        SPUtils.save("headerUrl", logininfo.getServer_response().getDetails().getTo_guest_head_url());
        // Saves the text typed in the password field, the same value initData puts back into that
        // field on the next launch.
        SPUtils.save("password", login_password_edt.getText().toString());
        SPUtils.save("cloud_host_http_port", logininfo.getServer_response().getDetails().getCloud_host_http_port());
        SPUtils.save("cloud_host_tcp_port", logininfo.getServer_response().getDetails().getCloud_host_tcp_port());
        SPUtils.save("Alias", logininfo.getServer_response().getDetails().getAlias());
        SPUtils.save("TCP_ServiceAdress", logininfo.getServer_response().getDetails().getCloud_host_new());
        SPUtils.save("HTTP_ServiceAdress", logininfo.getServer_response().getDetails().getCloud_host());
        // get(0) requires the CDN IP list to have at least one entry.
        SPUtils.save("ACC_ServiceAdress_New", logininfo.getServer_response().getDetails().getCdnMap().getIps().get(0));
        SPUtils.save("ACC_HTTP", logininfo.getServer_response().getDetails().getAccHttp());
        SPUtils.save("ServiceACC_Port", logininfo.getServer_response().getDetails().getCdnMap().getAccport());
        SPUtils.save("VisitorsDetailsSwitch", logininfo.getServer_response().getDetails().getExpand_visitor_info());
        SPUtils.save("isQrScanLogin", logininfo.getServer_response().getDetails().getQrCodeLogin());
        HashMap<String, String> param = new HashMap<>();
        // Values are read back from SPUtils with 521 as the default; the (int) cast requires
        // UserId to have been stored as an Integer.
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("id6d", String.valueOf((int) SPUtils.get("UserId", 521)));
        param.put("check_id", MD5Util.MD5(Configs.secretKey));
        getPresenter().getPermission(param);
    }

    /**
     * Same steps as the loginInfo overload, applied to a loginphone response. It stores the same
     * keys, still records the account-password mode, and requests permissions the same way.
     */
    @Override
    public void getPermission(loginphone logininfo) {
        SPUtils.save("login_pattern", ACCOUNT_PASSWORD_LOGIN_PATTERN);
        SPUtils.save("isLogin", 1);
        SPUtils.save("VistorPermission", logininfo.getServer_response().getDetails().getGuest_view());
        SPUtils.save("Saas_Token", logininfo.getServer_response().getDetails().getFree_token());
        SPUtils.save("Token", logininfo.getServer_response().getDetails().getToken());
        SPUtils.save("CompanyId", logininfo.getServer_response().getDetails().getCompany_id());
        SPUtils.save("UserId", logininfo.getServer_response().getDetails().getSrvid());
        SPUtils.save("UserId", logininfo.getServer_response().getDetails().getId6d());
        SPUtils.save("Account", logininfo.getServer_response().getDetails().getAccount());
        SPUtils.save("nickName", logininfo.getServer_response().getDetails().getTo_guest_name());
        SPUtils.save("headerUrl", logininfo.getServer_response().getDetails().getTo_guest_head_url());
        SPUtils.save("password", login_password_edt.getText().toString());
        SPUtils.save("cloud_host_http_port", logininfo.getServer_response().getDetails().getCloud_host_http_port());
        SPUtils.save("cloud_host_tcp_port", logininfo.getServer_response().getDetails().getCloud_host_tcp_port());
        SPUtils.save("Alias", logininfo.getServer_response().getDetails().getAlias());
        SPUtils.save("TCP_ServiceAdress", logininfo.getServer_response().getDetails().getCloud_host_new());
        SPUtils.save("HTTP_ServiceAdress", logininfo.getServer_response().getDetails().getCloud_host());
        SPUtils.save("ACC_HTTP", logininfo.getServer_response().getDetails().getAccHttp());
        SPUtils.save("ACC_ServiceAdress_New", logininfo.getServer_response().getDetails().getCdnMap().getIps().get(0));
        SPUtils.save("ServiceACC_Port", logininfo.getServer_response().getDetails().getCdnMap().getAccport());
        SPUtils.save("HTTP_ServiceAdress", logininfo.getServer_response().getDetails().getCloud_host());
        SPUtils.save("VisitorsDetailsSwitch", logininfo.getServer_response().getDetails().getExpand_visitor_info());
        SPUtils.save("isQrScanLogin", logininfo.getServer_response().getDetails().getQrCodeLogin());
        HashMap<String, String> param = new HashMap<>();
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("id6d", String.valueOf((int) SPUtils.get("UserId", 521)));
        param.put("check_id", MD5Util.MD5(Configs.secretKey));
        getPresenter().getPermission(param);
    }


    @Override
    public void getManagerInfo(String result) {
        // A result containing admin sets every switch to "1", except ProhibitionToTalk and
        // HidePhoneNumber, which get "2"; AllowLookIPPermission is also "1".
        if (result.contains("admin")) {
            SPUtils.save("ShowVisitorsLocated", "1");
            SPUtils.save("ShowVisitorsFrom", "1");
            SPUtils.save("ShowKeyWordContnet", "1");
            SPUtils.save("WorkVistorPermission", "1");
            SPUtils.save("InvitationTalk", "1");
            SPUtils.save("MandatoryTalk", "1");
            SPUtils.save("VisitorPrevent", "1");
            SPUtils.save("AllowedToLeave", "1");
            SPUtils.save("TalkToTransfer", "1");
            SPUtils.save("ProhibitionToTalk", "2");
            SPUtils.save("HidePhoneNumber", "2");
            SPUtils.save("AllowLookIPPermission", "1");
        } else {
            // Otherwise the result is parsed as permission JSON and IP viewing is set to "2". The
            // location, source, keyword and hide-phone switches fall back to defaults when null;
            // the other fields are copied as they are.
            Gson gson = new Gson();
            permission p = gson.fromJson(result, permission.class);
            SPUtils.save("AllowLookIPPermission", "2");
            if (p.getMsg().getXsfkszdq() != null) {
                SPUtils.save("ShowVisitorsLocated", p.getMsg().getXsfkszdq());
            } else {
                SPUtils.save("ShowVisitorsLocated", "1");
            }
            if (p.getMsg().getXsfwly() != null) {
                SPUtils.save("ShowVisitorsFrom", p.getMsg().getXsfwly());
            } else {
                SPUtils.save("ShowVisitorsFrom", "1");
            }
            if (p.getMsg().getGjcxs() != null) {
                SPUtils.save("ShowKeyWordContnet", p.getMsg().getGjcxs());
            } else {
                SPUtils.save("ShowKeyWordContnet", "1");
            }
            SPUtils.save("WorkVistorPermission", p.getMsg().getWzfkck());
            SPUtils.save("InvitationTalk", p.getMsg().getYqdh());
            SPUtils.save("MandatoryTalk", p.getMsg().getQzdh());
            SPUtils.save("VisitorPrevent", p.getMsg().getFkzz());
            SPUtils.save("AllowedToLeave", p.getMsg().getYxlk());
            SPUtils.save("TalkToTransfer", p.getMsg().getDhzj());
            SPUtils.save("ProhibitionToTalk", p.getMsg().getJzzskfjd());
            if (p.getMsg().getYcdhhm() != null) {
                SPUtils.save("HidePhoneNumber", p.getMsg().getYcdhhm());
            } else {
                SPUtils.save("HidePhoneNumber", "2");
            }
        }
        // Both branches end with a request for the company's admin account, keyed by the stored
        // CompanyId.
        HashMap<String, String> param = new HashMap<>();
        param.put("action", "account");
        param.put("operate", "get_admin");
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("app_key", "YOUR_APP_KEY");
        getPresenter().getManagerInfo(param);
    }

    @Override
    public void phoneSuccessTomain(loginphone loginphone) {
        // Saves the session from an SMS-code login under the AUTH_CODE mode and stores the typed
        // phone number for the next prefill. It then requests permissions the same way
        // getPermission does.
        SPUtils.save("login_pattern", AUTH_CODE_LOGIN_PATTERN);
        SPUtils.save("isLogin", 1);
        SPUtils.save("CompanyId", loginphone.getServer_response().getDetails().getCompany_id());
        SPUtils.save("UserId", loginphone.getServer_response().getDetails().getSrvid());
        SPUtils.save("UserId", loginphone.getServer_response().getDetails().getId6d());
        SPUtils.save("Saas_Token", loginphone.getServer_response().getDetails().getFree_token());
        SPUtils.save("Token", loginphone.getServer_response().getDetails().getToken());
        SPUtils.save("Account_header", loginphone.getServer_response().getDetails().getHeader_url());
        SPUtils.save("Account", loginphone.getServer_response().getDetails().getAccount());
        SPUtils.save("TCP_ServiceAdress", loginphone.getServer_response().getDetails().getCloud_host_new());
        SPUtils.save("HTTP_ServiceAdress", loginphone.getServer_response().getDetails().getCloud_host());
        SPUtils.save("ACC_ServiceAdress_New", loginphone.getServer_response().getDetails().getCdnMap().getIps().get(0));
        SPUtils.save("ServiceACC_Port", loginphone.getServer_response().getDetails().getCdnMap().getAccport());
        SPUtils.save("cloud_host_tcp_port", loginphone.getServer_response().getDetails().getCloud_host_tcp_port());
        SPUtils.save("Alias", loginphone.getServer_response().getDetails().getAlias());
        SPUtils.save("phoneNumber", login_account_edt.getText().toString());
        HashMap<String, String> param = new HashMap<>();
        param.put("company_id", String.valueOf(SPUtils.get("CompanyId", 521)));
        param.put("id6d", String.valueOf((int) SPUtils.get("UserId", 521)));
        param.put("check_id", MD5Util.MD5(Configs.secretKey));
        getPresenter().getPermission(param);
    }

    @Override
    public void loginResetPassword(String type, String account) {
        showloginResetDialog(type, account);
    }

    @Override
    public void toGetAccountList() {
        // Sends the phone number from the account field to look up the accounts bound to it.
        getPresenter().requestGetPhoneAccound(login_account_edt.getText().toString());

    }


    @Override
    public void showDialogForPhone(int result) {
        // Code 427 gets the fixed login_error_dialog_layout. Every other code goes to the titled
        // dialog, which leaves title and text empty for anything but 426, 400 and 420.
        if (result == 427) {
            showErrorForPhoneDialog(result, true);
        } else {
            showErrorForPhoneDialog(result);
        }

    }

    @Override
    public void SaveInfoToMain(ManagerInformation result) {
        // Saves the admin's mobile number and name, resets isExitApp, makes sure a client id
        // exists, then opens MainActivity and finishes this activity so back does not return to
        // login.
        SPUtils.save("isExitApp", false);
        SPUtils.save("ManagerNumber", result.getServer_response().getDetails().getMobile());
        SPUtils.save("ManagerName", result.getServer_response().getDetails().getName());
        // A client id is generated and saved only when none is stored, so the same id carries over
        // to later logins.
        if (((String) SPUtils.get("client_id", "")).isEmpty() || SPUtils.get("client_id", "") == null) {
            Configs.clientID = IDUtil.getClientID();
            SPUtils.save("client_id", Configs.clientID);
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    public void accountFocusing() {
        // Makes the field focusable, moves the cursor to the end and focuses it, so the user can
        // correct the value in place.
        login_account_edt.setFocusable(true);
        login_account_edt.setFocusableInTouchMode(true);
        login_account_edt.setSelection(login_account_edt.getText().length());
        login_account_edt.requestFocus();
        login_account_edt.setCursorVisible(true);
    }

    @Override
    public void passwordFocusing() {
        // Same as accountFocusing, applied to the password field.
        login_password_edt.setFocusable(true);
        login_password_edt.setFocusableInTouchMode(true);
        login_password_edt.setSelection(login_password_edt.getText().length());
        login_password_edt.requestFocus();
        login_password_edt.setCursorVisible(true);
    }

    /**
     * @param not 提示框的信息处理
     */
    private void showErrorForPhoneDialog(int not) {
        String title = "";
        String information = "";
        // Codes 426, 400 and 420 each set a title and a message; any other code shows the dialog
        // with both empty.
        if (not == 426) {
            title = "请用短信快捷登录";
            information = "管理员已设置只能用手机验证码登录";
        } else if (not == 400) {
            title = "请先设置手机号码";
            information = "请联系管理员在工号管理中设置您账号对应的手机号码";
        } else if (not == 420) {
            title = "该账号开启了设备绑定";
            information = "该设备非所绑定的设备,若需更换绑定请先关闭设备绑定";
        }
        View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
        // All three dialogs share this setup: full width, transparent style, anchored bottom-left
        // with x 100 and y 700 offsets. A tap outside does not close it; only its button dismisses
        // it.
        final Dialog noleavlDialog = new Dialog(loginActivity.this, R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button dialog_btn_confirm = view.findViewById(R.id.dialog_btn_confirm);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        dialog_title.setText(title);
        dialog_content.setText(information);

        dialog_btn_confirm.setOnClickListener(view1 -> noleavlDialog.dismiss());
        noleavlDialog.setCanceledOnTouchOutside(false);
        // wl is the window's own attribute object; onWindowAttributesChanged applies the edited
        // size and offsets before show.
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    private void showErrorForPhoneDialog(int not, boolean is) {
        // Neither parameter is read; the content comes entirely from login_error_dialog_layout.
        View view = getLayoutInflater().inflate(R.layout.login_error_dialog_layout, null);
        final Dialog noleavlDialog = new Dialog(loginActivity.this, R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button dialog_btn_confirm = view.findViewById(R.id.dialog_btn_confirm);
        dialog_btn_confirm.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
        });
        noleavlDialog.setCanceledOnTouchOutside(false);
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }


    private void showloginResetDialog(String result, String account) {
        String title = "";
        String information = "";
        // Types "1", "2" and "3" each choose a title and message; any other type leaves both
        // empty.
        if (result.equals("1")) {
            title = "临时密码登录";
            information = "请修改密码后用新密码重新登录";
        } else if (result.equals("2")) {
            title = "账号已经锁定";
            information = "连续输错三次密码，账号已锁定，请通过邮箱重设密码";
        } else if (result.equals("3")) {
            title = "请修改密码";
            information = "密码已用90天，下次将无法用该密码登录，请尽快修改";
        }
        View view = getLayoutInflater().inflate(R.layout.login_reset_password_layout, null);
        final Dialog noleavlDialog = new Dialog(loginActivity.this, R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button dialog_btn_cancel = view.findViewById(R.id.dialog_btn_cancel);
        TextView dialog_title = view.findViewById(R.id.dialog_title);
        TextView dialog_content = view.findViewById(R.id.dialog_content);
        TextView dialog_btn_clean = view.findViewById(R.id.dialog_btn_clean);
        dialog_title.setText(title);
        dialog_content.setText(information);
        // Only type "2", the locked account, relabels the action button and sends it to
        // ForgetPwdActivity; the other types open LoginResetPasswordActivity with the account in
        // the account extra.
        if (result.equals("2")) {
            dialog_btn_clean.setText("重设");
        }

        dialog_btn_cancel.setOnClickListener(view1 -> noleavlDialog.dismiss());
        dialog_btn_clean.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
            if (result.equals("2")) {
                startActivity(new Intent(this, ForgetPwdActivity.class));
            } else {
                Intent intent = new Intent(this, LoginResetPasswordActivity.class);
                intent.putExtra("account", account);
                startActivity(intent);
            }
        });
        noleavlDialog.setCanceledOnTouchOutside(false);
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    /**
     * 创建异步类AsyncTask，实现获取验证码后button的显示事件
     */
    static class MyTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Weak references let the activity and the label be freed if the activity goes away while
         * the countdown sleeps.
         */
        private final WeakReference<loginActivity> weakActivity;
        private final WeakReference<TextView> textViewReference;


        MyTask(loginActivity weakActivity, TextView textView) {
            this.weakActivity = new WeakReference<>(weakActivity);
            this.textViewReference = new WeakReference<>(textView);

        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Publishes 59 down to 0, one value per second, about a minute in total; the interrupt
            // from cancel(true) breaks the loop early.
            for (int i = 59; i >= 0; i--) {
                publishProgress(i);
                try {
                    Thread.currentThread();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Handed to onPostExecute as the final label text.
            return "重新发送";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            TextView textView = textViewReference.get();
            // Runs on the main thread; a published value of 42, for example, shows 重新获取（42s）.
            textView.setText("重新获取（" + values[0] + "s）");
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        protected void onPostExecute(String s) {
            loginActivity activity = weakActivity.get();
            // The label is reset only while the activity is still alive; isDestroyed needs API 17,
            // hence the RequiresApi annotation.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                TextView textView = textViewReference.get();
                textView.setText(s);
                textView.setClickable(true);
            }
        }

        @Override
        protected void onCancelled(String s) {
            // Runs in place of onPostExecute after a cancel; it restores the resend label and
            // makes it clickable again if the label still exists.
            TextView textView = textViewReference.get();
            if (textView != null) {
                textView.setText("重新发送");
                textView.setClickable(true);
            }
        }

    }

    @Override
    protected void onPause() {
        // Stops a running countdown when the activity leaves the foreground, so onCancelled resets
        // the send-code link right away.
        if (myTask != null && myTask.getStatus() == AsyncTask.Status.RUNNING) {
            myTask.cancel(true);
        }
        super.onPause();
    }
}
