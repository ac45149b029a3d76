/*
 * Checks that after the stub server drops both sockets of one account, the app signs in again on
 * new IM and ACC connections.
 */
package com.example.a53kf.android53.im_services;

import com.example.a53kf.android53.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Frames;
import stubserver.StubServer;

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
        // Comparing against the connections captured before the drop shows that new ones were
        // made, not that the old entries were still listed.
        AppHost.waitFor("IM and ACC signed in again", () -> server.im.connection(10001) != null && server.im.connection(10001) != im
                && server.acc.connection(10001) != null && server.acc.connection(10001) != acc);
    }
}
