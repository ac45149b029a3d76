/*
 * Shows the invited-visitor list in a pull-to-refresh recycler and lets the agent send an
 * invitation (type "1") or a forced chat (type "2") to one visitor or to every flagged visitor.
 * The list starts from GlobalApplication's cached data and grows through the presenter's
 * getVistorList callback. EventBus events keep it current: inserts, status changes, departures,
 * full reloads and detail toggles. EDIT and CANCEL_EDIT messages sent through the static Handler
 * from getHandler switch edit mode. Each send stores a fresh package ID and starts a one-second
 * Timer; a matching reply confirms success, and if none arrives the timer reports failure.
 */
package com.example.a53kf.android53.module.frament;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.fragment.HaveInviteFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCDispatchHandler;
import com.example.a53kf.android53.adapter.recyclerview.VistorListAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.AccBean.ResponeceIACL;
import com.example.a53kf.android53.bean.eventbus.Cancle;
import com.example.a53kf.android53.bean.eventbus.InvitationListInsert;
import com.example.a53kf.android53.bean.eventbus.VisitorInfo;
import com.example.a53kf.android53.bean.eventbus.VisitorLeave;
import com.example.a53kf.android53.bean.eventbus.VisitorStatusChange;
import com.example.a53kf.android53.bean.fragmentBean.VistorsEntity;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.fragment.HaveInviteFragmentView;
import com.example.a53kf.android53.widget.LoadDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own Handler.Callback so that edit-mode messages and timeout messages run on the main
 * thread. Also acts as the presenter's view, which lets the presenter push list data and dialog
 * state back here.
 */
