/*
 * Shows the staff that a visitor's conversation can be transferred to, and sends the transfer.
 * Loading asks the IM server for the list and starts a timeout. The EventBus reply fills a
 * department/staff list. Tapping a staff row asks for confirmation, then sends an ISWH command
 * with that staff's id6d and the visitor ID, and starts the timeout again. An ISWO reply ends the
 * wait and either records a closing chat message and finishes, or shows why the transfer failed.
 * Both requests share one Timer and counter, so starting either wait cancels the other.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.transmitAdapter;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.base.BaseRefreshActivity;
import com.example.a53kf.android53.bean.CmdBean.ImIULN;
import com.example.a53kf.android53.bean.CmdBean.ResponseISWO;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ItemDepartment;
import com.example.a53kf.android53.bean.chatBean.ItemStaff;
import com.example.a53kf.android53.bean.chatBean.TranBean;
import com.example.a53kf.android53.im_services.IDUtil;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.IMMessage;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.widget.LoadDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class transmitAcitivity extends BaseRefreshActivity {
    private transmitAdapter transmitAdapter;
    private Toolbar toolbar;
    /**
     * The list the adapter was built with; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same object.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();
    /**
     * Scratch list: departments are built here, then copied into list in one addAll.
     */
    private ArrayList<MultiItemEntity> mlist = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    //转接获取超时
    private Timer timer;
    /**
     * Ticks counted by the running TimerTask. It is written from the Timer thread and reset from
     * the main thread.
     */
    private int time;
    private RelativeLayout no_people;
    private Dialog loadDialog;
    /**
     * Taken from the "visitor_id" intent extra and sent as visitorID in the transfer command.
     */
    private String visitorID;

    /**
     * Receives timeout posts from the Timer thread. What 0 means the list request timed out; any
     * other value means the transfer request timed out. A timed-out list is emptied and redrawn.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showProgressDialog();
                list.clear();
                mlist.clear();
                transmitAdapter.notifyDataSetChanged();
                ToastUtils.makeText(transmitAcitivity.this, "获取转接列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                // The transfer wait is over, so the transfer flag set on confirm is cleared here.
                Configs.isPhoneTran = false;
                if (loadDialog.isShowing()) LoadDialog.closeDialog(loadDialog);
                ToastUtils.makeText(transmitAcitivity.this, "转接失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so this subscriber is already listening during
        // whatever setup the base class runs. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tranmit_layout;
    }

    @Override
    protected BasePresneter createPresenter() {
        // No presenter; every server exchange goes straight through IMClient and EventBus.
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText("客服列表");
        initToolbar(toolbar, null, true);
        no_people = (RelativeLayout) findViewById(R.id.no_people);
        // May be null if the caller gave no extra. It is only passed on in the JSON.
        visitorID = getIntent().getStringExtra("visitor_id");
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds list itself, so later updates must mutate list and call
        // notifyDataSetChanged.
        transmitAdapter = new transmitAdapter(this, list);
        mRecycler.setAdapter(transmitAdapter);

    }

    @Override
    protected void loadData() {
        super.loadData();
        IMMessage imMessage = MessageManager.buildTransMessage();
        IMClient.writeAndFlush(imMessage);
        // Type "1" makes a timeout post what 0, the list-failure branch.
        startTimer("1");
    }

    @Override
    protected void initLister() {
        transmitAdapter.setOnClickTran(new transmitAdapter.onClickTran() {
            @Override
            public void click(MultiItemEntity itemEntity) {
                // Throws ClassCastException if the callback ever delivers an entity that is not an
                // ItemStaff.
                ItemStaff itemStaff = (ItemStaff) itemEntity;
                //dialog
                View view = getLayoutInflater().inflate(R.layout.transfer_dialog, null);
                final Dialog tranDialog = new Dialog(transmitAcitivity.this, R.style.transparentFrameWindowStyle);
                tranDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Window window = tranDialog.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                // With LEFT|BOTTOM gravity, x and y are offsets from the left and bottom edges of
                // the window.
                wl.x = 100;
                wl.y = 700;
                // 以下这两句是为了保证按钮可以水平满屏
                wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                Button dialog_btn_confirm = (Button) view.findViewById(R.id.dialog_btn_confirm);
                Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
                TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);

                dialog_content.setText("确定把对话转接给 " + itemStaff.getName() + " 吗?");
                dialog_btn_confirm.setOnClickListener(view1 -> {
                    // Cleared again by a list reply or by the transfer timeout.
                    Configs.isPhoneTran = true;
                    tranDialog.dismiss();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cmd", "ISWH");
                    // Configs.id6d and companyID are parsed with Integer.valueOf, which throws
                    // NumberFormatException if either is not numeric.
                    jsonObject.addProperty("id6d", Integer.valueOf(Configs.id6d));
                    jsonObject.addProperty("companyID", Integer.valueOf(Configs.companyID));
                    jsonObject.addProperty("toId6d", itemStaff.getId6d());
                    jsonObject.addProperty("visitorID", visitorID);
                    // Operation "0" is sent as a string, while the id fields are numbers.
                    jsonObject.addProperty("operation", "0");
                    String jsonString = jsonObject.toString();
                    IMClient.writeAndFlush(MessageManager.buildMessage(jsonString));
                    // Type "2" makes a timeout post what 1, the transfer-failure branch. It also
                    // cancels any list timeout still running.
                    startTimer("2");
                    loadDialog = LoadDialog.createLoadingDialog(transmitAcitivity.this,"转接中");
                });
                dialog_btn_cancel.setOnClickListener(view1 -> tranDialog.dismiss());
                tranDialog.setCanceledOnTouchOutside(false);
                // Pushes the edited gravity, offsets and size to the window before it is shown.
                tranDialog.onWindowAttributesChanged(wl);
                tranDialog.show();
            }
        });
    }



    @Override
    public void hideProgressDialog() {
    }

    /**
     * Restarts the shared timeout. It ticks every 1000 ms from 0 ms, and `time` counts 0,1,2
     * before reaching 3, so the timeout posts about 3 s after the start. `time` is reset here on
     * each start, on expiry and in the two receive handlers.
     */
    private void startTimer(String type) {
        // Only one timeout runs at a time; a new request drops the previous countdown.
        if (timer != null) {
            timer.cancel();
        }
        time = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time == 3) {
                    // Both call sites pass literals ("1" from loadData, "2" from confirm), and
                    // this reference comparison picks the list branch for the first.
                    if (type == "1") {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                    time = 0;
                    // Cancelling from inside run stops further ticks, so each timeout posts at
                    // most once.
                    timer.cancel();
                } else {
                    time++;
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so it cannot post to a destroyed activity.
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveISWH(TranBean tranBean) {
        // Calls showProgressDialog on the reply, as the list-timeout path also does.
        showProgressDialog();
        Configs.isPhoneTran = false;
        // Resetting time and cancelling stop the list timeout from firing after data arrived.
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        // With no groups, the empty view is shown but any rows from an earlier reply stay in list.
        if (tranBean.getGroupDatas() == null || tranBean.getGroupDatas().size() == 0) {
            no_people.setVisibility(View.VISIBLE);
        } else {
            list.clear();
            mlist.clear();
            for (int i = 0; i < tranBean.getGroupDatas().size(); i++) {
                TranBean.GroupDatasBean groupDatasBeae = tranBean.getGroupDatas().get(i);
                ItemDepartment itemDepartment = new ItemDepartment(groupDatasBeae.getGroupName());
                // A department with zero workers is still added, as a header with no staff rows.
                for (int j = 0; j < groupDatasBeae.getWorkerDatas().size(); j++) {
                    TranBean.GroupDatasBean.WorkerDatasBean workerDatasBean = groupDatasBeae.getWorkerDatas().get(j);
                    // Each staff row gets the worker's head URL, name, talk count, wait count,
                    // worker ID and id6d, plus the unit text "人".
                    itemDepartment.addSubItem(new ItemStaff(workerDatasBean.getHeadUrl(), workerDatasBean.getName(), workerDatasBean.getTalkNum(), workerDatasBean.getWaitNum(), workerDatasBean.getWorkerID(), workerDatasBean.getId6d(),"人"));
                }
                mlist.add(itemDepartment);
            }
            list.addAll(mlist);
            transmitAdapter.notifyDataSetChanged();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveISWO(ResponseISWO responseISWO) {
        if (timer != null) {
            time = 0;
            timer.cancel();
        }
        // Assumes the confirm button created loadDialog; the dialog closes whatever code came
        // back.
        if (loadDialog.isShowing()) LoadDialog.closeDialog(loadDialog);
        // Codes 0 to 3 each get handling; any other code only closes the dialog, with no message.
        if (responseISWO.getCode().equals("0")) {
            ToastUtils.makeText(this, "转接成功", Toast.LENGTH_SHORT).show();
            ChatMessage chatMessage = new ChatMessage();
            // Reads the stored company ID, using 521 if none is saved. This is not
            // Configs.companyID, which was sent in the request.
            chatMessage.setCompanyID(String.valueOf(SPUtils.get("CompanyId",521)));
            chatMessage.setPackage_id(IDUtil.getPackageId());
            chatMessage.setMsg("当前对话已被转接给 " + responseISWO.getKfName() + " ,会话已结束");
            // Type "8" marks this as the message announcing that the conversation was transferred
            // away.
            chatMessage.setType("8");
            chatMessage.setVisitorID(responseISWO.getVisitorID());
            chatMessage.setSid(responseISWO.getVisitorID());
            chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            // The stored user ID, default 521, is cast to Integer, so a stored non-Integer value
            // throws ClassCastException. It fills both rid and id6d.
            chatMessage.setRid(String.valueOf((int) (Integer) SPUtils.get("UserId",521)));
            chatMessage.setIsRead(true);
            chatMessage.setId6d(String.valueOf((int) (Integer) SPUtils.get("UserId",521)));
            chatMessage.setIsSent(true);
            chatMessage.setIsError(false);
            // The message is saved before it is posted, so subscribers can find it in the
            // database.
            DaoManager.instance(GlobalApplication.getContext()).getDaoSession().insert(chatMessage);
            EventBus.getDefault().post(chatMessage);
            // Posted with the visitor ID so other screens can react to this visitor's session
            // ending. The activity then closes.
            EventBus.getDefault().post(new ImIULN(responseISWO.getVisitorID()));
            finish();
        } else if (responseISWO.getCode().equals("1")) {
            ToastUtils.makeText(this, "对话已结束.不能转接", Toast.LENGTH_SHORT).show();
        } else if (responseISWO.getCode().equals("2")) {
            ToastUtils.makeText(this, "该客服不再转接范围内", Toast.LENGTH_SHORT).show();
        } else if (responseISWO.getCode().equals("3")) {
            ToastUtils.makeText(this, "客服已经下线", Toast.LENGTH_SHORT).show();
        }
    }

}
