package com.example.a53kf.android53.module.frament;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.MainActivity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.module.Activity.ChatActivity;
import com.example.a53kf.android53.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.Visitors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalkTabTest {

    private final StubServer server = AppHost.server();

    @Before
    public void guideSeen() {
        SPUtils.save("isFirstIn", true);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void talksShowNewestFirstWithUnreadCounts() throws Exception {
        MainActivity main = AppHost.logIn("agent@example.com", "agent123");
        Visitors.Visitor first = server.visitors.arrive("北京", "产品介绍", "https://shop.example/p1");
        server.visitors.startTalk(first);
        server.visitors.say(first, "你好");
        Visitors.Visitor second = server.visitors.arrive("上海", "价格", "https://shop.example/price");
        server.visitors.startTalk(second);
        server.visitors.say(second, "多少钱");
        server.visitors.say(second, "在吗");
        RecyclerView list = main.findViewById(R.id.recycler);
        AppHost.waitFor("two talks", () -> list.getAdapter().getItemCount() == 3);
        AppHost.waitFor("unread", () -> "2".equals(text(list.getChildAt(1), R.id.tv_talk_unread)));
        assertEquals(second.name, text(list.getChildAt(1), R.id.tv_talk_name));
        assertEquals("1", text(list.getChildAt(2), R.id.tv_talk_unread));
        list.getChildAt(1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(second.id, chat.getStringExtra("visitor_id"));
    }
}
