// Stand-in for the app's company server (which can't be had here): a small HTTP and websocket server on
// 127.0.0.1 that answers each path from a JSON data file and remembers what the app posted.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths: {@code /service/<name>.action} (and any other prefix the app puts before the name) is answered
 * from {@code data/<name>.json}; {@code /websocket} is a websocket that sends the items of
 * {@code data/websocket.json} to each client that opens it. Login ({@code mobileLogin}) and the token login
 * ({@code getMyInfo}) check the account, password and token against {@code data/users.json} and put the
 * user into the reply where the data file holds {@code "$user"}; {@code $host} in a reply becomes this
 * server's address (127.0.0.1:port), for the files it serves itself. A request with a parameter p=v is answered
 * from {@code data/<name>@p=v.json} where that file exists, and first from {@code data/<name>@p=v@token=t.json} for the user of token t;
 * a file named by two of its parameters in request order ({@code data/<name>@p=v@q=w.json}, or {@code ...@q=w@token=t.json}) comes before those. The web modules' page {@code webview/module/index.html}
 * is a plain HTML page showing what was asked (module type, shop, the token's user), and so is the web console's
 * {@code webview/console/index.html}. {@code getUserPhone} answers the phone of the user of that account or user name and
 * {@code updatePswd} sets the password of the user of that phone; a comment posted on a work-circle post or a course is
 * answered as sent and listed with the post's or course's comments, and a deleted work-circle comment is listed no more; a file under {@code data/files/} or {@code data/webview/}
 * (the register page) is sent as it is, typed by its extension, and {@code ValidateCode} (the picture code) with
 * {@code data/files/validate-code.png}. {@code GET /_requests} lists what was
 * posted. HTTP and the websocket share one port: the front socket hands each connection to the one that
 * its first request asks for.
 */
public class StubServer {

    /** One request the app sent: its name (the data file it was answered from) and its parameters. */
    public static class Request {
        public final String name;
        public final Map<String, String> params;

        Request(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final Pattern USER = Pattern.compile("\"\\$user\"");
    private static final String[] PREFIXES = {"shopweb/service/", "service/"};
    /** The settings saves kept for the reads that answer from them (see answer and findUser). */
    private static final List<String> SAVES = java.util.Arrays.asList("saveUserShopTags", "saveUserModules", "setUserInfo", "setPasswd");

    private final File dataDir;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    /** What each user saved, for the server's life: by save name and token, the parameters sent to it (the last of each). */
    private final Map<String, Map<String, String>> saved = new java.util.concurrent.ConcurrentHashMap<>();
    /** The comments posted, for the server's life: by what they were posted on ("post 401", "training 302"), oldest first. */
    private final Map<String, List<Object>> comments = new java.util.concurrent.ConcurrentHashMap<>();
    /** The ids of the work-circle comments deleted, for the server's life. */
    private final java.util.Set<Integer> deleted = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private HttpServer http;
    private WebSocketServer socket;
    private ServerSocket front;
    private volatile boolean running;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        socket = new WebSocketServer(new InetSocketAddress(local, freePort())) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                requests.add(new Request("websocket", Collections.singletonMap("authenticator",
                        handshake.getFieldValue("authenticator"))));
                String items = read("websocket");
                if (items == null) {
                    return;
                }
                for (Object item : com.alibaba.fastjson.JSON.parseArray(items)) {
                    conn.send(com.alibaba.fastjson.JSON.toJSONString(item).replace("$host", "127.0.0.1:" + front.getLocalPort()));
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                requests.add(new Request("websocket", Collections.singletonMap("message", message)));
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        socket.start();
        front = new ServerSocket(port, 50, local);
        running = true;
        Thread accept = new Thread(this::accept, "stub-server");
        accept.setDaemon(true);
        accept.start();
        return front.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            front.close();
            socket.stop(500);
        } catch (IOException | InterruptedException ignored) {
        }
        http.stop(0);
    }

    /** What the app sent, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request of that name, or null. */
    public Request last(String name) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).name.equals(name)) {
                return all.get(i);
            }
        }
        return null;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket client = front.accept();
                Thread t = new Thread(() -> relay(client), "stub-relay");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the request head and pipes the connection to the websocket or the HTTP server. */
    private void relay(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                    break;
                }
            }
            boolean upgrade = head.toString("ISO-8859-1").toLowerCase().contains("upgrade: websocket");
            int port = upgrade ? socket.getPort() : http.getAddress().getPort();
            Socket server = new Socket(InetAddress.getByName("127.0.0.1"), port);
            server.getOutputStream().write(head.toByteArray());
            Thread back = new Thread(() -> pipe(server, client), "stub-pipe");
            back.setDaemon(true);
            back.start();
            pipe(client, server);
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        // the picture code (ValidateCode?pageCode=) is one picture of a code
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").replaceFirst("^ValidateCode$", "files/validate-code.png");
        File file = new File(dataDir, path);
        if ((path.startsWith("files/") || path.startsWith("webview/")) && file.isFile()) {
            // a file the data folder holds (a picture, an apk, an attachment, a page) is sent as it is, typed by its name
            byte[] bytes = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", Objects.toString(URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), params);
        } else if (body.length > 0) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        }
        String reply;
        if (path.equals("_requests")) {
            reply = com.alibaba.fastjson.JSON.toJSONString(requests());
        } else {
            String name = nameOf(path, params);
            requests.add(new Request(name, params));
            reply = answer(name, params);
        }
        int status = reply == null ? 404 : 200;
        byte[] out = (reply == null ? "{\"result\":\"NOT_FOUND\"}" : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out.length > 0 && out[0] == '<' ? "text/html" : "application/json") + ";charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    static String nameOf(String path, Map<String, String> params) {
        for (String prefix : PREFIXES) {
            if (path.startsWith(prefix)) {
                path = path.substring(prefix.length());
                break;
            }
        }
        if (path.endsWith("m.api") && params.containsKey("_mt")) {
            return params.get("_mt");
        }
        return path.replaceFirst("\\.(action|html)$", "");
    }

    private String answer(String name, Map<String, String> params) {
        if (name.equals("webview/module/index")) {
            return modulePage(params);
        }
        if (name.equals("webview/console/index")) {
            return consolePage(params);
        }
        if (SAVES.contains(name)) {
            saved.computeIfAbsent(name + " " + params.get("token"), k -> new java.util.concurrent.ConcurrentHashMap<>()).putAll(params);
        }
        Map<String, Object> owner = name.equals("updatePswd") ? userCalled(params.get("phone")) : null;
        if (owner != null) {
            // the reset sets the password of the user with that phone, as that user's own change (setPasswd) does
            saved.computeIfAbsent("setPasswd " + owner.get("token"), k -> new java.util.concurrent.ConcurrentHashMap<>()).put("newPasswd", params.get("newPwd"));
        }
        if (name.equals("deleteHandoverBookCommentById")) {
            deleted.add(Integer.valueOf(params.get("handoverBookCommentId")));
        }
        if (name.equals("saveTrainingComment")) {
            // kept for the course's list: the comment sent, by the token's user, at this time
            Map<String, Object> user = userOf(params);
            kept("training " + params.get("trainingId")).add(new com.alibaba.fastjson.JSONObject().fluentPut("content", params.get("content"))
                    .fluentPut("createTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    .fluentPut("user", new com.alibaba.fastjson.JSONObject().fluentPut("id", user.get("id")).fluentPut("userId", user.get("id"))
                            .fluentPut("userName", user.get("userName")).fluentPut("showName", user.get("showName")).fluentPut("thumbUrl", user.get("thumbUrl"))));
        }
        String data = null;
        List<Map.Entry<String, String>> asked = new ArrayList<>(params.entrySet());
        for (int i = 0; data == null && i < asked.size(); i++) {
            for (int j = i + 1; data == null && j < asked.size(); j++) {
                // two of the parameters, in request order (<name>@p=v@q=w), the asking user's own (...@token=t) before everyone's
                String pair = name + "@" + asked.get(i).getKey() + "=" + asked.get(i).getValue() + "@" + asked.get(j).getKey() + "=" + asked.get(j).getValue();
                data = read(pair + "@token=" + params.get("token"));
                if (data == null) {
                    data = read(pair);
                }
            }
        }
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (data == null) {
                // the asking user's own answer to the parameter (<name>@p=v@token=t) before everyone's
                data = read(name + "@" + p.getKey() + "=" + p.getValue() + "@token=" + params.get("token"));
            }
            if (data == null) {
                data = read(name + "@" + p.getKey() + "=" + p.getValue());
            }
        }
        if (data == null) {
            data = read(name);
        }
        if (data == null) {
            return null;
        }
        if (name.equals("mobileLogin") || name.equals("getMyInfo")) {
            Map<String, Object> user = findUser(name, params);
            if (user == null) {
                return name.equals("mobileLogin") ? "{\"result\":\"LOGIN_FAILED\"}" : "{\"result\":\"INVALID_TOKEN\"}";
            }
            data = USER.matcher(data).replaceAll(Matcher.quoteReplacement(com.alibaba.fastjson.JSON.toJSONString(user.get("user"))));
        }
        if (name.equals("getUserPhone")) {
            // the phone of the user with that account or user name (or that phone)
            Map<String, Object> user = userCalled(params.getOrDefault("userName", params.get("phone")));
            data = user == null ? "{\"result\":\"NO_DATA\"}" : data.replace("$phone", String.valueOf(((Map<?, ?>) user.get("user")).get("phone")));
        }
        if (name.equals("saveSpecificHandoverBookComment")) {
            // the comment that was sent, by the token's user, now, under the next id (of all posts'); kept for its post
            com.alibaba.fastjson.JSONObject reply = com.alibaba.fastjson.JSON.parseObject(data);
            com.alibaba.fastjson.JSONObject comment = reply.getJSONObject("data").getJSONObject("data");
            com.alibaba.fastjson.JSONObject sent = com.alibaba.fastjson.JSON.parseObject(params.get("body")).getJSONObject("handoverBookComment");
            List<Object> onPost = kept("post " + sent.get("pid"));
            int posted = comments.entrySet().stream().filter(e -> e.getKey().startsWith("post ")).mapToInt(e -> e.getValue().size()).sum();
            Map<String, Object> user = userOf(params);
            comment.fluentPutAll(sent).fluentPut("id", comment.getIntValue("id") + posted).fluentPut("userId", user.get("id")).fluentPut("userName", user.get("userName"))
                    .put("createTime", java.time.LocalDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            onPost.add(comment);
            data = reply.toJSONString();
        }
        if (name.equals("constructNewHandoverBookBo") || name.equals("queryNewAllHandoverBooks")) {
            // each post (one, or a list of them) shows the comments posted on it after its own, less those deleted
            com.alibaba.fastjson.JSONObject books = com.alibaba.fastjson.JSON.parseObject(data);
            Object book = books.getJSONObject("data").get("data");
            for (Object b : book instanceof List ? (List<?>) book : Collections.singletonList(book)) {
                com.alibaba.fastjson.JSONArray comment = ((com.alibaba.fastjson.JSONObject) b).getJSONArray("comment");
                comment.addAll(kept("post " + ((com.alibaba.fastjson.JSONObject) b).get("id")));
                comment.removeIf(c -> deleted.contains(((com.alibaba.fastjson.JSONObject) c).getInteger("id")));
            }
            data = books.toJSONString();
        }
        if (name.equals("getTrainingComments")) {
            // the course's comments and after them those posted to it here
            com.alibaba.fastjson.JSONObject list = com.alibaba.fastjson.JSON.parseObject(data);
            List<Object> posted = kept("training " + params.get("trainingId"));
            list.getJSONObject("data").fluentPut("total", list.getJSONObject("data").getIntValue("total") + posted.size()).getJSONArray("data").addAll(posted);
            data = list.toJSONString();
        }
        String tagIds = saved("saveUserShopTags", params.get("token")).get("tagIds");
        if (name.equals("getUserShopTags") && tagIds != null) {
            // the saved labels, in their order, out of all the enterprise's labels
            com.alibaba.fastjson.JSONObject all = com.alibaba.fastjson.JSON.parseObject(read("getNewEnterpriseTags"));
            com.alibaba.fastjson.JSONArray tags = picked(all.getJSONObject("data").getJSONArray("data"), tagIds);
            all.getJSONObject("data").fluentPut("total", tags.size()).put("data", tags);
            data = all.toJSONString();
        }
        String moduleIds = saved("saveUserModules", params.get("token")).get("moduleIds");
        if (name.equals("getModules") && moduleIds != null) {
            // the saved apps, in their order, out of all the apps the user may choose
            com.alibaba.fastjson.JSONObject modules = com.alibaba.fastjson.JSON.parseObject(data);
            modules.getJSONObject("data").put("config", picked(modules.getJSONObject("data").getJSONArray("unconfig"), moduleIds));
            data = modules.toJSONString();
        }
        return data.replace("$host", "127.0.0.1:" + front.getLocalPort());
    }

    /** The web modules' page (UpLoadWebActivity): what was asked, the module type, the shop and the token's user. */
    private String modulePage(Map<String, String> params) {
        Object who = userOf(params).getOrDefault("showName", "none");
        return "<html><head><title>Module " + params.get("type") + "</title></head><body><p>Module type: " + params.get("type")
                + "</p><p>Shop: " + params.getOrDefault("id", "all") + "</p><p>User: " + who + "</p></body></html>";
    }

    /** The web console's page (WebViewWithToolbarActivity): what was asked, the token's user, root or not, and the page after '#' (an order). */
    private String consolePage(Map<String, String> params) {
        Object who = userOf(params).getOrDefault("showName", "none");
        return "<html><head><title>Console</title></head><body><p>Console of: " + who + "</p><p>Root: " + params.get("isRoot")
                + "</p><p id=\"page\">Page: home</p><script>if (location.hash) document.getElementById('page').textContent = 'Page: ' + location.hash.substring(2);</script></body></html>";
    }

    /** The user object of the request's token, or an empty one. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> userOf(Map<String, String> params) {
        Map<String, Object> user = findUser("getMyInfo", params);
        return user == null ? Collections.emptyMap() : (Map<String, Object>) user.get("user");
    }

    /** The user (of users.json) whose account, user name or phone that is, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> userCalled(String who) {
        for (Object o : com.alibaba.fastjson.JSON.parseArray(Objects.toString(read("users"), "[]"))) {
            Map<String, Object> u = (Map<String, Object>) o;
            Map<String, Object> user = (Map<String, Object>) u.get("user");
            if (who != null && (who.equals(u.get("account")) || who.equals(user.get("userName")) || who.equals(user.get("phone")))) {
                return u;
            }
        }
        return null;
    }

    /** The comments kept for what they were posted on. */
    private List<Object> kept(String on) {
        return comments.computeIfAbsent(on, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> findUser(String name, Map<String, String> params) {
        String users = read("users");
        if (users == null) {
            return null;
        }
        for (Object o : com.alibaba.fastjson.JSON.parseArray(users)) {
            Map<String, Object> u = (Map<String, Object>) o;
            // the name the user gave is the one shown; the other fields (email, description) by their own names
            saved("setUserInfo", u.get("token")).forEach((k, v) -> ((Map<String, Object>) u.get("user")).put(k.equals("userName") ? "showName" : k, v));
            String password = saved("setPasswd", u.get("token")).getOrDefault("newPasswd", String.valueOf(u.get("password")));
            boolean match = name.equals("mobileLogin")
                    ? String.valueOf(u.get("account")).equals(params.get("email"))
                      && password.equals(params.get("password"))
                    : String.valueOf(u.get("token")).equals(params.get("token"));
            if (match) {
                return u;
            }
        }
        return null;
    }

    /** The parameters this user (by token) last sent to that save, or none. */
    private Map<String, String> saved(String save, Object token) {
        return saved.getOrDefault(save + " " + token, Collections.emptyMap());
    }

    /** The items of the list whose ids are given (comma-separated), in that order. */
    private static com.alibaba.fastjson.JSONArray picked(com.alibaba.fastjson.JSONArray all, String ids) {
        com.alibaba.fastjson.JSONArray out = new com.alibaba.fastjson.JSONArray();
        for (String id : ids.split(",")) {
            for (Object item : all) {
                if (id.equals(((com.alibaba.fastjson.JSONObject) item).getString("id"))) {
                    out.add(item);
                }
            }
        }
        return out;
    }

    private String read(String name) {
        File f = new File(dataDir, name + ".json");
        if (!f.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts by name; a file part is remembered by its file name. */
    private static void parseMultipart(String body, Map<String, String> params) {
        Matcher m = Pattern.compile("Content-Disposition: form-data; name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?[^\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n",
                Pattern.CASE_INSENSITIVE).matcher(body);
        while (m.find()) {
            if (m.group(2) != null) {
                params.put(m.group(1), "file:" + m.group(2));
                continue;
            }
            int end = body.indexOf("\r\n--", m.end());
            String v = body.substring(m.end(), end < 0 ? body.length() : end);
            params.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    /** Runs the stand-in alone: {@code StubServer [port] [dataDir]}; it prints each request it gets. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer server = new StubServer(data);
        port = server.start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/service/ (data: " + data + ")");
        int seen = 0;
        while (true) {
            Thread.sleep(500);
            List<Request> all = server.requests();
            for (; seen < all.size(); seen++) {
                System.out.println(all.get(seen));
            }
        }
    }
}
