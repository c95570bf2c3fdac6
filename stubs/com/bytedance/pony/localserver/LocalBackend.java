// Stand-in for the app's backend service, which can't be had: a small HTTP and WebSocket server on
// loopback (OkHttp's MockWebServer) that answers the paths the app calls from a plain data file,
// stubs/localserver/backend.json (a try or a test may give another: the system property
// "pony.backend.data", or start(File)). Keys are "<METHOD> <path>" (or just "<path>" for any method);
// values are the JSON bodies sent back. An item's entry carries its parameters in its key, as
// "GET /pony/v2/lesson/video/player?lesson_group_id=21": a request (its query, form or JSON body) is
// answered with the entry whose parameters all match its own, and, where its path has such entries
// and none matches, with the app's not-found status. /ws is the frontier WebSocket; /passport/mobile/ signs in
// the data's "users", which opens a session (the sessionid cookie) that /passport/user/logout/ ends: the
// user's own data (OWN) is answered only to a request that carries an open session, else as to a user who
// is signed out (the mine tab without its user center, the rest with the app's not-logged-in status); uploads (POST /imagex/v1/upload) are kept and served at their store_uri, and so
// are the files that the data's "files" names by store_uri (paths from the working directory); the
// Keepers change the data as the writes that they know ask, so that later reads answer with it; a read
// that a Keeper finds asking after a write still to come waits for that write (three seconds at most).
// start() sets the routing setting "pony.backend" (see BackendRouting) to itself.
package com.bytedance.pony.localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LocalBackend {
    public static final String DATA_SETTING = "pony.backend.data";
    /** The app's status code for an item that the server does not hold (NotFound). */
    static final int NOT_FOUND = -11;
    /** The app's status code for a request that needs a signed-in user (NotLoggedIn). */
    static final int NOT_LOGGED_IN = -12;
    /** The paths of the user's own data: the mine tab, the profile, the addresses, the orders, the coupons and the class hours. */
    private static final java.util.regex.Pattern OWN = java.util.regex.Pattern.compile(
            "/pony/(v2/my_tab_v2|v2/user_center/.*|v2/address/(list|create|modify|delete)|v1/user/address/.*|v1/trade/(order|coupon)/.*|v1/fulfill/.*)");
    private static final String TAB = "/pony/v2/my_tab_v2";
    /** How long (ms) a read waits for the write that it asks after (Keeper.awaits). */
    private static final long AWAIT = 3000;
    private static LocalBackend running;

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /** Uploaded files (POST /imagex/v1/upload), served again at /<store_uri>, and the files given to serve(). */
    private final Map<String, byte[]> files = new java.util.HashMap<>();
    /** The sessions that sign-in opened and logout has not ended (the sessionid cookie's values). */
    private java.util.Set<String> sessions = new java.util.HashSet<>();

    /** What a write changes in the data, so that later reads answer with it. */
    interface Keeper {
        void keep(String key, okhttp3.HttpUrl url, String body, JsonObject data);

        /** The answer to a read that the request's fields shape, where the Keeper gives one (else the data's entry answers). */
        default JsonObject answer(String key, String body, JsonObject data) {
            return null;
        }

        /** Whether the read asks after a write that has yet to come: it waits for it (at most AWAIT), as the server answers it after the write. */
        default boolean awaits(String key, okhttp3.HttpUrl url, JsonObject data) {
            return false;
        }
    }

    private static final List<Keeper> KEEPERS = new java.util.ArrayList<>();

    static {
        KEEPERS.add(new Plans());
        KEEPERS.add(new Homework());
        KEEPERS.add(new Profiles());
        KEEPERS.add(new Orders());
        KEEPERS.add(new Notes());
        KEEPERS.add(new Consulting());
        KEEPERS.add(new Lessons());
        KEEPERS.add(new Logs());
    }

    private LocalBackend(JsonObject data) {
        this.data = data;
    }

    /** Starts the backend on the data file that the setting names, or stubs/localserver/backend.json. */
    public static synchronized LocalBackend start() throws IOException {
        return start(new File(System.getProperty(DATA_SETTING, "stubs/localserver/backend.json")));
    }

    /** Starts the backend on the data file; one started while another runs takes over its sessions, as a restarted server keeps them. */
    public static synchronized LocalBackend start(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        LocalBackend backend = new LocalBackend(JsonParser.parseString(text).getAsJsonObject());
        if (running != null) {
            backend.sessions = running.sessions;
            running.stop();
        }
        JsonObject stored = backend.data.getAsJsonObject("files");
        for (String uri : stored == null ? java.util.Collections.<String>emptySet() : stored.keySet()) {
            backend.serve("/" + uri, Files.readAllBytes(new File(stored.get(uri).getAsString()).toPath()));
        }
        backend.server.setDispatcher(backend.new Answers());
        backend.server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        System.setProperty(BackendRouting.SETTING, backend.url());
        running = backend;
        return backend;
    }

    public synchronized void stop() throws IOException {
        for (WebSocket socket : sockets) {
            socket.close(1001, "backend stopped");
        }
        server.shutdown();
        System.clearProperty(BackendRouting.SETTING);
        if (running == this) {
            running = null;
        }
    }

    /** The backend's address, as "http://127.0.0.1:port". */
    public String url() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    /** Serves the bytes at the path, as uploads are served (a file that the data names, e.g. an offline package's zip). */
    public synchronized void serve(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Every request that reached the backend, in order. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    private final class Answers extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            requests.add(request);
            // Repeated slashes are merged, as web servers do (the address API's base URL ends in "/" before "/pony").
            String path = request.getRequestUrl().encodedPath().replaceAll("/{2,}", "/");
            if ("/ws".equals(path)) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        sockets.add(webSocket);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        sockets.remove(webSocket);
                        webSocket.close(code, reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        sockets.remove(webSocket);
                    }
                });
            }
            synchronized (LocalBackend.this) {
                if ("/imagex/v1/upload".equals(path)) {
                    String uri = "imagex/" + files.size() + "/" + request.getRequestUrl().queryParameter("file_name");
                    files.put("/" + uri, request.getBody().clone().readByteArray());
                    return json(200, "{\"store_uri\":\"" + uri + "\"}");
                }
                if (files.containsKey(path)) {
                    return new MockResponse().setBody(new okio.Buffer().write(files.get(path)));
                }
                if (path.startsWith("/passport/mobile/")) {
                    return passport(path, request);
                }
                boolean signedOut = !sessions.contains(session(request));
                if ("/passport/user/logout/".equals(path)) {
                    sessions.remove(session(request));
                    return json(200, "{\"message\":\"success\",\"data\":{}}").addHeader("Set-Cookie", "sessionid=; Max-Age=0; Path=/");
                }
                if (signedOut && OWN.matcher(path).matches() && !TAB.equals(path)) {
                    return json(200, status(NOT_LOGGED_IN, "未登录").toString());
                }
                String key = request.getMethod() + " " + path;
                String body = request.getBody().clone().readUtf8();
                // wait() lets the other requests in, the awaited write among them.
                for (long until = System.currentTimeMillis() + AWAIT; awaited(key, request.getRequestUrl())
                        && System.currentTimeMillis() < until; ) {
                    try {
                        LocalBackend.this.wait(Math.max(1, until - System.currentTimeMillis()));
                    } catch (InterruptedException stopped) {
                        break;
                    }
                }
                for (Keeper keeper : KEEPERS) {
                    keeper.keep(key, request.getRequestUrl(), body, data);
                }
                LocalBackend.this.notifyAll();
                for (Keeper keeper : KEEPERS) {
                    JsonObject shaped = keeper.answer(key, body, data);
                    if (shaped != null) {
                        return json(200, shaped.toString());
                    }
                }
                String entry = entry(data, key, params(request.getRequestUrl(), body));
                if (entry != null && signedOut && TAB.equals(path)) {
                    JsonObject guest = data.getAsJsonObject(entry).deepCopy();
                    guest.remove("user_center");
                    return json(200, guest.toString());
                }
                if (entry != null) {
                    return json(200, data.get(entry).toString());
                }
                if (!entries(data, key).isEmpty()) {
                    return json(200, status(NOT_FOUND, "请求的资源不存在").toString());
                }
                return json(404, "{\"code\":404,\"message\":\"no such path: " + path + "\"}");
            }
        }

        /**
         * The sign-in calls: a code is sent to, and a sign-in accepted for, a mobile that the data's
         * "users" list holds, with that user's code.
         */
        private MockResponse passport(String path, RecordedRequest request) {
            okhttp3.HttpUrl form = okhttp3.HttpUrl.get("http://form/?" + request.getBody().readUtf8());
            JsonObject user = null;
            for (JsonElement each : data.getAsJsonArray("users")) {
                if (each.getAsJsonObject().get("mobile").getAsString().equals(form.queryParameter("mobile"))) {
                    user = each.getAsJsonObject();
                }
            }
            if (user == null) {
                return json(200, "{\"message\":\"error\",\"data\":{\"error_code\":1001,\"description\":\"手机号未注册\"}}");
            }
            if (path.endsWith("/sms_login/")) {
                if (!user.get("code").getAsString().equals(form.queryParameter("code"))) {
                    return json(200, "{\"message\":\"error\",\"data\":{\"error_code\":1202,\"description\":\"验证码错误\"}}");
                }
                String session = java.util.UUID.randomUUID().toString();
                sessions.add(session);
                return json(200, "{\"message\":\"success\",\"data\":{\"user_id\":" + user.get("user_id") + ",\"session_key\":\""
                        + session + "\"}}").addHeader("Set-Cookie", "sessionid=" + session + "; Path=/");
            }
            return json(200, "{\"message\":\"success\",\"data\":{}}");
        }
    }

    private boolean awaited(String key, okhttp3.HttpUrl url) {
        for (Keeper keeper : KEEPERS) {
            if (keeper.awaits(key, url, data)) {
                return true;
            }
        }
        return false;
    }

    /** The value of the request's sessionid cookie, or null. */
    private static String session(RecordedRequest request) {
        String cookies = request.getHeader("Cookie");
        for (String cookie : cookies == null ? new String[0] : cookies.split(";\\s*")) {
            if (cookie.startsWith("sessionid=")) {
                return cookie.substring("sessionid=".length());
            }
        }
        return null;
    }

    /** The url at which the backend that the request reached serves a stored file (an upload's store_uri). */
    static String served(okhttp3.HttpUrl request, String uri) {
        return request.resolve("/" + uri).toString();
    }

    /**
     * The request's parameters: its query's, and its body's (a form's fields, or the values of a
     * JSON object's fields that are neither objects nor arrays).
     */
    static Map<String, String> params(okhttp3.HttpUrl url, String body) {
        Map<String, String> params = new java.util.HashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String text = body.trim();
        if (text.startsWith("{")) {
            JsonObject json;
            try {
                json = JsonParser.parseString(text).getAsJsonObject();
            } catch (com.google.gson.JsonParseException notJson) {
                return params;
            }
            for (Map.Entry<String, JsonElement> field : json.entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    params.put(field.getKey(), field.getValue().getAsString());
                }
            }
        } else if (text.contains("=") && !text.matches("(?s).*\\s.*")) { // a form: its fields are encoded, with no white space
            okhttp3.HttpUrl form = okhttp3.HttpUrl.get("http://form/?" + text);
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }

    /**
     * The keys of the data's entries for the path of this key ("<METHOD> <path>"): those that carry
     * an item's parameters ("<METHOD> <path>?name=value&..."), else its plain key, "<METHOD> <path>"
     * or "<path>", where the data has one.
     */
    static List<String> entries(JsonObject data, String key) {
        String path = key.substring(key.indexOf(' ') + 1);
        List<String> keys = new java.util.ArrayList<>();
        for (String each : data.keySet()) {
            int query = each.indexOf('?');
            if (query > 0 && (each.substring(0, query).equals(key) || each.substring(0, query).equals(path))) {
                keys.add(each);
            }
        }
        if (keys.isEmpty() && (data.has(key) || data.has(path))) {
            keys.add(data.has(key) ? key : path);
        }
        return keys;
    }

    /**
     * The key of the entry that answers a request of this key with these parameters: of the entries
     * with parameters, the one whose parameters all match the request's (a name given more than once
     * takes any of its values; where several match, the one that names the most); else the plain
     * key. Null where the path has entries with parameters and none matches, or no entry at all.
     */
    static String entry(JsonObject data, String key, Map<String, String> params) {
        String found = null;
        int named = -1;
        for (String each : entries(data, key)) {
            int query = each.indexOf('?');
            if (query < 0) {
                return each;
            }
            okhttp3.HttpUrl item = okhttp3.HttpUrl.get("http://item/" + each.substring(query));
            boolean all = true;
            for (String name : item.queryParameterNames()) {
                all &= item.queryParameterValues(name).contains(params.get(name));
            }
            if (all && item.queryParameterNames().size() > named) {
                found = each;
                named = item.queryParameterNames().size();
            }
        }
        return found;
    }

    /** An answer with only its status_info, as the Keepers give it. */
    static JsonObject status(int code, String message) {
        JsonObject info = new JsonObject();
        info.addProperty("status_code", code);
        info.addProperty("status_msg", message);
        JsonObject answer = new JsonObject();
        answer.add("status_info", info);
        return answer;
    }

    private static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
