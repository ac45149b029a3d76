/*
 * Lists monitored IP records page by page and keeps them current from pushed events. The presenter
 * fetches pages and answers through pullMessageSuccessful, pullMessageFail, pullNoMessage or
 * noPermission. Pushed EventBus messages update, insert or remove rows in mList directly and
 * notify the adapter by position. The subscription opened in iniViews is closed in onDestroy, and
 * Configs.isIpInDetailsPage is set true in initData and false again in onDestroy.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.aboutErrIpconfigPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.abnormalAdapter;
import com.example.a53kf.android53.base.BaseRefreshActivity;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIP;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIR;
import com.example.a53kf.android53.bean.eventbus.LoginBanneridShow;
import com.example.a53kf.android53.bean.eventbus.RemoveFromBlackCmd;
import com.example.a53kf.android53.bean.eventbus.cleanNotification;
import com.example.a53kf.android53.bean.eventbus.receiveNotification;
import com.example.a53kf.android53.bean.setBean.abnormalBean;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.aboutErrIpconfigView;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class aboutErrIpconfig extends BaseRefreshActivity<aboutErrIpconfigView, aboutErrIpconfigPresenter, abnormalBean.ListBean> implements aboutErrIpconfigView {
    private boolean isFresh = true;//true-第一次进入或者有刷新   false-没有了
    /**
     * Page number sent with the next list request; it starts at 1 and grows only when a response
     * reports more data.
     */
    private int pageNum = 1;
    private Toolbar toolbar;
    private RelativeLayout no_rl_errIP;
    private abnormalAdapter adapter;
    /**
     * Kept so a second call to ShowCleanDataDialong can dismiss it, and so onDestroy can dismiss
     * it.
     */
    private Dialog cleanDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.about_error_ip;
    }

    @Override
    protected aboutErrIpconfigPresenter createPresenter() {
        return new aboutErrIpconfigPresenter();
    }

    @Override
    protected void iniViews() {
        // Registered before any data load so pushed events reach the subscriber methods below;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("IP监控");
        initToolbar(toolbar, null, true);
        no_rl_errIP = (RelativeLayout) findViewById(R.id.no_rl_errIP);

    }

    @Override
    protected void initData() {
        //关闭通知
        EventBus.getDefault().post(new cleanNotification());
        //是否在IP异常详情页面
        Configs.isIpInDetailsPage = true;
        // The cleanNotification post and the page flag come before super.initData, so both are in
        // place before the base class's initData runs.
        super.initData();
    }

    @Override
    protected void initRecyclerView() {
        // The adapter is built over mList; the handlers below change mList and then notify the
        // adapter by position.
        adapter = new abnormalAdapter(R.layout.item_ip_abnormal, mList);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void initLister() {
    /* 实现adapter的点击事件 */
        adapter.setNormalIpClick(bean -> {
            // The clicked bean travels as the "bean" extra, so ListBean has to be a type an Intent
            // can carry.
            Intent intent = new Intent(aboutErrIpconfig.this, IpConfigInformation.class);
            intent.putExtra("bean", bean);
            startActivity(intent);
        });
    }

    @Override
    protected void loadData() {
        // A false isFresh means the last response reported no more data, so no request is sent and
        // a toast says there is nothing more.
        if (isFresh) {
            getPresenter().getAbnormalIplIist(pageNum);
        } else {
            showProgressDialog();
            ToastUtils.makeText(GlobalApplication.getContext(), "没有更多得数据咯", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 拉取信息成功
     *
     * @param bean bean对象
     */
    @Override
    public void pullMessageSuccessful(abnormalBean bean) {
        // Trace: on the first call pageNum is 1. A "Y" reply sets isFresh and raises pageNum to 2,
        // so the rows go through the prepend branch below. Any other reply keeps pageNum at 1 and
        // replaces mList whole. Any value other than "Y" stops further paging.
        if (bean.getIsHasNew().equals("Y")) {
            isFresh = true;//没有了 false  ； 有了 true
            pageNum++;
        } else {
            isFresh = false;  //置为false，表示已经没有数据了
        }
        if (pageNum == 1) {
            mList.clear();
            mList.addAll(bean.getList());
            adapter.notifyDataSetChanged();
        } else {
            // Later pages are inserted at the top of the list rather than appended, and only that
            // inserted range is notified.
            mList.addAll(0, bean.getList());
            adapter.notifyItemRangeInserted(0, bean.getList().size());
        }
    }


    /**
     * 获取数据失败
     */
    @Override
    public void pullMessageFail() {
        ToastUtils.makeText(this, "数据获取失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }


    /**
     * 获取没有数据
     */
    @Override
    public void pullNoMessage() {
        // Shows the empty-state layout; the list itself is not cleared here.
        visible(no_rl_errIP);
    }

    /**
     * 没有权限
     */
    @Override
    public void noPermission() {
        ToastUtils.makeText(this, "抱歉,您没有查看IP监控的权限,请联系管理员", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void hideProgressDialog() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginShowBanner(LoginBanneridShow state) {
        // Re-requests the page at the current pageNum whenever a LoginBanneridShow event arrives,
        // whatever isFresh says.
        getPresenter().getAbnormalIplIist(pageNum);
    }

    /**
     * @param responseINIP 主动推送的eventBus
     *                     修改数据，加入list数据首位并局部刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeDataAndInsertData(receiveNotification responseINIP) {
        // isAccount "0" updates the row that already has this IP, "1" adds a row for an IP not yet
        // listed, and other values are ignored.
        if (responseINIP.getResponseINIP().getIsAccount().equals("0")) {
            boolean isChange = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIp().equals(responseINIP.getResponseINIP().getIp())) {
                    isChange = true;
                    mList.get(i).setState(responseINIP.getResponseINIP().getState());
                    mList.get(i).setTime(responseINIP.getResponseINIP().getTime());
                    // Authorizer and invalid time are copied only for state "3"; for other states
                    // the row keeps its previous values.
                    if (responseINIP.getResponseINIP().getState().equals("3")) {
                        mList.get(i).setAuthorizer(responseINIP.getResponseINIP().getAuthorizer());
                        mList.get(i).setInvalidTime(responseINIP.getResponseINIP().getInvalidTime());
                    }
                    break;
                }
            }
            if (isChange) {
                // Sorting uses ListBean's own natural order, which can move any row, so the whole
                // list is redrawn rather than one position.
                Collections.sort(mList);
                adapter.notifyDataSetChanged();
            }
        } else if (responseINIP.getResponseINIP().getIsAccount().equals("1")) {
            boolean isAdd = false;
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getIp().equals(responseINIP.getResponseINIP().getIp())) {
                    isAdd = true;
                    break;
                }
            }
            // An IP already in the list is not added twice. The new row goes to index 0, and the
            // empty-state layout is hidden first.
            if (!isAdd) {
                if (no_rl_errIP.getVisibility() == View.VISIBLE) {
                    gone(no_rl_errIP);
                }
                abnormalBean.ListBean listBean = new abnormalBean.ListBean();
                listBean.setIp(responseINIP.getResponseINIP().getIp());
                listBean.setArea(responseINIP.getResponseINIP().getArea());
                listBean.setState(responseINIP.getResponseINIP().getState());
                listBean.setTime(responseINIP.getResponseINIP().getTime());
                if (responseINIP.getResponseINIP().getState().equals("3")) {
                    listBean.setAuthorizer(responseINIP.getResponseINIP().getAuthorizer());
                    listBean.setInvalidTime(responseINIP.getResponseINIP().getInvalidTime());
                }
                mList.add(0, listBean);
                adapter.notifyItemInserted(0);
                // Every row after the insert has shifted by one, so the full range is marked
                // changed as well.
                adapter.notifyItemRangeChanged(0, mList.size());
            }
        }
    }

    /**
     * 接收内存里面拉黑白的命令
     *
     * @param removeFromBlackCmd
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRemoveFromBlacklist(RemoveFromBlackCmd removeFromBlackCmd) {
        // Each row whose IP matches is removed, and the rows after it are marked changed because
        // their positions moved down by one.
        for (int i = 0; i < mList.size(); i++) {
            if (removeFromBlackCmd.getIp().equals(mList.get(i).getIp())) {
                mList.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, mList.size() - i);
            }
        }
        // When the last row is gone, the empty-state layout is switched to visible only if it is
        // currently GONE.
        if (mList.size() == 0 && no_rl_errIP.getVisibility() == View.GONE) {
            visible(no_rl_errIP);
        }
    }

    /**
     * 此方法用来接受删除IP指令
     *
     * @param responseIDIP
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIDIPcmd(ResponseIDIP responseIDIP) {
        // Same removal as for the blacklist event, this time driven by the IP in a delete command.
        for (int i = 0; i < mList.size(); i++) {
            if (responseIDIP.getIp().equals(mList.get(i).getIp())) {
                mList.remove(i);
                adapter.notifyItemRemoved(i);
                adapter.notifyItemRangeChanged(i, mList.size() - i);
            }
        }
        if (mList.size() == 0 && no_rl_errIP.getVisibility() == View.GONE) {
            visible(no_rl_errIP);
        }
    }

    /**
     * 接收删除所有IP的主动推送
     * 1.如果有已删除并且当前list集合大小不为0，修改UI
     * 2.如果 IP记录和list集合全部删除完毕 设置IP无数据
     *
     * @param responseIDIR
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCleanIpIDIRcmd(ResponseIDIR responseIDIR) {
        // Rows are cleared only when isDelIp is "Y" and there is something to clear. The
        // explanatory dialog is skipped while Configs.isIpInLoginRecord is true.
        if (!AppUtils.isEmpty(responseIDIR.getIsDelIp()) && responseIDIR.getIsDelIp().equals("Y") && mList.size() != 0) {
            mList.clear();
            adapter.notifyDataSetChanged();
            if (!Configs.isIpInLoginRecord) ShowCleanDataDialong();
        }
        // Runs even when nothing was cleared, so an empty list always ends with the empty-state
        // layout shown.
        if (mList.size() == 0) {
            visible(no_rl_errIP);
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the flag, dismissing the dialog and unregistering here stop pushed events and
        // the open dialog from reaching a destroyed activity.
        Configs.isIpInDetailsPage = false;
        if (cleanDialog != null) {
            cleanDialog.dismiss();
            cleanDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void ShowCleanDataDialong() {
        // Works as a toggle: a call while the dialog is showing only dismisses it; otherwise a new
        // dialog is built and shown.
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
            cleanDialog = null;
        } else {
            View view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
            cleanDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            cleanDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = cleanDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The window sits at the bottom-left with x and y offsets of 100 and 700 pixels and
            // spans the full width. These attributes take effect through onWindowAttributesChanged
            // below.
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            wl.x = 100;
            wl.y = 700;

            // 宽度铺满屏幕
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
            Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
            dialog_title.setText("IP验证类型更改");
            dialog_content.setText("IP验证类型已经更改,原IP记录和登录记录已清除");
            dialog_btn_confirm.setOnClickListener(view1 -> cleanDialog.dismiss());
            // Touches outside the dialog do not close it; the confirm button dismisses it.
            cleanDialog.setCanceledOnTouchOutside(false);
            cleanDialog.onWindowAttributesChanged(wl);
            cleanDialog.show();
        }
    }
}
