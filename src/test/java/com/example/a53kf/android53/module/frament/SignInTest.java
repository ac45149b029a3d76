/*
 * Checks what the conversations tab shows at login and as later pushes arrive. This covers a talk
 * for a message left before login, the PC strip and abnormal-IP banner for an administrator, left
 * messages replayed into a chat, and the banner hiding and returning as the server's IP settings
 * change. Each test seeds server state through StubServer before or after AppHost.logIn, then
 * polls the views with AppHost.waitFor. The fixture copies AppHost.abnormalIps() when the instance
 * is built and puts it back in tearDown. tearDown also clears account 10002's pcDevice and sends
 * away any arrived visitor, so one test's changes to the server do not reach the next.
 */
package com.example.a53kf.android53.module.frament;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.chatBean.TextItemLeft;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.module.Activity.ChatTest;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;

/**
 * What the IM sign-in reply (LGN) brings to the conversations tab at login: left messages, the PC
 * strip, the abnormal-IP banner; and the left messages and banner pushes that come later.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final StubServer server = AppHost.server();
    private Visitors.Visitor visitor;
    /**
     * JUnit builds a new instance for each test, so this copy is taken before the test runs, and
     * tearDown can restore it after a test adds or clears records.
     */
    private final List<Store.AbnormalIp> abnormalIps = new ArrayList<>(AppHost.abnormalIps());

    @Before
    public void cleanList() {
        SPUtils.save("isFirstIn", true);
        // With no stored talks, the list starts with only its header row, so the child counts
        // below are one plus the talks this test creates.
        AppHost.clearTalks();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
        // Runs after every test, whether or not that test set pcDevice.
        server.store.account(10002).pcDevice = null;
        AppHost.abnormalIps().clear();
        AppHost.abnormalIps().addAll(abnormalIps);
        // visitor stays null in tests that bring no visitor, so only a visitor that actually
        // arrived is sent away.
        if (visitor != null) {
            server.visitors.leave(visitor);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aMessageLeftWhileNoAgentWasOnlineIsATalkAfterLogin() throws Exception {
        visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        // The message is left before any agent logs in, so the app can learn of it only at
        // sign-in.
        server.visitors.leaveMessage(visitor, "请回电话");
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        RecyclerView talks = main.findViewById(R.id.recycler);
        // Two children means the header row plus the one talk.
        AppHost.waitFor("left message's talk", () -> talks.getChildCount() == 2);
        assertEquals(visitor.name, text(talks.getChildAt(1), R.id.tv_talk_name));
        assertEquals("[留言]请回电话", text(talks.getChildAt(1), R.id.tv_talk_msg));
        // The server's list of left messages empties once the app has taken them, which shows the
        // app acknowledged them.
        AppHost.waitFor("left message taken (IRLM)", server.visitors.left::isEmpty);
    }

    @Test
    public void anAdministratorWhosePcClientIsSignedInSeesThePcStripAndTheAuthorisationBanner() throws Exception {
        // Set before the administrator logs in, so the sign-in reply can report the PC client as
        // signed in.
        server.store.account(10002).pcDevice = "PC-0002";
        MainActivity main = AppHost.logIn("boss@example.com", "boss1234");
        View strip = main.findViewById(R.id.talk_pc_login);
        View banner = main.findViewById(R.id.ll_error_login);
        // Keeps polling until both views are visible at the same time; either one alone is not
        // enough.
        AppHost.waitFor("PC strip and banner", () -> strip.getVisibility() == View.VISIBLE && banner.getVisibility() == View.VISIBLE);
        assertEquals("PC端客服系统已登录(通知已开启)", text(strip, R.id.tv_pc_tip));
        assertEquals("有账号申请授权登录异常IP，点击查看详情", text(banner, R.id.tv_tip_type));
    }

    @Test
    public void theTalkAVisitorOpensBringsTheMessagesItLeftWhileTheAgentWasAway() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        // Switches the agent to away through the state popup, and the next line waits until the
        // server sees 10001 as offline before the visitor arrives.
        TalkTabTest.switchState(main, R.id.level_ll);
        AppHost.waitFor("away", () -> !server.visitors.online(10001));
        visitor = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        server.visitors.leaveMessage(visitor, "请回电话");
        // Spaces the two messages apart in time; the assertion below expects them in this order.
        Thread.sleep(5);
        server.visitors.leaveMessage(visitor, "号码是 13800000009");
        TalkTabTest.switchState(main, R.id.online_ll);
        AppHost.waitFor("online", () -> server.visitors.online(10001));
        // The visitor starts the talk only after the agent is back online, and that talk must
        // carry the two left messages.
        server.visitors.startTalk(visitor);
        RecyclerView talks = main.findViewById(R.id.recycler);
        AppHost.waitFor("talk", () -> talks.getChildCount() == 2);
        ActivityController<ChatActivity> chat = ChatTest.open(main);
        try {
            // Keeps only the visitor's text items, in adapter order, so that other chat items do
            // not affect the comparison.
            assertEquals(Arrays.asList("请回电话", "号码是 13800000009"), ChatTest.adapter(chat.get()).getData().stream()
                    .filter(item -> item instanceof TextItemLeft).map(item -> ((TextItemLeft) item).getText()).collect(Collectors.toList()));
        } finally {
            // Tears the chat down even when the assertion fails, so the next test does not run
            // with it open.
            chat.pause().stop().destroy();
        }
        AppHost.waitFor("left messages taken (IRLM)", server.visitors.left::isEmpty);
    }

    @Test
    public void theIpBannerGoesWhenThePcHasSeenTheNoticeAndWhenTheRecordsAreCleared() throws Exception {
        MainActivity main = AppHost.logIn("boss@example.com", "boss1234");
        View banner = main.findViewById(R.id.ll_error_login);
        AppHost.waitFor("banner", () -> banner.getVisibility() == View.VISIBLE);
        // Once the server records that the PC has seen the IP notice for account 10002, the banner
        // must hide.
        server.settings.ipNoticeSeen(10002);
        AppHost.waitFor("seen on the PC", () -> banner.getVisibility() == View.GONE);
        // A new abnormal login record must bring the banner back, and clearing all records must
        // hide it again; tearDown restores the records that this clears.
        server.settings.abnormalLogin(10001, "59.82.1.1", "上海");
        AppHost.waitFor("banner again", () -> banner.getVisibility() == View.VISIBLE);
        server.settings.clearAbnormalIps();
        AppHost.waitFor("records cleared", () -> banner.getVisibility() == View.GONE);
    }
}
