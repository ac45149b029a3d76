/*
 * Shows the agent's recent visitor conversations and keeps that list, the unread badge and the
 * header banners in step with server events. The presenter loads recent talks and answers through
 * getRecentConversation or getNoTalkConversation, which refill the list shared with the adapter.
 * EventBus subscribers and ServerObservable callbacks update the title, connection spinner,
 * PC-login strip and abnormal-IP banner from values kept in SPUtils and Configs. Logout runs as a
 * chain: the quit dialog calls exitPresenter.quitImServer, its success callback closes the IM side
 * and calls quitAccServer, and that success callback clears login state and opens the login
 * screen.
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
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.Observable.ServerObservable;
import com.example.a53kf.android53.Observable.ServerObserver;
import com.example.a53kf.android53.Presenter.fragment.TalkFragmentPresenter;
import com.example.a53kf.android53.Presenter.quit.exitPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.adapter.recyclerview.talkAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIR;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBean;
import com.example.a53kf.android53.bean.chatBean.CreatTalkBeanDao;
import com.example.a53kf.android53.bean.eventbus.LoginBanneridShow;
import com.example.a53kf.android53.bean.eventbus.PcOnline;
import com.example.a53kf.android53.bean.eventbus.RefreshRecentTalk;
import com.example.a53kf.android53.bean.eventbus.cleanNotification;
import com.example.a53kf.android53.bean.eventbus.getOnline;
import com.example.a53kf.android53.bean.eventbus.receiveNotification;
import com.example.a53kf.android53.bean.eventbus.setPcNotificion;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.MessageDispatchHandler;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.module.Activity.HistroyActivity;
import com.example.a53kf.android53.module.Activity.PcLoginPhoneBell;
import com.example.a53kf.android53.module.Activity.SearchActivity;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.module.set.aboutErrIpconfig;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.exit.exitView;
import com.example.a53kf.android53.view.fragment.TalkFragmentView;
import com.example.a53kf.android53.widget.CommonPopWindow;
import com.example.a53kf.android53.widget.LoadDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both TalkFragmentPresenter and exitPresenter, and as a ServerObserver for
 * socket state; click, menu and touch listeners all point back to this instance.
 */
