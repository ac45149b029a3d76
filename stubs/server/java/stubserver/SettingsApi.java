package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The replacement server's endpoints of the "Me" tab, kept per account: nickname and avatar (EUSER),
 * online devices and forcing the PC client off (GOLD, IOOD), device binding and QR-only login,
 * visitor permissions, notification settings (MTIP), the phrase switch (COLG), the abnormal-IP
 * list and its actions (GAIL, GAIR, APIP, ACOT, pushed to the administrators' IM sockets; the PC's
 * {@link #ipNoticeSeen} and {@link #clearAbnormalIps} too) and feedback. A sendhand.jsp call counts
 * only for an agent with an open login session.
 */
public final class SettingsApi {

    /** The MTIP operations that take Y or N. */
    private static final List<String> SWITCHES = Arrays.asList("VMTipIsRemind", "VMTipIsVibrate",
            "BCTipIsRemind", "BCTipIsVibrate", "NVTipIsRemind", "NVTipIsVibrate", "ABCTipSound", "AVMTipSound", "ANVTipSound");
    /** The MTIP operations that take a sound name. */
    private static final List<String> SOUNDS = Arrays.asList("BCTipSoundState", "VMTipSoundState", "NVTipSoundState");

    private final Store store;
    private final Frames.FrameServer im;
    /** Feedback received (the form's fields), oldest first. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    private SettingsApi(Store store, Frames.FrameServer im) {
        this.store = store;
        this.im = im;
    }

    static SettingsApi register(Https https, Store store, Frames.FrameServer im) {
        SettingsApi api = new SettingsApi(store, im);
        api.sendhand(https, "EUSER", api::editUser);
        api.sendhand(https, "GOLD", api::onlineDevices);
        api.sendhand(https, "IOOD", api::pcOffline);
        api.sendhand(https, "MTIP", api::notification);
        api.sendhand(https, "COLG", api::phraseSwitch);
        api.sendhand(https, "GAIL", api::abnormalIps);
        api.sendhand(https, "GAIR", api::loginRecords);
        https.on("/sendhand.jsp", r -> "APIP".equals(r.field("cmd")), api::allow);
        https.on("/sendhand.jsp", r -> "ACOT".equals(r.field("cmd")), api::blacklist);
        api.saas(https, "BindPhone", api::bindPhone);
        api.saas(https, "phoneAuthorization", api::qrOnly);
        https.on("/saas/feed/opinionDeposit/", r -> true, api::feedback);
        return api;
    }

    /** A sendhand.jsp route for this cmd, answered only for a signed-in agent of the company. */
    private void sendhand(Https https, String cmd, Agent handler) {
        https.on("/sendhand.jsp", r -> cmd.equals(r.field("cmd")), r -> {
            Store.Account agent = store.account(parseInt(r.field("id6d")));
            if (agent == null || !store.signedIn(agent.id6d, null) || !company(r)) {
                return "MTIP".equals(cmd) ? Https.Reply.ok("{\"success\":\"N\"}") : Https.Reply.error(401, "未登录");
            }
            return handler.handle(r, agent);
        });
    }

    /** Answers a request of a signed-in agent. */
    private interface Agent {
        Https.Reply handle(Https.Request request, Store.Account agent);
    }

    /** A /saas/ route for this action; the account must be signed in. */
    private void saas(Https https, String action, Agent handler) {
        https.on("/saas/", r -> action.equals(r.field("action")), r -> {
            Store.Account account = store.account(r.field("account"));
            if (!store.data.keys.appKey.equals(r.field("app_key"))) {
                return Https.Reply.error(403, "app_key错误");
            }
            if (account == null) {
                return Https.Reply.error(404, "账号不存在");
            }
            return store.signedIn(account.id6d, null) ? handler.handle(r, account) : Https.Reply.error(401, "未登录");
        });
    }

    private boolean company(Https.Request r) {
        return String.valueOf(store.data.company.id).equals(r.field("companyID"));
    }

    /** Nickname or avatar; the body must hold no capital N (the app reads one as a refusal). */
    private Https.Reply editUser(Https.Request r, Store.Account agent) {
        String nickname = r.field("nickname");
        String headUrl = r.field("headUrl");
        if ((nickname == null || nickname.trim().isEmpty()) && (headUrl == null || headUrl.isEmpty())) {
            return Https.Reply.error(400, "昵称不能为空");
        }
        if (nickname != null) {
            agent.nickname = nickname;
        }
        if (headUrl != null) {
            agent.headUrl = headUrl;
        }
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** The phone whose IM socket is signed in (since its latest login there), and the PC client when signed in. */
    private Https.Reply onlineDevices(Https.Request r, Store.Account agent) {
        JsonArray list = new JsonArray();
        Frames.Connection phone = im.connection(agent.id6d);
        long since = 0;
        for (Store.Session session : store.sessions(agent.id6d)) {
            if (phone != null && session.deviceId.equals(phone.deviceId)) {
                since = Math.max(since, session.since);
            }
        }
        if (phone != null) {
            list.add(device("im", "Android", "手机", since, phone.deviceId));
        }
        if (agent.pcDevice != null) {
            list.add(device("pc", "Windows", "电脑客户端", agent.pcSince, agent.pcDevice));
        }
        JsonObject body = new JsonObject();
        body.add("onlineInfo", list);
        return Https.Reply.ok(body);
    }

    private static JsonObject device(String type, String title, String detail, long since, String id) {
        JsonObject device = new JsonObject();
        device.addProperty("loginType", type);
        device.addProperty("title", title);
        device.addProperty("detail", detail);
        device.addProperty("loginTime", since);
        device.addProperty("deviceID", id);
        return device;
    }

    /** Signs the PC client off and tells the phone (PIOL). */
    private Https.Reply pcOffline(Https.Request r, Store.Account agent) {
        agent.pcDevice = null;
        JsonObject piol = new JsonObject();
        piol.addProperty("cmd", "PIOL");
        piol.addProperty("id6d", String.valueOf(agent.id6d));
        piol.addProperty("isOnline", "N");
        piol.addProperty("companyID", String.valueOf(store.data.company.id));
        push(agent.id6d, piol);
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** One notification setting: a switch (Y/N), a sound name, or the visitor count (20 to 50). */
    private Https.Reply notification(Https.Request r, Store.Account agent) {
        String operation = r.field("operation");
        String value = r.field("value");
        boolean valid = SWITCHES.contains(operation) ? "Y".equals(value) || "N".equals(value)
                : SOUNDS.contains(operation) ? value != null
                : "NVTipMaxCount".equals(operation) && value != null && value.matches("\\d{2}")
                && Integer.parseInt(value) >= 20 && Integer.parseInt(value) <= 50;
        if (!valid) {
            return Https.Reply.ok("{\"success\":\"N\"}");
        }
        store.settings(agent).getAsJsonObject("msgTip").addProperty(operation, value);
        JsonObject body = new JsonObject();
        body.addProperty("success", "Y");
        body.addProperty("value", value);
        return Https.Reply.ok(body);
    }

    private Https.Reply phraseSwitch(Https.Request r, Store.Account agent) {
        String value = r.field("value");
        if (!"Y".equals(value) && !"N".equals(value)) {
            return Https.Reply.ok("{\"code\":\"400\"}");
        }
        store.settings(agent).addProperty("phraseSwitch", value);
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** Device binding (cmd bind / unbind with device_id) and the two visitor switches (cmd view). */
    private Https.Reply bindPhone(Https.Request r, Store.Account account) {
        String cmd = r.field("cmd");
        if ("view".equals(cmd)) {
            String guestView = r.field("guest_view");
            String expand = r.field("expand_visitor_info");
            if (!yesNo(guestView) && !yesNo(expand)) {
                return Https.Reply.error(406, "参数错误");
            }
            if (yesNo(guestView)) {
                account.guestView = guestView;
            }
            if (yesNo(expand)) {
                account.expandVisitorInfo = expand;
            }
            return Https.Reply.ok("{\"server_response\":{\"status_code\":200}}");
        }
        if ("bind".equals(cmd) && r.field("device_id") != null && !r.field("device_id").isEmpty()) {
            account.deviceId = r.field("device_id");
        } else if ("unbind".equals(cmd)) {
            account.deviceId = null;
        } else {
            return Https.Reply.ok("{\"server_response\":{\"status_code\":\"400\"}}");
        }
        return Https.Reply.ok("{\"server_response\":{\"status_code\":\"201\"}}");
    }

    private Https.Reply qrOnly(Https.Request r, Store.Account account) {
        if (!yesNo(r.field("operation"))) {
            return Https.Reply.ok("{\"server_response\":{\"status_code\":\"201\",\"details\":{\"code\":\"400\"}}}");
        }
        account.qrCodeLogin = r.field("operation");
        return Https.Reply.ok("{\"server_response\":{\"status_code\":\"201\",\"details\":{\"code\":\"201\"}}}");
    }

    private static boolean yesNo(String value) {
        return "y".equals(value) || "n".equals(value);
    }

    /** One page (num, from 1) of the abnormal IPs, newest first; administrators only (code 501). */
    private Https.Reply abnormalIps(Https.Request r, Store.Account agent) {
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        body.add("list", list);
        if (!agent.admin) {
            body.addProperty("code", "501");
            body.addProperty("isHasNew", "N");
            return Https.Reply.ok(body);
        }
        List<Store.AbnormalIp> ips = new ArrayList<>(store.data.abnormalIps);
        ips.sort((a, b) -> b.time.compareTo(a.time));
        int from = Math.max(0, parseInt(r.field("num")) - 1) * store.data.abnormalIpPage;
        for (int i = from; i < Math.min(ips.size(), from + store.data.abnormalIpPage); i++) {
            list.add(row(ips.get(i)));
        }
        body.addProperty("code", "200");
        body.addProperty("isHasNew", from + store.data.abnormalIpPage < ips.size() ? "Y" : "N");
        return Https.Reply.ok(body);
    }

    private static JsonObject row(Store.AbnormalIp ip) {
        JsonObject row = new JsonObject();
        row.addProperty("ip", ip.ip);
        row.addProperty("area", ip.area);
        row.addProperty("state", ip.state);
        row.addProperty("time", ip.time);
        row.addProperty("authorizer", ip.authorizer);
        row.addProperty("invalidTime", ip.invalidTime);
        return row;
    }

    /** The logins from one IP, with each account's blacklist mark. */
    private Https.Reply loginRecords(Https.Request r, Store.Account agent) {
        Store.AbnormalIp ip = agent.admin ? abnormalIp(r.field("ip")) : null;
        JsonObject body = new JsonObject();
        JsonArray list = new JsonArray();
        body.addProperty("code", ip == null ? "404" : "200");
        body.addProperty("state", ip == null ? "" : ip.state);
        body.addProperty("type", "1");
        body.add("list", list);
        for (Store.Login login : ip == null ? new ArrayList<Store.Login>() : ip.logins) {
            list.add(record(store.account(login.id6d), login.loginTime, ip.state));
        }
        return Https.Reply.ok(body);
    }

    private static JsonObject record(Store.Account account, String loginTime, String state) {
        JsonObject record = new JsonObject();
        record.addProperty("loginTime", loginTime);
        record.addProperty("nickname", account.nickname);
        record.addProperty("account", account.account);
        record.addProperty("id6d", String.valueOf(account.id6d));
        record.addProperty("headUrl", account.headUrl);
        record.addProperty("isBlack", account.blacklisted);
        record.addProperty("state", state);
        record.addProperty("type", "1");
        return record;
    }

    /** APIP: type 3 authorises the IP for 24 h, 1 takes it off the blacklist (its records go), 2 takes an account off. */
    private Https.Reply allow(Https.Request r) {
        Store.Account operator = operator(r);
        if (operator == null) {
            return Https.Reply.error(403, "没有权限");
        }
        String type = r.field("type");
        if ("2".equals(type)) {
            Store.Account account = store.account(parseInt(r.field("accountID")));
            if (account == null) {
                return Https.Reply.ok("{\"code\":\"404\"}");
            }
            account.blacklisted = false;
            pushAdmins(operator, blackMark(account));
            return Https.Reply.ok("{\"code\":\"200\"}");
        }
        Store.AbnormalIp ip = abnormalIp(r.field("ip"));
        if (ip == null || !("3".equals(type) || "1".equals(type))) {
            return Https.Reply.error(404, "IP不存在");
        }
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        if ("3".equals(type)) {
            ip.state = "3";
            ip.authorizer = operator.name;
            ip.invalidTime = String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L);
            ip.time = String.valueOf(System.currentTimeMillis());
            body.addProperty("state", ip.state);
            body.addProperty("validDuration", "24");
            body.addProperty("authorizer", ip.authorizer);
            body.addProperty("invalidTime", ip.invalidTime);
            pushAdmins(null, changed(ip));
        } else {
            store.data.abnormalIps.remove(ip);
            body.addProperty("state", "2");
            JsonObject idip = new JsonObject();
            idip.addProperty("cmd", "IDIP");
            idip.addProperty("ip", ip.ip);
            pushAdmins(operator, idip);
        }
        return Https.Reply.ok(body);
    }

    /** ACOT: blacklists the IP (type IP) or an account (type account). */
    private Https.Reply blacklist(Https.Request r) {
        Store.Account operator = operator(r);
        if (operator == null) {
            return Https.Reply.error(403, "没有权限");
        }
        if ("account".equals(r.field("type"))) {
            Store.Account account = store.account(parseInt(r.field("accountID")));
            if (account == null) {
                return Https.Reply.ok("{\"code\":\"404\"}");
            }
            account.blacklisted = true;
            pushAdmins(operator, blackMark(account));
            return Https.Reply.ok("{\"code\":\"200\"}");
        }
        Store.AbnormalIp ip = abnormalIp(r.field("ip"));
        if (ip == null) {
            return Https.Reply.error(404, "IP不存在");
        }
        ip.state = "4";
        ip.time = String.valueOf(System.currentTimeMillis());
        pushAdmins(null, changed(ip));
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** The signed-in administrator of the company who sends an APIP / ACOT, or null. */
    private Store.Account operator(Https.Request r) {
        Store.Account operator = store.account(parseInt(r.field("operator")));
        return operator != null && operator.admin && store.signedIn(operator.id6d, null) && company(r) ? operator : null;
    }

    /**
     * An agent logged in from an IP that is not usual (the PC client, say): the IP is listed (state
     * 1) with the login, and the administrators hear it at once (INIP).
     */
    public void abnormalLogin(int id6d, String address, String area) {
        Store.AbnormalIp ip = abnormalIp(address);
        boolean added = ip == null;
        if (added) {
            ip = new Store.AbnormalIp();
            ip.ip = address;
            ip.area = area;
            ip.state = "1";
        }
        ip.time = String.valueOf(System.currentTimeMillis());
        Store.Login login = new Store.Login();
        login.id6d = id6d;
        login.loginTime = ip.time;
        ip.logins.add(0, login);
        if (added) {
            store.data.abnormalIps.add(ip);
        }
        JsonObject inip = record(store.account(id6d), login.loginTime, ip.state);
        inip.addProperty("cmd", "INIP");
        inip.addProperty("isAccount", "1");
        inip.addProperty("ip", ip.ip);
        inip.addProperty("area", ip.area);
        inip.addProperty("time", ip.time);
        pushAdmins(null, inip);
    }

    /** An administrator opened the abnormal-IP list on its PC: every administrator's phone gets IDIT. */
    public void ipNoticeSeen(int id6d) {
        if (!store.account(id6d).admin) {
            throw new IllegalStateException(id6d + " is not an administrator");
        }
        JsonObject idit = new JsonObject();
        idit.addProperty("cmd", "IDIT");
        pushAdmins(null, idit);
    }

    /** The abnormal-IP records are deleted: every administrator's phone gets IDIR. */
    public void clearAbnormalIps() {
        store.data.abnormalIps.clear();
        JsonObject idir = new JsonObject();
        idir.addProperty("cmd", "IDIR");
        idir.addProperty("isDelIp", "Y");
        pushAdmins(null, idir);
    }

    /** INIP telling an IP's new state (isAccount 0). */
    private static JsonObject changed(Store.AbnormalIp ip) {
        JsonObject inip = row(ip);
        inip.addProperty("cmd", "INIP");
        inip.addProperty("isAccount", "0");
        return inip;
    }

    private static JsonObject blackMark(Store.Account account) {
        JsonObject iabc = new JsonObject();
        iabc.addProperty("cmd", "IABC");
        iabc.addProperty("id6d", String.valueOf(account.id6d));
        iabc.addProperty("isBlack", account.blacklisted ? "Y" : "N");
        return iabc;
    }

    /** The abnormal IP with this address, or null. */
    public Store.AbnormalIp abnormalIp(String address) {
        for (Store.AbnormalIp ip : store.data.abnormalIps) {
            if (ip.ip.equals(address)) {
                return ip;
            }
        }
        return null;
    }

    /** Sends body to the IM socket of every administrator but except. */
    private void pushAdmins(Store.Account except, JsonObject body) {
        for (Store.Account account : store.data.accounts) {
            if (account.admin && account != except) {
                push(account.id6d, body);
            }
        }
    }

    private void push(int id6d, JsonObject body) {
        Frames.Connection connection = im.connection(id6d);
        if (connection != null) {
            connection.send(body);
        }
    }

    /** Feedback: the text and a QQ number of 5 to 11 digits; the uploaded pictures come as a list. */
    private Https.Reply feedback(Https.Request r) {
        if (r.field("text") == null || r.field("text").trim().isEmpty()) {
            return Https.Reply.ok("{\"code\":\"400\",\"mes\":\"内容不能为空\"}");
        }
        if (r.field("qq") == null || !r.field("qq").matches("\\d{5,11}")) {
            return Https.Reply.ok("{\"code\":\"400\",\"mes\":\"QQ号码不正确\"}");
        }
        feedback.add(r.form);
        return Https.Reply.ok("{\"code\":\"200\",\"mes\":\"提交成功\"}");
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
