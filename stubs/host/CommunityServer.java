package host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
 * seeded from a JSON data file. Its start points the API host (hidden string 41328) and the video
 * upload library's host (setting "sos.host") at itself.
 *
 * <p>Seed: {"lounges": [{"loungeNo", "regionName", "coverUrl"}], "gamePopups": [{"id",
 * "stopOption", "details": {"imageUrl", "linkType", "linkValue"}}], "popups": [{"id",
 * "stopOption", "details": {"title", "content", "type", "articleId"}}], "posts": [{"postNo",
 * "subject", "content"}]}. The lounge screens' data is under "moot": see handleLounge. Videos of
 * both flavours' viewers are under "videos": see video.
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
    private final java.util.Set<String> uploadKeys = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private java.nio.file.Path photos;
    private final java.util.Set<String> videoTokens = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private java.nio.file.Path videos;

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
        Settings.set("sos.host", "http://127.0.0.1:" + running.server.getAddress().getPort() + "/sos");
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
        if (path.equals("/connections") || path.startsWith("/upload/")) {
            handleUpload(exchange, path);
        } else if (path.startsWith("/sos/")) {
            handleVideoUpload(exchange, path);
        } else if (path.equals("/lounges")) {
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
        } else if (!handleLounge(exchange, path)) {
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

    /** A file the server keeps, as it is. */
    private static void sendFile(HttpExchange exchange, java.nio.file.Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
    // "thumbnailImage", "notice", "commenterIds", "likerIds", "images", "videos", "membersOnly",
    // "comments": [{"id", "parentId", "writerId", "content"}]}],
    // "members": [memberId, ...]
    // (the cafe's members; the one signed in is the sign-in stand-in's).
    // An article the app saves (POST /articles) is kept with its "files" (see saveArticle).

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
            metadata.addProperty("allPhotos", cafe.has("allPhotos") ? text(cafe, "allPhotos") : "All photos");
            metadata.addProperty("allVideos", cafe.has("allVideos") ? text(cafe, "allVideos") : "All videos");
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
        } else if (path.equals("/articles") && exchange.getRequestMethod().equals("POST")) {
            if (member() == null) {
                answer(exchange, 403, "application/json", error("NEED_JOIN", "not a member of the cafe"));
                return true;
            }
            Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "application/json", saveArticle(form, member()).toString());
        } else if (path.equals("/articles")) {
            int menuId = Integer.parseInt(query.getOrDefault("menuId", "0"));
            answer(exchange, 200, "application/json", articlePage(menuId, query).toString());
        } else if (path.equals("/media/images") || path.equals("/media/videos")) {
            answer(exchange, 200, "application/json", mediaPage(path.endsWith("videos"), query).toString());
        } else if (path.equals("/articles/search")) {
            answer(exchange, 200, "application/json", search(query).toString());
        } else if (path.matches("/articles/\\d+/comments") && exchange.getRequestMethod().equals("POST")) {
            // a new comment of the member: kept on its article ("comments"), counted and in its page
            JsonObject article = cafeArticle(Integer.parseInt(path.split("/")[2]));
            if (article == null || member() == null) {
                answer(exchange, article == null ? 404 : 403, "application/json", error(article == null ? "NOT_FOUND" : "NOT_MEMBER", path));
                return true;
            }
            Map<String, String> form = parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!article.has("comments")) {
                article.add("comments", new JsonArray());
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", article.getAsJsonArray("comments").size() + 1);
            comment.addProperty("parentId", Integer.parseInt(form.getOrDefault("parentId", "-1")));
            comment.addProperty("writerId", member());
            comment.addProperty("content", form.get("content"));
            article.getAsJsonArray("comments").add(comment);
            article.addProperty("commentCount", number(article, "commentCount", 0) + 1);
            if (!article.has("commenterIds")) {
                article.add("commenterIds", new JsonArray());
            }
            article.getAsJsonArray("commenterIds").add(member());
            JsonObject body = new JsonObject();
            body.addProperty("returnValue", String.valueOf(number(comment, "id", 0)));
            answer(exchange, 200, "application/json", body.toString());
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
        } else if (path.matches("/videos/[^/]+/(play-info|played)")) {
            JsonObject video = video(path.split("/")[2]);
            if (video == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
            } else if (path.endsWith("/played")) {
                played(video);
                answer(exchange, 200, "application/json", "{}");
            } else {
                JsonObject info = new JsonObject();
                info.addProperty("isEncodingComplete", encoded(video));
                info.addProperty("playUrl", text(video, "url"));
                answer(exchange, 200, "application/json", info.toString());
            }
        } else if (path.matches("/members/[^/]+/articles")) {
            answer(exchange, 200, "application/json", memberArticles(path.split("/")[2], query).toString());
        } else {
            return false;
        }
        return true;
    }

    /**
     * A new article of the member, kept under the next id and listed first: its menu, subject,
     * content and "files" as the app sends them (each upload's address and size, its type); the
     * images' addresses also under "images", the first as its thumbnail; a video makes it a movie.
     */
    private JsonObject saveArticle(Map<String, String> form, String member) {
        int articleId = 0;
        for (JsonElement element : cafeList("articles")) {
            articleId = Math.max(articleId, number(element.getAsJsonObject(), "articleId", 0));
        }
        JsonObject article = new JsonObject();
        article.addProperty("articleId", articleId + 1);
        article.addProperty("menuId", Integer.parseInt(form.get("menuId")));
        article.addProperty("subject", form.get("subject"));
        article.addProperty("content", form.get("content"));
        article.addProperty("writerId", member);
        article.addProperty("writerNickname", member);
        article.addProperty("writeDate", System.currentTimeMillis());
        JsonArray files = new Gson().fromJson(form.getOrDefault("attachments", "[]"), JsonArray.class);
        JsonArray images = new JsonArray();
        for (JsonElement file : files) {
            if (text(file.getAsJsonObject(), "type").equals("image")) {
                images.add(text(file.getAsJsonObject(), "url"));
            } else {
                article.addProperty("movie", true);
            }
        }
        article.add("files", files);
        article.add("images", images);
        if (images.size() > 0) {
            article.addProperty("thumbnailImage", images.get(0).getAsString());
        }
        cafeList("articles").add(article);
        JsonObject body = new JsonObject();
        body.addProperty("articleId", articleId + 1);
        body.addProperty("menuId", number(article, "menuId", 0));
        return body;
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

    /** The file the upload server keeps at that address, for a test; null when there is none. */
    public synchronized JsonObject uploadedFile(String url) {
        for (JsonElement file : cafeList("files")) {
            if (text(file.getAsJsonObject(), "url").equals(url)) {
                return file.getAsJsonObject();
            }
        }
        return null;
    }

    // Seed: "videos": [{"videoId", "url" (where it plays from), "encoded" (true unless false)}]; each
    // played report counts one in "plays". The lounge gets a play key for a video, then its
    // addresses with that key.
    private final Map<String, String> playKeys = new HashMap<>();

    /** A video of the seed with its plays, null when there is none with that id. */
    public synchronized JsonObject video(String videoId) {
        for (JsonElement element : cafeList("videos")) {
            if (text(element.getAsJsonObject(), "videoId").equals(videoId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean encoded(JsonObject video) {
        return !video.has("encoded") || video.get("encoded").getAsBoolean();
    }

    private static void played(JsonObject video) {
        video.addProperty("plays", number(video, "plays", 0) + 1);
    }

    /** The lounge post of that number as the server keeps it, for a test. */
    public synchronized JsonObject loungePostKept(long postNo) {
        return loungePost(postNo);
    }

    /** The uploaded lounge video of that address as the server keeps it, for a test. */
    public synchronized JsonObject loungeVideoKept(String url) {
        for (JsonElement video : moot().getAsJsonArray("videos")) {
            if (url.equals(text(video.getAsJsonObject(), "url"))) {
                return video.getAsJsonObject();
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
        StringBuilder comments = new StringBuilder();
        if (article.has("comments")) {
            for (JsonElement comment : article.getAsJsonArray("comments")) {
                comments.append("<p>").append(text(comment.getAsJsonObject(), "writerId")).append(": ")
                        .append(text(comment.getAsJsonObject(), "content")).append("</p>");
            }
        }
        return "<html><body><h1>" + text(article, "subject") + "</h1>"
                + link(hidden(40267) + "?" + hidden(40279) + "=" + text(article, "writerId") + "&" + hidden(40280) + "=false" + id, text(article, "writerNickname"))
                + "<p>" + text(article, "content") + "</p>" + images
                + link(hidden(40264) + "?" + hidden(40277) + "=0" + media + id, "media")
                + link(hidden(40270) + "?" + id.substring(1), "like " + number(article, "likeCount", 0))
                + link(hidden(40261) + "?" + id.substring(1), "comment " + number(article, "commentCount", 0)) + comments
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

    /** Articles newest first, the higher id first on the same date. */
    private static final Comparator<JsonObject> NEWEST_ARTICLE_FIRST = Comparator.comparingLong((JsonObject a) -> num(a, "writeDate"))
            .thenComparingInt(a -> number(a, "articleId", 0)).reversed();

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
        articles.sort(NEWEST_ARTICLE_FIRST);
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
     * A page of the articles' media, newest article first and each article's in its order: its
     * "images" (addresses) or its "videos" ([{"vid", "thumbnail", "playTime"}]). The page holds up to
     * "limit" media after the one of lastArticleId and lastAttachId (its place in the article, from
     * 1; -1: the first page). Only members see the media of an article with "membersOnly".
     */
    private JsonObject mediaPage(boolean videos, Map<String, String> query) {
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement element : cafeList("articles")) {
            articles.add(element.getAsJsonObject());
        }
        articles.sort(NEWEST_ARTICLE_FIRST);
        int lastArticleId = Integer.parseInt(query.getOrDefault("lastArticleId", "-1"));
        int lastAttachId = Integer.parseInt(query.getOrDefault("lastAttachId", "-1"));
        List<JsonObject> medias = new ArrayList<>();
        int start = 0;
        for (JsonObject article : articles) {
            JsonArray attached = article.has(videos ? "videos" : "images") ? article.getAsJsonArray(videos ? "videos" : "images") : new JsonArray();
            for (int i = 0; i < attached.size(); i++) {
                JsonObject media = new JsonObject();
                media.addProperty("type", videos ? "VIDEO" : "PHOTO");
                if (videos) {
                    JsonObject video = attached.get(i).getAsJsonObject();
                    media.addProperty("vid", text(video, "vid"));
                    media.addProperty("thumbnailUrl", text(video, "thumbnail"));
                    media.addProperty("logoImage", text(video, "thumbnail")); // the viewer's still before play
                    media.addProperty("playTime", number(video, "playTime", 0));
                } else {
                    media.addProperty("url", attached.get(i).getAsString());
                }
                media.addProperty("articleId", number(article, "articleId", 0));
                media.addProperty("attachId", i + 1);
                media.addProperty("subject", text(article, "subject"));
                media.addProperty("writerNickname", text(article, "writerNickname"));
                media.addProperty("writeDate", num(article, "writeDate"));
                media.addProperty("readable", !article.has("membersOnly") || member() != null);
                medias.add(media);
                if (number(article, "articleId", 0) == lastArticleId && i + 1 == lastAttachId) {
                    start = medias.size();
                }
            }
        }
        List<JsonObject> page = medias.subList(start, Math.min(medias.size(), start + Integer.parseInt(query.getOrDefault("limit", "20"))));
        JsonObject cursor = new JsonObject();
        cursor.addProperty("isLast", start + page.size() >= medias.size());
        cursor.addProperty("lastArticleId", page.isEmpty() ? -1 : number(page.get(page.size() - 1), "articleId", 0));
        cursor.addProperty("lastAttachId", page.isEmpty() ? -1 : number(page.get(page.size() - 1), "attachId", 0));
        JsonObject body = new JsonObject();
        body.add("articles", toArray(page));
        body.add("metadata", cursor);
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
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject a) -> num(a, "writeDate")).reversed();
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
                if (num(article, "writeDate") > newest && article.has("writerNickname")) {
                    newest = num(article, "writeDate");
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

    // ---- lounge (moot) API: lists, posts, comments, likes, votes, members ----
    //
    // Seed under "moot": {"lounges": [{"loungeNo", "boards": [{"boardNo", "boardName"}], "boardInfo":
    // {"noticeBoardNo", "eventBoardNo", "tipBoardNo"}}], "users": [{"userNo", "userName", "level",
    // "userTitle"}], "posts": [{"postNo", "loungeNo", "boardNo", "title", "authorNo", "createdAt",
    // "contents": [{"contentNo", "type", "value"}], "translations": {language: {"title", "texts": [the
    // TEXT contents' texts in order]}}}], "comments": [{"commentNo", "postNo", "text", "authorNo",
    // "translations": {language: text}}]}. A photo's value (type PHOTO): {"imageUrl"}; a video's (VIDEO): {"imageUrl",
    // "videoId"}. A poll's value: {"title", "subjects": [{"subjectNo", "subject"}]}; its counts
    // come from the votes kept here. Paths the app builds from hidden strings are matched by the
    // values those strings have in this run (tok).

    private static final int PAGE_SIZE = 20;

    /** The value hidden string id has in this run, quoted for a pattern. */
    private static String tok(int id) {
        return Pattern.quote(hidden(id));
    }

    private JsonObject moot() {
        if (!data.has("moot")) {
            data.add("moot", new JsonObject());
        }
        JsonObject moot = data.getAsJsonObject("moot");
        for (String name : new String[]{"lounges", "users", "posts", "comments", "votes", "likes", "photos", "videos"}) {
            if (!moot.has(name)) {
                moot.add(name, new JsonArray());
            }
        }
        return moot;
    }

    private boolean handleLounge(HttpExchange exchange, String path) throws IOException {
        java.util.Map<String, String> params = params(exchange);
        JsonObject moot = moot();
        Matcher m;
        if (path.equals("/videos/token")) { // a token for the video uploads of one post, under upload path v1
            String token = java.util.UUID.randomUUID().toString();
            videoTokens.add(token);
            JsonObject answer = new JsonObject();
            answer.addProperty("version", "v1");
            answer.addProperty("token", token);
            answer(exchange, 200, "application/json", data(answer).toString());
        } else if (path.equals("/photos/key")) { // a key for the photo uploads of one post
            String key = java.util.UUID.randomUUID().toString();
            uploadKeys.add(key);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            answer(exchange, 200, "application/json", data(answer).toString());
        } else if (path.equals("/photos") && uploadKeys.contains(params.get("key"))) {
            // the photo is kept under a new name, and its address and size are the answer
            if (photos == null) {
                photos = Files.createTempDirectory("photos");
            }
            java.nio.file.Path file = photos.resolve(moot.getAsJsonArray("photos").size() + 1 + "-" + Paths.get(params.get("name")).getFileName());
            Files.write(file, java.util.Base64.getDecoder().decode(params.get("file")));
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file.toFile());
            JsonObject photo = new JsonObject();
            photo.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/photos/files/" + file.getFileName());
            photo.addProperty("width", image != null ? image.getWidth() : 0);
            photo.addProperty("height", image != null ? image.getHeight() : 0);
            photo.addProperty("file", file.toString());
            moot.getAsJsonArray("photos").add(photo);
            answer(exchange, 200, "application/json", photo.toString());
        } else if (path.startsWith("/photos/files/") && photos != null
                && Files.exists(photos.resolve(Paths.get(path.substring(14)).getFileName()))) {
            sendFile(exchange, photos.resolve(Paths.get(path.substring(14)).getFileName()));
        } else if ((m = Pattern.compile("/lounges/(-?\\d+)/boards/(\\d+)/posts(?:/(\\d+))?").matcher(path)).matches()
                && "POST".equals(exchange.getRequestMethod())) {
            // a new post (or, with its number, a post's new title and contents)
            JsonObject post = m.group(3) != null ? loungePost(Long.parseLong(m.group(3))) : new JsonObject();
            if (m.group(3) == null) {
                post.addProperty("postNo", nextNo(moot.getAsJsonArray("posts"), "postNo"));
                post.addProperty("loungeNo", Long.parseLong(m.group(1)));
                post.addProperty("boardNo", Long.parseLong(m.group(2)));
                post.addProperty("authorNo", num(params, "userNo"));
                post.addProperty("createdAt", System.currentTimeMillis());
                moot.getAsJsonArray("posts").add(post);
            }
            post.addProperty("title", params.get("title"));
            JsonArray contents = new Gson().fromJson(params.get("contents"), JsonArray.class);
            for (int i = 0; i < contents.size(); i++) {
                contents.get(i).getAsJsonObject().addProperty("contentNo", i + 1);
            }
            post.add("contents", contents);
            JsonObject key = new JsonObject();
            for (String name : new String[] {"loungeNo", "boardNo", "postNo"}) {
                key.add(name, post.get(name));
            }
            JsonObject result = new JsonObject();
            result.add("postKey", key);
            answer(exchange, 200, "application/json", data(result).toString());
        } else if ((m = Pattern.compile("/videos/([^/]+)/(playKey|play)").matcher(path)).matches() && video(m.group(1)) != null) {
            // a key to ask for the video's addresses with, or a played report
            if (m.group(2).equals("play")) {
                played(video(m.group(1)));
                answer(exchange, 200, "application/json", "{}");
            } else {
                String key = java.util.UUID.randomUUID().toString();
                playKeys.put(key, m.group(1));
                JsonObject answer = new JsonObject();
                answer.addProperty("key", key);
                answer(exchange, 200, "application/json", data(answer).toString());
            }
        } else if ((m = Pattern.compile(tok(26645) + "([^/]+)").matcher(path)).matches() && video(m.group(1)) != null) {
            // the video's addresses, one per encoding, for a play key given for that video
            if (!m.group(1).equals(playKeys.get(params.get(hidden(26641))))) {
                answer(exchange, 403, "application/json", error("INVALID_KEY", "no play key for " + m.group(1)));
                return true;
            }
            JsonObject video = video(m.group(1));
            JsonObject option = new JsonObject();
            option.addProperty("name", "default");
            option.addProperty("encodingComplete", encoded(video));
            JsonObject info = new JsonObject();
            info.add("encodingOption", option);
            info.addProperty("source", text(video, "url"));
            info.addProperty("isDefault", true);
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject videos = new JsonObject();
            videos.add("list", list);
            JsonObject body = new JsonObject();
            body.add("videos", videos);
            answer(exchange, 200, "application/json", body.toString());
        } else if ((m = Pattern.compile("/lounges/(-?\\d+)").matcher(path)).matches()) {
            answer(exchange, 200, "application/json", data(loungeInfo(Integer.parseInt(m.group(1)))).toString());
        } else if ((m = Pattern.compile("/lounges/(-?\\d+)/boards").matcher(path)).matches()) {
            answer(exchange, 200, "application/json", data(loungeInfo(Integer.parseInt(m.group(1))).get("boards")).toString());
        } else if ((m = Pattern.compile("/" + tok(41104) + "(-?\\d+)(?:" + tok(41105) + tok(41106) + "(\\d+))?" + tok(41103)).matcher(path)).matches()) {
            int loungeNo = Integer.parseInt(m.group(1));
            long boardNo = m.group(2) != null ? Long.parseLong(m.group(2)) : 0;
            answer(exchange, 200, "application/json", page(postsWhere(p -> num(p, "loungeNo") == loungeNo
                    && (boardNo == 0 || num(p, "boardNo") == boardNo)), params).toString());
        } else if (path.equals("/" + hidden(32096)) || path.equals("/" + hidden(32097))) {
            // the lounge's photos (or videos), newest post first and each post's in its order
            String type = path.equals("/" + hidden(32096)) ? "PHOTO" : "VIDEO";
            long loungeNo = num(params, "loungeNo");
            JsonArray items = new JsonArray();
            for (JsonElement post : postsWhere(p -> num(p, "loungeNo") == loungeNo)) {
                for (JsonElement content : post.getAsJsonObject().getAsJsonArray("contents")) {
                    if (type.equals(text(content.getAsJsonObject(), "type"))) {
                        JsonObject media = new JsonObject();
                        media.add("postNo", post.getAsJsonObject().get("postNo"));
                        media.addProperty("createdAt", num(post.getAsJsonObject(), "createdAt"));
                        media.add("content", content.getAsJsonObject().get("value"));
                        JsonObject item = new JsonObject();
                        item.addProperty("title", text(post.getAsJsonObject(), "title"));
                        item.add(type.equals("PHOTO") ? "postImage" : "postVideo", media);
                        items.add(item);
                    }
                }
            }
            answer(exchange, 200, "application/json", page(items, params, hidden(32095)).toString());
        } else if (path.equals("/" + hidden(41107))) {
            String query = params.getOrDefault("query", "").toLowerCase(java.util.Locale.ROOT);
            long loungeNo = Long.parseLong(params.getOrDefault("loungeNo", "0"));
            answer(exchange, 200, "application/json", page(postsWhere(p -> num(p, "loungeNo") == loungeNo
                    && (text(p, "title").toLowerCase(java.util.Locale.ROOT).contains(query)
                    || postText(p).toLowerCase(java.util.Locale.ROOT).contains(query))), params).toString());
        } else if ((m = Pattern.compile("/" + tok(17385) + "(\\d+)" + tok(17384) + tok(17383) + "-?\\d+(" + tok(17386) + "|" + tok(17389) + "|"
                + tok(17390) + ")").matcher(path)).matches()) {
            long userNo = Long.parseLong(m.group(1));
            String tab = m.group(2);
            java.util.function.Predicate<JsonObject> filter;
            if (tab.equals(hidden(17386))) {
                filter = p -> num(p, "authorNo") == userNo;
            } else if (tab.equals(hidden(17389))) {
                filter = p -> has(moot.getAsJsonArray("likes"), "postNo", num(p, "postNo"), "userNo", userNo);
            } else {
                filter = p -> commentedBy(num(p, "postNo"), userNo);
            }
            answer(exchange, 200, "application/json", page(postsWhere(filter), params).toString());
        } else if ((m = Pattern.compile("/posts/(\\d+)").matcher(path)).matches()) {
            JsonObject post = loungePost(Long.parseLong(m.group(1)));
            if (post == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
            } else {
                post.addProperty("readCount", num(post, "readCount") + 1);
                answer(exchange, 200, "application/json", data(postView(post, num(params, "userNo"))).toString());
            }
        } else if ((m = Pattern.compile("/posts/(\\d+)/comments").matcher(path)).matches()) {
            long postNo = Long.parseLong(m.group(1));
            if (exchange.getRequestMethod().equals("POST")) {
                JsonObject comment = new JsonObject();
                comment.addProperty("commentNo", nextNo(moot.getAsJsonArray("comments"), "commentNo"));
                comment.addProperty("postNo", postNo);
                comment.addProperty("text", params.getOrDefault("text", ""));
                comment.addProperty("authorNo", num(params, "userNo"));
                comment.addProperty("createdAt", System.currentTimeMillis());
                moot.getAsJsonArray("comments").add(comment);
                answer(exchange, 200, "application/json", data(commentView(comment)).toString());
            } else {
                JsonArray comments = new JsonArray();
                for (JsonElement comment : moot.getAsJsonArray("comments")) {
                    if (num(comment.getAsJsonObject(), "postNo") == postNo) {
                        comments.add(commentView(comment.getAsJsonObject()));
                    }
                }
                JsonObject body = data(comments);
                body.addProperty("totalCount", comments.size());
                body.add("paging", new JsonObject());
                answer(exchange, 200, "application/json", body.toString());
            }
        } else if ((m = Pattern.compile("/posts/(\\d+)/(delete|translation)").matcher(path)).matches()) {
            // the post deleted (gone from lists and its page), or its translation: the title and
            // the texts in order from the seed's "translations", none there: an error
            JsonObject post = loungePost(Long.parseLong(m.group(1)));
            JsonObject translation = post == null ? null : (JsonObject) translation(post);
            if (post == null || (m.group(2).equals("translation") && translation == null)) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
                return true;
            }
            JsonObject view = postView(post, num(params, "userNo"));
            if (m.group(2).equals("delete")) {
                post.addProperty("deleted", true);
            } else {
                view.add("title", translation.get("title"));
                int i = 0;
                for (JsonElement content : view.getAsJsonArray("contents")) {
                    if ("TEXT".equals(text(content.getAsJsonObject(), "type")) && i < translation.getAsJsonArray("texts").size()) {
                        content.getAsJsonObject().getAsJsonObject("value").add("text", translation.getAsJsonArray("texts").get(i++));
                    }
                }
            }
            answer(exchange, 200, "application/json", data(view).toString());
        } else if (path.equals("/translations")) {
            // a comment's text from the seed's "translations"; none there: no text (null)
            JsonElement translated = JsonNull.INSTANCE;
            for (JsonElement comment : moot.getAsJsonArray("comments")) {
                if (text(comment.getAsJsonObject(), "text").equals(params.get("text")) && translation(comment.getAsJsonObject()) != null) {
                    translated = translation(comment.getAsJsonObject());
                }
            }
            answer(exchange, 200, "application/json", data(translated).toString());
        } else if ((m = Pattern.compile("/comments/(\\d+)/delete").matcher(path)).matches()) {
            JsonObject comment = find(moot.getAsJsonArray("comments"), "commentNo", Long.parseLong(m.group(1)));
            if (comment == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
            } else {
                comment.addProperty("userDeletion", true);
                answer(exchange, 200, "application/json", data(commentView(comment)).toString());
            }
        } else if ((m = Pattern.compile("/posts/(\\d+)/like").matcher(path)).matches()) {
            long postNo = Long.parseLong(m.group(1));
            long userNo = num(params, "userNo");
            JsonArray likes = moot.getAsJsonArray("likes");
            JsonObject like = null;
            for (JsonElement element : likes) {
                if (num(element.getAsJsonObject(), "postNo") == postNo && num(element.getAsJsonObject(), "userNo") == userNo) {
                    like = element.getAsJsonObject();
                }
            }
            if (Boolean.parseBoolean(params.get("like")) && like == null) {
                like = new JsonObject();
                like.addProperty("postNo", postNo);
                like.addProperty("userNo", userNo);
                likes.add(like);
            } else if (!Boolean.parseBoolean(params.get("like")) && like != null) {
                likes.remove(like);
            }
            JsonObject body = new JsonObject();
            body.addProperty("liked", Boolean.parseBoolean(params.get("like")));
            body.addProperty("likeCount", count(likes, "postNo", postNo));
            answer(exchange, 200, "application/json", body.toString());
        } else if ((m = Pattern.compile("/posts/(\\d+)/polls/(\\d+)/votes").matcher(path)).matches()) {
            long postNo = Long.parseLong(m.group(1));
            long contentNo = Long.parseLong(m.group(2));
            long userNo = num(params, "userNo");
            long subjectNo = num(params, "subjectNo");
            JsonArray votes = moot.getAsJsonArray("votes");
            for (int i = votes.size() - 1; i >= 0; i--) {
                JsonObject vote = votes.get(i).getAsJsonObject();
                if (num(vote, "postNo") == postNo && num(vote, "contentNo") == contentNo && num(vote, "userNo") == userNo
                        && (num(vote, "subjectNo") == subjectNo || !multiSelect(postNo, contentNo))) {
                    votes.remove(i);
                }
            }
            if (Boolean.parseBoolean(params.get("voted"))) {
                JsonObject vote = new JsonObject();
                vote.addProperty("postNo", postNo);
                vote.addProperty("contentNo", contentNo);
                vote.addProperty("subjectNo", subjectNo);
                vote.addProperty("userNo", userNo);
                votes.add(vote);
            }
            JsonObject post = postView(loungePost(postNo), userNo);
            JsonObject poll = null;
            for (JsonElement content : post.getAsJsonArray("contents")) {
                if (num(content.getAsJsonObject(), "contentNo") == contentNo) {
                    poll = content.getAsJsonObject().getAsJsonObject("value");
                }
            }
            answer(exchange, 200, "application/json", data(poll).toString());
        } else if (path.equals("/login") || (m = Pattern.compile("/users/(\\d+)").matcher(path)).matches()) {
            // the lounge's sign-in answers with the member the run's setting community.member names
            String member = path.equals("/login") ? Settings.get("community.member", null) : m.group(1);
            if (member == null) {
                answer(exchange, 401, "application/json", error("UNAUTHORIZED", "no member signed in"));
                return true;
            }
            long userNo = Long.parseLong(member);
            JsonObject user = find(moot.getAsJsonArray("users"), "userNo", userNo);
            if (user == null) {
                answer(exchange, 404, "application/json", error("NOT_FOUND", path));
                return true;
            }
            JsonObject profile = new JsonObject();
            profile.addProperty("userNo", userNo);
            profile.addProperty("currentUserName", text(user, "userName"));
            profile.addProperty("currentImageUrl", text(user, "profileImageUrl"));
            profile.addProperty("displayLevel", true);
            profile.addProperty("level", num(user, "level"));
            profile.addProperty("userTitle", text(user, "userTitle"));
            profile.addProperty("postCount", postsWhere(p -> num(p, "authorNo") == userNo).size());
            profile.addProperty("commentPostCount", postsWhere(p -> commentedBy(num(p, "postNo"), userNo)).size());
            profile.addProperty("likePostCount", count(moot.getAsJsonArray("likes"), "userNo", userNo));
            answer(exchange, 200, "application/json", data(profile).toString());
        } else {
            return false;
        }
        return true;
    }

    /** The seed's translation of the post or comment into the device's language (the app names none), or null. */
    private static JsonElement translation(JsonObject object) {
        String language = java.util.Locale.getDefault().getLanguage();
        return object.has("translations") && object.getAsJsonObject("translations").has(language)
                ? object.getAsJsonObject("translations").get(language) : null;
    }

    /** The lounge's detail: its special boards, news and boards. */
    private JsonObject loungeInfo(int loungeNo) {
        JsonObject lounge = find(moot().getAsJsonArray("lounges"), "loungeNo", loungeNo);
        JsonObject detail = new JsonObject();
        detail.add("boardInfo", lounge != null && lounge.has("boardInfo") ? lounge.get("boardInfo") : new JsonObject());
        detail.add("news", new JsonObject());
        JsonObject info = new JsonObject();
        info.add("loungeDetail", detail);
        info.add("boards", lounge != null && lounge.has("boards") ? lounge.get("boards") : new JsonArray());
        return info;
    }

    private JsonArray postsWhere(java.util.function.Predicate<JsonObject> filter) {
        java.util.List<JsonObject> posts = new java.util.ArrayList<>();
        for (JsonElement post : moot().getAsJsonArray("posts")) {
            if (!post.getAsJsonObject().has("deleted") && filter.test(post.getAsJsonObject())) {
                posts.add(post.getAsJsonObject());
            }
        }
        posts.sort((a, b) -> Long.compare(num(b, "postNo"), num(a, "postNo")));
        JsonArray views = new JsonArray();
        for (JsonObject post : posts) {
            views.add(postView(post, 0));
        }
        return views;
    }

    /** One page of the posts; the next page's parameters while more are left. */
    private static JsonObject page(JsonArray posts, java.util.Map<String, String> params) {
        return page(posts, params, "page");
    }

    /** One page, its number under the key. */
    private static JsonObject page(JsonArray posts, java.util.Map<String, String> params, String key) {
        int page = Integer.parseInt(params.getOrDefault(key, "1"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            data.add(posts.get(i));
        }
        JsonObject paging = new JsonObject();
        if (page * PAGE_SIZE < posts.size()) {
            JsonObject next = new JsonObject();
            next.addProperty(key, String.valueOf(page + 1));
            paging.add("nextParams", next);
        }
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("paging", paging);
        body.addProperty("totalCount", posts.size());
        return body;
    }

    private JsonObject loungePost(long postNo) {
        JsonObject post = find(moot().getAsJsonArray("posts"), "postNo", postNo);
        return post != null && !post.has("deleted") ? post : null;
    }

    /** The post as the app reads it: author, counts, the viewer's like and the polls' votes. */
    private JsonObject postView(JsonObject post, long viewerNo) {
        JsonObject moot = moot();
        JsonObject view = post.deepCopy();
        long postNo = num(post, "postNo");
        view.add("author", author(num(post, "authorNo")));
        view.addProperty("shareUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/posts/" + postNo);
        view.addProperty("commentCount", count(moot.getAsJsonArray("comments"), "postNo", postNo));
        view.addProperty("likeCount", count(moot.getAsJsonArray("likes"), "postNo", postNo));
        JsonObject viewer = new JsonObject();
        viewer.addProperty("emotion", has(moot.getAsJsonArray("likes"), "postNo", postNo, "userNo", viewerNo) ? "LIKE" : "NONE");
        view.add("viewer", viewer);
        JsonObject board = null;
        JsonObject lounge = find(moot.getAsJsonArray("lounges"), "loungeNo", num(post, "loungeNo"));
        if (lounge != null && lounge.has("boards")) {
            board = find(lounge.getAsJsonArray("boards"), "boardNo", num(post, "boardNo"));
        }
        view.addProperty("boardName", board != null ? text(board, "boardName") : "");
        if (!view.has("contents")) {
            view.add("contents", new JsonArray());
        }
        for (JsonElement element : view.getAsJsonArray("contents")) {
            JsonObject content = element.getAsJsonObject();
            if ("POLL".equals(text(content, "type"))) {
                long contentNo = num(content, "contentNo");
                JsonObject poll = content.getAsJsonObject("value");
                int total = 0;
                JsonArray mine = new JsonArray();
                for (JsonElement subject : poll.getAsJsonArray("subjects")) {
                    long subjectNo = num(subject.getAsJsonObject(), "subjectNo");
                    int votes = 0;
                    for (JsonElement vote : moot.getAsJsonArray("votes")) {
                        JsonObject v = vote.getAsJsonObject();
                        if (num(v, "postNo") == postNo && num(v, "contentNo") == contentNo && num(v, "subjectNo") == subjectNo) {
                            votes++;
                            if (num(v, "userNo") == viewerNo) {
                                mine.add(subjectNo);
                            }
                        }
                    }
                    subject.getAsJsonObject().addProperty("voteCount", votes);
                    total += votes;
                }
                poll.addProperty("voteCount", total);
                poll.add("myVotes", mine);
            }
        }
        return view;
    }

    private JsonObject commentView(JsonObject comment) {
        JsonObject view = comment.deepCopy();
        view.add("author", author(num(comment, "authorNo")));
        return view;
    }

    private JsonObject author(long userNo) {
        JsonObject user = find(moot().getAsJsonArray("users"), "userNo", userNo);
        return user != null ? user : new JsonObject();
    }

    private boolean commentedBy(long postNo, long userNo) {
        return has(moot().getAsJsonArray("comments"), "postNo", postNo, "authorNo", userNo);
    }

    private boolean multiSelect(long postNo, long contentNo) {
        JsonObject post = loungePost(postNo);
        for (JsonElement content : post.getAsJsonArray("contents")) {
            JsonObject value = content.getAsJsonObject().getAsJsonObject("value");
            if (num(content.getAsJsonObject(), "contentNo") == contentNo && value != null && value.has("multiSelectAllowed")) {
                return value.get("multiSelectAllowed").getAsBoolean();
            }
        }
        return false;
    }

    private static JsonObject data(JsonElement value) {
        JsonObject body = new JsonObject();
        body.add("data", value);
        return body;
    }

    private static JsonObject find(JsonArray array, String key, long value) {
        for (JsonElement element : array) {
            if (num(element.getAsJsonObject(), key) == value) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray array, String key1, long value1, String key2, long value2) {
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (num(object, key1) == value1 && num(object, key2) == value2) {
                return true;
            }
        }
        return false;
    }

    private static int count(JsonArray array, String key, long value) {
        int count = 0;
        for (JsonElement element : array) {
            if (num(element.getAsJsonObject(), key) == value) {
                count++;
            }
        }
        return count;
    }

    private static long nextNo(JsonArray array, String key) {
        long max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, num(element.getAsJsonObject(), key));
        }
        return max + 1;
    }

    private static long num(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : 0;
    }

    private static long num(java.util.Map<String, String> params, String name) {
        return params.containsKey(name) ? Long.parseLong(params.get(name)) : 0;
    }

    private String postText(JsonObject post) {
        StringBuilder text = new StringBuilder();
        if (post.has("contents")) {
            for (JsonElement content : post.getAsJsonArray("contents")) {
                JsonObject value = content.getAsJsonObject().getAsJsonObject("value");
                if ("TEXT".equals(text(content.getAsJsonObject(), "type")) && value != null) {
                    text.append(text(value, "text")).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** The query's and the form body's parameters. */
    private static java.util.Map<String, String> params(HttpExchange exchange) throws IOException {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query != null ? query : "") + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(java.net.URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    // ---- The video upload server (the upload library's, for the lounge's videos) ----------------

    /**
     * POST /sos/v1/{token}?name= with a video's bytes (the token from /videos/token): the file is
     * kept under a new name and listed under the lounge's "videos" ({"id", "url", "size",
     * "userNo"}), which is the answer; GET /sos/files/{name} gives the file back.
     */
    private void handleVideoUpload(HttpExchange exchange, String path) throws IOException {
        JsonArray kept = moot().getAsJsonArray("videos");
        Matcher m = Pattern.compile("/sos/v1/([^/]+)").matcher(path);
        if (m.matches() && "POST".equals(exchange.getRequestMethod())) {
            if (!videoTokens.contains(m.group(1))) {
                answer(exchange, 403, "application/json", error("INVALID_TOKEN", "no such upload token"));
                return;
            }
            if (videos == null) {
                videos = Files.createTempDirectory("videos");
            }
            String name = parameters(exchange.getRequestURI().getRawQuery()).getOrDefault("name", "video");
            java.nio.file.Path file = videos.resolve(kept.size() + 1 + "-" + Paths.get(name).getFileName());
            Files.write(file, exchange.getRequestBody().readAllBytes());
            JsonObject video = new JsonObject();
            video.addProperty("id", "v" + (kept.size() + 1));
            video.addProperty("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/sos/files/" + file.getFileName());
            video.addProperty("size", Files.size(file));
            video.addProperty("userNo", exchange.getRequestHeaders().getFirst("X-Service-User"));
            kept.add(video);
            answer(exchange, 200, "application/json", video.toString());
        } else if (path.startsWith("/sos/files/") && videos != null && Files.exists(videos.resolve(Paths.get(path.substring(11)).getFileName()))) {
            sendFile(exchange, videos.resolve(Paths.get(path.substring(11)).getFileName()));
        } else {
            answer(exchange, 404, "application/json", error("NOT_FOUND", path));
        }
    }

    // ---- The upload server (the cafe's FileUploader) --------------------------------------------
    private static final Pattern UPLOAD = Pattern.compile("/upload/([^/]+)/(chunks/(\\d+)|complete|thumbnail|finish)");
    /** Tickets given, by key: the chunks received, by number. */
    private final Map<String, Map<Integer, byte[]>> uploads = new HashMap<>();

    /**
     * /connections names this server's /upload as the one upload host. /upload/ticket (size, name)
     * gives a key; /upload/{key}/chunks/{n} takes a chunk's bytes; complete (chunks: [{n, size}])
     * checks the sizes against those received; thumbnail gives the file's thumbnail address; finish
     * keeps the file under "files" ({"url", "thumbnail", "name", "size", "chunks"}) and answers it.
     */
    private void handleUpload(HttpExchange exchange, String path) throws IOException {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
        if (path.equals("/connections")) {
            JsonObject apis = new JsonObject();
            JsonArray video = new JsonArray();
            video.add(base);
            apis.add("video", video);
            JsonObject optional = new JsonObject();
            optional.add("apis", apis);
            JsonObject body = new JsonObject();
            body.add("optional", optional);
            answer(exchange, 200, "application/json", body.toString());
            return;
        }
        if (path.equals("/upload/ticket")) {
            String key = "t" + (uploads.size() + 1);
            uploads.put(key, new HashMap<>());
            JsonObject body = new JsonObject();
            body.addProperty("key", key);
            answer(exchange, 200, "application/json", body.toString());
            return;
        }
        Matcher m = UPLOAD.matcher(path);
        if (!m.matches() || !uploads.containsKey(m.group(1))) {
            answer(exchange, 404, "application/json", error("NOT_FOUND", path));
            return;
        }
        Map<Integer, byte[]> chunks = uploads.get(m.group(1));
        JsonObject body = new JsonObject();
        if (m.group(3) != null) {
            chunks.put(Integer.parseInt(m.group(3)), exchange.getRequestBody().readAllBytes());
            body.addProperty("resultCode", true);
            answer(exchange, 200, "application/json", body.toString());
            return;
        }
        Map<String, String> params = params(exchange);
        String url = base + "/" + m.group(1) + "/" + params.get("name");
        if (m.group(2).equals("complete")) {
            boolean sizesMatch = true;
            for (JsonElement chunk : new Gson().fromJson(params.get("chunks"), JsonArray.class)) {
                byte[] got = chunks.get(Integer.parseInt(chunk.getAsJsonObject().get(hidden(956)).getAsString()));
                sizesMatch &= got != null && got.length == Integer.parseInt(chunk.getAsJsonObject().get(hidden(957)).getAsString());
            }
            body.addProperty("resultCode", sizesMatch);
        } else if (m.group(2).equals("thumbnail")) {
            body.addProperty("resultCode", true);
            JsonObject list = new JsonObject();
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(url + "?type=thumb");
            list.add("thumbnailList", thumbnails);
            body.add("data", list);
        } else {
            long size = 0;
            for (byte[] chunk : chunks.values()) {
                size += chunk.length;
            }
            body.addProperty("url", url);
            body.addProperty("thumbnail", params.get("thumbnail"));
            body.addProperty("name", params.get("name"));
            body.addProperty("size", size);
            body.addProperty("chunks", chunks.size());
            if (!data.has("files")) {
                data.add("files", new JsonArray());
            }
            data.getAsJsonArray("files").add(body);
        }
        answer(exchange, 200, "application/json", body.toString());
    }
}
