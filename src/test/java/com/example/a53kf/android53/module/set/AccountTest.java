/*
 * Runs the account screens reached from the main screen's third bottom-bar tab under Robolectric,
 * with the stub server in the same process, and checks both what the screens show and what the
 * server's store holds afterwards. Each test logs in through AppHost and taps through rows. It
 * then waits with AppHost.waitFor on a screen or store condition, because the app's requests
 * finish asynchronously. The tests change fields on the store's account objects, which tearDown
 * writes back after the app stops. openFromMeTab and pick are package-visible so the other
 * settings tests can reuse them.
 */
package com.example.a53kf.android53.module.set;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.util.SPUtils;
import com.example.a53kf.android53.widget.SwitchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account information, avatar and nickname (jobs 47-49), from the "Me" tab against the server, and
 * the nickname and avatar that the agent changes on its PC.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Results on the server side are read from this instance's store and uploads, not through the
     * app.
     */
    private final StubServer server = AppHost.server();

    /** The app ends; the agent's profile, binding and password go back to the data file's. */
    @After
    public void tearDown() throws Exception {
        // The app is stopped before the store is edited, so the values below are in place for
        // whichever test logs in next.
        AppHost.stop();
        Store.Account agent = server.store.account(10001);
        agent.nickname = "小王";
        agent.headUrl = "";
        // A null deviceId and qrCodeLogin "n" leave both security switches off, which the security
        // test asserts before it turns them on.
        agent.deviceId = null;
        agent.qrCodeLogin = "n";
        server.store.account(10003).password = "sales123";
    }

    /** Opens the "Me" tab of main and taps the row with this id. */
    static void openFromMeTab(MainActivity main, int row) {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // Clicking the third bottom-bar child only posts the tab change; idling the main looper
        // runs it, so the row looked up next is on screen.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
    }

    /**
     * Goes from account info to the nickname screen and saves a new name. The name must then
     * appear in three places: the server store, the info screen that stayed open, and the main
     * screen's header.
     */
    @Test
    public void nicknameIsSavedOnTheServerAndShownOnTheTabAtOnce() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        openFromMeTab(main, R.id.account_mine);
        accoutInformation info = AppHost.waitForScreen(accoutInformation.class);
        assertEquals("agent@example.com", ((TextView) info.findViewById(R.id.account_user)).getText().toString());
        info.findViewById(R.id.account_nickname).performClick();
        accountNickname nickname = AppHost.waitForScreen(accountNickname.class);
        ((EditText) nickname.findViewById(R.id.name_show)).setText("王牌客服");
        nickname.findViewById(R.id.btn_save).performClick();
        // The test treats the nickname screen finishing as the end of the save round trip, and
        // checks the store only after that.
        AppHost.waitFor("nickname saved", nickname::isFinishing);
        assertEquals("王牌客服", server.store.account(10001).nickname);
        // info was opened before the save and was not restarted, so its label has to be updated in
        // place.
        assertEquals("王牌客服", ((TextView) info.findViewById(R.id.mine_nickname)).getText().toString());
        assertEquals("王牌客服", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    /**
     * The gallery choice is simulated: a 64x64 PNG is written into the app's cache directory and
     * handed back as the picker result through pick.
     */
    @Test
    public void pickedPictureIsUploadedAndBecomesTheAvatarOnTheTab() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        openFromMeTab(main, R.id.account_mine);
        AppHost.waitForScreen(accoutInformation.class).findViewById(R.id.set_header).performClick();
        accountHeader header = AppHost.waitForScreen(accountHeader.class);
        header.findViewById(R.id.btn_choose).performClick();
        File picture = new File(header.getCacheDir(), "gallery.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        pick(header, Uri.fromFile(picture));
        AppHost.waitFor("avatar changed", header::isFinishing);
        String url = server.store.account(10001).headUrl;
        // The stored headUrl must end in a name the stub holds in uploads. For a URL ending in
        // /f/abc.png, the text after the last '/' is abc.png.
        assertTrue(url, server.uploads.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        // The same URL must also be written to the local settings under headerUrl.
        assertEquals(url, SPUtils.get("headerUrl", ""));
        ImageView avatar = main.findViewById(R.id.iv_user_header);
        // The avatar ImageView carries Glide's Request as its tag. Waiting until that request is
        // complete proves the image was loaded, not only that a URL was set.
        AppHost.waitFor("avatar shown", () -> ((Request) avatar.getTag()).isComplete());
    }

    /**
     * Simulates a profile change made on the PC. The picture is put straight into the stub's
     * uploads as pc-head.png, so the URL sent in the card resolves. The tab then has to pick up
     * both the name and the avatar without any action on the phone.
     */
    @Test
    public void nicknameAndAvatarChangedOnThePcShowOnTheTab() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // The third tab is shown, with the looper idled, before the push, so the header views it
        // updates already exist.
        shadowOf(Looper.getMainLooper()).idle();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        server.uploads.files.put("pc-head.png", png.toByteArray());
        server.pc.card(10001, "电脑小王", "https://img.upload.example/f/pc-head.png");
        TextView name = main.findViewById(R.id.tv_user_name);
        AppHost.waitFor("nickname", () -> "电脑小王".equals(name.getText().toString()));
        ImageView avatar = main.findViewById(R.id.iv_user_header);
        // The instanceof check comes first because polling may begin before any image request has
        // been set as the tag.
        AppHost.waitFor("avatar shown", () -> avatar.getTag() instanceof Request && ((Request) avatar.getTag()).isComplete());
    }

    /**
     * Before login, the server is given a PC device, so the device list has two rows. The test
     * signs the PC off from its row and turns both switches on. It then logs in again from an
     * emptied settings store to show the switch states come back from the server.
     */
    @Test
    public void securityListsDevicesSignsThePcOffAndKeepsBothSwitchesForTheNextLogin() throws Exception {
        server.store.account(10001).pcDevice = "PC-0001";
        accountDeviceBound security = openSecurity();
        RecyclerView devices = security.findViewById(R.id.rv_deviced);
        AppHost.waitFor("phone and PC listed", () -> devices.getChildCount() == 2);
        // Row 1 is the PC and row 0 is this phone; the PC row's state text is the tap target for
        // signing off.
        TextView pc = devices.getChildAt(1).findViewById(R.id.tv_state);
        assertEquals("下线", pc.getText().toString());
        pc.performClick();
        AppHost.waitFor("PC signed off", () -> devices.getChildCount() == 1);
        // Signing off clears pcDevice on the server and leaves only this phone's row, with its
        // own-device label.
        assertNull(server.store.account(10001).pcDevice);
        assertEquals("本设备", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        SwitchView binding = security.findViewById(R.id.sv_binding);
        SwitchView qrOnly = security.findViewById(R.id.sv_scan);
        // Both switches start off because of the values tearDown put back for account 10001.
        assertFalse(binding.isOpened() || qrOnly.isOpened());
        binding.performClick();
        // Binding is confirmed by the server getting a deviceId, and the QR switch by qrCodeLogin
        // becoming "y".
        AppHost.waitFor("device bound", () -> server.store.account(10001).deviceId != null);
        qrOnly.performClick();
        AppHost.waitFor("QR-only login on", () -> "y".equals(server.store.account(10001).qrCodeLogin));
        // openSecurity clears the local preferences before this second login, so the switches can
        // only read open if the server supplies the state.
        AppHost.stop();

        security = openSecurity();
        assertTrue(((SwitchView) security.findViewById(R.id.sv_binding)).isOpened());
        assertTrue(((SwitchView) security.findViewById(R.id.sv_scan)).isOpened());
    }

    /** Logs in on a phone whose settings store is empty, so what the screen shows comes from the server. */
    private static accountDeviceBound openSecurity() throws Exception {
        // Clearing the share_data preferences removes any state kept by an earlier login on this
        // phone.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", 0).edit().clear().commit();
        // The same ANDROID_ID is set on every call, so both logins in the security test come from
        // the same device identity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a6978");
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        // Android keeps the last connectivity broadcast (sticky); the screen loads its list from it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        openFromMeTab(main, R.id.account_safety);
        return AppHost.waitForScreen(accountDeviceBound.class);
    }

    /**
     * Changes 10003's password through the screen. A new login screen must then refuse the old
     * password, and AppHost.logIn must succeed with the new one; tearDown restores sales123
     * afterwards.
     */
    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() throws Exception {
        aboutSettingPassWord screen = openPasswordScreen();
        type(screen, "sales123", "sales456", "sales456");
        AppHost.waitFor("password changed", screen::isFinishing);
        assertEquals("密码修改成功", AppHost.toast());
        AppHost.stop();
        // The login screen is built by hand so the refusal of the old password can be seen as a
        // toast.
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText("sales@example.com");
        ((EditText) login.findViewById(R.id.login_password_edt)).setText("sales123");
        login.findViewById(R.id.btn_login).performClick();
        AppHost.waitFor("old password refused", () -> "密码错误".equals(AppHost.toast()));
        AppHost.logIn("sales@example.com", "sales456");
    }

    /**
     * A wrong old password must leave the screen open and the stored password unchanged.
     */
    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        aboutSettingPassWord screen = openPasswordScreen();
        type(screen, "wrong999", "sales456", "sales456");
        AppHost.waitFor("refused", () -> "修改密码失败".equals(AppHost.toast()));
        assertFalse(screen.isFinishing());
        assertEquals("sales123", server.store.account(10003).password);
    }

    private static aboutSettingPassWord openPasswordScreen() throws Exception {
        MainActivity main = AppHost.logIn("sales@example.com", "sales123");
        openFromMeTab(main, R.id.account_safety);
        AppHost.waitForScreen(accountDeviceBound.class).findViewById(R.id.rl_updata_password).performClick();
        return AppHost.waitForScreen(aboutSettingPassWord.class);
    }

    /**
     * Fills old, new and confirm in that order, then taps save. Both tests pass matching new and
     * confirm values, so only the old password decides the outcome.
     */
    private static void type(aboutSettingPassWord screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.ed_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.ed_new_password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.ed_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_save).performClick();
    }

    /** Answers the screen's picker request the way the gallery would: RESULT_OK with the picture's Uri. */
    static void pick(Activity screen, Uri picture) {
        // Takes the intent the screen started for a result; the assertion checks that it was a
        // pick request and not some other screen.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
    }
}
