/*
 * Handles the PC login session screen: one button asks the presenter to take the PC device
 * offline, and a switch controls whether the phone gets offline notifications. The switch's
 * starting state and icon come from the "tipIsOn" preference, where "Y" means on. A toggle sends
 * the switch state to the presenter. On success the preference and icon are updated and a
 * setPcNotificion event is posted; on failure the switch is set to the value the presenter
 * returns.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.activity.PcLoginPhoneBellContractPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.setPcNotificion;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.PcLoginPhoneBellView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.SwitchView;

import org.greenrobot.eventbus.EventBus;

public class PcLoginPhoneBell extends BaseActivity<PcLoginPhoneBellView, PcLoginPhoneBellContractPresenter> implements
        PcLoginPhoneBellView {
    private Button quit_pc;
    private ImageView close_page, phone_open;
    private SwitchView inform, sv_start;
    private Dialog loadDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pc_online;
    }

    @Override
    protected PcLoginPhoneBellContractPresenter createPresenter() {
        return new PcLoginPhoneBellContractPresenter();
    }

    @Override
    protected void iniViews() {
        quit_pc = (Button) findViewById(R.id.quit_pc);
        close_page = (ImageView) findViewById(R.id.close_page);
        phone_open = (ImageView) findViewById(R.id.phone_open);
        sv_start = (SwitchView) findViewById(R.id.sv_start);
    }

    @Override
    protected void initData() {
        quit_pc.setOnClickListener(v -> getPresenter().equipmentDownline());
        close_page.setOnClickListener(v -> {
            finish();
        });
        // 对下线通知 初始化
        if (SPUtils.get("tipIsOn", "").equals("Y")) {// 打开下线通知
            sv_start.setOpened(true);
            phone_open.setImageResource(R.mipmap.fb_no_1_phone);
        } else {
            sv_start.setOpened(false);
            phone_open.setImageResource(R.mipmap.fb_phone_1);
        }
    }

    @Override
    protected void initLister() {
        //开关监听
        sv_start.setOnClickListener(v -> {
            // Sends the switch's isOpened value at click time; the preference is only changed once
            // the presenter reports success.
            boolean isOpen = sv_start.isOpened();
            getPresenter().setPhoneNotificion(isOpen);
        });
    }

    @Override
    public void showProgressDialog() {
        // loadDialog is only created here, and hideProgressDialog dereferences it, so a show must
        // come before any hide.
        loadDialog = LoadDialog.createLoadingDialog(this, "\u4fee\u6539\u4e2d");
    }

    @Override
    public void hideProgressDialog() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
    }

    @Override
    public void quitPcFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "\u9000\u51fa\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void quitPcSuccessful() {
        ToastUtils.makeText(GlobalApplication.getContext(), "\u9000\u51fa\u6210\u529f", Toast.LENGTH_SHORT).show();
        // The screen closes only after a successful quit; on failure it stays open.
        finish();
    }

    @Override
    public void setNotificionFail(boolean msg) {
        ToastUtils.makeText(GlobalApplication.getContext(), "\u4fee\u6539\u5931\u8d25", Toast.LENGTH_SHORT).show();
        // The failure callback puts the switch back to the value the presenter passes, keeping it
        // in line with the saved preference.
        sv_start.setOpened(msg);
    }

    @Override
    public void setNotificionSuccessful(boolean msg) {
        ToastUtils.makeText(GlobalApplication.getContext(), "\u4fee\u6539\u6210\u529f", Toast.LENGTH_SHORT).show();
        if (msg) { // 开启下线通知
            // "Y" and "N" are the values initData compares with "Y" on the next visit.
            SPUtils.save("tipIsOn", "Y");
            phone_open.setImageResource(R.mipmap.fb_no_1_phone);
        } else {// 关闭下线通知
            SPUtils.save("tipIsOn", "N");
            phone_open.setImageResource(R.mipmap.fb_phone_1);
        }
        // Posted after the preference is saved, so a subscriber reading "tipIsOn" sees the new
        // value.
        EventBus.getDefault().post(new setPcNotificion());
    }
}
