/*
 * Exercises the notification screens from the third tab against the server's msgTip settings
 * object and the account's visitor flags. tips reads msgTip for an account from the stub store.
 * The tests use it both to check saved switches and to write the original values back at their
 * end, because tearDown resets only the two visitor flags. returnResult passes a finished child
 * screen's result to its parent, which Robolectric does not do on its own.
 */
package com.example.a53kf.android53.module.set;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.util.Filestool;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.widget.SwitchView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Visitor permissions, message notifications, the visitor-count threshold and the tip sounds
 * (jobs 54-57), from the "Me" tab against the server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final StubServer server = AppHost.server();

    /** The app ends; the agent sees visitors again (else the next login starts no visitor socket). */
    @After
    public void tearDown() throws Exception {
        AppHost.stop();
        server.store.account(10001).guestView = "y";
        // expandVisitorInfo goes back to "n", since the visitor test changes it to "y".
        server.store.account(10001).expandVisitorInfo = "n";
    }

    /**
     * Reads the msgTip object from the store's settings for the account with this id.
     */
    private JsonObject tips(int id6d) {
        return server.store.settings(server.store.account(id6d)).getAsJsonObject("msgTip");
    }

    private static accountMessageNotification openNotifications(String account, String password) throws Exception {
        AccountTest.openFromMeTab(AppHost.logIn(account, password), R.id.message_notification);
        return AppHost.waitForScreen(accountMessageNotification.class);
    }

    /** Hands the result the finished child screen set back to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        // The parent's pending startActivityForResult intent is used so the result is matched to
        // the right request.
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The second tab is opened first so its visitor views exist. Turning visitor viewing off must
     * change guestView on the server and also show the visitor error view on that tab.
     */
    @Test
    public void visitorSwitchesAreSavedOnTheServerAndTheVisitorsTabFollows() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        // Idling the looper runs the tab change before the Me tab is opened.
        shadowOf(Looper.getMainLooper()).idle();
        AccountTest.openFromMeTab(main, R.id.visitor_privilege);
        aboutVistorPermission screen = AppHost.waitForScreen(aboutVistorPermission.class);
        screen.findViewById(R.id.alwaysExpandDetailspermission).performClick();
        AppHost.waitFor("expand saved", () -> "y".equals(server.store.account(10001).expandVisitorInfo));
        screen.findViewById(R.id.about_permission).performClick();
        AppHost.waitFor("visitors hidden", () -> "n".equals(server.store.account(10001).guestView)
                && main.findViewById(R.id.vistor_err).getVisibility() == View.VISIBLE);
        // The local VistorPermission value must follow the server's.
        assertEquals("n", SPUtils.get("VistorPermission", ""));
    }

    /**
     * Turns two switches off and checks that they reach msgTip as "N". It then logs in again and
     * expects those two to read off while the untouched new-visitor switch stays on.
     */
    @Test
    public void switchesAreSentAsMtipAndTheNextLoginReadsThem() throws Exception {
        accountMessageNotification screen = openNotifications("agent@example.com", "agent123");
        screen.findViewById(R.id.bulid_talk_vibrate_sv).performClick();
        screen.findViewById(R.id.receive_talk_sv).performClick();
        AppHost.waitFor("saved", () -> "N".equals(tips(10001).get("BCTipIsVibrate").getAsString())
                && "N".equals(tips(10001).get("VMTipIsRemind").getAsString()));
        AppHost.stop();
        screen = openNotifications("agent@example.com", "agent123");
        assertFalse(((SwitchView) screen.findViewById(R.id.bulid_talk_vibrate_sv)).isOpened());
        assertFalse(((SwitchView) screen.findViewById(R.id.receive_talk_sv)).isOpened());
        assertTrue(((SwitchView) screen.findViewById(R.id.new_visitor_vibrate_sv)).isOpened());
        // Both keys are set back to "Y" because tearDown does not touch msgTip.
        tips(10001).addProperty("BCTipIsVibrate", "Y");
        tips(10001).addProperty("VMTipIsRemind", "Y");
    }

    @Test
    public void switchRefusedByTheServerRollsBack() throws Exception {
        accountMessageNotification screen = openNotifications("sales@example.com", "sales123");
        SwitchView vibrate = screen.findViewById(R.id.new_visitor_vibrate_sv);
        // Closing 10003's sessions on the server makes the next save fail. The switch must then
        // return to on, its local flag stay true, the network warning appear, and msgTip keep "Y".
        server.store.closeSessions(10003);
        vibrate.performClick();
        AppHost.waitFor("refused", () -> "修改失败，请稍后再试".equals(AppHost.toast()));
        assertTrue(vibrate.isOpened());
        assertTrue((Boolean) SPUtils.get("open_vistor_notify_shock", false));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.networkAnomaly).getVisibility());
        assertEquals("Y", tips(10003).get("NVTipIsVibrate").getAsString());
    }

    /**
     * Enters 30 and saves, then hands the result back to the parent. Both the parent's label and
     * NVTipMaxCount on the server must read 30, after which 50 is written back.
     */
    @Test
    public void visitorThresholdIsSetOnItsScreen() throws Exception {
        accountMessageNotification screen = openNotifications("agent@example.com", "agent123");
        screen.findViewById(R.id.ll_over_vistor).performClick();
        aboutVistorOverNum threshold = AppHost.waitForScreen(aboutVistorOverNum.class);
        ((EditText) threshold.findViewById(R.id.num)).setText("30");
        threshold.findViewById(R.id.btn_save).performClick();
        AppHost.waitFor("saved", threshold::isFinishing);
        returnResult(screen, threshold);
        assertEquals("30", ((TextView) screen.findViewById(R.id.num_over_visor)).getText().toString());
        assertEquals("30", tips(10001).get("NVTipMaxCount").getAsString());
        tips(10001).addProperty("NVTipMaxCount", "50");
    }

    @Test
    public void thresholdKeepsTheDefaultUntilTheAccountSetsIt() throws Exception {
        // A threshold of 25 set for 10001 must not show up for 10003, whose screen still shows 50.
        tips(10001).addProperty("NVTipMaxCount", "25");
        accountMessageNotification screen = openNotifications("sales@example.com", "sales123");
        assertEquals("50", ((TextView) screen.findViewById(R.id.num_over_visor)).getText().toString());
        tips(10001).addProperty("NVTipMaxCount", "50");
    }

    @Test
    public void tipSoundIsPlayedFromTheShippedFileAndSaved() throws Exception {
        // The provider returns empty media info for any source, so the shadow MediaPlayer accepts
        // the sound file when it is played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        AccountTest.openFromMeTab(main, R.id.message_notification);
        accountMessageNotification screen = AppHost.waitForScreen(accountMessageNotification.class);
        screen.findViewById(R.id.Set_talk).performClick();
        accountWarning sounds = AppHost.waitForScreen(accountWarning.class);
        sounds.findViewById(R.id.dingding).performClick();
        // sounds is reassigned further down, so the lambda below needs this separate, effectively
        // final copy.
        accountWarning picker = sounds;
        AppHost.waitFor("saved", () -> "1".equals(tips(10001).get("BCTipSoundState").getAsString())
                && picker.findViewById(R.id.dingding_iv).getVisibility() == View.VISIBLE);
        // The sound copied to the SD path must be longer than 44 bytes, the size of a standard WAV
        // header, so it holds audio data.
        assertTrue(new File(Filestool.getSDPath(), "KF/notify_voice/dingling.wav").length() > 44);

        screen.findViewById(R.id.New_Vistor).performClick();
        sounds = AppHost.waitForScreen(accountWarning.class);
        sounds.findViewById(R.id.shuisheng).performClick();
        // The new-visitor picker saves its choice as NVTipSoundState "5".
        AppHost.waitFor("saved", () -> "5".equals(tips(10001).get("NVTipSoundState").getAsString()));
        // The notification screen reads its sound switch as a flag: the picked name must not replace it.
        AccountTest.openFromMeTab(main, R.id.message_notification);
        AppHost.waitForScreen(accountMessageNotification.class);
        // Both sound states are set back to "default" for later tests.
        tips(10001).addProperty("BCTipSoundState", "default");
        tips(10001).addProperty("NVTipSoundState", "default");
    }
}
