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
 * "subject", "content"}], "menus": [...] (the cafe menus, also asked by the lounge board list),
 * "cafe": {"cafeUrl", "cafeType"} (the community's info)}. The
 * lounge screens' data is under "moot": see handleLounge.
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
        } else if (path.matches("/cafes/\\d+")) {
            answer(exchange, 200, "application/json", (data.has("cafe") ? data.get("cafe") : new JsonObject()).toString());
        } else if (path.matches("/cafes/\\d+/menus")) {
            JsonObject body = new JsonObject();
            body.add("menus", data.has("menus") ? data.getAsJsonArray("menus") : new JsonArray());
            answer(exchange, 200, "application/json", body.toString());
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

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- lounge (moot) API: lists, posts, comments, likes, votes, members ----
    //
    // Seed under "moot": {"lounges": [{"loungeNo", "boards": [{"boardNo", "boardName"}], "boardInfo":
    // {"noticeBoardNo", "eventBoardNo", "tipBoardNo"}}], "users": [{"userNo", "userName", "level",
    // "userTitle"}], "posts": [{"postNo", "loungeNo", "boardNo", "title", "authorNo", "createdAt",
    // "contents": [{"contentNo", "type", "value"}]}], "comments": [{"commentNo", "postNo", "text",
    // "authorNo"}]}. A poll's value: {"title", "subjects": [{"subjectNo", "subject"}]}; its counts
    // come from the votes kept here. Paths the app builds from hidden strings are matched by the
    // values those strings have in this run (tok).

    private static final int PAGE_SIZE = 20;

    /** The value hidden string id has in this run, quoted for a pattern. */
    private static String tok(int id) {
        return Pattern.quote(Settings.get("string." + id, "s" + id));
    }

    private JsonObject moot() {
        if (!data.has("moot")) {
            data.add("moot", new JsonObject());
        }
        JsonObject moot = data.getAsJsonObject("moot");
        for (String name : new String[]{"lounges", "users", "posts", "comments", "votes", "likes"}) {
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
        if ((m = Pattern.compile("/lounges/(-?\\d+)").matcher(path)).matches()) {
            answer(exchange, 200, "application/json", data(loungeInfo(Integer.parseInt(m.group(1)))).toString());
        } else if ((m = Pattern.compile("/lounges/(-?\\d+)/boards").matcher(path)).matches()) {
            answer(exchange, 200, "application/json", data(loungeInfo(Integer.parseInt(m.group(1))).get("boards")).toString());
        } else if ((m = Pattern.compile("/" + tok(41104) + "(-?\\d+)(?:" + tok(41105) + tok(41106) + "(\\d+))?" + tok(41103)).matcher(path)).matches()) {
            int loungeNo = Integer.parseInt(m.group(1));
            long boardNo = m.group(2) != null ? Long.parseLong(m.group(2)) : 0;
            answer(exchange, 200, "application/json", page(postsWhere(p -> num(p, "loungeNo") == loungeNo
                    && (boardNo == 0 || num(p, "boardNo") == boardNo)), params).toString());
        } else if (path.equals("/" + Settings.get("string.41107", "s41107"))) {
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
            if (tab.equals(Settings.get("string.17386", "s17386"))) {
                filter = p -> num(p, "authorNo") == userNo;
            } else if (tab.equals(Settings.get("string.17389", "s17389"))) {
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
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(posts.size(), page * PAGE_SIZE); i++) {
            data.add(posts.get(i));
        }
        JsonObject paging = new JsonObject();
        if (page * PAGE_SIZE < posts.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("page", String.valueOf(page + 1));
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
}