public class TalkFragment extends BaseRefreshFragment<TalkFragmentView, TalkFragmentPresenter, TalkFriendEntity>
        implements SwipeRefreshLayout.OnRefreshListener, talkAdapter.OnTalkClickItem, View.OnClickListener,
        TalkFragmentView, ServerObserver, exitView {

    private talkAdapter messageAdapter;
    private LinearLayout talk_pc_login;
    private Dialog loadDialog;
    private RelativeLayout talk_search_rl;
    private ImageView chat_icon_delete, iv_talk_history, iv_orientation_talk, iv_state_talk, iv_tip_delete;
    private ProgressBar progress_status;
    private TextView tv_title, tv_state_talk, tv_pc_tip, tv_tip_type;
    private LinearLayout state_change_ll;
    private CommonPopWindow commonPopWindow;
    private Dialog exitLoadDialog;
    private exitPresenter exitPresenter;
    private RelativeLayout  no_rl_talk;
    private View viewStub1;
    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null, so the next
     * getInstance call builds a new fragment.
     */
    private static TalkFragment instance = null;
    private RelativeLayout ll_error_login;

    /**
     * Creates the fragment on first use and returns that same object on every later call until
     * onDestroy clears it.
     */
    public static TalkFragment getInstance() {
        if (instance == null) {
            instance = new TalkFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens here and unregistration in onDestroyView, so subscribers only run
        // while a view exists; EventBus rejects a second register of the same object, so the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // When ProhibitionToTalk is "1" the base onViewCreated is not run at all, so the
        // no-permission screen is left without the base class setup.
        if (!SPUtils.get("ProhibitionToTalk","").equals("1")){
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_talk;
    }


    @Override
    public void initView(View view) {
        // Passing this as the exitView routes the quit success and failure callbacks below back to
        // this fragment.
        exitPresenter = new exitPresenter(this);
        state_change_ll = (LinearLayout) view.findViewById(R.id.state_change_ll);
        tv_state_talk = (TextView) view.findViewById(R.id.tv_state_talk);
        iv_state_talk = (ImageView) view.findViewById(R.id.iv_state_talk);
        iv_talk_history = (ImageView) view.findViewById(R.id.iv_talk_history);
        progress_status = (ProgressBar) view.findViewById(R.id.progress_status);
        tv_title = (TextView) view.findViewById(R.id.tv_title_talk);
        chat_icon_delete = (ImageView) view.findViewById(R.id.chat_icon_delete);
        iv_orientation_talk = (ImageView) view.findViewById(R.id.iv_orientation_talk);
        // No-permission mode inflates the no-permission stub, names the manager, and dims the
        // header controls to 0.4 alpha; it never registers with ServerObservable, so connection
        // callbacks do not reach this mode.
        if (SPUtils.get("ProhibitionToTalk","").equals("1")) {
            progress_status.setVisibility(View.GONE);
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.talk_no_permission);
            viewStub.inflate();
            View view1 = view.findViewById(R.id.no_talk_permission_inflate);
            Button button = (Button) view1.findViewById(R.id.btn_call);
            TextView textView = (TextView) view1.findViewById(R.id.text_no_permission);
            textView.setText("无访客接待权限，请联系管理员【" + SPUtils.get("ManagerName", "") + "】");
            // throttleFirst keeps the first tap and drops further taps for one second, so a quick
            // double tap opens only one contact dialog.
            RxView.clicks(button).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // An empty ManagerNumber means there is nothing to call or copy, so a toast is
                    // shown instead of the dialog.
                    if (!SPUtils.get("ManagerNumber","").equals("")){
                        showDialog();
                    }else {
                        ToastUtils.makeText(GlobalApplication.getContext(), "你的管理员未设置手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            tv_state_talk.setAlpha(0.4f);
            iv_state_talk.setAlpha(0.4f);
            iv_orientation_talk.setAlpha(0.4f);
            iv_talk_history.setAlpha(0.4f);
        } else {
            // Registers for connect, connecting and timeout callbacks; onDestroy clears the
            // observer list through QuitCleanObservale.
            ServerObservable.addObserver(this);
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.have_talk_permission);
            viewStub.inflate();
            // Kept in a field because viewStub() hands this inflated view to the base class.
            viewStub1 = view.findViewById(R.id.have_talk_permission_inflate);
            no_rl_talk = (RelativeLayout) viewStub1.findViewById(R.id.no_rl_talk);
            // Sets the first title, status text and spinner from the saved presence and the
            // current socket state, before any event arrives.
            changeState();
        }


    }

    @Override
    protected void initListener() {
        // The adapter and the header views used here are created in initRecyclerView, so that
        // method must have run before this one or these fields are still null.
        messageAdapter.SetOnTalkClickItem(this);
        state_change_ll.setOnClickListener(this);
        iv_talk_history.setOnClickListener(this);
        talk_search_rl.setOnClickListener(this);
        talk_pc_login.setOnClickListener(this);
        chat_icon_delete.setOnClickListener(this);
        // Dims the one-read icon while pressed and restores it on release or cancel; returning
        // false lets the normal click still reach onClick.
        chat_icon_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        chat_icon_delete.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                        chat_icon_delete.setAlpha(1f);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        chat_icon_delete.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // Tapping the banner hides it before opening the abnormal-IP details screen, so it is not
        // shown again on return unless an event brings it back.
        ll_error_login.setOnClickListener(v -> {
            if (ll_error_login.getVisibility()==View.VISIBLE){
                ll_error_login.setVisibility(View.GONE);
                Intent intent = new Intent(getActivity(), aboutErrIpconfig.class);
                startActivity(intent);
            }
        });
        // Only hides the banner; the delete icon is made visible only for state "1", so a state
        // "2" banner can only be cleared by opening it or by an event.
        iv_tip_delete.setOnClickListener(v->{
            if (ll_error_login.getVisibility()==View.VISIBLE){
                ll_error_login.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public String type() {
        return "爱";
    }

    /**
     * Returns the inflated have-permission view, or null in no-permission mode, where initView
     * never sets it.
     */
    @Override
    protected View viewStub() {
        return viewStub1;
    }

    @Override
    protected void lazyLoadData() {
        getPresenter().getRecentlyTalk();
    }

    @Override
    protected void initRecyclerView() {
        // The adapter is built on the base class's mList, so later code changes that list in place
        // and then calls notifyDataSetChanged instead of giving the adapter a new list.
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new talkAdapter(R.layout.talk_message_item, mList);
        mRecycler.setAdapter(messageAdapter);
        // The header is inflated against mRecycler for its layout params but not attached (false),
        // because addHeaderView adds it as the adapter's first row.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_search, mRecycler, false);
        talk_search_rl = (RelativeLayout) header.findViewById(R.id.talk_search_rl);
        talk_pc_login = (LinearLayout) header.findViewById(R.id.talk_pc_login);
        ll_error_login = (RelativeLayout) header.findViewById(R.id.ll_error_login);
        tv_pc_tip = (TextView) header.findViewById(R.id.tv_pc_tip);
        tv_tip_type = (TextView) header.findViewById(R.id.tv_tip_type);
        iv_tip_delete = (ImageView) header.findViewById(R.id.iv_tip_delete);
        messageAdapter.addHeaderView(header);
        // isPcLogin defaults to "N", so the PC strip stays hidden until a saved "Y" or a PcOnline
        // event shows it; the tipIsOn flag picks the notification-on or notification-off text.
        if (SPUtils.get(Configs.isPcLogin, "N").equals("Y")) {
            talk_pc_login.setVisibility(View.VISIBLE);
            if (SPUtils.get("tipIsOn", "").equals("Y")) {
                tv_pc_tip.setText("PC端客服系统已登录(通知已开启)");
            } else {
                tv_pc_tip.setText("PC端客服系统已登录(通知已关闭)");
            }
        }
        // isHaveNotictaion "0" means no banner; "1" shows the abnormal-IP-login text with a
        // dismiss icon; "2" shows the authorization-request text without one. Any other non-zero
        // value shows the banner with the text from the layout.
        if (!SPUtils.get(Configs.isHaveNotictaion, "0").equals("0")) {
            if (ll_error_login.getVisibility() == View.GONE) {
                ll_error_login.setVisibility(View.VISIBLE);
            }
            if (SPUtils.get(Configs.isHaveNotictaion, "0").equals("1")) {
                iv_tip_delete.setVisibility(View.VISIBLE);
                tv_tip_type.setText("检测到有账号在异常IP登录，点击查看详情");
            } else if (SPUtils.get(Configs.isHaveNotictaion, "0").equals("2")) {
                iv_tip_delete.setVisibility(View.GONE);
                tv_tip_type.setText("有账号申请授权登录异常IP，点击查看详情");
            }
        }

        mRecycler.setHasFixedSize(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected TalkFragmentPresenter createPresenter() {
        return new TalkFragmentPresenter();
    }

    @Override
    public void MenuResult(TalkFriendEntity talkFriendEntity, int index) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("visitor_id", talkFriendEntity.getVisitorID());
        intent.putExtra("visitor_ip", talkFriendEntity.getVisitorIP());
        intent.putExtra("visitor_name", talkFriendEntity.getNickname());
        intent.putExtra("visitor_header", talkFriendEntity.getHeadimg());
        intent.putExtra("visitor_phone_header", talkFriendEntity.getPhoneHead());
        startActivity(intent);
        getPresenter().remarkNewMessage(talkFriendEntity.getVisitorID());
    }

    @Override
    public void OnClickMenu(TalkFriendEntity talkFriendEntity, int postion, int dex) {
        // Menu index 1 marks the visitor as read and 2 deletes the entry using both the visitor id
        // and the row id; any other index does nothing.
        switch (dex) {
            case 1:
                getPresenter().markAsRead(talkFriendEntity.getVisitorID());
                break;
            case 2:
                getPresenter().deleteRead(talkFriendEntity.getVisitorID(), talkFriendEntity.get_id());
                break;
        }
    }

    /**
     * Each incoming ChatMessage reloads the whole recent list, so the ordering and unread counts
     * come from the presenter, not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTalkList(ChatMessage chatMessage) {
        getPresenter().getRecentlyTalk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateState(getOnline getOnline) {
        progress_status.setVisibility(View.GONE);
        changeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isSent(MessageDispatchHandler.VanishProgressBarEvent getOnline) {
        getPresenter().getRecentlyTalk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pcIsOnLine(PcOnline getOnline) {
        // Events for another id6d are ignored. For this id, state "Y" shows the PC strip with the
        // text chosen by tipIsOn; any other state hides it.
        if (getOnline.getId6d().equals(String.valueOf(Configs.id6d))) {
            if (getOnline.getState().equals("Y")) {
                talk_pc_login.setVisibility(View.VISIBLE);
                if (SPUtils.get("tipIsOn", "").equals("Y")) {
                    tv_pc_tip.setText("PC端客服系统已登录(通知已开启)");
                } else {
                    tv_pc_tip.setText("PC端客服系统已登录(通知已关闭)");
                }
            } else {
                talk_pc_login.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowBanner(receiveNotification ResponseINIP1) {
        if (!Configs.isIpInDetailsPage) {
            if (!AppUtils.isEmpty(ResponseINIP1.getResponseINIP().getIsDelIp())
                    &&ResponseINIP1.getResponseINIP().getIsDelIp().equals("Y")) {
                if (ll_error_login.getVisibility()==View.VISIBLE){
                    ll_error_login.setVisibility(View.GONE);
                }
            }else if (!Configs.isIpInDetailsPage){
                if (ll_error_login.getVisibility() == View.GONE) {
                    ll_error_login.setVisibility(View.VISIBLE);
                }
                if (ResponseINIP1.getResponseINIP().getState().equals("1")) {
                    iv_tip_delete.setVisibility(View.VISIBLE);
                    tv_tip_type.setText("检测到有账号在异常IP登录，点击查看详情");
                } else if (ResponseINIP1.getResponseINIP().getState().equals("2")) {
                    iv_tip_delete.setVisibility(View.GONE);
                    tv_tip_type.setText("有账号申请授权登录异常IP，点击查看详情");
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowBannerIDIR(ResponseIDIR responseIDIR) {
        if (!AppUtils.isEmpty(responseIDIR.getIsDelIp())
                &&responseIDIR.getIsDelIp().equals("Y")) {
            if (ll_error_login.getVisibility()==View.VISIBLE){
                ll_error_login.setVisibility(View.GONE);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginShowBanner(LoginBanneridShow state) {
        if (state.getState().equals("0")) {
            if (ll_error_login.getVisibility()==View.VISIBLE){
                ll_error_login.setVisibility(View.GONE);
            }
        } else {
            if (ll_error_login.getVisibility()==View.GONE){
                ll_error_login.setVisibility(View.VISIBLE);
            }
            if (state.getState().equals("1")) {
                iv_tip_delete.setVisibility(View.VISIBLE);
                tv_tip_type.setText("检测到有账号在异常IP登录，点击查看详情");
            } else if (state.getState().equals("2")) {
                iv_tip_delete.setVisibility(View.GONE);
                tv_tip_type.setText("有账号申请授权登录异常IP，点击查看详情");
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CleanBanner(cleanNotification ResponseINIP) {
        if (ll_error_login.getVisibility() == View.VISIBLE) {
            ll_error_login.setVisibility(View.GONE);
        }
    }

    /**
     * Id6dState "1", which is also the default, shows online and any other value shows leave.
     * isSocketConnected 0 shows the connecting title with the spinner and hides the one-read icon;
     * 1 shows the plain title; 2 shows the not-connected title. Any other value leaves the title
     * unchanged.
     */
    public void changeState() {
        if (SPUtils.get(Configs.Id6dState, "1").equals("1")) {
            tv_state_talk.setText("在线");
            iv_state_talk.setImageResource(R.mipmap.iv_online);
        } else {
            tv_state_talk.setText("离开");
            iv_state_talk.setImageResource(R.mipmap.iv_level);
        }
        switch (ServerObservable.isSocketConnected) {
            case 0:
                tv_title.setText("连接中...");
                progress_status.setVisibility(View.VISIBLE);
                chat_icon_delete.setVisibility(View.GONE);
                break;
            case 1:
                tv_title.setText("会话");
                progress_status.setVisibility(View.GONE);
                chat_icon_delete.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_title.setText("会话(未连接)");
                progress_status.setVisibility(View.GONE);
                chat_icon_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.state_change_ll:
                showStatePop();
                break;
            case R.id.iv_talk_history:
                startActivity(new Intent(getActivity(), HistroyActivity.class));
                break;
            case R.id.talk_search_rl:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.talk_pc_login:
                startActivity(new Intent(getActivity(), PcLoginPhoneBell.class));
                break;
            case R.id.chat_icon_delete:
                showOneReadDialog();
                break;
        }
    }

    /**
     * The message codes are not the isSocketConnected codes: here 0 is connected, 1 is connecting
     * and 2 is timed out. Observer callbacks post these codes so the view changes run on the
     * looper of the thread that built the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_title.setText("会话");
                    progress_status.setVisibility(View.GONE);
                    chat_icon_delete.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    tv_title.setText("连接中...");
                    progress_status.setVisibility(View.VISIBLE);
                    chat_icon_delete.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_title.setText("会话(未连接)");
                    progress_status.setVisibility(View.GONE);
                    chat_icon_delete.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * The popup offers only the switch to the other state: online when the saved state is not "1",
     * leave when it is. With AllowedToLeave "2" the leave row is dimmed and opens the permission
     * notice instead of switching.
     */
    private void showStatePop() {
        commonPopWindow = new CommonPopWindow.Builder(getActivity()).setView(R.layout.talk_top_pop)
                .setBackGroundLevel(0.4f)
                .setAnimationStyle(R.style.PopupAnimation)
                .setOutsideTouchable(true)
                .setViewOnclickListener(new CommonPopWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout online_ll = (LinearLayout) view.findViewById(R.id.online_ll);
                        LinearLayout level_ll = (LinearLayout) view.findViewById(R.id.level_ll);
                        LinearLayout quit_ll = (LinearLayout) view.findViewById(R.id.quit_ll);
                        if (!SPUtils.get(Configs.Id6dState, "").equals("1")) {
                            online_ll.setVisibility(View.VISIBLE);
                            level_ll.setVisibility(View.GONE);
                        } else {
                            level_ll.setVisibility(View.VISIBLE);
                            online_ll.setVisibility(View.GONE);
                            if (SPUtils.get("AllowedToLeave", "").equals("2")) {
                                level_ll.setAlpha(0.4f);
                            }
                        }
                        // Each row dismisses the popup itself; the presenter answers through
                        // SwitchOnline, Switchtoffline or stateFail.
                        online_ll.setOnClickListener(view1 -> {
                            getPresenter().switchOnline();
                            commonPopWindow.dismiss();
                        });
                        level_ll.setOnClickListener(view1 -> {
                            if (SPUtils.get("AllowedToLeave", "").equals("2")) {
                                showPermissionDialog();
                                commonPopWindow.dismiss();
                            } else {
                                getPresenter().switchoffline();
                                commonPopWindow.dismiss();
                            }
                        });
                        // The popup is dismissed before the quit dialog opens, so the two are
                        // never on screen together.
                        quit_ll.setOnClickListener(view1 -> {
                            commonPopWindow.dismiss();
                            showQuitDialog();
                        });
                    }
                })
                .setWidthAndHeight(230, 250)
                .creat();
        // Drops the popup below the status row, shifted 30 px left; its size was set to 230 by 250
        // in the builder.
        commonPopWindow.showAsDropDown(state_change_ll, -30, 0);
    }

    /**
     * Bottom sheet offering to call or copy the manager's number; y is set to the screen height so
     * the window sits at the bottom, and -1 / -2 are MATCH_PARENT / WRAP_CONTENT.
     */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.call_photo, null);
        Dialog dialogCall = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialogCall.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        Window window = dialogCall.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = -1;
        wl.height = -2;

        Button bt_call = (Button) view.findViewById(R.id.bt_call);
        Button copy = (Button) view.findViewById(R.id.copy_photo);
        Button bt_cancel = (Button) view.findViewById(R.id.cancel_photo);
        TextView tv_information = (TextView) view.findViewById(R.id.tv_information);
        tv_information.setText("您的管理员 (" + SPUtils.get("ManagerName", "") + ") 联系号码为" + SPUtils.get("ManagerNumber", "") + ", 你可以");
        bt_call.setText("拨打 " + SPUtils.get("ManagerNumber", ""));
        bt_call.setOnClickListener(view1 -> {
            // CALL_PHONE is requested at runtime and the call starts only if the grant result is
            // true; the dialog is dismissed right after the request, so the call or the denial
            // toast happens after it closes.
            new RxPermissions(mActivity)
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + SPUtils.get("ManagerNumber", ""));
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            ToastUtils.makeText(mActivity, "拨打电话权限拒绝，请开启权限", Toast.LENGTH_SHORT).show();
                        }
                    });
            dialogCall.dismiss();
        });
        bt_cancel.setOnClickListener(view1 -> dialogCall.dismiss());
        // Copies the same ManagerNumber value shown in the text and then closes the dialog.
        copy.setOnClickListener(v -> {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", (CharSequence) SPUtils.get("ManagerNumber", ""));
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            dialogCall.dismiss();
        });
        // The changed window attributes take effect only through this call, which must come before
        // show.
        dialogCall.onWindowAttributesChanged(wl);
        dialogCall.setCanceledOnTouchOutside(true);
        dialogCall.show();// 显示对话框

    }

    /**
     * Notice shown when leaving is not allowed; outside touches do not close it, only the confirm
     * button does.
     */
    private void showPermissionDialog() {
        View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
        Dialog noleavlDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        Window window = noleavlDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // With BOTTOM|LEFT gravity, x and y act as offsets from the bottom-left corner.
        wl.x = 100;
        wl.y = 700;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = -1;
        wl.height = -2;
        Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        dialog_btn_confirm.setOnClickListener(view1 -> noleavlDialog.dismiss());
        noleavlDialog.setCanceledOnTouchOutside(false);
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    /**
     * 一键已读的弹窗
     */
    private void showOneReadDialog() {
        // Confirming asks the presenter to mark every conversation read; cancel and outside touch
        // just close the dialog.
        View view = getLayoutInflater().inflate(R.layout.layout_one_read, null);
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = -1;
        wl.height = -2;
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        dialog_btn_confirm.setOnClickListener(view1 -> {
            getPresenter().oneReadClean();
            dialog.dismiss();
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    /**
     * 退出登录的弹窗
     */
    private void showQuitDialog() {
        // The confirm button closes this dialog and starts the two-step logout with quitImServer.
        View view = getLayoutInflater().inflate(R.layout.quit_login, null);
        Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.x = 100;
        wl.y = 700;
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = -1;
        wl.height = -2;
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        Button dialog_btn_clean = (Button) view.findViewById(R.id.dialog_btn_clean);
        dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
        dialog_btn_clean.setOnClickListener(view1 -> {
            dialog.dismiss();
            exitPresenter.quitImServer();
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    @Override
    public void quitImServicesSuccessful() {
        try {
            IMClient.channel.close();
            IMClient.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //判断service是否还在
        if (AppUtils.isServiceRunning(getActivity(), SocketIntentService.class.getName())) {
            getActivity().stopService(new Intent(getActivity(), SocketIntentService.class));
        }
        exitPresenter.quitAccServer();
    }

    @Override
    public void quitImservicesFail() {
        if (exitLoadDialog.isShowing()) {
            LoadDialog.closeDialog(exitLoadDialog);
        }
        ToastUtils.makeText(GlobalApplication.getContext(), "网络或者服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void quitAccServicesSuccessful() {
        DaoManager.instance(getContext()).closeConnection();
        DaoManager.instance(getContext()).closeHelper();
        DaoManager.instance(getContext()).closeDaoSession();
        SPUtils.save("isExitApp", true);
        SPUtils.save("isLogin", 0);
        Configs.isQuit = true;
        SPUtils.remove("client_id");
        SPUtils.save("client_id", "");
        Configs.clientID = "";

        try {
            ACCCilent.channel.close();
            ACCCilent.channel.closeFuture();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The service is looked up by its full class name as a string, which must match
        // AccSoketIntentService's package and name.
        if (AppUtils.isServiceRunning(getActivity(), "com.example.a53kf.android53.acc_services.AccSoketIntentService")) {
            getActivity().stopService(new Intent(getActivity(), AccSoketIntentService.class));
        }

        //清空
        AppManager.getAppManager().finishAllActivityUnless(MainActivity.class);
        //跳转
        startActivity(new Intent(GlobalApplication.getContext(), loginActivity.class));
        //关闭
        getActivity().finish();
    }

    @Override
    public void quitAccServicesFail() {
        if (exitLoadDialog.isShowing()) {
            LoadDialog.closeDialog(exitLoadDialog);
        }
        ToastUtils.makeText(GlobalApplication.getContext(), "网络或者服务异常，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showExitProgressDialog() {
        // exitLoadDialog is assigned only here, and the failure and hide callbacks read it
        // afterwards.
        exitLoadDialog = LoadDialog.createLoadingDialog(getActivity(), "退出中");
    }

    @Override
    public void hideExitProgressDialog() {
        if (exitLoadDialog.isShowing()) {
            LoadDialog.closeDialog(exitLoadDialog);
        }
    }

    @Override
    public void hideProgressDialog() {
        if (no_rl_talk != null) {
            visible(no_rl_talk);
        }

    }

    @Override
    public void getRecentConversation(List<TalkFriendEntity> conversation) {
        Logger.d("Talk列表", conversation);
        // Placeholder hidden and list replaced wholesale. The badge is the sum of unread counts:
        // entries with 2, 0 and 5 give 7 on tab 0. The host must be MainActivity. Without
        // reception permission the list was never built, and nothing changes.
        if (messageAdapter == null) {
            return;
        }
        if (no_rl_talk.getVisibility() == View.VISIBLE){
            gone(no_rl_talk);
        }
        // The list object the adapter already holds is refilled, so notifyDataSetChanged is enough
        // to redraw it.
        mList.clear();
        mList.addAll(conversation);
        messageAdapter.notifyDataSetChanged();
        MainActivity activity = (MainActivity) getActivity();
        int sum = 0;
        for (int i = 0; i < conversation.size(); i++) {
            int add = conversation.get(i).getNotread();
            sum = sum + add;
        }
        activity.setRedPoint(0, sum);
    }

    @Override
    public void getNoTalkConversation() {
        if (messageAdapter == null) {
            return;
        }
        mList.clear();
        messageAdapter.notifyDataSetChanged();
        MainActivity activity = (MainActivity) getActivity();
        activity.setRedPoint(0, 0);
    }

    @Subscribe
    public void refreshCurrent(RefreshRecentTalk refresh) {
        getPresenter().getRecentlyTalk();
    }

    @Subscribe
    public void changeNotificion(setPcNotificion refresh) {
        if (SPUtils.get("tipIsOn", "").equals("Y")) {
            tv_pc_tip.setText("PC端客服系统已登录(通知已开启)");
        } else {
            tv_pc_tip.setText("PC端客服系统已登录(通知已关闭)");
        }
    }

    @Override
    public void SwitchOnline(String result) {
        ToastUtils.makeText(GlobalApplication.getContext(), "状态切换成功", Toast.LENGTH_SHORT).show();
        SPUtils.save(Configs.Id6dState, "1");
        changeState();
        JsonArray jsonObject1 = new JsonParser().parse(result).getAsJsonObject().getAsJsonArray("talkVisitorIDs");
        if (jsonObject1.size() != 0) {
            // The UserId preference is read as an int, with 521 when unset, and compared as a
            // string against the stored Id6d column.
            List<CreatTalkBean> talkBeans = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getCreatTalkBeanDao().queryBuilder()
                    .where(CreatTalkBeanDao.Properties.Id6d.eq(String.valueOf((int) SPUtils.get("UserId", 521))),
                            CreatTalkBeanDao.Properties.Isleave.eq(1))
                    .list();
            if (talkBeans.size() == 0) {
                getPresenter().makeTalk(jsonObject1.toString());
            } else {
                List<String> mlist = new ArrayList<>();
                List<String> tickList = new ArrayList<>();
                //与从服务器拿到的列表进行比较，只保留本地不存在的访客
                for (int i = 0; i < jsonObject1.size(); i++) {
                    JsonElement jsonObject2 = jsonObject1.get(i);
                    // Gson turns each JSON string element into a plain Java String without quotes,
                    // so it can be compared with the stored visitor id.
                    String visitor = new Gson().fromJson(jsonObject2, String.class);
                    boolean isAdd = false;
                    for (CreatTalkBean cb : talkBeans
                            ) {
                        if (visitor.equals(cb.getVisitorID())) {
                            isAdd = true;
                        }
                    }
                    if (!isAdd) {
                        mlist.add(visitor);
                    }
                }
                //给访客ID加上引号，拼成数组字符串
                for (int i = 0; i < mlist.size(); i++) {
                    String a = "\"" + mlist.get(i) + "\"";
                    tickList.add(a);
                }
                getPresenter().makeTalk(tickList.toString().replaceAll(" ", ""));
            }

        }
    }

    @Override
    public void Switchtoffline() {
        // "2" is the leave value; changeState treats any value other than "1" as leave.
        SPUtils.save(Configs.Id6dState, "2");
        ToastUtils.makeText(GlobalApplication.getContext(), "状态切换成功", Toast.LENGTH_SHORT).show();
        changeState();
    }

    @Override
    public void stateFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "切换失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startLoading() {
        // loadDialog is created here and later closed by StopLoading.
        loadDialog = LoadDialog.createLoadingDialog(getActivity(), "请稍后");
    }

    @Override
    public void StopLoading() {
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
    }

    @Override
    public void onDestroy() {
        instance = null;
        ServerObservable.QuitCleanObservale();
        handler = null;
        super.onDestroy();
    }


    @Override
    public void connectSuccessful() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void connecting() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void connectTimeOut() {
        handler.sendEmptyMessage(2);
    }
}
