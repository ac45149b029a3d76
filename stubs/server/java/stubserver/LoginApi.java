/*
 * Registers password, SMS-code and token logins, the permissions check, the manager lookup,
 * password change and reset, and IM and ACC logout as routes on the shared Https router, all
 * served by one instance that holds the store and both frame servers. Each /saas/ route matches on
 * the form's action, and on cmd when one is given; it answers 403 before its handler runs when
 * app_key differs from the store's key. A successful login opens a session through the store. Its
 * reply sends every host field to store.data.host, with the IM and ACC ports of the running frame
 * servers. An account that must reset its password gets reset_status 1 and no session.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.regex.Pattern;

/**
 * The replacement server's login and account endpoints: password login, SMS-code phone login with
 * the phone's bound accounts, token login, the role's permissions, the company manager, the forced
 * password change, the password-reset mail and logout from the IM and ACC servers.
 */
final class LoginApi {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9_.\\-]+@([A-Za-z0-9\\-]+\\.)+[A-Za-z]{2,4}$");

    private final Store store;
    private final Frames.FrameServer im;
    private final Frames.FrameServer acc;

    private LoginApi(Store store, Frames.FrameServer im, Frames.FrameServer acc) {
        this.store = store;
        this.im = im;
        this.acc = acc;
    }

    static void register(Https https, Store store, Frames.FrameServer im, Frames.FrameServer acc) {
        LoginApi api = new LoginApi(store, im, acc);
        api.saas(https, "phone_login", null, api::passwordLogin);
        api.saas(https, "DynamicPhonePassword", "send", api::sendSmsCode);
        api.saas(https, "DynamicPhonePassword", "verify_code", api::checkSmsCode);
        api.saas(https, "DynamicPhonePassword", "phone_list", api::phoneAccounts);
        api.saas(https, "DynamicPhonePassword", "verify", api::phoneLogin);
        api.saas(https, "DynamicPhonePassword", "phone_no_pwd_login", api::tokenLogin);
        api.saas(https, "account", null, api::manager);
        api.saas(https, "UpdatePassword", null, api::changePassword);
        https.on("/impl/app_kfdqx.php", r -> true, api::permissions);
        https.on("/interface/index.php", r -> "forget_password".equals(r.query.get("controller")), api::forgetPassword);
        https.on("/sendhand.jsp", r -> "QUIT".equals(r.field("cmd")), api::quitIm);
        https.on("/sendmacc.jsp", r -> r.field("data") != null && r.field("data").contains("\"QUIT\""), api::quitAcc);
    }

    /** A /saas/ route for this action (and cmd); every /saas/ call must carry the app key. */
    private void saas(Https https, String action, String cmd, Https.Handler handler) {
        https.on("/saas/", r -> action.equals(r.field("action")) && (cmd == null || cmd.equals(r.field("cmd"))),
                r -> store.data.keys.appKey.equals(r.field("app_key")) ? handler.handle(r) : Https.Reply.error(403, "app_key错误"));
    }

    private Https.Reply passwordLogin(Https.Request r) {
        Store.Account account = store.account(r.field("account"));
        if (account == null) {
            return Https.Reply.error(404, "账号不存在");
        }
        if (account.locked) {
            return Https.Reply.error(401, "账号已锁定");
        }
        if (!account.password.equals(store.decryptPassword(r.field("password")))) {
            return Https.Reply.error(406, "密码错误");
        }
        if (account.mustReset) {
            JsonObject details = module();
            details.addProperty("account", account.account);
            details.addProperty("reset_status", "1");
            details.addProperty("account_timeout", "0");
            return Https.Reply.ok(response(details));
        }
        return Https.Reply.ok(response(details(store.openSession(account, r.field("deviceId")))));
    }

    private Https.Reply sendSmsCode(Https.Request r) {
        if (store.accountsOfPhone(r.field("phone")).isEmpty()) {
            return Https.Reply.error(404, "手机号没有绑定账号");
        }
        store.sendSmsCode(r.field("phone"));
        return Https.Reply.ok(response(new JsonObject()));
    }

    private Https.Reply checkSmsCode(Https.Request r) {
        return store.smsCodeMatches(r.field("phone"), r.field("password"))
                ? Https.Reply.ok(response(new JsonObject())) : Https.Reply.error(406, "验证码错误");
    }

    private Https.Reply phoneAccounts(Https.Request r) {
        List<Store.Account> accounts = store.accountsOfPhone(r.field("phone"));
        if (accounts.isEmpty()) {
            return Https.Reply.error(404, "手机号没有绑定账号");
        }
        JsonArray list = new JsonArray();
        for (Store.Account account : accounts) {
            JsonObject item = new JsonObject();
            item.addProperty("work_account", account.account);
            item.addProperty("work_name", account.name);
            item.addProperty("header_url", account.headUrl);
            list.add(item);
        }
        JsonObject details = new JsonObject();
        details.add("phone_list", list);
        return Https.Reply.ok(response(details));
    }

    private Https.Reply phoneLogin(Https.Request r) {
        if (!store.smsCodeMatches(r.field("phone"), r.field("password"))) {
            return Https.Reply.error(406, "验证码错误");
        }
        Store.Account account = store.account(r.field("account"));
        if (account == null || !store.accountsOfPhone(r.field("phone")).contains(account)) {
            return Https.Reply.error(404, "账号找不到");
        }
        if (account.locked) {
            return Https.Reply.error(401, "账号已锁定");
        }
        store.useSmsCode(r.field("phone"));
        return Https.Reply.ok(response(details(store.openSession(account, r.field("device_id")))));
    }

    private Https.Reply tokenLogin(Https.Request r) {
        Store.Session session = store.session(r.field("free_token"));
        if (session == null) {
            return Https.Reply.error(406, "身份已过期");
        }
        return Https.Reply.ok(response(details(session)));
    }

    private Https.Reply manager(Https.Request r) {
        if (!"get_admin".equals(r.field("operate")) || !String.valueOf(store.data.company.id).equals(r.field("company_id"))) {
            return Https.Reply.error(404, "公司不存在");
        }
        JsonObject details = new JsonObject();
        details.addProperty("name", store.data.company.managerName);
        details.addProperty("mobile", store.data.company.managerMobile);
        return Https.Reply.ok(response(details));
    }

    /** Raw body read by substring: "404" = no role, "admin" = every permission, else {status, msg}. */
    private Https.Reply permissions(Https.Request r) {
        if (!Store.md5(store.data.keys.secretKey).equalsIgnoreCase(String.valueOf(r.field("check_id")))) {
            return Https.Reply.error(403, "签名错误");
        }
        Store.Account account = store.account(parseInt(r.field("id6d")));
        if (account == null || !store.signedIn(account.id6d, null)
                || !String.valueOf(store.data.company.id).equals(r.field("company_id"))) {
            return Https.Reply.error(401, "未登录");
        }
        JsonObject body = new JsonObject();
        if (account.admin) {
            body.addProperty("status", 200);
            body.addProperty("msg", "admin");
        } else if (account.permissions == null) {
            body.addProperty("status", 404);
            body.addProperty("msg", "没有身份");
        } else {
            body.addProperty("status", 200);
            JsonObject msg = new JsonObject();
            account.permissions.forEach(msg::addProperty);
            body.add("msg", msg);
        }
        return Https.Reply.ok(body);
    }

    private Https.Reply changePassword(Https.Request r) {
        Store.Account account = store.account(r.field("account"));
        if (account == null) {
            return Https.Reply.error(404, "账号不存在");
        }
        if (account.locked) {
            return Https.Reply.error(401, "账号已锁定");
        }
        String newPassword = store.decryptPassword(r.field("new_password"));
        if (!account.password.equals(store.decryptPassword(r.field("old_password"))) || newPassword == null) {
            return Https.Reply.error(406, "密码错误");
        }
        if (newPassword.equals(account.password)) {
            return Https.Reply.error(500, "不能使用曾用密码");
        }
        account.password = newPassword;
        account.mustReset = false;
        store.closeSessions(account.id6d);
        return Https.Reply.ok(response(new JsonObject()));
    }

    /** Checked against the raw body: "401" bad address, "402" no such account, "403" mail failed. */
    private Https.Reply forgetPassword(Https.Request r) {
        String email = r.field("email");
        if (email == null || !Store.md5(store.data.keys.secretKey + email).equalsIgnoreCase(String.valueOf(r.query.get("key")))) {
            return Https.Reply.error(403, "签名错误");
        }
        JsonObject body = new JsonObject();
        if (!EMAIL.matcher(email).matches()) {
            body.addProperty("code", "401");
        } else if (store.account(email) == null) {
            body.addProperty("code", "402");
        } else {
            store.mails.add(email + ": 请点击链接重设密码 https://kf.chatvendor.example/reset?token=" + java.util.UUID.randomUUID());
            body.addProperty("code", "200");
        }
        return Https.Reply.ok(body);
    }

    /** IM logout: the agent's sessions end and its IM connection closes. */
    private Https.Reply quitIm(Https.Request r) {
        int id6d = parseInt(r.field("id6d"));
        store.closeSessions(id6d);
        im.drop(id6d);
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** ACC logout: the connection of this client id closes. */
    private Https.Reply quitAcc(Https.Request r) {
        JsonObject data = new JsonParser().parse(r.field("data")).getAsJsonObject();
        acc.dropClient(data.has("clientID") ? data.get("clientID").getAsString() : r.field("ClientId"));
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    /** The login reply's details: the agent, its session tokens, and where the later calls go. */
    private JsonObject details(Store.Session session) {
        Store.Account account = session.account;
        JsonObject details = module();
        details.addProperty("reset_status", "0");
        details.addProperty("account_timeout", "0");
        details.addProperty("account", account.account);
        details.addProperty("device_id", account.deviceId == null ? "" : account.deviceId);
        details.addProperty("free_token", session.freeToken);
        details.addProperty("token", session.token);
        details.addProperty("company_id", store.data.company.id);
        details.addProperty("company_name", store.data.company.name);
        details.addProperty("srvid", account.id6d);
        details.addProperty("id6d", account.id6d);
        details.addProperty("name", account.name);
        details.addProperty("to_guest_name", account.nickname);
        details.addProperty("to_guest_head_url", account.headUrl);
        details.addProperty("header_url", account.headUrl);
        details.addProperty("guest_view", account.guestView);
        details.addProperty("expand_visitor_info", account.expandVisitorInfo);
        details.addProperty("qrCodeLogin", account.qrCodeLogin);
        details.addProperty("cloud_host", store.data.host);
        details.addProperty("alias", store.data.host);
        details.addProperty("accHttp", store.data.host);
        details.addProperty("cloud_host_new", store.data.host);
        details.addProperty("cloud_host_http_port", "443");
        details.addProperty("cloud_host_tcp_port", String.valueOf(im.port));
        JsonObject cdnMap = new JsonObject();
        JsonArray ips = new JsonArray();
        ips.add(store.data.host);
        cdnMap.add("ips", ips);
        cdnMap.addProperty("accport", acc.port);
        details.add("cdnMap", cdnMap);
        return details;
    }

    /** The company's modules; kefu 1 = the customer-service system is open. */
    private static JsonObject module() {
        JsonObject module = new JsonObject();
        module.addProperty("kefu", 1);
        JsonObject details = new JsonObject();
        details.add("_module_", module);
        return details;
    }

    private static JsonObject response(JsonObject details) {
        JsonObject response = new JsonObject();
        response.addProperty("status_code", 200);
        response.add("details", details);
        JsonObject body = new JsonObject();
        body.add("server_response", response);
        return body;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
