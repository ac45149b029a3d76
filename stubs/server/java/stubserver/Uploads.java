package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The replacement server's uploads (avatar, feedback screenshots, chat pictures, voice and files):
 * GET /token/ hands out an upload token, POST /upload/image/, /upload/image or /upload/file and the
 * chat files' PATCH //upload/file (multipart: "file" and "params" {"app","token"}) keep the file
 * when the token is known, and GET /f/&lt;name&gt; on any host serves what was uploaded (a
 * "*&lt;file name&gt;" after the name, as in the addresses a visitor's file comes with, is left off).
 * While {@link #down} is set, uploads end without an answer (the network broke off).
 */
public final class Uploads {

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Uploaded files by the name in their address. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public volatile boolean down;

    private Uploads() {
    }

    static Uploads register(Https https) {
        Uploads uploads = new Uploads();
        https.on("/token/", r -> true, r -> {
            String token = UUID.randomUUID().toString();
            uploads.tokens.add(token);
            return Https.Reply.ok("{\"token\":\"" + token + "\"}");
        });
        https.raw("/upload/", uploads::upload);
        // "//upload/file" reaches the JDK's server as host "upload" and path "/file".
        https.raw("/file", uploads::upload);
        https.raw("/f/", uploads::download);
        return uploads;
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        // ISO-8859-1 keeps one char per byte, so the file part comes back byte for byte.
        String body = new String(read(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        String token = null;
        String fileName = null;
        byte[] content = null;
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String value = part.substring(end + 4, part.length() - 2);
            if (headers.contains("name=\"params\"")) {
                token = new JsonParser().parse(value).getAsJsonObject().get("token").getAsString();
            } else if (headers.contains("name=\"file\"")) {
                int name = headers.indexOf("filename=\"") + 10;
                fileName = new String(headers.substring(name, headers.indexOf('"', name)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                content = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (token == null || !tokens.contains(token) || content == null) {
            send(exchange, 401, "{\"server_response\":{\"status_code\":401,\"message\":\"token错误\"}}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "jpg";
        String name = UUID.randomUUID() + "." + ext;
        files.put(name, content);
        JsonObject file = new JsonObject();
        file.addProperty("url", "https://img.upload.example/f/" + name);
        file.addProperty("name", fileName);
        file.addProperty("ext", ext);
        file.addProperty("size", content.length);
        JsonObject holder = new JsonObject();
        holder.add("file", file);
        JsonObject reply = new JsonObject();
        reply.add("files", holder);
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(3).split("\\*")[0]);
        send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> " + status);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
