package com.example.a53kf.android53.module.frament;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.GlobalApplication;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.ChatMessageDao;
import com.example.a53kf.android53.manager.DaoManager;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.module.Activity.PcLoginPhoneBell;
import com.example.a53kf.android53.module.set.aboutErrIpconfig;
import com.example.a53kf.android53.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversations tab (job 12) with talks and pushes from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TalkTabTest {

    private final StubServer server = AppHost.server();
    /**
     * Holds every visitor a test brings in, so tearDown can find the ones still present.
     */
    private final List<Visitors.Visitor> visitors = new ArrayList<>();
    private MainActivity main;
    private RecyclerView talks;

    @Before
    public void logIn() throws Exception {
        SPUtils.save("isFirstIn", true);
        AppHost.clearTalks();
        main = AppHost.logIn("agent@example.com", "agent123");
        // Child 0 of this list is the search header, so talks start at child 1.
        talks = main.findViewById(R.id.recycler);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
        for (Visitors.Visitor visitor : visitors) {
            // Only visitors still marked as here are sent away.
            if (visitor.here) {
                server.visitors.leave(visitor);
            }
        }
    }

    /** A visitor arrives, starts a talk with the agent and, a moment later, says each text. */
    private Visitors.Visitor talk(String... texts) throws InterruptedException {
        // The visitor is added to the list right after arriving, before startTalk or say can
        // throw, so tearDown sends it away even if the talk fails.
        Visitors.Visitor visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        visitors.add(visitor);
        server.visitors.startTalk(visitor);
        for (String text : texts) {
            // Spacing each text 5 ms apart keeps message times in the order the tests expect, such
            // as the second visitor's row above the first and its last text showing.
            Thread.sleep(5);
            server.visitors.say(visitor, text);
        }
        return visitor;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row i of the list (0 is the search header). */
    private View row(int i) {
        return talks.getChildAt(i);
    }

    private TextView badge() {
        // The badge is the second child of the first child of the first bottom-bar tab; this path
        // breaks if the tab layout changes.
        ViewGroup tab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(0);
        return (TextView) ((ViewGroup) tab.getChildAt(0)).getChildAt(1);
    }

    private void longPress(int i, int item) throws Exception {
        row(i).performLongClick();
        // Clicks menu entry item in the latest alert dialog, which the tests use as 0 to mark read
        // and 1 to delete. The await with a condition that is never true then just lets 300 ms
        // pass, so the app can act on the choice.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(item);
        AppHost.await(300, () -> false);
    }

    private void push(JsonObject body) {
        // Sends the JSON over the server's IM connection for account 10001, as a push from the
        // server.
        server.im.connection(10001).send(body);
    }

    @Test
    public void talksShowNewestFirstWithUnreadCountsAndATapOpensTheChat() throws Exception {
        Visitors.Visitor first = talk("你好");
        Visitors.Visitor second = talk("多少钱", "在吗");
        // The first visitor says one text and the second says two, so the badge totals 1 + 2 = 3.
        // The list holds the header plus two talks, and the newest talk, the second visitor's, is
        // row 1 with 2 unread.
        AppHost.waitFor("both talks", () -> "3".equals(badge().getText().toString()) && talks.getChildCount() == 3
                && "2".equals(text(row(1), R.id.tv_talk_unread)));
        assertEquals(second.name, text(row(1), R.id.tv_talk_name));
        assertEquals("在吗", text(row(1), R.id.tv_talk_msg));
        assertEquals("2", text(row(1), R.id.tv_talk_unread));
        assertEquals(first.name, text(row(2), R.id.tv_talk_name));
        assertEquals("3", badge().getText().toString());

        row(1).performClick();
        // Under Robolectric the tap only records the intent; getNextStartedActivity hands back the
        // oldest intent not yet read, and its extras carry the visitor's id, name and ip.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.id, chat.getStringExtra("visitor_id"));
        assertEquals(second.name, chat.getStringExtra("visitor_name"));
        assertEquals(second.ip, chat.getStringExtra("visitor_ip"));
    }

    @Test
    public void longPressMarksReadOrDeletesAndOneKeyReadClearsAllUnread() throws Exception {
        Visitors.Visitor first = talk("你好");
        Visitors.Visitor second = talk("多少钱");
        // Two talks with one unread each give a badge of 2.
        AppHost.waitFor("both talks", () -> talks.getChildCount() == 3 && "2".equals(badge().getText().toString()));
        // The same visitor's row stored for another account on this phone (10003) outlives the delete.
        ChatMessage other = new ChatMessage();
        // The delete must match on both visitor and account; the query below expects this row to
        // be the only one left for first.id.
        other.setVisitorID(first.id);
        other.setId6d("10003");
        other.setMsg("你好");
        ChatMessageDao messages = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageDao();
        messages.insert(other);
        // Row 1 is the second visitor, the newest; marking it read drops the badge from 2 to 1.
        longPress(1, 0);
        AppHost.waitFor("read", () -> row(1).findViewById(R.id.tv_talk_unread).getVisibility() == View.GONE);
        assertEquals("1", badge().getText().toString());
        // Row 2 is the first visitor; deleting it leaves the header plus one talk, and with no
        // unread left the badge hides.
        longPress(2, 1);
        AppHost.waitFor("deleted", () -> talks.getChildCount() == 2);
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(Collections.singletonList(other), messages.queryBuilder().where(ChatMessageDao.Properties.VisitorID.eq(first.id)).list());

        // A new text makes the badge visible again, so the one-key read button has something to
        // clear.
        server.visitors.say(second, "还在吗");
        AppHost.waitFor("unread again", () -> badge().getVisibility() == View.VISIBLE);
        main.findViewById(R.id.chat_icon_delete).performClick();
        // Confirms the dialog that the one-key read button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        AppHost.waitFor("all read", () -> badge().getVisibility() == View.GONE);
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_talk_unread).getVisibility());
    }

    @Test
    public void goingAwayHoldsBackTalksAndComingBackOnlineReissuesThem() throws Exception {
        // The visitor is invited from the new-visitors list on the second bottom-bar tab, and the
        // test waits for the server to record status 100 before going back to the first tab.
        Visitors.Visitor visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        visitors.add(visitor);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        RecyclerView fresh = fragmentList(NewVistorFragment.class);
        AppHost.waitFor("visitor", () -> fresh.getChildCount() == 1);
        fresh.getChildAt(0).findViewById(R.id.iv_invite).performClick();
        AppHost.waitFor("invited", () -> "100".equals(visitor.status));
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(0).performClick();

        // While the agent is away, the visitor accepting the invite must not produce a talk.
        switchState(main, R.id.level_ll);
        AppHost.waitFor("away", () -> "离开".equals(text(main.getWindow().getDecorView(), R.id.tv_state_talk)));
        assertFalse(server.visitors.online(10001));
        server.visitors.accept(visitor);
        // await returns false when the condition never held within 1000 ms, so this asserts that
        // no talk row appeared during that whole second.
        assertFalse(AppHost.await(1000, () -> talks.getChildCount() > 1));

        switchState(main, R.id.online_ll);
        AppHost.waitFor("online", () -> "在线".equals(text(main.getWindow().getDecorView(), R.id.tv_state_talk)));
        assertTrue(server.visitors.online(10001));
        // Back online, the held-back invite must come through as a talk.
        AppHost.waitFor("reissued talk", () -> talks.getChildCount() == 2);
        assertEquals(visitor.name, text(row(1), R.id.tv_talk_name));
    }

    /** Picks online or away (the popup entry's id) in the conversations tab's state menu. */
    static void switchState(MainActivity main, int entry) throws Exception {
        main.findViewById(R.id.state_change_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The entry must be visible in the latest popup before it is clicked; clicking a hidden
        // view would not show that the menu offers it.
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(entry).getVisibility());
        pop.getContentView().findViewById(entry).performClick();
    }

    private RecyclerView fragmentList(Class<? extends Fragment> type) throws Exception {
        // Lets 300 ms pass so the tab switch can attach its fragments, then searches the child
        // fragments of VistorFragment, which is found by its class name used as the tag.
        AppHost.await(300, () -> false);
        Fragment visitors = main.getSupportFragmentManager().findFragmentByTag(VistorFragment.class.getName());
        for (Fragment fragment : visitors.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler);
            }
        }
        // Fails the test, rather than returning null, when no child fragment has the requested
        // type.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void pcLoginStripAndNewIpBannerShowAndOpenTheirScreens() throws Exception {
        // A PIOL push with isOnline Y shows the strip; the same object is sent again with N to
        // hide it.
        JsonObject pc = new JsonObject();
        pc.addProperty("cmd", "PIOL");
        pc.addProperty("id6d", "10001");
        pc.addProperty("isOnline", "Y");
        pc.addProperty("companyID", "72001");
        push(pc);
        View strip = main.findViewById(R.id.talk_pc_login);
        AppHost.waitFor("PC strip", () -> strip.getVisibility() == View.VISIBLE);
        assertEquals("PC端客服系统已登录(通知已开启)", text(strip, R.id.tv_pc_tip));
        strip.performClick();
        // Tapping the strip must start PcLoginPhoneBell.
        assertEquals(PcLoginPhoneBell.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        pc.addProperty("isOnline", "N");
        push(pc);
        AppHost.waitFor("PC strip gone", () -> strip.getVisibility() == View.GONE);

        // An INIP push with state 1 shows the banner. Tapping it opens aboutErrIpconfig and hides
        // the banner at once, which the last assertion checks without waiting.
        JsonObject ip = new JsonObject();
        ip.addProperty("cmd", "INIP");
        ip.addProperty("state", "1");
        ip.addProperty("ip", "203.0.113.9");
        push(ip);
        View banner = main.findViewById(R.id.ll_error_login);
        AppHost.waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("检测到有账号在异常IP登录，点击查看详情", text(banner, R.id.tv_tip_type));
        banner.performClick();
        assertEquals(aboutErrIpconfig.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, banner.getVisibility());
    }
}
