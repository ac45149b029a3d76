/*
 * Handles Xiaomi push callbacks: it records fields from pass-through, arrived and clicked
 * messages, opens the app when a notification is clicked, and tracks command results. Message
 * handlers store the content and then at most one of topic, alias or user account, checked in that
 * order. onCommandResult saves a successful registration ID under the same preference key the
 * Huawei receiver uses for its token, so later code reads whichever token was written last.
 */
package com.example.a53kf.android53.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.util.SPUtils;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.LinkedHashMap;
import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {
    public String TAG = getClass().getName();

    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mCommand;
    private String mReason;
    private String mStartTime;
    private String mEndTime;

    LinkedHashMap<String, String> pushMap;
    private long mResultCode = -1;

    private String mMessage;

    private String mUserAccount;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceiveMessage(context, miPushMessage);
        Logger.d("mi信息" + miPushMessage.getContent());
    }


    //透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // A message that carries both a topic and an alias updates mTopic only; mAlias keeps
        // whatever an earlier message or command set.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Logger.d("mTopic1:" + message.getTopic() + "Content1:" + message.getContent());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Logger.d("mAlias1" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Logger.d("mUserAccount1" + mUserAccount);
        }
    }

    // 通知栏消息点击 作跳转
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.i("小米推送点击通知栏", "onNotificationMessageClicked:点击");
        // NEW_TASK, the launcher category and RESET_TASK_IF_NEEDED together make this start behave
        // like tapping the launcher icon, so an existing task is brought to the front.
        if (AppManager.isAppAlive(context, "com.example.a53kf.android53")) {

            Intent mi_intent = new Intent(context, MainActivity.class);
            mi_intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 启动意图
            mi_intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mi_intent);

        } else {
            // When the app is not running, the package's own launch intent is used, so the
            // activity the manifest marks as launcher starts.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.example.a53kf.android53");
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();

            Logger.d(TAG, "mTopic2" + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Logger.d(TAG, "mAlias2" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();

            Logger.d(TAG, "mUserAccount2" + mUserAccount);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Runs when a notification reaches the device, before any click; the same field precedence
        // applies.
        mMessage = message.getContent();
        //可通过这个监听的到通知栏消息
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Logger.d("mTopic3:" + message.getTopic() + "Title3:" + message.getTitle() + "Category3:" + message.getCategory() + "Description3:" + message.getDescription());
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Logger.d("mAlias3" + mAlias);
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Logger.d("mUserAccount3" + mUserAccount);
        }

    }

    // 处理命令执行结果，注册成功时保存 regId
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against a null or short argument list: with no arguments both values are null,
        // and with one argument only cmdArg2 is null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 marks success; failed commands leave every field unchanged and
            // are only logged below.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // MiPushClient.getRegId is logged next to the argument only for comparison;
                // cmdArg1 is the value that gets saved.
                Logger.d("mRegId---------->>>>" + mRegId + "---------->>>>" + MiPushClient.getRegId(context));
                SPUtils.save("HUAWEI_PUTH_TOKEN", mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Unsetting also copies the argument into mAlias, so after a successful unset
                // mAlias names the alias that was removed.
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Likewise, mTopic then holds the topic just unsubscribed, not an empty value.
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The two arguments are taken as the start and end of the accepted push time
                // window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

        Logger.d("command" + command);
    }

    //命回调onReceiveRegisterResult（）方法解析命令执行结果。
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Repeats the register branch of onCommandResult but keeps mRegId only in memory; nothing
        // is written to preferences here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }

        Logger.d("command" + command);
    }
}