public class HaveFragment extends BaseRefreshFragment<HaveInviteFragmentView, HaveInviteFragmentPresenter, VistorsEntity>
        implements Handler.Callback, HaveInviteFragmentView {
    /**
     * EDIT and CANCEL_EDIT are the message codes handleMessage switches on; code 0 is kept for the
     * send timeout.
     */
    public static final int EDIT = 1111;//编辑
    public static final int CANCEL_EDIT = 1112;//取消编辑
    /**
     * Static, so the value outlives this instance. While true, rows added by insertData,
     * updateData or a full reload arrive already flagged.
     */
    public static boolean flag = false;//是否全选
    /**
     * Cleared after a successful send, which also ends edit mode and posts a Cancle event.
     */
    public static boolean isItemClick = false;//是否处于编辑状态
    /**
     * Set in onCreate and cleared in onDestroy. Callers get null before the fragment is created or
     * after it is destroyed.
     */
    private static Handler mHandler;//主线程发送数据
    /**
     * Bound to the thread that runs onCreate, the main thread. The Timer thread posts its timeout
     * through this handler.
     */
    private Handler ownHandler;
    private VistorListAdapter HaveInvateAdapter;
    private RelativeLayout no_rl_have_invate;//无访客布局
    /**
     * Row taps change selection only while this is true; it is set by EDIT and cleared by
     * CANCEL_EDIT or a successful send.
     */
    private boolean editStatus = false;//是否处于编辑状态
    private RelativeLayout rl_is_all;//全选按钮
    private RelativeLayout choice;//强制邀请布局
    private ImageView iv_cun_choose;//未全选图标
    private ImageView iv_c_choose;//全选图标
    /**
     * Tracks whether every row is flagged, so the select-all toggle knows which way to flip and
     * which icon to show.
     */
    private boolean allStatus = false;//是否全选
    private TextView tv_aforce;//强制按钮
    private TextView tv_ainvite;//邀请按钮
    private Dialog loadingDialg;//加载对话框
    /**
     * Captured once after the first layout; lockContentHeight and unLockContentHeight both size
     * the refresh layout from it.
     */
    private int height;//刷新布局的高度
    /**
     * Counted up by the Timer thread once per second and reset when a reply arrives.
     */
    private long timing = 0;//计算时间
    private Timer mTimer;//计时工具
    /**
     * Replaced on every send. A reply whose packetID differs, such as a late reply to an earlier
     * send, is ignored.
     */
    private String vothavePackageID;//强制/邀请的id唯一标识位 返回的时候判断
    /**
     * Decides whether the success toast reads as an invitation or a forced chat.
     */
    private String type;//1邀请 2强制

    public static Handler getHandler() {
        return mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, because the subscribers below touch
        // views and the adapter and so must only run while the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops any pending countdown so no timeout message is produced after the view is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The handler is created and published before super.onCreate runs, so getHandler already
        // returns it during the rest of creation.
        ownHandler = new Handler(this);
        mHandler = ownHandler;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued timeout messages so handleMessage never runs on a destroyed fragment.
        ownHandler.removeCallbacksAndMessages(null);
        // The static handler is cleared only if it still points at this instance's handler, so a
        // newer instance's handler is not wiped out.
        if (mHandler == ownHandler) {
            mHandler = null;
        }
    }

    /**
     * Binds the views that the permission styling, click listeners and event handlers below all
     * dereference.
     */
    @Override
    public void initView(View view) {
        iv_cun_choose = (ImageView) view.findViewById(R.id.iv_cun_choose);
        iv_c_choose = (ImageView) view.findViewById(R.id.iv_c_choose);
        no_rl_have_invate = (RelativeLayout) view.findViewById(R.id.no_rl_have_invate);
        rl_is_all = (RelativeLayout) view.findViewById(R.id.rl_is_all);
        choice = (RelativeLayout) view.findViewById(R.id.choice);
        tv_ainvite = view.findViewById(R.id.tv_ainvite);
        tv_aforce = view.findViewById(R.id.tv_aforce);
    }

    @Override
    protected void initDatas() {
        // SPUtils returns "" when the key is missing; only the value "2" counts as no permission.
        // The button is restyled but stays clickable, and a click then opens the permission
        // dialog.
        if (((String) SPUtils.get("InvitationTalk", "")).equals("2")) {//没有邀请权限
            tv_ainvite.setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = getResources().getDrawable(R.drawable.visitor_nopermission_background);
            tv_ainvite.setBackground(drawable);
        }
        if (((String) SPUtils.get("MandatoryTalk", "")).equals("2")) {//没有强制对话的权限
            tv_aforce.setTextColor(Color.parseColor("#ffffff"));
            Drawable drawable = getResources().getDrawable(R.drawable.visitor_nopermission_background);
            tv_aforce.setBackground(drawable);
        }
        // Copies the cached visitors into mList. Collections.sort then orders them by
        // VistorsEntity's own compareTo.
        for (VistorsEntity vistorsEntity : GlobalApplication.getHaveAccData()) {
            mList.add(vistorsEntity);
        }
        Collections.sort(mList);
        // With no cached visitors, the empty-state layout is shown instead of a blank list.
        if (mList.size() == 0) {
            visible(no_rl_have_invate);
        }
    }

    @Override
    protected void initRefreshLayout() {
        if (mRefresh != null) {
            // Sets the spinner colour; this fragment is registered as the refresh listener.
            mRefresh.setColorSchemeResources(R.color.mainColor);
        }
        mRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initRecyclerView() {
        // Records the refresh layout's height before the edit bar can ever shrink it.
        initEvent();
        // The adapter is given mList itself, so every later change to mList becomes visible once a
        // notify call follows. Both permission values are passed so rows can render their buttons.
        HaveInvateAdapter = new VistorListAdapter(R.layout.have_item_invate, mList,
                String.valueOf(SPUtils.get("InvitationTalk", "")), String.valueOf(SPUtils.get("MandatoryTalk", "")));
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.setAdapter(HaveInvateAdapter);
        HaveInvateAdapter.setHaveLayoutOnItemOnClick(new VistorListAdapter.HaveLayoutOnItemOnClick() {
            @Override
            public void HaveLayoutOnClick(int postion) {
                //点击事件 编辑状态
                if (editStatus && !mList.get(postion).getStatus().equals("2")) {
                    if (!mList.get(postion).isFlag()) {
                        mList.get(postion).setFlag(true);
                        boolean checkall = true;
                        for (int i = 0; i < mList.size(); i++) {
                            if (!mList.get(i).isFlag()) {
                                checkall = false;
                                break;
                            }
                        }
                        if (checkall) {
                            allStatus = true;
                            iv_cun_choose.setVisibility(View.GONE);
                            iv_c_choose.setVisibility(View.VISIBLE);
                        }
                    } else {
                        allStatus = false;
                        mList.get(postion).setFlag(false);
                        iv_cun_choose.setVisibility(View.VISIBLE);
                        iv_c_choose.setVisibility(View.GONE);
                    }
                    HaveInvateAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void inviteOnClick(VistorsEntity vistorsEntity) {
                //单独邀请按钮
                if (vistorsEntity.getStatus().equals("2")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "访客正在对话中,暂不能邀请", Toast.LENGTH_SHORT).show();
                } else {
                    if (((String) SPUtils.get("InvitationTalk", "")).equals("2")) {//没有邀请权限
                        showPermissionDialog("无邀请访客权限");
                    } else {
                        vothavePackageID = IDUtil.getPackageId();
                        type = "1";
                        getPresenter().SendMandatoryInvitationCommands(vistorsEntity.getVisitorID(), vothavePackageID, type);
                        startTimer();
                    }
                }
            }

            @Override
            public void forceOnClick(VistorsEntity vistorsEntity) {
                //单独强制按钮
                if (vistorsEntity.getStatus().equals("2")) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "访客正在对话中,暂不能强制", Toast.LENGTH_SHORT).show();
                } else {
                    if (((String) SPUtils.get("MandatoryTalk", "")).equals("2")) {//没有强制对话权限
                        showPermissionDialog("无强制对话权限");
                    } else {
                        vothavePackageID = IDUtil.getPackageId();
                        type = "2";
                        getPresenter().SendMandatoryInvitationCommands(vistorsEntity.getVisitorID(), vothavePackageID, type);
                        startTimer();
                    }
                }
            }
        });
        // When the list is empty only a toast is shown; otherwise every row is flagged or
        // unflagged together and the icons follow allStatus.
        rl_is_all.setOnClickListener(v -> {
            //点击全选
            if (mList.size() == 0) {
                ToastUtils.makeText(GlobalApplication.getContext(), "没有访客可邀请哦", Toast.LENGTH_SHORT).show();
            } else {
                if (allStatus) {//不全选
                    allStatus = false;
                    iv_cun_choose.setVisibility(View.VISIBLE);
                    iv_c_choose.setVisibility(View.GONE);
                    for (VistorsEntity vistorsEntity : mList) {
                        vistorsEntity.setFlag(false);
                    }
                } else {
                    allStatus = true;
                    iv_cun_choose.setVisibility(View.GONE);
                    iv_c_choose.setVisibility(View.VISIBLE);
                    for (VistorsEntity vistorsEntity : mList) {
                        vistorsEntity.setFlag(true);
                    }
                }
                HaveInvateAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Sends a forced chat to the visitor IDs of all flagged rows, in list order, as a single
        // command with one package ID.
        tv_aforce.setOnClickListener(v -> {
            //点击强制邀请
            if (((String) SPUtils.get("MandatoryTalk", "")).equals("2")) {//没有强制对话权限
                showPermissionDialog("无强制对话权限");
            } else {
                if (mList.size() == 0) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "没有访客可邀请哦",
                            Toast.LENGTH_SHORT).show();
                } else {
                    List<String> select = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isFlag()) {
                            select.add(mList.get(i).getVisitorID());
                        }
                    }
                    vothavePackageID = IDUtil.getPackageId();
                    type = "2";
                    getPresenter().SendMandatoryInvitationCommands(select, vothavePackageID, type);
                    startTimer();
                }
            }
        });

        // Same as the force button but sends type "1", an invitation, to the flagged rows.
        tv_ainvite.setOnClickListener(v -> {
            //点击邀请
            if (((String) SPUtils.get("InvitationTalk", "")).equals("2")) {//没有邀请权限
                showPermissionDialog("无邀请访客权限");
            } else {
                if (mList.size() == 0) {
                    ToastUtils.makeText(GlobalApplication.getContext(), "没有访客可邀请哦",
                            Toast.LENGTH_SHORT).show();
                } else {
                    List<String> select = new ArrayList<>();
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isFlag()) {
                            select.add(mList.get(i).getVisitorID());
                        }
                    }
                    vothavePackageID = IDUtil.getPackageId();
                    type = "1";
                    getPresenter().SendMandatoryInvitationCommands(select, vothavePackageID, type);
                    startTimer();
                }
            }
        });

    }

    @Override
    protected HaveInviteFragmentPresenter createPresenter() {
        return new HaveInviteFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.have_vistor_fragment;
    }

    /**
     * The post runs after layout, when getHeight returns the measured height rather than 0.
     */
    private void initEvent() {
        mRefresh.post(() -> {
            //记录刷新布局的高度
            height = mRefresh.getHeight();
        });
    }

    @Override
    protected void lazyLoadData() {
        // The presenter's results come back through getVistorList.
        getPresenter().getVisitorNewList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Sent by the timer when no reply arrived; closes the loading dialog if it is still up
            // and reports failure.
            case 0:
                if (loadingDialg.isShowing()) {
                    LoadDialog.closeDialog(loadingDialg);
                }
                ToastUtils.makeText(GlobalApplication.getContext(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                break;
            // Entering edit mode preselects every row and shows the bottom action bar.
            case EDIT:
                editStatus = true;
                allStatus = true;
                iv_cun_choose.setVisibility(View.GONE);
                iv_c_choose.setVisibility(View.VISIBLE);
                //显示底部强制邀请布局
                lockContentHeight();
                choice.setVisibility(View.VISIBLE);
                if (mList.size() == 0) {
                    isItemClick = true;
                    flag = true;
                    ToastUtils.makeText(GlobalApplication.getContext(), "没有访客可邀请哦",
                            Toast.LENGTH_SHORT).show();
                } else {
                    isItemClick = true;
                    flag = true;
                    for (VistorsEntity vistorsEntity : mList) {
                        vistorsEntity.setFlag(true);
                    }
                    HaveInvateAdapter.notifyDataSetChanged();
                }
                break;
            case CANCEL_EDIT:
                // Hides the action bar and restores the full height; row flags are left as they
                // are.
                choice.setVisibility(View.GONE);
                unLockContentHeight();
                editStatus = false;
                isItemClick = false;
                flag = false;
                HaveInvateAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    public void getVistorList(List<VistorsEntity> vistorsEntitiesList) {
        if (no_rl_have_invate.getVisibility() == View.VISIBLE) {
            gone(no_rl_have_invate);
        }
        mList.addAll(vistorsEntitiesList);
        Collections.sort(mList);
        HaveInvateAdapter.notifyDataSetChanged();
        scrollToTop();
    }

    @Override
    public void showLoadingDialog(String content) {
        loadingDialg = LoadDialog.createLoadingDialog(getContext(), content);
    }

    private void scrollToTop() {
        // The scroll is posted so that it runs after the requested layout pass has placed the
        // newly added rows.
        mRecycler.requestLayout();
        mRecycler.post(() -> {
            mRecycler.scrollToPosition(0);
        });
    }

    /**
     * Shows a notice that the agent lacks a permission. It is anchored at bottom-left, offset by
     * 100 and 700 pixels, and can be closed only with its confirm button.
     */
    private void showPermissionDialog(String title) {
        View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
        Dialog noleavlDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        noleavlDialog.setContentView(view, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));

        Window window = noleavlDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        wl.x = 100;
        wl.y = 700;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_title.setText(title);
        dialog_btn_confirm.setOnClickListener(view1 -> {
            noleavlDialog.dismiss();
        });
        noleavlDialog.setCanceledOnTouchOutside(false);
        // Pushes the edited attributes (position and size) to the dialog's window before it is
        // shown.
        noleavlDialog.onWindowAttributesChanged(wl);
        noleavlDialog.show();
    }

    /**
     * Only one countdown runs at a time: any earlier one is cancelled first. The task runs at 0s,
     * 1s and 2s, so timing goes 0→1, then 1→2, and on the third run, about two seconds after the
     * send, it reports failure.
     */
    private void startTimer() {
        //启动计算
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        timing = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (timing == 2) {
                    // This runs on the Timer thread, so the failure is passed to the main thread
                    // through this fragment's Handler, where handleMessage case 0 closes the
                    // dialog and shows the toast.
                    ownHandler.sendEmptyMessage(0);
                    timing = 0;
                    mTimer.cancel();
                } else {
                    timing++;
                }
            }
        }, 0, 1000);
    }

    @Override
    public void showProgressDialog() {
        AppUtils.runOnUIDelayed(() -> {
            if (mRefresh != null) {
                mRefresh.setRefreshing(false);
            }
        }, 650);
    }

    @Override
    public void hideProgressDialog() {
        // Stops the spinner after 300 ms and tells the agent there are no more invited visitors to
        // load.
        AppUtils.runOnUIDelayed(() -> {
            if (mRefresh != null) {
                mRefresh.setRefreshing(false);
            }
        }, 300);
        ToastUtils.makeText(GlobalApplication.getContext(), "没有更多已邀请访客~", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertData(InvitationListInsert vistorsEntity) {
        //如果有收到编辑点击的消息 转变状态
        if (flag) {
            vistorsEntity.getVistorsEntity().setFlag(true);
        }

        if (no_rl_have_invate.getVisibility() == View.VISIBLE) {
            gone(no_rl_have_invate);
        }

        mList.add(0, vistorsEntity.getVistorsEntity());
        HaveInvateAdapter.notifyItemInserted(0);
        HaveInvateAdapter.notifyItemRangeChanged(0, mList.size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(VisitorStatusChange vistorsEntity) {
        //更新界面
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getVisitorID().equals(vistorsEntity.getVistorsEntity().getVisitorID())) {
                vistorsEntity.getVistorsEntity().setShowMore(mList.get(i).isShowMore());
                mList.remove(i);
                break;
            }
        }
        //如果有收到编辑点击的消息 转变状态
        if (flag) {
            vistorsEntity.getVistorsEntity().setFlag(true);
        }
        mList.add(vistorsEntity.getVistorsEntity());
        Collections.sort(mList);
        HaveInvateAdapter.notifyDataSetChanged();
    }

    //删除联系人数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(VisitorLeave vistorsEntity) {
        //删除条目刷新界面
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getVisitorID().equals(vistorsEntity.getvistorsEntity())) {
                mList.remove(i);
                HaveInvateAdapter.notifyItemRemoved(i);
                HaveInvateAdapter.notifyItemRangeChanged(i, mList.size() - i);
            }
        }
        if (mList.size() == 0) {
            visible(no_rl_have_invate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(ResponeceIACL iacl) {
        //重新加载全部数据
        mList.clear();
        for (VistorsEntity vistorsEntity : GlobalApplication.getHaveAccData()) {
            //如果有收到编辑点击的消息 转变状态
            if (flag) {
                vistorsEntity.setFlag(true);
            }
            mList.add(vistorsEntity);
        }
        Collections.sort(mList);
        if (mList.size() != 0) {
            if (no_rl_have_invate.getVisibility() == View.VISIBLE) {
                gone(no_rl_have_invate);
            }
        } else {
            visible(no_rl_have_invate);
        }
        HaveInvateAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVanishProgressBarEvent(ACCDispatchHandler.VanishProgressBarEvent event) {
        //按键事件已经回复，取消计时
        if (event.packetID.equals(vothavePackageID)) {
            if (mTimer != null) {
                mTimer.cancel();
                timing = 0;
                mTimer = null;
            }
            if (loadingDialg.isShowing()) {
                LoadDialog.closeDialog(loadingDialg);
                if (type.equals("1")) {
                    ToastUtils.makeSuccessfulText(GlobalApplication.getContext(), "已发送邀请", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeSuccessfulText(GlobalApplication.getContext(), "已强制成功", Toast.LENGTH_SHORT).show();
                }
            }
            //编辑状态下发送成功后退出编辑
            if (isItemClick) {
                // A successful send in edit mode leaves edit mode here and posts Cancle(1) for
                // other subscribers to react to.
                choice.setVisibility(View.GONE);
                unLockContentHeight();
                editStatus = false;
                isItemClick = false;
                flag = false;
                HaveInvateAdapter.notifyDataSetChanged();
                //通知取消编辑状态
                EventBus.getDefault().post(new Cancle(1));
            }
        }
    }

    /**
     * Example: at density 3, with a measured height of 1600 px, dp2px(48) is 144, so the list
     * becomes 1456 px tall.
     */
    private void lockContentHeight() {
        //动态设置高度
        ViewGroup.LayoutParams layoutParams = mRefresh.getLayoutParams();
        layoutParams.height = height - dp2px(48);
    }

    private void unLockContentHeight() {
        //动态设置高度
        ViewGroup.LayoutParams layoutParams = mRefresh.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; for example, 48
     * × 2.75 = 132.0 gives 132.
     */
    private int dp2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void visitorInfo(VisitorInfo visitorInfo) {
        if (((String) SPUtils.get("VisitorsDetailsSwitch", "")).equals("y")) {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setShowMore(true);
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setShowMore(false);
            }
        }
        HaveInvateAdapter.notifyDataSetChanged();
    }
}
