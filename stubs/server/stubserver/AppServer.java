package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replacement of the app's backend server, which can't be had here: a JDK HttpServer on 127.0.0.1
 * (any free port) that answers the app's API calls from in-memory state seeded from data/seed.json,
 * and serves the files and HTML pages the app downloads.
 * <ul>
 * <li>{@code /api/<action>}: POST forms or multipart (keys may repeat and use PHP brackets); the
 * answer is always {"status":1|0,"message":..,"code":..,"data":{..}}.</li>
 * <li>{@code /files/<name>}: seed images (data/img) and uploaded files.</li>
 * <li>{@code /html/<page>}: the pages behind BaseApi.HTML_URL (data/html, or generated ones).</li>
 * </ul>
 * The user of a request is the APP_TOKEN inside the JSON of the APP_DATA header.
 */
public class AppServer {
    /** Answers an action: returns the data object, or throws ApiException. */
    public interface Action {
        JSONObject handle(Req req) throws ApiException;
    }

    /** Renders an HTML page from the path after /html/. */
    public interface Page {
        String render(String path);
    }

    /** A failed call: status 0 with the code the app handles (9001 signs the user out). */
    public static class ApiException extends Exception {
        final String code;
        /** The data sent with the failure (e.g. the existing work of a 9003), or null. */
        JSONObject data;

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }

