// Server stand-in, section H: volunteer services (tasks) of a branch: publishing (with its staff picker) and its audit,
// claiming, completion proofs and their confirmation, comments and likes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.arr;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.own;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.strings;
import static stubserver.MeetingApi.subtree;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

/*
 * Tables: vols (status "0" awaiting audit, "1" approved, "2" rejected; type 0 collective, 1 personal; voDetails =
 * assigned user ids), volJoins {volId, userId}, volProves {activeId, userId, status WAIT/OVER, result Y/N},
 * volComments {pid, type Z (on a task, pid = task) / P (reply, pid = top comment), parentId}, likes as user id lists.
 * A task's volStatus for a user: 0 to claim, 1 claimed, 2 proof to review, 3 proof rejected, 4 done.
 * For its publisher: 0 in service, 1 full, 2 proofs to confirm, 3 a proof rejected, 4 all proofs confirmed (done).
 */
final class VolunteerApi {
    private VolunteerApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        AccountApi.PENDING.put("volNum", u -> (int) st.table("vols").stream()
                .filter(v -> joined(st, v, id(u)) && status(st, v, u) != 2 && status(st, v, u) != 4).count());
        api.on("/and/vol/queryFunVolInfoVo", req -> {
            JsonObject u = req.user();
            String bra = scope(st, u, req.param("braId"));
            String type = req.param("type"), vs = req.param("volStatus");
            return list(st, req, u, v -> "1".equals(text(v, "status")) && bra.equals(text(v, "braId"))
                    && (empty(type) || type.trim().equals(text(v, "type")))
                    && (empty(vs) || vs.trim().equals(String.valueOf(status(st, v, u)))), false);
        });
        api.on("/and/vol/queryFunVolWithStatus", req -> {
            JsonObject u = req.user();
            boolean done = req.intParam("status", 0) == 1;
            return list(st, req, u, v -> joined(st, v, id(u)) && (status(st, v, u) == 4) == done, false);
        });
        api.on("/and/vol/queryFunVolInfoDetailVo", req -> view(st, visible(st, req, "id"), req.user(), false));
        api.on("/and/vol/applyFunVol", req -> {
            JsonObject u = req.user();
            JsonObject v = visible(st, req, "id");
            if (!"1".equals(text(v, "status"))) throw new Api.ApiError(400, "该任务尚未通过审核");
            if (joined(st, v, id(u))) throw new Api.ApiError(400, "您已认领该任务");
            if (joins(st, v).size() >= id(v, "personCount")) throw new Api.ApiError(400, "认领人数已满");
            if (now().compareTo(text(v, "endDate")) > 0) throw new Api.ApiError(400, "任务已截止");
            JsonObject j = new JsonObject();
            j.addProperty("volId", id(v));
            j.addProperty("userId", id(u));
            j.addProperty("createDate", now());
            st.insert("volJoins", j);
            return new Api.Msg("", null);
        });
        api.on("/and/vol/uploadVolProve", req -> {
            JsonObject u = req.user();
            JsonObject v = visible(st, req, "activeId");
            List<String> imgs = req.indexed("imgs", "");
            String content = req.param("content") == null ? "" : req.param("content").trim();
            if (!joined(st, v, id(u)) && !mine(v, u)) throw new Api.ApiError(400, "您未认领该任务");
            if (imgs.isEmpty() && content.isEmpty()) throw new Api.ApiError(400, "请填写内容或上传图片");
            JsonObject p = proof(st, v, id(u));
            if (p != null && !"N".equals(text(p, "result"))) throw new Api.ApiError(400, "已提交过材料，请勿重复提交");
            if (p != null) st.delete("volProves", id(p));
            p = new JsonObject();
            p.addProperty("activeId", id(v));
            p.addProperty("userId", id(u));
            p.addProperty("content", content);
            p.addProperty("shareData", "true".equals(req.param("shareData")));
            p.add("imgs", strings(imgs));
            p.addProperty("status", "WAIT");
            p.add("result", null);
            p.addProperty("createDate", now());
            st.insert("volProves", p);
            return "提交成功";
        });
        api.on("/and/vol/queryFunVolProveList", req -> {
            JsonObject u = req.user();
            JsonObject v = visible(st, req, "volId");
            boolean all = manages(st, u, v);
            List<JsonObject> rows = desc(st.where("volProves", p -> id(p, "activeId") == id(v)
                    && (all || "Y".equals(text(p, "result")) || id(p, "userId") == id(u))), "createDate");
            return Store.page(rows.stream().map(p -> proofView(st, p, v)).collect(Collectors.toList()), req);
        });
        api.on("/and/vol/approveFunVolProve", req -> {
            JsonObject u = req.user();
            JsonObject p = st.get("volProves", number(req, "id"));
            JsonObject v = st.get("vols", id(p, "activeId"));
            if (!manages(st, u, v)) throw new Api.ApiError(403, "无权审核该任务的成果");
            String result = req.required("result").trim();
            if (!result.equals("Y") && !result.equals("N")) throw new Api.ApiError(400, "参数result格式错误");
            if ("OVER".equals(text(p, "status"))) throw new Api.ApiError(400, "该成果已审核");
            p.addProperty("status", "OVER");
            p.addProperty("result", result);
            p.addProperty("updateUsr", String.valueOf(id(u)));
            p.addProperty("updateDate", now());
            JsonObject who = st.find("users", "id", id(p, "userId"));
            if ("Y".equals(result) && who != null && text(v, "score") != null && text(v, "score").matches("\\d{1,6}")) {
                int have = text(who, "integral") != null && text(who, "integral").matches("\\d{1,9}") ? Integer.parseInt(text(who, "integral")) : 0;
                who.addProperty("integral", String.valueOf(have + Integer.parseInt(text(v, "score"))));
            }
            return "审核完成";
        });
        api.on("/and/vol/getComments", req -> {
            JsonObject u = req.user();
            JsonObject v = visible(st, req, "volId");
            List<JsonObject> top = desc(st.where("volComments", c -> "Z".equals(text(c, "type")) && id(c, "pid") == id(v)), "createDate");
            return Store.page(top.stream().map(c -> {
                JsonObject cv = commentView(st, c, u);
                JsonArray subs = new JsonArray();
                st.where("volComments", r -> "P".equals(text(r, "type")) && id(r, "pid") == id(c)).forEach(r -> subs.add(commentView(st, r, u)));
                cv.add("subVos", subs);
                return cv;
            }).collect(Collectors.toList()), req);
        });
        api.on("/and/vol/commentFunVol", req -> {
            JsonObject u = req.user();
            String type = req.required("type").trim();
            String comment = req.required("comment").trim();
            JsonObject c = new JsonObject();
            if ("Z".equals(type)) {
                c.addProperty("pid", id(visible(st, req, "pid")));
            } else if ("P".equals(type)) {
                JsonObject top = st.get("volComments", number(req, "pid"));
                if (!"Z".equals(text(top, "type"))) throw new Api.ApiError(400, "只能回复任务下的评论");
                JsonObject to = empty(req.param("parentId")) ? top : st.get("volComments", number(req, "parentId"));
                if (to != top && id(to, "pid") != id(top)) throw new Api.ApiError(400, "回复的评论不属于该评论");
                c.addProperty("pid", id(top));
                c.addProperty("parentId", id(to));
                c.addProperty("toUserId", id(to, "userId"));
            } else {
                throw new Api.ApiError(400, "参数type格式错误");
            }
            c.addProperty("type", type);
            c.addProperty("comment", comment);
            c.addProperty("userId", id(u));
            c.addProperty("createDate", now());
            c.add("likes", new JsonArray());
            st.insert("volComments", c);
            return "评论成功";
        });
        api.on("/and/vol/likeFunVol", req -> {
            JsonObject u = req.user();
            JsonObject v = visible(st, req, "pid");
            JsonObject row = v;
            if (!empty(req.param("commentId"))) {
                row = st.get("volComments", number(req, "commentId"));
                JsonObject top = "Z".equals(text(row, "type")) ? row : st.get("volComments", id(row, "pid"));
                if (id(top, "pid") != id(v)) throw new Api.ApiError(400, "评论不属于该任务");
            }
            JsonArray likes = arr(row, "likes");
            JsonElement me = new JsonPrimitive(id(u));
            if (!likes.remove(me)) likes.add(me);
            row.add("likes", likes);
            JsonObject out = new JsonObject();
            out.addProperty("likeCount", likes.size());
            out.addProperty("liked", likes.contains(me) ? 1 : 0);
            return out;
        });

