/*
 * Builds the visitor screen. The stored "WorkVistorPermission" value decides which of two
 * ViewStubs it inflates: with "2" it shows a panel with a button to contact the manager, otherwise
 * a two-tab pager of NewVistorFragment and HaveFragment. Only the second path registers with
 * EventBus and starts a Timer that sends an "OVC" message while ACCCilent is connected. EventBus
 * events then update the title count, the sound icons and the invite/cancel buttons, and start or
 * stop AccSoketIntentService. The static POSTION and SEND_* flags are shared by the page listener,
 * onClick and changeCancle, and onDestroyView undoes the registration and the timer.
 */
package com.example.a53kf.android53.module.frament;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccMessageManager;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.bean.AccBean.ResponeceOVC;
import com.example.a53kf.android53.bean.eventbus.Cancle;
import com.example.a53kf.android53.bean.eventbus.ChangeIcon;
import com.example.a53kf.android53.bean.eventbus.hideVisitorPoint;
import com.example.a53kf.android53.bean.eventbus.vistorNotification;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.module.set.aboutVistorPermission;
import com.example.a53kf.android53.module.set.accountMessageNotification;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.widget.SlidingTabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class VistorFragment extends Fragment implements View.OnClickListener {
    private SlidingTabLayout slidingTabLayout;
    private LinearLayout vistor_err;
    private LinearLayout vistor_list;
    private RelativeLayout push_Settings;
    private ViewPager viewPager;
    private TextView all_invite;
    private TextView cancel;
    private Button btn_start;
    private TextView tv_title;
    private TextView vistor_num;
    private ImageView have_sound;
    private ImageView no_sound;
    private Timer mTimer;
    /**
     * Index of the selected tab (0 or 1). onClick reads it to decide which child fragment's
     * handler receives EDIT or CANCEL_EDIT. It is static, so every instance shares it.
     */
    private static int POSTION = 0;
    private final String[] mTitles = {"新访客", "已邀请"};
    private ArrayList<Fragment> mFragments;
    private MyPagerAdapter pagerAdapter;
    private static VistorFragment instance;
    /**
     * Per-tab edit flags: 1 after all_invite was tapped on that tab, 0 after cancel or a Cancle
     * event. onPageSelected reads them so switching tabs shows the button that matches each tab's
     * own state.
     */
    private static int SEND_NEW_MESSAGE = 0;
    private static int SEND_HAVE_MESSAGE = 0;
    /**
     * Creates the fragment on first call and returns that same object afterwards; nothing in this
     * class resets instance to null.
     */
    public static VistorFragment getInstance() {
        if (instance == null) {
            instance = new VistorFragment();
        }
        return instance;
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visitor, container, false);
        // In this branch EventBus is not registered, initView is not called and no timer starts,
        // so the view fields stay null and only the stub's own views exist.
        if (SPUtils.get("WorkVistorPermission", "").equals("2")) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.vistor_no_permission);
            viewStub.inflate();
            View no_vistor_permission_layout = view.findViewById(R.id.no_vistor_permission_inflate);
            Button btn_call =(Button) no_vistor_permission_layout.findViewById(R.id.btn_call);
            TextView text_no_permission =(TextView) no_vistor_permission_layout.findViewById(R.id.text_no_permission);
            text_no_permission.setText("无访客查看权限，请联系管理员【"+SPUtils.get("ManagerName","")+"】");
            // throttleFirst keeps the first tap and drops any further taps for one second, so a
            // double tap opens at most one dialog.
            RxView.clicks(btn_call).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // An empty stored ManagerNumber means no phone is set, so a toast is shown
                    // instead of the call dialog.
                    if (!((String) SPUtils.get("ManagerNumber", "")).equals("")) {
                        showDialog();
                    }else {
                        ToastUtils.makeText(GlobalApplication.getContext(),"你的管理员未设置手机号码",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Registration happens only on the permitted path; this is why onDestroyView checks
            // isRegistered before unregistering.
            EventBus.getDefault().register(this);
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.vistor_have_permission);
            viewStub.inflate();
            View have_vistor_permission_layout = view.findViewById(R.id.have_vistor_permission_inflate);
            initView(have_vistor_permission_layout);
            // A stored VistorPermission of "n" shows the error panel in place of the list;
            // upDateView applies the same rule when a vistorNotification arrives.
            if (((String) SPUtils.get("VistorPermission", "")).equals("n")) {
                vistor_err.setVisibility(View.VISIBLE);
                vistor_list.setVisibility(View.GONE);
            } else {
                vistor_err.setVisibility(View.GONE);
                vistor_list.setVisibility(View.VISIBLE);
            }
            initData();
            initSlidingTabLayoutAndViewPager();
            initListener();
        }
        return view;
    }
    private void initView(View view) {
        slidingTabLayout = view.findViewById(R.id.slidingTabLayout);
        vistor_err = view.findViewById(R.id.vistor_err);
        vistor_list = view.findViewById(R.id.vistor_list);
        push_Settings = view.findViewById(R.id.push_Settings);
        viewPager = view.findViewById(R.id.viewPager);
        all_invite = view.findViewById(R.id.all_invite);
        vistor_num = view.findViewById(R.id.vistor_num);
        cancel = (TextView) view.findViewById(R.id.cancel);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btn_start = (Button) view.findViewById(R.id.btn_start);
        have_sound = (ImageView) view.findViewById(R.id.have_sound);
        no_sound = (ImageView) view.findViewById(R.id.no_sound);
    }



    /**
     * The notify flag defaults to true when unset. When it is on, the sound icon and the threshold
     * (default "40") are shown, matching what ChangeIcon does on later changes.
     */
    private void initData() {
        boolean visitor_sv = (boolean) SPUtils.get("open_vistor_notify", true);
        if (visitor_sv) {
            have_sound.setVisibility(View.VISIBLE);
            no_sound.setVisibility(View.GONE);
            vistor_num.setVisibility(View.VISIBLE);
            vistor_num.setText((String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40"));
        } else {

            have_sound.setVisibility(View.GONE);
            vistor_num.setVisibility(View.GONE);
            no_sound.setVisibility(View.VISIBLE);
        }

        // mFragments must be filled before the adapter is attached in
        // initSlidingTabLayoutAndViewPager, because getCount and getItem read it directly.
        // constructionTime also starts the OVC timer from here.
        mFragments = new ArrayList<>();
        mFragments.add(new NewVistorFragment());
        mFragments.add(new HaveFragment());
        // The child fragment manager makes both pages children of this fragment rather than of the
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        constructionTime();
    }
    private void initSlidingTabLayoutAndViewPager() {
        // With only two pages, a limit of 1 keeps both page fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // The tab layout takes its labels from the adapter's getPageTitle, so it must be bound
        // after setAdapter.
        slidingTabLayout.setViewPager(viewPager);
    }

    private void initListener() {
        all_invite.setOnClickListener(this);
        push_Settings.setOnClickListener(view -> startActivity(new Intent(GlobalApplication.getContext(), accountMessageNotification.class)));
        cancel.setOnClickListener(this);
        btn_start.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The selected index is mirrored into Configs.visitorPageTag as well as the local
                // POSTION.
                POSTION = i;
                Configs.visitorPageTag = i;
                if (i == 0) {
                    // Restores the invite or cancel button from the stored flag of the tab just
                    // selected. For example, a tab left in edit mode (flag 1) shows cancel again
                    // when the user returns to it.
                    if (SEND_NEW_MESSAGE == 0) {
                        all_invite.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                    } else {
                        all_invite.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                    }
                    // The flag is cleared before posting, so hideVisitorPoint is sent only once
                    // per time Configs.pageVisitorshow is set to true.
                    if (Configs.pageVisitorshow) {
                        Configs.pageVisitorshow = false;
                        EventBus.getDefault().post(new hideVisitorPoint());
                    }

                } else if (i == 1) {
                    if (SEND_HAVE_MESSAGE == 0) {
                        all_invite.setVisibility(View.VISIBLE);
                        cancel.setVisibility(View.GONE);
                    } else {
                        all_invite.setVisibility(View.GONE);
                        cancel.setVisibility(View.VISIBLE);
                    }


                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Here position is the page offset: 0 is centred and ±1 is one page away. At -0.5, alpha =
        // 0.5 + 0.5 × 0.5 = 0.75 and scale = max(0.9, 0.5) = 0.9; at 0.05, alpha = 0.975 and scale
        // = 0.95. For |position| > 1 the last lines still run and give scale 0.9, the same as the
        // first branch.
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                if (position < -1 || position > 1) {
                    view.setAlpha(MAX_ALPHA);
                    view.setScaleX(MAX_SCALE);
                    view.setScaleY(MAX_SCALE);
                } else if (position <= 0) {
                    view.setAlpha(MAX_ALPHA + (1 + position) * (1 - MAX_ALPHA));
                } else {
                    view.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
                }
                float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }

        });


    }

    /**
     * These are the lower bounds the transformer applies: pages scale down to no less than 0.9 and
     * fade to no less than 0.5 alpha.
     */
    private static final float MAX_SCALE = 0.9F;
    private static final float MAX_ALPHA = 0.5F;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_invite:
                // Puts only the current tab into edit mode by sending EDIT to that child's static
                // handler. The matching flag is set so page switches keep showing cancel for this
                // tab.
                if (POSTION == 0) {
                    SEND_NEW_MESSAGE = 1;
                    NewVistorFragment.getHandler().sendEmptyMessage(NewVistorFragment.EDIT);
                } else {
                    SEND_HAVE_MESSAGE = 1;
                    HaveFragment.getHandler().sendEmptyMessage(HaveFragment.EDIT);
                }
                all_invite.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);

                break;
            // The reverse of all_invite: it clears the current tab's flag and sends CANCEL_EDIT to
            // the same child's handler.
            case R.id.cancel:
                cancel.setVisibility(View.GONE);
                all_invite.setVisibility(View.VISIBLE);
                if (POSTION == 0) {
                    SEND_NEW_MESSAGE = 0;
                    NewVistorFragment.getHandler().sendEmptyMessage(NewVistorFragment.CANCEL_EDIT);
                } else {
                    SEND_HAVE_MESSAGE = 0;
                    HaveFragment.getHandler().sendEmptyMessage(HaveFragment.CANCEL_EDIT);
                }
                break;
            case R.id.bt_call:
                Intent intent_one = new Intent(Intent.ACTION_CALL);
                Uri data_one = Uri.parse("tel:" + SPUtils.get("ManagerNumber", ""));
                intent_one.setData(data_one);
                startActivity(intent_one);
                break;

            case R.id.btn_start:
                startActivity(new Intent(getActivity(), aboutVistorPermission.class));
                break;
        }

    }

    /**
     * Builds a full-width dialog from call_photo. Setting y to the display height together with
     * the window animation style places it at the bottom. The attributes are applied through
     * onWindowAttributesChanged before show.
     */
    private void showDialog() {
        View view_call = getLayoutInflater().inflate(R.layout.call_photo, null);
        final Dialog dialogcall = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialogcall.setContentView(view_call, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window_call = dialogcall.getWindow();
        window_call.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl_call = window_call.getAttributes();
        wl_call.x = 0;
        wl_call.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        wl_call.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl_call.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button bt_call = (Button) view_call.findViewById(R.id.bt_call);
        Button copy = (Button) view_call.findViewById(R.id.copy_photo);
        Button bt_cancel = (Button) view_call.findViewById(R.id.cancel_photo);
        TextView tv_information = (TextView) view_call.findViewById(R.id.tv_information);
        tv_information.setText("您的管理员 (" + (String) SPUtils.get("ManagerName", "") + ") 联系号码为" + (String) SPUtils.get("ManagerNumber", "") + ", 你可以");
        bt_call.setText("拨打 " + (String) SPUtils.get("ManagerNumber", ""));
        // Asks for CALL_PHONE through RxPermissions and calls the stored number only if it is
        // granted. The dialog is dismissed right after the request; the grant result arrives later
        // in the subscriber.
        bt_call.setOnClickListener(view1 -> {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + (String) SPUtils.get("ManagerNumber", ""));
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            ToastUtils.makeText(getActivity(), "拨打电话权限拒绝，请开启权限", Toast.LENGTH_SHORT).show();
                        }
                    });
            dialogcall.dismiss();
        });
        bt_cancel.setOnClickListener(view1 -> dialogcall.dismiss());
        // Puts the stored manager number on the clipboard as plain text, then closes the dialog
        // and confirms with a toast.
        copy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", (String) SPUtils.get("ManagerNumber", ""));
            cm.setPrimaryClip(mClipData);
            dialogcall.dismiss();
            ToastUtils.makeText(getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
        });
        dialogcall.onWindowAttributesChanged(wl_call);
        dialogcall.setCanceledOnTouchOutside(true);
        dialogcall.show();

    }
    /**
     * This has no threadMode, so EventBus's default POSTING mode runs it on the posting thread.
     * With "n" it stops the socket service if it is running and shows the error panel. Otherwise
     * it starts the service only when it is not already running and neither permission value rules
     * it out, then shows the list.
     */
    @Subscribe
    public void upDateView(vistorNotification vistorNotification) {
        if (((String) SPUtils.get("VistorPermission", "")).equals("n")) {
            if (AppUtils.isServiceRunning(getActivity(), "com.example.a53kf.android53.acc_services.AccSoketIntentService")) {
                getActivity().stopService(new Intent(getActivity(), AccSoketIntentService.class));
            }
            vistor_err.setVisibility(View.VISIBLE);
            vistor_list.setVisibility(View.GONE);
        } else {
            if (!(AppUtils.isServiceRunning(getActivity(), AccSoketIntentService.class.getName()))) {
                if (!((String) SPUtils.get("WorkVistorPermission", "")).equals("2") && !((String) SPUtils.get("VistorPermission", "")).equals("n")) {
                    getActivity().startService(new Intent(getActivity(), AccSoketIntentService.class));
                }
            }
            vistor_err.setVisibility(View.GONE);
            vistor_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages come from mFragments and labels from mTitles; both hold two entries, so positions 0
     * and 1 line up.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }
    }


    /**
     * Sent when a child's edit mode ends on its own. It restores the invite button and clears the
     * flag for the tab given by getPostion (0 is the new-visitor tab, any other value the invited
     * tab).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCancle(Cancle cancle) {
        cancel.setVisibility(View.GONE);
        all_invite.setVisibility(View.VISIBLE);
        if (cancle.getPostion() == 0) {
            SEND_NEW_MESSAGE = 0;

        } else {
            SEND_HAVE_MESSAGE = 0;
        }
    }



    /**
     * The event only triggers the refresh; the count comes from GlobalApplication.visitorSize. A
     * count of 0 shows the bare title, and 5 appends "(5)". With the default threshold 40, a size
     * of 41 switches to no_sound and a size of 40 switches back to have_sound. Icons change only
     * while notification is on. Integer.valueOf throws NumberFormatException if the stored
     * threshold is not numeric.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeVisitorCount(ResponeceOVC responeceOVC) {
        int count = GlobalApplication.visitorSize;
        if (count==0) {
            tv_title.setText("访客");
        } else {
            tv_title.setText("访客" + "(" + GlobalApplication.visitorSize + ")");
        }

        boolean visitor_sv = (boolean) SPUtils.get("open_vistor_notify", true);
        if (GlobalApplication.visitorSize > Integer.valueOf(((String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40")))) {
            if (visitor_sv) {
                have_sound.setVisibility(View.GONE);
                no_sound.setVisibility(View.VISIBLE);
            }
        } else if (GlobalApplication.visitorSize <= Integer.valueOf(((String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40")))) {
            if (visitor_sv) {
                have_sound.setVisibility(View.VISIBLE);
                no_sound.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reapplies the same notify-flag rule as initData, so a settings change updates the icons and
     * the threshold text without rebuilding the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeIcon(ChangeIcon changeIcon) {
        boolean visitor_sv = (boolean) SPUtils.get("open_vistor_notify", true);
        if (visitor_sv) {
            have_sound.setVisibility(View.VISIBLE);
            no_sound.setVisibility(View.GONE);
            vistor_num.setVisibility(View.VISIBLE);
            vistor_num.setText((String) SPUtils.get("ReminderofVisitorsExceedingNumber", "40"));
        } else {
            have_sound.setVisibility(View.GONE);
            vistor_num.setVisibility(View.GONE);
            no_sound.setVisibility(View.VISIBLE);
        }
    }


    // Sends an OVC request every 30 seconds while the ACC client is connected.
    private void constructionTime() {
        // Each call creates a new Timer; onDestroyView cancels the current one. The first delay is
        // 0, so a request is sent at once. TimerTask.run executes on the timer's background
        // thread, not the main thread.
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            public void run() {
                if(ACCCilent.isConnect()){
                    ACCCilent.writeAndFlush(AccMessageManager.buildACCMessage("OVC"));
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000*30);

    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * This cancels the timer and drops the field, so no OVC requests are sent after the view is
     * gone. The isRegistered check covers the no-permission path, where register was never called.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
