package stubserver;

import com.google.gson.JsonObject;

/**
 * The replacement server's ACC socket (visitor presence): signs an agent in with LGI when the agent
 * ("sid") has an open login session in the company ("dwid"), and answers with the visitor-tip
 * settings the app stores. A connection without such a session is closed.
 */
final class AccSocket {

    private AccSocket() {
    }

    static Frames.FrameServer start(Store store) throws InterruptedException {
        Frames.FrameServer acc = new Frames.FrameServer("ACC", store.data.host, "LGI");
        acc.on("LGI", (connection, body) -> {
            int id6d = Integer.parseInt(body.get("sid").getAsString());
            if (store.account(id6d) == null || !store.signedIn(id6d, null)
                    || !String.valueOf(store.data.company.id).equals(body.get("dwid").getAsString())) {
                connection.close();
                return;
            }
            acc.signIn(connection, id6d);
            JsonObject tips = store.settings(store.account(id6d)).getAsJsonObject("msgTip");
            JsonObject msgTip = new JsonObject();
            for (String key : new String[]{"ANVTipSound", "NVTipIsRemind", "NVTipIsVibrate", "NVTipMaxCount"}) {
                msgTip.add(key, tips.get(key));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("cmd", "LGI");
            reply.addProperty("ecode", "0");
            reply.addProperty("id6d", id6d);
            reply.add("msgTip", msgTip);
            connection.send(reply);
        });
        return acc;
    }
}
