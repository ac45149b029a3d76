/*
 * Shows the signed-in user's account page and runs the logout sequence. initData fills the email,
 * nickname and round avatar from SPUtils, and EventBus events rerun it when those values change.
 * Each settings row opens its own activity, and the scan row first asks for the camera permission.
 * Logout is a chain: the bottom dialog calls exitPresenter.quitImServer, the IM-success callback
 * closes the IM channel and service and then calls quitAccServer, and the ACC-success callback
 * clears the session and returns to the login screen.
 */
package com.example.a53kf.android53.module.frament;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.Presenter.quit.exitPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.bean.eventbus.NameHeaderChanger;
import com.example.a53kf.android53.bean.eventbus.UpdateNicknameAndImage;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.module.set.aboutCompany;
import com.example.a53kf.android53.module.set.aboutVistorPermission;
import com.example.a53kf.android53.module.set.accountDeviceBound;
import com.example.a53kf.android53.module.set.accountMessageNotification;
import com.example.a53kf.android53.module.set.accountScanCode;
import com.example.a53kf.android53.module.set.accountSetSizeStart;
import com.example.a53kf.android53.module.set.accoutInformation;
import com.example.a53kf.android53.module.set.cleanSpace;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.exit.exitView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives clicks for every row and the exit button, and receives logout outcomes through the
 * exitView callbacks.
 */
public class MineFragment extends Fragment implements View.OnClickListener, exitView {

