/*
 * Drives the app under Robolectric against the StubServer from AppHost.server(). Each test either
 * logs in and has the server push an offline notice, or starts from a stored session that the
 * server no longer knows. It then checks which screens open, which services stop, what the
 * preferences and the server's session store hold, and which confirmations the PC side records.
 * The socket-driven changes happen asynchronously, so every check on them polls through
 * AppHost.waitForScreen or waitFor. tearDown calls AppHost.stop() after every test, so no test
 * inherits another's running session.
 */
package com.example.a53kf.android53.module.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.acc_services.AccSoketIntentService;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.im_services.SocketIntentService;
import com.example.a53kf.android53.module.login.loginActivity;
import com.example.a53kf.android53.module.login.logoActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline notices from the server and the token re-login when the network returns. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private final StubServer server = AppHost.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, passing or failing, so the next test's login does not
        // meet this test's session.
        AppHost.stop();
    }

    @Test
    public void pcSigningThePhoneOutShowsTheNoticeAndConfirmStopsEverythingAndOpensLogin() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        // 10001 is the account id that the confirmation check at the end of this test expects.
        server.pc.signPhoneOut(10001);
        OffLineActivity notice = AppHost.waitForScreen(OffLineActivity.class);
        assertTrue(text(notice, R.id.dialog_content).contains("在PC端被强制下线"));
        // Drains every service already recorded as stopped before the tap, so the list built below
        // holds only the stops that the confirm button causes.
        while (shadowOf(app).getNextStoppedService() != null) {
            continue;
        }
        notice.findViewById(R.id.dialog_btn_confirm).performClick();
        List<String> stopped = new ArrayList<>();
        // Collects the stopped services in the order Robolectric recorded them; the assertion
        // expects exactly the IM socket service and then the ACC socket service, and no others.
        for (Intent service; (service = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(service.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(SocketIntentService.class.getName(), AccSoketIntentService.class.getName()), stopped);
        assertTrue(main.isFinishing());
        assertTrue(notice.isFinishing());
        AppHost.waitForScreen(loginActivity.class);
        // The PC side must have received a GICOL confirmation that names the signed-out account.
        assertTrue(server.pc.confirmations.contains("GICOL 10001"));
    }

    @Test
    public void loggedInElsewhereNoticeEndsTheSession() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        // Captured before the push, so the test can later check that the server dropped this exact
        // session.
        String token = (String) SPUtils.get("Saas_Token", "");
        SPUtils.save("isFirstIn", true);
        server.pc.loginOnAnotherPhone(10001);
        OffLineActivity notice = AppHost.waitForScreen(OffLineActivity.class);
        assertTrue(text(notice, R.id.dialog_content).contains("在另一台移动设备登录"));
        // Polled rather than asserted at once, because each client disconnects asynchronously
        // after the notice arrives.
        AppHost.waitFor("sockets closed", () -> !IMClient.isConnect() && !ACCCilent.isConnect());
        // The default is 1, so this fails both when the flag was removed and when it was left at
        // its logged-in value.
        assertEquals(0, (int) SPUtils.get("isLogin", 1));
        assertNull(server.store.session(token));
        AppHost.waitFor("GCCOL", () -> server.pc.confirmations.contains("GCCOL 10001"));

        // A fresh launch from logoActivity after the forced logout must land on the login screen.
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(loginActivity.class);
    }

    @Test
    public void tokenReloginFailingWhenTheNetworkReturnsOpensLogin() throws Exception {
        SPUtils.save("isFirstIn", true);
        SPUtils.save("isLogin", 1);
        // The server's store holds no session for this token, so the token re-login attempted
        // later must fail.
        SPUtils.save("Saas_Token", "token-of-a-session-the-server-no-longer-has");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored below; with no active network, the
        // launch must still reach MainActivity from the stored login state alone.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(logoActivity.class).setup();
        AppHost.waitForScreen(MainActivity.class);

        // Restoring the shadow's network does not notify any receivers by itself, so the
        // connectivity broadcast that follows is what sets off the token re-login.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitForScreen(loginActivity.class);
        // Rejecting the stale token must both show this toast and open the login screen.
        assertEquals("验证码失效，请重新登录", AppHost.toast());
    }

    /**
     * Reads the text of a view on the notice screen; the cast fails if the id names a view that is
     * not a TextView.
     */
    private static String text(OffLineActivity notice, int id) {
        return ((TextView) notice.findViewById(id)).getText().toString();
    }
}
