// Server stand-in, section B: news lists and details, news comments, reading points; favourites and likes
// (/and/record/*) and the mass-service pages (/mass/itemN.html) opened by the app's web screen.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;

final class NewsApi {
    /** News kinds (row field type): 1 party news, 2 organisation work news, 3 special reports, 4 branch style. */
    private static final List<String> NEWS_REF_TYPES = Arrays.asList("08", "09", "10");
    /** Favourite refTypes: 05 video, 06 book, 08/09/10 news. */
    private static final List<String> REF_TYPES = Arrays.asList("05", "06", "08", "09", "10");
    /** The table holding the items of each favourite refType (sections owning videos 05 and books 06 add theirs). */
    static final Map<String, String> REF_TABLES = new LinkedHashMap<>();
    private static final int BANNER_SIZE = 5;
    private static final int READING_SCORE = 1;

    private NewsApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        for (String t : NEWS_REF_TYPES) REF_TABLES.put(t, "news");
        kind(api, st, "/and/news/partyNews", 1);
        kind(api, st, "/and/news/Organize/Work/Dynamic", 2);
        kind(api, st, "/and/news/special/report", 3);
        kind(api, st, "/and/news/partyerNews", 4);
        kind(api, st, "/and/news/partyNews/union", 1, 2);
        api.on("/and/news/lable/findHot", req -> {
            String name = req.param("searchName");
            List<JsonObject> labels = st.where("newsLabels", l -> name == null || text(l, "lable").contains(name));
            labels.sort(Comparator.comparingInt((JsonObject l) -> -st.where("news", n -> hasLabel(n, id(l))).size()));
            return Store.page(labels.stream().map(NewsApi::labelView).collect(Collectors.toList()), req);
        });
        api.on("/and/news/Organize/Work/Dynamic/getPageByLable", req -> {
            int label = Integer.parseInt(number(req, "lableId"));
            List<JsonObject> rows = sorted(st.where("news", n -> type(n) == 2 && hasLabel(n, label)));
            return newsPage(st, req, new JsonArray(), rows);
        });
        api.on("/and/news/getComments", req -> {
            int newsId = Integer.parseInt(number(req, "newsId"));
            String newsType = req.required("newsType");
            List<JsonObject> all = st.where("newsComments", c -> id(c, "newsId") == newsId && newsType.equals(text(c, "newsType")));
            List<JsonObject> top = all.stream().filter(c -> "Z".equals(text(c, "type"))).map(c -> commentView(st, c, all))
                    .sorted(Comparator.comparing((JsonObject c) -> text(c, "createDate")).reversed()).collect(Collectors.toList());
            return new Api.Page(Store.page(top, req).data, all.size());
        });
        api.on("/and/news/commentNews", req -> {
            JsonObject u = req.user();
            String comment = req.required("comment").trim();
            int refId = Integer.parseInt(number(req, "refId"));
            JsonObject c = new JsonObject();
            c.addProperty("type", "P".equals(req.param("type")) ? "P" : "Z");
            if ("Z".equals(text(c, "type"))) {
                st.get("news", refId);
                c.addProperty("newsId", refId);
                c.addProperty("newsType", req.required("newsType"));
            } else {
                JsonObject root = st.get("newsComments", refId);
                if (text(root, "rootId") != null) root = st.get("newsComments", text(root, "rootId"));
                c.addProperty("newsId", id(root, "newsId"));
                c.addProperty("newsType", text(root, "newsType"));
                c.addProperty("rootId", id(root));
                String parentId = req.param("parentId");
                if (parentId != null && !parentId.isEmpty()) {
                    JsonObject parent = st.get("newsComments", parentId);
                    c.addProperty("parentId", id(parent));
                    c.addProperty("replyName", userName(st, text(parent, "createUsr")));
                }
            }
            c.addProperty("comment", comment);
            c.addProperty("createUsr", text(u, "id"));
            c.addProperty("createDate", now());
            return commentView(st, st.insert("newsComments", c), st.table("newsComments"));
        });
        api.on("/and/news/delCommentNews", req -> {
            JsonObject u = req.user();
            JsonObject c = st.get("newsComments", number(req, "id"));
            if (!text(u, "id").equals(text(c, "createUsr")) && !manages(st, u, text(c, "createUsr"))) {
                throw new Api.ApiError(403, "无法删除别人的评论");
            }
            // the comment and every reply under it or to it
            Set<Integer> gone = new HashSet<>();
            gone.add(id(c));
            for (int size = 0; size != gone.size(); ) {
                size = gone.size();
                for (JsonObject r : st.table("newsComments")) {
                    if (gone.contains(id(r, "rootId")) || gone.contains(id(r, "parentId"))) gone.add(id(r));
                }
            }
            st.table("newsComments").removeIf(r -> gone.contains(id(r)));
            return gone.size();
        });
        api.on("/score/addNewsScore", req -> {
            JsonObject u = req.user();
            JsonObject news = st.get("news", number(req, "actionId"));
            if (!st.where("newsScores", r -> id(r, "userId") == id(u) && id(r, "actionId") == id(news)).isEmpty()) {
                return "该文章已获得过阅读积分";
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", id(u));
            r.addProperty("actionId", id(news));
            r.addProperty("title", req.param("title") != null ? req.param("title") : text(news, "articleName"));
            r.addProperty("score", READING_SCORE);
            r.addProperty("createDate", now());
            st.insert("newsScores", r);
            u.addProperty("integral", String.valueOf(integral(u) + READING_SCORE));
            return "阅读积分+" + READING_SCORE;
        });
        records(api, st);
        for (JsonObject page : st.table("massPages")) {
            int n = id(page);
            api.on("/mass/item" + n + ".html", req -> {
                JsonObject p = st.get("massPages", n);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + text(p, "title")
                        + "</title></head><body><h3>" + text(p, "title") + "</h3><p>" + text(p, "content") + "</p></body></html>";
                return new Api.Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    /** The list, banner, page and detail paths of one news kind. */
    private static void kind(Api api, Store st, String prefix, Integer... types) {
        List<Integer> kinds = Arrays.asList(types);
        api.on(prefix + "/getBanner", req -> banner(st, req, kinds));
        api.on(prefix + "/page", req -> {
            Api.Page page = Store.page(search(st, req, kinds), req);
            return new Api.Page(views(st, req, page), page.count);
        });
        api.on(prefix + "/bannerAndPage", req -> newsPage(st, req, banner(st, req, kinds), search(st, req, kinds)));
        api.on(prefix + "/findOne", req -> {
            JsonObject n = st.get("news", number(req, "id"));
            n.addProperty("articleHits", id(n, "articleHits") + 1);
            return newsView(st, n, st.userByToken(req.headers.get("token")));
        });
    }

    private static List<JsonObject> search(Store st, Api.Request req, List<Integer> kinds) {
        String name = req.param("searchName");
        return sorted(st.where("news", n -> kinds.contains(type(n))
                && (name == null || name.trim().isEmpty() || text(n, "articleName").contains(name.trim()))));
    }

    private static JsonArray banner(Store st, Api.Request req, List<Integer> kinds) {
        JsonObject u = st.userByToken(req.headers.get("token"));
        JsonArray out = new JsonArray();
        sorted(st.where("news", n -> kinds.contains(type(n)) && n.has("banner") && n.get("banner").getAsBoolean()))
                .stream().limit(BANNER_SIZE).forEach(n -> out.add(newsView(st, n, u)));
        return out;
    }

    /** News_v2: {banner, list} with one page of the rows as list; count is the total. */
    private static Api.Page newsPage(Store st, Api.Request req, JsonArray banner, List<JsonObject> rows) {
        Api.Page page = Store.page(rows, req);
        JsonObject data = new JsonObject();
        data.add("banner", banner);
        data.add("list", views(st, req, page));
        return new Api.Page(data, page.count);
    }

    private static JsonArray views(Store st, Api.Request req, Api.Page page) {
        JsonObject u = st.userByToken(req.headers.get("token"));
        JsonArray out = new JsonArray();
        for (JsonElement n : (JsonArray) page.data) out.add(newsView(st, n.getAsJsonObject(), u));
        return out;
    }

    /** BaseNews as the app reads it: labels, the caller's favourite/like flags and the like count. */
    private static JsonObject newsView(Store st, JsonObject n, JsonObject u) {
        JsonObject v = n.deepCopy();
        v.remove("banner");
        v.remove("lableIds");
        JsonArray labels = new JsonArray();
        for (JsonObject l : st.table("newsLabels")) if (hasLabel(n, id(l))) labels.add(labelView(l));
        v.add("lableList", labels);
        v.addProperty("fav", recorded(st, u, 1, id(n), NEWS_REF_TYPES) ? 1 : 0);
        v.addProperty("praise", recorded(st, u, 2, id(n), NEWS_REF_TYPES) ? 1 : 0);
        v.addProperty("sumPraise", st.where("records", r -> id(r, "type") == 2 && id(r, "refId") == id(n)
                && NEWS_REF_TYPES.contains(text(r, "refType"))).size());
        return v;
    }

    private static JsonObject labelView(JsonObject l) {
        JsonObject v = new JsonObject();
        v.addProperty("lableId", id(l));
        v.addProperty("lable", text(l, "lable"));
        v.addProperty("select", false);
        return v;
    }

    /** NewsComments: author name and head from the users table, replies (oldest first) as subVos. */
    private static JsonObject commentView(Store st, JsonObject c, List<JsonObject> all) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id(c));
        v.addProperty("name", userName(st, text(c, "createUsr")));
        v.addProperty("comment", text(c, "comment"));
        v.addProperty("replyName", text(c, "replyName"));
        v.addProperty("createUsr", text(c, "createUsr"));
        v.addProperty("createDate", text(c, "createDate"));
        JsonObject u = st.find("users", "id", text(c, "createUsr"));
        v.addProperty("headerUrl", u == null ? null : text(u, "img"));
        JsonArray subs = new JsonArray();
        if ("Z".equals(text(c, "type"))) {
            all.stream().filter(r -> id(r, "rootId") == id(c)).sorted(Comparator.comparing((JsonObject r) -> text(r, "createDate")))
                    .forEach(r -> subs.add(commentView(st, r, all)));
        }
        v.add("subVos", subs);
        return v;
    }

    /** Favourites (type 1) and likes (type 2) of the current user, by refType and refId. */
    private static void records(Api api, Store st) {
        api.on("/and/record/myFavorite", req -> {
            JsonObject u = req.user();
            int type = req.intParam("type", 1);
            String refType = req.required("refType");
            // the news tab asks for 08 and lists every news favourite (08 party news, 09 organisation, 10 special)
            List<String> refTypes = NEWS_REF_TYPES.contains(refType) ? NEWS_REF_TYPES : Arrays.asList(refType);
            String title = req.param("title");
            List<JsonObject> rows = st.where("records", r -> id(r, "userId") == id(u) && id(r, "type") == type
                    && refTypes.contains(text(r, "refType")) && (title == null || text(r, "title").contains(title)));
            rows.sort(Comparator.comparing((JsonObject r) -> text(r, "createTime")).reversed());
            List<JsonObject> out = rows.stream().map(r -> {
                JsonObject v = new JsonObject();
                v.addProperty("refId", id(r, "refId"));
                v.addProperty("refType", text(r, "refType"));
                v.addProperty("title", text(r, "title"));
                v.addProperty("imageUrl", imageOf(refItem(st, text(r, "refType"), id(r, "refId"))));
                v.addProperty("createTime", text(r, "createTime"));
                return v;
            }).collect(Collectors.toList());
            return Store.page(out, req);
        });
        api.on("/and/record/addRecord", req -> {
            JsonObject u = req.user();
            int type = recordType(req);
            String refType = req.required("refType");
            int refId = Integer.parseInt(number(req, "refId"));
            if (!REF_TYPES.contains(refType)) throw new Api.ApiError(400, "参数refType错误");
            JsonObject item = refItem(st, refType, refId);
            if (REF_TABLES.containsKey(refType) && item == null) throw new Api.ApiError(404, "记录不存在");
            if (recorded(st, u, type, refId, Arrays.asList(refType))) {
                throw new Api.ApiError(400, type == 2 ? "已经点过赞了" : "已经收藏过了");
            }
            JsonObject r = new JsonObject();
            r.addProperty("userId", id(u));
            r.addProperty("type", type);
            r.addProperty("refId", refId);
            r.addProperty("refType", refType);
            String title = req.param("title");
            r.addProperty("title", title != null ? title : item == null ? "" : item.has("title") ? text(item, "title") : text(item, "articleName"));
            r.addProperty("createTime", now());
            return st.insert("records", r);
        });
        api.on("/and/record/delete", req -> {
            JsonObject u = req.user();
            int type = recordType(req);
            String refType = req.required("refType");
            int refId = Integer.parseInt(number(req, "refId"));
            if (!st.table("records").removeIf(r -> id(r, "userId") == id(u) && id(r, "type") == type
                    && id(r, "refId") == refId && refType.equals(text(r, "refType")))) {
                throw new Api.ApiError(400, type == 2 ? "尚未点赞" : "尚未收藏");
            }
            return "操作成功";
        });
    }

    /** Whether the user (null: nobody) has a record of this type for the item under one of the refTypes. */
    static boolean recorded(Store st, JsonObject u, int type, int refId, List<String> refTypes) {
        return u != null && !st.where("records", r -> id(r, "userId") == id(u) && id(r, "type") == type
                && id(r, "refId") == refId && refTypes.contains(text(r, "refType"))).isEmpty();
    }

    /** A manager (role > 2) may delete the comments of members of their branch or of the branches under it. */
    private static boolean manages(Store st, JsonObject u, String userId) {
        JsonObject author = userId == null ? null : st.find("users", "id", userId);
        return id(u, "role") > 2 && author != null && text(author, "braId") != null
                && ForumApi.subtree(st, text(u, "braId")).contains(text(author, "braId"));
    }

    private static int recordType(Api.Request req) throws Api.ApiError {
        int type = req.intParam("type", 0);
        if (type != 1 && type != 2) throw new Api.ApiError(400, "参数type错误");
        return type;
    }

    private static JsonObject refItem(Store st, String refType, int refId) {
        String table = REF_TABLES.get(refType);
        return table == null ? null : st.find(table, "id", refId);
    }

    private static String imageOf(JsonObject item) {
        if (item == null) return null;
        if (text(item, "imageUrl") != null) return text(item, "imageUrl");
        JsonElement imgs = item.get("imgs");
        return imgs != null && imgs.isJsonArray() && imgs.getAsJsonArray().size() > 0 ? imgs.getAsJsonArray().get(0).getAsString() : null;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject n) -> text(n, "createDate")).reversed());
        return rows;
    }

    private static boolean hasLabel(JsonObject n, int label) {
        if (!n.has("lableIds")) return false;
        for (JsonElement e : n.getAsJsonArray("lableIds")) if (e.getAsInt() == label) return true;
        return false;
    }

    private static String userName(Store st, String userId) {
        JsonObject u = userId == null ? null : st.find("users", "id", userId);
        return u == null ? null : text(u, "realName");
    }

    private static int integral(JsonObject u) {
        try {
            return text(u, "integral") == null ? 0 : Integer.parseInt(text(u, "integral").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A required whole-number parameter. */
    static String number(Api.Request req, String name) throws Api.ApiError {
        String v = req.required(name).trim();
        if (!v.matches("-?\\d{1,9}")) throw new Api.ApiError(400, "参数" + name + "格式错误");
        return v;
    }

    private static int type(JsonObject n) {
        return id(n, "type");
    }

    static int id(JsonObject row) {
        return id(row, "id");
    }

    /** A numeric field, 0 when absent or null. */
    static int id(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : 0;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
