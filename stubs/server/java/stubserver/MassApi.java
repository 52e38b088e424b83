// Server stand-in, section K: messages and complaints from the masses (吐槽 / 群众诉求) to the organisation, and the
// managers' replies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.own;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.subtree;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

/* Table masses: senderId (null when sent without an account), braId (the sender's branch, else the top one),
 * stauts "0" new / "1" replied, the reply fields, fileList (paths). */
final class MassApi {
    private MassApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/and/masses/sendMessage", req -> {
            String title = req.required("sendTitle").trim();
            String content = req.required("sendContent").trim();
            JsonObject u = st.userByToken(req.headers.get("token"));
            String name = req.param("senderName") == null ? "" : req.param("senderName").trim();
            JsonObject m = new JsonObject();
            m.addProperty("senderId", u == null ? null : String.valueOf(id(u)));
            m.addProperty("senderName", name.isEmpty() && u != null ? text(u, "realName") : name);
            m.addProperty("sendRealName", u == null ? null : text(u, "realName"));
            m.addProperty("phone", req.param("phone") == null ? "" : req.param("phone").trim());
            m.addProperty("sendTitle", title);
            m.addProperty("sendContent", content);
            m.addProperty("braId", u != null && text(u, "braId") != null ? text(u, "braId") : top(st));
            m.addProperty("stauts", "0");
            m.addProperty("open", "否");
            m.add("fileList", new JsonArray());
            m.addProperty("createDate", now());
            st.insert("masses", m);
            return new Api.Msg("提交成功，我们会尽快处理", null);
        });
        api.on("/and/masses/findAll", req -> {
            JsonObject u = req.user();
            if ("m".equals(req.param("type"))) {
                manager(req);
                Set<String> bras = subtree(st, text(u, "braId"));
                return list(st, req, m -> bras.contains(text(m, "braId")));
            }
            return list(st, req, m -> String.valueOf(id(u)).equals(text(m, "senderId")));
        });
        api.on("/and/masses/findAllWithBraId", req -> {
            Set<String> bras = subtree(st, scope(st, manager(req), req.required("braId")));
            return list(st, req, m -> bras.contains(text(m, "braId")));
        });
        api.on("/and/masses/findOne", req -> mine(st, req));
        api.on("/and/masses/reply", req -> {
            JsonObject m = own(st, req, "masses");
            String reply = req.required("replyContent").trim();
            if ("1".equals(text(m, "stauts"))) throw new Api.ApiError(400, "该留言已回复");
            JsonObject u = req.user();
            m.addProperty("replyContent", reply);
            m.addProperty("replyId", String.valueOf(id(u)));
            m.addProperty("replyName", text(u, "realName"));
            m.addProperty("replyDate", now());
            m.addProperty("stauts", "1");
            return "回复成功";
        });
        api.on("/and/masses/delete", req -> {
            st.delete("masses", id(mine(st, req)));
            return "删除成功";
        });
    }

    /** The message of param id when it is the user's or the user manages its branch. */
    private static JsonObject mine(Store st, Api.Request req) throws Api.ApiError {
        JsonObject u = req.user();
        JsonObject m = st.get("masses", number(req, "id"));
        boolean manages = id(u, "role") > 2 && subtree(st, text(u, "braId")).contains(text(m, "braId"));
        if (!manages && !String.valueOf(id(u)).equals(text(m, "senderId"))) throw new Api.ApiError(403, "无权查看该留言");
        return m;
    }

    /** A page of messages, latest first; the list bean reads fileList as text, so it is left out there. */
    private static Api.Page list(Store st, Api.Request req, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> rows = desc(st.where("masses", test), "createDate").stream().map(m -> {
            JsonObject out = m.deepCopy();
            out.add("fileList", null);
            return out;
        }).collect(Collectors.toList());
        return Store.page(rows, req);
    }

    private static String top(Store st) {
        return st.table("branches").stream().filter(b -> Objects.equals(text(b, "pid"), "0")).map(b -> text(b, "id"))
                .findFirst().orElse(null);
    }
}
