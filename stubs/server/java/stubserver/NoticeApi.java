// Server stand-in, section M: reminders (督查提醒/党务提醒), notices sent to branches (通知公告) and work supervision
// documents (工作督查) between branches.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.strings;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

final class NoticeApi {
    private NoticeApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        // isManager 0: the member's reminders, 1: the manager's (党务提醒); both are rows of table reminds by type.
        api.on("/and/remind/pageQuery", req -> {
            String uid = String.valueOf(id(req.user())), kind = kind(req);
            return Store.page(desc(st.where("reminds", r -> kind.equals(text(r, "type")) && (uid.equals(text(r, "userId"))
                    || Arrays.asList(String.valueOf(text(r, "userIdList")).split(",")).contains(uid))), "createDate"), req);
        });
        api.on("/and/remind/pageQueryWithBraId", req -> {
            String bra = scope(st, manager(req), req.required("braId")), kind = kind(req);
            return Store.page(desc(st.where("reminds", r -> kind.equals(text(r, "type")) && bra.equals(text(r, "braId"))), "createDate"), req);
        });
        api.on("/inform/sendToBras", req -> {
            JsonObject u = manager(req);
            String title = req.required("title"), content = req.required("content");
            JsonObject label = st.find("dicTypes", "id", number(req, "lable"));
            if (label == null) throw new Api.ApiError(400, "通知标签不存在");
            List<String> to = req.indexed("sendBraIdList", "");
            if (to.isEmpty() && req.param("braId") != null) { // 下属所有支部
                String root = scope(st, u, req.param("braId"));
                to = new ArrayList<>(MeetingApi.subtree(st, root));
                to.remove(root);
            }
            if (to.isEmpty()) throw new Api.ApiError(400, "通知目标不能为空");
            for (String b : to) if (st.find("branches", "id", b) == null) throw new Api.ApiError(400, "目标支部不存在");
            JsonObject n = new JsonObject();
            n.addProperty("title", title);
            n.addProperty("content", content);
            n.addProperty("lable", id(label));
            n.addProperty("type", text(label, "code"));
            n.addProperty("lableName", text(label, "typeDesc"));
            n.addProperty("sendName", text(u, "realName"));
            n.addProperty("sendUserId", id(u));
            n.addProperty("sendBraId", text(u, "braId"));
            n.add("receiveBraIds", strings(to));
            n.add("fileBeanList", MeetingApi.files(req.indexed("fileList", "")));
            n.addProperty("createDate", now());
            return new Api.Msg("通知发布成功", st.insert("informs", n));
        });
        api.on("/inform/receive/pageQuery", req -> informs(st, req, branchOf(req.user())));
        api.on("/inform/receive/pageQueryWithBraId", req -> informs(st, req, scope(st, manager(req), req.required("braId"))));
        api.on("/inform/send/pageQuery", req -> {
            int uid = id(req.user());
            return Store.page(desc(st.where("informs", n -> id(n, "sendUserId") == uid), "createDate"), req);
        });
        api.on("/inform/findOne", req -> {
            JsonObject u = req.user(), n = st.get("informs", number(req, "id"));
            if (id(n, "sendUserId") != id(u) && !has(n, "receiveBraIds", text(u, "braId")) && id(u, "role") <= 2) {
                throw new Api.ApiError(403, "无权查看该通知");
            }
            return n;
        });
        api.on("/supervise/sendToBras", req -> {
            JsonObject u = manager(req);
            String title = req.required("title"), content = req.required("content");
            List<String> to = req.indexed("sendbraIds", ""), paths = req.indexed("fileList", "");
            if (to.isEmpty()) throw new Api.ApiError(400, "请选择督查对象");
            List<String> names = new ArrayList<>();
            for (String b : to) {
                JsonObject bra = st.find("branches", "id", b);
                if (bra == null) throw new Api.ApiError(400, "目标支部不存在");
                names.add(text(bra, "name"));
            }
            JsonObject from = st.find("branches", "id", branchOf(u));
            JsonObject w = new JsonObject();
            w.addProperty("title", title);
            w.addProperty("content", content);
            w.addProperty("sendUserId", id(u));
            w.addProperty("sendBraId", Integer.parseInt(branchOf(u)));
            w.addProperty("sendBraName", from == null ? null : text(from, "name"));
            w.add("sendbraIds", strings(to));
            w.addProperty("receiveBraId", String.join(",", to));
            w.add("braNames", strings(names));
            w.add("fileList", strings(paths));
            JsonArray beans = MeetingApi.files(paths);
            for (int i = 0; i < beans.size(); i++) {
                JsonObject f = beans.get(i).getAsJsonObject();
                f.addProperty("id", i + 1);
                f.add("fileUrl", f.get("url"));
            }
            w.add("fileBeanList", beans);
            w.addProperty("haveFile", paths.isEmpty() ? "N" : "Y");
            w.addProperty("createUsr", String.valueOf(id(u)));
            w.addProperty("createDate", now());
            st.insert("supervises", w);
            return new Api.Msg("督查事项已发送", w);
        });
        api.on("/supervise/receive/pageQuery", req -> {
            String bra = branchOf(manager(req));
            return Store.page(desc(st.where("supervises", w -> has(w, "sendbraIds", bra)), "createDate"), req);
        });
        api.on("/supervise/send/pageQuery", req -> {
            String bra = branchOf(manager(req));
            return Store.page(desc(st.where("supervises", w -> bra.equals(text(w, "sendBraId"))), "createDate"), req);
        });
        api.on("/supervise/receive/findOne", req -> {
            JsonObject w = st.get("supervises", number(req, "id"));
            if (!has(w, "sendbraIds", branchOf(manager(req)))) throw new Api.ApiError(403, "无权查看该督查事项");
            return w;
        });
        api.on("/supervise/send/findOne", req -> {
            JsonObject w = st.get("supervises", number(req, "id"));
            if (!branchOf(manager(req)).equals(text(w, "sendBraId"))) throw new Api.ApiError(403, "无权查看该督查事项");
            return w;
        });
    }

    /** Adds a reminder (type 0, a member's) for the user, sent by the system on behalf of the given user. */
    static void remind(Store st, JsonObject to, String title, String content, JsonObject by) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", String.valueOf(id(to)));
        r.addProperty("userIdList", String.valueOf(id(to)));
        r.addProperty("braId", text(to, "braId"));
        r.addProperty("isRead", "0");
        r.addProperty("type", "0");
        r.addProperty("title", title);
        r.addProperty("content", content);
        r.addProperty("sendName", "系统");
        r.addProperty("createUsr", String.valueOf(id(by)));
        r.addProperty("createDate", now());
        st.insert("reminds", r);
    }

    private static Api.Page informs(Store st, Api.Request req, String braId) {
        return Store.page(desc(st.where("informs", n -> has(n, "receiveBraIds", braId)), "createDate"), req);
    }

    private static String kind(Api.Request req) throws Api.ApiError {
        String k = req.required("isManager").trim();
        if (!k.equals("0") && !k.equals("1")) throw new Api.ApiError(400, "参数isManager格式错误");
        return k;
    }

    private static boolean has(JsonObject row, String field, String value) {
        for (JsonElement e : MeetingApi.arr(row, field)) if (e.getAsString().equals(value)) return true;
        return false;
    }
}
