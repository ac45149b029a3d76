/*
 * Runs the login screen's flows against the StubServer's store: password login, a wrong password,
 * a locked account sent to the reset mail, a temporary password that must be changed, and phone
 * login by SMS code with one or several bound accounts. setUp grants the phone and storage
 * permissions first, because without them the login button opens the permission screen instead.
 * Results are read from SPUtils, the two socket clients, toasts, dialogs and the mails, SMS codes
 * and account flags the store recorded. tearDown stops AppHost after every test.
 */
package com.example.a53kf.android53.module.login;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.module.Activity.LoginResetPasswordActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Holds the accounts, sessions and the mails and SMS messages the server sent, which the tests
     * read back.
     */
    private final Store store = AppHost.server().store;

    @Before
    public void setUp() {
        // Without these three grants, the login button opens the permission screen instead of
        // calling the server.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    /**
     * Builds a fresh login screen on each call, fills both fields and taps login. The reply comes
     * later, so callers wait on a toast or a dialog.
     */
    private static loginActivity clickLogin(String account, String password) {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_edt)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the login's message dialog (the one with a title) and returns it. */
    private static Dialog waitForDialog() throws Exception {
        AppHost.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void passwordLoginOpensMainAndSignsBothSocketsIn() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        // tipIsOn turning "Y" shows that the LGN reply was handled, so the saved values below are
        // read only after this wait.
        AppHost.waitFor("LGN reply", () -> "Y".equals(SPUtils.get("tipIsOn", "")));
        assertEquals(10001, (int) SPUtils.get("UserId", 0));
        assertEquals("2", SPUtils.get("ProhibitionToTalk", ""));
        assertEquals("李经理", SPUtils.get("ManagerName", ""));
        // Both socket clients must report connected.
        assertTrue(IMClient.isConnect() && ACCCilent.isConnect());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStaysOnLogin() throws Exception {
        loginActivity login = clickLogin("agent@example.com", "wrong123");
        AppHost.waitFor("error toast", () -> "密码错误".equals(AppHost.toast()));
        // Focus goes back to the password field and no activity is started.
        assertTrue(login.findViewById(R.id.login_password_edt).isFocused());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lockedAccountIsSentToTheResetMailWhichTheServerSends() throws Exception {
        clickLogin("locked@example.com", "locked123");
        Dialog dialog = waitForDialog();
        assertEquals("账号已经锁定", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The dialog's button leads on to the forgot-password screen.
        dialog.findViewById(R.id.dialog_btn_clean).performClick();

        ForgetPwdActivity forget = AppHost.waitForScreen(ForgetPwdActivity.class);
        ((EditText) forget.findViewById(R.id.forget_email_edt)).setText("locked@example.com");
        // The captcha view keeps its code in the private field mCode. It is read by reflection so
        // the test can type the right code.
        String captcha = ReflectionHelpers.getField(forget.findViewById(R.id.verifyCode), "mCode");
        ((EditText) forget.findViewById(R.id.login_verification_edt)).setText(captcha);
        forget.findViewById(R.id.btn_send_email).performClick();
        AppHost.waitForScreen(SendSuccessfuyActivity.class);
        // The newest mail in the store must be addressed to the locked account, in the form
        // account, colon, space, then text.
        assertTrue(store.mails.get(store.mails.size() - 1).startsWith("locked@example.com: "));
    }

    @Test
    public void mustResetAccountChangesItsPasswordThenLogsInWithTheNewOne() throws Exception {
        clickLogin("temp@example.com", "temp1234");
        Dialog dialog = waitForDialog();
        assertEquals("临时密码登录", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_clean).performClick();

        LoginResetPasswordActivity reset = AppHost.waitForScreen(LoginResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.ed_old_password)).setText("temp1234");
        ((EditText) reset.findViewById(R.id.ed_new_password)).setText("fresh567");
        ((EditText) reset.findViewById(R.id.ed_confirm_password)).setText("fresh567");
        reset.findViewById(R.id.btn_save).performClick();
        // The reset screen finishing marks the change as done. After that the store must show the
        // account no longer flagged mustReset.
        AppHost.waitFor("password changed", reset::isFinishing);
        assertFalse(store.account("temp@example.com").mustReset);

        // Logging in with the new password shows the server accepted the change.
        AppHost.logIn("temp@example.com", "fresh567");
    }

    /** Phone mode: asks the server for the SMS code, then logs in with the code the server sent. */
    private loginActivity phoneLogin(String phone) throws Exception {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        // This is tapped before the number is typed, to put the screen into phone mode.
        login.findViewById(R.id.auto_login).performClick();
        ((EditText) login.findViewById(R.id.login_account_edt)).setText(phone);
        // The SMS count is taken before asking, so the wait below detects the new message even if
        // earlier tests left some.
        int sent = store.sms.size();
        login.findViewById(R.id.phone_pwd).performClick();
        AppHost.waitFor("SMS code", () -> store.sms.size() > sent);
        ((EditText) login.findViewById(R.id.phone_login_edit)).setText(store.smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void phoneWithOneBoundAccountLogsItInAtOnce() throws Exception {
        phoneLogin("13800000001");
        AppHost.waitForScreen(MainActivity.class);
        AppHost.waitFor("IM sign-in", () -> AppHost.server().im.connection(10001) != null);
        assertEquals("agent@example.com", SPUtils.get("Account", ""));
    }

    @Test
    public void phoneWithSeveralAccountsOpensTheChooser() throws Exception {
        phoneLogin("13900000002");
        AppHost.waitFor("account chooser", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.accound_recycler);
        // The popup's list does not lay itself out here. It is measured at 750 wide and at most
        // 2000 tall, then laid out, which creates the row views counted next.
        list.measure(View.MeasureSpec.makeMeasureSpec(750, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 750, 2000);
        assertEquals(2, list.getChildCount());
        // Picking position 1, the second bound account, must sign in as user 10003.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.from_phonelogin).performClick();
        AppHost.waitForScreen(MainActivity.class);
        AppHost.waitFor("IM sign-in", () -> AppHost.server().im.connection(10003) != null);
    }
}