        // publishing, the publisher's own services, and confirming their results
        api.on("/and/vol/addFunVol", req -> {
            JsonObject u = manager(req);
            JsonObject v = fill(st, req, new JsonObject());
            v.addProperty("braId", branchOf(u));
            v.addProperty("status", "0");
            v.add("result", null);
            v.add("approveRemark", null);
            v.addProperty("createUsr", String.valueOf(id(u)));
            v.addProperty("createDate", now());
            v.add("likes", new JsonArray());
            st.insert("vols", v);
            return view(st, v, u, true);
        });
        api.on("/and/vol/queryMyFunVolForApp", req -> {
            JsonObject u = req.user();
            String vs = req.param("volStatus");
            return list(st, req, u, v -> mine(v, u) && (empty(vs) || vs.trim().equals(String.valueOf(overall(st, v)))), true);
        });
        api.on("/and/vol/getFinishVolInfo", req -> {
            JsonObject u = req.user();
            JsonObject v = st.get("vols", number(req, "id"));
            if (!manages(st, u, v)) throw new Api.ApiError(403, "无权查看该任务");
            JsonObject d = detail(st, v);
            JsonArray proves = new JsonArray();
            for (JsonObject p : desc(st.where("volProves", p -> id(p, "activeId") == id(v)), "createDate")) {
                JsonObject pv = new JsonObject();
                pv.addProperty("serName", userName(st, id(p, "userId")));
                pv.addProperty("content", text(p, "content"));
                pv.addProperty("createDate", text(p, "createDate"));
                pv.add("proveImgs", arr(p, "imgs"));
                proves.add(pv);
            }
            d.add("proves", proves);
            return d;
        });
        api.on("/and/vol/deleteFunVol", req -> {
            JsonObject u = req.user();
            JsonObject v = st.get("vols", number(req, "id"));
            if (!manages(st, u, v)) throw new Api.ApiError(403, "无权删除该任务");
            st.delete("vols", id(v));
            st.table("volJoins").removeIf(j -> id(j, "volId") == id(v));
            st.table("volProves").removeIf(p -> id(p, "activeId") == id(v));
            Set<Integer> tops = st.where("volComments", c -> "Z".equals(text(c, "type")) && id(c, "pid") == id(v))
                    .stream().map(NewsApi::id).collect(Collectors.toSet());
            st.table("volComments").removeIf(c -> tops.contains(id(c)) || "P".equals(text(c, "type")) && tops.contains(id(c, "pid")));
            return "删除成功";
        });
        api.on("/and/vol/queryFunVols", req -> {
            JsonObject u = manager(req);
            String vs = req.param("volStatus");
            return list(st, req, u, v -> "1".equals(text(v, "status")) && manages(st, u, v)
                    && (empty(vs) || vs.trim().equals(String.valueOf(overall(st, v)))), true);
        });
        api.on("/and/vol/queryFunVolForApprovedWithVolStatus", req -> {
            JsonObject u = manager(req);
            String vs = req.param("volStatus");
            return list(st, req, u, v -> manages(st, u, v) && !st.where("volProves", p -> id(p, "activeId") == id(v)
                    && "OVER".equals(text(p, "status"))).isEmpty() && (empty(vs) || vs.trim().equals(String.valueOf(overall(st, v)))), true);
        });

