package stubserver;

import com.google.gson.JsonObject;

/**
 * The replacement server's IM socket (chat): signs an agent's phone in with LGN when the agent has an
 * open login session from that device, and answers with the LGN reply the app stores, from the
 * server's state: the agent's online/away state, notification settings, profile, whether its PC
 * client is signed in, the abnormal-IP notice for an administrator, and its talks (see
 * {@link Visitors#signIn}). A connection without such a session is closed.
 */
final class ImSocket {

    private ImSocket() {
    }

    static Frames.FrameServer start(Store store) throws InterruptedException {
        return new Frames.FrameServer("IM", store.data.host, "LGN");
    }

    /** Handles LGN once the visitors, whose talks the reply lists, are there. */
    static void register(Store store, Frames.FrameServer im, Visitors visitors) {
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
            reply.addProperty("isOnline", visitors.online(id6d) ? "1" : "2");
            reply.addProperty("phraseSwitch", store.settings(account).get("phraseSwitch").getAsString());
            reply.addProperty("tipIsOn", store.settings(account).get("tipIsOn").getAsString());
            reply.add("msgTip", store.settings(account).get("msgTip"));
            reply.addProperty("nickname", account.nickname);
            reply.addProperty("headUrl", account.headUrl);
            reply.addProperty("pcIsOnline", account.pcDevice != null ? "Y" : "N");
            reply.addProperty("ipTipState", account.admin ? ipTipState(store) : "0");
            visitors.signIn(reply, id6d);
            connection.send(reply);
        });
    }

    /** "2" while an IP asks for authorisation, else "1" while a login from an abnormal IP is not handled, else "0". */
    private static String ipTipState(Store store) {
        String state = "0";
        for (Store.AbnormalIp ip : store.data.abnormalIps) {
            if ("2".equals(ip.state)) {
                return "2";
            }
            if ("1".equals(ip.state)) {
                state = "1";
            }
        }
        return state;
    }
}
