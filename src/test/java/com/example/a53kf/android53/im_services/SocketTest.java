package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.AppHost;
import com.example.a53kf.android53.bean.eventbus.NameHeaderChanger;
import com.example.a53kf.android53.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Frames;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SocketTest {

    private final StubServer server = AppHost.server();

    @After
    public void tearDown() throws Exception {
        AppHost.stop();
    }

    @Test
    public void imAndAccSocketsConnectAgainAfterTheServerDropsThem() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        Frames.Connection im = server.im.connection(10001);
        Frames.Connection acc = server.acc.connection(10001);
        server.im.drop(10001);
        server.acc.drop(10001);
        AppHost.waitFor("IM and ACC signed in again", () -> server.im.connection(10001) != null && server.im.connection(10001) != im
                && server.acc.connection(10001) != null && server.acc.connection(10001) != acc);
    }

    /** Counts the events the app posts for a handled KFCARD. */
    public static class Cards {
        final AtomicInteger handled = new AtomicInteger();

        @Subscribe
        public void on(NameHeaderChanger changer) {
            handled.incrementAndGet();
        }
    }

    @Test
    public void frameSentTwiceUnderOnePackageIdIsAckedTwiceAndHandledOnce() throws Exception {
        AppHost.logIn("agent@example.com", "agent123");
        Cards cards = new Cards();
        EventBus.getDefault().register(cards);
        String packageId = UUID.randomUUID().toString();
        String card = "{\"cmd\":\"KFCARD\",\"name\":\"小王二号\",\"kfHeader\":\"\"}";
        server.im.connection(10001).send(packageId, card);
        server.im.connection(10001).send(packageId, card);
        AppHost.waitFor("both acks", () -> Integer.valueOf(2).equals(server.im.acks.get(packageId)));
        assertEquals(1, cards.handled.get());
        assertEquals("小王二号", SPUtils.get("nickName", ""));
    }
}
