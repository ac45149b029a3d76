/*
 * Handles Huawei push callbacks by storing the push token and reopening the app when a
 * notification event arrives. onToken saves the token under a preference key that
 * MiMessageReceiver also writes, so both vendors share one stored token. onEvent chooses between
 * the launch screen and the current top activity, depending on whether AppManager reports one.
 */
package com.example.a53kf.android53.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.module.login.logoActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.huawei.hms.support.api.push.PushReceiver;

import java.io.UnsupportedEncodingException;

public class HuaWeiMessageReceive extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i("----huaweitoken",token);
        //token的保存
        SPUtils.save("HUAWEI_PUTH_TOKEN", token);
        super.onToken(context, token, extras);
    }

    @Override
    public void onEvent(final Context context, Event event, Bundle extras) {
        // 点击通知后，打开启动页或回到当前最上层的页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This intent is only turned into an intent-scheme string and logged; it is not started.
        intent.setData(Uri.parse("unitehnreader://nativepage/book/detail?bid=357735?closeback=1&startinner=0"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
        Log.d("intentUri", intentUri);

        String locaActName = AppManager.getTopActivityName();
        // An empty top activity name means no screen is on the stack, so the app starts fresh from
        // logoActivity; NEW_TASK is needed to start an activity from a receiver context.
        if (TextUtils.isEmpty(locaActName)){
            Intent startIntent = new Intent(context,logoActivity.class);
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startIntent);
        }else {
            Intent startIntent = new Intent(context,AppManager.getTopActivity().getClass());
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The explicit component replaces the class given to the constructor, so locaActName
            // decides which activity is targeted.
            startIntent.setComponent(new ComponentName(context.getPackageName(), locaActName));
            // 启动意图
            startIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }
        super.onEvent(context, event, extras);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
    }
}
