/*
 * Each request reaches handle, which is synchronized, so calls run one at a time over the shared
 * static maps and the postbox counter. handle decodes the form body and takes the address id from
 * the first path segment. It answers 401 unless two request headers equal the app id and service
 * key that start read from the manifest, so start must run before any request. Otherwise it passes
 * the form and the user (the form value under s(5051), empty when absent) to the lambda that call
 * picks for that id. A Refusal becomes its status plus its message under the field that errorField
 * gives for that id, and any other exception becomes 500 with the exception's text as the body.
 * Replies meant to be checked carry, through signed, a Base64 HMAC made with the secret key over a
 * format filled with the app id, service key, user and the given values.
 */
package host;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import app.strings.NativeStrings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the game-services API server that com.dorlavia.plugin talks to over HTTPS (stats,
 * access event, coupon, postbox, in-app purchase reports, storage, ranking, invite, friends,
 * cache, forum threads). A local HTTPS server on
 * 127.0.0.1 with a certificate made at start; the app's keys are the ones in its manifest
 * meta-data. Every call is a form POST to the path "/" + the hidden id of its address; the answer
 * is computed from the form and from what earlier calls saved, kept in memory while it runs, and
 * from the run's settings (the forum's seed file, the running ranking season).
 * Field names are the plugin's hidden strings, read through the same table as the plugin.
 *
 * <p>{@link #start()} points the plugin's hidden ids at this server through the run's settings:
 * the addresses (the web pages' too: the host's WebView loads no page, so this server serves
 * none), the form and signature conventions the server speaks, and the encodings and colours
 * without which the plugin's calls and screens fail.
 */
public final class GameServicesServer {
    private static final char[] PASSWORD = "local-stand-in".toCharArray();
    private static final int[] ADDRESSES = {
        6625, 5217, 28029, 12830, 20921, 7552, 7567, 27942, 27964, 27969, 27959, 27951, 27938, 27980, 27974,
        46929, 46920, 13160, 13155, 13137, 13131, 13148, 13143, 27900, 27916, 27911, 27922, 27895, 27906,
        50920, 50925, 50937, 50944, 50932, 50910, 50915,
    };
    private static final int[][] PAGES = {{35853, 35854}, {35856, 35857}, {35862, 35863}, {35868, 35869}};

    private static HttpsServer server;
    private static String base;
    private static String appID, serviceKey, secretKey;

    private static final List<String> stats = new ArrayList<>();
    private static final Map<String, Integer> accesses = new HashMap<>();
    private static final Map<String, List<String>> coupons = new HashMap<>();
    private static final List<String> receipts = new ArrayList<>();
    private static final Map<String, List<JSONObject>> postboxes = new HashMap<>();
    private static final Map<String, Map<String, String>> subscriptions = new HashMap<>();
    private static final Map<String, Map<String, String>> storage = new HashMap<>();
    private static final Map<String, List<JSONObject>> rankings = new HashMap<>();
    private static final Map<String, List<String>> friends = new HashMap<>();
    private static final Map<String, List<String>> requests = new HashMap<>();
    private static final Map<String, String> invites = new HashMap<>();
    private static final Map<String, String> cache = new HashMap<>();
    private static final Map<String, Long> expiry = new HashMap<>();
    private static int postboxNo;

    private GameServicesServer() {}

    /** A refused call: answered with an error status and the message under the call's error field. */
    private static final class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private interface Call {
        JSONObject answer(Map<String, String> form, String user) throws Exception;
    }

    /** Starts the server once, installs trust in its certificate and points the settings at it; returns its address. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            Bundle meta = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData;
            appID = meta.getString(NativeStrings.get(8474));
            serviceKey = meta.getString(NativeStrings.get(8476));
            secretKey = meta.getString(NativeStrings.get(8477));
            KeyStore keys = certificate();
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, PASSWORD);
            SSLContext serverContext = SSLContext.getInstance("TLS", "SunJSSE");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            server.createContext("/", GameServicesServer::handle);
            server.start();
            base = "https://127.0.0.1:" + server.getAddress().getPort();
            trust((X509Certificate) keys.getCertificate("local"));
        }
        for (int id : ADDRESSES) {
            Settings.set("string." + id, base + "/" + id);
        }
        for (int[] page : PAGES) {
            Settings.set("string." + page[0], base);
            Settings.set("string." + page[1], "%s/" + page[1] + "/%s");
        }
        // The form and signature conventions this server speaks.
        Settings.set("string.32774", "POST");
        Settings.set("string.5050", "%s=%s");
        Settings.set("string.5049", "&");
        Settings.set("string.5824", "HmacSHA256");
        for (int id : new int[] {5048, 32779, 35835, 35861, 35864}) {
            Settings.set("string." + id, "UTF-8");
        }
        // The colours of the web screen's dialog and of the file chooser's window.
        Settings.set("string.35871", "#00000000");
        Settings.set("string.50829", "#00000000");
        System.out.println("game services on " + base);
        return base;
    }

    /** A self-signed certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore certificate() throws Exception {
        File file = File.createTempFile("gameservices", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    /** HTTPS connections of this run trust this server's certificate (besides the usual ones) and its host. */
    private static void trust(X509Certificate local) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        factory.init((KeyStore) null);
        X509TrustManager usual = (X509TrustManager) factory.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String type) throws java.security.cert.CertificateException {
                usual.checkClientTrusted(chain, type);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String type) throws java.security.cert.CertificateException {
                if (!chain[0].equals(local)) {
                    usual.checkServerTrusted(chain, type);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return usual.getAcceptedIssuers();
            }
        };
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, new TrustManager[] {both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HostnameVerifier previous = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                Certificate[] chain = session.getPeerCertificates();
                if (host.equals("127.0.0.1") && chain[0].equals(local)) {
                    return true;
                }
            } catch (Exception e) {
                // not this server
            }
            return previous.verify(host, session);
        });
    }

    private static String s(int id) {
        return NativeStrings.get(id);
    }

    private static synchronized void handle(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String[] path = exchange.getRequestURI().getPath().split("/");
            int id = Integer.parseInt(path[1]);
            int error = errorField(id);
            try {
                if (!appID.equals(exchange.getRequestHeaders().getFirst(s(32778)))
                        || !serviceKey.equals(exchange.getRequestHeaders().getFirst(s(32777)))) {
                    throw new Refusal(401, "unknown app");
                }
                body = call(id).answer(form, form.getOrDefault(s(5051), "")).toString();
            } catch (Refusal refusal) {
                status = refusal.status;
                body = new JSONObject().put(s(error), refusal.getMessage()).toString();
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        try {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> parse(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance(s(5824));
        mac.init(new SecretKeySpec(secretKey.getBytes(), s(5824)));
        return Base64.encodeToString(mac.doFinal(text.getBytes()), Base64.NO_WRAP);
    }

    private static JSONObject ok(int field, Object value) throws Exception {
        return new JSONObject().put(s(field), value);
    }

    /** A reply whose data carries a signature over the app, the user and the given values, as the plugin checks it. */
    private static JSONObject signed(int field, int signField, int format, JSONObject data, String user, Object... values) throws Exception {
        Object[] args = new Object[3 + values.length];
        args[0] = appID;
        args[1] = serviceKey;
        args[2] = user;
        System.arraycopy(values, 0, args, 3, values.length);
        data.put(s(signField), hmac(String.format(s(format), args)));
        return ok(field, data);
    }

    private static String need(Map<String, String> form, int field) throws Refusal {
        String value = form.get(s(field));
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "missing " + s(field));
        }
        return value;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static int errorField(int address) {
        switch (address) {
            case 5217: return 1966;
            case 28029: return 316;
            case 12830: return 43519;
            case 20921: return 40251;
            case 7552: return 13899;
            case 7567: return 13911;
            case 27942: return 4983;
            case 27964: return 5494;
            case 27969: return 5539;
            case 27959: return 5439;
            case 27951: return 5457;
            case 27938: return 5365;
            case 27980: return 5418;
            case 27974: return 5272;
            case 46929: return 14086;
            case 46920: return 14020;
            case 13160: return 1584;
            case 13155: return 1471;
            case 13137: return 1413;
            case 13131: return 1216;
            case 13148: return 1110;
            case 13143: return 1044;
            case 27900: return 35574;
            case 27916: return 35872;
            case 27911: return 35826;
            case 27922: return 35892;
            case 27895: return 35746;
            case 27906: return 35775;
            case 50920: return 42760;
            case 50925: return 43456;
            case 50937: return 43363;
            case 50944: return 43573;
            case 50932: return 43560;
            case 50910: return 43162;
            case 50915: return 43052;
            default: return 0;
        }
    }

    private static Call call(int address) throws Refusal {
        switch (address) {
            case 6625: return (form, user) -> {
                stats.add(form.get(s(6621)) + " " + form.get(s(6616)));
                return new JSONObject();
            };
            case 5217: return (form, user) -> {
                accesses.merge(user, 1, Integer::sum);
                JSONObject event = new JSONObject().put(s(5214), accesses.get(user));
                String invite = form.get(s(5212));
                if (invite != null) {
                    event.put(s(5212), invite).put(s(5213), form.get(s(5213)));
                }
                return ok(1969, event);
            };
            case 28029: return (form, user) -> {
                String code = need(form, 28022);
                String scope = s(28024).equals(form.get(s(28026))) ? "" : user;
                if (list(coupons, scope).contains(code)) {
                    throw new Refusal(409, "coupon already used: " + code);
                }
                list(coupons, scope).add(code);
                return signed(319, 320, 322, new JSONObject().put(s(321), code).put(s(28026), form.get(s(28026))), user, code);
            };
            case 12830: return (form, user) -> ok(43522, new JSONObject().put(s(12825), form.get(s(12825)))
                    .put(s(12826), form.get(s(12826))).put(s(43522), threads(form.get(s(12825)), need(form, 12826))));
            case 20921: return (form, user) -> {
                String code = invites.computeIfAbsent(need(form, 20917), k -> UUID.randomUUID().toString());
                return ok(40254, base + "/invite?" + s(5827) + "=" + code);
            };
            case 7552:
            case 7567: return (form, user) -> {
                boolean oneStore = address == 7567;
                String product = need(form, oneStore ? 7553 : 7541);
                String transaction = need(form, oneStore ? 7555 : 7543);
                if (receipts.contains(transaction)) {
                    throw new Refusal(409, "receipt already reported: " + transaction);
                }
                receipts.add(transaction);
                JSONObject data = new JSONObject().put(s(oneStore ? 13916 : 13904), product)
                        .put(s(oneStore ? 7555 : 7543), transaction).put(s(oneStore ? 7557 : 7545), form.get(s(oneStore ? 7557 : 7545)));
                return oneStore ? signed(13914, 13915, 13917, data, user, product) : signed(13902, 13903, 13905, data, user, product);
            };
            case 27942: return (form, user) -> ok(4986, new JSONArray(list(postboxes, user)));
            case 27959: return (form, user) -> {
                deliver(need(form, 27952), user, need(form, 27953), "1", form.get(s(27954)), form.get(s(27955)));
                return new JSONObject();
            };
            case 27951: return (form, user) -> {
                deliver(need(form, 27943), user, need(form, 27944), need(form, 27945), form.get(s(27946)), form.get(s(27947)));
                return new JSONObject();
            };
            case 27964: return (form, user) -> {
                JSONObject entry = take(user, need(form, 27960));
                return signed(5497, 5498, 5501, entry, user, entry.getString(s(5499)), entry.getString(s(5500)));
            };
            case 27969: return (form, user) -> {
                JSONArray used = new JSONArray();
                for (String no : need(form, 27965).split(Pattern.quote(s(8432)))) {
                    used.put(take(user, no));
                }
                return signed(5542, 5543, 5544, new JSONObject().put(s(27965), used), user);
            };
            case 27938: return (form, user) -> {
                list(postboxes, user).clear();
                return new JSONObject();
            };
            case 27980: return (form, user) -> {
                Map<String, String> mine = subscriptions.computeIfAbsent(user, k -> new HashMap<>());
                if (mine.containsKey(need(form, 27975))) {
                    throw new Refusal(409, "already subscribed: " + form.get(s(27975)));
                }
                mine.put(form.get(s(27975)), need(form, 27976));
                return new JSONObject();
            };
            case 27974: return (form, user) -> {
                if (subscriptions.computeIfAbsent(user, k -> new HashMap<>()).remove(need(form, 27970)) == null) {
                    throw new Refusal(404, "not subscribed: " + form.get(s(27970)));
                }
                return new JSONObject();
            };
            case 46929: return (form, user) -> {
                storage.computeIfAbsent(user, k -> new HashMap<>()).put(need(form, 46921), form.getOrDefault(s(46922), ""));
                return new JSONObject();
            };
            case 46920: return (form, user) -> {
                String key = need(form, 46916);
                String value = storage.computeIfAbsent(user, k -> new HashMap<>()).get(key);
                if (value == null) {
                    throw new Refusal(404, "nothing saved under " + key);
                }
                return signed(14023, 14024, 14025, new JSONObject().put(s(46916), key).put(s(46922), value), user);
            };
            case 13160: return (form, user) -> ok(1587, new JSONObject().put(s(13156), need(form, 13156)).put(s(13126), season()));
            case 13155: return (form, user) -> {
                long score = Long.parseLong(need(form, 13150));
                list(rankings, need(form, 13149)).add(new JSONObject().put(s(5051), user).put(s(13150), score)
                        .put(s(13151), form.get(s(13151))).put(s(13126), season()));
                return new JSONObject();
            };
            case 13137: return (form, user) -> ok(1416, ranked(need(form, 13132), String.valueOf(season()), need(form, 13133), null));
            case 13131: return (form, user) -> ok(1219, ranked(need(form, 13125), need(form, 13126), need(form, 13127), null));
            case 13148: return (form, user) -> ok(1113, personal(ranked(need(form, 13144), String.valueOf(season()), null, user)));
            case 13143: return (form, user) -> ok(1047, personal(ranked(need(form, 13138), need(form, 13139), null, user)));
            case 27900: return (form, user) -> ok(35577, new JSONArray(list(friends, need(form, 27896))));
            case 27916: return (form, user) -> ok(35875, new JSONArray(list(requests, need(form, 27912))));
            case 27911: return (form, user) -> {
                String who = need(form, 27907);
                return ok(35829, new JSONObject().put(s(27907), who).put(s(35577), list(friends, who).size())
                        .put(s(35875), list(requests, who).size()));
            };
            case 27922: return (form, user) -> {
                String from = need(form, 27917);
                String to = need(form, 27918);
                if (list(friends, from).contains(to) || list(requests, to).contains(from)) {
                    throw new Refusal(409, "already asked or friends: " + to);
                }
                list(requests, to).add(from);
                return ok(35895, to);
            };
            case 27895: return (form, user) -> {
                String me = need(form, 27890);
                String other = need(form, 27891);
                if (!list(requests, me).remove(other)) {
                    throw new Refusal(404, "no request from " + other);
                }
                list(friends, me).add(other);
                list(friends, other).add(me);
                return ok(35749, other);
            };
            case 27906: return (form, user) -> {
                String me = need(form, 27901);
                String other = need(form, 27902);
                if (!list(friends, me).remove(other)) {
                    throw new Refusal(404, "not a friend: " + other);
                }
                list(friends, other).remove(me);
                return ok(35778, other);
            };
            case 50920: return (form, user) -> ok(42763, cached(need(form, 50916)) != null ? "1" : "0");
            case 50925: return (form, user) -> {
                String value = cached(need(form, 50921));
                if (value == null) {
                    throw new Refusal(404, "no cache " + form.get(s(50921)));
                }
                return ok(43459, value);
            };
            case 50937: return (form, user) -> {
                JSONObject values = new JSONObject();
                for (String key : need(form, 50933).split(Pattern.quote(s(8343)))) {
                    String value = cached(key);
                    values.put(key, value == null ? JSONObject.NULL : value);
                }
                return ok(43366, values);
            };
            case 50944: return (form, user) -> ok(43576, put(need(form, 50938), form.getOrDefault(s(50939), ""), form.get(s(50940))));
            case 50932: return (form, user) -> ok(43563, add(need(form, 50926), Long.parseLong(need(form, 50927)), form.get(s(50928))));
            case 50910: return (form, user) -> ok(43165, add(need(form, 50904), -Long.parseLong(need(form, 50905)), form.get(s(50906))));
            case 50915: return (form, user) -> {
                String key = need(form, 50911);
                boolean had = cached(key) != null;
                cache.remove(key);
                expiry.remove(key);
                return ok(43055, had ? "1" : "0");
            };
            default: throw new Refusal(404, "no call " + address);
        }
    }

    private static void deliver(String to, String from, String item, String quantity, String message, String type) throws Exception {
        list(postboxes, to).add(new JSONObject().put(s(5499), String.valueOf(++postboxNo)).put(s(5500), item)
                .put(s(27945), quantity).put(s(27954), message == null ? "" : message).put(s(27955), type).put(s(5051), from));
    }

    private static JSONObject take(String user, String no) throws Exception {
        List<JSONObject> box = list(postboxes, user);
        for (JSONObject entry : box) {
            if (entry.getString(s(5499)).equals(no)) {
                box.remove(entry);
                return entry;
            }
        }
        throw new Refusal(404, "no postbox item " + no);
    }

    /** The running season of the rankings: the setting "ranking.season", default 1. */
    private static int season() {
        return Integer.parseInt(Settings.get("ranking.season", "1"));
    }

    /** The records of a ranking key in a season, best score first, numbered; each names its season. */
    private static JSONArray ranked(String key, String season, String limit, String user) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : list(rankings, key)) {
            if (season.equals(row.getString(s(13126)))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong(s(13150)), a.optLong(s(13150))));
        JSONArray out = new JSONArray();
        int max = limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit);
        for (int i = 0; i < rows.size() && out.length() < max; i++) {
            if (user == null || user.equals(rows.get(i).getString(s(5051)))) {
                out.put(new JSONObject(rows.get(i).toString()).put(s(13133), i + 1));
            }
        }
        return out;
    }

    /**
     * The forum's threads of a category (sent as text): of the given type, or of every type when
     * none is sent. The seed is a JSON file named by the setting "forum.seed": {type: {category:
     * [thread, ...]}}; each thread is answered as the seed holds it.
     */
    private static JSONArray threads(String type, String category) throws Exception {
        String path = Settings.get("forum.seed", "");
        JSONObject seed = path.isEmpty() ? new JSONObject() : new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        JSONArray out = new JSONArray();
        for (Iterator<String> types = seed.keys(); types.hasNext(); ) {
            String each = types.next();
            JSONArray threads = type == null || type.equals(each) ? seed.getJSONObject(each).optJSONArray(category) : null;
            for (int i = 0; threads != null && i < threads.length(); i++) {
                out.put(threads.get(i));
            }
        }
        return out;
    }

    private static JSONObject personal(JSONArray rows) throws Exception {
        if (rows.length() == 0) {
            throw new Refusal(404, "no record");
        }
        return rows.getJSONObject(0);
    }

    private static String cached(String key) {
        Long until = expiry.get(key);
        if (until != null && until <= System.currentTimeMillis()) {
            cache.remove(key);
            expiry.remove(key);
        }
        return cache.get(key);
    }

    private static String put(String key, String value, String ttl) {
        cache.put(key, value);
        long seconds = ttl == null ? 0 : Long.parseLong(ttl);
        if (seconds > 0) {
            expiry.put(key, System.currentTimeMillis() + seconds * 1000);
        } else {
            expiry.remove(key);
        }
        return value;
    }

    private static String add(String key, long delta, String ttl) throws Refusal {
        String current = cached(key);
        try {
            return put(key, String.valueOf((current == null ? 0 : Long.parseLong(current)) + delta), ttl);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "not a number under " + key);
        }
    }
}
