// Replacement for the school-communication server the app can't reach. It is an independent
// program (it uses none of the app's classes) that serves the protocol the app's net/ classes
// send and parse, from the data in data.json and its own in-memory subscriptions.
// Paths under /au/ model the Australian server, which only knows Australian schools.
// GET /requests lists the POSTs received so far ("POST <uri> <body>"), for tests to see what was sent.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class SchoolServer {

    /** Module keys (ModuleType) and, at the same index, the feed name the app expects (FeedType). */
    private static final String[] MODULES = {"alerts", "calendar", "channels", "classes", "contacts", "gallery",
            "gallery_categories", "homework", "homework_categories", "news", "resources", "resource_categories"};
    private static final String[] FEEDS = {"alert", "calendar", "channel", "grade", "contact", "gallery",
            "galleryCategory", "homework", "homeworkCategory", "news", "resource", "resourceCategory"};
    private static final long AUSTRALIA = 75;
    private static final int DEFAULT_PORT = 18089;
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhm])");
    private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d");
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d\\d-\\d\\d");
    private static final Pattern TIME = Pattern.compile("\\d\\d:\\d\\d(:\\d\\d)?");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A subscription of one device (uuid) to one school. */
    private static final class Sub {
        long feedId, userId;
        String uuid, name, email, deviceToken;
        long[] channels = {0}, grades = {0};
    }

    /** A reply: HTTP status, content type and body. */
    private static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private final HttpServer http;
    private final List<JsonObject> schools = new ArrayList<JsonObject>();
    private final Map<String, int[]> imageSizes = new HashMap<String, int[]>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Map<String, Sub> subs = new LinkedHashMap<String, Sub>();
    private final List<String> requests = new ArrayList<String>();
    private long nextUserId = 1;

    private SchoolServer(JsonObject data, int port) throws IOException {
        for (JsonElement e : data.getAsJsonArray("schools")) {
            JsonObject school = e.getAsJsonObject();
            schools.add(school);
            imageSizes.put(str(school, "logo"), new int[]{100, 100});
            for (JsonElement b : array(school, "banners")) {
                JsonObject banner = b.getAsJsonObject();
                imageSizes.put(str(banner, "image"), new int[]{num(banner, "width", 468), num(banner, "height", 60)});
            }
            for (String module : MODULES) {
                for (JsonElement i : items(school, module)) check(school, module, i.getAsJsonObject());
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> handle(ex));
        http.start();
    }

    /** Starts the server on the given port (0 = a free port) with the bundled data. */
    public static SchoolServer start(int port) {
        return start(port, null);
    }

    /** Starts the server on the given port with the data file at dataPath (null = the bundled data). */
    public static SchoolServer start(int port, String dataPath) {
        try (InputStream in = dataPath == null ? SchoolServer.class.getResourceAsStream("/schoolserver/data.json")
                : new FileInputStream(dataPath)) {
            if (in == null) throw new IOException("resource /schoolserver/data.json not found");
            return new SchoolServer(new JsonParser().parse(new InputStreamReader(in, UTF8)).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the school server: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("school.server.port", DEFAULT_PORT);
        SchoolServer server = start(port, args.length > 1 ? args[1] : null);
        System.err.println("school server listening on http://127.0.0.1:" + server.port() + "/");
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        boolean au = path.startsWith("/au/");
        Reply reply;
        try {
            String body = read(ex.getRequestBody());
            synchronized (this) {
                if ("POST".equals(method)) requests.add(method + " " + ex.getRequestURI() + " " + body);
                reply = route(method, au ? path.substring(3) : path, au, query(ex.getRequestURI().getRawQuery()), body);
            }
        } catch (RuntimeException e) {
            reply = json(400, status(400, "Bad request: " + e.getMessage(), 0));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        System.err.println("school server: " + method + " " + ex.getRequestURI() + " -> " + reply.code
                + " (" + reply.body.length + " bytes)");
    }

    private Reply route(String method, String path, boolean au, Map<String, String> query, String body) {
        if ("GET".equals(method) && !au && path.matches("/schools/\\d+")) {
            return schoolList(Long.parseLong(path.substring(9)));
        }
        if ("GET".equals(method) && !au && path.equals("/requests")) {
            return json(200, GSON.toJsonTree(requests));
        }
        if ("GET".equals(method) && !au && path.matches("/img/[\\w.-]+\\.png")) {
            return image(path.substring(5, path.length() - 4));
        }
        if ("POST".equals(method)) {
            if (path.equals("/content")) return content(au, query, parse(body).getAsJsonObject());
            if (path.equals("/updateuser")) return updateUser(au, parse(body).getAsJsonObject());
            if (path.equals("/deleteuser")) return deleteUser(au, parse(body));
            if (path.equals("/banners")) return banners(au, parse(body).getAsJsonObject());
            if (path.equals("/authenticate")) return authenticate(au, query(body));
        }
        return json(404, status(404, "Not found: " + method + " " + path, 0));
    }

    // ---- Endpoints ----

    private Reply schoolList(long country) {
        JsonArray feeds = new JsonArray();
        for (JsonObject s : schools) {
            if (s.get("country").getAsLong() != country) continue;
            JsonObject f = new JsonObject();
            f.addProperty("identifier", s.get("identifier").getAsLong());
            f.addProperty("title", str(s, "title"));
            f.addProperty("token", str(s, "token"));
            f.addProperty("defaultLanguage", s.has("defaultLanguage") ? str(s, "defaultLanguage") : "en");
            f.addProperty("languages", s.has("languages") ? str(s, "languages") : "en,af");
            f.addProperty("imageURL", imageUrl(str(s, "logo")));
            f.addProperty("private", num(s, "private", 0));
            feeds.add(f);
        }
        JsonObject reply = new JsonObject();
        reply.add("feeds", feeds);
        return json(200, reply);
    }

    /** Subscribe / channel-grade edit (body has "device"), or GCM id update (no "device"). */
    private Reply updateUser(boolean au, JsonObject req) {
        long feedId = req.has("feedID") ? req.get("feedID").getAsLong() : 0;
        JsonObject school = school(feedId, au);
        String uuid = str(req, "uuid");
        if (school == null) return json(200, status(1, "Unknown school " + feedId, 0));
        if (!str(school, "token").equals(str(req, "feedToken"))) return json(200, status(1, "Invalid school token", 0));
        if (uuid == null || uuid.isEmpty()) return json(200, status(1, "Missing uuid", 0));
        Sub sub = subs.get(feedId + "/" + uuid);
        if (!req.has("device")) {
            if (sub == null) return json(200, status(1, "Not subscribed to " + str(school, "title"), 0));
            sub.deviceToken = str(req, "deviceToken");
            return json(200, status(0, "", sub.userId));
        }
        if (sub == null) {
            sub = new Sub();
            sub.feedId = feedId;
            sub.uuid = uuid;
            sub.userId = nextUserId++;
            subs.put(feedId + "/" + uuid, sub);
        }
        if (req.has("userName")) sub.name = str(req, "userName");
        if (req.has("userEmailAddress")) sub.email = str(req, "userEmailAddress");
        if (req.has("deviceToken")) sub.deviceToken = str(req, "deviceToken");
        if (req.has("channels")) sub.channels = longs(req.get("channels"));
        if (req.has("grades")) sub.grades = longs(req.get("grades"));
        return json(200, status(0, "", sub.userId));
    }

    /** Array body: delete those subscriptions. Object body {deviceToken}: forget that token. */
    private Reply deleteUser(boolean au, JsonElement body) {
        if (body.isJsonObject()) {
            String token = str(body.getAsJsonObject(), "deviceToken");
            for (Sub sub : subs.values()) {
                if (token != null && token.equals(sub.deviceToken) && school(sub.feedId, au) != null) sub.deviceToken = null;
            }
            return json(200, status(0, "", 0));
        }
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject req = e.getAsJsonObject();
            long feedId = req.has("feedID") ? req.get("feedID").getAsLong() : 0;
            JsonObject school = school(feedId, au);
            if (school == null) return json(200, status(1, "Unknown school " + feedId, 0));
            if (!str(school, "token").equals(str(req, "feedToken"))) return json(200, status(1, "Invalid school token", 0));
            subs.remove(feedId + "/" + str(req, "uuid"));
        }
        return json(200, status(0, "", 0));
    }

    /** Serials request (modules.serials) -> object; module request -> array of feeds above its serial. */
    private Reply content(boolean au, Map<String, String> query, JsonObject req) {
        long feedId = query.containsKey("feed") ? Long.parseLong(query.get("feed")) : req.get("feedID").getAsLong();
        long userId = query.containsKey("user") ? Long.parseLong(query.get("user")) : req.get("userID").getAsLong();
        JsonObject school = school(feedId, au);
        Sub sub = null;
        for (Sub s : subs.values()) if (s.feedId == feedId && s.userId == userId) sub = s;
        if (school == null || sub == null) return json(404, status(404, "Unknown school " + feedId + " or user " + userId, 0));
        if (req.has("feedToken") && !str(school, "token").equals(str(req, "feedToken"))) {
            return json(404, status(404, "Invalid school token", 0));
        }
        JsonObject modules = req.getAsJsonObject("modules");
        if (modules == null) throw new IllegalArgumentException("no modules");
        if (modules.has("serials")) {
            JsonObject serials = new JsonObject();
            for (String module : MODULES) {
                long max = -1;
                for (JsonElement i : items(school, module)) {
                    if (visible(i.getAsJsonObject(), sub)) max = Math.max(max, i.getAsJsonObject().get("serial").getAsLong());
                }
                if (max >= 1) serials.addProperty(module, max);
            }
            return json(200, serials);
        }
        List<JsonObject> feeds = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonElement> m : modules.entrySet()) {
            int index = indexOf(MODULES, m.getKey());
            if (index < 0) continue;
            JsonElement since = m.getValue().isJsonObject() ? m.getValue().getAsJsonObject().get("serial") : null;
            long serial = since == null || since.isJsonNull() ? -1 : since.getAsLong();
            for (JsonElement i : items(school, m.getKey())) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("serial").getAsLong() > serial && visible(item, sub)) feeds.add(feed(FEEDS[index], item));
            }
        }
        Collections.sort(feeds, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get("serial").getAsLong(), b.get("serial").getAsLong());
            }
        });
        JsonArray reply = new JsonArray();
        for (JsonObject f : feeds) reply.add(f);
        return json(200, reply);
    }

    /** Banners of the listed clients' schools (only known subscriptions), deduplicated by image URL. */
    private Reply banners(boolean au, JsonObject req) {
        JsonArray reply = new JsonArray();
        Set<String> seen = new HashSet<String>();
        for (JsonElement c : array(req, "clients")) {
            JsonObject client = c.getAsJsonObject();
            long feedId = client.has("feedID") ? client.get("feedID").getAsLong() : 0;
            long userId = client.has("userID") ? client.get("userID").getAsLong() : 0;
            JsonObject school = school(feedId, au);
            boolean known = false;
            for (Sub s : subs.values()) known |= s.feedId == feedId && s.userId == userId;
            if (school == null || !known) continue;
            for (JsonElement b : array(school, "banners")) {
                JsonObject banner = b.getAsJsonObject();
                String url = imageUrl(str(banner, "image"));
                if (!seen.add(url)) continue;
                JsonObject out = new JsonObject();
                out.addProperty("banner_url", url);
                out.addProperty("banner_width", num(banner, "width", 468));
                out.addProperty("banner_height", num(banner, "height", 60));
                out.addProperty("click_through_url", str(banner, "url"));
                out.addProperty("duration", num(banner, "duration", 5));
                reply.add(out);
            }
        }
        return json(200, reply);
    }

    /** Form parameters username, password, clientid, uuid -> authenticate=1 for a private school's password. */
    private Reply authenticate(boolean au, Map<String, String> form) {
        JsonObject school = null;
        try {
            school = school(Long.parseLong(form.get("clientid")), au);
        } catch (NumberFormatException e) {
            // no such school
        }
        boolean ok = school != null && num(school, "private", 0) != 0 && form.get("password") != null
                && form.get("password").equals(str(school, "password"));
        return new Reply(200, TEXT, ("authenticate=" + (ok ? 1 : 0)).getBytes(UTF8));
    }

    private Reply image(String name) {
        int[] size = imageSizes.get(name);
        if (size == null) return new Reply(404, TEXT, ("no image " + name).getBytes(UTF8));
        byte[] png = images.get(name);
        if (png == null) images.put(name, png = png(size[0], size[1], 0x404040 | (name.hashCode() & 0xbfbfbf)));
        return new Reply(200, "image/png", png);
    }

    // ---- Data ----

    /** The school with that identifier on this server (/au/ = Australian schools only), or null. */
    private JsonObject school(long feedId, boolean au) {
        for (JsonObject s : schools) {
            if (s.get("identifier").getAsLong() == feedId && (s.get("country").getAsLong() == AUSTRALIA) == au) return s;
        }
        return null;
    }

    private static JsonArray items(JsonObject school, String module) {
        JsonObject modules = school.getAsJsonObject("modules");
        return modules == null ? new JsonArray() : array(modules, module);
    }

    /** Items on channel 0 are for everyone, on channel c for users subscribed to c or 0; likewise grades. */
    private static boolean visible(JsonObject item, Sub sub) {
        return matches(longs(item.get("channels")), sub.channels) && matches(longs(item.get("grades")), sub.grades);
    }

    private static boolean matches(long[] item, long[] subscribed) {
        if (item.length == 0 || contains(item, 0) || contains(subscribed, 0)) return true;
        for (long id : item) if (contains(subscribed, id)) return true;
        return false;
    }

    /** A data item as a Feed: {"serial","transaction":"update","feed","values":{...}}. */
    private JsonObject feed(String feedName, JsonObject item) {
        JsonObject values = new JsonObject();
        values.addProperty("identifier", item.get("identifier").getAsLong());
        values.addProperty("order", num(item, "order", 0));
        values.add("channels", nonEmpty(item.get("channels")));
        values.add("grades", nonEmpty(item.get("grades")));
        values.addProperty("category", item.has("category") ? item.get("category").getAsLong() : 0);
        for (String key : new String[]{"title", "details", "url", "phone", "email"}) {
            if (item.has(key)) values.addProperty(key, str(item, key));
        }
        for (String key : new String[]{"date", "startDate", "endDate", "startTime", "endTime"}) {
            if (item.has(key)) values.addProperty(key, resolve(key, str(item, key)));
        }
        if (item.has("image")) {
            JsonObject imageUrl = new JsonObject();
            imageUrl.addProperty("100x100", imageUrl(str(item, "image") + "-100x100"));
            imageUrl.addProperty("400x300", imageUrl(str(item, "image") + "-400x300"));
            values.add("imageURL", imageUrl);
        }
        JsonObject en = new JsonObject();
        for (String key : new String[]{"title", "details", "url", "location"}) {
            if (item.has(key)) en.addProperty(key, str(item, key));
        }
        JsonObject lang = new JsonObject();
        lang.add("en", en);
        values.add("lang", lang);
        JsonObject feed = new JsonObject();
        feed.addProperty("serial", item.get("serial").getAsLong());
        feed.addProperty("transaction", "update");
        feed.addProperty("feed", feedName);
        feed.add("values", values);
        return feed;
    }

    /** Validates an item at load time and registers its images. */
    private void check(JsonObject school, String module, JsonObject item) {
        String where = "school " + school.get("identifier") + " " + module + " " + item;
        if (!item.has("serial") || item.get("serial").getAsLong() < 1) throw new IllegalArgumentException("serial < 1: " + where);
        if (!item.has("identifier")) throw new IllegalArgumentException("no identifier: " + where);
        for (String key : new String[]{"date", "startDate", "endDate", "startTime", "endTime"}) {
            Pattern format = key.equals("date") ? DATE_TIME : key.endsWith("Date") ? DATE : TIME;
            if (item.has(key) && !format.matcher(resolve(key, str(item, key))).matches()) {
                throw new IllegalArgumentException("bad " + key + ": " + where);
            }
        }
        if (item.has("image")) {
            imageSizes.put(str(item, "image") + "-100x100", new int[]{100, 100});
            imageSizes.put(str(item, "image") + "-400x300", new int[]{400, 300});
        }
    }

    /** Resolves relative dates: date "-2h", "-3d", "-1d-30m" or "now"; startDate/endDate "+3" days. */
    private static String resolve(String key, String value) {
        if (key.equals("date") && value.matches("now|([+-]\\d+[dhm])+")) {
            LocalDateTime time = LocalDateTime.now().withNano(0);
            Matcher m = OFFSET.matcher(value);
            while (m.find()) {
                long n = Long.parseLong(m.group(1));
                char unit = m.group(2).charAt(0);
                time = unit == 'd' ? time.plusDays(n) : unit == 'h' ? time.plusHours(n) : time.plusMinutes(n);
            }
            return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        }
        if (key.endsWith("Date") && value.matches("[+-]?\\d+")) {
            return LocalDate.now().plusDays(Long.parseLong(value)).toString();
        }
        return value;
    }

    private String imageUrl(String name) {
        return "http://127.0.0.1:" + port() + "/img/" + name + ".png";
    }

    // ---- Helpers ----

    private static JsonObject status(int code, String message, long userId) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.addProperty("userID", userId);
        return reply;
    }

    private static Reply json(int code, JsonElement body) {
        return new Reply(code, JSON, GSON.toJson(body).getBytes(UTF8));
    }

    private static JsonElement parse(String body) {
        JsonElement e = new JsonParser().parse(body);
        if (e == null || e.isJsonNull()) throw new IllegalArgumentException("empty body");
        return e;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static long[] longs(JsonElement e) {
        if (e == null || !e.isJsonArray()) return new long[0];
        JsonArray a = e.getAsJsonArray();
        long[] result = new long[a.size()];
        for (int i = 0; i < result.length; i++) result[i] = a.get(i).getAsLong();
        return result;
    }

    /** The ids as a JSON array, [0] when there are none (the app mishandles empty arrays). */
    private static JsonArray nonEmpty(JsonElement ids) {
        long[] values = longs(ids);
        JsonArray a = new JsonArray();
        for (long v : values.length == 0 ? new long[]{0} : values) a.add(new JsonPrimitive(v));
        return a;
    }

    private static boolean contains(long[] values, long wanted) {
        for (long v : values) if (v == wanted) return true;
        return false;
    }

    private static int indexOf(String[] values, String wanted) {
        for (int i = 0; i < values.length; i++) if (values[i].equals(wanted)) return i;
        return -1;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), UTF8);
    }

    /** Parses a query string or form-urlencoded body. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        if (raw == null) return params;
        try {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /** A solid-colour RGB PNG of the given size. */
    private static byte[] png(int width, int height, int rgb) {
        try {
            byte[] row = new byte[1 + 3 * width];
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) z.write(row);
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(UTF8);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
