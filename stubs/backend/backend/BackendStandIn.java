/*
 * Stand-in for the app's REST server (its real server can't be had). A small working replacement
 * for runs and tests: it serves the paths of webserivces.DamiWebServices and the URLs the app builds
 * (helpers/AppConstants) on a free loopback port, from in-memory state seeded by seed.json.
 * Payments can't be had here: every purchase/OTP/consent/Google Pay verification answers unpaid.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class BackendStandIn {
    private static final String UNPAID = "Payment could not be verified: no payment service is available.";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer server;
    private final java.util.concurrent.ExecutorService executor;
    private final String base;
    private final JsonObject seed;
    private final int pageSize;
    private final SecureRandom random = new SecureRandom();

    // state
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<UserPlaylist> playlists = new ArrayList<>();
    private final Map<String, Map<Integer, Set<Integer>>> favourites = new HashMap<>();
    private final Map<String, Map<Integer, Integer>> counters = new TreeMap<>();
    private final Map<String, Integer> playbackPositions = new HashMap<>();
    private final Map<String, long[]> moviePurchases = new HashMap<>();
    private final List<String> resetRequests = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 1, nextPlaylistId = 1, nextRecordId = 1;
    private JsonObject roadBlockAd;
    private boolean homeAds;

    static final class User {
        int id; String firstName, lastName, email, password, loginType, deviceToken, region, createdAt;
        String token, code, mobile = "", mobileNtc = "", fcmToken = "", appVersion = "", country = "", platform = "";
        final Map<String, JsonObject> packages = new TreeMap<>();   // "song"/"karaoke" -> package state
        final List<JsonObject> records = new ArrayList<>();          // purchase report statements
        UserPlaylist lastOpened;
    }

    static final class UserPlaylist {
        int id, userId; boolean karaoke; String name; final List<Integer> items = new ArrayList<>();
    }

    /** A finished answer thrown from a handler. */
    private static final class Reply extends RuntimeException {
        final int http; final JsonObject body;
        Reply(int http, JsonObject body) { super(null, null, false, false); this.http = http; this.body = body; }
    }

    private static final class Req {
        String method, path, auth, token; final Map<String, List<String>> params = new HashMap<>();
        String p(String... names) {
            for (String n : names) { List<String> v = params.get(n); if (v != null && !v.isEmpty()) return v.get(0); }
            return null;
        }
        List<String> all(String name) { List<String> v = params.get(name); return v == null ? new ArrayList<>() : v; }
    }

    private BackendStandIn(JsonObject seed) throws IOException {
        this.seed = seed;
        this.pageSize = seed.has("page_size") ? seed.get("page_size").getAsInt() : 4;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
    }

    /** Starts the stand-in on a free loopback port with the state of seed.json. */
    public static BackendStandIn start() {
        try {
            BackendStandIn b = new BackendStandIn(loadSeed());
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream("/seed.json");
        if (in == null) in = Files.newInputStream(new File("stubs/backend/seed.json").toPath());
        try (InputStream s = in) {
            return new JsonParser().parse(new String(s.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public String baseUrl() { return base; }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    // ---- state accessors for tests ----

    public synchronized int userCount() { return users.size(); }

    public synchronized JsonObject user(String email) { User u = byEmail(email); return u == null ? null : userJson(u, null); }

    /** The token last issued to the user. */
    /** A registered local account, as if the user had signed up. */
    public synchronized void addUser(String firstName, String lastName, String email, String password) { newUser(firstName, lastName, email, password, "local"); }

    /** The push tokens the server holds for the user: the login's device_token and the last synced fcm_token. */
    public synchronized String[] pushTokensOf(String email) { User u = byEmail(email); return u == null ? null : new String[] {u.deviceToken, u.fcmToken}; }

    public synchronized String tokenOf(String email) { User u = byEmail(email); return u == null ? null : u.token; }

    /** Sets a user's package of type "song" or "karaoke" (expiry in epoch seconds) and adds a report record. */
    public synchronized void setSubscription(String email, String type, int packageId, long expirySeconds, String paymentMethod, boolean recurring) {
        User u = byEmail(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        JsonObject pkg = findBy("packages", "package_id", packageId);
        JsonObject s = new JsonObject();
        s.addProperty("package_id", packageId);
        s.addProperty("name", pkg != null ? str(pkg, "name") : type);
        s.addProperty("expiry_datetime", String.valueOf(expirySeconds));
        s.addProperty("payment_method", paymentMethod);
        s.addProperty("token", "");
        s.addProperty("status", expirySeconds * 1000L > System.currentTimeMillis() ? "active" : "expired");
        s.addProperty("subscribed_date", today());
        s.addProperty("has_recurring", recurring ? 1 : 0);
        u.packages.put(type, s);
        record(u, pkg != null ? str(pkg, "name") : type, pkg != null ? str(pkg, "amount") : "0", type, paymentMethod, "active",
                "Subscribed", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expirySeconds * 1000L)));
    }

    /** Count kept by a log: play_song, play_karaoke, download_song, download_karaoke, ad, interstitial, movie_count. */
    public synchronized int count(String counter, int id) {
        Map<Integer, Integer> m = counters.get(counter);
        return m == null || !m.containsKey(id) ? 0 : m.get(id);
    }

    /** A movie the user has bought (times in epoch seconds), as the server holds it after a paid purchase. */
    public synchronized void setMoviePurchase(String email, int movieId, long purchaseSeconds, long expirySeconds) {
        moviePurchases.put(byEmail(email).id + ":" + movieId, new long[] {purchaseSeconds, expirySeconds});
    }

    public synchronized Integer playbackPosition(String email, int movieId) {
        User u = byEmail(email);
        return u == null ? null : playbackPositions.get(u.id + ":" + movieId);
    }

    public synchronized boolean isFavourite(String email, String kind, int id) {
        User u = byEmail(email);
        return u != null && favSet(kind, id).contains(u.id);
    }

    /** Makes the item the user's favourite, as a toggle in the app would (kind as for isFavourite). */
    public synchronized void setFavourite(String email, String kind, int id) { favSet(kind, id).add(byEmail(email).id); }

    /** A playlist the user made, holding these song (or karaoke) ids; returns its id. */
    public synchronized int addPlaylist(String email, String name, boolean karaoke, Integer... items) {
        UserPlaylist p = new UserPlaylist();
        p.id = nextPlaylistId++; p.userId = byEmail(email).id; p.karaoke = karaoke; p.name = name;
        Collections.addAll(p.items, items);
        playlists.add(p);
        return p.id;
    }

    /** The user's playlists as {id, name, karaoke, items}. */
    public synchronized List<JsonObject> playlistsOf(String email) {
        User u = byEmail(email);
        List<JsonObject> out = new ArrayList<>();
        for (UserPlaylist p : playlists) if (u != null && p.userId == u.id) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id); o.addProperty("name", p.name); o.addProperty("karaoke", p.karaoke);
            o.add("items", new Gson().toJsonTree(p.items));
            out.add(o);
        }
        return out;
    }

    /** The road-block ad the home feed's extraInfo carries from now on (title null: none). */
    public synchronized void setRoadBlockAd(String title, int displaySeconds) {
        roadBlockAd = title == null ? null : obj("ID", 1, "title", title, "display_time", displaySeconds, "artwork", base + "art/roadblock.png", "link", base + "page/roadblock");
    }

    /** Puts a row (artists, albums, songs ...) into a seed table under the id, replacing one there; null removes it. */
    public synchronized void putSeed(String table, int id, JsonObject row) {
        JsonArray a = seed.getAsJsonArray(table);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsJsonObject().get("id").getAsInt() == id) a.remove(i);
        if (row != null) { row.addProperty("id", id); a.add(row); }
    }

    /** Whether the home feed carries its banner-ad section ("home-beta-ads" in seed.json); off at the start. */
    public synchronized void setHomeAds(boolean on) { homeAds = on; }

    public synchronized List<String> passwordResetRequests() { return new ArrayList<>(resetRequests); }

    /** Every request served, as "METHOD path?query". */
    public synchronized List<String> requests() { return new ArrayList<>(requests); }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        int http; byte[] bytes; String type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            synchronized (this) { requests.add(r.method + " " + ex.getRequestURI()); }
            if (r.path.startsWith("media/") || r.path.startsWith("art/")) {
                boolean art = r.path.startsWith("art/");
                bytes = art ? PNG : media(r.path);
                type = art ? "image/png" : r.path.endsWith(".mp4") ? "video/mp4" : "audio/mpeg";
                http = 200;
            } else if (r.path.startsWith("page/") || r.path.startsWith("share/")) {
                bytes = ("<html><body><h1>" + r.path.substring(r.path.indexOf('/') + 1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
                http = 200;
            } else {
                JsonObject body;
                synchronized (this) {
                    try { body = route(r); http = 200; }
                    catch (Reply reply) { body = reply.body; http = reply.http; }
                }
                bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            http = 500;
            bytes = env(500, "Server error: " + e, null).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(http, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.path = URLDecoder.decode(path.replaceAll("^/+|/+$", ""), "UTF-8");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        addParams(r, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (ct == null || ct.contains("form-urlencoded"))) addParams(r, new String(body, StandardCharsets.UTF_8));
        // a trailing numeric segment is an id: genre/get/12 or genre/12
        String[] seg = r.path.split("/");
        if (seg.length > 1 && seg[seg.length - 1].matches("\\d+") && r.p("id") == null) {
            r.params.computeIfAbsent("id", k -> new ArrayList<>()).add(seg[seg.length - 1]);
            r.path = r.path.substring(0, r.path.lastIndexOf('/'));
        }
        return r;
    }

    private static void addParams(Req r, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            if (k.endsWith("[]")) k = k.substring(0, k.length() - 2);
            r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private JsonObject route(Req r) {
        String p = r.path;
        switch (p) {
            // accounts (no token)
            case "user/login": return login(r);
            case "user/register": return register(r);
            case "user/social-login": return socialLogin(r);
            case "user/forgot-password": return forgotPassword(r);
            case "RemoteConfig.json": return seed.getAsJsonObject("remote_config").deepCopy();
        }
        User u = auth(r);
        switch (p) {
            case "user/change-password": return changePassword(u, r);
            case "user/sync-device":
                u.fcmToken = nz(r.p("fcm_token")); u.appVersion = nz(r.p("app_version"));
                u.country = nz(r.p("country")); u.platform = nz(r.p("platform"));
                return env(200, "Device synced", obj("user_id", u.id, "country", u.country, "app_version", u.appVersion));
            case "user/sync-subscription": return env(200, "Subscription synced", userJson(u, r.token));
            // content
            case "home-beta": case "karaoke": return home(u, p);
            case "home/section": return section(u, r);
            case "song/get": return env(200, "", song(u, need("songs", r)));
            case "karaoke/get": return env(200, "", karaoke(u, need("karaoke", r)));
            case "movie/get": return env(200, "", movie(u, need("movies", r)));
            case "radio/get": return env(200, "", radio(need("radios", r)));
            case "radio/list": return env(200, "", arr(sectionJson(0, "Ads", "ads", "ads", list("banner_ads", x -> obj("advertisement_id", x.get("id").getAsInt(),
                    "name", str(x, "title"), "artwork", base + "art/ad" + x.get("id").getAsInt() + ".png", "link", base + "page/ad" + x.get("id").getAsInt())), null),
                    sectionJson(1, "FM", "fm", "s", list("radios", this::radio), null)));
            case "movie/list": {
                JsonObject out = env(200, "", arr(sectionJson(0, "Movies", "movie", "movie_card", list("movies", m -> movie(u, m)), null)));
                out.add("extraInfo", obj("payment_methods", seed.getAsJsonObject("app").get("payment_methods").deepCopy()));
                return out;
            }
            case "album/get": return albumInfo(u, need("albums", r));
            case "playlist/get": return playlistInfo(u, need("playlists", r));
            case "artist/get": case "karaoke/artist-detail": return artist(u, r);
            case "artist/info": return artistInfo(u, need("artists", r));
            case "genre/get": return byCategory(u, "genres", "genre_id", need("genres", r));
            case "language/get": return byCategory(u, "languages", "language_id", need("languages", r));
            case "song/info": return songInfo(need("songs", r));
            case "album/info": return albumCredits(need("albums", r));
            case "song/related": case "song/similar": return related(u, need("songs", r), r, false);
            case "album/related": case "album/similar": return related(u, need("albums", r), r, true);
            case "search": return search(u, r);
            case "movie/search": return pagedResult(list("movies", m -> movie(u, m)), q(r), r, p);
            case "karaoke/search": return env(200, "", filter(list("karaoke", k -> karaoke(u, k)), q(r)));
            case "karaoke/genre": return karaokeBy(u, r, "genre_id", r.p("genre_id", "id"));
            case "karaoke/artist": return karaokeBy(u, r, "artist_id", r.p("artist_id", "id"));
            // favourites
            case "favourite/playlist": return toggle(u, "playlists", r);
            case "favourite/album": return toggle(u, "albums", r);
            case "favourite/artist": return toggle(u, "artists", r);
            case "favourite/song": return toggle(u, "songs", r);
            case "favourite/karaoke": return r.method.equals("GET") ? favList(u, "karaoke", k -> karaoke(u, k)) : toggle(u, "karaoke", r);
            case "favourite/karaoke-artist": return toggle(u, "karaoke-artists", r);
            case "favourite/songs": return favList(u, "songs", s -> song(u, s));
            case "favourite/albums": return favList(u, "albums", a -> album(u, a));
            case "favourite/artists": return favList(u, "artists", a -> artistDatum(u, a));
            case "favourite/playlists": return favList(u, "playlists", pl -> playlistDatum(u, pl));
            case "favourite/karaokes": return favList(u, "karaoke", k -> karaoke(u, k));
            case "favourite/karaoke-artists": return favList(u, "karaoke-artists", a -> artistDatum(u, a));
            // user playlists
            case "user-playlist/list": return playlistList(u, false);
            case "karaoke/get-playlist": return playlistList(u, true);
            case "playlist/songs": case "user-playlist/get": return playlistContents(u, r, false);
            case "playlist/karaoke": case "karaoke/playlist": return playlistContents(u, r, true);
            case "user-playlist/create": return createPlaylist(u, r, false);
            case "karaoke/create-playlist": return createPlaylist(u, r, true);
            case "user-playlist/update": return renamePlaylist(u, r, false);
            case "karaoke/update-playlist": return renamePlaylist(u, r, true);
            case "user-playlist/delete": return deletePlaylist(u, r, false);
            case "karaoke/delete-playlist": return deletePlaylist(u, r, true);
            case "user-playlist/add-songs": return addItems(u, r, false);
            case "karaoke/add-to-playlist": return addItems(u, r, true);
            case "user-playlist/remove-songs": return removeItems(u, r);
            // logs
            case "log/batch": return batchLog(r, r.p("type") != null && r.p("type").toLowerCase().contains("karaoke") ? "play_karaoke" : "play_song");
            case "song/log-batch-downloads": return batchLog(r, "download_song");
            case "karaoke/log-batch-downloads": return batchLog(r, "download_karaoke");
            case "log/ad": return countLog("ad", intParam(r, "content_id"));
            case "log/interstitial": return countLog("interstitial", intParam(r, "content_id"));
            case "movie/log-count": need("movies", r, "movie_id"); return countLog("movie_count", intParam(r, "movie_id"));
            case "movie/log-playback": {
                int movieId = intParam(r, "movie_id"); need("movies", r, "movie_id");
                playbackPositions.put(u.id + ":" + movieId, intParam(r, "position"));
                return env(200, "Playback position saved", obj("movie_id", movieId, "position", intParam(r, "position")));
            }
            // payments
            case "package/list": return packages(r);
            case "package/subscribe": case "movie/buy": case "package/subscribe-ncell": case "package/subscribe-ntc": case "movie/pay":
                record(u, nz(r.p("package_id", "movie_id")), nz(r.p("amount")), p.startsWith("movie") ? "movie" : "song",
                        nz(r.p("payment_method")), "failed", UNPAID, "");
                throw new Reply(200, env(400, UNPAID, UNPAID));
            case "package/ncell-consent": case "ncell/consent/verify": case "payment/esewa/callback": case "user/generate-otp": case "user/generate-otp2":
                throw new Reply(200, env(400, UNPAID, UNPAID));
            case "payment/google-pay":
                record(u, nz(r.p("product_id")), nz(r.p("amount")), nz(r.p("type")), nz(r.p("method")), "failed", UNPAID, "");
                throw new Reply(402, env(402, UNPAID, UNPAID));
            case "voucher/validate": throw new Reply(400, env(400, "Invalid voucher code.", obj("code", arr("The voucher code is not valid."))));
            case "package/unsubscribe": return unsubscribe(u, r);
            case "report": return report(u, r);
            case "audio-ads": return env(200, "", list("audio_ads", a -> obj("id", a.get("id").getAsInt(), "ad_group", str(a, "ad_group"),
                    "stream_url", base + "media/ad" + a.get("id").getAsInt() + ".mp3", "title", str(a, "title"), "artwork", art("ad", a))));
        }
        throw new Reply(404, env(404, "Not found: " + p, null));
    }

    // ---- accounts ----

    private JsonObject login(Req r) {
        String email = nz(r.p("email")).trim(), password = nz(r.p("password"));
        JsonObject errors = new JsonObject();
        if (email.isEmpty()) errors.add("email", arr("Email cannot be blank."));
        if (password.isEmpty()) errors.add("password", arr("Password cannot be blank."));
        User u = byEmail(email);
        if (errors.size() == 0 && (u == null || u.password == null || !u.password.equals(password)))
            errors.add("password", arr("Incorrect email or password."));
        if (errors.size() > 0) throw new Reply(200, env(400, "Login failed", errors));
        if (r.p("device_token") != null) u.deviceToken = r.p("device_token");
        return env(200, "Login successful", userJson(u, issueToken(u)));
    }

    private JsonObject register(Req r) {
        String email = nz(r.p("email")).trim(), password = nz(r.p("password"));
        JsonObject errors = new JsonObject();
        if (nz(r.p("first_name")).trim().isEmpty()) errors.add("first_name", arr("First Name cannot be blank."));
        if (nz(r.p("last_name")).trim().isEmpty()) errors.add("last_name", arr("Last Name cannot be blank."));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add("email", arr("Email is not a valid email address."));
        else if (byEmail(email) != null) errors.add("email", arr("This email address has already been taken."));
        if (password.length() < 6) errors.add("password", arr("Password should contain at least 6 characters."));
        if (errors.size() > 0) throw new Reply(200, env(400, "Registration failed", errors));
        User u = newUser(r.p("first_name").trim(), r.p("last_name").trim(), email, password, nz(r.p("login_type")).isEmpty() ? "local" : r.p("login_type"));
        u.deviceToken = r.p("device_token"); u.region = nz(r.p("region"));
        return env(200, "Registration successful. Please log in.", userJson(u, null));
    }

    private JsonObject socialLogin(Req r) {
        String type = nz(r.p("login_type")).toLowerCase(), email = nz(r.p("email")).trim();
        JsonObject errors = new JsonObject();
        if (!type.equals("facebook") && !type.equals("google")) errors.add("login_type", arr("Login type must be facebook or google."));
        if (nz(r.p("token")).isEmpty()) errors.add("token", arr("Token cannot be blank."));
        if (email.isEmpty()) errors.add("email", arr("Email cannot be blank."));
        if (errors.size() > 0) throw new Reply(200, env(400, "Login failed", errors));
        User u = byEmail(email);
        if (u == null) u = newUser(nz(r.p("first_name")), nz(r.p("last_name")), email, null, type);
        if (r.p("device_token") != null) u.deviceToken = r.p("device_token");
        return env(200, "Login successful", userJson(u, issueToken(u)));
    }

    private JsonObject forgotPassword(Req r) {
        String email = nz(r.p("email")).trim();
        User u = byEmail(email);
        if (u == null) throw new Reply(200, env(400, "No account uses that email.", obj("message", "No account uses that email.", "email", arr("No account uses that email."))));
        resetRequests.add(u.email);
        return env(200, "Reset link sent", obj("message", "Password reset link sent to " + u.email + ". Please check your inbox/spam"));
    }

    private JsonObject changePassword(User u, Req r) {
        String current = nz(r.p("current_password")), next = nz(r.p("new_password"));
        if (u.password != null && !u.password.equals(current)) throw new Reply(200, env(400, "Current password is incorrect.", obj("current_password", arr("Current password is incorrect."))));
        if (next.length() < 6) throw new Reply(200, env(400, "New password should contain at least 6 characters.", obj("new_password", arr("New password should contain at least 6 characters."))));
        u.password = next;
        return env(200, "Password changed successfully.", obj("user_id", u.id));
    }

    private User newUser(String first, String last, String email, String password, String loginType) {
        User u = new User();
        u.id = nextUserId++; u.firstName = first; u.lastName = last; u.email = email; u.password = password;
        u.loginType = loginType; u.createdAt = today(); u.code = String.format("U%05d", u.id);
        users.put(u.id, u);
        return u;
    }

    private String issueToken(User u) {
        byte[] b = new byte[16]; random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.id);
        return u.token = sb.toString();
    }

    private User auth(Req r) {
        String t = r.auth == null ? "" : r.auth.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        Integer id = tokens.get(t);
        r.token = t;
        if (id == null) throw new Reply(401, env(401, "Your session has expired. Please log in again.", null));
        return users.get(id);
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = obj("user_id", u.id, "email", u.email, "first_name", u.firstName, "last_name", u.lastName,
                "avatar", base + "art/user" + u.id + ".png", "code", u.code, "created_at", u.createdAt, "mobile", u.mobile,
                "mobile_ntc", u.mobileNtc, "role_id", "u", "role_text", "user", "login_type", u.loginType,
                "app_version", seed.getAsJsonObject("app").get("app_version").getAsInt(), "app_force_update", false,
                "message", "Welcome, " + u.firstName);
        if (token != null) { o.addProperty("access_token", token); o.addProperty("token", token); }
        JsonObject pk = new JsonObject();
        for (Map.Entry<String, JsonObject> e : u.packages.entrySet()) pk.add(e.getKey(), e.getValue().deepCopy());
        o.add("packages", pk);
        return o;
    }

    // ---- content ----

    private JsonObject home(User u, String home) {
        JsonArray sections = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("home_sections")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "home").equals(home) && !(homeAds && str(s, "home").equals(home + "-ads"))) continue;
            sections.add(sectionPage(u, s, 1));
        }
        JsonObject app = seed.getAsJsonObject("app");
        JsonObject extra = obj("app_version", app.get("app_version").getAsInt(),
                "config", obj("karaoke_preview_duration", app.get("karaoke_preview_duration").getAsInt()),
                "app_force_update", false, "app_force_sync", false, "payment_methods", app.get("payment_methods").deepCopy(),
                "package_id", u.packages.containsKey("song") ? u.packages.get("song").get("package_id").getAsString() : "");
        JsonObject out = env(200, "", sections);
        if (roadBlockAd != null) extra.add("roadblockad", roadBlockAd.deepCopy());
        out.add("extraInfo", extra);
        return out;
    }

    private JsonObject section(User u, Req r) {
        int id = intParam(r, "section_id", "id");
        for (JsonElement e : seed.getAsJsonArray("home_sections"))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return env(200, "", sectionPage(u, e.getAsJsonObject(), page(r)));
        throw new Reply(400, env(400, "Unknown section " + id, obj("section_id", arr("Unknown section."))));
    }

    private JsonObject sectionPage(User u, JsonObject s, int page) {
        String source = str(s, "source");
        boolean karaokeHome = str(s, "home").equals("karaoke");
        List<JsonObject> items;
        switch (source) {
            case "songs": items = list("songs", x -> song(u, x)); break;
            case "karaoke": items = list("karaoke", x -> karaoke(u, x)); break;
            case "albums": items = list("albums", x -> album(u, x)); break;
            case "playlists": items = list("playlists", x -> playlistDatum(u, x)); break;
            case "artists": items = list("artists", x -> artistDatum(u, x)); break;
            case "banner_ads": items = list("banner_ads", x -> obj("advertisement_id", x.get("id").getAsInt(), "title", str(x, "title"),
                    "artwork", base + "art/ad" + x.get("id").getAsInt() + ".png", "link", base + "page/ad" + x.get("id").getAsInt())); break;
            default: {
                String kind = source.equals("genres") ? "genre" : "language";
                items = list(source, x -> category(kind, x, karaokeHome));
            }
        }
        int id = s.get("id").getAsInt();
        return sectionJson(id, str(s, "title"), str(s, "type"), str(s, "view_type"), items,
                new int[]{page}).getAsJsonObject();
    }

    /** One HomeModel.Result; page null = all items, no paging. */
    private JsonObject sectionJson(int id, String title, String type, String viewType, List<JsonObject> items, int[] page) {
        JsonObject o = obj("section", title, "section_id", id, "section_type", type, "view_type", viewType);
        if (page == null) { o.add("data", toArray(items)); return o; }
        paginate(o, items, page[0], base + "home/section?section_id=" + id, "data");
        o.getAsJsonObject("pagination").add("params", obj("section_id", id));
        return o;
    }

    /** Puts one page of items under key, with links {self,next,last} and pagination into o. */
    private void paginate(JsonObject o, List<JsonObject> items, int page, String url, String key) {
        int pages = Math.max(1, (items.size() + pageSize - 1) / pageSize);
        int from = Math.min(items.size(), (page - 1) * pageSize);
        o.add(key, toArray(items.subList(from, Math.min(items.size(), from + pageSize))));
        String sep = url.contains("?") ? "&" : "?";
        JsonObject links = obj("self", url + sep + "page=" + page, "last", url + sep + "page=" + pages);
        if (page < pages) links.addProperty("next", url + sep + "page=" + (page + 1));
        o.add("links", links);
        o.add("pagination", obj("totalCount", items.size(), "defaultPageSize", pageSize, "forcePageParam", true,
                "pageParam", "page", "pageSizeParam", "per-page", "validatePage", true, "pageSizeLimit", arr(1, 50)));
    }

    private JsonObject pagedResult(List<JsonObject> items, String query, Req r, String path) {
        List<JsonObject> hits = filter(items, query);
        JsonObject o = new JsonObject();
        paginate(o, hits, page(r), base + path + "?query=" + enc(query), "data");
        return env(200, "", o);
    }

    private JsonObject song(User u, JsonObject s) {
        int id = s.get("id").getAsInt();
        JsonObject artist = findBy("artists", "id", s.get("artist_id").getAsInt()), album = findBy("albums", "id", s.get("album_id").getAsInt());
        JsonObject o = obj("song_id", id, "id", id, "name", str(s, "name"), "title", str(s, "name"), "t", str(s, "name"),
                "artist", str(artist, "name"), "artist_id", s.get("artist_id").getAsInt(), "album_id", s.get("album_id").getAsInt(),
                "album_name", str(album, "name"), "genre_id", s.get("genre_id").getAsInt(), "genre", str(findBy("genres", "id", s.get("genre_id").getAsInt()), "name"),
                "language_id", s.get("language_id").getAsInt(), "language", str(findBy("languages", "id", s.get("language_id").getAsInt()), "name"),
                "lyrics", str(s, "lyrics"), "file_name", "song" + id + ".mp3", "duration", str(s, "duration"),
                "stream_regular", base + "media/song" + id + ".mp3", "stream_low", base + "media/song" + id + "-low.mp3",
                "stream_hd", base + "media/song" + id + "-hd.mp3", "download_regular", base + "media/song" + id + ".mp3",
                "download_hd", base + "media/song" + id + "-hd.mp3", "link", base + "song/get?id=" + id,
                "is_fav", favSet("songs", id).contains(u.id), "no_fav", favSet("songs", id).size(),
                "no_views", count("play_song", id), "is_exclusive", 0, "no_tracks", 1);
        addArt(o, "song", id);
        return o;
    }

    private JsonObject karaoke(User u, JsonObject k) {
        int id = k.get("id").getAsInt();
        JsonObject o = obj("karaoke_id", id, "id", id, "song_id", id, "name", str(k, "name"), "title", str(k, "name"), "t", str(k, "name"),
                "artist", str(findBy("artists", "id", k.get("artist_id").getAsInt()), "name"), "artist_id", k.get("artist_id").getAsInt(),
                "genre_id", k.get("genre_id").getAsInt(), "lyrics", str(k, "lyrics"),
                "stream_regular", base + "media/karaoke" + id + ".mp4", "stream_low", base + "media/karaoke" + id + "-low.mp4",
                "stream_hd", base + "media/karaoke" + id + "-hd.mp4", "download_regular", base + "media/karaoke" + id + ".mp4",
                "download_hd", base + "media/karaoke" + id + "-hd.mp4", "link", base + "karaoke/get?id=" + id,
                "is_fav", favSet("karaoke", id).contains(u.id), "no_fav", favSet("karaoke", id).size(), "no_views", count("play_karaoke", id));
        addArt(o, "karaoke", id);
        return o;
    }

    private JsonObject album(User u, JsonObject a) {
        int id = a.get("id").getAsInt();
        JsonObject o = obj("album_id", id, "name", str(a, "name"), "album_name", str(a, "name"),
                "artist", str(findBy("artists", "id", a.get("artist_id").getAsInt()), "name"), "artist_id", a.get("artist_id").getAsInt(),
                "released_on", str(a, "released_on"), "no_tracks", songsWhere("album_id", id).size(),
                "is_fav", favSet("albums", id).contains(u.id), "no_fav", favSet("albums", id).size(), "link", base + "album/get?id=" + id);
        addArt(o, "album", id);
        return o;
    }

    private JsonObject playlistDatum(User u, JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonObject o = obj("playlist_id", id, "id", id, "name", str(p, "name"), "title", str(p, "name"), "playlist_name", str(p, "name"),
                "no_tracks", p.getAsJsonArray("song_ids").size(), "is_fav", favSet("playlists", id).contains(u.id),
                "no_fav", favSet("playlists", id).size(), "link", base + "playlist/get?id=" + id);
        addArt(o, "playlist", id);
        return o;
    }

    private JsonObject artistDatum(User u, JsonObject a) {
        int id = a.get("id").getAsInt();
        JsonObject o = obj("artist_id", id, "id", id, "name", str(a, "name"), "artist", str(a, "name"), "bio", str(a, "bio"),
                "no_tracks", songsWhere("artist_id", id).size(), "no_albums", where("albums", "artist_id", id).size(),
                "no_karaoke", where("karaoke", "artist_id", id).size(), "is_fav", favSet("artists", id).contains(u.id),
                "no_fav", favSet("artists", id).size(), "no_fav_k", favSet("karaoke-artists", id).size(),
                "link", base + "artist/get?id=" + id);
        addArt(o, "artist", id);
        return o;
    }

    private JsonObject category(String kind, JsonObject c, boolean karaoke) {
        int id = c.get("id").getAsInt();
        JsonObject o = obj(kind + "_id", id, "name", str(c, "name"), "link",
                karaoke ? base + "karaoke/" + kind + "?" + kind + "_id=" + id : base + kind + "/get?id=" + id);
        addArt(o, kind, id);
        return o;
    }

    private JsonObject movie(User u, JsonObject m) {
        int id = m.get("id").getAsInt();
        Integer pos = playbackPositions.get(u.id + ":" + id);
        long[] buy = moviePurchases.getOrDefault(u.id + ":" + id, new long[2]);
        JsonObject o = obj("ID", id, "movie_id", id, "name", str(m, "name"), "title", str(m, "name"), "hall_name", str(m, "hall_name"),
                "intro", str(m, "intro"), "duration", str(m, "duration"), "validity", str(m, "validity"), "price", str(m, "price"),
                "stream_regular", base + "media/movie" + id + ".mp4", "stream_low", base + "media/movie" + id + "-low.mp4",
                "stream_hd", base + "media/movie" + id + "-hd.mp4", "purchase_time", buy[0], "expiry_time", buy[1],
                "playing_time", pos == null ? 0 : pos, "no_views", count("movie_count", id), "link", base + "movie/get?id=" + id);
        addArt(o, "movie", id);
        return o;
    }

    private JsonObject radio(JsonObject s) {
        int id = s.get("id").getAsInt();
        return obj("idfm", id, "name", str(s, "name"), "station", str(s, "station"), "stream_url", base + "media/radio" + id + ".mp3",
                "artwork", base + "art/radio" + id + ".png", "is_default", s.get("is_default").getAsInt(), "link", base + "radio/get?id=" + id);
    }

    private JsonObject albumInfo(User u, JsonObject a) {
        JsonObject o = album(u, a);
        int id = a.get("id").getAsInt();
        List<JsonObject> songs = songsWhere("album_id", id).stream().map(s -> song(u, s)).collect(Collectors.toList());
        JsonObject artist = findBy("artists", "id", a.get("artist_id").getAsInt());
        JsonArray people = arr(obj("name", str(artist, "name"), "photo", base + "art/artist" + artist.get("id").getAsInt() + ".png"));
        o.add("songs", toArray(songs)); o.add("artists", people); o.add("composers", people.deepCopy()); o.add("lyricists", people.deepCopy());
        o.addProperty("created_on", str(a, "released_on")); o.addProperty("playlist_id", String.valueOf(id)); o.addProperty("playlist_title", str(a, "name"));
        return env(200, "", o);
    }

    private JsonObject playlistInfo(User u, JsonObject p) {
        JsonObject o = playlistDatum(u, p);
        o.addProperty("album_id", p.get("id").getAsInt());
        o.addProperty("playlist_title", str(p, "name"));
        JsonArray songs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("song_ids")) songs.add(song(u, findBy("songs", "id", e.getAsInt())));
        o.add("songs", songs);
        return env(200, "", o);
    }

    /** Artist detail by id or by name (AppConstants.getArtistUrl() + id or + name). */
    private JsonObject artist(User u, Req r) {
        String key = nz(r.p("id", "artist_id", "name"));
        JsonObject a = null;
        for (JsonElement e : seed.getAsJsonArray("artists")) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("id").getAsString().equals(key) || str(x, "name").equalsIgnoreCase(key)) a = x;
        }
        if (a == null) throw new Reply(400, env(400, "Unknown artist " + key, obj("id", arr("Unknown artist."))));
        int id = a.get("id").getAsInt(), page = page(r);
        String url = base + "artist/get?id=" + id;
        JsonObject d = artistDatum(u, a);
        JsonObject o = obj("artist_id", id, "artist_name", str(a, "name"), "no_tracks", d.get("no_tracks").getAsString(),
                "no_albums", d.get("no_albums").getAsString(), "is_fav", d.get("is_fav").getAsBoolean(), "no_fav", d.get("no_fav").getAsInt());
        addArt(o, "artist", id);
        JsonObject songs = new JsonObject(), albums = new JsonObject(), lists = new JsonObject();
        paginate(songs, songsWhere("artist_id", id).stream().map(s -> song(u, s)).collect(Collectors.toList()), page, url, "songs");
        List<JsonObject> al = where("albums", "artist_id", id).stream().map(x -> album(u, x)).collect(Collectors.toList());
        paginate(albums, al, page, url, "albums");
        List<JsonObject> pl = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject();
            for (JsonElement s : p.getAsJsonArray("song_ids"))
                if (findBy("songs", "id", s.getAsInt()).get("artist_id").getAsInt() == id) { pl.add(playlistDatum(u, p)); break; }
        }
        paginate(lists, pl, page, url, "playlists");
        o.addProperty("no_playlists", pl.size());
        o.add("top_songs", songs); o.add("top_albums", albums); o.add("top_playlists", lists);
        return env(200, "", o);
    }

    private JsonObject artistInfo(User u, JsonObject a) {
        return env(200, "", arr(obj("view_type", "bio", "section_name", "About " + str(a, "name"), "data", arr(artistDatum(u, a)))));
    }

    private JsonObject byCategory(User u, String table, String key, JsonObject c) {
        int id = c.get("id").getAsInt();
        JsonArray out = new JsonArray();
        out.add(sectionJson(id, str(c, "name") + " Songs", "track", "s", songsWhere(key, id).stream().map(s -> song(u, s)).collect(Collectors.toList()), null));
        if (key.equals("genre_id"))
            out.add(sectionJson(id, str(c, "name") + " Karaoke", "track", "mr", where("karaoke", "genre_id", id).stream().map(k -> karaoke(u, k)).collect(Collectors.toList()), null));
        return env(200, "", out);
    }

    private JsonObject songInfo(JsonObject s) {
        int id = s.get("id").getAsInt();
        JsonObject d = obj("id", id, "name", str(s, "name"), "distributer", str(s, "distributer"), "duration", str(s, "duration"),
                "genre", str(findBy("genres", "id", s.get("genre_id").getAsInt()), "name"), "language_id", s.get("language_id").getAsInt(),
                "language", str(findBy("languages", "id", s.get("language_id").getAsInt()), "name"), "lyrics", str(s, "lyrics"),
                "producer", str(s, "producer"), "released_on", str(s, "released_on"));
        addArt(d, "song", id);
        return env(200, "", arr(obj("section_name", "Song Info", "view_type", "detail", "data", arr(d))));
    }

    /** song/info for an album: its date, its songs' total length, and their genres, languages, producers, distributers. */
    private JsonObject albumCredits(JsonObject a) {
        int id = a.get("id").getAsInt(), secs = 0;
        List<JsonObject> songs = songsWhere("album_id", id);
        for (JsonObject s : songs) { String[] t = str(s, "duration").split(":"); secs += Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]); }
        Function<Function<JsonObject, String>, String> all = f -> songs.stream().map(f).distinct().collect(Collectors.joining(", "));
        JsonObject d = obj("id", id, "name", str(a, "name"), "released_on", str(a, "released_on"), "duration", secs / 60 + ":" + String.format("%02d", secs % 60),
                "genre", all.apply(s -> str(findBy("genres", "id", s.get("genre_id").getAsInt()), "name")),
                "language", all.apply(s -> str(findBy("languages", "id", s.get("language_id").getAsInt()), "name")),
                "producer", all.apply(s -> str(s, "producer")), "distributer", all.apply(s -> str(s, "distributer")));
        addArt(d, "album", id);
        return env(200, "", arr(obj("section_name", "Album Info", "view_type", "detail", "data", arr(d))));
    }

    /** Songs sharing the song's artist or genre; for an album, the other albums of its artist or genres. */
    private JsonObject related(User u, JsonObject item, Req r, boolean isAlbum) {
        int id = item.get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        if (!isAlbum) {
            for (JsonObject s : objects("songs"))
                if (s.get("id").getAsInt() != id && (s.get("artist_id").equals(item.get("artist_id")) || s.get("genre_id").equals(item.get("genre_id"))))
                    out.add(song(u, s));
        } else {
            Set<JsonElement> genres = songsWhere("album_id", id).stream().map(s -> s.get("genre_id")).collect(Collectors.toSet());
            for (JsonObject a : objects("albums")) {
                int aid = a.get("id").getAsInt();
                if (aid != id && (a.get("artist_id").equals(item.get("artist_id")) || songsWhere("album_id", aid).stream().anyMatch(s -> genres.contains(s.get("genre_id")))))
                    out.add(album(u, a));
            }
        }
        JsonObject o = new JsonObject();
        paginate(o, out, page(r), base + (isAlbum ? "album" : "song") + "/related?id=" + id, "related");
        return env(200, "", o);
    }

    private JsonObject search(User u, Req r) {
        String q = q(r);
        JsonArray out = new JsonArray();
        Object[][] parts = {{"Songs", "track", list("songs", s -> song(u, s))}, {"Albums", "album", list("albums", a -> album(u, a))},
                {"Artists", "artist", list("artists", a -> artistDatum(u, a))}, {"Playlists", "playlist", list("playlists", p -> playlistDatum(u, p))}};
        int i = 0, want = r.p("section") == null ? 0 : intParam(r, "section");
        for (Object[] part : parts) {
            @SuppressWarnings("unchecked") List<JsonObject> hits = filter((List<JsonObject>) part[2], q);
            i++;
            if (hits.isEmpty()) continue;
            JsonObject sec = sectionJson(i, (String) part[0], (String) part[1], "s", hits, null);
            paginate(sec, hits, i == want ? page(r) : 1, base + "search?q=" + enc(q) + "&section=" + i, "data");
            if (i == want) return env(200, "", sec);   // one section's page, as "view more" asks for it
            out.add(sec);
        }
        return env(200, out.size() == 0 ? "No results for " + q : "", out);
    }

    private JsonObject karaokeBy(User u, Req r, String key, String value) {
        int id = value == null || !value.matches("\\d+") ? -1 : Integer.parseInt(value);
        JsonObject o = sectionJson(id, "", "track", "s", new ArrayList<>(), null);
        List<JsonObject> items = where("karaoke", key, id).stream().map(k -> karaoke(u, k)).collect(Collectors.toList());
        paginate(o, items, page(r), base + "karaoke/" + key.replace("_id", "") + "?" + key + "=" + id, "data");
        return env(200, "", o);
    }

    // ---- favourites ----

    private Set<Integer> favSet(String kind, int id) {
        return favourites.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(id, k -> new TreeSet<>());
    }

    private JsonObject toggle(User u, String kind, Req r) {
        String table = kind.equals("karaoke-artists") ? "artists" : kind;
        int id = intParam(r, "id");
        need(table, r);
        Set<Integer> set = favSet(kind, id);
        boolean now = !set.remove(u.id);
        if (now) set.add(u.id);
        return env(200, now ? "Added to favourites" : "Removed from favourites", obj("id", id, "is_fav", now, "no_fav", set.size()));
    }

    private JsonObject favList(User u, String kind, Function<JsonObject, JsonObject> view) {
        String table = kind.equals("karaoke-artists") ? "artists" : kind;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(table)) if (favSet(kind, x.get("id").getAsInt()).contains(u.id)) out.add(view.apply(x));
        return env(200, "", toArray(out));
    }

    // ---- user playlists ----

    private JsonObject playlistList(User u, boolean karaoke) {
        List<JsonObject> out = new ArrayList<>();
        for (UserPlaylist p : playlists) if (p.userId == u.id && p.karaoke == karaoke) out.add(userPlaylistJson(p));
        JsonObject o = new JsonObject();
        paginate(o, out, 1, base + (karaoke ? "karaoke/get-playlist" : "user-playlist/list"), "playlists");
        o.add("playlists", toArray(out));
        o.getAsJsonObject("links").remove("next");
        return env(200, "", o);
    }

    private JsonObject userPlaylistJson(UserPlaylist p) {
        JsonObject o = obj("id", p.id, "playlist_id", p.id, "title", p.name, "playlist_name", p.name, "no_tracks", p.items.size());
        addArt(o, p.karaoke ? "karaoke" : "song", p.items.isEmpty() ? 0 : p.items.get(0));
        return o;
    }

    private UserPlaylist ownPlaylist(User u, int id, boolean karaoke) {
        for (UserPlaylist p : playlists) if (p.id == id && p.userId == u.id && p.karaoke == karaoke) return p;
        throw new Reply(400, env(400, "Playlist not found.", obj("playlist_id", arr("Playlist not found."))));
    }

    private JsonObject playlistContents(User u, Req r, boolean karaoke) {
        UserPlaylist p = ownPlaylist(u, intParam(r, "id", "playlist_id"), karaoke);
        u.lastOpened = p;
        List<JsonObject> items = new ArrayList<>();
        for (int id : p.items) items.add(karaoke ? karaoke(u, findBy("karaoke", "id", id)) : song(u, findBy("songs", "id", id)));
        JsonObject o = new JsonObject();
        o.add("playlist", userPlaylistJson(p));
        paginate(o, items, 1, base + (karaoke ? "playlist/karaoke" : "playlist/songs") + "?id=" + p.id, karaoke ? "karaokes" : "songs");
        o.add(karaoke ? "karaokes" : "songs", toArray(items));
        o.add(karaoke ? "songs" : "karaokes", new JsonArray());
        o.getAsJsonObject("links").remove("next");
        return env(200, "", o);
    }

    private String playlistName(User u, Req r, boolean karaoke, Integer except) {
        String name = nz(r.p("name")).trim();
        if (name.isEmpty()) throw new Reply(400, env(400, "Playlist name cannot be blank.", obj("name", arr("Playlist name cannot be blank."))));
        for (UserPlaylist p : playlists)
            if (p.userId == u.id && p.karaoke == karaoke && p.name.equalsIgnoreCase(name) && !Objects.equals(p.id, except))
                throw new Reply(400, env(400, "A playlist named " + name + " already exists.", obj("name", arr("A playlist with this name already exists."))));
        return name;
    }

    private JsonObject createPlaylist(User u, Req r, boolean karaoke) {
        UserPlaylist p = new UserPlaylist();
        p.name = playlistName(u, r, karaoke, null);
        p.id = nextPlaylistId++; p.userId = u.id; p.karaoke = karaoke;
        playlists.add(p);
        return env(200, "Playlist " + p.name + " created.", userPlaylistJson(p));
    }

    private JsonObject renamePlaylist(User u, Req r, boolean karaoke) {
        UserPlaylist p = ownPlaylist(u, intParam(r, "playlist_id", "id"), karaoke);
        p.name = playlistName(u, r, karaoke, p.id);
        return env(200, "Playlist renamed to " + p.name + ".", userPlaylistJson(p));
    }

    private JsonObject deletePlaylist(User u, Req r, boolean karaoke) {
        UserPlaylist p = ownPlaylist(u, intParam(r, "playlist_id", "id"), karaoke);
        playlists.remove(p);
        if (u.lastOpened == p) u.lastOpened = null;
        return env(200, "Playlist " + p.name + " deleted.", obj("playlist_id", p.id));
    }

    private JsonObject addItems(User u, Req r, boolean karaoke) {
        UserPlaylist p = ownPlaylist(u, intParam(r, "playlist_id"), karaoke);
        List<String> ids = r.all(karaoke ? "karaoke_ids" : "song_ids");
        if (ids.isEmpty()) throw new Reply(400, env(400, "Nothing to add.", obj(karaoke ? "karaoke_ids" : "song_ids", arr("Select at least one item."))));
        int added = 0;
        for (String s : ids) {
            int id = Integer.parseInt(s.trim());
            if (findBy(karaoke ? "karaoke" : "songs", "id", id) == null)
                throw new Reply(400, env(400, "Unknown item " + id + ".", obj(karaoke ? "karaoke_ids" : "song_ids", arr("Unknown item " + id + "."))));
            if (!p.items.contains(id)) { p.items.add(id); added++; }
        }
        return env(200, added == 0 ? "Already in " + p.name + "." : added + " added to " + p.name + ".", userPlaylistJson(p));
    }

    /** Removes the listed ids from the playlist the user last opened (the caller sends only the ids). */
    private JsonObject removeItems(User u, Req r) {
        UserPlaylist p = u.lastOpened;
        if (p == null || !playlists.contains(p)) throw new Reply(400, env(400, "Open a playlist first.", obj("ids", arr("No playlist is open."))));
        int removed = 0;
        for (String s : nz(r.p("ids")).split(",")) {
            if (!s.trim().matches("\\d+")) continue;
            if (p.items.remove(Integer.valueOf(s.trim()))) removed++;
        }
        if (removed == 0) throw new Reply(400, env(400, "Nothing was removed.", obj("ids", arr("None of these items is in the playlist."))));
        return env(200, removed + " removed from " + p.name + ".", userPlaylistJson(p));
    }

    // ---- logs ----

    private JsonObject batchLog(Req r, String counter) {
        JsonArray logs;
        try { logs = new JsonParser().parse(nz(r.p("logs"))).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Reply(400, env(400, "logs must be a JSON array.", obj("logs", arr("logs must be a JSON array.")))); }
        int n = 0;
        for (JsonElement e : logs) {
            JsonObject o = e.getAsJsonObject();
            JsonElement id = o.has("song_id") ? o.get("song_id") : o.has("karaoke_id") ? o.get("karaoke_id") : o.get("id");
            if (id == null) continue;
            int c = o.has("count") ? o.get("count").getAsInt() : 1;
            counters.computeIfAbsent(counter, k -> new TreeMap<>()).merge(id.getAsInt(), c, Integer::sum);
            n += c;
        }
        return env(200, "Logs saved", obj("logged", n));
    }

    private JsonObject countLog(String counter, int id) {
        int c = counters.computeIfAbsent(counter, k -> new TreeMap<>()).merge(id, 1, Integer::sum);
        return env(200, "Logged", obj("id", id, "count", c));
    }

    // ---- payments ----

    private JsonObject packages(Req r) {
        String listing = nz(r.p("type", "listing")).isEmpty() ? "local" : r.p("type", "listing");
        List<JsonObject> out = new ArrayList<>(), esewa = new ArrayList<>();
        for (JsonObject p : objects("packages")) {
            JsonObject o = p.deepCopy();
            o.remove("listing");
            o.addProperty("status", 1); o.addProperty("country_id", str(p, "listing").equals("local") ? 1 : 0);
            o.addProperty("created_at", 0); o.addProperty("artwork", base + "art/package" + p.get("package_id").getAsInt() + ".png");
            if (str(p, "listing").equalsIgnoreCase(listing) && str(p, "package_type").equals(nz(r.p("package_type")).isEmpty() ? "song" : r.p("package_type"))) {
                out.add(o);
                if (listing.equals("local")) esewa.add(o);
            }
        }
        return env(200, "", obj("packages", toArray(out), "esewa_packages", toArray(esewa),
                "payment_discount_percentage", seed.get("payment_discount_percentage").deepCopy(), "payment_options", seed.get(listing.equals("local") ? "payment_options" : "payment_options_international").deepCopy()));
    }

    private JsonObject unsubscribe(User u, Req r) {
        String key = nz(r.p("package_id"));
        String type = null;
        for (Map.Entry<String, JsonObject> e : u.packages.entrySet())
            if (e.getKey().equalsIgnoreCase(key) || e.getValue().get("package_id").getAsString().equals(key)) type = e.getKey();
        JsonObject pkg = type == null ? null : u.packages.get(type);
        if (pkg == null || str(pkg, "status").equals("unsubscribed"))
            throw new Reply(200, env(400, "You have no active subscription to cancel.", "You have no active subscription to cancel."));
        pkg.addProperty("status", "unsubscribed");
        pkg.addProperty("has_recurring", 0);
        record(u, str(pkg, "name"), "0", type, str(pkg, "payment_method"), "unsubscribed", "Unsubscribed", "");
        JsonObject out = pkg.deepCopy(); // the subscription result, as purchases answer it
        out.addProperty("package_type", type.equals("song") ? "s" : "k");
        out.addProperty("expiry_datetime", Long.parseLong(str(pkg, "expiry_datetime")));
        return env(200, "Unsubscribed successfully.", out);
    }

    /** A date as the app writes it (yyyy-M-d) in the stored form yyyy-MM-dd. */
    private static String day(String d) {
        String[] x = d.split("-");
        return d.matches("\\d+-\\d+-\\d+") ? String.format("%s-%02d-%02d", x[0], Integer.parseInt(x[1]), Integer.parseInt(x[2])) : d;
    }

    private void record(User u, String pkg, String amount, String type, String method, String status, String remarks, String expires) {
        u.records.add(obj("subscription_id", nextRecordId++, "package", pkg, "amount", amount, "package_type", type, "payment_method", method,
                "status", status, "remarks", remarks, "subscribed_date", today(), "expired_date", expires));
    }

    private JsonObject report(User u, Req r) {
        String from = day(nz(r.p("date_from"))), to = day(nz(r.p("date_to")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : u.records) {
            String d = str(s, "subscribed_date");
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) out.add(s.deepCopy());
        }
        JsonObject o = new JsonObject();
        paginate(o, out, page(r), base + "report?date_from=" + enc(from) + "&date_to=" + enc(to), "statements");
        return env(200, "", o);
    }

    // ---- helpers ----

    private static JsonObject env(int code, String message, Object results) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code == 200 ? "success" : "error");
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("results", toJson(results));
        o.add("extraInfo", new JsonObject());
        return o;
    }

    private static JsonElement toJson(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        return new Gson().toJsonTree(v);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], toJson(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(toJson(i));
        return a;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private void addArt(JsonObject o, String kind, int id) {
        o.addProperty("artwork", base + "art/" + kind + id + ".png");
        o.addProperty("artwork_web", base + "art/" + kind + id + "-web.png");
        o.addProperty("artwork_large", base + "art/" + kind + id + "-large.png");
    }

    private String art(String kind, JsonObject o) { return base + "art/" + kind + o.get("id").getAsInt() + ".png"; }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String enc(String s) {
        try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static String today() { return new SimpleDateFormat("yyyy-MM-dd").format(new Date()); }

    private static String q(Req r) { return nz(r.p("q", "query", "search")).trim(); }

    private static int page(Req r) { String p = r.p("page"); return p != null && p.matches("\\d+") && !p.equals("0") ? Integer.parseInt(p) : 1; }

    private static int intParam(Req r, String... names) {
        String v = r.p(names);
        if (v == null || !v.trim().matches("-?\\d+")) throw new Reply(400, env(400, names[0] + " must be a number.", obj(names[0], arr(names[0] + " must be a number."))));
        return Integer.parseInt(v.trim());
    }

    private List<JsonObject> objects(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(table)) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> list(String table, Function<JsonObject, JsonObject> view) {
        return objects(table).stream().map(view).collect(Collectors.toList());
    }

    private List<JsonObject> where(String table, String key, int value) {
        return objects(table).stream().filter(o -> o.has(key) && o.get(key).getAsInt() == value).collect(Collectors.toList());
    }

    private List<JsonObject> songsWhere(String key, int value) { return where("songs", key, value); }

    private JsonObject findBy(String table, String key, int value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject need(String table, Req r, String... names) {
        int id = intParam(r, names.length == 0 ? new String[]{"id"} : names);
        JsonObject o = findBy(table, table.equals("packages") ? "package_id" : "id", id);
        if (o == null) throw new Reply(400, env(400, "Unknown id " + id + ".", obj("id", arr("Unknown id " + id + "."))));
        return o;
    }

    /** Items whose name, title, artist or album name contains the query (case-insensitive). */
    private static List<JsonObject> filter(List<JsonObject> items, String q) {
        String needle = q.toLowerCase(Locale.ROOT);
        return items.stream().filter(o -> needle.isEmpty() || ("" + str(o, "name") + "\n" + str(o, "artist") + "\n" + str(o, "album_name") + "\n" + str(o, "hall_name"))
                .toLowerCase(Locale.ROOT).contains(needle)).collect(Collectors.toList());
    }

    /** A few kilobytes standing in for a media file, the same bytes for the same path. */
    private static byte[] media(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Random rnd = new Random(path.hashCode());
        byte[] b = new byte[4096];
        rnd.nextBytes(b);
        b[0] = 'I'; b[1] = 'D'; b[2] = '3';
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
