// Server stand-in, sections N and O: a branch's work plans, its standing book (台账: entries by year and category 1-7)
// and its public party affairs (党务公开); records elsewhere are synced into the last two by refType/refId.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.files;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.own;
import static stubserver.MeetingApi.scope;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

final class PlanApi {
    private PlanApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/and/workPlan/queryPage", req -> plans(st, req, branchOf(req.user())));
        api.on("/and/workPlan/queryPageWithBraId", req -> plans(st, req, scope(st, manager(req), req.required("braId"))));
        api.on("/and/workPlan/findOne", req -> readable(st, req, "workPlans"));
        api.on("/and/workPlan/save", req -> {
            JsonObject u = manager(req);
            JsonObject p = plan(req, new JsonObject());
            p.addProperty("braId", Integer.parseInt(branchOf(u)));
            p.addProperty("imageUrl", "");
            p.addProperty("stauts", "0");
            p.addProperty("createUsr", String.valueOf(id(u)));
            p.addProperty("createUserName", text(u, "realName"));
            p.addProperty("createDate", now());
            return new Api.Msg("工作计划创建成功", st.insert("workPlans", p));
        });
        api.on("/and/workPlan/update", req -> {
            JsonObject p = own(st, req, "workPlans");
            for (Map.Entry<String, JsonElement> e : plan(req, p.deepCopy()).entrySet()) p.add(e.getKey(), e.getValue());
            p.addProperty("updateUsr", String.valueOf(id(req.user())));
            p.addProperty("updateDate", now());
            return new Api.Msg("工作计划修改成功", p);
        });
        api.on("/and/workPlan/delete", req -> {
            st.delete("workPlans", id(own(st, req, "workPlans")));
            return new Api.Msg("删除成功", null);
        });
        // The standing book's years: those with entries of the branch, and the current one (new entries go there).
        api.on("/and/account/queryYear", req -> {
            String bra = scope(st, req.user(), req.param("braId"));
            Set<String> years = new TreeSet<>(Comparator.reverseOrder());
            years.add(String.valueOf(LocalDate.now().getYear()));
            for (JsonObject a : st.where("accounts", a -> bra.equals(text(a, "braId")))) years.add(text(a, "createDate").substring(0, 4));
            return years;
        });
        api.on("/and/account/queryByDate", req -> {
            String bra = scope(st, req.user(), req.param("braId")), type = number(req, "type"), year = req.required("date").trim();
            List<JsonObject> rows = st.where("accounts", a -> bra.equals(text(a, "braId")) && type.equals(text(a, "type"))
                    && text(a, "createDate").startsWith(year));
            rows.sort(Comparator.comparing((JsonObject a) -> text(a, "createDate")).thenComparingInt(a -> id(a)));
            return Store.page(rows, req);
        });
        api.on("/and/account/save", req -> {
            JsonObject u = manager(req);
            int type = Integer.parseInt(number(req, "type"));
            if (type < 1 || type > 7) throw new Api.ApiError(400, "台账类型错误");
            JsonObject a = entry(st, req, u, "accounts", "该记录已同步到台账");
            a.addProperty("type", type);
            a.addProperty("orderIndex", st.where("accounts", o -> text(a, "braId").equals(text(o, "braId")) && type == id(o, "type")).size() + 1);
            return st.insert("accounts", a);
        });
        api.on("/and/public/affairs/page", req -> {
            String bra = scope(st, req.user(), req.param("braId")), title = req.param("title") == null ? "" : req.param("title").trim();
            return Store.page(desc(st.where("affairs", a -> bra.equals(text(a, "braId")) && text(a, "title").contains(title)), "createDate"), req);
        });
        api.on("/and/public/affairs/findOne", req -> readable(st, req, "affairs"));
        api.on("/and/public/affairs/save", req -> st.insert("affairs", entry(st, req, manager(req), "affairs", "该记录已同步到党务公开")));
        api.on("/and/public/affairs/delete", req -> {
            st.delete("affairs", id(own(st, req, "affairs")));
            return new Api.Msg("删除成功", null);
        });
    }

    /** A branch's plans of the type, created from startDate on and due by closingDate (either may be empty). */
    private static Api.Page plans(Store st, Api.Request req, String braId) {
        String type = req.param("type"), from = req.param("startDate"), to = req.param("closingDate");
        return Store.page(desc(st.where("workPlans", p -> braId.equals(text(p, "braId"))
                && (type == null || type.isEmpty() || type.equals(text(p, "type")))
                && (from == null || from.isEmpty() || text(p, "createDate").compareTo(from) >= 0)
                && (to == null || to.isEmpty() || text(p, "closingDate").compareTo(to) <= 0)), "createDate"), req);
    }

    private static JsonObject plan(Api.Request req, JsonObject p) throws Api.ApiError {
        String type = req.required("type").trim();
        if (!type.matches("[123]")) throw new Api.ApiError(400, "计划类型错误");
        if (MeetingApi.time(req.param("closingDate")) == null) throw new Api.ApiError(400, "请选择截止时间");
        p.addProperty("title", req.required("title").trim());
        p.addProperty("content", req.required("content").trim());
        p.addProperty("type", type);
        p.addProperty("closingDate", req.param("closingDate").trim());
        p.add("fileList", files(req.indexed("fileList", ".url")));
        return p;
    }

    /** A standing-book entry or public affair of the user's branch: typed in, or synced from a record (refType, refId). */
    private static JsonObject entry(Store st, Api.Request req, JsonObject u, String table, String twice) throws Api.ApiError {
        String refType = req.param("refType"), raw = req.param("refId"), bra = branchOf(u);
        String refId = raw == null || raw.trim().isEmpty() ? null : raw.trim();
        if (refId != null && !st.where(table, o -> bra.equals(text(o, "braId")) && refId.equals(text(o, "refId"))
                && String.valueOf(refType).equals(text(o, "refType"))).isEmpty()) {
            throw new Api.ApiError(400, twice);
        }
        JsonObject a = new JsonObject();
        a.addProperty("braId", Integer.parseInt(bra));
        a.addProperty("title", req.required("title").trim());
        a.addProperty("content", req.param("content") == null ? "" : req.param("content"));
        a.addProperty("refType", refId == null ? null : refType);
        a.addProperty("refId", refId);
        a.add("fileList", files(req.indexed("fileList", ".url")));
        a.addProperty("createUsr", String.valueOf(id(u)));
        a.addProperty("createUsrName", text(u, "realName"));
        a.addProperty("createDate", now());
        return a;
    }

    /** The row of param id when it belongs to the user's branch or one under it. */
    private static JsonObject readable(Store st, Api.Request req, String table) throws Api.ApiError {
        JsonObject row = st.get(table, number(req, "id"));
        if (!MeetingApi.subtree(st, text(req.user(), "braId")).contains(text(row, "braId"))) {
            throw new Api.ApiError(403, "无权查看该记录");
        }
        return row;
    }
}
