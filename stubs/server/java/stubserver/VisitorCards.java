/*
 * Registers five sendhand.jsp handlers picked by the cmd field, each finding the visitor by
 * visitorID in the shared Visitors map; SCARD decrypts tel and email through Store and saves the
 * whole card only when every check passes, STAG clears the tag list before refilling it, and an
 * unknown visitor gives success "N" (GCARD, GTAG), code 403 (SCARD, STAG) or error 404 (GINFO).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The replacement server's visitor details (sendhand.jsp): the visitor card (GCARD, SCARD with
 * phone and e-mail DES-encrypted by the app), the visitor's tags from the company's tag list in the
 * data file (GTAG, STAG) and the access details (GINFO).
 */
final class VisitorCards {

    private static final String[] CARD = {"name", "tel", "email", "qq", "weixin", "remark"};

    private VisitorCards() {
    }

    static void register(Https https, Store store, Visitors visitors) {
        https.on("/sendhand.jsp", r -> "GCARD".equals(r.field("cmd")), r -> {
            Visitors.Visitor visitor = visitors.visitors.get(String.valueOf(r.field("visitorID")));
            JsonObject card = new JsonObject();
            card.addProperty("success", visitor == null ? "N" : "Y");
            for (String field : CARD) {
                card.addProperty(field, visitor == null ? "" : visitor.card.getOrDefault(field, ""));
            }
            return Https.Reply.ok(card);
        });
        https.on("/sendhand.jsp", r -> "SCARD".equals(r.field("cmd")), r -> {
            Visitors.Visitor visitor = visitors.visitors.get(String.valueOf(r.field("visitorID")));
            String tel = store.decrypt(r.field("tel"));
            String email = store.decrypt(r.field("email"));
            String code = "200";
            if (visitor == null || r.field("name") == null || r.field("name").isEmpty() || tel == null || email == null) {
                code = "403";
            } else if (!tel.isEmpty() && !tel.matches("1\\d{10}")) {
                code = "4031";
            } else if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                code = "4032";
            } else {
                for (String field : CARD) {
                    visitor.card.put(field, field.equals("tel") ? tel : field.equals("email") ? email
                            : r.form.getOrDefault(field, ""));
                }
            }
            return Https.Reply.ok("{\"code\":\"" + code + "\"}");
        });
        https.on("/sendhand.jsp", r -> "GTAG".equals(r.field("cmd")), r -> {
            Visitors.Visitor visitor = visitors.visitors.get(String.valueOf(r.field("visitorID")));
            JsonObject reply = new JsonObject();
            reply.addProperty("success", visitor == null ? "N" : "Y");
            JsonArray given = new JsonArray();
            for (JsonElement tag : store.data.tags) {
                if (visitor != null && visitor.tags.contains(tag.getAsJsonObject().get("id").getAsString())) {
                    given.add(tag);
                }
            }
            reply.add("addTags", given);
            reply.add("allTags", store.data.tags);
            return Https.Reply.ok(reply);
        });
        https.on("/sendhand.jsp", r -> "STAG".equals(r.field("cmd")), r -> {
            Visitors.Visitor visitor = visitors.visitors.get(String.valueOf(r.field("visitorID")));
            if (visitor == null) {
                return Https.Reply.ok("{\"code\":\"403\"}");
            }
            visitor.tags.clear();
            if (!"Y".equals(r.field("isRemoveAll"))) {
                for (JsonElement id : new JsonParser().parse(r.field("tIDs")).getAsJsonArray()) {
                    visitor.tags.add(id.getAsString());
                }
            }
            return Https.Reply.ok("{\"code\":\"200\"}");
        });
        https.on("/sendhand.jsp", r -> "GINFO".equals(r.field("cmd")), r -> {
            Visitors.Visitor visitor = visitors.visitors.get(String.valueOf(r.field("visitorID")));
            if (visitor == null) {
                return Https.Reply.error(404, "访客不存在");
            }
            JsonObject info = new JsonObject();
            info.addProperty("code", "200");
            info.addProperty("area", visitor.area);
            info.addProperty("source", visitor.sourceUrl);
            info.addProperty("visitorIP", visitor.ip);
            info.addProperty("keyword", visitor.keyword);
            info.addProperty("talkPage", visitor.talkUrl);
            return Https.Reply.ok(info);
        });
    }
}
