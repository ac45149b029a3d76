package com.example.a53kf.android53.module.frament;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;

/** What the IM sign-in reply (LGN) brings to the conversations tab at login: left messages, the PC strip, the abnormal-IP banner. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final StubServer server = AppHost.server();
    private Visitors.Visitor visitor;

    @Before
    public void cleanList() {
        SPUtils.save("isFirstIn", true);
        AppHost.clearTalks();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
        server.store.account(10002).pcDevice = null;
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
        server.visitors.leaveMessage(visitor, "请回电话");
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        RecyclerView talks = main.findViewById(R.id.recycler);
        AppHost.waitFor("left message's talk", () -> talks.getChildCount() == 2);
        assertEquals(visitor.name, text(talks.getChildAt(1), R.id.tv_talk_name));
        assertEquals("[留言]请回电话", text(talks.getChildAt(1), R.id.tv_talk_msg));
        AppHost.waitFor("left message taken (IRLM)", server.visitors.left::isEmpty);
    }

    @Test
    public void anAdministratorWhosePcClientIsSignedInSeesThePcStripAndTheAuthorisationBanner() throws Exception {
        server.store.account(10002).pcDevice = "PC-0002";
        MainActivity main = AppHost.logIn("boss@example.com", "boss1234");
        View strip = main.findViewById(R.id.talk_pc_login);
        View banner = main.findViewById(R.id.ll_error_login);
        AppHost.waitFor("PC strip and banner", () -> strip.getVisibility() == View.VISIBLE && banner.getVisibility() == View.VISIBLE);
        assertEquals("PC端客服系统已登录(通知已开启)", text(strip, R.id.tv_pc_tip));
        assertEquals("有账号申请授权登录异常IP，点击查看详情", text(banner, R.id.tv_tip_type));
    }
}
