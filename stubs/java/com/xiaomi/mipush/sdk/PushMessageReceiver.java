// Stand-in for the Xiaomi push client SDK (com.xiaomi.mipush.sdk): the BroadcastReceiver base
// that turns a delivered push broadcast into the callback the app overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * Push receiver. An Intent with a "command" extra is a command result: onCommandResult, and for
 * "register" also onReceiveRegisterResult (a successful one stores the regId for
 * MiPushClient.getRegId). Any other Intent is a message: action MESSAGE_ARRIVED gives
 * onNotificationMessageArrived; otherwise onReceiveMessage, then onNotificationMessageClicked for
 * a notified message or onReceivePassThroughMessage for a pass-through one.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (extras.containsKey("command")) {
            MiPushCommandMessage command = new MiPushCommandMessage(extras);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                List<String> arguments = command.getCommandArguments();
                if (command.getResultCode() == 0L && arguments != null && !arguments.isEmpty()) {
                    MiPushClient.saveRegId(context, arguments.get(0));
                }
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
            return;
        }
        MiPushMessage message = new MiPushMessage(extras);
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
            return;
        }
        onReceiveMessage(context, message);
        if (message.isNotified()) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceivePassThroughMessage(context, message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
