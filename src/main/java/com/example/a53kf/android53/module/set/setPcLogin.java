/*
 * Confirms a PC login from a scanned code on the phone. The scanned text comes in through the
 * "result" intent extra. The login button Base64-encodes that text, DES-encrypts it as "uuid",
 * encrypts the stored "Token" preference, and passes the map to the presenter's toLogin. The
 * presenter reports back through one of four view callbacks: success closes the screen, failure
 * shows a toast, a safety problem opens a bottom dialog, and an abnormal IP swaps to the
 * authorization panel. Separately, any PcOnline event on EventBus closes the screen while it is
 * registered, which lasts from iniViews until onDestroy.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.activity.accountScanCodePresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.PcOnline;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.Base64;
import com.example.a53kf.android53.util.DESUtil;
import com.example.a53kf.android53.util.DESUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.login.accountScanCodeView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe: 电脑登录
 */

public class setPcLogin extends BaseActivity<accountScanCodeView, accountScanCodePresenter>implements accountScanCodeView{
    /**
     * Assigned only by showProgressDialog; hideProgressDialog reads this same reference to close
     * it.
     */
    private Dialog loadDialog;
    /**
     * Holds the scanned code read in initData; it is null when the extra is absent.
     */
    private String result;

    private Button btn_pc_login;
    private TextView pc_tb_cancel;
    //异常登录
    private TextView tv_login_type;
    //取消按钮
    private ImageView pc_end_iv;
    //异常登录布局
    private RelativeLayout rl_allowed;
    //正常登录布局
    private RelativeLayout rl_login;
    //知道了按钮
    private Button btn_pc_allowed;


    @Override
    protected int getLayoutId() {
        return R.layout.set_pc_login;
    }

    @Override
    protected accountScanCodePresenter createPresenter() {
        return new accountScanCodePresenter();
    }

    @Override
    protected void iniViews() {
        // Pairs with the unregister in onDestroy so that receiveRefresh only fires while this
        // screen exists.
        EventBus.getDefault().register(this);
        btn_pc_login = (Button) findViewById(R.id.btn_pc_login);
        pc_tb_cancel = (TextView) findViewById(R.id.pc_tb_cancel);
        tv_login_type = (TextView) findViewById(R.id.tv_login_type);
        pc_end_iv = (ImageView) findViewById(R.id.pc_end_iv);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_allowed = (RelativeLayout) findViewById(R.id.rl_allowed);
        btn_pc_allowed = (Button) findViewById(R.id.btn_pc_allowed);
    }

    @Override
    protected void initData() {
        result = getIntent().getStringExtra("result");
    }

    @Override
    protected void initLister() {
        // The map gets "cmd"=store, "uuid"=DES(Base64(result)) and "token"=DES(saved Token, or ""
        // if unset), each with Configs.desKey. If an encryption throws, the request is still sent
        // with only the keys put before the failure.
        btn_pc_login.setOnClickListener(view -> {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cmd", "store");
            try {
                String uuid = Base64.encode(result);
                map.put("uuid", DESUtil.encrypt(uuid, Configs.desKey));
                map.put("token", DESUtils.desEncrypt((String) SPUtils.get("Token", ""), Configs.desKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("53kf_token", "YOUR_53KF_TOKEN");
            // The presenter's reply drives the progress-dialog and Login* callbacks below.
            getPresenter().toLogin(map);
        });
        // Both cancel controls just close the screen without sending anything.
        pc_tb_cancel.setOnClickListener(v -> {
           finish();
        });
        pc_end_iv.setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    public void showProgressDialog() {
        // Keeps the returned dialog so hideProgressDialog can close the same instance.
        loadDialog = LoadDialog.createLoadingDialog(setPcLogin.this, "登录中");
    }

    @Override
    public void hideProgressDialog() {
        // Closes only a dialog still showing, so a second hide call does nothing.
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);

        }
    }

    @Override
    public void LoginSuccessful() {
        ToastUtils.makeText(GlobalApplication.getContext(), "PC登录成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void LoginFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "验证账号失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void LoginSafety() {
        showSafetyDialog();
    }

    @Override
    public void LoginAllowed() {
        // Hides the normal login panel and shows the abnormal-IP panel in its place.
        tv_login_type.setText("此次登录为异常IP,需管理员授权");
        rl_allowed.setVisibility(View.VISIBLE);
        rl_login.setVisibility(View.GONE);
        // The acknowledge button is disabled and dimmed to 0.6 alpha; nothing in this class
        // enables it again.
        btn_pc_allowed.setClickable(false);
        btn_pc_allowed.setAlpha(0.6f);
    }

    /**
     * 如果登录账号存在安全隐患，弹出Dialog界面
     */
    private void showSafetyDialog() {
        View view = getLayoutInflater().inflate(R.layout.pc_login_safe, null);
        final Dialog noleavlDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = noleavlDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With bottom-left gravity, wl.x and wl.y act as pixel offsets from the left and bottom
        // edges.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
        dialog_title.setText("登录失败");
        dialog_content.setText("账号存在安全隐患,无法登录");
        // Confirming both dismisses the dialog and closes the activity, so a blocked account
        // cannot retry from this screen.
        dialog_btn_confirm.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
            finish();
        });
        // Touching outside cannot dismiss it; the confirm button is the only exit handled here.
        noleavlDialog.setCanceledOnTouchOutside(false);
        // Pushes the edited size and offsets to the window before it is shown.
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    /**
     * 接收PC登录成功事件
     *
     * @param loginPC 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRefresh(PcOnline loginPC) {
        // Runs on the main thread for any PcOnline event, whatever its content, and gives the same
        // outcome as LoginSuccessful.
        ToastUtils.makeText(GlobalApplication.getContext(), "PC登录成功", Toast.LENGTH_SHORT).show();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
