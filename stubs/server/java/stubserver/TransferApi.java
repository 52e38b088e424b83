// Server stand-in, section J: transfers of a member's party relationship (转关系). A member applies (status 01), a
// manager of the old or the new branch accepts (02) and passes (04) or rejects (05) it; passing moves the member
// into the new branch when it is one of the system's branches.
package stubserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static stubserver.AccountApi.myMember;
import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.subtree;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

final class TransferApi {
    private static final List<String> OPEN = Arrays.asList("01", "02"), DONE = Arrays.asList("04", "05");

    private TransferApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/and/changeRel/applyChangeRel", req -> {
            JsonObject u = req.user();
            if (!String.valueOf(id(u)).equals(req.required("userId").trim())) throw new Api.ApiError(403, "只能为本人申请");
            JsonObject pm = myMember(st, u);
            if (pending(st, u) != null) throw new Api.ApiError(400, "您已有正在处理的转关系申请");
            String type = req.required("changeType");
            if (!"01".equals(type) && !"02".equals(type)) throw new Api.ApiError(400, "参数changeType格式错误");
            JsonObject r = new JsonObject();
            r.addProperty("userId", String.valueOf(id(u)));
            r.addProperty("pmId", id(pm));
            r.addProperty("name", text(pm, "name"));
            r.addProperty("applyRemark", req.required("applyRemark"));
            r.addProperty("changeType", type);
            if ("01".equals(type)) {
                JsonObject to = st.get("branches", number(req, "braId"));
                if (text(to, "id").equals(text(pm, "braId"))) throw new Api.ApiError(400, "不能转入当前所在支部");
                r.addProperty("braId", id(to));
                r.addProperty("braCode", text(to, "braCode"));
                r.addProperty("braName", text(to, "name"));
            } else {
                r.addProperty("braId", 0);
                r.addProperty("braCode", "");
                r.addProperty("braName", req.required("braName"));
            }
            JsonObject from = st.find("branches", "id", text(pm, "braId"));
            branch(r, "main", from);
            branch(r, "pmain", from == null ? null : st.find("branches", "id", text(from, "pid")));
            r.addProperty("status", "01");
            r.addProperty("result", "0");
            r.addProperty("createUsr", String.valueOf(id(u)));
            r.addProperty("createDate", now());
            return new Api.Msg("，请等待支部受理", st.insert("changeRels", r));
        });
        // the user's open application, or empty text when there is none
        api.on("/and/changeRel/findMyChangeRel", req -> {
            JsonObject r = pending(st, req.user());
            return r == null ? "" : r;
        });
        api.on("/and/changeRel/queryHisRelList", req -> {
            String uid = String.valueOf(id(req.user()));
            return Store.page(desc(st.where("changeRels", r -> uid.equals(text(r, "userId"))), "createDate"), req);
        });
        api.on("/and/changeRel/queryChangeRelList", req -> Store.page(ofBranch(st, req, OPEN), req));
        api.on("/and/changeRel/queryChangeRelListWithBraId", req -> Store.page(ofBranch(st, req, OPEN), req));
        api.on("/and/changeRel/queryHisChangeRelList", req -> Store.page(ofBranch(st, req, DONE), req));
        api.on("/and/changeRel/queryHisChangeRelListWithBraId", req -> Store.page(ofBranch(st, req, DONE), req));
        // with status: accept (01 -> 02), pass (02 -> 04) or reject (-> 05); with id alone: the record
        api.on("/and/changeRel/approveChangeRel1", req -> {
            JsonObject u = manager(req);
            JsonObject r = st.get("changeRels", number(req, "id"));
            Set<String> mine = subtree(st, branchOf(u));
            if (!mine.contains(text(r, "mainBraId")) && !mine.contains(text(r, "braId"))) {
                throw new Api.ApiError(403, "无权处理其他支部的申请");
            }
            if (req.param("status") == null) return r;
            String to = req.required("status"), from = text(r, "status");
            boolean ok = "02".equals(to) && "01".equals(from) || "04".equals(to) && "02".equals(from)
                    || "05".equals(to) && OPEN.contains(from);
            if (!ok) throw new Api.ApiError(400, "该申请已处理");
            if ("05".equals(to) && (req.param("approveRemark1") == null || req.param("approveRemark1").trim().isEmpty())) {
                throw new Api.ApiError(400, "请填写驳回原因");
            }
            r.addProperty("status", to);
            r.addProperty("result", DONE.contains(to) ? ("04".equals(to) ? "1" : "2") : "0");
            r.addProperty("approveRemark1", req.param("approveRemark1"));
            r.addProperty("approveResult1", req.param("approveResult1"));
            r.addProperty("approveUsr1", String.valueOf(id(u)));
            r.addProperty("updateUsr", String.valueOf(id(u)));
            r.addProperty("updateDate", now());
            if ("04".equals(to) && id(r, "braId") > 0) move(st, r);
            return r;
        });
    }

    private static JsonObject pending(Store st, JsonObject u) {
        String uid = String.valueOf(id(u));
        for (JsonObject r : st.table("changeRels")) {
            if (uid.equals(text(r, "userId")) && OPEN.contains(text(r, "status"))) return r;
        }
        return null;
    }

    /** Applications out of or into the manager's branches (or the inspected one), open or done. */
    private static List<JsonObject> ofBranch(Store st, Api.Request req, List<String> states) throws Api.ApiError {
        Set<String> bras = subtree(st, scope(st, manager(req), req.param("braId")));
        return desc(st.where("changeRels", r -> states.contains(text(r, "status"))
                && (bras.contains(text(r, "mainBraId")) || bras.contains(text(r, "braId")))), "createDate");
    }

    private static void branch(JsonObject r, String prefix, JsonObject b) {
        r.addProperty(prefix + "BraId", b == null ? null : text(b, "id"));
        r.addProperty(prefix + "BraCode", b == null ? null : text(b, "braCode"));
        r.addProperty(prefix + "BraName", b == null ? null : text(b, "name"));
    }

    /** The member, and their account if any, now belong to the new branch. */
    private static void move(Store st, JsonObject r) {
        JsonObject pm = st.find("partyMembers", "id", id(r, "pmId"));
        if (pm != null) pm.addProperty("braId", id(r, "braId"));
        JsonObject u = st.find("users", "pmId", id(r, "pmId"));
        if (u != null) u.addProperty("braId", String.valueOf(id(r, "braId")));
    }
}
