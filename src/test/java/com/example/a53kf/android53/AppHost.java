package com.example.a53kf.android53;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.bean.chatBean.DaoSession;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.frament.TalkFragment;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android and the network would do around the app under Robolectric: starts the replacement
 * server (stubs/server) once per JVM, runs the IntentServices the app asks to start (each on its own
 * thread, as Android's worker would), lets the main looper run while waiting for a result, and
 * ends the sockets and app state a test leaves behind.
 */
public final class AppHost {

    private static final List<Thread> services = new CopyOnWriteArrayList<>();
    private static final List<ActivityController<?>> screens = new CopyOnWriteArrayList<>();

    private AppHost() {
    }

    public static StubServer server() {
        return StubServer.start();
    }

    /** The server's abnormal-IP records, the list itself: a test that empties it puts a copy back. */
    public static List<Store.AbnormalIp> abnormalIps() {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(server().store, "data"), "abnormalIps");
    }

    /** Runs each IntentService the app started since the last call. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            if (!IntentService.class.isAssignableFrom(type)) {
                continue;
            }
            IntentService service = Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().get();
            Intent started = intent;
            Thread thread = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, started)), type.getSimpleName());
            services.add(thread);
            thread.start();
        }
    }

    /** Lets the main looper and the started services run until done is true or millis have passed. */
    public static boolean await(long millis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** As await, for at most 20 s, and fails when done never becomes true. */
    public static void waitFor(String what, BooleanSupplier done) throws Exception {
        if (!await(20000, done)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Waits until the app starts a screen of this class, then opens it. */
    public static <T extends Activity> T waitForScreen(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !intent.getComponent().getClassName().equals(screen.getName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = intent;
            return intent != null;
        });
        ActivityController<T> controller = Robolectric.buildActivity(screen, next[0]).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Logs in on the login screen and waits until MainActivity is up and both sockets are signed in. */
    public static MainActivity logIn(String account, String password) throws Exception {
        MainActivity main = openMain(account, password);
        int id6d = (int) SPUtils.get("UserId", 0);
        waitFor("IM and ACC sign-in", () -> server().im.connection(id6d) != null && server().acc.connection(id6d) != null);
        return main;
    }

    /** Logs in on the login screen and opens the MainActivity it starts. */
    public static MainActivity openMain(String account, String password) throws Exception {
        server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForScreen(MainActivity.class);
    }

    /** Waits until the services started so far have ended (as they do once their socket closes while Configs.isQuit). */
    public static void awaitServicesEnded() throws InterruptedException {
        for (Thread thread : services) {
            thread.join(15000);
        }
        services.clear();
    }

    /** Empties the app's talks and messages: its database file outlives a test (DaoManager keeps the first context). */
    public static void clearTalks() {
        DaoSession session = DaoManager.instance(GlobalApplication.getContext()).getDaoSession();
        session.getCreatTalkBeanDao().deleteAll();
        session.getChatMessageDao().deleteAll();
    }

    /** Text of the latest toast (the app's toasts use a custom view, plain or success), or null before the first. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view.findViewById(R.id.toast) != null ? view.findViewById(R.id.toast) : view.findViewById(R.id.tipTextView);
        return text.getText().toString();
    }

    /**
     * The app process ends: the screens opened by waitForScreen are destroyed, its sockets close
     * without reconnecting, the service threads end, the database closes (the next test opens its own), the event bus forgets the
     * screens, the next main screen gets a new conversations tab and the file provider forgets this test's storage folders.
     * Call after each test that logs in.
     */
    public static void stop() throws Exception {
        Configs.isQuit = true;
        for (ActivityController<?> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
        for (io.netty.channel.Channel channel : new io.netty.channel.Channel[]{IMClient.channel, ACCCilent.channel}) {
            if (channel != null) {
                channel.close();
            }
        }
        server().im.dropAll();
        server().acc.dropAll();
        awaitServicesEnded();
        DaoManager.instance(GlobalApplication.getContext()).closeConnection();
        ReflectionHelpers.setStaticField(DaoManager.class, "manager", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(TalkFragment.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
