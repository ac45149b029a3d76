/*
 * Checks the push receivers by broadcasting, with the app's own package set, the intents that the
 * Xiaomi and Huawei SDKs would deliver. A registration token delivered before login must reach the
 * stub server with both the IM and the ACC sign-in. The server keeps these per account under
 * push.im and push.acc, with a 1: prefix for the Xiaomi id and 2: for the Huawei token. deliver
 * then reports which activity a notification click started, under two states: with screens open,
 * and with none.
 */
package com.example.a53kf.android53.receiver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.manager.AppManager;
import com.example.a53kf.android53.module.login.logoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receivers, handed what the Xiaomi and Huawei push SDKs deliver: the registration token
 * goes with the IM and ACC sign-ins, and a notification click opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final StubServer server = AppHost.server();
    /**
     * The receivers get the broadcasts and start activities through this application, so its
     * shadow records what was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    @Test
    public void xiaomiRegIdGoesWithBothSignInsAndAClickOpensMainOrTheLauncher() throws Exception {
        // Sets Build.MANUFACTURER to what a Xiaomi phone reports; the Huawei test sets HUAWEI the
        // same way.
        ShadowBuild.setManufacturer("Xiaomi");
        ArrayList<String> regId = new ArrayList<>(Collections.singletonList("mi-reg-1"));
        // A register command carries the id as the first command_arguments entry; result_code 0
        // marks it as successful.
        deliver(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("command", "register")
                .putStringArrayListExtra("command_arguments", regId).putExtra("result_code", 0L));
        AppHost.logIn("agent@example.com", "agent123");
        // The id arrived before login, so both sign-ins must carry the stored value.
        AppHost.waitFor("push tokens", () -> "1:mi-reg-1".equals(server.push.im.get(10001))
                && "1:mi-reg-1".equals(server.push.acc.get(10001)));

        Intent click = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("notified", true).putExtra("content", "新消息");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        ActivityManager activities = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With a task whose base is MainActivity, the click must reopen MainActivity; with no
        // tasks, it must start logoActivity instead.
        shadowOf(activities).setTasks(Collections.singletonList(task));
        assertEquals(MainActivity.class.getName(), deliver(click));
        shadowOf(activities).setTasks(Collections.emptyList());
        assertEquals(logoActivity.class.getName(), deliver(click));
    }

    @Test
    public void huaweiTokenGoesWithBothSignInsAndAClickOpensTheTopScreenOrTheSplash() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        deliver(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hw-token-1"));
        AppHost.logIn("agent@example.com", "agent123");
        AppHost.waitFor("push tokens", () -> "2:hw-token-1".equals(server.push.im.get(10001))
                && "2:hw-token-1".equals(server.push.acc.get(10001)));

        Intent click = new Intent("com.huawei.android.push.intent.CLICK");
        assertEquals(MainActivity.class.getName(), deliver(click));
        // Finishes screens from the top down until AppManager reports none left, so the next click
        // finds the app closed.
        while (AppManager.getTopActivity() != null) {
            AppManager.getAppManager().finishActivity(AppManager.getTopActivity());
        }
        assertEquals(logoActivity.class.getName(), deliver(click));
    }

    /** Broadcasts what the SDK delivers to the app's receivers; returns the screen started, if any. */
    private String deliver(Intent intent) {
        // Empties the queue of activities already started, so the intent read after the broadcast
        // is the one this delivery caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            continue;
        }
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // Robolectric runs onReceive only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }
}
