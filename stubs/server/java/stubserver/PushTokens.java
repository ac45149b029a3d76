package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the replacement server would push while the app is closed: the push type and token that
 * each agent's IM sign-in (LGN) and ACC sign-in (LGI) carry, kept by agent as "type:token".
 */
public final class PushTokens {

    public final Map<Integer, String> im = new ConcurrentHashMap<>();
    public final Map<Integer, String> acc = new ConcurrentHashMap<>();

    PushTokens(Frames.FrameServer imServer, Frames.FrameServer accServer) {
        keep(imServer, "LGN", im);
        keep(accServer, "LGI", acc);
    }

    /** Runs the sign-in command as before, then keeps the token of a connection it signed in. */
    private static void keep(Frames.FrameServer server, String login, Map<Integer, String> tokens) {
        Frames.Command signIn = server.commands.get(login);
        server.on(login, (connection, body) -> {
            signIn.run(connection, body);
            if (connection.id6d != 0) {
                tokens.put(connection.id6d, body.get("pushType").getAsString() + ":" + body.get("pushToken").getAsString());
            }
        });
    }
}
