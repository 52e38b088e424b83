// Server stand-in, section L: snapshots (随手拍) posted by members with their photos; managers push or delete them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.own;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.subtree;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

/* Table instashots: braId, createUsr (user id), content, fileList [{id, url, fileUrl, name}], pushMark 0/1. */
final class SnapApi {
    private SnapApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        // A member sees their branch's snapshots; a manager those of their branch (or the inspected one) and below.
        api.on("/and/instashot/findList", req -> {
            JsonObject u = req.user();
            String one = req.param("braId");
            String bra = one != null && !one.trim().isEmpty() ? scope(st, u, one) : branchOf(u);
            Set<String> bras = id(u, "role") > 2 ? subtree(st, bra) : Set.of(bra);
            List<JsonObject> rows = desc(st.where("instashots", r -> bras.contains(text(r, "braId"))), "createDate");
            return Store.page(rows.stream().map(r -> view(st, r)).collect(Collectors.toList()), req);
        });
        api.on("/and/instashot/save", req -> {
            JsonObject u = req.user();
            String content = req.required("content").trim();
            List<String> urls = req.indexed("fileList", ".url");
            if (urls.isEmpty()) throw new Api.ApiError(400, "请上传图片");
            JsonObject r = new JsonObject();
            r.addProperty("braId", branchOf(u));
            r.addProperty("createUsr", id(u));
            r.addProperty("content", content);
            JsonArray files = new JsonArray();
            for (int i = 0; i < urls.size(); i++) {
                JsonObject f = new JsonObject();
                f.addProperty("id", i + 1);
                f.addProperty("url", urls.get(i));
                f.addProperty("fileUrl", urls.get(i));
                f.addProperty("name", urls.get(i).substring(urls.get(i).lastIndexOf('/') + 1));
                files.add(f);
            }
            r.add("fileList", files);
            r.addProperty("pushMark", 0);
            r.addProperty("isDelete", 0);
            r.addProperty("createDate", now());
            st.insert("instashots", r);
            return "发布成功";
        });
        api.on("/and/instashot/push", req -> {
            JsonObject r = own(st, req, "instashots");
            if (id(r, "pushMark") == 1) throw new Api.ApiError(400, "该随手拍已推送");
            r.addProperty("pushMark", 1);
            r.addProperty("pushUsr", String.valueOf(id(req.user())));
            r.addProperty("pushDate", now());
            return "推送成功";
        });
        // The poster may delete their own snapshot until it is pushed; a manager of its branch at any time.
        api.on("/and/instashot/delete", req -> {
            JsonObject u = req.user();
            JsonObject r = st.get("instashots", number(req, "id"));
            boolean poster = id(r, "createUsr") == id(u) && id(r, "pushMark") == 0;
            if (!poster) own(st, req, "instashots");
            st.delete("instashots", id(r));
            return "删除成功";
        });
    }

    private static JsonObject view(Store st, JsonObject r) {
        JsonObject out = r.deepCopy();
        JsonObject by = st.find("users", "id", id(r, "createUsr"));
        JsonObject b = st.find("branches", "id", text(r, "braId"));
        out.addProperty("createName", by == null ? null : text(by, "realName"));
        out.addProperty("createImage", by == null ? null : text(by, "img"));
        out.addProperty("braName", b == null ? null : text(b, "name"));
        out.add("commentList", new JsonArray());
        return out;
    }
}