        public ApiException(String code, String message, JSONObject data) {
            this(code, message);
            this.data = data;
        }
    }

    static final File DATA = new File("stubs/server/data");

    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final File uploads;
    /** Seed data and state: users, banners, categories, goods, wines... */
    public final JSONObject db;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** SMS codes issued by captcha/get, by type and mobile: sent nowhere, printed and read by tests. */
    final Map<String, String> captchas = new HashMap<>();

    public AppServer() throws IOException {
        db = seed(new File(DATA, "seed.json"));
        // Each area's own seed (data/<area>.json): its lists are added to those of seed.json.
        File[] areas = DATA.listFiles((dir, name) -> name.endsWith(".json") && !name.equals("seed.json"));
        Arrays.sort(areas);
        for (File area : areas) {
            for (Map.Entry<String, Object> entry : seed(area).entrySet()) {
                JSONArray rows = db.getJSONArray(entry.getKey());
                if (rows != null && entry.getValue() instanceof JSONArray) {
                    rows.addAll((JSONArray) entry.getValue());
                } else {
                    db.put(entry.getKey(), entry.getValue());
                }
            }
        }
        uploads = Files.createTempDirectory("uploads").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        page("order", this::orderPage);
        new HomeActions(this);
        new DrinksActions(this);
        new WorksActions(this);
        new CartActions(this);
        new UserActions(this);
        new ManagerActions(this);
    }

    private static JSONObject seed(File file) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** html/order/<fid>: the delivery of the order shipped under that tracking number. */
    private String orderPage(String fid) {
        JSONObject order = find("orders", "fid", fid);
        return order == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>查询结果</title></head><body>"
                + "<h3>物流信息</h3><p>订单号：" + order.getString("order_no") + "</p><p>快递公司：" + order.getString("express_name")
                + "</p><p>运单号：" + fid + "</p></body></html>";
    }

    /** Starts a server on a free port of this machine. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public String apiUrl() {
        return url() + "api/";
    }

    public String htmlUrl() {
        return url() + "html/";
    }

    /** Absolute URL of a served file (a seed image or an upload). */
    public String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : url() + "files/" + name;
    }

    /** A served file's name becomes its URL; null and URLs stay as they are. */
    public String urlOf(String value) {
        return value == null || value.contains("/") ? value : fileUrl(value);
    }

    /** A flat zip of the served files of those names. */
    public byte[] zip(Set<String> names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file(name).toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The md5 of the parts, in lower-case hex. */
    public static String md5(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (byte[] part : parts) {
                digest.update(part);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps a file the server made (e.g. a resource zip) and returns its absolute URL. */
    public String store(String name, byte[] content) throws IOException {
        Files.write(new File(uploads, name).toPath(), content);
        return fileUrl(name);
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** The seed list of that name (a live list: changes stay in the state). */
    public JSONArray list(String name) {
        return db.getJSONArray(name);
    }

    /** The served file of that name: a seed image (data/img) or an upload. */
    public File file(String name) {
        File seed = new File(new File(DATA, "img"), name);
        return seed.isFile() ? seed : new File(uploads, name);
    }

    /** The first row of the list whose field equals value, or null. */
    public JSONObject find(String list, String field, String value) {
        for (Object row : list(list)) {
            if (String.valueOf(value).equals(((JSONObject) row).getString(field))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    /** Signs the user of that mobile in: a new token the app sends back as APP_TOKEN. */
    public String issueToken(String mobile) {
        return issueToken(find("users", "mobile", mobile));
    }

    /** Signs that user row in (a WeChat user may have no mobile). */
    public String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** The SMS code last issued for that mobile and captcha/get type, or null. */
    public String captcha(String mobile, String type) {
        return captchas.get(type + ":" + mobile);
    }

    /** The app's view of a user (UserBean keys) with the token it signed in with. */
    public JSONObject userResult(JSONObject user, String token) {
        JSONObject result = new JSONObject();
        for (String key : new String[]{"uid", "username", "mobile", "sex", "birthday", "is_store", "wechat_id"}) {
            result.put(key, user.getString(key));
        }
        result.put("avatar", fileUrl(user.getString("avatar")));
        result.put("distributor", user.getBooleanValue("distributor"));
        result.put("wechat_user", !user.getString("wechat_id").isEmpty());
        result.put("token", token);
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                answerApi(exchange, path.substring("/api/".length()));
            } else if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                File file = new File(new File(DATA, "img"), name);
                send(exchange, 200, name.endsWith(".zip") ? "application/zip" : "image/png",
                        Files.readAllBytes((file.isFile() ? file : new File(uploads, name)).toPath()));
            } else if (path.startsWith("/html/")) {
                answerPage(exchange, path.substring("/html/".length()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (IOException e) {
            send(exchange, 404, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private void answerPage(HttpExchange exchange, String page) throws IOException {
        String html;
        int slash = page.indexOf('/');
        Page generated = pages.get(slash < 0 ? page : page.substring(0, slash));
        if (generated != null) {
            html = generated.render(page.substring(slash + 1));
        } else {
            html = new String(Files.readAllBytes(new File(new File(DATA, "html"), page + ".html").toPath()), StandardCharsets.UTF_8);
        }
        send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
    }

    private void answerApi(HttpExchange exchange, String name) throws IOException {
        JSONObject answer = new JSONObject(true);
        Action action = actions.get(name);
        try {
            if (action == null) {
                throw new ApiException("404", "未知接口：" + name);
            }
            Req req = new Req(exchange);
            JSONObject data = action.handle(req);
            answer.put("status", 1);
            answer.put("message", req.message);
            answer.put("code", "0");
            answer.put("data", data == null ? new JSONObject() : data);
        } catch (ApiException e) {
            answer.put("status", 0);
            answer.put("message", e.getMessage());
            answer.put("code", e.code);
            answer.put("data", e.data == null ? new JSONObject() : e.data);
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One API request: its fields in order (keys may repeat), its files and its user. */
    public class Req {
        final List<String[]> fields = new ArrayList<>();
        private final String token;
        /** The message sent with a successful answer. */
        public String message = "";

        Req(HttpExchange exchange) throws IOException {
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(exchange.getRequestBody());
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                parseForm(new String(body, StandardCharsets.UTF_8) + (query == null ? "" : "&" + query));
            }
            JSONObject appData = JSON.parseObject(exchange.getRequestHeaders().getFirst("APP_DATA"));
            token = appData == null ? null : appData.getString("APP_TOKEN");
        }

        /** The first value of the field, or null. */
        public String get(String key) {
            for (String[] field : fields) {
                if (field[0].equals(key)) {
                    return field[1];
                }
            }
            return null;
        }

        /** The value of a field the call can't do without. */
        public String need(String key) throws ApiException {
            String value = get(key);
            if (value == null || value.isEmpty()) {
                throw new ApiException("1001", "缺少参数：" + key);
            }
            return value;
        }

        /** Every value of the field, in the order sent. */
        public List<String> all(String key) {
            List<String> values = new ArrayList<>();
            for (String[] field : fields) {
                if (field[0].equals(key)) {
                    values.add(field[1]);
                }
            }
            return values;
        }

        /**
         * The fields with bracketed keys as nested objects: {@code a[b][c]=v} gives {a:{b:{c:v}}} and
         * {@code a[]=v} adds v to the array a.
         */
        public JSONObject tree() {
            JSONObject root = new JSONObject(true);
            for (String[] field : fields) {
                String[] names = field[0].replace("]", "").split("\\[", -1);
                JSONObject node = root;
                for (int i = 0; i < names.length - 1; i++) {
                    if (names[i + 1].isEmpty()) {
                        JSONArray array = node.getJSONArray(names[i]);
                        if (array == null) {
                            node.put(names[i], array = new JSONArray());
                        }
                        array.add(field[1]);
                        node = null;
                        break;
                    }
                    JSONObject child = node.getJSONObject(names[i]);
                    if (child == null) {
                        node.put(names[i], child = new JSONObject(true));
                    }
                    node = child;
                }
                if (node != null) {
                    node.put(names[names.length - 1], field[1]);
                }
            }
            return root;
        }

        /** The APP_TOKEN the request carries, or null. */
        public String token() {
            return token;
        }

        /** The signed-in user, or null when the request carries no known token. */
        public JSONObject userOrNull() {
            return token == null ? null : tokens.get(token);
        }

        /** The signed-in user; an unknown token signs the app out (9001). */
        public JSONObject user() throws ApiException {
            JSONObject user = userOrNull();
            if (user == null) {
                throw new ApiException("9001", "登录已失效，请重新登录");
            }
            return user;
        }

        /** The signed-in user's row of the list whose field is this request's parameter of that name; else the error given. */
        public JSONObject own(String list, String field, String code, String message) throws ApiException {
            JSONObject row = find(list, field, need(field));
            if (row == null || !row.getString("uid").equals(user().getString("uid"))) {
                throw new ApiException(code, message);
            }
            return row;
        }

        private void parseForm(String form) throws IOException {
            for (String pair : form.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    fields.add(new String[]{URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
                }
            }
        }

        /** Text parts become fields; a file part is kept as an upload and its field is the file's URL. */
        private void parseMultipart(byte[] body, String boundary) throws IOException {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            int start = text.indexOf(delimiter);
            while (start >= 0) {
                int headEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf("\r\n" + delimiter, headEnd + 4);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = text.substring(start, headEnd);
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                byte[] content = text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (filename == null) {
                    fields.add(new String[]{name, new String(content, StandardCharsets.UTF_8)});
                } else {
                    String stored = UUID.randomUUID() + "-" + filename;
                    Files.write(new File(uploads, stored).toPath(), content);
                    fields.add(new String[]{name, fileUrl(stored)});
                }
                start = next + 2;
            }
        }

        private String attribute(String head, String attribute) {
            int at = head.indexOf(" " + attribute + "=\"");
            if (at < 0) {
                return null;
            }
            int from = at + attribute.length() + 3;
            return new String(head.substring(from, head.indexOf('"', from)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
