/*
 * Covers the session across app starts: token login from a saved session, an expired token, logout
 * from the me tab, and an offline start that logs in once the network returns. Each test logs in
 * or seeds SPUtils, stops AppHost, then builds logoActivity as a fresh start and waits for the
 * screen it opens. After logout, the server is checked for the dropped session and for per-user
 * connections.
 */
package com.example.a53kf.android53.module.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final StubServer server = AppHost.server();

    @Before
    public void guideSeen() {
        // With the guide marked as seen, each start goes to login or to main.
        SPUtils.save("isFirstIn", true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    @Test
    public void savedSessionLogsInByTokenAtTheNextStart() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        // Stopping between the login and logoActivity means the second start runs only from what
        // was saved.
        AppHost.stop();
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(MainActivity.class);
        AppHost.waitFor("IM and ACC sign-in", () -> server.im.connection(10001) != null && server.acc.connection(10001) != null);
    }

    @Test
    public void expiredTokenGoesBackToLoginWithItsMessage() throws Exception {
        // Seeds a saved login with a token the server has no session for. The start must reject
        // it, show the toast and reset isLogin to 0.
        SPUtils.save("isLogin", 1);
        SPUtils.save("Saas_Token", "token-of-a-session-the-server-no-longer-has");
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(loginActivity.class);
        assertEquals("身份已过期，请重新登录", AppHost.toast());
        assertEquals(0, (int) SPUtils.get("isLogin", 1));
    }

    @Test
    public void logoutFromTheMeTabEndsTheSessionAndTheNextStartShowsLogin() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        // The token is kept before logout, so the test can later check that the server dropped its
        // session.
        String token = (String) SPUtils.get("Saas_Token", "");
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        // Idling lets the me tab's views exist before btn_exit is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_exit).performClick();
        // Confirms the exit dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_clean).performClick();
        AppHost.waitForScreen(loginActivity.class);
        AppHost.waitFor("sockets closed", () -> !IMClient.isConnect() && !ACCCilent.isConnect());
        assertNull(server.store.session(token));
        assertNull(server.im.connection(10001));
        assertNull(server.acc.connection(10001));

        // A start after logout must open login, not main.
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(loginActivity.class);
    }

    @Test
    public void offlineStartOpensMainAndLogsInByTokenWhenTheNetworkReturns() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        AppHost.stop();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the start offline. isLoginNet being true then marks that
        // main opened without a server login.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(MainActivity.class);
        assertTrue((Boolean) SPUtils.get("isLoginNet", false));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The connectivity broadcast starts the token login. isLoginNet turning false shows it
        // ran, and no activity starting within 500 ms shows the app stayed on main.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor("token login", () -> !(Boolean) SPUtils.get("isLoginNet", true));
        assertFalse(AppHost.await(500, () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null));
    }
}
