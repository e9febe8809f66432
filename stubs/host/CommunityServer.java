package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the community service (cafe and lounge API): a local HTTP server on 127.0.0.1 that
 * answers the community screens' requests from lounges, popups, posts and members kept in memory,
 * seeded from a JSON data file. Its start points the API host (hidden string 41328) at itself.
 *
 * <p>Seed: {"lounges": [{"loungeNo", "regionName", "coverUrl"}], "gamePopups": [{"id",
 * "stopOption", "details": {"imageUrl", "linkType", "linkValue"}}], "popups": [{"id",
 * "stopOption", "details": {"title", "content", "type", "articleId"}}], "posts": [{"postNo",
 * "subject", "content"}]}.
 */
public final class CommunityServer {
    static final int API_HOST_ID = 41328;
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/cafes/\\d+/articles/(\\d+)/page");

    private static CommunityServer running;

    private final HttpServer server;
    private final JsonObject data;

    private CommunityServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server with the seed file (a setting "community.seed" names it when path is null). */
    public static synchronized CommunityServer start(String seedPath) throws IOException {
        stop();
        String path = seedPath != null ? seedPath : Settings.get("community.seed", null);
        JsonObject data = new JsonObject();
        if (path != null) {
            try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(in, JsonObject.class);
            }
        }
        running = new CommunityServer(data);
        Settings.set("string." + API_HOST_ID, "http://127.0.0.1:" + running.server.getAddress().getPort());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher page = ARTICLE_PAGE.matcher(path);
        if (path.equals("/lounges")) {
            answer(exchange, 200, "application/json", list("lounges").toString());
        } else if (path.equals("/popups/game")) {
            answer(exchange, 200, "application/json", list("gamePopups").toString());
        } else if (path.equals("/popups")) {
            answer(exchange, 200, "application/json", list("popups").toString());
        } else if (page.matches()) {
            JsonObject post = post(Integer.parseInt(page.group(1)));
            if (post == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", "no article " + page.group(1)));
            } else {
                answer(exchange, 200, "text/html", "<html><body><h1>" + text(post, "subject") + "</h1><p>"
                        + text(post, "content") + "</p></body></html>");
            }
        } else {
            answer(exchange, 404, "application/json", error("NOT_FOUND", path));
        }
    }

    /** {"data": [...]} with the seed's list under that name. */
    private JsonObject list(String name) {
        JsonObject body = new JsonObject();
        body.add("data", data.has(name) ? data.getAsJsonArray(name) : new JsonArray());
        return body;
    }

    private JsonObject post(int postNo) {
        if (!data.has("posts")) {
            return null;
        }
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("postNo").getAsInt() == postNo) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static String error(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", code);
        body.addProperty("message", message);
        return body.toString();
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
