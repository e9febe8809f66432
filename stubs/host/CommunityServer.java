package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
    /** The prefix of the app's own links in an article's page (the app reads it under this id). */
    static final int APP_LINK_ID = 44389;
    private static final Pattern CAFE_ARTICLE = Pattern.compile("/articles/(\\d+)/(page|info|like)");
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/cafes/\\d+/articles/(\\d+)/page");
    private static final Pattern CAFE_PATH = Pattern.compile("/cafes/\\d+(/.*)");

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
        Settings.set("string." + APP_LINK_ID, "cafeapp://");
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
        Matcher cafePath = CAFE_PATH.matcher(path);
        if (cafePath.matches() && handleCafe(exchange, cafePath.group(1))) {
            return;
        }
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

    // ---- The cafe API (the cafe flavour's screens) ----------------------------------------------
    // Seed: "cafe": {"cafeUrl", "cafeType", "noticeMenuId", "eventMenuId", "tipMenuId", "allPosts"
    // (the name of the list of all menus)}, "menus":
    // [{"menuId", "menuName"}], "articles": [{"articleId", "menuId", "subject", "content",
    // "writerId", "writerNickname", "writeDate", "commentCount", "readCount", "likeCount",
    // "thumbnailImage", "notice", "commenterIds", "likerIds", "images"}], "members": [memberId, ...]
    // (the cafe's members; the one signed in is the sign-in stand-in's).

    /** Answers a request under /cafes/{id}; false when the cafe API has no such path. */
    private boolean handleCafe(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
        JsonObject cafe = data.has("cafe") ? data.getAsJsonObject("cafe") : new JsonObject();
        if (path.equals("/info")) {
            JsonObject info = new JsonObject();
            info.addProperty("cafeUrl", text(cafe, "cafeUrl"));
            info.addProperty("cafeType", text(cafe, "cafeType"));
            answer(exchange, 200, "application/json", info.toString());
        } else if (path.equals("/menus")) {
            JsonObject body = new JsonObject();
            body.add("menus", cafeList("menus"));
            JsonObject metadata = new JsonObject();
            metadata.addProperty("allPosts", cafe.has("allPosts") ? text(cafe, "allPosts") : "All posts");
            body.add("metadata", metadata);
            answer(exchange, 200, "application/json", body.toString());
        } else if (path.equals("/menus/setting")) {
            JsonObject body = new JsonObject();
            body.addProperty("noticeMenuId", number(cafe, "noticeMenuId", 0));
            body.addProperty("eventMenuId", number(cafe, "eventMenuId", 0));
            answer(exchange, 200, "application/json", body.toString());
        } else if (path.equals("/articles/main")) {
            JsonObject body = new JsonObject();
            body.addProperty("popularArticle", !popular().isEmpty());
            body.addProperty("noticeMenuId", number(cafe, "noticeMenuId", 0));
            body.addProperty("eventMenuId", number(cafe, "eventMenuId", 0));
            body.addProperty("tipMenuId", number(cafe, "tipMenuId", -1));
            answer(exchange, 200, "application/json", body.toString());
        } else if (path.equals("/articles/popular")) {
            JsonObject body = new JsonObject();
            body.add("articles", toArray(popular()));
            answer(exchange, 200, "application/json", body.toString());
        } else if (path.equals("/articles")) {
            int menuId = Integer.parseInt(query.getOrDefault("menuId", "0"));
            answer(exchange, 200, "application/json", articlePage(menuId, query).toString());
        } else if (path.equals("/articles/search")) {
            answer(exchange, 200, "application/json", search(query).toString());
        } else if (CAFE_ARTICLE.matcher(path).matches()) {
            Matcher matcher = CAFE_ARTICLE.matcher(path);
            matcher.matches();
            JsonObject article = cafeArticle(Integer.parseInt(matcher.group(1)));
            if (article == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
            } else if (matcher.group(2).equals("page")) {
                answer(exchange, 200, "text/html", articlePage(article));
            } else if (matcher.group(2).equals("info")) {
                JsonObject info = new JsonObject();
                info.addProperty("isCafeMember", member() != null);
                info.addProperty("commentWritable", member() != null);
                answer(exchange, 200, "application/json", info.toString());
            } else if (member() == null) {
                answer(exchange, 403, "application/json", error("NOT_MEMBER", "not a member"));
            } else {
                like(article, member());
                JsonObject body = new JsonObject();
                body.addProperty("success", true);
                body.addProperty("returnValue", String.valueOf(number(article, "likeCount", 0)));
                answer(exchange, 200, "application/json", body.toString());
            }
        } else if (path.matches("/members/[^/]+/(profile|join)")) {
            String memberId = path.split("/")[2].equals("me") ? com.naver.plug.cafe.login.LoginHelper.getInstance().getMemberId() : path.split("/")[2];
            if (memberId == null) {
                answer(exchange, 401, "application/json", error("LOGIN", "nobody is signed in"));
                return true;
            }
            if (path.endsWith("/join")) {
                if (!cafeList("members").contains(new JsonPrimitive(memberId))) {
                    cafeList("members").add(memberId);
                }
            } else if (!cafeList("members").contains(new JsonPrimitive(memberId))) {
                answer(exchange, 403, "application/json", error("NEED_JOIN", "not a member of the cafe"));
                return true;
            } else if (exchange.getRequestMethod().equals("POST")) {
                if (!data.has("nicknames")) {
                    data.add("nicknames", new JsonObject());
                }
                data.getAsJsonObject("nicknames").addProperty(memberId,
                        parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("nickname"));
            }
            answer(exchange, 200, "application/json", profile(memberId).toString());
        } else if (path.matches("/members/[^/]+/articles")) {
            answer(exchange, 200, "application/json", memberArticles(path.split("/")[2], query).toString());
        } else {
            return false;
        }
        return true;
    }

    /** A cafe article of the seed, null when there is none with that id. */
    public synchronized JsonObject cafeArticle(int articleId) {
        for (JsonElement element : cafeList("articles")) {
            if (number(element.getAsJsonObject(), "articleId", 0) == articleId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    public static synchronized CommunityServer running() {
        return running;
    }

    /** The member signed in (the sign-in stand-in's) when the seed's "members" has that id. */
    private String member() {
        String member = com.naver.plug.cafe.login.LoginHelper.getInstance().getMemberId();
        return member != null && cafeList("members").contains(new JsonPrimitive(member)) ? member : null;
    }

    /** A like of the member, once: counted in "likeCount", the member in "likerIds". */
    private static void like(JsonObject article, String member) {
        if (!article.has("likerIds")) {
            article.add("likerIds", new JsonArray());
        }
        if (!article.getAsJsonArray("likerIds").contains(new JsonPrimitive(member))) {
            article.getAsJsonArray("likerIds").add(member);
            article.addProperty("likeCount", number(article, "likeCount", 0) + 1);
        }
    }

    /**
     * The article as a plain page: subject, writer, content, its images, and the app's own links
     * (prefix + host, hosts and parameter names as the app reads them), each with the article id.
     */
    private static String articlePage(JsonObject article) {
        String id = "&articleId=" + number(article, "articleId", 0);
        StringBuilder images = new StringBuilder();
        StringBuilder media = new StringBuilder();
        if (article.has("images")) {
            for (JsonElement image : article.getAsJsonArray("images")) {
                images.append("<img src=\"").append(image.getAsString()).append("\">");
                media.append("&").append(hidden(40278)).append("=").append(image.getAsString());
            }
        }
        return "<html><body><h1>" + text(article, "subject") + "</h1>"
                + link(hidden(40267) + "?" + hidden(40279) + "=" + text(article, "writerId") + "&" + hidden(40280) + "=false" + id, text(article, "writerNickname"))
                + "<p>" + text(article, "content") + "</p>" + images
                + link(hidden(40264) + "?" + hidden(40277) + "=0" + media + id, "media")
                + link(hidden(40270) + "?" + id.substring(1), "like " + number(article, "likeCount", 0))
                + link(hidden(40261) + "?" + id.substring(1), "comment")
                + link(hidden(40271) + "?" + hidden(40285) + "=" + number(article, "menuId", 0) + id, "forum")
                + link(hidden(40263) + "?" + id.substring(1), "modify")
                + link(hidden(40266) + "?" + id.substring(1), "login")
                + "</body></html>";
    }

    private static String link(String hostAndQuery, String text) {
        return "<a href=\"" + hidden(APP_LINK_ID) + hostAndQuery + "\">" + text + "</a>";
    }

    /** Hidden string N as the app reads it in this run. */
    private static String hidden(int id) {
        return Settings.get("string." + id, "s" + id);
    }

    /** A page of a menu's articles (0: all menus), newest first; notices with the first page of all. */
    private JsonObject articlePage(int menuId, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(query.getOrDefault("perPage", "20"));
        List<JsonObject> articles = new ArrayList<>();
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : cafeList("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article.has("notice") && article.get("notice").getAsBoolean()) {
                notices.add(article);
            } else if (menuId == 0 || number(article, "menuId", 0) == menuId) {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparingLong((JsonObject a) -> number(a, "writeDate", 0))
                .thenComparingInt(a -> number(a, "articleId", 0)).reversed());
        int from = Math.min((page - 1) * perPage, articles.size());
        int to = Math.min(from + perPage, articles.size());
        JsonObject body = new JsonObject();
        body.add("articles", toArray(articles.subList(from, to)));
        body.add("notices", toArray(page == 1 && menuId == 0 ? notices : new ArrayList<>()));
        body.addProperty("hasNext", to < articles.size());
        for (JsonElement menu : cafeList("menus")) {
            if (number(menu.getAsJsonObject(), "menuId", 0) == menuId) {
                body.add("menu", menu);
            }
        }
        return body;
    }

    /**
     * The articles of the menu (0: all) whose subject holds the query (any case): NEWEST first, or
     * ACC, most occurrences of the query in subject and content first.
     */
    private JsonObject search(Map<String, String> query) {
        int menuId = Integer.parseInt(query.getOrDefault("menuId", "0"));
        String word = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : cafeList("articles")) {
            JsonObject article = element.getAsJsonObject();
            if ((menuId == 0 || number(article, "menuId", 0) == menuId)
                    && text(article, "subject").toLowerCase(Locale.ROOT).contains(word)) {
                found.add(article);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject a) -> number(a, "writeDate", 0)).reversed();
        if ("ACC".equals(query.get("sortBy"))) {
            found.sort(Comparator.comparingInt((JsonObject a) -> -occurrences(
                    (text(a, "subject") + " " + text(a, "content")).toLowerCase(Locale.ROOT), word)).thenComparing(newest));
        } else {
            found.sort(newest);
        }
        JsonObject body = new JsonObject();
        body.add("articles", toArray(found));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("totalCount", found.size());
        body.add("metadata", metadata);
        return body;
    }

    private static int occurrences(String text, String word) {
        int count = 0;
        for (int at = text.indexOf(word); !word.isEmpty() && at >= 0; at = text.indexOf(word, at + word.length())) {
            count++;
        }
        return count;
    }

    /**
     * A page of 10 of the member's articles, newest first: type WRITE (written: "writerId"),
     * COMMENT ("commenterIds") or LIKE ("likerIds"). The cursor is the one parameter besides type:
     * -1 for the first page, then the last article id (WRITE) or the page number (COMMENT).
     */
    private JsonObject memberArticles(String memberId, Map<String, String> query) {
        String type = query.getOrDefault("type", "WRITE");
        int cursor = -1;
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            if (!parameter.getKey().equals("type")) {
                cursor = Integer.parseInt(parameter.getValue());
            }
        }
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : cafeList("articles")) {
            JsonObject article = element.getAsJsonObject();
            boolean mine = type.equals("WRITE") ? memberId.equals(text(article, "writerId"))
                    : article.has(type.equals("COMMENT") ? "commenterIds" : "likerIds")
                    && article.getAsJsonArray(type.equals("COMMENT") ? "commenterIds" : "likerIds").contains(new JsonPrimitive(memberId));
            if (mine) {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparingInt((JsonObject a) -> number(a, "articleId", 0)).reversed());
        int total = articles.size();
        if (type.equals("WRITE") && cursor > 0) {
            final int last = cursor;
            articles.removeIf(a -> number(a, "articleId", 0) >= last);
        } else if (type.equals("COMMENT") && cursor > 1) {
            articles = articles.subList(Math.min((cursor - 1) * 10, articles.size()), articles.size());
        }
        List<JsonObject> page = articles.subList(0, Math.min(10, articles.size()));
        JsonObject body = new JsonObject();
        body.add("articles", toArray(page));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("totalCount", total);
        metadata.addProperty("isLastPage", page.size() == articles.size());
        metadata.addProperty("lastPage", page.size() == articles.size());
        metadata.addProperty("nextOffset", -1);
        body.add("metadata", metadata);
        return body;
    }

    /**
     * A member: nickname (the one set, else the one of their newest article, else the id) and
     * the counts of written, commented and liked articles.
     */
    private JsonObject profile(String memberId) {
        JsonObject count = new JsonObject();
        int write = 0;
        int comment = 0;
        int like = 0;
        String nickname = memberId;
        long newest = Long.MIN_VALUE;
        for (JsonElement element : cafeList("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (memberId.equals(text(article, "writerId"))) {
                write++;
                if (number(article, "writeDate", 0) > newest && article.has("writerNickname")) {
                    newest = number(article, "writeDate", 0);
                    nickname = text(article, "writerNickname");
                }
            }
            comment += article.has("commenterIds") && article.getAsJsonArray("commenterIds").contains(new JsonPrimitive(memberId)) ? 1 : 0;
            like += article.has("likerIds") && article.getAsJsonArray("likerIds").contains(new JsonPrimitive(memberId)) ? 1 : 0;
        }
        if (data.has("nicknames") && data.getAsJsonObject("nicknames").has(memberId)) {
            nickname = data.getAsJsonObject("nicknames").get(memberId).getAsString();
        }
        count.addProperty("write", write);
        count.addProperty("comment", comment);
        count.addProperty("like", like);
        JsonObject profile = new JsonObject();
        profile.addProperty("memberId", memberId);
        profile.addProperty("nickname", nickname);
        profile.add("count", count);
        return profile;
    }

    /** Articles with likes, most liked first. */
    private List<JsonObject> popular() {
        List<JsonObject> popular = new ArrayList<>();
        for (JsonElement element : cafeList("articles")) {
            if (number(element.getAsJsonObject(), "likeCount", 0) > 0) {
                popular.add(element.getAsJsonObject());
            }
        }
        popular.sort(Comparator.comparingInt((JsonObject a) -> number(a, "likeCount", 0)).reversed());
        return popular;
    }

    private JsonArray cafeList(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static JsonArray toArray(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject object : objects) {
            array.add(object);
        }
        return array;
    }

    private static int number(JsonObject object, String name, int fallback) {
        return object.has(name) ? object.get(name).getAsInt() : fallback;
    }

    /** Query or form parameters: a=1&b=x. */
    private static Map<String, String> parameters(String raw) {
        Map<String, String> parameters = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return parameters;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }
}