        // the staff picker of the publishing form (TreeActivity through PartyerBusiness): a branch's accounts, pages from 0
        api.on("/and/pm/fecthPmByBraId", req -> {
            String bra = scope(st, req.user(), req.required("braId"));
            List<JsonObject> users = st.where("users", x -> bra.equals(text(x, "braId")));
            int size = Math.max(1, req.intParam("size", 100));
            int from = Math.min(users.size(), Math.max(0, req.intParam("page", 0)) * size);
            JsonArray out = new JsonArray();
            for (JsonObject x : users.subList(from, Math.min(users.size(), from + size))) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", id(x));
                m.addProperty("username", text(x, "username"));
                m.addProperty("realname", text(x, "realName"));
                m.addProperty("braId", id(x, "braId"));
                out.add(m);
            }
            return new Api.Page(out, users.size());
        });

        // the audit of published services (inspection)
        api.on("/and/vol/queryFunVolVo", req -> audits(st, req, false));
        api.on("/and/vol/queryOverFunVolVo", req -> audits(st, req, true));
        api.on("/and/vol/getVolInfo", req -> detail(st, own(st, req, "vols")));
        api.on("/and/vol/approveFunVol", req -> {
            JsonObject v = own(st, req, "vols");
            String result = req.required("result").trim();
            String remark = req.param("approveRemark") == null ? "" : req.param("approveRemark").trim();
            if (!result.equals("Y") && !result.equals("N")) throw new Api.ApiError(400, "参数result格式错误");
            if (result.equals("N") && remark.isEmpty()) throw new Api.ApiError(400, "请填写驳回原因");
            if (!"0".equals(text(v, "status"))) throw new Api.ApiError(400, "该服务已审核");
            v.addProperty("status", result.equals("Y") ? "1" : "2");
            v.addProperty("result", result);
            v.addProperty("approveRemark", remark);
            v.addProperty("updateUsr", String.valueOf(id(req.user())));
            v.addProperty("updateDate", now());
            return new Api.Msg(result.equals("Y") ? "审核通过" : "已驳回", null);
        });
        api.on("/and/vol/updateFunVol", req -> {
            JsonObject v = own(st, req, "vols");
            fill(st, req, v);
            v.addProperty("updateUsr", String.valueOf(id(req.user())));
            v.addProperty("updateDate", now());
            return view(st, v, req.user(), true);
        });
    }

    /** The form fields of a service (add and update), checked. */
    private static JsonObject fill(Store st, Api.Request req, JsonObject v) throws Api.ApiError {
        for (String f : new String[]{"title", "content", "startDate", "endDate", "address"}) v.addProperty(f, req.required(f).trim());
        if (text(v, "endDate").compareTo(text(v, "startDate")) <= 0) throw new Api.ApiError(400, "结束时间必须晚于开始时间");
        int count = Integer.parseInt(number(req, "personCount"));
        if (count < 1) throw new Api.ApiError(400, "人数必须大于0");
        v.addProperty("personCount", count);
        if (req.param("type") != null || !v.has("type")) {
            String type = req.required("type").trim();
            if (!type.equals("0") && !type.equals("1")) throw new Api.ApiError(400, "参数type格式错误");
            v.addProperty("type", Integer.parseInt(type));
        }
        v.addProperty("score", req.param("score") == null ? "" : req.param("score").trim());
        v.add("imgs", strings(req.indexed("imgs", "")));
        List<String> staff = req.indexed("voDetails", ".username");
        for (String uid : staff) if (!uid.matches("\\d{1,9}") || st.find("users", "id", uid) == null) throw new Api.ApiError(400, "指派人员不存在");
        v.add("voDetails", strings(staff));
        return v;
    }

    private static Api.Page audits(Store st, Api.Request req, boolean over) throws Api.ApiError {
        JsonObject u = manager(req);
        String title = req.param("title") == null ? "" : req.param("title").trim();
        List<JsonObject> rows = desc(st.where("vols", v -> manages(st, u, v) && "0".equals(text(v, "status")) != over
                && String.valueOf(text(v, "title")).contains(title)), "createDate");
        return Store.page(rows.stream().map(v -> {
            JsonObject out = view(st, v, u, true);
            if (over) {
                JsonArray staff = new JsonArray();
                for (JsonElement e : arr(v, "voDetails")) {
                    JsonObject who = st.find("users", "id", e.getAsString());
                    JsonObject d = new JsonObject();
                    d.addProperty("pid", id(v));
                    d.addProperty("username", e.getAsString());
                    d.addProperty("name", who == null ? null : text(who, "realName"));
                    d.addProperty("phone", who == null ? null : text(who, "phone"));
                    staff.add(d);
                }
                out.add("voDetails", staff);
            }
            return out;
        }).collect(Collectors.toList()), req);
    }

    private static Api.Page list(Store st, Api.Request req, JsonObject u, Predicate<JsonObject> test, boolean publisher) {
        List<JsonObject> rows = desc(st.where("vols", test), "createDate");
        return Store.page(rows.stream().map(v -> view(st, v, u, publisher)).collect(Collectors.toList()), req);
    }

    /** A task as the list and detail beans read it, with the volStatus of the user (or of its publisher). */
    private static JsonObject view(Store st, JsonObject v, JsonObject u, boolean publisher) {
        JsonObject out = v.deepCopy();
        out.remove("likes");
        JsonArray likes = arr(v, "likes");
        int joinCount = joins(st, v).size();
        boolean joined = joined(st, v, id(u));
        out.addProperty("volStatus", publisher ? overall(st, v) : status(st, v, u));
        out.addProperty("joined", joined ? 1 : 0);
        out.addProperty("join", joined ? "Y" : "N");
        out.addProperty("fallow", "N");
        out.addProperty("joinCount", joinCount);
        out.addProperty("likeCount", likes.size());
        out.addProperty("liked", likes.contains(new JsonPrimitive(id(u))) ? 1 : 0);
        out.addProperty("commentCount", st.where("volComments", c -> "Z".equals(text(c, "type")) && id(c, "pid") == id(v)).size());
        out.addProperty("createUsrName", userName(st, id(v, "createUsr")));
        JsonArray proves = new JsonArray();
        desc(st.where("volProves", p -> id(p, "activeId") == id(v)), "createDate").forEach(p -> proves.add(proofView(st, p, v)));
        out.add("proves", proves);
        return out;
    }

    /** The detail beans of the publisher and the audit screens (MeReleaseDetail, ServiceAuditDetail). */
    private static JsonObject detail(Store st, JsonObject v) {
        JsonObject d = new JsonObject();
        JsonObject by = st.find("users", "id", id(v, "createUsr"));
        d.addProperty("id", id(v));
        d.addProperty("title", text(v, "title"));
        d.addProperty("partyDate", text(v, "startDate") + " ~ " + text(v, "endDate"));
        d.addProperty("address", text(v, "address"));
        d.addProperty("serContent", text(v, "content"));
        d.addProperty("sendPerson", by == null ? null : text(by, "realName"));
        d.addProperty("phone", by == null ? null : text(by, "phone"));
        d.addProperty("personCount", String.valueOf(id(v, "personCount")));
        d.addProperty("score", text(v, "score"));
        d.addProperty("pointPersion", arr(v, "voDetails").asList().stream().map(e -> userName(st, e.getAsInt()))
                .filter(Objects::nonNull).collect(Collectors.joining(",")));
        d.add("imgs", arr(v, "imgs"));
        return d;
    }

    private static JsonObject proofView(Store st, JsonObject p, JsonObject v) {
        JsonObject out = p.deepCopy();
        JsonObject who = st.find("users", "id", id(p, "userId"));
        out.addProperty("pid", id(v));
        out.addProperty("activeName", text(v, "title"));
        out.addProperty("startDate", text(v, "startDate"));
        out.addProperty("endDate", text(v, "endDate"));
        out.addProperty("activeAddress", text(v, "address"));
        out.addProperty("shareDate", text(p, "createDate"));
        out.addProperty("braId", text(v, "braId"));
        out.addProperty("createUsr", String.valueOf(id(p, "userId")));
        out.addProperty("name", who == null ? null : text(who, "realName"));
        out.addProperty("headerurl", who == null ? null : text(who, "img"));
        return out;
    }

    private static JsonObject commentView(Store st, JsonObject c, JsonObject u) {
        JsonObject out = c.deepCopy();
        JsonObject who = st.find("users", "id", id(c, "userId"));
        JsonArray likes = arr(c, "likes");
        out.remove("likes");
        out.addProperty("userName", who == null ? null : text(who, "username"));
        out.addProperty("name", who == null ? null : text(who, "realName"));
        out.addProperty("author", who == null ? null : text(who, "realName"));
        out.addProperty("toAuthor", c.has("toUserId") ? userName(st, id(c, "toUserId")) : null);
        out.addProperty("headUrl", who == null ? null : text(who, "img"));
        out.addProperty("createUsr", String.valueOf(id(c, "userId")));
        out.addProperty("likeCount", likes.size());
        out.addProperty("liked", likes.contains(new JsonPrimitive(id(u))) ? 1 : 0);
        return out;
    }

    /** The task of the parameter when the user may see it: of their branch, assigned to them, or theirs to manage. */
    private static JsonObject visible(Store st, Api.Request req, String param) throws Api.ApiError {
        JsonObject u = req.user();
        JsonObject v = st.get("vols", number(req, param));
        boolean seen = "1".equals(text(v, "status")) && Objects.equals(text(v, "braId"), text(u, "braId"))
                || arr(v, "voDetails").contains(new JsonPrimitive(String.valueOf(id(u))));
        if (!seen && !manages(st, u, v)) throw new Api.ApiError(403, "无权查看该任务");
        return v;
    }

    /** The publisher, or a manager (role > 2) of the task's branch. */
    private static boolean manages(Store st, JsonObject u, JsonObject v) {
        return mine(v, u) || id(u, "role") > 2 && subtree(st, text(u, "braId")).contains(text(v, "braId"));
    }

    private static boolean mine(JsonObject v, JsonObject u) {
        return String.valueOf(id(u)).equals(text(v, "createUsr"));
    }

    private static List<JsonObject> joins(Store st, JsonObject v) {
        return st.where("volJoins", j -> id(j, "volId") == id(v));
    }

    private static boolean joined(Store st, JsonObject v, int uid) {
        return joins(st, v).stream().anyMatch(j -> id(j, "userId") == uid);
    }

    private static JsonObject proof(Store st, JsonObject v, int uid) {
        return st.where("volProves", p -> id(p, "activeId") == id(v) && id(p, "userId") == uid).stream().findFirst().orElse(null);
    }

    private static int status(Store st, JsonObject v, JsonObject u) {
        JsonObject p = proof(st, v, id(u));
        if (p != null) return "WAIT".equals(text(p, "status")) ? 2 : "Y".equals(text(p, "result")) ? 4 : 3;
        boolean full = joins(st, v).size() >= id(v, "personCount");
        if (joined(st, v, id(u))) return id(v, "type") == 1 || full ? 1 : 0;
        return full ? 1 : 0;
    }

    private static int overall(Store st, JsonObject v) {
        List<JsonObject> proves = st.where("volProves", p -> id(p, "activeId") == id(v));
        if (proves.stream().anyMatch(p -> "WAIT".equals(text(p, "status")))) return 2;
        if (!proves.isEmpty()) return proves.stream().allMatch(p -> "Y".equals(text(p, "result"))) ? 4 : 3;
        return joins(st, v).size() >= id(v, "personCount") ? 1 : 0;
    }

    private static String userName(Store st, int uid) {
        JsonObject u = st.find("users", "id", uid);
        return u == null ? null : text(u, "realName");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
