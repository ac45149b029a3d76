/*
 * Screen that adds one visitor to the blacklist until a chosen end time. The visitor's id, IP and
 * name come from the launching intent, and the end time starts from the current clock and can be
 * changed with a wheel picker. Submitting writes an IBLK command through IMClient, shows a loading
 * dialog and starts a timer. A ResponseIBLK event then cancels the timer and closes the screen,
 * or, if none arrives first, the timer's handler reports failure. The activity is registered on
 * EventBus in onCreate and unregistered in onDestroy.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.base.BaseActivity;
import com.example.a53kf.android53.base.BasePresneter;
import com.example.a53kf.android53.bean.CmdBean.ResponseIBLK;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.MessageManager;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.ToastUtils;
import com.example.a53kf.android53.widget.EditTextLimlitNum;
import com.example.a53kf.android53.widget.LoadDialog;
import com.example.a53kf.android53.widget.WheelViewPopWindow;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackNameActivity extends BaseActivity {


    private Toolbar toolbar;
    private LinearLayout main;
    private Button btn_commit;
    /**
     * Read from the intent in initData and sent as visitorID in the IBLK command.
     */
    private String visitorID;
    private String visitorIP;
    private TextView tv_name,tv_time;
    private Timer timer;
    private String black_time;
    private RelativeLayout lose_time;
    private EditTextLimlitNum editTextLimlitNum;
    /**
     * Created only when a command is sent, and closed either by the response or by the timeout
     * handler.
     */
    private Dialog loadDialog;
    /**
     * Tick count for the running timer, reset to 0 whenever a timer is started or stopped.
     */
    private int time;
    /**
     * Receives the timeout message from the timer thread and shows the failure on the main thread,
     * since the timer task cannot touch views itself.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadDialog.isShowing())
                LoadDialog.closeDialog(loadDialog);
            ToastUtils.makeText(BlackNameActivity.this, "拉黑失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registering here lets blackResult receive ResponseIBLK events for as long as the
        // activity lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.black_activity;
    }

    @Override
    protected BasePresneter createPresenter() {
        return null;
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView)findViewById(R.id.toolbar_title)).setText("加入黑名单");
        initToolbar(toolbar,null,true);
        lose_time = (RelativeLayout) findViewById(R.id.lose_time);
        main = (LinearLayout) findViewById(R.id.main);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        editTextLimlitNum = (EditTextLimlitNum) findViewById(R.id.et_remark);

    }

    @Override
    protected void initData() {
        visitorID = getIntent().getStringExtra("visitor_id");
        visitorIP = getIntent().getStringExtra("visitor_ip");
        tv_name.setText(getIntent().getStringExtra("visitor_name"));
        // The same pattern is parsed again on submit, so the shown text must stay in this form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        // The initial end time is the current time moved forward by eight hours.
        date.setHours(date.getHours()+8);
        tv_time.setText(sdf.format(date));
    }

    /**
     * Runs on the main thread, so dialogs, toasts and finish() can be called directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blackResult(ResponseIBLK responseIBLK) {
        // Cancelling before the timeout tick stops the handler from showing a failure after this
        // success.
        if (timer!=null) {
            time = 0;
            timer.cancel();
        }
        if (loadDialog.isShowing()) {
            LoadDialog.closeDialog(loadDialog);
        }
        ToastUtils.makeText(BlackNameActivity.this, "拉黑成功", Toast.LENGTH_SHORT).show();
        BlackNameActivity.this.finish();
    }

    @Override
    protected void initLister() {
        lose_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String[] str = new String[10];
                WheelViewPopWindow mChangeBirthDialog = new WheelViewPopWindow(BlackNameActivity.this);
                mChangeBirthDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                mChangeBirthDialog.setBirthdayListener(new WheelViewPopWindow.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day,String hours,String minutes) {
                        StringBuilder sb = new StringBuilder();
                        // The last character of year is dropped, and the seconds are fixed at 00,
                        // so picking 30 for minutes gives an end time ending in ":30:00".
                        sb.append(year.substring(0,year.length()-1)).append("-")
                                .append(month).append("-")
                                .append(day).append(" ")
                                .append(hours).append(":")
                                .append(minutes).append(":")
                                .append("00");
                        str[0] =year+"-"+month+"-"+day ;
                        str[1] = sb.toString();
                        // The picked value replaces the shown text, which the submit button reads
                        // back as the end time.
                        tv_time.setText(sb.toString());
                    }
                });
            }
        });
        btn_commit.setOnClickListener(view -> {
            Date date = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(tv_time.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i("拉黑时间",date.getTime()+"");
            Log.i("拉黑时间",Calendar.getInstance().getTimeInMillis()+"");
            // The end time must be strictly later than now, for example one second after the
            // current moment passes, while the current moment itself is rejected.
            if (date.getTime()<= Calendar.getInstance().getTimeInMillis()) {
                ToastUtils.makeText(GlobalApplication.getContext(), "请选择大于当前时间的失效时间", Toast.LENGTH_SHORT).show();
            }else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("cmd", "IBLK");
                jsonObject.addProperty("companyID", Configs.companyID);
                jsonObject.addProperty("id6d", Configs.id6d);
                jsonObject.addProperty("remark", editTextLimlitNum.getText().toString());
                jsonObject.addProperty("visitorID", visitorID);
                // endTime is the shown text as typed, in the yyyy-MM-dd HH:mm:ss form parsed
                // above.
                jsonObject.addProperty("endTime", tv_time.getText().toString());
                jsonObject.addProperty("visitorIP", visitorIP);
                String Message = jsonObject.toString();
                IMClient.writeAndFlush(MessageManager.buildMessage(Message));
                // The dialog is created after the write, and the timer starts after it so that the
                // timeout has a dialog to close.
                loadDialog = LoadDialog.createLoadingDialog(this, "拉黑中");
                startTimer();
            }
        });


    }


    /**
     * Ticks every 1000 ms from 0 ms. The first five ticks raise time from 0 to 5, and the sixth,
     * about 5 s in, posts the failure. Any old timer is cancelled and the count reset first so
     * only one counts.
     */
    private void startTimer(){
        if (timer!=null){
            timer.cancel();
        }
        time = 0;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (time==5){
                    handler.sendEmptyMessage(0);
                    time=0;
                    timer.cancel();
                }else {
                    time++;
                }
            }
        },0,1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no timeout message is posted after the screen is gone.
        if (timer!=null)
            timer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
