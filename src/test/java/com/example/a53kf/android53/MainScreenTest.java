/*
 * Drives the signed-in main screen under Robolectric against the stub server. Each test signs in
 * through AppHost and acts on views found by id or by child position. It then polls app or server
 * state with AppHost.waitFor, or pauses with AppHost.await. Fragments are found by their class
 * name used as tag, tab badges by fixed child indexes under bottom_bar, and sockets by the stub's
 * connection lookup keyed by number. The isFirstIn flag is set before each test and AppHost.stop
 * runs after it.
 */
package com.example.a53kf.android53;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.a53kf.android53.acc_services.ACCCilent;
import com.example.a53kf.android53.im_services.IMClient;
import com.example.a53kf.android53.manager.Configs;
import com.example.a53kf.android53.module.Activity.OffLineActivity;
import com.example.a53kf.android53.module.frament.TalkFragment;
import com.example.a53kf.android53.module.frament.VistorFragment;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (job 11): its three tabs, their badges, the sockets it keeps and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Every check on sockets, visitors and confirmations goes through this stub server instance.
     */
    private final StubServer server = AppHost.server();

    @Before
    public void guideSeen() {
        SPUtils.save("isFirstIn", true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    /**
     * Clicks the i-th bottom bar child. The await with a predicate that never holds is a fixed 200
     * ms wait, so the fragment switch has run before the caller looks at it.
     */
    private static void tab(MainActivity main, int i) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(i).performClick();
        AppHost.await(200, () -> false);
    }

    /**
     * Assumes each bottom bar tab is a group whose first child is a group holding the badge at
     * index 1. Index 1 of the bar is the visitors tab in these tests.
     */
    private static View badge(MainActivity main, int i) {
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(i);
        return ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void tabsKeepTheirFragmentsAndANewVisitorLightsTheVisitorsDot() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        Fragment talks = main.getSupportFragmentManager().findFragmentByTag(TalkFragment.class.getName());
        tab(main, 1);
        Fragment visitors = main.getSupportFragmentManager().findFragmentByTag(VistorFragment.class.getName());
        // Switching tabs hides the old fragment instead of removing it. The assertSame checks
        // below show the same instances are reused after visiting the third tab and coming back.
        assertTrue(talks.isHidden());
        assertFalse(visitors.isHidden());
        ViewGroup pages = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        // Clicks the second and then the first page of the sliding tab layout, so the reuse checks
        // also cover a page switch.
        pages.getChildAt(1).performClick();
        pages.getChildAt(0).performClick();
        tab(main, 2);
        tab(main, 0);
        assertSame(talks, main.getSupportFragmentManager().findFragmentByTag(TalkFragment.class.getName()));
        assertFalse(talks.isHidden());
        assertTrue(visitors.isHidden());

        Visitors.Visitor visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        AppHost.waitFor("new visitor dot", () -> badge(main, 1).getVisibility() == View.VISIBLE);
        // An empty text on a visible badge means a plain dot rather than a count.
        assertEquals("", ((TextView) badge(main, 1)).getText().toString());
        tab(main, 1);
        assertSame(visitors, main.getSupportFragmentManager().findFragmentByTag(VistorFragment.class.getName()));
        assertEquals(View.GONE, badge(main, 1).getVisibility());
        // Undoes the arrival on the stub server.
        server.visitors.leave(visitor);
    }

    @Test
    public void socketsThatWentDownStartAgainWhenTheNetworkChanges() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        // With isQuit true the closed channels stay down, as the two null checks assert once the
        // services end. Clearing it before the broadcast is what lets the connectivity change
        // bring both sockets back.
        Configs.isQuit = true;
        IMClient.channel.close();
        ACCCilent.channel.close();
        AppHost.awaitServicesEnded();
        assertNull(server.im.connection(10001));
        assertNull(server.acc.connection(10001));
        Configs.isQuit = false;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.waitFor("sockets up again", () -> server.im.connection(10001) != null && server.acc.connection(10001) != null);
    }

    @Test
    public void aForcedLogoutIsConfirmedToTheServerAndShowsTheOfflineNotice() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        JsonObject kicked = new JsonObject();
        kicked.addProperty("cmd", "ICOL");
        kicked.addProperty("time", String.valueOf(System.currentTimeMillis()));
        kicked.addProperty("type", "2");
        server.im.connection(10001).send(kicked);
        // A one-element array lets the lambda keep the intent. getNextStartedActivity takes each
        // started intent off the queue, so polling walks through them until an OffLineActivity one
        // appears.
        Intent[] notice = new Intent[1];
        AppHost.waitFor("offline notice", () -> (notice[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && notice[0].getComponent().getClassName().equals(OffLineActivity.class.getName()));
        assertEquals("2", notice[0].getStringExtra("type"));
        // The app answers the kick with a GICOL confirmation, which the stub records together with
        // the number 10001.
        AppHost.waitFor("GICOL", () -> server.pc.confirmations.contains("GICOL 10001"));
    }

    @Test
    public void backOnceWarnsAndBackTwiceMovesTheAppToTheBackground() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回到后台", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(main).isTaskMovedToBack());
        // The second press comes straight after the first, and it sends the task to the back
        // without finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anAgentWithoutPermissionsSeesBothNoPermissionPanelsAndNoSockets() throws Exception {
        MainActivity main = AppHost.openMain("trainee@example.com", "trainee123");
        // Fixed 500 ms wait for the main screen to settle, since there is no state here to poll
        // for.
        AppHost.await(500, () -> false);
        assertEquals("无访客接待权限，请联系管理员【李经理】", ((TextView) main.findViewById(R.id.text_no_permission)).getText().toString());
        tab(main, 1);
        View panel = main.getSupportFragmentManager().findFragmentByTag(VistorFragment.class.getName()).getView();
        assertEquals("无访客查看权限，请联系管理员【李经理】", ((TextView) panel.findViewById(R.id.text_no_permission)).getText().toString());
        // Without permissions, no IM or ACC connection is opened for 10006.
        assertNull(server.im.connection(10006));
        assertNull(server.acc.connection(10006));
    }
}
