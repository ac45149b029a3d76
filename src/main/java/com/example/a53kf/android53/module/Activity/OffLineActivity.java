/*
 * Shows an offline notice that cannot be dismissed with back, built from two string extras: "time"
 * (milliseconds) and "type" (one of "1" to "4"). The text for each type embeds the time formatted
 * as HH:mm:ss. The confirm button stops the IM and account socket services and closes every other
 * activity tracked by AppManager. It then opens the login screen and finishes this one, so
 * confirming is the only way out.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理用户账号下线通知
 * 不管是被强制下线，还是在PC端受到操作下线
 */

public class OffLineActivity extends AppCompatActivity {


    /**
     * type 1 修改密码后下线 type 2，被管理员强制下线 type 3 在PC端被操作下线 type 4 在另一台移动设备登录
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permisson_dialog);
        // Registering with AppManager is what lets finishAllActivityUnless spare this activity
        // while closing the others.
        AppManager.getAppManager().addActivity(this);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // The "time" extra must be a decimal millisecond count; a missing or non-numeric value
        // throws NumberFormatException here.
        long time = new Long(getIntent().getStringExtra("time"));
        Date date = new Date(time);
        String TIME = sdf.format(date);
        TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
        TextView dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_title.setText("\u4e0b\u7ebf\u901a\u77e5");
        String dialog_text;
        // A missing "type" extra makes the switch throw NullPointerException; any value other than
        // "1" to "4" leaves dialog_content with its layout text.
        switch (getIntent().getStringExtra("type")) {
            case "1":
                dialog_text = "\u60a8\u7684\u8d26\u53f7\u4e8e" + TIME + ",\u6210\u529f\u4fee\u6539\u5bc6\u7801,\u8bf7\u7528\u65b0\u5bc6\u7801\u767b\u5f55\uff0c\u82e5\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458!";
                dialog_content.setText(dialog_text);
                dialog_content.setTextSize(10);
                break;
            case "2":
                dialog_text = "\u60a8\u7684\u8d26\u53f7\u4e8e" + TIME + ", \u88ab\u3010\u7ba1\u7406\u5458\u3011\u5f3a\u5236\u4e0b\u7ebf\uff0c\u82e5\u6709\u7591\u95ee\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458!";
                dialog_content.setText(dialog_text);
                dialog_content.setTextSize(12);
                break;
            case "3":
                dialog_text = "\u60a8\u7684\u8d26\u53f7\u4e8e" + TIME + ",\u5728PC\u7aef\u88ab\u5f3a\u5236\u4e0b\u7ebf\uff0c\u82e5\u975e\u88ab\u4eba\u64cd\u4f5c\u8bf7\u53ca\u65f6\u6539\u5bc6\u7801";
                dialog_content.setText(dialog_text);
                dialog_content.setTextSize(12);
                break;
            case "4":
                dialog_text = "\u60a8\u7684\u8d26\u53f7\u4e8e" + TIME + ",\u5728\u53e6\u4e00\u53f0\u79fb\u52a8\u8bbe\u5907\u767b\u5f55\uff0c\u82e5\u975e\u672c\u4eba\u64cd\u4f5c\u8bf7\u53ca\u65f6\u6539\u5bc6";
                dialog_content.setText(dialog_text);
                dialog_content.setTextSize(11);
                break;
        }
        Button btn_dialog_confirm = (Button) findViewById(R.id.dialog_btn_confirm);
        btn_dialog_confirm.setOnClickListener(v -> {
            //首先，关闭im和用户接口socketService服务
            if (!AppUtils.isServiceRunning(this, "")) {// 未运行为false 运行为true
                Intent service = new Intent(this, SocketIntentService.class);
                stopService(service);
            }
            if (!AppUtils.isServiceRunning(this, "11")) {// 未运行为false 运行为true
                Intent service = new Intent(this, AccSoketIntentService.class);
                stopService(service);
            }
            //推出当前所有活动，进入登录界面
            AppManager.getAppManager().finishAllActivityUnless(OffLineActivity.class);
            Intent intent = new Intent(GlobalApplication.getContext(), loginActivity.class);
            startActivity(intent);
            finish();
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for the back key swallows it; other keys return false without calling
        // super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
