// Stand-in for the app's backend server: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson)
// that keeps users, sessions, relations, call rooms, purchases and uploaded photos in memory and computes every
// reply from the request and that state. Seed data (regions, config, products, users) comes from seed.json.
// Replies use the envelope the app's OlaResponseBodyConverter reads: {"status":200,"msg":"","data":...} on success,
// {"status":<code>,"msg":"...","data":null} on error, always HTTP 200.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final long HOUR = 3_600_000L, SESSION_LIFE = 30L * 24 * HOUR;
    private static final int BLACK_PAGE_SIZE = 20, MAX_REGISTRATIONS_PER_HOUR = 3;
    /** Integer fields of the app's NetUserData; all are sent (0 when unknown) because the app unboxes them. */
    private static final String[] USER_INT_FIELDS = {"id", "gender", "userType", "status", "age", "followStatus",
            "tagStatus", "chatStatus", "chatRealStatus", "diamond", "preMinuteDiamond", "minConsumeDiamond", "userStatus",
            "workStatus", "weeklyDiamond", "likeStatus", "luckyTrialStatus", "coin", "preMinuteCoin", "minConsumeCoin",
            "watcherNum", "studioStatus", "superLikeStatus", "followStar", "adminStatus", "notifyStatus", "boundStatus"};
    // AnchorStatus values of the app.
    private static final int ONLINE = 1, OFFLINE = 2, IN_VIDEO = 4, IN_PHONE = 5;

    private static final class User {
        int id, thirdType, gender, age, diamond, minConsumeDiamond, frozen;
        String uid, loginId = "", email = "", password = "", nickname = "", avatar = "", remark = "", regionCode = "";
        long createdAt = System.currentTimeMillis();
        boolean online;
        JsonArray extraInfoList = new JsonArray();
        final List<JsonObject> orders = new ArrayList<>();
    }

    private static final class Session {
        final User user;
        final long expireTime;
        Session(User user, long expireTime) { this.user = user; this.expireTime = expireTime; }
    }

    private static final class Room {
        String id, kind, endReason;
        User caller, callee;
        long openedAt, closedAt;
        final Set<Integer> charged = new HashSet<>();
        boolean open() { return closedAt == 0; }
        boolean has(User u) { return caller == u || callee == u; }
        User other(User u) { return caller == u ? callee : caller; }
    }

    private static final class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    /** One parsed request: merged query/body/multipart params, uploaded files and the caller's host. */
    private static final class Req {
        String path, token = "", host;
        final JsonObject p = new JsonObject();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, User> supersededTokens = new HashMap<>();
    private final Set<String> stars = new HashSet<>(), blocks = new HashSet<>(), usedPurchaseTokens = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>(), resetRequests = new ArrayList<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Deque<Long>> registrations = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextUserId = 1, nextPhotoId = 1;

    private Backend(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("users")) seedUser(e.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.getInteger("backend.port", 8765));
        System.out.println("Backend listening on " + b.baseUrl());
    }

    // ---------------------------------------------------------------- seed

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            byte[] bytes = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/backend/seed.json"));
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private void seedUser(JsonObject o) {
        User u = newUser();
        u.thirdType = 8;
        u.email = u.loginId = str(o, "email");
        u.password = str(o, "password");
        u.nickname = str(o, "nickname");
        u.gender = num(o, "gender", 2);
        u.age = num(o, "age", 0);
        u.remark = str(o, "remark");
        u.avatar = str(o, "avatar");
        u.regionCode = str(o, "regionCode");
        u.diamond = num(o, "diamond", 0);
        u.minConsumeDiamond = num(o, "minConsumeDiamond", 0);
        u.frozen = num(o, "frozen", 0);
        u.online = o.has("online") && o.get("online").getAsBoolean();
        if (o.has("extraInfoList")) u.extraInfoList = o.getAsJsonArray("extraInfoList");
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.uid = String.valueOf(100000 + u.id);
        u.regionCode = str(seed, "defaultRegion");
        users.put(u.id, u);
        return u;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject env = new JsonObject();
            try {
                Req r = parse(ex);
                if (r.path.startsWith("files/")) {
                    byte[] bytes;
                    synchronized (this) { bytes = photos.get(r.path.substring(6)); }
                    if (bytes == null) { send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)); return; }
                    String type = URLConnection.guessContentTypeFromName(r.path);
                    send(ex, 200, type != null ? type : "application/octet-stream", bytes);
                    return;
                }
                JsonElement data;
                synchronized (this) { data = route(r); }
                env.addProperty("status", 200);
                env.addProperty("msg", "");
                env.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (ApiError e) {
                env.addProperty("status", e.code);
                env.addProperty("msg", e.getMessage());
                env.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host != null && !host.isEmpty() ? host : "127.0.0.1:" + port();
        putForm(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(r, body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            putForm(r.p, new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            try {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) merge(r.p, json.getAsJsonObject());
            } catch (JsonParseException e) {
                throw new ApiError(400, "The request body is not JSON");
            }
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        r.token = auth != null && !auth.trim().isEmpty() ? auth.trim() : str(r.p, "token");
        return r;
    }

    /** Puts a key unless it is already there with a non-empty value and the new one is empty (last non-empty wins). */
    private static void put(JsonObject p, String key, JsonElement value) {
        boolean empty = value.isJsonNull() || (value.isJsonPrimitive() && value.getAsString().isEmpty());
        if (!empty || !p.has(key)) p.add(key, value);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) put(into, e.getKey(), e.getValue());
    }

    private static void putForm(JsonObject p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!k.isEmpty()) put(p, k, new JsonPrimitive(v));
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(Req r, byte[] body, String contentType) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw new ApiError(400, "Multipart body without boundary");
        // ISO-8859-1 maps bytes 1:1 to chars, so file bytes survive the split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            if (part.startsWith("--")) break;
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher nm = NAME.matcher(head);
            if (!nm.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher fm = FILENAME.matcher(head);
            if (fm.find()) {
                r.fileNames.put(nm.group(1), fm.group(1));
                r.files.put(nm.group(1), bytes);
            } else {
                String text = new String(bytes, StandardCharsets.UTF_8);
                if (!nm.group(1).equals("commonParam")) r.p.addProperty(nm.group(1), text);
                else try { merge(r.p, JsonParser.parseString(text).getAsJsonObject()); }
                catch (RuntimeException e) { throw new ApiError(400, "The commonParam part is not a JSON object"); }
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    private static int num(JsonObject o, String key, int def) {
        String s = str(o, key);
        try { return s.isEmpty() ? def : (int) Double.parseDouble(s); }
        catch (NumberFormatException e) { throw new ApiError(400, "Bad number for " + key + ": " + s); }
    }

    // ---------------------------------------------------------------- routing

    private JsonElement route(Req r) {
        switch (r.path) {
            case "api2/user/login": return signIn(r);
            case "register/email": return registerEmail(r);
            case "login/email": return forgotPassword(r);
            case "logout": return logout(r);
            case "api/region/list": return seed.get("regions");
            case "system/config": return seed.get("config");
            case "api/product/list": return products(r);
            case "api/user/info": return userInfo(auth(r), r);
            case "api/user/setProfile": return setProfile(auth(r), r);
            case "gender/update": return updateGender(auth(r), r);
            case "getGoddessStatus": return statusOf(auth(r));
            case "friend/list": return blackList(auth(r), r);
            case "user/black": return blackOpt(auth(r), r);
            case "api/user/list": return userList(auth(r), r);
            case "api/user/star": return star(auth(r), r);
            case "api/userStar/list": return friendList(auth(r), r);
            case "user/userInfo": return people(auth(r), r);
            case "user/block": return report(auth(r), r);
            case "callphone/token": return phoneToken(auth(r), r);
            case "api/video/call": return videoCall(auth(r), r);
            case "api/video/close": return videoClose(auth(r), r);
            case "pool/exit":
            case "video/exit": return exitRooms(auth(r), r);
            case "api/gPay": return verifyPurchase(auth(r), r);
            case "api/order/list": return orders(auth(r));
            default: throw new ApiError(404, "No such route: " + r.path);
        }
    }

    /** The caller behind the request's token: 413 if unknown or expired, 5030 if replaced by a later sign-in. */
    private User auth(Req r) {
        Session s = sessions.get(r.token);
        if (s != null && s.expireTime > System.currentTimeMillis()) return s.user;
        if (s != null) sessions.remove(r.token);
        if (supersededTokens.containsKey(r.token)) throw new ApiError(5030, "Your account signed in on another device");
        throw new ApiError(413, "Please sign in");
    }

    private User byUid(String uid) {
        for (User u : users.values()) if (u.uid.equals(uid)) return u;
        throw new ApiError(404, "No such user: " + uid);
    }

    private static String key(User a, User b) { return a.id + ">" + b.id; }
    private boolean starred(User a, User b) { return stars.contains(key(a, b)); }
    private boolean blocked(User a, User b) { return blocks.contains(key(a, b)); }
    private boolean friends(User a, User b) { return starred(a, b) && starred(b, a); }

    private Room openRoomOf(User u) {
        for (Room room : rooms.values()) if (room.open() && room.has(u)) return room;
        return null;
    }

    private int anchorStatus(User u) {
        Room room = openRoomOf(u);
        if (room != null) return room.kind.equals("phone") ? IN_PHONE : IN_VIDEO;
        return u.online ? ONLINE : OFFLINE;
    }

    /** 1 when the viewer can call u now: u is online, not in a call and not blocking the viewer. */
    private int chatStatus(User u, User viewer) {
        return u.online && openRoomOf(u) == null && !blocked(u, viewer) ? 1 : 0;
    }

    private static String url(Req r, String stored) {
        return stored.startsWith("files/") ? "http://" + r.host + "/" + stored : stored;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private JsonObject netUser(User u, User viewer, Req r) {
        JsonObject o = new JsonObject();
        for (String f : USER_INT_FIELDS) o.addProperty(f, 0);
        o.addProperty("id", u.id);
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", url(r, u.avatar));
        o.addProperty("gender", u.gender);
        o.addProperty("age", u.age);
        o.addProperty("remark", u.remark);
        o.addProperty("regionCode", u.regionCode);
        o.addProperty("myCode", u.uid);
        o.addProperty("createdAt", date(u.createdAt));
        o.addProperty("diamond", u.diamond);
        o.addProperty("minConsumeDiamond", u.minConsumeDiamond);
        o.addProperty("userStatus", anchorStatus(u));
        o.addProperty("chatStatus", chatStatus(u, viewer));
        o.addProperty("followStar", starred(viewer, u) ? 1 : 0);
        o.addProperty("popularity", 0f);
        if (u == viewer) o.addProperty("email", u.email);
        JsonArray extra = new JsonArray();
        for (JsonElement e : u.extraInfoList) {
            JsonObject pic = e.getAsJsonObject().deepCopy();
            pic.addProperty("url", url(r, str(pic, "url")));
            extra.add(pic);
        }
        o.add("extraInfoList", extra);
        return o;
    }

    /** One page of users (1-based; pageNum <= 1 is the first) as {records, total, size, current, pages}. */
    private JsonObject page(List<User> all, Req r, User viewer) {
        int size = Math.max(1, num(r.p, "pageSize", 20)), current = Math.max(1, num(r.p, "pageNum", 1));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            records.add(netUser(all.get(i), viewer, r));
        }
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", all.size());
        o.addProperty("size", size);
        o.addProperty("current", current);
        o.addProperty("pages", (all.size() + size - 1) / size);
        return o;
    }

    private List<User> others(User me, Predicate<User> keep) {
        return users.values().stream()
                .filter(u -> u != me && u.frozen == 0 && !blocked(me, u) && !blocked(u, me) && keep.test(u))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- sign-in and sessions

    /** 5070 when an account would be created without a chosen gender or a nickname. */
    private static void requireProfile(JsonObject p) {
        int gender = num(p, "gender", -1);
        if ((gender != 1 && gender != 2) || str(p, "nickName").isEmpty()) {
            throw new ApiError(5070, "Please complete your profile");
        }
    }

    /** Counts an account creation from the request's device: more than 3 within an hour → 5060. */
    private User register(Req r, int thirdType) {
        Deque<Long> times = registrations.computeIfAbsent(str(r.p, "deviceCode"), k -> new ArrayDeque<>());
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && times.peekFirst() < now - HOUR) times.removeFirst();
        if (times.size() >= MAX_REGISTRATIONS_PER_HOUR) throw new ApiError(5060, "Too many registrations from this device, try again later");
        times.addLast(now);
        User u = newUser();
        u.thirdType = thirdType;
        u.loginId = str(r.p, "loginId");
        u.nickname = str(r.p, "nickName");
        u.gender = num(r.p, "gender", 1);
        u.avatar = str(r.p, "avatar");
        int birthday = num(r.p, "birthday", 0); // seconds since the epoch, 0 when not given
        if (birthday != 0) u.age = Period.between(LocalDate.ofEpochDay(Math.floorDiv(birthday, 86400)), LocalDate.now(ZoneOffset.UTC)).getYears();
        return u;
    }

    private String openSession(User u) {
        for (Map.Entry<String, Session> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue().user == u) {
                sessions.remove(e.getKey());
                supersededTokens.put(e.getKey(), u);
            }
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(u, System.currentTimeMillis() + SESSION_LIFE));
        u.online = true;
        return token;
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private JsonElement signIn(Req r) {
        String loginId = str(r.p, "loginId");
        int thirdType = num(r.p, "thirdType", 0);
        if (loginId.isEmpty()) throw new ApiError(1006, "Missing account id");
        User u = null;
        boolean email = thirdType == 1 || thirdType == 8;
        for (User x : users.values()) {
            if (email ? x.email.equalsIgnoreCase(loginId) : x.thirdType == thirdType && x.loginId.equals(loginId)) u = x;
        }
        if (email) {
            if (!isEmail(loginId)) throw new ApiError(1006, "Please enter a valid e-mail address");
            if (u != null && !u.password.equals(str(r.p, "firebaseCode"))) throw new ApiError(1006, "Wrong e-mail or password");
            if (u == null) {
                if (str(r.p, "firebaseCode").isEmpty()) throw new ApiError(1006, "Please enter a password");
                u = register(r, 8);
                u.email = loginId;
                u.password = str(r.p, "firebaseCode");
            }
        } else if (u == null) {
            requireProfile(r.p);
            u = register(r, thirdType);
        }
        if (u.frozen != 0) throw new ApiError(u.frozen, "This account is frozen");
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(u.id));
        user.addProperty("uid", u.uid);
        user.addProperty("loginId", u.loginId);
        user.addProperty("nickname", u.nickname);
        user.addProperty("myCode", u.uid);
        JsonObject o = new JsonObject();
        o.addProperty("token", openSession(u));
        o.addProperty("expireTime", sessions.get(str(o, "token")).expireTime);
        o.add("user", user);
        return o;
    }

    private JsonElement registerEmail(Req r) {
        String email = str(r.p, "loginId");
        if (!isEmail(email)) throw new ApiError(1006, "Please enter a valid e-mail address");
        for (User x : users.values()) {
            if (x.email.equalsIgnoreCase(email)) throw new ApiError(1006, "This e-mail is already registered");
        }
        requireProfile(r.p);
        User u = register(r, 1);
        u.email = email;
        u.password = str(r.p, "firebaseCode");
        // A new account's present of coins (seed config), credited once, here where the account is made.
        int present = num(seed.getAsJsonObject("config"), "presentCoins", 0);
        u.diamond += present;
        String token = openSession(u);
        JsonObject o = new JsonObject();
        o.addProperty("relation", 4);
        o.addProperty("userId", u.uid);
        o.addProperty("userAccount", u.email);
        o.addProperty("userName", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", 0L);
        o.addProperty("userHeadUrl", url(r, u.avatar));
        o.addProperty("desc", u.remark);
        o.addProperty("countryCityName", u.regionCode);
        o.addProperty("countryId", 0);
        o.addProperty("loginToken", token);
        o.addProperty("userLevel", 0);
        o.addProperty("userType", 0);
        o.addProperty("registerType", u.thirdType);
        o.addProperty("money", 0);
        o.addProperty("age", u.age);
        o.addProperty("register", true);
        o.addProperty("createTime", u.createdAt);
        o.addProperty("goldCoins", u.diamond);
        o.addProperty("isPresent", present > 0);
        o.addProperty("presentCoins", present);
        o.addProperty("regionCode", u.regionCode);
        o.addProperty("agoraUserId", u.id);
        o.addProperty("minConsumeDiamond", u.minConsumeDiamond);
        return o;
    }

    private JsonElement forgotPassword(Req r) {
        String email = str(r.p, "email");
        boolean known = !email.isEmpty() && users.values().stream().anyMatch(u -> u.email.equalsIgnoreCase(email));
        if (known) {
            JsonObject request = new JsonObject();
            request.addProperty("email", email);
            request.addProperty("time", System.currentTimeMillis());
            resetRequests.add(request);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", known ? 2000 : 5080);
        return o;
    }

    private JsonElement logout(Req r) {
        Session s = sessions.remove(r.token);
        if (s != null) {
            s.user.online = sessions.values().stream().anyMatch(x -> x.user == s.user);
            closeRooms(s.user, "", "logout");
        }
        return new JsonPrimitive(s != null ? "signed out" : "not signed in");
    }

    // ---------------------------------------------------------------- profile

    private JsonElement userInfo(User me, Req r) {
        String uid = str(r.p, "relateUid");
        return netUser(uid.isEmpty() ? me : byUid(uid), me, r);
    }

    private JsonElement setProfile(User me, Req r) {
        if (r.p.has("nickname")) {
            if (str(r.p, "nickname").isEmpty()) throw new ApiError(400, "The name cannot be empty");
            me.nickname = str(r.p, "nickname");
        }
        if (r.p.has("remark")) me.remark = str(r.p, "remark");
        if (r.p.has("age")) me.age = num(r.p, "age", me.age);
        byte[] photo = r.files.get("filename");
        if (photo != null) {
            if (photo.length == 0) throw new ApiError(400, "Empty photo");
            String ext = r.fileNames.get("filename").replaceAll(".*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase();
            String name = "p" + (nextPhotoId++) + (ext.isEmpty() ? ".jpg" : ext);
            photos.put(name, photo);
            me.avatar = "files/" + name;
        }
        return netUser(me, me, r);
    }

    private JsonElement updateGender(User me, Req r) {
        int gender = num(r.p, "gender", 0);
        if (gender != 1 && gender != 2) throw new ApiError(400, "Gender must be 1 or 2");
        me.gender = gender;
        return new JsonPrimitive(true);
    }

    private JsonElement statusOf(User me) {
        JsonObject o = new JsonObject();
        o.addProperty("status", anchorStatus(me));
        return o;
    }

    // ---------------------------------------------------------------- relations and lists

    /** Black list (black=1) or friend list, 0-based pages; pageNum in the reply is the next page to ask for. */
    private JsonElement blackList(User me, Req r) {
        boolean black = num(r.p, "black", 1) == 1;
        List<User> list = users.values().stream().filter(u -> black ? blocked(me, u) : friends(me, u)).collect(Collectors.toList());
        int pageNum = Math.max(0, num(r.p, "pageNum", 0)), from = pageNum * BLACK_PAGE_SIZE;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + BLACK_PAGE_SIZE); i++) {
            User u = list.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("headImg", url(r, u.avatar));
            item.addProperty("userName", u.nickname);
            item.addProperty("userId", u.uid);
            item.addProperty("location", regionName(u.regionCode));
            item.addProperty("isBlack", blocked(me, u));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageSize", BLACK_PAGE_SIZE);
        o.addProperty("pageNum", pageNum + 1);
        o.addProperty("hasNextPage", from + BLACK_PAGE_SIZE < list.size());
        o.add("items", items);
        return o;
    }

    private String regionName(String code) {
        for (JsonElement e : seed.getAsJsonArray("regions")) {
            if (str(e.getAsJsonObject(), "regionCode").equals(code)) return str(e.getAsJsonObject(), "regionName");
        }
        return code;
    }

    private JsonElement blackOpt(User me, Req r) {
        User target = byUid(str(r.p, "targetUserId"));
        if (target == me) throw new ApiError(400, "You cannot block yourself");
        switch (num(r.p, "type", 0)) {
            case 1: blocks.add(key(me, target)); break;
            case 2: blocks.remove(key(me, target)); break;
            default: throw new ApiError(400, "type must be 1 (block) or 2 (unblock)");
        }
        return new JsonPrimitive(true);
    }

    private JsonElement userList(User me, Req r) {
        JsonObject q = r.p.has("query") && r.p.get("query").isJsonObject() ? r.p.getAsJsonObject("query") : new JsonObject();
        String region = str(q, "regionCode");
        boolean onlineOnly = str(q, "onlineStatus").equals("1");
        return page(others(me, u -> (region.isEmpty() || u.regionCode.equals(region)) && (!onlineOnly || u.online)), r, me);
    }

    private JsonElement star(User me, Req r) {
        User target = byUid(str(r.p, "relateUid"));
        if (target == me) throw new ApiError(400, "You cannot star yourself");
        boolean added = stars.add(key(me, target));
        if (!added) stars.remove(key(me, target));
        return new JsonPrimitive(added ? "starred" : "unstarred");
    }

    private JsonElement friendList(User me, Req r) {
        return page(others(me, u -> friends(me, u)), r, me);
    }

    private JsonElement people(User me, Req r) {
        User u = byUid(str(r.p, "targetUserId"));
        JsonObject o = new JsonObject();
        boolean blocksMe = blocked(u, me), iBlock = blocked(me, u);
        o.addProperty("relation", blocksMe && iBlock ? 5 : blocksMe ? 1 : iBlock ? 3 : friends(me, u) ? 2 : 4);
        o.addProperty("userId", u.uid);
        o.addProperty("userName", u.nickname);
        o.addProperty("userHeadUrl", url(r, u.avatar));
        o.addProperty("gender", u.gender);
        o.addProperty("birthday", u.age <= 0 ? 0L
                : LocalDate.now(ZoneOffset.UTC).minusYears(u.age).minusDays(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        o.addProperty("desc", u.remark);
        o.addProperty("countryCityName", u.regionCode);
        o.addProperty("countryId", 0);
        return o;
    }

    private JsonElement report(User me, Req r) {
        User target = byUid(str(r.p, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("from", me.uid);
        o.addProperty("uid", target.uid);
        o.addProperty("content", str(r.p, "content"));
        o.addProperty("time", System.currentTimeMillis());
        reports.add(o);
        return new JsonPrimitive("reported");
    }

    // ---------------------------------------------------------------- calls

    private Room openRoom(String id, String kind, User caller, User callee) {
        closeRooms(caller, "", "replaced");
        Room room = new Room();
        room.id = id;
        room.kind = kind;
        room.caller = caller;
        room.callee = callee;
        room.openedAt = System.currentTimeMillis();
        rooms.put(id, room);
        return room;
    }

    /** Closes u's open rooms (only roomId if given and known), keeping the reason. */
    private void closeRooms(User u, String roomId, String reason) {
        for (Room room : rooms.values()) {
            boolean match = roomId.isEmpty() || !rooms.containsKey(roomId) || room.id.equals(roomId);
            if (room.open() && room.has(u) && match) {
                room.closedAt = System.currentTimeMillis();
                room.endReason = reason;
            }
        }
    }

    private JsonElement phoneToken(User me, Req r) {
        User target = byUid(str(r.p, "targetUserId"));
        if (target == me) throw new ApiError(400, "You cannot call yourself");
        if (blocked(target, me) || blocked(me, target)) throw new ApiError(400, "You cannot call this user");
        if (openRoomOf(target) != null && !openRoomOf(target).has(me)) throw new ApiError(5550, "The user is busy");
        if (me.diamond < target.minConsumeDiamond) throw new ApiError(6030, "Your coins are not enough for this call");
        if (target.diamond < me.minConsumeDiamond) throw new ApiError(6050, "The other user's coins are not enough for this call");
        Room room = openRoom(System.currentTimeMillis() + "" + me.id, "phone", me, target);
        JsonObject o = new JsonObject();
        o.addProperty("roomId", room.id);
        o.addProperty("meAccessAgoraToken", "rtc-" + room.id + "-" + me.id);
        o.addProperty("targetAccessAgoraToken", "rtc-" + room.id + "-" + target.id);
        return o;
    }

    private JsonElement videoCall(User me, Req r) {
        String roomId = str(r.p, "roomId");
        if (roomId.isEmpty()) throw new ApiError(400, "Missing roomId");
        closeRooms(me, "", "replaced");
        User target = users.values().stream().filter(u -> u.uid.equals(str(r.p, "remoteUid"))).findFirst().orElse(null);
        boolean reachable = target != null && target != me && chatStatus(target, me) == 1 && !blocked(me, target);
        if (reachable) openRoom(roomId, "video", me, target);
        JsonObject o = new JsonObject();
        o.addProperty("roomId", roomId);
        o.addProperty("msg", reachable ? "sendSuccess" : "busy");
        o.addProperty("remoteUid", str(r.p, "remoteUid"));
        o.addProperty("agoId", str(r.p, "agoId"));
        return o;
    }

    /** Closes a video room and charges the caller the peer's minConsumeDiamond per started minute (once per user). */
    private JsonElement videoClose(User me, Req r) {
        Room room = rooms.get(str(r.p, "roomId"));
        if (room == null || !room.has(me)) throw new ApiError(404, "No such room");
        if (room.open()) {
            room.closedAt = System.currentTimeMillis();
            room.endReason = "closed by " + me.uid;
        }
        int charge = 0;
        if (room.charged.add(me.id)) {
            long minutes = (room.closedAt - room.openedAt + 59_999) / 60_000;
            charge = (int) Math.min(me.diamond, minutes * room.other(me).minConsumeDiamond);
            me.diamond -= charge;
        }
        return new JsonPrimitive("charged " + charge);
    }

    private JsonElement exitRooms(User me, Req r) {
        closeRooms(me, str(r.p, "roomId"), "opt " + num(r.p, "opt", 0));
        return new JsonPrimitive("status " + anchorStatus(me));
    }

    // ---------------------------------------------------------------- store

    private JsonElement products(Req r) {
        JsonArray all = seed.getAsJsonArray("products"), out = new JsonArray();
        int size = Math.max(1, num(r.p, "pageSize", all.size())), from = (Math.max(1, num(r.p, "pageNum", 1)) - 1) * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    private JsonElement verifyPurchase(User me, Req r) {
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(str(r.p, "code")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(5730, "The purchase data cannot be read");
        }
        String productId = str(purchase, "productId"), purchaseToken = str(purchase, "purchaseToken");
        JsonObject item = null;
        for (JsonElement e : seed.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "productIosId").equals(productId)) item = e.getAsJsonObject();
        }
        if (item == null) throw new ApiError(5710, "No such product: " + productId);
        if (usedPurchaseTokens.contains(purchaseToken)) throw new ApiError(5720, "This purchase was already credited");
        if (purchaseToken.isEmpty() || str(r.p, "value").isEmpty()) throw new ApiError(5730, "The purchase could not be verified");
        usedPurchaseTokens.add(purchaseToken);
        int coins = num(item, "diamond", 0);
        me.diamond += coins;
        long time = purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() : System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("buyCoins", coins);
        order.addProperty("buyPrice", str(item, "money"));
        order.addProperty("orderId", purchase.has("orderId") ? str(purchase, "orderId") : "sandbox order");
        order.addProperty("buyTimes", date(time > 0 ? time : System.currentTimeMillis()));
        me.orders.add(0, order);
        return new JsonPrimitive(true);
    }

    private JsonElement orders(User me) {
        JsonArray out = new JsonArray();
        me.orders.forEach(out::add);
        return out;
    }
}