    private ImageView scan_code, iv_user_header;
    private RelativeLayout account_mine, account_safety, visitor_privilege,
            message_notification, general_Setting, about_company, space_clean;
    private TextView tv_user_email, tv_user_name;
    private Button btn_exite;
    /**
     * Set only by showExitProgressDialog, so the failure and hide callbacks depend on that method
     * having run first.
     */
    private Dialog dialog;
    private exitPresenter exitPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initListener();
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same instance while onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The presenter is created after the views, so its callbacks always find the dialog and
        // the activity ready.
        exitPresenter = new exitPresenter(this);
        return view;
    }

    private void initView(View view) {
        scan_code = (ImageView) view.findViewById(R.id.scan_code);
        iv_user_header = (ImageView) view.findViewById(R.id.iv_user_header);
        account_mine = (RelativeLayout) view.findViewById(R.id.account_mine);
        account_safety = (RelativeLayout) view.findViewById(R.id.account_safety);
        visitor_privilege = (RelativeLayout) view.findViewById(R.id.visitor_privilege);
        message_notification = (RelativeLayout) view.findViewById(R.id.message_notification);
        general_Setting = (RelativeLayout) view.findViewById(R.id.general_Setting);
        about_company = (RelativeLayout) view.findViewById(R.id.about_company);
        space_clean = (RelativeLayout) view.findViewById(R.id.space_clean);
        btn_exite = (Button) view.findViewById(R.id.btn_exit);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_email = (TextView) view.findViewById(R.id.tv_user_email);
    }

    private void initListener() {
        scan_code.setOnClickListener(this);
        account_mine.setOnClickListener(this);
        visitor_privilege.setOnClickListener(this);
        account_safety.setOnClickListener(this);
        message_notification.setOnClickListener(this);
        general_Setting.setOnClickListener(this);
        about_company.setOnClickListener(this);
        space_clean.setOnClickListener(this);
        btn_exite.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every TextView and ImageView that initData writes to already
        // exists.
        initData();
    }

    private void initData() {
        // The empty-string defaults mean that a missing key shows blank text instead of failing
        // the cast.
        tv_user_email.setText((CharSequence) SPUtils.get("Account", ""));
        tv_user_name.setText((CharSequence) SPUtils.get("nickName", ""));
        String userHeader = (String) SPUtils.get("headerUrl", "");
        // An avatar is loaded only when a URL is stored; with no URL the ImageView keeps its
        // layout image.
        if (!userHeader.isEmpty() && !userHeader.equals("")) {
            // Crops the image to a circle, caches the transformed result on disk and skips the
            // fade, so a reload after an event does not flicker.
            Glide.with(this).load(userHeader).bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.image_place)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .dontAnimate()
                    .skipMemoryCache(false)
                    .into(iv_user_header);
        }
    }

    /**
     * 显示退出dialog
     */
    private void showExitDialog() {
        View view = getLayoutInflater().inflate(R.layout.quit_login, null, false);
        // This dialog is a local variable that shadows the field, so the progress dialog stored in
        // the field is a separate object.
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With bottom-left gravity, the x and y values below are offsets from that corner.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_clean = (Button) view.findViewById(R.id.dialog_btn_clean);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        dialog_btn_clean.setOnClickListener(view12 -> {
            dialog.dismiss();
            // The confirmation dialog is dismissed before logout starts, so only the progress
            // dialog stays on screen.
            exitPresenter.quitImServer();
        });
        // 设置点击外围可取消
        dialog.setCanceledOnTouchOutside(true);
        // 将属性设置给窗体
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * Has no thread mode, so it runs on whichever thread posts the event, unlike onChangeData,
     * which EventBus moves to the main thread.
     */
    @Subscribe
    public void onEventData(UpdateNicknameAndImage updateNicknameAndImage) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeData(NameHeaderChanger changer) {
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_mine:
                startActivity(new Intent(GlobalApplication.getContext(), accoutInformation.class));
                break;
            case R.id.account_safety:
                startActivity(new Intent(GlobalApplication.getContext(), accountDeviceBound.class));
                break;
            case R.id.scan_code:
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // The scanner opens only once the camera permission is granted, and a denial shows
                // a toast instead.
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    startActivity(new Intent(GlobalApplication.getContext(), accountScanCode.class));
                                } else {
                                    ToastUtils.showToast(getActivity(), "拍照权限被拒绝");
                                }
                            }
                        });
                break;
            case R.id.visitor_privilege:
                startActivity(new Intent(GlobalApplication.getContext(), aboutVistorPermission.class));
                break;
            case R.id.message_notification:
                startActivity(new Intent(GlobalApplication.getContext(), accountMessageNotification.class));
                break;
            case R.id.general_Setting:
                startActivity(new Intent(GlobalApplication.getContext(), accountSetSizeStart.class));
                break;
            case R.id.about_company:
                startActivity(new Intent(GlobalApplication.getContext(), aboutCompany.class));
                break;
            case R.id.space_clean:
                startActivity(new Intent(GlobalApplication.getContext(), cleanSpace.class));
                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds a reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quitImServicesSuccessful() {
        // An error while closing the IM channel is only printed, so the service is still stopped
        // and the ACC logout still runs.
        try {
            IMClient.channel.close();
            IMClient.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppUtils.isServiceRunning(getActivity(), SocketIntentService.class.getName())) {
            getActivity().stopService(new Intent(getActivity(), SocketIntentService.class));
        }
        // The second step of logout, which runs only after the IM side succeeded.
        exitPresenter.quitAccServer();
    }

    @Override
    public void quitImservicesFail() {
        // Closes the progress dialog opened by showExitProgressDialog; the user stays logged in
        // and can try again.
        if (dialog.isShowing()) {
            LoadDialog.closeDialog(dialog);
        }
        ToastUtils.makeText(GlobalApplication.getContext(), "网络或者服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void quitAccServicesSuccessful() {
        // Final logout step: it closes the database objects, marks the session as ended in SPUtils
        // and Configs, closes the ACC channel and service, and then swaps the activities.
        DaoManager.instance(getContext()).closeConnection();
        DaoManager.instance(getContext()).closeHelper();
        DaoManager.instance(getContext()).closeDaoSession();
        SPUtils.save("isExitApp", true);
        SPUtils.save("isLogin", 0);
        Configs.isQuit = true;
        // The key is removed and then saved as an empty string, so any later read gets "" and not
        // a missing value.
        SPUtils.remove("client_id");
        SPUtils.save("client_id", "");
        Configs.clientID = "";
        try {
            ACCCilent.channel.close();
            ACCCilent.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (AppUtils.isServiceRunning(getActivity(), "com.example.a53kf.android53.acc_services.AccSoketIntentService")) {
            getActivity().stopService(new Intent(getActivity(), AccSoketIntentService.class));
        }
        // Every activity except MainActivity is finished first, then the login screen starts, and
        // then the host activity is finished.
        AppManager.getAppManager().finishAllActivityUnless(MainActivity.class);
        startActivity(new Intent(GlobalApplication.getContext(), loginActivity.class));
        getActivity().finish();
    }

    @Override
    public void quitAccServicesFail() {
        // Has the same cleanup as quitImservicesFail, but here the IM side has already been shut
        // down.
        if (dialog.isShowing()) {
            LoadDialog.closeDialog(dialog);
        }
        ToastUtils.makeText(GlobalApplication.getContext(), "网络或者服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showExitProgressDialog() {
        // Keeps the loading dialog in the field so the hide and failure callbacks can close it.
        dialog = LoadDialog.createLoadingDialog(getActivity(), "退出中");
    }

    @Override
    public void hideExitProgressDialog() {
        if (dialog.isShowing()) {
            LoadDialog.closeDialog(dialog);
        }
    }
}
