/*
 * Hosts the main screen, a three-tab bottom bar that swaps three lazily created fragments inside
 * one container, and keeps the app's two socket services running. iniViews builds the tabs and
 * registers EventBus and a connectivity receiver. initData relies on both: it loads user and
 * company ids from SPUtils into Configs, stores a client id if none exists, and starts the IM and
 * ACC socket services when they are not connected and the stored flags allow it. An RxBroadcast
 * subscription repeats those start checks on every connectivity change and posts getOnline("0")
 * when no network is active. EventBus handlers relay PC-offline notices and show or hide the
 * visitor tab dot, and onDestroy releases everything registered.
 */
package com.example.a53kf.android53;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.example.a53kf.android53.NetWork.Receiver.NetWorkStateReceiver;
import com.example.a53kf.android53.NetWork.Receiver.NoNetworkFreeResult;
import com.example.a53kf.android53.Presenter.activity.mainPrensenter;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.eventbus.PcOffline;
import com.example.a53kf.android53.bean.eventbus.getOnline;
import com.example.a53kf.android53.bean.eventbus.hideVisitorPoint;
import com.example.a53kf.android53.bean.eventbus.showVisitorPoint;
import com.example.a53kf.android53.bean.mainBean.BottomTab;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.listener.CustomTabEntity;
import com.example.a53kf.android53.listener.OnTabSelectListener;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.module.frament.MineFragment;
import com.example.a53kf.android53.module.frament.TalkFragment;
import com.example.a53kf.android53.module.frament.VistorFragment;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.ExceptionHandle;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.activity.mainView;
import com.example.a53kf.android53.widget.CommonTabLayout;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<mainView, mainPrensenter> implements mainView {
    /**
     * Titles and the two icon arrays are parallel, indexed by tab position, and must keep the same
     * length because initTab loops over the titles length.
     */
    private String[] bottomTitles = {"会话", "访客", "我的"};
    private int[] bottomIconsUnselected = {R.mipmap.talk, R.mipmap.visitor, R.mipmap.mine};
    private int[] bottomIconsSelected = {R.mipmap.talkseleter, R.mipmap.visitorseleter, R.mipmap.mineseleter};
    private CommonTabLayout bottom_bar;
    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press always show
     * the hint.
     */
    private long exitTime = 0;
    /**
     * The three fragments are created on first display and afterwards only hidden or shown, so
     * each keeps its state across tab switches.
     */
    private TalkFragment talkFragment;
    private VistorFragment vistorFragment;
    private MineFragment mineFragment;
    /**
     * Registered in iniViews and unregistered in onDestroy; its error callback is set in initData.
     */
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * RxBroadcast subscription created in initData and disposed in onDestroy.
     */
    private Disposable subscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected mainPrensenter createPresenter() {
        return new mainPrensenter();
    }

    @Override
    protected void iniViews() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        initTab();
        showFragment(0);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netWorkStateReceiver = new NetWorkStateReceiver();
        registerReceiver(netWorkStateReceiver, intentFilter);
    }


    private void initTab() {
        bottom_bar = findViewById(R.id.bottom_bar);
        ArrayList<CustomTabEntity> bottomTabs = new ArrayList<>();
        for (int i = 0; i < bottomTitles.length; i++) {
            bottomTabs.add(new BottomTab(bottomTitles[i], bottomIconsSelected[i], bottomIconsUnselected[i]));
        }
        bottom_bar.setTabData(bottomTabs);
        // Reselecting the current tab does nothing.
        bottom_bar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Hides every existing fragment, then adds or shows the chosen one in a single transaction,
     * and records the index in Configs.pageTag. An index outside 0 to 2 leaves everything hidden
     * and pageTag unchanged.
     */
    private void showFragment(int i) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);

        switch (i) {
            case 0:

                // The first visit adds the fragment with its class name as tag; later visits only
                // show it.
                if (talkFragment == null) {
                    talkFragment = TalkFragment.getInstance();
                    ft.add(R.id.fl_container, talkFragment, TalkFragment.class.getName());
                } else {
                    ft.show(talkFragment);
                }

                Configs.pageTag = 0;
                break;

            case 1:
                if (vistorFragment == null) {
                    vistorFragment = new VistorFragment();
                    ft.add(R.id.fl_container, vistorFragment, VistorFragment.class.getName());
                } else {
                    ft.show(vistorFragment);
                }

                Configs.pageTag = 1;
                // Opening the visitor tab clears its pending badge, but only while
                // Configs.visitorPageTag is 0.
                if (Configs.pageVisitorshow && Configs.visitorPageTag == 0) {

                    Configs.pageVisitorshow = false;
                    bottom_bar.hideMsg(1);
                }
                break;
            case 2:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.fl_container, mineFragment, MineFragment.class.getName());
                } else {
                    ft.show(mineFragment);
                }

                Configs.pageTag = 2;
                break;
        }
        // A commit is scheduled by the FragmentManager rather than applied immediately.
        ft.commit();
    }

    private void hideFragment(FragmentTransaction ft) {
        //如果不为空，就先隐藏起来
        if (talkFragment != null) {
            ft.hide(talkFragment);
        }
        if (vistorFragment != null) {
            ft.hide(vistorFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    protected void initData() {

        // 521 is used when a key is missing; the casts require the stored values to be Integers.
        Configs.id6d = (int) SPUtils.get("UserId", 521);
        Configs.companyID = (int) SPUtils.get("CompanyId", 521);
        Configs.Id6dState = String.valueOf((int) SPUtils.get("UserId", 521));

        bottom_bar.setMsgMargin(0,
                0, 1);
        // A client id is generated and saved only when none is stored; Configs.clientID is
        // assigned only in this branch.
        if (((String) SPUtils.get("client_id", "")).isEmpty() || SPUtils.get("client_id", "") == null
                || String.valueOf(SPUtils.get("client_id", "")).equals("")) {
            String clientId = IDUtil.getClientID();
            Configs.clientID = clientId;
            Log.i("clientId", clientId);
            SPUtils.save("client_id", clientId);
        }
        Configs.isQuit = false;
        // The IM socket service starts only when the client is not connected, the service check is
        // false, and ProhibitionToTalk equals "2". Because its default is "1", a missing key
        // blocks the start.
        try {
            if (!IMClient.isConnect() && !AppUtils.isServiceRunning(this, "")
                    && SPUtils.get("ProhibitionToTalk", "1").equals("2")) {
                Intent sIntent = new Intent(this, SocketIntentService.class);
                startService(sIntent);
            }
        } catch (Exception ex) {
            // If the connection check throws, the same decision is made without it.
            if (!AppUtils.isServiceRunning(this, "")
                    && SPUtils.get("ProhibitionToTalk", "1").equals("2")) {
                Intent sIntent = new Intent(this, SocketIntentService.class);
                startService(sIntent);
            }
            ex.printStackTrace();
        }

        try {
            // The ACC service starts unless WorkVistorPermission is "2" or VistorPermission is
            // "n". Missing keys default to "", so they allow the start.
            if (!ACCCilent.isConnect() && !AppUtils.isServiceRunning(this, "11")
                    && !SPUtils.get("WorkVistorPermission", "").equals("2")
                    && !SPUtils.get("VistorPermission", "").equals("n")) {
                Intent sIntent = new Intent(this, AccSoketIntentService.class);
                startService(sIntent);
            }
        } catch (Exception ex) {
            if (!AppUtils.isServiceRunning(this, "11")
                    && !SPUtils.get("WorkVistorPermission", "").equals("2")
                    && !SPUtils.get("VistorPermission", "").equals("n")) {
                Intent sIntent = new Intent(this, AccSoketIntentService.class);
                startService(sIntent);
            }
            ex.printStackTrace();
        }
        // Restores the visitor dot if it was still pending when the screen was built.
        if (Configs.pageVisitorshow) {
            bottom_bar.showDot(1);
        }
        // Runs on every connectivity broadcast. With an active network it repeats the service
        // start checks, which now also require isLogin to equal 1 (default 1); with no network it
        // posts an offline event instead.
        subscribe = RxBroadcast.fromBroadcast(this,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {

                    ConnectivityManager connectService = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo network = connectService.getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when there is no active network.
                    if (network!=null){
                        int isLgn = (int) SPUtils.get("isLogin", 1);
                        try {
                            if (!IMClient.isConnect() && !AppUtils.isServiceRunning(MainActivity.this, "")
                                    && isLgn == 1 && SPUtils.get("ProhibitionToTalk", "1").equals("2")) {
                                Intent sIntent = new Intent(MainActivity.this, SocketIntentService.class);
                                startService(sIntent);
                            }
                        } catch (Exception ex) {
                            if (!AppUtils.isServiceRunning(MainActivity.this, "")
                                    && isLgn == 1 && SPUtils.get("ProhibitionToTalk", "1").equals("2")) {
                                Intent sIntent = new Intent(MainActivity.this, SocketIntentService.class);
                                startService(sIntent);
                            }
                            ex.printStackTrace();
                        }

                        try {

                            if (!ACCCilent.isConnect() && !AppUtils.isServiceRunning(MainActivity.this, "11")
                                    && isLgn == 1 && !SPUtils.get("WorkVistorPermission", "").equals("2")
                                    && !SPUtils.get("VistorPermission", "").equals("n")) {
                                Intent sIntent = new Intent(MainActivity.this, AccSoketIntentService.class);
                                startService(sIntent);
                            }

                        } catch (Exception ex) {
                            if (!AppUtils.isServiceRunning(MainActivity.this, "11")
                                    && isLgn == 1 && !SPUtils.get("WorkVistorPermission", "").equals("2")
                                    && !SPUtils.get("VistorPermission", "").equals("n")) {
                                Intent sIntent = new Intent(MainActivity.this, AccSoketIntentService.class);
                                startService(sIntent);
                            }
                            ex.printStackTrace();
                        }


                    }else {
                        //0掉线
                        EventBus.getDefault().post(new getOnline("0"));
                    }
                    }
                });
        // Any error reported by the receiver opens the login screen. Code 406 also shows a toast
        // asking the user to log in again.
        netWorkStateReceiver.setNoNetworkFreeResult(new NoNetworkFreeResult() {
            @Override
            public void errorResult(ExceptionHandle.ResponeThrowable error) {
                startActivity(new Intent(MainActivity.this, loginActivity.class));

                if (error.code == 406) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "验证码失效，请重新登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initLister() {
    }


    private BottomNavigationItem getItem(int id, int strId) {
        return new BottomNavigationItem(id, strId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms sends the task to the background instead of finishing
        // the activity. For example, with exitTime 0, a press at 10000 shows the hint and sets
        // exitTime to 10000; a press at 11500 gives a gap of 1500 and moves the task back. Back is
        // always consumed, while other keys return false as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if ((System.currentTimeMillis() - exitTime) > 2000) {

                Toast.makeText(getApplicationContext(), "再按一次返回到后台", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {
    }

    /**
     * The index argument is not used, so the badge is always on tab 0. A number of 0 hides it and
     * any other number shows it.
     */
    public void setRedPoint(int index, int number) {
        if (number == 0){
            bottom_bar.hideMsg(0);
        }
        else{
            bottom_bar.showMsg(0, number);
        }
    }

    /**
     * Stops the IM socket service if it is running, then has the presenter send its notice. It
     * broadcasts the offline event with type "4" for the CCOL command and the event's own type
     * otherwise, along with its time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pcOffline(PcOffline pcOffline) {

        if (AppUtils.isServiceRunning(this, "com.example.a53kf.android53.im_services.SocketIntentService")) {
            Intent intent = new Intent(this, SocketIntentService.class);
            this.stopService(intent);
        }

        if (pcOffline.getCmd().equals("CCOL")) {

            getPresenter().setSendGCCOL();
            try {

                Intent intent = new Intent();
                intent.putExtra("type", "4");
                intent.putExtra("time", pcOffline.getTime());
                intent.setAction("com.android.im.receiver.offline");
                // setPackage limits delivery of the broadcast to receivers inside this app.
                intent.setPackage(getPackageName());
                GlobalApplication.getContext().sendBroadcast(intent);

            } catch (Exception e){

                Logger.e("exception："+e.getLocalizedMessage());

            }
        } else {
            getPresenter().setSendGICOL();
            try {

                Intent intent = new Intent();
                intent.putExtra("type", pcOffline.getType());
                intent.putExtra("time", pcOffline.getTime());
                intent.setAction("com.android.im.receiver.offline");
                intent.setPackage(getPackageName());
                GlobalApplication.getContext().sendBroadcast(intent);

            } catch (Exception e){

                Logger.e("exception："+e.getLocalizedMessage());

            }
        }
    }

    /**
     * Posting the event does not force the dot on: it appears only while Configs.pageVisitorshow
     * is still true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVisitorPoint(showVisitorPoint show) {
        if (Configs.pageVisitorshow) {
            bottom_bar.showDot(1);
        }
    }

    /**
     * This overload shares a name with the one above; EventBus picks the handler by parameter
     * type, and the dot is hidden only once pageVisitorshow is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVisitorPoint(hideVisitorPoint show) {
        if (!Configs.pageVisitorshow) {
            bottom_bar.hideMsg(1);
        }
    }

    @Override
    protected void onDestroy() {
        // Every listener is released before super.onDestroy so that none outlives the activity.
        EventBus.getDefault().unregister(this);
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        if (subscribe != null) {
            subscribe.dispose();
        }
        super.onDestroy();
    }
}
