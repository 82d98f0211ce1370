// Stand-in for the hospital platform's HTTP API (config/Urls.java, GloableConfig.UPDATE_APP), which
// can't be had here: an HTTP server on 127.0.0.1:8089 (com.sun.net.httpserver) that keeps its state
// in memory, seeded from stubs/server/data.json, and answers in the envelope NoHttpRequestFactory
// reads ({"success":true,"entity":...} or {"success":false,"message":...}, errorCode 101/102).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class HospitalServer {

    public static final String HOST = "127.0.0.1";
    /** 8089, as the manifest's SERVICE_BASE_URL says; the system property stub.port moves it. */
    public static final int PORT = Integer.getInteger("stub.port", 8089);
    /** The seed, relative to the project directory (Maven's working directory). */
    public static final File DATA = new File("stubs/server/data.json");
    /** Files the platform serves as they are (e.g. the OCR card outlines), by their URL's path. */
    public static final File FILES = new File("stubs/server/files");
    /**
     * System property holding the stopper of the server that owns the port. Each Robolectric
     * sandbox loads this class anew; the latest start() takes the port over from another one.
     */
    private static final String OWNER = "stubserver.owner";

    /** The key of a page reply (see page). */
    private static final String PAGE = "stubserver.page";

    private static HospitalServer instance;

    /** Answers one request from its body, its headers and the state; returns the reply. */
    public interface Handler {
        JsonObject handle(Request r);
    }

    /** Adds to the login reply's entity what an area keeps for the user (cards, ...). */
    public interface LoginPart {
        void fill(JsonObject user, String hospitalId, JsonObject entity);
    }

    /** Thrown by a check (see caller) to end the request with this reply. */
    public static final class Answer extends RuntimeException {
        final JsonObject reply;

        public Answer(JsonObject reply) {
            super(reply.toString());
            this.reply = reply;
        }
    }

    /** Thrown by a handler to answer with a file (an image) instead of the JSON envelope. */
    public static final class FileAnswer extends RuntimeException {
        final byte[] body;
        final String type;

        public FileAnswer(byte[] body, String type) {
            super(type);
            this.body = body;
            this.type = type;
        }
    }

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    final List<LoginPart> loginParts = new ArrayList<LoginPart>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Runnable stopper = this::stop;
    private JsonObject state;
    private volatile HttpServer http;

    private HospitalServer() {
        HospitalEndpoints.register(this);
        UserEndpoints.register(this);
        CardEndpoints.register(this);
        AppointEndpoints.register(this);
        ReportEndpoints.register(this);
        InfoEndpoints.register(this);
        SettlementEndpoints.register(this);
        PrePayEndpoints.register(this);
        JktEndpoints.register(this);
        DoctorEndpoints.register(this);
        MessageEndpoints.register(this);
        OtherEndpoints.register(this);
        HealthEndpoints.register(this);
        reset();
    }

    /** Starts the server once (later calls return the running one) and returns it. */
    public static synchronized HospitalServer start() {
        if (instance == null) {
            instance = new HospitalServer();
        }
        instance.listen();
        return instance;
    }

    private void listen() {
        Object owner = System.getProperties().get(OWNER);
        if (owner != stopper && owner instanceof Runnable) {
            ((Runnable) owner).run();
        }
        if (http == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                server.createContext("/", this::serve);
                server.start();
                http = server;
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on " + HOST + ":" + PORT, e);
            }
        }
        System.getProperties().put(OWNER, stopper);
    }

    public void stop() {
        HttpServer server = http;
        http = null;
        if (server != null) {
            server.stop(0);
        }
        System.getProperties().remove(OWNER, stopper);
    }

    /** Drops every change: the state is the seed of data.json again. */
    public synchronized void reset() {
        try (Reader in = Files.newBufferedReader(DATA.toPath(), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA.getAbsolutePath(), e);
        }
        codes.clear();
    }

    /** Routes a path of config/Urls.java (e.g. "rest/user/login/init.json") to a handler. */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void onLogin(LoginPart part) {
        loginParts.add(part);
    }

    /** A top-level section of the state, as data.json names it ("hospitals", "users", ...). */
    public synchronized JsonElement section(String name) {
        return state.get(name);
    }

    /** The last verification code sent to a phone, or null. */
    public synchronized String verificationCode(String phone) {
        return codes.get(phone);
    }

    /** Issues a new six-digit code for a phone; an earlier one is no longer valid. */
    String issueCode(String phone) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(phone, code);
        return code;
    }

    /** True if the code is the one issued to the phone; a code is used once. */
    boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // ---- the envelope ----

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    public static JsonObject ok(JsonElement entity) {
        JsonObject reply = ok();
        reply.add("entity", entity == null ? new JsonObject() : entity);
        return reply;
    }

    public static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    /** A reply that is a web page (text/html) rather than the envelope, e.g. rest/news/view.json. */
    public static JsonObject page(String html) {
        JsonObject reply = new JsonObject();
        reply.addProperty(PAGE, html);
        return reply;
    }

    public static JsonObject fail(String message, int errorCode) {
        JsonObject reply = fail(message);
        reply.addProperty("errorCode", errorCode);
        return reply;
    }

    // ---- the state ----

    /** The object of an array section whose key holds the value, or null. */
    public static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String key, String value) {
        return value == null ? null : find(section("users").getAsJsonArray(), key, value);
    }

    /**
     * The user of a call the app makes with isNormal=false, from its headers username and token.
     * An unknown user is refused with errorCode 101 (log in again), a token that isn't the user's
     * current one with 102 (ask for a new token). NoHttpRequestFactory then sends the same call
     * with username and password (MD5) only to get a new token, and repeats it with that token:
     * so that call ends here with the token (or 101 for a wrong password) and is not carried out.
     */
    public JsonObject caller(Request r) {
        JsonObject user = user("telMobile", r.header("username"));
        if (user == null) {
            throw new Answer(fail("用户不存在，请重新登录", 101));
        }
        String password = r.header("password");
        if (password != null) {
            if (!password.equals(user.get("password").getAsString())) {
                throw new Answer(fail("密码错误，请重新登录", 101));
            }
            JsonObject reply = ok();
            reply.addProperty("token", newToken(user));
            throw new Answer(reply);
        }
        JsonElement token = user.get("token");
        if (token == null || !token.getAsString().equals(r.header("token"))) {
            throw new Answer(fail("登录已过期", 102));
        }
        return user;
    }

    /** Gives the user a new token; the previous one is stale from now on. */
    public static String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File stored = new File(FILES, path);
        if (!path.contains("..") && stored.isFile()) {
            byte[] bytes = Files.readAllBytes(stored.toPath());
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        int status = 200;
        JsonObject reply;
        FileAnswer file = null;
        try (InputStream in = exchange.getRequestBody()) {
            Request r = new Request(exchange, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Handler handler = routes.get(r.path);
            if (handler == null) {
                status = 404;
                reply = fail("接口不存在: " + r.path);
            } else {
                synchronized (this) {
                    try {
                        reply = handler.handle(r);
                    } catch (Answer e) {
                        reply = e.reply;
                    } catch (FileAnswer e) {
                        reply = null;
                        file = e;
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = fail("服务器内部错误: " + e);
        }
        JsonElement page = reply == null ? null : reply.get(PAGE);
        byte[] body = file != null ? file.body
                : (page == null ? reply.toString() : page.getAsString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? file.type
                : (page == null ? "application/json" : "text/html") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
