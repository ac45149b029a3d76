package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The replacement server's visitors and talks (stands in for the people on the company's site).
 * A test or a run plays a visitor with {@link #arrive}, {@link #leave}, {@link #accept},
 * {@link #startTalk}, {@link #say} and {@link #leaveMessage}; each sends the ACC and IM pushes a real
 * visitor causes; {@link #rename} plays a colleague who renames a visitor. Agents get the visitors over ACC (IACL snapshot, OVC count) and HTTP (IGVI),
 * invite them or force a talk with ACC IVT, and switch online/away with SET: a talk reaches the phone
 * only while its agent is online, and IRLOK sends again the talks the phone missed. The IM sign-in
 * (LGN) gets the agent's open talks, the messages kept while its phone was not connected (until CLR)
 * and the messages visitors left while no agent was online (until IRLM), which also come in the ILOK
 * of the talk that the visitor opens.
 */
public final class Visitors {

    /** One visitor of the site, with its visitor card and tags (see VisitorCards). */
    public static final class Visitor {
        public final String id;
        public final String name;
        public final String area;
        public final String talkTitle;
        public final String talkUrl;
        public final String sourceUrl = "https://www.baidu.com/s?wd=%E5%AE%A2%E6%9C%8D";
        public final String keyword = "客服系统";
        public final String ip;
        final long time = System.currentTimeMillis();
        /** Arrival order (times can tie). */
        final int number;
        /** On the site (not left). */
        public volatile boolean here = true;
        /** "0" browsing, "100" invited, "2" in a talk (the codes the app's lists show). */
        public volatile String status = "0";
        /** The agent who invited the visitor or talks with it; 0 when none. */
        public volatile int agent;
        /** The visitor card: name, tel, email, qq, weixin, remark. */
        public final Map<String, String> card = new ConcurrentHashMap<>();
        /** Ids of the company tags given to the visitor. */
        public final List<String> tags = new CopyOnWriteArrayList<>();
        /** The talk's messages, oldest first: "visitor: text" or "agent: text" (see Chats). */
        public final List<String> history = new CopyOnWriteArrayList<>();
        /** The size of history when the talk opened, and when the talk opened or its last message was said. */
        volatile int opened;
        volatile long lastTime;

        Visitor(int number, String area, String talkTitle, String talkUrl) {
            this.number = number;
            this.id = "v" + number;
            this.name = "访客" + number;
            this.area = area;
            this.talkTitle = talkTitle;
            this.talkUrl = talkUrl;
            this.ip = "10.0.0." + number % 250;
        }

        /** The card's name once one is saved, else the visitor's default name. */
        String displayName() {
            String saved = card.get("name");
            return saved == null || saved.isEmpty() ? name : saved;
        }

        /** Adds a line to the talk's history. */
        void said(String line) {
            history.add(line);
            lastTime = System.currentTimeMillis();
        }
    }

    private final Store store;
    private final Frames.FrameServer im;
    private final Frames.FrameServer acc;
    private final AtomicInteger numbers = new AtomicInteger();
    final Map<String, Visitor> visitors = new ConcurrentHashMap<>();
    /** Agent state set with SET: "1" online (also before any SET), "2" away. */
    private final Map<Integer, String> states = new ConcurrentHashMap<>();
    /** Messages for an agent's phone kept while it was not connected, by id6d (until its CLR). */
    public final Map<Integer, List<JsonObject>> cache = new ConcurrentHashMap<>();
    /** Messages visitors left, one group per visitor, by talk id (until an IRLM names it). */
    public final Map<String, JsonObject> left = new ConcurrentHashMap<>();

    private Visitors(Store store, Frames.FrameServer im, Frames.FrameServer acc) {
        this.store = store;
        this.im = im;
        this.acc = acc;
    }

    static Visitors register(Https https, Store store, Frames.FrameServer im, Frames.FrameServer acc) {
        Visitors v = new Visitors(store, im, acc);
        https.on("/sendhand.jsp", r -> "SET".equals(r.field("cmd")), v::setState);
        https.on("/sendmacc.jsp", r -> r.field("data") != null && r.field("data").contains("\"IGVI\""), v::visitorList);
        acc.on("IACL", (connection, body) -> {
            JsonObject reply = v.list(null);
            reply.addProperty("cmd", "IACL");
            reply.addProperty("count", reply.getAsJsonArray("rowdatas").size());
            connection.send(reply);
        });
        acc.on("OVC", (connection, body) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("cmd", "OVC");
            reply.addProperty("count", v.list(null).getAsJsonArray("rowdatas").size());
            connection.send(reply);
        });
        acc.on("IVT", v::invite);
        im.on("IRLOK", v::reissue);
        im.on("CLR", (connection, body) -> v.cache.remove(connection.id6d));
        im.on("IRLM", (connection, body) -> {
            for (String talkId : body.get("talkIDs").getAsString().replaceAll("[\\[\\] ]", "").split(",")) {
                v.left.remove(talkId);
            }
        });
        VisitorCards.register(https, store, v);
        return v;
    }

    /** A visitor comes to the page talkUrl (titled talkTitle) from area; every agent sees it arrive. */
    public Visitor arrive(String area, String talkTitle, String talkUrl) {
        Visitor visitor = new Visitor(numbers.incrementAndGet(), area, talkTitle, talkUrl);
        visitors.put(visitor.id, visitor);
        JsonObject push = entity(visitor);
        push.addProperty("cmd", "ACC");
        toAgents(push);
        return visitor;
    }

    /** The visitor leaves the site; a talk it had ends. */
    public void leave(Visitor visitor) {
        visitor.here = false;
        JsonObject push = new JsonObject();
        push.addProperty("cmd", "LEV");
        push.addProperty("khid", visitor.id);
        toAgents(push);
        if ("2".equals(visitor.status)) {
            JsonObject end = new JsonObject();
            end.addProperty("cmd", "IULN");
            end.addProperty("visitorID", visitor.id);
            end.addProperty("time", String.valueOf(System.currentTimeMillis()));
            end.addProperty("id6d", visitor.agent);
            end.addProperty("companyID", store.data.company.id);
            toPhone(visitor.agent, end);
        }
    }

    /** The visitor accepts the invitation it got: the talk opens with the inviting agent. */
    public void accept(Visitor visitor) {
        if (!"100".equals(visitor.status)) {
            throw new IllegalStateException(visitor.id + " has no invitation");
        }
        talk(visitor, visitor.agent);
    }

    /** The visitor asks for a talk: it goes to the first agent who is online and signed in. */
    public void startTalk(Visitor visitor) {
        Store.Account agent = agentOnline();
        if (agent == null) {
            throw new IllegalStateException("no agent is online");
        }
        talk(visitor, agent.id6d);
    }

    /** While no agent is online the visitor leaves a message; an agent gets it at its next sign-in (LGN). */
    public void leaveMessage(Visitor visitor, String text) {
        if (agentOnline() != null) {
            throw new IllegalStateException("an agent is online");
        }
        JsonObject group = left.computeIfAbsent("L" + visitor.id, talkId -> {
            JsonObject g = new JsonObject();
            g.addProperty("talkID", talkId);
            g.addProperty("visitorName", visitor.displayName());
            g.addProperty("leaveName", visitor.displayName());
            g.addProperty("leaveUrl", visitor.talkUrl);
            g.add("msgs", new JsonArray());
            return g;
        });
        JsonObject message = new JsonObject();
        message.addProperty("cmd", "QST");
        message.addProperty("visitorID", visitor.id);
        message.addProperty("time", System.currentTimeMillis());
        message.addProperty("sType", "v");
        message.addProperty("type", "1");
        message.addProperty("msg", escape(text));
        message.addProperty("sMsgID", group.getAsJsonArray("msgs").size() + 1);
        message.addProperty("companyID", store.data.company.id);
        group.getAsJsonArray("msgs").add(message);
    }

    /** The visitor sends text in its talk (type 2 when it holds [IMG]url[/IMG]); the agent's phone gets it as TQST. */
    public void say(Visitor visitor, String text) {
        if (!"2".equals(visitor.status)) {
            throw new IllegalStateException(visitor.id + " is not in a talk");
        }
        JsonObject message = line("TQST", visitor, visitor.id, String.valueOf(visitor.agent));
        message.addProperty("type", text.matches("(?s).*\\[IMG].*\\[/IMG].*") ? "2" : "1");
        message.addProperty("msg", escape(text));
        message.addProperty("time", System.currentTimeMillis());
        visitor.said("visitor: " + text);
        deliver(visitor.agent, message);
    }

    /** A colleague or the PC saves the visitor card's name: every agent gets ACC ICRM, the talk's agent IM ICRM. */
    public void rename(Visitor visitor, String name) {
        visitor.card.put("name", name);
        JsonObject rename = new JsonObject();
        rename.addProperty("cmd", "ICRM");
        rename.addProperty("visitorID", visitor.id);
        rename.addProperty("name", name);
        toAgents(rename);
        toPhone(visitor.agent, rename);
    }

    /** A line of the visitor's talk from sid to rid (the visitor's id or its agent's id6d), with the fields every line has. */
    JsonObject line(String cmd, Visitor visitor, String sid, String rid) {
        JsonObject line = new JsonObject();
        line.addProperty("cmd", cmd);
        line.addProperty("sid", sid);
        line.addProperty("rid", rid);
        line.addProperty("companyID", String.valueOf(store.data.company.id));
        line.addProperty("visitorName", visitor.displayName());
        return line;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A message for the agent's phone: sent, or kept for its next sign-in while it is not connected. */
    void deliver(int id6d, JsonObject message) {
        if (im.connection(id6d) != null) {
            toPhone(id6d, message);
        } else {
            message.addProperty("packageID", UUID.randomUUID().toString());
            cache.computeIfAbsent(id6d, agent -> new CopyOnWriteArrayList<>()).add(message);
        }
    }

    /** The open talks of the agent. */
    List<Visitor> talks(int id6d) {
        List<Visitor> talks = new ArrayList<>();
        for (Visitor visitor : visitors.values()) {
            if (visitor.here && "2".equals(visitor.status) && visitor.agent == id6d) {
                talks.add(visitor);
            }
        }
        return talks;
    }

    /** The first agent who is online and signed in on a phone, or null. */
    private Store.Account agentOnline() {
        for (Store.Account account : store.data.accounts) {
            if (online(account.id6d) && im.connection(account.id6d) != null) {
                return account;
            }
        }
        return null;
    }

    /**
     * The LGN reply's talks: the agent's open talks (talkVisitorIDs, and talkVisitors with the last
     * message said since the talk opened), the messages kept for its phone (cacheMsgs) and those
     * visitors left (leaveMsgs).
     */
    void signIn(JsonObject reply, int id6d) {
        JsonArray ids = new JsonArray();
        JsonArray talks = new JsonArray();
        for (Visitor visitor : talks(id6d)) {
            ids.add(visitor.id);
            JsonObject talk = talkOpened(visitor);
            talk.remove("cmd");
            talk.remove("leaveMsgs");
            String line = visitor.history.size() > visitor.opened ? visitor.history.get(visitor.history.size() - 1) : "";
            JsonObject last = new JsonObject();
            last.addProperty("sMsgID", visitor.history.size());
            last.addProperty("msg", line.isEmpty() ? "" : line.substring(line.indexOf(": ") + 2));
            last.addProperty("time", visitor.lastTime);
            last.addProperty("sType", line.startsWith("agent: ") ? "p" : "v");
            last.addProperty("type", "1");
            talk.add("lastMsg", last);
            talks.add(talk);
        }
        reply.add("talkVisitorIDs", ids);
        reply.add("talkVisitors", talks);
        reply.add("cacheMsgs", new Gson().toJsonTree(cache.getOrDefault(id6d, new ArrayList<>())));
        reply.add("leaveMsgs", new Gson().toJsonTree(left.values()));
    }

    /** The agent's state: true unless the agent set away. */
    public boolean online(int id6d) {
        return !"2".equals(states.get(id6d));
    }

    void talk(Visitor visitor, int id6d) {
        visitor.status = "2";
        visitor.agent = id6d;
        visitor.opened = visitor.history.size();
        visitor.lastTime = System.currentTimeMillis();
        JsonObject status = new JsonObject();
        status.addProperty("cmd", "IIOK");
        status.addProperty("visitorID", visitor.id);
        status.addProperty("status", visitor.status);
        status.addProperty("time", System.currentTimeMillis());
        toAgents(status);
        if (online(id6d)) {
            toPhone(id6d, talkOpened(visitor));
        }
    }

    /** ILOK: the talk's columns as the app stores them, and the messages the visitor left while they wait (leaveMsgs). */
    private JsonObject talkOpened(Visitor visitor) {
        JsonObject talk = new JsonObject();
        talk.addProperty("cmd", "ILOK");
        talk.addProperty("visitorID", visitor.id);
        talk.addProperty("visitorName", visitor.displayName());
        talk.addProperty("visitorIP", visitor.ip);
        talk.addProperty("area", visitor.area);
        talk.addProperty("source", visitor.sourceUrl);
        talk.addProperty("phoneType", "n");
        talk.addProperty("headType", "0");
        talk.addProperty("talkPage", visitor.talkUrl);
        talk.addProperty("keyword", visitor.keyword);
        talk.addProperty("time", System.currentTimeMillis());
        JsonObject group = left.get("L" + visitor.id);
        if (group != null) {
            JsonArray groups = new JsonArray();
            groups.add(group);
            talk.add("leaveMsgs", groups);
        }
        return talk;
    }

    /** ACC IVT: type "1" invites the visitors, type "2" opens a talk with each at once. */
    private void invite(Frames.Connection connection, JsonObject body) {
        int id6d = body.get("sid").getAsInt();
        for (JsonElement id : body.getAsJsonArray("visitorIDs")) {
            Visitor visitor = visitors.get(id.getAsString());
            if (visitor == null || !visitor.here || "2".equals(visitor.status)) {
                continue;
            }
            if ("2".equals(body.get("type").getAsString())) {
                talk(visitor, id6d);
            } else {
                visitor.status = "100";
                visitor.agent = id6d;
                JsonObject status = new JsonObject();
                status.addProperty("cmd", "IIOK");
                status.addProperty("visitorID", visitor.id);
                status.addProperty("status", visitor.status);
                status.addProperty("time", System.currentTimeMillis());
                toAgents(status);
            }
        }
    }

    /** IM IRLOK: sends ILOK again for each listed visitor still talking with this agent. */
    private void reissue(Frames.Connection connection, JsonObject body) {
        for (JsonElement id : new JsonParser().parse(body.get("visitorIDs").getAsString()).getAsJsonArray()) {
            Visitor visitor = visitors.get(id.getAsString());
            if (visitor != null && visitor.here && "2".equals(visitor.status) && visitor.agent == connection.id6d) {
                connection.send(talkOpened(visitor));
            }
        }
    }

    /** SET: state "1" online answers with the agent's open talks, "2" away. No capital N in the body. */
    private Https.Reply setState(Https.Request r) throws Exception {
        int id6d = Integer.parseInt(r.field("id6d"));
        if (!store.signedIn(id6d, null) || !String.valueOf(store.data.company.id).equals(r.field("companyID"))) {
            return Https.Reply.error(401, "未登录");
        }
        states.put(id6d, r.field("state"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        if (online(id6d)) {
            JsonArray talks = new JsonArray();
            for (Visitor visitor : talks(id6d)) {
                talks.add(visitor.id);
            }
            reply.add("talkVisitorIDs", talks);
        }
        return Https.Reply.ok(reply);
    }

    /** IGVI over HTTP: type 1 the browsing visitors, type 2 the invited and talking ones. */
    private Https.Reply visitorList(Https.Request r) {
        JsonObject data = new JsonParser().parse(r.field("data")).getAsJsonObject();
        if (data.get("companyID").getAsInt() != store.data.company.id) {
            return Https.Reply.error(404, "公司不存在");
        }
        return Https.Reply.ok(list(data.get("type").getAsInt()));
    }

    /** {rowdatas: [...]} of the visitors on the site: all (type null), browsing (1) or the others (2). */
    private JsonObject list(Integer type) {
        List<Visitor> here = new ArrayList<>();
        for (Visitor visitor : visitors.values()) {
            if (visitor.here && (type == null || "0".equals(visitor.status) == (type == 1))) {
                here.add(visitor);
            }
        }
        here.sort((a, b) -> b.number - a.number);
        JsonArray rows = new JsonArray();
        for (Visitor visitor : here) {
            rows.add(entity(visitor));
        }
        JsonObject list = new JsonObject();
        list.add("rowdatas", rows);
        return list;
    }

    /** The visitor as the app's VistorsEntity. */
    private static JsonObject entity(Visitor visitor) {
        JsonObject entity = new JsonObject();
        entity.addProperty("visitorID", visitor.id);
        entity.addProperty("talkTitle", visitor.talkTitle);
        entity.addProperty("time", visitor.time);
        entity.addProperty("area", visitor.area);
        entity.addProperty("talkUrl", visitor.talkUrl);
        entity.addProperty("sourceUrl", visitor.sourceUrl);
        entity.addProperty("phoneType", "n");
        entity.addProperty("status", visitor.status);
        entity.addProperty("keyword", visitor.keyword);
        entity.addProperty("visitDepth", 1);
        entity.addProperty("isOld", "0");
        entity.addProperty("headType", "0");
        return entity;
    }

    private void toAgents(JsonObject push) {
        for (Frames.Connection connection : acc.connections.values()) {
            connection.send(push);
        }
    }

    private void toPhone(int id6d, JsonObject push) {
        Frames.Connection connection = im.connection(id6d);
        if (connection != null) {
            connection.send(push);
        }
    }
}
