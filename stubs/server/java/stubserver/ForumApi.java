// Server stand-in, section C: the branch discussion forum (bbs): posts, comments and replies, likes, and the
// managers' create / edit / delete / pin.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.number;

final class ForumApi {
    private ForumApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/and/bbs/queryBBS", req -> {
            JsonObject u = req.user();
            Set<String> branches = subtree(st, text(u, "braId"));
            return list(st, req, u, st.where("bbs", b -> branches.contains(text(b, "braId"))));
        });
        api.on("/and/bbs/queryBBSWithBraId", req -> {
            JsonObject u = req.user();
            String braId = number(req, "braId");
            if (!subtree(st, text(u, "braId")).contains(braId)) throw new Api.ApiError(403, "无权查看该支部的帖子");
            Set<String> branches = subtree(st, braId);
            return list(st, req, u, st.where("bbs", b -> branches.contains(text(b, "braId"))));
        });
        api.on("/and/bbs/queryMyBBS", req -> {
            JsonObject u = req.user();
            return list(st, req, u, st.where("bbs", b -> id(b, "createUsr") == id(u)));
        });
        api.on("/and/bbs/bbsInfo", req -> {
            JsonObject u = req.user();
            JsonObject b = st.get("bbs", number(req, "id"));
            JsonObject v = postView(st, b, u);
            List<JsonObject> all = st.where("bbsComments", c -> id(c, "bbsId") == id(b));
            JsonArray vos = new JsonArray();
            all.stream().filter(c -> id(c, "rootId") == 0).forEach(c -> {
                JsonObject cv = commentView(st, c, u);
                JsonArray subs = new JsonArray();
                all.stream().filter(r -> id(r, "rootId") == id(c)).forEach(r -> subs.add(commentView(st, r, u)));
                cv.add("subVos", subs);
                vos.add(cv);
            });
            v.add("vos", vos);
            return v;
        });
        api.on("/and/bbs/addBBS", req -> {
            JsonObject u = req.user();
            if (text(u, "braId") == null) throw new Api.ApiError(400, "未加入支部，不能发帖");
            JsonObject b = new JsonObject();
            b.addProperty("title", req.required("title").trim());
            b.addProperty("content", req.required("content"));
            b.addProperty("braId", text(u, "braId"));
            b.addProperty("createUsr", id(u));
            b.addProperty("createDate", NewsApi.now());
            b.addProperty("top", 0);
            return postView(st, st.insert("bbs", b), u);
        });
        api.on("/and/bbs/updateBBS", req -> {
            JsonObject u = req.user();
            JsonObject b = manageable(st, req, u);
            b.addProperty("title", req.required("title").trim());
            b.addProperty("content", req.required("content"));
            b.addProperty("updateDate", NewsApi.now());
            return postView(st, b, u);
        });
        api.on("/and/bbs/deleteBBS", req -> {
            JsonObject b = manageable(st, req, req.user());
            st.delete("bbs", id(b));
            st.table("bbsComments").removeIf(c -> id(c, "bbsId") == id(b));
            st.table("bbsGoods").removeIf(g -> id(g, "bbsId") == id(b));
            return "删除成功";
        });
        api.on("/and/bbs/topBBs", req -> {
            JsonObject u = req.user();
            JsonObject b = st.get("bbs", number(req, "id"));
            if (id(u, "role") <= 2 || !subtree(st, text(u, "braId")).contains(text(b, "braId"))) {
                throw new Api.ApiError(403, "无权置顶该帖子");
            }
            boolean top = id(b, "top") == 1;
            b.addProperty("top", top ? 0 : 1);
            b.addProperty("topDate", top ? null : NewsApi.now());
            return top ? "已取消置顶" : "置顶成功";
        });
        api.on("/and/bbs/fallowBBS", req -> {
            JsonObject u = req.user();
            String content = req.required("content").trim();
            JsonObject c = new JsonObject();
            if ("P".equals(req.param("fallowType"))) {
                JsonObject to = st.get("bbsComments", number(req, "id"));
                JsonObject root = id(to, "rootId") == 0 ? to : st.get("bbsComments", id(to, "rootId"));
                c.addProperty("bbsId", id(root, "bbsId"));
                c.addProperty("rootId", id(root));
                c.addProperty("toUsr", id(to, "createUsr"));
            } else {
                c.addProperty("bbsId", id(st.get("bbs", number(req, "id"))));
            }
            c.addProperty("content", content);
            c.addProperty("createUsr", id(u));
            c.addProperty("createDate", NewsApi.now());
            return commentView(st, st.insert("bbsComments", c), u);
        });
        api.on("/and/bbs/goodZT", req -> {
            JsonObject u = req.user();
            JsonObject b = st.get("bbs", number(req, "bbsId"));
            return goodCount(toggle(st, u, id(b), 0));
        });
        api.on("/and/bbs/goodPL", req -> {
            JsonObject u = req.user();
            JsonObject c = st.get("bbsComments", number(req, "id"));
            if (id(c, "bbsId") != Integer.parseInt(number(req, "bbsId"))) throw new Api.ApiError(400, "评论不属于该帖子");
            return goodCount(toggle(st, u, id(c, "bbsId"), id(c)));
        });
    }

    /** One page of posts, pinned first (latest pinned on top), then newest first. */
    private static Api.Page list(Store st, Api.Request req, JsonObject u, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject b) -> id(b, "top")).reversed()
                .thenComparing(b -> String.valueOf(text(b, "topDate")), Comparator.reverseOrder())
                .thenComparing(b -> text(b, "createDate"), Comparator.reverseOrder()));
        return Store.page(rows.stream().map(b -> postView(st, b, u)).collect(Collectors.toList()), req);
    }

    /** Article: author name, comment count, like count and whether the caller liked it (Y/N). */
    private static JsonObject postView(Store st, JsonObject b, JsonObject u) {
        JsonObject v = new JsonObject();
        v.addProperty("id", id(b));
        v.addProperty("title", text(b, "title"));
        v.addProperty("author", name(st, id(b, "createUsr")));
        v.addProperty("content", text(b, "content"));
        v.addProperty("createDate", text(b, "createDate"));
        v.addProperty("count", st.where("bbsComments", c -> id(c, "bbsId") == id(b)).size());
        v.addProperty("goodCount", goods(st, id(b), 0).size());
        v.addProperty("isGood", goods(st, id(b), 0).stream().anyMatch(g -> id(g, "userId") == id(u)) ? "Y" : "N");
        return v;
    }

    /** Comments: author and head, the replied-to author, likes. */
    private static JsonObject commentView(Store st, JsonObject c, JsonObject u) {
        JsonObject v = new JsonObject();
        JsonObject author = st.find("users", "id", id(c, "createUsr"));
        v.addProperty("id", id(c));
        v.addProperty("author", name(st, id(c, "createUsr")));
        v.addProperty("toAuthor", id(c, "toUsr") == 0 ? null : name(st, id(c, "toUsr")));
        v.addProperty("content", text(c, "content"));
        v.addProperty("createDate", text(c, "createDate"));
        v.addProperty("headUrl", author == null ? null : text(author, "img"));
        List<JsonObject> goods = goods(st, id(c, "bbsId"), id(c));
        v.addProperty("goodCount", goods.size());
        v.addProperty("isGood", goods.stream().anyMatch(g -> id(g, "userId") == id(u)) ? "Y" : "N");
        v.add("subVos", new JsonArray());
        return v;
    }

    /** Likes a post (commentId 0) or a comment, or takes the like back; answers the likes it has now. */
    private static int toggle(Store st, JsonObject u, int bbsId, int commentId) {
        if (!st.table("bbsGoods").removeIf(g -> id(g, "userId") == id(u) && id(g, "bbsId") == bbsId && id(g, "commentId") == commentId)) {
            JsonObject g = new JsonObject();
            g.addProperty("userId", id(u));
            g.addProperty("bbsId", bbsId);
            g.addProperty("commentId", commentId);
            st.insert("bbsGoods", g);
        }
        return goods(st, bbsId, commentId).size();
    }

    private static JsonObject goodCount(int count) {
        JsonObject data = new JsonObject();
        data.addProperty("goodCount", count);
        return data;
    }

    private static List<JsonObject> goods(Store st, int bbsId, int commentId) {
        return st.where("bbsGoods", g -> id(g, "bbsId") == bbsId && id(g, "commentId") == commentId);
    }

    /** The post of param id when the user wrote it or manages (role > 2) its branch. */
    private static JsonObject manageable(Store st, Api.Request req, JsonObject u) throws Api.ApiError {
        JsonObject b = st.get("bbs", number(req, "id"));
        if (id(b, "createUsr") != id(u)
                && (id(u, "role") <= 2 || !subtree(st, text(u, "braId")).contains(text(b, "braId")))) {
            throw new Api.ApiError(403, "无权操作该帖子");
        }
        return b;
    }

    /** The branch and every branch under it (ids as text); empty without a branch. */
    static Set<String> subtree(Store st, String braId) {
        Set<String> out = new HashSet<>();
        if (braId != null) out.add(braId);
        for (int size = -1; size != out.size(); ) {
            size = out.size();
            for (JsonObject b : st.table("branches")) if (out.contains(text(b, "pid"))) out.add(text(b, "id"));
        }
        return out;
    }

    private static String name(Store st, int userId) {
        JsonObject u = st.find("users", "id", userId);
        return u == null ? null : text(u, "realName");
    }
}
