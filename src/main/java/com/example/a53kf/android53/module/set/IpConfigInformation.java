/*
 * Shows one IP's detail screen: the IP and area in a card whose look follows the entry's state,
 * plus that IP's login records grouped under date headers. The entry arrives as the "bean"
 * parcelable extra. iniViews renders it and asks the presenter for login records, and the
 * presenter callbacks on IpConfigInformationView update the bean's state, the card and the list
 * rows. Buttons and row taps open a confirm dialog whose type code picks which presenter command
 * is sent. EventBus events delivered on the main thread can refresh rows, insert new records or
 * close the screen, and the subscription lasts from iniViews to onDestroy.
 */
package com.example.a53kf.android53.module.set;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.Presenter.set.IpConfigInformationPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.LoginRecordAdapter;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.bean.CmdBean.ResponseIABC;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIP;
import com.example.a53kf.android53.bean.CmdBean.ResponseIDIR;
import com.example.a53kf.android53.bean.eventbus.RemoveFromBlackCmd;
import com.example.a53kf.android53.bean.eventbus.receiveNotification;
import com.example.a53kf.android53.bean.setBean.LoginRecordData;
import com.example.a53kf.android53.bean.setBean.LoginRecordServices;
import com.example.a53kf.android53.bean.setBean.abnormalBean;
import com.example.a53kf.android53.bean.setBean.moveAllowedIP;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.util.TimeTool;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.view.set.IpConfigInformationView;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.ShadowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IpConfigInformation extends BaseActivity<IpConfigInformationView, IpConfigInformationPresenter> implements IpConfigInformationView {
    private RecyclerView login_record_rcy;
    private LoginRecordAdapter mAdapter;
    /**
     * Rows the adapter renders, passed to mAdapter by reference. Header rows (isHeader, header
     * text) are mixed with record rows (t), and every update edits this list in place and then
     * notifies the adapter.
     */
    private List<LoginRecordData> mList = new ArrayList<>();

    /**
     * The IP entry this screen shows, read from the intent. Its state string selects the card in
     * ViewSelect and is rewritten by the success callbacks and events.
     */
    private abnormalBean.ListBean bean;
    private Toolbar toolbar;
    private LinearLayout layout_to_allow, layout_to_black;
    private ShadowLayout shadow_layout_allow, shadow_layout_black;
    private TextView tv_ip_allow, tv_ip_area_allowd;
    private TextView tv_ip_black, tv_ip_area_black;
    private ImageView iv_ip_black;
    private RelativeLayout rl_ip_black;
    private Button btn;
    private Button btn_allowed_ip, btn_black_ip;
    /**
     * The black_view strip whose background color ViewSelect switches per state.
     */
    private View view;
    /**
     * Loading dialog created by showProgressDialog and closed by hideProgressDialog.
     * ShowCleanDataDialong also checks it.
     */
    private Dialog dialog;
    private Button btn_black_select;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ip_information;
    }

    @Override
    protected IpConfigInformationPresenter createPresenter() {
        return new IpConfigInformationPresenter();
    }

    @Override
    protected void iniViews() {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events only while this screen is alive.
        EventBus.getDefault().register(this);
        login_record_rcy = (RecyclerView) findViewById(R.id.login_record_rcy);
        // Read before anything else in this method uses bean, since the title and ViewSelect both
        // read its IP.
        bean = getIntent().getParcelableExtra("bean");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText(bean.getIp());
        initToolbar(toolbar, null, true);
        layout_to_allow = (LinearLayout) findViewById(R.id.layout_to_allow);
        layout_to_black = (LinearLayout) findViewById(R.id.layout_to_black);
        shadow_layout_allow = (ShadowLayout) findViewById(R.id.shadow_layout_allow);
        shadow_layout_black = (ShadowLayout) findViewById(R.id.shadow_layout_black);
        tv_ip_allow = (TextView) findViewById(R.id.tv_ip_allow);
        tv_ip_area_allowd = (TextView) findViewById(R.id.tv_ip_area_allowd);
        tv_ip_black = (TextView) findViewById(R.id.tv_ip_black);
        tv_ip_area_black = (TextView) findViewById(R.id.tv_ip_area_black);
        rl_ip_black = (RelativeLayout) findViewById(R.id.rl_ip_black);
        iv_ip_black = (ImageView) findViewById(R.id.iv_ip_black);
        view = findViewById(R.id.black_view);
        // btn and btn_black_select are looked up from the same id, so the text ViewSelect writes
        // through btn appears on the button whose click listener initLister sets.
        btn = (Button) findViewById(R.id.btn_black_select);
        btn_allowed_ip = (Button) findViewById(R.id.btn_allowed_ip);
        btn_black_ip = (Button) findViewById(R.id.btn_black_ip);
        btn_black_select = (Button) findViewById(R.id.btn_black_select);
        // Shows the card for the state passed in with the intent, until
        // getAbnormalIpListSuccessful applies the state returned with the login records.
        ViewSelect(bean.getState());
        getPresenter().getLoginRecord(bean.getIp());
    }

    @Override
    protected void initData() {
        // Global flag raised for this screen and lowered again in onDestroy.
        Configs.isIpInLoginRecord = true;
        // The adapter takes two item layouts and mList itself, so rows change by editing mList and
        // then calling a notify method.
        mAdapter = new LoginRecordAdapter(R.layout.ip_login_record_item, R.layout.ip_login_record_item_second, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        login_record_rcy.setLayoutManager(layoutManager);
        login_record_rcy.setAdapter(mAdapter);
    }

    @Override
    protected void initLister() {
        // A tap on a blacklisted account opens the centered dialog with type "3" (remove that
        // account from the blacklist). Any other account opens the bottom dialog with type "5"
        // (blacklist the account). Both pass the row's getId6d value.
        mAdapter.setItemClickBack(new LoginRecordAdapter.itemClickIsBlack() {
            @Override
            public void ClickItem(LoginRecordServices.ListBean bean) {
                if (bean.isIsBlack()) {//黑名单
                    showTypeDoesTitleDialog(false, "3", bean.getId6d(),false);
                } else {
                    showTypeDoesTitleDialog(true, "5", bean.getId6d(),true);
                }
            }
        });

        btn_black_ip.setOnClickListener(view -> showTypeDoesTitleDialog(false, "1", "",false));
        btn_allowed_ip.setOnClickListener(view -> showTypeDoesTitleDialog(false, "2", "", false));
        // The same button acts on bean's current state: "4" offers removing the IP from the
        // blacklist, and every other state offers blacklisting it.
        btn_black_select.setOnClickListener(view -> {
            if (bean.getState().equals("4")) {
                showTypeDoesTitleDialog(true, "4", "", false);
            } else {
                showTypeDoesTitleDialog(false, "1", "",false);
            }
        });
    }


    @Override
    public void getAbnormalIpListSuccessful(LoginRecordServices data) {
        // An empty list returns before anything changes, so the state, the card and the rows
        // already shown stay as they were.
        if (data.getList().size() == 0) return;
        // Applies the server state to bean and the card first, so later button taps read the new
        // state.
        bean.setState(data.getState());//当前列表单挑数据信息改变
        ViewSelect(data.getState());
        //处理登录数据
        ArrayList<LoginRecordData> list = new ArrayList<>();
        String time = "";
        // The LinkedHashMap keeps date keys in first-seen order and groups all records with the
        // same date key, even when they are not adjacent. For example, keys A, A, B, A give A:[r1,
        // r2, r4] and then B:[r3].
        LinkedHashMap<String, List<LoginRecordServices.ListBean>> map = new LinkedHashMap<>();
        for (int x = 0; x < data.getList().size(); x++) {
            String key = TimeTool.getdataTime(data.getList().get(x).getLoginTime());
            // time always ends up equal to key, so each record goes into the list for its own date
            // key.
            if (!key.equals(time)) {//对比传过来的时间和之前的不同就改变之前的时间然后继续那当前的数据
                time = key;
            }
            List<LoginRecordServices.ListBean> listBeans = map.get(time);
            if (listBeans == null) listBeans = new ArrayList<>();
            listBeans.add(data.getList().get(x));
            map.put(time, listBeans);
        }
        // Flattens the groups: each key becomes one header row followed by its records, so the
        // example gives header A, r1, r2, r4, header B, r3.
        Iterator<Map.Entry<String, List<LoginRecordServices.ListBean>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<LoginRecordServices.ListBean>> entry = iterator.next();
            String key = entry.getKey();
            list.add(new LoginRecordData(true, key));
            List<LoginRecordServices.ListBean> li = entry.getValue();
            for (LoginRecordServices.ListBean ITEM : li) {
                ITEM.setType(data.getType());//数据列表也增加类型，以便本页面显示当前上状态显示
                // Every record row is stamped with the response-wide type and state, not a
                // per-record value.
                ITEM.setState(data.getState());
                list.add(new LoginRecordData(ITEM));
            }
        }
        // Replaces the contents of mList rather than the list object, because the adapter holds
        // that same reference; notifyDataSetChanged then redraws every row.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();


    }

    @Override
    public void getAbnormalIpListfail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "登录记录获取失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void RachelIpSuccessful() {
        ToastUtils.makeText(GlobalApplication.getContext(), "拉黑IP成功", Toast.LENGTH_SHORT).show();
        // After the IP is blacklisted the state becomes "4", which switches the card to the
        // blacklisted look and the shared button to the remove option.
        bean.setState("4");
        ViewSelect(bean.getState());
    }

    @Override
    public void RachelIpfail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "拉黑IP失败,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void allowedSuccessful(moveAllowedIP moveAllowedIP1) {
        ToastUtils.makeText(GlobalApplication.getContext(), "授权IP成功", Toast.LENGTH_SHORT).show();
        // Copies the authorization details returned by the server into bean before the screen
        // closes.
        bean.setInvalidTime(moveAllowedIP1.getInvalidTime());
        bean.setAuthorizer(moveAllowedIP1.getAuthorizer());
        bean.setState("3");
        finish();

    }

    @Override
    public void allowedFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "授权IP失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void RacheAccountSuccessful(String account) {
        // Every record row whose getId6d matches the account is marked black with state "4", so
        // the same account listed under several date groups changes everywhere. Header rows are
        // skipped before t is read.
        for (int x = 0; x < mList.size(); x++) {
            if (mList.get(x).isHeader) continue;
            if (mList.get(x).t.getId6d().equals(account)) {
                mList.get(x).t.setIsBlack(true);
                mList.get(x).t.setState("4");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void RachedAccountFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "拉黑账号失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OutAccountBlackSuccessful(String account) {
        // Counterpart of RacheAccountSuccessful: matching rows lose the black flag, and their
        // state field is left as it was.
        for (int x = 0; x < mList.size(); x++) {
            if (mList.get(x).isHeader) continue;
            if (mList.get(x).t.getId6d().equals(account)) {//如果唯一账号相同也改变对应黑名单状态
                mList.get(x).t.setIsBlack(false);

            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void OutAccountBlackFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "移出失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void MoveOutBlackListSuccessful(moveAllowedIP moveAllowedIP, String ip) {
        ToastUtils.makeText(GlobalApplication.getContext(), "移出黑名单成功", Toast.LENGTH_SHORT).show();
        // Sets state "2" and posts the IP in a RemoveFromBlackCmd event for other EventBus
        // subscribers, then closes the screen.
        bean.setState("2");
        EventBus.getDefault().post(new RemoveFromBlackCmd(ip));    //移除黑名单广播
        finish();
    }

    @Override
    public void MoveOutBlackListFail() {
        ToastUtils.makeText(GlobalApplication.getContext(), "移出黑名单失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onDestroy() {
        // Lowers the flag raised in initData and dismisses any open clean-data prompt and loading
        // dialog. It then unregisters from EventBus before the base class tears down.
        Configs.isIpInLoginRecord = false;
        if (cleanDialog != null && cleanDialog.isShowing()) cleanDialog.dismiss();
        cleanDialog = null;
        hideProgressDialog();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Each call builds a new loading dialog and keeps it in dialog for hideProgressDialog.
        dialog = LoadDialog.createLoadingDialog(IpConfigInformation.this, "请稍后");
    }

    @Override
    public void hideProgressDialog() {
        // Closing is skipped when no loading dialog exists or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            LoadDialog.closeDialog(dialog);
        }
    }

    //IP验证类型更改，记录已清除
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCleanIpIDIRcmd(ResponseIDIR responseIDIR) {
        // Only an isDelIp value that is non-empty and exactly "Y" opens the prompt; any other
        // value is ignored.
        if (AppUtils.isEmpty(responseIDIR.getIsDelIp()) == false && responseIDIR.getIsDelIp().equals("Y")) {
            ShowCleanDataDialong(true);
        }
    }

    /**
     * The prompt built by ShowCleanDataDialong, kept in a field so onDestroy can dismiss it.
     */
    private Dialog cleanDialog;

    /**
     * Shows a blocking prompt that closes the screen on confirm. When istitle is true it explains
     * that the IP check type changed and the records were cleared; when false it says another user
     * removed the IP from the blacklist.
     */
    private void ShowCleanDataDialong(boolean istitle) {
        // When the loading dialog field is showing, this call dismisses it and clears the field
        // instead of building the prompt.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        } else {
            View view;
            if (istitle) {
                view = getLayoutInflater().inflate(R.layout.permisson_dialog, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.empty_error, null);
            }
            cleanDialog = new Dialog(IpConfigInformation.this, R.style.transparentFrameWindowStyle);
            cleanDialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
            Window window = cleanDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The window is anchored bottom-left with x 100 and y 700 offsets, full width and
            // content height. The edited attributes are passed back through
            // onWindowAttributesChanged before show.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            wl.x = 100;
            wl.y = 700;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (istitle) {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
                Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
                dialog_title.setText("IP验证类型更改");
                dialog_content.setText("IP验证类型已经更改,原IP记录和登录记录已清除");
                dialog_btn_confirm.setOnClickListener(view1 -> {
                    cleanDialog.dismiss();
                    finish();
                });
            } else {
                TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
                dialog_title.setText("该IP已被他人移出黑名单");
                Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
                dialog_btn_confirm.setOnClickListener(view1 -> {
                    cleanDialog.dismiss();
                    finish();
                });
            }
            // Touching outside doesn't dismiss this prompt, so the only way out is the confirm
            // button, which also finishes the activity.
            cleanDialog.setCanceledOnTouchOutside(false);
            cleanDialog.onWindowAttributesChanged(wl);
            cleanDialog.show();
        }
    }

    //IP和客服操作的确认对话框
    public void showTypeDoesTitleDialog(boolean isDoes, String type, String account,boolean isblack) {
        // isDoes picks the layout: true gives the bottom-anchored quit_login dialog used for types
        // "4" and "5", and false gives the centered layout_one_read dialog for types "1", "2" and
        // "3". A type that branch doesn't handle keeps the layout's default text, and its confirm
        // button only dismisses.
        if (isDoes) {
            View view = getLayoutInflater().inflate(R.layout.quit_login, null);
            final Dialog dialog = new Dialog(IpConfigInformation.this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            wl.x = 100;
            wl.y = 700;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            Button dialog_btn_clean = (Button) view.findViewById(R.id.dialog_btn_clean);
            dialog_btn_clean.setTextColor(Color.parseColor("#EE461C")); //设置颜色
            TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
            switch (type) {
                case "4":
                    dialog_title.setText("移出黑名单");
                    dialog_content.setText("将该IP移出黑名单将清空该IP记录，确定移出吗？");
                    dialog_btn_clean.setText("移出");
                    break;
                case "5":
                    dialog_title.setText("拉黑客服");
                    dialog_content.setText("拉黑后将立即下线该账号PC端，其修改密码后可重新登录");
                    dialog_btn_clean.setText("拉黑");
                    break;
            }
            dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
            dialog_btn_clean.setOnClickListener(view1 -> {
                // Confirm sends sendAPIPCmd("1") with bean's IP for type "4", and
                // sendACOTCmd("account") with the row's account for type "5". The dialog closes
                // right after sending, before any result arrives.
                switch (type) {
                    case "4"://移出黑名单
                        getPresenter().sendAPIPCmd("1", bean.getIp());
                        break;
                    case "5"://拉黑客服
                        getPresenter().sendACOTCmd("account", account);
                        break;
                }
                dialog.dismiss();
            });
            // Unlike the clean-data prompt, these confirm dialogs close on an outside touch
            // without sending anything.
            dialog.setCanceledOnTouchOutside(true);
            dialog.onWindowAttributesChanged(wl);
            dialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.layout_one_read, null);
            final Dialog dialog = new Dialog(IpConfigInformation.this, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view, new ViewGroup.LayoutParams(-1, -2));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
            TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
            Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
            dialog_btn_confirm.setTextColor(Color.parseColor("#EE461C")); //设置颜色
            switch (type) {
                case "1":
                    dialog_content.setText("确定拉黑该IP吗?");
                    dialog_btn_confirm.setText("拉黑");
                    break;
                case "2":
                    dialog_content.setText("确定授权该IP登录吗?");
                    dialog_btn_confirm.setText("授权");
                    break;
                case "3":
                    dialog_content.setText("确定将该客服移出黑名单吗?");
                    dialog_btn_confirm.setText("移出");
                    break;
            }

            dialog_btn_cancel.setOnClickListener(view1 -> dialog.dismiss());
            dialog_btn_confirm.setOnClickListener(view1 -> {
                // Type "1" sends sendACOTCmd("IP") for this IP, "2" sends sendAPIPCmd("3") to
                // authorize this IP, and "3" sends sendAPIPCmd("2") with the account. Results come
                // back through the view callbacks above.
                switch (type) {
                    case "1"://拉黑IP
                        getPresenter().sendACOTCmd("IP", bean.getIp());
                        break;
                    case "2"://授权IP
                        getPresenter().sendAPIPCmd("3", bean.getIp());
                        break;
                    case "3"://客服移出黑名单
                        getPresenter().sendAPIPCmd("2", account);
                        break;
                }
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.onWindowAttributesChanged(wl);
            dialog.show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIDIPcmd(ResponseIDIP ResponseIDIP) {//IP被他人移出黑名单
        // Any ResponseIDIP event opens the removed-by-someone-else prompt; the event's contents
        // are not checked against this IP.
        ShowCleanDataDialong(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveIDIPcmd(ResponseIABC responseIABC) { //拉黑客服反馈
        // Marks matching rows black when getIsBlackList is "Y" and clears the flag otherwise. The
        // adapter is refreshed only when at least one row matched.
        boolean isChange = false;
        for (int x = 0; x < mList.size(); x++) {
            if (mList.get(x).isHeader) continue;
            if (mList.get(x).t.getId6d().equals(responseIABC.getId6d())) {
                isChange = true;
                if (responseIABC.getIsBlackList().equals("Y")) {
                    mList.get(x).t.setBlack(true);
                } else {
                    mList.get(x).t.setBlack(false);
                }
            }
        }
        if (isChange) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChangeDataAndInsertData(receiveNotification responseINIP) {
        // Events for other IPs are ignored.
        if (bean.getIp().equals(responseINIP.getResponseINIP().getIp())) {
            if (responseINIP.getResponseINIP().getState().equals("3")) {
                // finish() only schedules closing, so the record insertion below still runs for
                // this event.
                finish();//授权
            } else {
                bean.setState(responseINIP.getResponseINIP().getState());
                ViewSelect(bean.getState());
            }

            //添加ip数据
            if (responseINIP.getResponseINIP().getIsAccount().equals("1")) {//添加账号
                String key = TimeTool.getdataTime(responseINIP.getResponseINIP().getLoginTime());
                boolean isAdd = false;
                // Looks for the header whose text equals the event's date key and inserts the new
                // record directly under it, so the newest record is first in its group.
                // notifyItemRangeChanged then rebinds the rows from that point on.
                for (int x = 0; x < mList.size(); x++) {
                    if (mList.get(x).isHeader) {//找到当前时间属于哪个分类下，插入进去
                        if (key.equals(mList.get(x).header)) {
                            LoginRecordServices.ListBean listBean = new LoginRecordServices.ListBean();
                            listBean.setBlack(responseINIP.getResponseINIP().isIsBlack());
                            listBean.setNickname(responseINIP.getResponseINIP().getNickname());
                            listBean.setState(responseINIP.getResponseINIP().getState());
                            listBean.setAccount(responseINIP.getResponseINIP().getAccount());
                            listBean.setId6d(responseINIP.getResponseINIP().getId6d());
                            listBean.setType(responseINIP.getResponseINIP().getType());
                            listBean.setLoginTime(responseINIP.getResponseINIP().getLoginTime());
                            listBean.setHeadUrl(responseINIP.getResponseINIP().getHeadUrl());//头像地址
                            isAdd = true;
                            mList.add(x + 1, new LoginRecordData(listBean));
                            mAdapter.notifyItemInserted(x + 1);
                            mAdapter.notifyItemRangeChanged(x + 1, mList.size());
                            break;
                        }
                    }
                }
                // When no header matches, a new header and the record are appended at the end. For
                // example, with 5 rows before, mList grows to 7 and rows 5 and 6 are reported as
                // inserted.
                if (!isAdd) {
                    ArrayList<LoginRecordData> list = new ArrayList<>();
                    list.add(new LoginRecordData(true, key));
                    LoginRecordServices.ListBean listBean = new LoginRecordServices.ListBean();
                    listBean.setBlack(responseINIP.getResponseINIP().isIsBlack());
                    listBean.setNickname(responseINIP.getResponseINIP().getNickname());
                    listBean.setState(responseINIP.getResponseINIP().getState());
                    listBean.setAccount(responseINIP.getResponseINIP().getAccount());
                    listBean.setId6d(responseINIP.getResponseINIP().getId6d());
                    listBean.setType(responseINIP.getResponseINIP().getType());
                    listBean.setLoginTime(responseINIP.getResponseINIP().getLoginTime());
                    listBean.setHeadUrl(responseINIP.getResponseINIP().getHeadUrl());//头像地址
                    list.add(new LoginRecordData(listBean));
                    mList.addAll(list);
                    mAdapter.notifyItemRangeInserted(mList.size() - list.size(), list.size());
                }
            }
        }

    }

    /**
     * Shows one card per state. "1" and "4" use the blacklist card: "1" is in red with the
     * blacklist text on the button, and "4" is in dark tones with the remove text. "2" shows the
     * allow card, and any other value leaves the views unchanged. It reads bean's IP and area, so
     * bean must be set first.
     */
    public void ViewSelect(String type) {
        switch (type) {
            case "1":
                layout_to_allow.setVisibility(View.GONE);
                layout_to_black.setVisibility(View.VISIBLE);
                shadow_layout_black.setShadowColor(Color.parseColor("#33F04134"));
                rl_ip_black.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_ip_allowed_backgroud));
                iv_ip_black.setImageResource(R.mipmap.ip);
                view.setBackgroundColor(Color.parseColor("#F04134"));
                btn.setText("拉黑该IP");
                tv_ip_black.setText(bean.getIp());
                tv_ip_area_black.setText(bean.getArea());
                break;
            case "4":
                layout_to_allow.setVisibility(View.GONE);
                layout_to_black.setVisibility(View.VISIBLE);
                shadow_layout_black.setShadowColor(Color.parseColor("#334A4A4A"));
                rl_ip_black.setBackgroundDrawable(getResources().getDrawable(R.drawable.drawable_ip_blcak_backgroud));
                iv_ip_black.setImageResource(R.mipmap.black_ip_img);
                view.setBackgroundColor(Color.parseColor("#000000"));
                tv_ip_black.setText(bean.getIp());
                tv_ip_area_black.setText(bean.getArea());
                btn.setText("将该IP移出黑名单");
                break;

            case "2":
                layout_to_allow.setVisibility(View.VISIBLE);
                layout_to_black.setVisibility(View.GONE);
                shadow_layout_allow.setShadowColor(Color.parseColor("#33F04134"));
                tv_ip_allow.setText(bean.getIp());
                tv_ip_area_allowd.setText(bean.getArea());
                break;
        }
    }
}
