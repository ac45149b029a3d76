/*
 * Opens the IM socket connection in the background. For each intent it reads the TCP host and port
 * from preferences and calls IMClient.connect, logging and swallowing any failure.
 */
package com.example.a53kf.android53.im_services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;

public class SocketIntentService extends IntentService {

    public SocketIntentService() {
        super("SocketIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            new IMClient();
            // With no stored port, the default "" makes Integer.valueOf throw
            // NumberFormatException; the catch below logs it and the service still finishes.
            IMClient.connect(String.valueOf(SPUtils.get(Configs.TCP_serviceAdress_New, "")), Integer.valueOf(String.valueOf(SPUtils.get(Configs.cloud_host_Tcp_port, ""))));
            Logger.i("Scoket连接");
        } catch (Exception e) {
            Log.i("---", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i("socket关闭", "恩恩");
        super.onDestroy();
    }
}
