// Stand-in for the Huawei push SDK (com.huawei.hms.support.api.push): the BroadcastReceiver base
// that turns a delivered HMS push broadcast into the callback the app overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Push receiver, by action: REGISTRATION gives onToken with the "device_token" extra, RECEIVE
 * gives onPushMsg with the "msg_data" bytes, CLICK gives onEvent(NOTIFICATION_OPENED) and
 * PUSH_STATE gives onPushState with the "push_state" extra. The extras are passed along.
 */
public abstract class PushReceiver extends BroadcastReceiver {
    private static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    private static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    private static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    private static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    /**
     * Notification events reported through onEvent.
     */
    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString("device_token"), extras);
        } else if (ACTION_MESSAGE.equals(action)) {
            onPushMsg(context, extras.getByteArray("msg_data"), extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean("push_state"));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    /** Returns whether the message was handled; the base handles nothing. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
