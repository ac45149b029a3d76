/*
 * Relays a broadcast to OffLineActivity, copying its time and type string extras and tagging the
 * new intent with an offline action.
 */
package com.example.a53kf.android53.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.a53kf.android53.module.Activity.OffLineActivity;

public class OutBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent out = new Intent(context, OffLineActivity.class);
        out.setAction("com.android.im.action.offline");
        out.putExtra("time", intent.getStringExtra("time"));
        out.putExtra("type", intent.getStringExtra("type"));
        // NEW_TASK is required to start an activity from a receiver context; a missing extra is
        // forwarded as null.
        out.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(out);

    }
}
