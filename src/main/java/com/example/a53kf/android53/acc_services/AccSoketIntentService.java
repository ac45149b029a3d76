/*
 * IntentService that opens the ACC socket through ACCCilent on its worker thread, using the
 * address and port stored in SPUtils. Any exception is logged and swallowed, and onDestroy logs
 * when the service finishes.
 */
package com.example.a53kf.android53.acc_services;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.example.a53kf.android53.util.SPUtils;

public class AccSoketIntentService extends IntentService {
    public AccSoketIntentService() {
        super("AccSocketIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            new ACCCilent();
            // The port is cast to Integer; a stored value of another type throws
            // ClassCastException, which the catch below logs.
            ACCCilent.connect(String.valueOf(SPUtils.get("ACC_ServiceAdress_New","")),(Integer)SPUtils.get("ServiceACC_Port",521));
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
        Log.w("ACCScoket关闭","恩恩");
        super.onDestroy();
    }
}
