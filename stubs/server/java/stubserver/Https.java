package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement server's HTTPS listener and router. The same routes answer for every host name
 * (the app's fixed hosts and the ones the login reply hands out all come here). A route is a path
 * plus a test on the request (e.g. the form's "action" or "cmd"); the first route that matches
 * answers. Areas add their routes with {@link #on}.
 */
public final class Https {

    /** A request: its path, URL query and form fields (form-urlencoded bodies only). */
    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;

        Request(String path, Map<String, String> query, Map<String, String> form) {
            this.path = path;
            this.query = query;
            this.form = form;
        }

        public String field(String name) {
            return form.get(name);
        }
    }

    /** Status and JSON body of a reply. */
    public static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** 200 with this object as JSON. */
        public static Reply ok(Object body) {
            return new Reply(200, body instanceof String ? (String) body : new Gson().toJson(body));
        }

        /** An error the app reads as ResponeThrowable(code, message): HTTP status = code. */
        public static Reply error(int code, String message) {
            JsonObject response = new JsonObject();
            response.addProperty("status_code", code);
            response.addProperty("message", message);
            JsonObject body = new JsonObject();
            body.add("server_response", response);
            return new Reply(code, body.toString());
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String path;
        final Predicate<Request> when;
        final Handler handler;

        Route(String path, Predicate<Request> when, Handler handler) {
            this.path = path;
            this.when = when;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    Https(String host, int port, Path keystore, char[] password) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    /** Answers requests to path for which when is true. */
    public void on(String path, Predicate<Request> when, Handler handler) {
        routes.add(new Route(path, when, handler));
    }

    /** Hands every request under this path prefix to handler as it came (bodies that are not forms, files). */
    public void raw(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Request request = null;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String body = read(exchange.getRequestBody());
            request = new Request(exchange.getRequestURI().getPath(), parse(exchange.getRequestURI().getRawQuery()),
                    type != null && type.startsWith("application/x-www-form-urlencoded") ? parse(body) : new HashMap<>());
            reply = Reply.error(404, "没有这个接口");
            for (Route route : routes) {
                if (route.path.equals(request.path) && route.when.test(request)) {
                    reply = route.handler.handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "服务器错误");
        }
        System.out.println("[stub-server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + (request == null ? "" : " " + name(request)) + " -> " + reply.status);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What the request asks for, for the log: its action, cmd or operation field. */
    private static String name(Request request) {
        StringBuilder name = new StringBuilder();
        for (String field : new String[]{"action", "cmd", "operate", "data"}) {
            if (request.form.containsKey(field)) {
                name.append(field).append('=').append(request.form.get(field)).append(' ');
            }
        }
        return name.toString().trim();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    void stop() {
        server.stop(0);
    }
}
