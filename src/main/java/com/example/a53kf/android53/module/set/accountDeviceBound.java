/*
 * Shows the account security settings screen, which has a change-password link, an abnormal-IP
 * monitoring link, a list of online devices, a QR-scan-only login switch and a device-binding
 * switch. The device list is loaded through a connectivity broadcast subscription: whenever a
 * broadcast arrives with a network available, the presenter fetches the devices and sends them
 * back through showDevicedInfo. Each switch click sends a request with the new value. On success
 * the value is stored; on failure the opposite value is stored, the switch is flipped back and a
 * toast is shown. The broadcast subscription is disposed in onDestroy.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.accountDeviceBoundPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.DevicedAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.setBean.deivcedInfo;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.accountDeviceBoundView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.SwitchView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class accountDeviceBound extends BaseActivity<accountDeviceBoundView, accountDeviceBoundPresenter> implements View.OnClickListener, accountDeviceBoundView {

    private RecyclerView rv_deviced;
    private Toolbar toolbar;
    private RelativeLayout rl_updata_password;
    private SwitchView sv_scan, sv_binding;
    private RelativeLayout UnusualIPmonitoring;
    /**
     * The adapter holds this same list instance, so showDevicedInfo refills it in place instead of
     * replacing it.
     */
    private List<deivcedInfo.OnlineInfoBean> mList = new ArrayList<>();
    private ProgressBar progress_status;
    private DevicedAdapter devicedAdapter;
    private Disposable subscribe;
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.set_device_bound;
    }

    @Override
    protected accountDeviceBoundPresenter createPresenter() {
        return new accountDeviceBoundPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("账号安全设置");
        initToolbar(toolbar, null, true);
        rv_deviced = (RecyclerView) findViewById(R.id.rv_deviced);
        rl_updata_password = (RelativeLayout) findViewById(R.id.rl_updata_password);
        UnusualIPmonitoring = findViewById(R.id.UnusualIPmonitoring);
        progress_status = (ProgressBar) findViewById(R.id.progress_status);
        sv_scan = (SwitchView) findViewById(R.id.sv_scan);
        sv_binding = findViewById(R.id.sv_binding);
    }

    @Override
    protected void initData() {
        // The IP monitoring entry is hidden only when the stored permission is exactly "2".
        if (SPUtils.get("AllowLookIPPermission", "").equals("2")) {
            UnusualIPmonitoring.setVisibility(View.GONE);
        }
        // initLister registers the offline callback on devicedAdapter, so it relies on initData
        // having created the adapter first.
        devicedAdapter = new DevicedAdapter(mList, this);
        String isQrScanLogin = (String) SPUtils.get("isQrScanLogin", "");
        if (isQrScanLogin.equals("n")) {
            sv_scan.setOpened(false);
        } else {
            sv_scan.setOpened(true);
        }
        if (((String) SPUtils.get(Configs.isMobileDeviceBinding, "")).equals("unbind")) {
            sv_binding.setOpened(false);
        } else {
            sv_binding.setOpened(true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_deviced.setLayoutManager(linearLayoutManager);
        rv_deviced.setAdapter(devicedAdapter);
        // The device list is fetched only from this subscription, so it loads once a connectivity
        // broadcast is delivered and again on every later connectivity change.
        subscribe = RxBroadcast.fromBroadcast(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        ConnectivityManager connectService = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo network = connectService.getActiveNetworkInfo();
                        if (network != null) {
                            getPresenter().getDevicedInformation();
                        } else {
                            // With no active network, the progress bar is shown and stays until a
                            // later successful fetch reaches showDevicedInfo.
                            progress_status.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    @Override
    protected void initLister() {
        rl_updata_password.setOnClickListener(this);
        UnusualIPmonitoring.setOnClickListener(this);
        // The position passed by the adapter is ignored, since EquipmentDownline takes no
        // arguments. The list is refreshed later through downLine.
        devicedAdapter.setdeviceDownline(postion -> getPresenter().EquipmentDownline());
        sv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = sv_scan.isOpened();
                HashMap<String, String> map = new HashMap<>();
                map.put("action", "phoneAuthorization");
                map.put("account", (String) SPUtils.get("Account", ""));
                map.put("app_key", "YOUR_APP_KEY");
                map.put("operation", isOpen ? "y" : "n");
                map.put("companyID", String.valueOf(Configs.companyID));
                // The same "y"/"n" string is passed as the presenter's second argument, and the
                // success or failure callback receives it back as isOpen.
                getPresenter().OnlyScancodelogin(map, isOpen ? "y" : "n");
            }
        }); //唯一扫码登陆click
        sv_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //       绑定       解除绑定action为BindPhone，cmd为bind和unbind，device_id为IMEI号。
                boolean isOpen = sv_binding.isOpened();
                HashMap<String, String> params = new HashMap<>();
                params.put("action", "BindPhone");
                params.put("account", (String) SPUtils.get("Account", ""));
                params.put("app_key", "YOUR_APP_KEY");
                params.put("cmd", isOpen ? "bind" : "unbind");
                // The device identifier sent with bind and unbind comes from Filestool.getIMEI
                // using the application context.
                params.put("device_id", Filestool.getIMEI(GlobalApplication.getContext()));
                getPresenter().Mobiledevicebinding(params, isOpen ? "bind" : "unbind");

            }
        });//移动设备绑定click
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // subscribe stays null if initData never ran, so it is checked before dispose.
        if (subscribe != null) {
            subscribe.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_updata_password:
                startActivity(new Intent(this, aboutSettingPassWord.class));
                break;
            case R.id.UnusualIPmonitoring:
                startActivity(new Intent(this, aboutErrIpconfig.class));
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        dialog = LoadDialog.createLoadingDialog(this, "请稍后");
    }

    @Override
    public void hideProgressDialog() {
        // dialog is used without a null check, so this expects showProgressDialog to have run
        // first.
        if (dialog.isShowing()) {
            LoadDialog.closeDialog(dialog);
        }
    }

    @Override
    public void showDevicedInfo(List<deivcedInfo.OnlineInfoBean> list) {
        // Hides the progress bar that the offline branch of the broadcast subscription may have
        // shown.
        progress_status.setVisibility(View.GONE);
        mList.clear();
        mList.addAll(list);
        devicedAdapter.notifyDataSetChanged();
    }

    @Override
    public void downLine() {
        getPresenter().getDevicedInformation(); //重新加载数据
    }

    @Override
    public void MobiledevicebindingSuccessful(String operation) {
        SPUtils.save(Configs.isMobileDeviceBinding, operation);
    }

    @Override
    public void MobiledevicebindingFail(String operation) {
        // After a failure, the opposite of the attempted operation is stored: a failed "bind"
        // saves "unbind" and turns the switch off. This matches how initData reads "unbind" as
        // off.
        SPUtils.save(Configs.isMobileDeviceBinding, operation.equals("bind") ? "unbind" : "bind");
        if (operation.equals("bind")) {
            ToastUtils.makeText(this, "绑定失败,请稍后再试", Toast.LENGTH_SHORT).show();
            sv_binding.setOpened(false);
        } else {
            ToastUtils.makeText(this, "解除绑定失败,请稍后再试", Toast.LENGTH_SHORT).show();
            sv_binding.setOpened(true);
        }
    }

    @Override
    public void OnlyScancodeloginSuccessful(String isOpen) {
        SPUtils.save("isQrScanLogin", isOpen);
    }

    @Override
    public void OnlyScancodeloginFail(String isOpen) {
        ToastUtils.makeText(this, "操作失败,请稍后再试", Toast.LENGTH_SHORT).show();
        // A failed "n" stores "y" and turns the switch back on, and a failed "y" stores "n" and
        // turns it off, so the stored value stays the same as the switch.
        SPUtils.save("isQrScanLogin", isOpen.equals("n") ? "y" : "n");
        if (isOpen.equals("n")) {
            sv_scan.setOpened(true);
        } else {
            sv_scan.setOpened(false);
        }
    }
}
