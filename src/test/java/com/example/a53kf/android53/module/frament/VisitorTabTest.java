/*
 * Drives the visitors tab of a logged-in MainActivity against the StubServer, whose visitors the
 * tests make arrive, leave and accept invites, and whose replies they can hold back. Each test
 * calls arrive to create visitors and page to bring the new or invited page on screen and get its
 * RecyclerView. It then waits with waitForRows until the adapter and the laid-out rows both match
 * what the server holds. The visitors list collects every visitor a test made, so tearDown can
 * send away those still present, and tearDown also clears the acc stall flag before the next test.
 */
package com.example.a53kf.android53.module.frament;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.Activity.WebViewActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The visitors tab (jobs 13-15) and the landing page it opens (job 34), with visitors played by
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorTabTest {

    /**
     * The tests change visitors and the acc stall flag directly on this object, and the lists on
     * screen are expected to follow those changes.
     */
    private final StubServer server = AppHost.server();
    /**
     * Holds every visitor made by arrive, in order. Its size also numbers each visitor's page URL,
     * so the first visitor gets p0 and the second p1.
     */
    private final List<Visitors.Visitor> visitors = new ArrayList<>();
    private MainActivity main;

    @Before
    public void openVisitorTab() throws Exception {
        // Marks the guide as already seen, so starting the app goes past the guide screen.
        SPUtils.save("isFirstIn", true);
        AppHost.clearTalks();
        main = AppHost.logIn("agent@example.com", "agent123");
    }

    @After
    public void tearDown() throws Exception {
        // The timeout test sets this flag, and clearing it keeps the stall from carrying into
        // later tests.
        server.acc.stalled = false;
        AppHost.stop();
        // Only visitors still marked here are sent away. Those a test already made leave are
        // skipped, so no visitor leaves twice.
        for (Visitors.Visitor visitor : visitors) {
            if (visitor.here) {
                server.visitors.leave(visitor);
            }
        }
    }

    /**
     * Creates a visitor on the server in the given area, with a fixed counsel text and a URL
     * numbered by how many visitors came before, and records it for tearDown.
     */
    private Visitors.Visitor arrive(String area) {
        Visitors.Visitor visitor = server.visitors.arrive(area, "产品介绍", "https://shop.example/p" + visitors.size());
        visitors.add(visitor);
        return visitor;
    }

    /**
     * Opens the visitors tab and the page of the fragment (new or invited visitors) and returns its
     * list. The page is reached from the other one, so the tab's page listener runs even when the
     * pager already shows it (the listener's page index is static and outlives a test).
     */
    private RecyclerView page(Class<? extends Fragment> page) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        // The predicate is constant false, so this call only lets queued UI work run for the given
        // time and does not wait for any state.
        AppHost.await(200, () -> false);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slidingTabLayout)).getChildAt(0);
        // Traced: for NewVistorFragment this clicks tab 1 and then tab 0; for HaveFragment it
        // clicks tab 0 and then tab 1.
        tabs.getChildAt(page == NewVistorFragment.class ? 1 : 0).performClick();
        AppHost.await(200, () -> false);
        tabs.getChildAt(page == NewVistorFragment.class ? 0 : 1).performClick();
        AppHost.await(200, () -> false);
        // The list is read only after the pauses, because a fragment's getView is null until its
        // view has been created.
        return fragment(page).getView().findViewById(R.id.recycler);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        // The tab fragment is found by its class name used as tag, and each page is searched among
        // its child fragments, so a page can be found only after the tab was added.
        Fragment visitors = main.getSupportFragmentManager().findFragmentByTag(VistorFragment.class.getName());
        for (Fragment fragment : visitors.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // If no child fragment has the requested type, the test fails here instead of getting
        // null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Message of the progress dialog on screen (LoadDialog: spinner, then the message). */
    private static String progress() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForRows(RecyclerView list, int rows) throws Exception {
        // Both counts must match. The adapter count shows the data arrived, and the child count
        // shows the rows were laid out, which keeps the getChildAt indexes used by callers valid.
        AppHost.waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
    }

    @Test
    public void visitorsArriveGetInvitedTalkAndLeaveBothListsLive() throws Exception {
        Visitors.Visitor stays = arrive("北京");
        Visitors.Visitor goes = arrive("上海");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 2);
        // The second arrival is expected at row 0, so newer visitors are listed above older ones.
        assertEquals("上海", text(fresh.getChildAt(0), R.id.tv_vistor_name));
        // The tab title carries the new-visitor count in parentheses, matched here for two
        // visitors.
        AppHost.waitFor("count", () -> "访客(2)".equals(text(main.getWindow().getDecorView(), R.id.tv_title)));

        server.visitors.leave(goes);
        waitForRows(fresh, 1);
        // Inviting the remaining visitor removes it from the new list and sets its server status
        // to "100".
        fresh.getChildAt(0).findViewById(R.id.iv_invite).performClick();
        AppHost.waitFor("invite sent", () -> "已发送邀请".equals(AppHost.toast()));
        waitForRows(fresh, 0);
        assertEquals("100", stays.status);

        RecyclerView invited = page(HaveFragment.class);
        waitForRows(invited, 1);
        assertTrue(text(invited.getChildAt(0), R.id.tv_time).endsWith("已邀请"));
        // The accept happens only on the server side, yet the invited row's time text must change
        // its ending with no client action.
        server.visitors.accept(stays);
        AppHost.waitFor("talking", () -> text(invited.getChildAt(0), R.id.tv_time).endsWith("对话中"));
        server.visitors.leave(stays);
        waitForRows(invited, 0);
        // With no visitors left, the title drops the count.
        AppHost.waitFor("count", () -> "访客".equals(text(main.getWindow().getDecorView(), R.id.tv_title)));
    }

    @Test
    public void anInviteTheServerNeverAnswersTimesOutAfterTwoSeconds() throws Exception {
        Visitors.Visitor visitor = arrive("北京");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 1);
        // From here the server holds back its acc reply, so the force-talk request never gets an
        // answer.
        server.acc.stalled = true;
        fresh.getChildAt(0).findViewById(R.id.iv_coerce).performClick();
        assertEquals("强制对话中", progress());
        // The time is taken after the click. The toast must come no sooner than 1900 ms later, a
        // margin just under the two seconds named in the test.
        long sent = System.currentTimeMillis();
        AppHost.waitFor("timeout", () -> "请求失败，请稍后再试".equals(AppHost.toast()));
        assertTrue(System.currentTimeMillis() - sent >= 1900);
        // After the timeout the dialog is closed and the visitor still has status "0", so nothing
        // changed on the server.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", visitor.status);
    }

    @Test
    public void forceTalkOpensTheTalkInTheConversationsTab() throws Exception {
        Visitors.Visitor visitor = arrive("北京");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 1);
        // Without the stall, the same button reports success and removes the row.
        fresh.getChildAt(0).findViewById(R.id.iv_coerce).performClick();
        AppHost.waitFor("forced", () -> "已强制成功".equals(AppHost.toast()));
        waitForRows(fresh, 0);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        RecyclerView talks = main.findViewById(R.id.recycler);
        // The forced talk is expected as the second child of the conversations list and is checked
        // by the visitor's name.
        AppHost.waitFor("talk", () -> talks.getChildCount() == 2);
        assertEquals(visitor.name, text(talks.getChildAt(1), R.id.tv_talk_name));
    }

    @Test
    public void inviteAllInvitesEverySelectedVisitorAndLeavesSelectMode() throws Exception {
        Visitors.Visitor one = arrive("北京");
        Visitors.Visitor two = arrive("上海");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 2);
        // all_invite lives in the activity, not in the page. Tapping it switches the new page into
        // select mode, showing the choice bar and each row's selector.
        main.findViewById(R.id.all_invite).performClick();
        AppHost.await(200, () -> false);
        View newPage = fragment(NewVistorFragment.class).getView();
        assertEquals(View.VISIBLE, newPage.findViewById(R.id.choice).getVisibility());
        assertEquals(View.VISIBLE, fresh.getChildAt(1).findViewById(R.id.iv_choose).getVisibility());
        // No row selector is tapped, yet tv_ainvite must invite both visitors.
        newPage.findViewById(R.id.tv_ainvite).performClick();
        AppHost.waitFor("invites sent", () -> "已发送邀请".equals(AppHost.toast()));
        waitForRows(fresh, 0);
        assertEquals("100", one.status);
        assertEquals("100", two.status);
        // Leaving select mode is checked through the views: the choice bar hides and all_invite
        // shows again.
        assertEquals(View.GONE, newPage.findViewById(R.id.choice).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.all_invite).getVisibility());
    }

    @Test
    public void aRowExpandsItsDetailsAndItsLandingPageOpensInTheWebView() throws Exception {
        Visitors.Visitor visitor = arrive("北京");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 1);
        View row = fresh.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.more_information_rl).getVisibility());
        // Tapping the row's main area expands it. The row is fetched again afterwards because the
        // list may rebind and replace its view.
        row.findViewById(R.id.main).performClick();
        AppHost.await(200, () -> false);
        row = fresh.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.more_information_rl).getVisibility());
        assertEquals(visitor.keyword, text(row, R.id.tv_keyword_content));
        assertEquals("产品介绍", text(row, R.id.tv_counsel_content));
        // The counsel text starts an activity. The intent is read from the application and built
        // into a real WebViewActivity, so the test can see what its WebView loaded.
        row.findViewById(R.id.tv_counsel_content).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(visitor.talkUrl, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void pullToRefreshAsksTheServerForBothLists() throws Exception {
        arrive("北京");
        RecyclerView fresh = page(NewVistorFragment.class);
        waitForRows(fresh, 1);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(NewVistorFragment.class)).onRefresh();
        // Each refresh ends in a toast. The counts below show that the new list kept its one
        // visitor and the invited list stayed empty.
        AppHost.waitFor("new list loaded", () -> "没有更多新访客~".equals(AppHost.toast()));
        RecyclerView invited = page(HaveFragment.class);
        ((SwipeRefreshLayout.OnRefreshListener) fragment(HaveFragment.class)).onRefresh();
        AppHost.waitFor("invited list loaded", () -> "没有更多已邀请访客~".equals(AppHost.toast()));
        assertEquals(1, fresh.getAdapter().getItemCount());
        assertEquals(0, invited.getAdapter().getItemCount());
    }
}
