package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The replacement server's IM socket (chat): signs an agent's phone in with LGN when the agent has an
 * open login session from that device, and answers with the LGN reply the app stores (online state,
 * notification settings, profile, open talks). A connection without such a session is closed.
 */
final class ImSocket {

    private ImSocket() {
    }

    static Frames.FrameServer start(Store store) throws InterruptedException {
        Frames.FrameServer im = new Frames.FrameServer("IM", store.data.host, "LGN");
        im.on("LGN", (connection, body) -> {
            int id6d = Integer.parseInt(body.get("id6d").getAsString());
            String device = body.has("deviceID") && !body.get("deviceID").isJsonNull() ? body.get("deviceID").getAsString() : "";
            Store.Account account = store.account(id6d);
            if (account == null || !store.signedIn(id6d, device)
                    || !String.valueOf(store.data.company.id).equals(body.get("companyID").getAsString())) {
                connection.close();
                return;
            }
            connection.deviceId = device;
            im.signIn(connection, id6d);
            JsonObject reply = new JsonObject();
            reply.addProperty("cmd", "LGN");
            reply.addProperty("isOnline", "1");
            reply.addProperty("phraseSwitch", store.settings(account).get("phraseSwitch").getAsString());
            reply.addProperty("tipIsOn", store.settings(account).get("tipIsOn").getAsString());
            reply.add("msgTip", store.settings(account).get("msgTip"));
            reply.addProperty("nickname", account.nickname);
            reply.addProperty("headUrl", account.headUrl);
            reply.addProperty("pcIsOnline", "N");
            reply.addProperty("ipTipState", "0");
            reply.add("talkVisitorIDs", new JsonArray());
            reply.add("talkVisitors", new JsonArray());
            reply.add("cacheMsgs", new JsonArray());
            reply.add("leaveMsgs", new JsonArray());
            connection.send(reply);
        });
        return im;
    }
}
