package stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The replacement server's PC side and forced sign-outs. It plays the agent's PC client: it hands
 * out login codes and their QR image (made with zxing), as the PC's login page shows them; logs
 * the PC in (the account's pcDevice, which SettingsApi's IOOD signs out again) when the phone
 * confirms a scanned code (/scan/), and keeps the "notify the phone while the PC is online" switch
 * (IVTIP). The phone learns the PC's state by
 * PIOL. It ends a phone's session with ICOL (the PC signs the phone out) or CCOL (the account
 * signed in on another phone), and records the phone's confirmations (GICOL, GCCOL). What the agent
 * does on the PC reaches the phone too: a line it writes in a talk ({@link #say}, IQST), a file it
 * sends ({@link #sendFile}, IFIL) and its new nickname and avatar ({@link #card}, KFCARD).
 */
public final class PcApi {

    private final Store store;
    private final Frames.FrameServer im;
    private final Frames.FrameServer acc;
    private final Visitors visitors;
    /** Login codes the PC showed: code to the id6d that confirmed it, 0 while none has. */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /** Forced sign-outs the phones confirmed, "GICOL 10001", newest last. */
    public final List<String> confirmations = new CopyOnWriteArrayList<>();

    PcApi(Https https, Store store, Frames.FrameServer im, Frames.FrameServer acc, Visitors visitors) {
        this.store = store;
        this.im = im;
        this.acc = acc;
        this.visitors = visitors;
        https.on("/scan/", r -> "store".equals(r.field("cmd")), this::scan);
        https.on("/sendhand.jsp", r -> "IVTIP".equals(r.field("cmd")), this::notifySwitch);
        https.on("/sendhand.jsp", r -> "GICOL".equals(r.field("cmd")) || "GCCOL".equals(r.field("cmd")), r -> {
            confirmations.add(r.field("cmd") + " " + r.field("id6d"));
            return Https.Reply.ok("{\"code\":\"200\"}");
        });
    }

    /** The PC's login page opens: a new login code. */
    public String newCode() {
        String code = UUID.randomUUID().toString();
        codes.put(code, 0);
        return code;
    }

    /** The QR image (PNG) the PC shows for a code. */
    public byte[] qrImage(String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** True when a phone confirmed this code and the PC logged in with it. */
    public boolean loggedIn(String code) {
        return codes.getOrDefault(code, 0) != 0;
    }

    public boolean online(int id6d) {
        return store.account(id6d).pcDevice != null;
    }

    /** The talk's agent writes text from the PC (type 2 when it holds [IMG]url[/IMG]): its phone gets IQST. */
    public void say(Visitors.Visitor visitor, String text) {
        JsonObject message = visitors.line("IQST", visitor, String.valueOf(visitor.agent), visitor.id);
        message.addProperty("type", text.matches("(?s).*\\[IMG].*\\[/IMG].*") ? "2" : "1");
        message.addProperty("msg", Visitors.escape(text));
        message.addProperty("time", System.currentTimeMillis());
        visitor.said("agent: " + text);
        visitors.deliver(visitor.agent, message);
    }

    /** The talk's agent sends a file from the PC (its address from {@link Uploads}): its phone gets IFIL. */
    public void sendFile(Visitors.Visitor visitor, String url, String name, int size) {
        JsonObject file = visitors.line("IFIL", visitor, String.valueOf(visitor.agent), visitor.id);
        file.addProperty("filename", url + "*" + name);
        file.addProperty("size", String.valueOf(size));
        file.addProperty("time", String.valueOf(System.currentTimeMillis()));
        visitor.said("agent: " + name);
        visitors.deliver(visitor.agent, file);
    }

    /** The agent changes its nickname and avatar on the PC: the account keeps them and its phone gets KFCARD. */
    public void card(int id6d, String nickname, String headUrl) {
        Store.Account account = store.account(id6d);
        account.nickname = nickname;
        account.headUrl = headUrl;
        Frames.Connection phone = im.connection(id6d);
        if (phone != null) {
            JsonObject card = new JsonObject();
            card.addProperty("cmd", "KFCARD");
            card.addProperty("name", nickname);
            card.addProperty("kfHeader", headUrl);
            phone.send(card);
        }
    }

    /** The PC signs the phone out: ICOL type 3. */
    public void signPhoneOut(int id6d) {
        endPhoneSession(id6d, "ICOL");
    }

    /** The account signs in on another phone: CCOL, and the new phone's session replaces this one. */
    public void loginOnAnotherPhone(int id6d) {
        endPhoneSession(id6d, "CCOL");
        store.openSession(store.account(id6d), "another-phone");
    }

    /** Tells the phone why, ends its sessions and closes its visitor socket (the app closes IM). */
    private void endPhoneSession(int id6d, String cmd) {
        JsonObject notice = new JsonObject();
        notice.addProperty("cmd", cmd);
        notice.addProperty("time", String.valueOf(System.currentTimeMillis()));
        if (cmd.equals("ICOL")) {
            notice.addProperty("type", "3");
        }
        store.closeSessions(id6d);
        Frames.Connection phone = im.connection(id6d);
        if (phone != null) {
            phone.send(notice);
        }
        acc.drop(id6d);
    }

    /** cmd=store: uuid = DES(Base64(code)), token = DES(session token). */
    private Https.Reply scan(Https.Request r) {
        String code = store.decrypt(r.field("uuid"));
        code = code == null ? null : new String(Base64.getDecoder().decode(code), StandardCharsets.UTF_8);
        Store.Session session = store.sessionOfToken(store.decrypt(r.field("token")));
        if (code == null || !codes.containsKey(code) || session == null) {
            return scanReply("400");
        }
        int id6d = session.account.id6d;
        codes.put(code, id6d);
        session.account.pcDevice = "PC-" + code.substring(0, 8);
        session.account.pcSince = System.currentTimeMillis();
        pushPcState(id6d, "Y");
        return scanReply("201");
    }

    /** Stored as the agent's tipIsOn, which the next LGN reply carries. */
    private Https.Reply notifySwitch(Https.Request r) {
        String value = r.field("value");
        if (!"Y".equals(value) && !"N".equals(value)) {
            return Https.Reply.ok("{\"code\":\"400\"}");
        }
        store.settings(store.account(Integer.parseInt(r.field("id6d")))).addProperty("tipIsOn", value);
        return Https.Reply.ok("{\"code\":\"200\"}");
    }

    private void pushPcState(int id6d, String state) {
        Frames.Connection phone = im.connection(id6d);
        if (phone != null) {
            JsonObject piol = new JsonObject();
            piol.addProperty("cmd", "PIOL");
            piol.addProperty("id6d", String.valueOf(id6d));
            piol.addProperty("isOnline", state);
            piol.addProperty("companyID", String.valueOf(store.data.company.id));
            phone.send(piol);
        }
    }

    private static Https.Reply scanReply(String code) {
        return Https.Reply.ok("{\"server_response\":{\"status_code\":\"201\",\"code\":\"" + code + "\"}}");
    }
}
