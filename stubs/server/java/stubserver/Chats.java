package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's side of a talk (stands in for the visitor's chat window and the
 * company's agents): it keeps what the agent sends (IM TQST, TFIL) in the visitor's history, plays
 * the visitor's rating ({@link #rate}), a file and a product card the visitor sends ({@link #sendFile},
 * {@link #productCard}), ending the talk ({@link #end}), another agent taking it over ({@link #grab}),
 * a colleague who joined it writing ({@link #colleagueSays}) and an administrator taking the visitor
 * off the blacklist ({@link #unblock}), and answers the chat screen's commands: the rating
 * invitation IVOT, the end of a talk IULN, the transfer list ILST (the company's agents by the data file's groups), the
 * transfer ISWH (ISWO to the agent, ISWI to the one who takes the talk), the blacklist IBLK, and
 * the often-used phrases of the data file (/impl/rpc_cyy.php?action=get_cyy).
 */
public final class Chats {

    private final Store store;
    private final Frames.FrameServer im;
    private final Visitors visitors;
    /** Visitors invited to rate and not rated yet (false), and those who rated (true). */
    private final Map<String, Boolean> ratings = new ConcurrentHashMap<>();
    /** Blacklisted visitors: the end time and remark the agent gave ("2030-01-01 10:00:00 remark"). */
    public final Map<String, String> blacklist = new ConcurrentHashMap<>();
    /** The agent who blacklisted each visitor. */
    private final Map<String, Integer> blockers = new ConcurrentHashMap<>();

    private Chats(Store store, Frames.FrameServer im, Visitors visitors) {
        this.store = store;
        this.im = im;
        this.visitors = visitors;
    }

    static Chats register(Https https, Store store, Frames.FrameServer im, Visitors visitors) {
        Chats chats = new Chats(store, im, visitors);
        im.on("TQST", chats::message);
        im.on("TFIL", chats::message);
        im.on("IVOT", (connection, body) -> chats.ratings.putIfAbsent(body.get("visitorID").getAsString(), false));
        im.on("IULN", (connection, body) -> {
            Visitors.Visitor visitor = visitors.visitors.get(body.get("visitorID").getAsString());
            if (visitor != null && chats.talking(visitor, connection.id6d)) {
                chats.end(visitor);
            }
        });
        im.on("ILST", chats::agents);
        im.on("ISWH", chats::transfer);
        im.on("IBLK", chats::block);
        https.on("/impl/rpc_cyy.php", r -> "get_cyy".equals(r.query.get("action")), chats::phrases);
        return chats;
    }

    /** The visitor rates the talk: the agent gets IVOT status 1, or 3 when it had rated already. */
    public void rate(Visitors.Visitor visitor) {
        Boolean rated = ratings.put(visitor.id, true);
        JsonObject result = new JsonObject();
        result.addProperty("cmd", "IVOT");
        result.addProperty("visitorID", visitor.id);
        result.addProperty("status", Boolean.TRUE.equals(rated) ? 3 : 1);
        toPhone(visitor.agent, result);
    }

    /** The visitor sends a file (its address from {@link Uploads}): the agent's phone gets TFIL. */
    public void sendFile(Visitors.Visitor visitor, String url, String name, int size) {
        JsonObject file = visitors.line("TFIL", visitor, visitor.id, String.valueOf(visitor.agent));
        file.addProperty("filename", url + "*" + name);
        file.addProperty("size", String.valueOf(size));
        file.addProperty("time", String.valueOf(System.currentTimeMillis()));
        visitor.said("visitor: " + name);
        visitors.deliver(visitor.agent, file);
    }

    /** The visitor sends a product card: the agent's phone gets CINFO. */
    public void productCard(Visitors.Visitor visitor, String title, String content, String url, String logoUrl) {
        JsonObject card = new JsonObject();
        card.addProperty("cmd", "CINFO");
        card.addProperty("visitorID", visitor.id);
        card.addProperty("visitorName", visitor.displayName());
        card.addProperty("time", String.valueOf(System.currentTimeMillis()));
        card.addProperty("sType", "v");
        card.addProperty("title", title);
        card.addProperty("content", content);
        card.addProperty("url", url);
        card.addProperty("logoUrl", logoUrl);
        visitor.said("visitor: " + title);
        visitors.deliver(visitor.agent, card);
    }

    /** Another agent takes the talk over: it gets the talk (ILOK), the former agent's phone TOSWH. */
    public void grab(Visitors.Visitor visitor, int id6d) {
        int former = visitor.agent;
        visitors.talk(visitor, id6d);
        JsonObject grab = new JsonObject();
        grab.addProperty("cmd", "TOSWH");
        grab.addProperty("visitorID", visitor.id);
        grab.addProperty("grabName", store.account(id6d).nickname);
        grab.addProperty("time", String.valueOf(System.currentTimeMillis()));
        grab.addProperty("companyID", String.valueOf(store.data.company.id));
        toPhone(former, grab);
    }

    /** A colleague (id6d) who joined the talk writes: the talk's agent gets TOQST. */
    public void colleagueSays(Visitors.Visitor visitor, int id6d, String text) {
        Store.Account colleague = store.account(id6d);
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "TOQST");
        message.addProperty("sid", String.valueOf(id6d));
        message.addProperty("rid", visitor.id);
        message.addProperty("joinName", colleague.nickname);
        message.addProperty("joinUrl", colleague.headUrl);
        message.addProperty("msg", Visitors.escape(text));
        visitor.said("agent: " + text);
        visitors.deliver(visitor.agent, message);
    }

    /** An administrator takes the visitor off the blacklist: the agent who blacklisted it gets IRHT. */
    public void unblock(Visitors.Visitor visitor) {
        blacklist.remove(visitor.id);
        Integer blocker = blockers.remove(visitor.id);
        JsonObject unblock = new JsonObject();
        unblock.addProperty("cmd", "IRHT");
        unblock.addProperty("visitorID", visitor.id);
        unblock.addProperty("companyID", String.valueOf(store.data.company.id));
        toPhone(blocker == null ? 0 : blocker, unblock);
    }

    /** The talk ends (the visitor closes it, or its agent does): the agent's phone gets IULN. */
    public void end(Visitors.Visitor visitor) {
        JsonObject end = new JsonObject();
        end.addProperty("cmd", "IULN");
        end.addProperty("visitorID", visitor.id);
        end.addProperty("time", String.valueOf(System.currentTimeMillis()));
        end.addProperty("id6d", visitor.agent);
        end.addProperty("companyID", store.data.company.id);
        int agent = visitor.agent;
        visitor.status = "0";
        visitor.agent = 0;
        toPhone(agent, end);
    }

    private boolean talking(Visitors.Visitor visitor, int id6d) {
        return visitor.here && "2".equals(visitor.status) && visitor.agent == id6d;
    }

    /** TQST or TFIL from the agent: kept in the visitor's history as "agent: text" (HTML decoded). */
    private void message(Frames.Connection connection, JsonObject body) {
        Visitors.Visitor visitor = visitors.visitors.get(body.get("rid").getAsString());
        if (visitor == null || !talking(visitor, connection.id6d)) {
            return;
        }
        String text = body.has("msg") ? body.get("msg").getAsString() : body.get("url").getAsString();
        visitor.said("agent: " + text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&").replace("<br/>", "\n"));
    }

    /** ILST: the company's other agents by group, with their open talks. */
    private void agents(Frames.Connection connection, JsonObject body) {
        JsonArray groups = new JsonArray();
        for (JsonElement element : store.data.groups) {
            JsonObject group = element.getAsJsonObject();
            JsonArray workers = new JsonArray();
            for (JsonElement member : group.getAsJsonArray("members")) {
                Store.Account account = store.account(member.getAsInt());
                if (account.id6d == connection.id6d) {
                    continue;
                }
                JsonObject worker = new JsonObject();
                worker.addProperty("workerID", account.account);
                worker.addProperty("talkNum", String.valueOf(visitors.talks(account.id6d).size()));
                worker.addProperty("waitNum", 0);
                worker.addProperty("name", account.nickname);
                worker.addProperty("headUrl", account.headUrl);
                worker.addProperty("id6d", String.valueOf(account.id6d));
                workers.add(worker);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("groupName", group.get("name").getAsString());
            reply.addProperty("groupID", group.get("id").getAsString());
            reply.add("workerDatas", workers);
            groups.add(reply);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", "ILST");
        reply.add("robotDatas", new JsonArray());
        reply.add("groupDatas", groups);
        connection.send(reply);
    }

    /**
     * ISWH: code 1 when the talk is over, 2 for an agent of another company, 3 for an agent who is
     * signed in neither on a phone nor on a PC, else 0: the talk moves to that agent (ISWI).
     */
    private void transfer(Frames.Connection connection, JsonObject body) {
        Visitors.Visitor visitor = visitors.visitors.get(body.get("visitorID").getAsString());
        Store.Account target = store.account(Integer.parseInt(body.get("toId6d").getAsString()));
        String code = visitor == null || !talking(visitor, connection.id6d) ? "1" : target == null ? "2"
                : im.connection(target.id6d) == null && target.pcDevice == null ? "3" : "0";
        JsonObject result = new JsonObject();
        result.addProperty("cmd", "ISWO");
        result.addProperty("code", code);
        result.addProperty("kfName", target == null ? "" : target.nickname);
        result.addProperty("visitorID", body.get("visitorID").getAsString());
        connection.send(result);
        if (code.equals("0")) {
            visitor.agent = target.id6d;
            JsonObject talk = new JsonObject();
            talk.addProperty("cmd", "ISWI");
            talk.addProperty("type", "0");
            talk.addProperty("kfName", store.account(connection.id6d).nickname);
            talk.addProperty("visitorID", visitor.id);
            talk.addProperty("visitorName", visitor.name);
            talk.addProperty("visitorIP", visitor.ip);
            talk.addProperty("headType", "0");
            talk.addProperty("keyWord", visitor.keyword);
            talk.addProperty("source", visitor.sourceUrl);
            talk.addProperty("area", visitor.area);
            talk.addProperty("talkPage", visitor.talkUrl);
            talk.addProperty("phoneType", "n");
            talk.addProperty("time", System.currentTimeMillis());
            toPhone(target.id6d, talk);
        }
    }

    /** IBLK: the visitor is blacklisted until endTime, the agent gets IBLK, and the visitor leaves. */
    private void block(Frames.Connection connection, JsonObject body) {
        Visitors.Visitor visitor = visitors.visitors.get(body.get("visitorID").getAsString());
        if (visitor == null || !visitor.here) {
            return;
        }
        blacklist.put(visitor.id, body.get("endTime").getAsString() + " " + body.get("remark").getAsString());
        blockers.put(visitor.id, connection.id6d);
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", "IBLK");
        reply.addProperty("visitorID", visitor.id);
        connection.send(reply);
        visitors.leave(visitor);
    }

    /** get_cyy: the data file's phrases, for a signed-in agent of the company. */
    private Https.Reply phrases(Https.Request r) {
        if (!Store.md5(store.data.keys.secretKey).equalsIgnoreCase(String.valueOf(r.field("check_id")))) {
            return Https.Reply.error(403, "签名错误");
        }
        String id6d = String.valueOf(r.field("id6d"));
        if (!id6d.matches("\\d+") || !store.signedIn(Integer.parseInt(id6d), null)
                || !String.valueOf(store.data.company.id).equals(r.field("company_id"))) {
            return Https.Reply.error(401, "未登录");
        }
        JsonObject reply = new JsonObject();
        reply.add("data", store.data.phrases);
        return Https.Reply.ok(reply);
    }

    private void toPhone(int id6d, JsonObject push) {
        Frames.Connection connection = im.connection(id6d);
        if (connection != null) {
            connection.send(push);
        }
    }
}
