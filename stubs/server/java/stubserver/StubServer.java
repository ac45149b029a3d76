package stubserver;

import java.nio.file.Paths;

/**
 * Replacement server for the app's backend, which cannot be had here (stands in for the HTTPS APIs,
 * the IM socket and the ACC visitor socket). Written from the app's own calls. It listens on the
 * data file's host (127.0.0.1): HTTPS on port 443 with the certificate the build makes
 * (target/stub-server.p12), the IM and ACC sockets on free ports that the login reply hands out.
 * The app's JVM reaches it with -Djdk.net.hosts.file=stubs/hosts and trusts it with
 * -Djavax.net.ssl.trustStore=target/stub-truststore.p12 (see pom.xml). Accounts and settings come
 * from stubs/server/company.json; sessions and everything else live in memory.
 *
 * Start it alone: mvn -B -q test-compile exec:java@stub-server. Tests start it in their own JVM
 * with {@link #start()}.
 */
public final class StubServer {

    private static StubServer running;

    public final Store store;
    public final Https https;
    public final Frames.FrameServer im;
    public final Frames.FrameServer acc;
    public final PcApi pc;
    public final PushTokens push;
    public final Visitors visitors;
    public final SettingsApi settings;
    public final Uploads uploads;
    public final Chats chats;

    private StubServer() throws Exception {
        store = new Store(Paths.get(System.getProperty("stub.data", "stubs/server/company.json")));
        im = ImSocket.start(store);
        acc = AccSocket.start(store);
        https = new Https(store.data.host, 443, Paths.get(System.getProperty("stub.keystore", "target/stub-server.p12")),
                "changeit".toCharArray());
        LoginApi.register(https, store, im, acc);
        visitors = Visitors.register(https, store, im, acc);
        pc = new PcApi(https, store, im, acc, visitors);
        ImSocket.register(store, im, visitors);
        push = new PushTokens(im, acc);
        settings = SettingsApi.register(https, store, im);
        uploads = Uploads.register(https);
        chats = Chats.register(https, store, im, visitors);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("replacement server did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        StubServer server = start();
        System.out.println("[stub-server] HTTPS " + server.store.data.host + ":443, IM port " + server.im.port
                + ", ACC port " + server.acc.port + "; Ctrl-C stops it");
    }
}
