package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * The replacement server's state: the accounts, keys, hosts and company settings read from the data
 * file (stubs/server/company.json), and in memory the login sessions, the SMS codes sent and the
 * password-reset mails sent. Password changes and each account's settings also stay in memory.
 */
public final class Store {

    /** The data file as read. */
    static final class Data {
        Keys keys;
        /** The address the server listens on and hands out in the login reply. */
        String host;
        Company company;
        JsonObject settings;
        List<Account> accounts;
        /** The company's visitor tags, [{id, title}]. */
        JsonArray tags;
        /** The agents' groups, [{id, name, members: [id6d]}], and the often-used phrases, [{group_name, data: [...]}]. */
        JsonArray groups;
        JsonArray phrases;
        /** Logins from abnormal IPs seen so far, and how many of them one page of the list holds. */
        List<AbnormalIp> abnormalIps;
        int abnormalIpPage;
    }

    /** An IP the company's agents logged in from that is not usual: state 1 warned, 2 asked for authorisation, 3 authorised, 4 blacklisted. */
    public static final class AbnormalIp {
        public String ip;
        public String area;
        public volatile String state;
        /** Epoch milliseconds as text, of the latest change. */
        public volatile String time;
        public volatile String authorizer;
        public volatile String invalidTime;
        public List<Login> logins = new CopyOnWriteArrayList<>();
    }

    /** One login of an agent from an abnormal IP. */
    public static final class Login {
        public int id6d;
        public String loginTime;
    }

    static final class Keys {
        String appKey;
        String secretKey;
        String desKey;
    }

    static final class Company {
        int id;
        String name;
        String managerName;
        String managerMobile;
    }

    /** One agent account. password, locked and mustReset change at run time. */
    public static final class Account {
        public int id6d;
        public String account;
        public volatile String password;
        public String name;
        public String nickname;
        public String headUrl = "";
        public String phone;
        public String guestView = "y";
        public String expandVisitorInfo = "n";
        public String qrCodeLogin = "n";
        public boolean admin;
        public volatile boolean locked;
        public volatile boolean mustReset;
        /** The role's permission flags (the app's "msg" keys); none means the agent has no role. */
        public Map<String, String> permissions;
        /** The device the account is bound to, or null. */
        public volatile String deviceId;
        /** Blacklisted by an administrator (abnormal-IP records). */
        public volatile boolean blacklisted;
        /** The agent's PC client: its device id while signed in, else null, and since when. */
        public volatile String pcDevice;
        public volatile long pcSince;
        /** This account's notification and phrase settings; null until first used (then the company's). */
        JsonObject settings;
    }

    /** A login: its tokens, the device it was made from, and whether it is still open. */
    public static final class Session {
        public final Account account;
        public final String freeToken = UUID.randomUUID().toString();
        public final String token = UUID.randomUUID().toString();
        public final String deviceId;
        public final long since = System.currentTimeMillis();
        public volatile boolean open = true;

        Session(Account account, String deviceId) {
            this.account = account;
            this.deviceId = deviceId == null ? "" : deviceId;
        }
    }

    final Data data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** SMS texts sent, "phone: text", newest last. */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    /** Reset mails sent, "address: text", newest last. */
    public final List<String> mails = new CopyOnWriteArrayList<>();

    Store(Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
    }

    public Account account(String account) {
        for (Account a : data.accounts) {
            if (a.account.equalsIgnoreCase(account == null ? "" : account)) {
                return a;
            }
        }
        return null;
    }

    public Account account(int id6d) {
        for (Account a : data.accounts) {
            if (a.id6d == id6d) {
                return a;
            }
        }
        return null;
    }

    /** The account's settings (phraseSwitch, tipIsOn, msgTip); the company's until the account changes one. */
    public synchronized JsonObject settings(Account account) {
        if (account.settings == null) {
            account.settings = data.settings.deepCopy();
        }
        return account.settings;
    }

    /** The agent's open sessions. */
    List<Session> sessions(int id6d) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions.values()) {
            if (s.open && s.account.id6d == id6d) {
                list.add(s);
            }
        }
        return list;
    }

    List<Account> accountsOfPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : data.accounts) {
            if (a.phone != null && a.phone.equals(phone)) {
                list.add(a);
            }
        }
        return list;
    }

    Session openSession(Account account, String deviceId) {
        Session session = new Session(account, deviceId);
        sessions.put(session.freeToken, session);
        return session;
    }

    /** The open session of this free token, or null (unknown or closed). */
    public Session session(String freeToken) {
        Session session = freeToken == null ? null : sessions.get(freeToken);
        return session != null && session.open ? session : null;
    }

    /** The open session with this token (the one the PC scan login sends), or null. */
    Session sessionOfToken(String token) {
        for (Session s : sessions.values()) {
            if (s.open && s.token.equals(token)) {
                return s;
            }
        }
        return null;
    }

    /** True when the agent has an open session made from this device (any device when null). */
    boolean signedIn(int id6d, String deviceId) {
        for (Session s : sessions.values()) {
            if (s.open && s.account.id6d == id6d && (deviceId == null || s.deviceId.equals(deviceId))) {
                return true;
            }
        }
        return false;
    }

    /** Logout or password change: every session of the agent ends and its tokens stop working. */
    public void closeSessions(int id6d) {
        for (Session s : sessions.values()) {
            if (s.account.id6d == id6d) {
                s.open = false;
            }
        }
    }

    /** Makes a 6-digit code for the phone and "sends" it (recorded in sms). */
    void sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        sms.add(phone + ": 验证码 " + code);
    }

    /** The code last sent to the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    boolean smsCodeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    /** The plain text of a field the app sent as DES(text) in Base64 with the data file's DES key; null when it does not decrypt. */
    String decrypt(String wire) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(data.keys.desKey.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(wire)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain password from the wire form DES(Base64(password)) with the DES key of the data file. */
    String decryptPassword(String wire) {
        String base64 = decrypt(wire);
        try {
            return base64 == null ? null : new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
