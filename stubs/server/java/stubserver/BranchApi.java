// Server stand-in, section P: branches (list, tree, search), a branch's party members (add, edit, delete, dues amount),
// the users of a branch, and a member's growth record (awards, participation by year).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.AccountApi.memberView;
import static stubserver.AccountApi.myMember;
import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.branchOf;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.scope;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

final class BranchApi {
    private BranchApi() {
    }

    private static final String[] PM_FIELDS = {"name", "sex", "personId", "phone", "money", "isFlow", "accNum", "position",
            "nation", "birthday", "education", "joinDate", "bePartyDate", "unitAddress", "familyAddress", "staffAffiliation"};

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/and/party/findAll", req -> {
            req.user();
            return st.table("branches");
        });
        api.on("/and/party/queryAppParty", req -> {
            req.user();
            String name = req.param("name") == null ? "" : req.param("name").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : st.where("branches", b -> text(b, "name").contains(name))) {
                JsonObject v = b.deepCopy();
                JsonObject parent = st.find("branches", "id", text(b, "pid"));
                List<JsonObject> type = st.where("dicTypes", t -> "BRA_TYPE".equals(text(t, "dictType")) && text(t, "code").equals(text(b, "braType")));
                v.addProperty("count", members(st, text(b, "id")).size());
                v.addProperty("paBraName", parent == null ? null : text(parent, "name"));
                v.addProperty("braTypeName", type.isEmpty() ? null : text(type.get(0), "typeDesc"));
                rows.add(v);
            }
            return Store.page(rows, req);
        });
        // Branches a member may transfer to: every branch but the member's own.
        api.on("/and/party/queryParty", req -> {
            String own = String.valueOf(text(req.user(), "braId"));
            return Store.page(st.where("branches", b -> !own.equals(text(b, "id"))), req);
        });
        api.on("/and/party/tree", req -> tree(st, st.get("branches", branchOf(req.user()))));
        api.on("/and/pm/queryBraPm", req -> {
            String bra = scope(st, manager(req), number(req, "braId")), name = req.param("name") == null ? "" : req.param("name").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pm : members(st, bra)) if (text(pm, "name").contains(name)) rows.add(memberView(st, pm));
            return Store.page(rows, req);
        });
        api.on("/and/pm/addBraPm", req -> {
            JsonObject u = manager(req);
            String bra = scope(st, u, number(req, "braId"));
            if (st.find("partyMembers", "personId", req.required("personId").trim()) != null) {
                throw new Api.ApiError(400, "该身份证号的党员已存在");
            }
            JsonObject pm = fill(req, new JsonObject());
            pm.addProperty("braId", Integer.parseInt(bra));
            pm.addProperty("available", 1);
            pm.addProperty("createUsr", String.valueOf(id(u)));
            pm.addProperty("createDate", now());
            return new Api.Msg("新增党员成功", memberView(st, st.insert("partyMembers", pm)));
        });
        api.on("/and/pm/updateBraPm", req -> {
            JsonObject pm = mine(st, req);
            JsonObject other = st.find("partyMembers", "personId", req.required("personId").trim());
            if (other != null && other != pm) throw new Api.ApiError(400, "该身份证号的党员已存在");
            fill(req, pm);
            pm.addProperty("updateUsr", String.valueOf(id(req.user())));
            pm.addProperty("updateDate", now());
            return new Api.Msg("修改党员信息成功", memberView(st, pm));
        });
        api.on("/and/pm/updateBraPmAmt", req -> {
            JsonObject pm = mine(st, req);
            pm.addProperty("money", money(req));
            pm.addProperty("updateUsr", String.valueOf(id(req.user())));
            pm.addProperty("updateDate", now());
            return new Api.Msg("党费金额修改成功", null);
        });
        api.on("/and/pm/deleteBraPm", req -> {
            JsonObject pm = mine(st, req);
            st.delete("partyMembers", id(pm));
            for (JsonObject u : st.where("users", u -> id(pm) == id(u, "pmId"))) u.add("pmId", null);
            return new Api.Msg("删除党员成功", null);
        });
        api.on("/system/user/findCurrentBraUser", req -> users(st, branchOf(req.user()), ""));
        api.on("/system/user/findBraIdUser", req -> Store.page(users(st, scope(st, req.user(), req.param("braId")),
                req.param("searchName") == null ? "" : req.param("searchName").trim()), req));
        // The growth record: the member's joining date, party age and awards (table pmGrows, by pmId).
        api.on("/and/pm/findCurrentPmAward", req -> {
            JsonObject pm = myMember(st, req.user());
            JsonObject g = st.find("pmGrows", "pmId", id(pm));
            JsonObject v = g == null ? new JsonObject() : g.deepCopy();
            String join = text(pm, "joinDate");
            v.addProperty("pmId", id(pm));
            v.addProperty("joinDate", join == null ? null : join.length() == 10 ? join + " 00:00:00" : join);
            if (join != null) {
                LocalDate d = LocalDate.parse(join.substring(0, 10));
                v.addProperty("joinDays", ChronoUnit.DAYS.between(d, LocalDate.now()));
                v.addProperty("partyAge", ChronoUnit.YEARS.between(d, LocalDate.now()));
            }
            if (!v.has("awards")) v.add("awards", new JsonArray());
            return v;
        });
        // Participation per year: meetings attended (type 0), online learning (1), volunteer work (2); points summed.
        api.on("/and/pm/findPmJoinedNum", req -> {
            Map<Integer, JsonObject> years = new TreeMap<>((a, b) -> b - a);
            for (JsonObject a : actions(st, req.user())) {
                JsonObject y = years.computeIfAbsent(Integer.parseInt(text(a, "joinDate").substring(0, 4)), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", k);
                    for (String f : new String[]{"braNum", "onlineNum", "volNum", "points"}) o.addProperty(f, 0);
                    return o;
                });
                String f = new String[]{"braNum", "onlineNum", "volNum"}[Integer.parseInt(text(a, "activityType"))];
                y.addProperty(f, id(y, f) + 1);
                y.addProperty("points", id(y, "points") + id(a, "score"));
            }
            return new ArrayList<>(years.values());
        });
        api.on("/and/pm/findPmJoinedActivity", req -> {
            String type = number(req, "type"), year = number(req, "year");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : actions(st, req.user())) {
                if (text(a, "joinDate").startsWith(year) && (type.equals("3") ? id(a, "score") > 0 : type.equals(text(a, "activityType")))) {
                    rows.add(a);
                }
            }
            return Store.page(desc(rows, "joinDate"), req);
        });
    }

    /** The user's participation: meetings signed in to (from the meeting tables) and the rows of table pmActions. */
    private static List<JsonObject> actions(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.where("pmPartyUsers", r -> id(r, "userId") == id(u) && text(r, "signDate") != null)) {
            JsonObject m = st.find("pmParties", "id", text(r, "partyId"));
            if (m == null) continue;
            JsonObject a = new JsonObject();
            a.addProperty("actionId", id(m));
            a.addProperty("activityType", "0");
            a.addProperty("title", text(m, "title"));
            a.addProperty("startDate", text(m, "partyDate"));
            a.addProperty("joinDate", text(r, "signDate"));
            a.addProperty("score", 0);
            a.add("urls", new JsonArray());
            out.add(a);
        }
        for (JsonObject a : st.where("pmActions", a -> id(a, "userId") == id(u))) out.add(a.deepCopy());
        return out;
    }

    private static JsonObject tree(Store st, JsonObject b) {
        JsonObject n = new JsonObject();
        String bra = text(b, "id");
        n.addProperty("id", id(b));
        n.addProperty("partyName", text(b, "name"));
        n.addProperty("partyCode", text(b, "braCode"));
        n.addProperty("braAddress", text(b, "braAddress"));
        n.addProperty("partyPm", members(st, bra).size());
        JsonArray users = Api.GSON.toJsonTree(users(st, bra, "")).getAsJsonArray();
        n.addProperty("partyBindUser", users.size());
        n.add("members", users);
        JsonArray child = new JsonArray();
        for (JsonObject c : st.where("branches", c -> bra.equals(text(c, "pid")))) child.add(tree(st, c));
        n.add("child", child);
        return n;
    }

    private static List<JsonObject> members(Store st, String braId) {
        return st.where("partyMembers", pm -> braId.equals(text(pm, "braId")));
    }

    /** The accounts of a branch as UserLst reads them. */
    private static List<JsonObject> users(Store st, String braId, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.where("users", u -> braId.equals(text(u, "braId")) && String.valueOf(text(u, "realName")).contains(name))) {
            JsonObject v = new JsonObject();
            v.addProperty("userId", id(u));
            v.addProperty("username", text(u, "username"));
            v.addProperty("realname", text(u, "realName"));
            v.addProperty("braId", Integer.parseInt(braId));
            out.add(v);
        }
        return out;
    }

    /** The party member of param id, when the manager's branch is its branch or above it. */
    private static JsonObject mine(Store st, Api.Request req) throws Api.ApiError {
        JsonObject u = manager(req), pm = st.get("partyMembers", number(req, "id"));
        if (!MeetingApi.subtree(st, text(u, "braId")).contains(text(pm, "braId"))) throw new Api.ApiError(403, "无权操作其他支部的党员");
        return pm;
    }

    /** The member fields of the form; required ones checked, empty optional ones left as they were. */
    private static JsonObject fill(Api.Request req, JsonObject pm) throws Api.ApiError {
        req.required("name");
        if (!req.required("phone").trim().matches("1\\d{10}")) throw new Api.ApiError(400, "手机号码格式错误");
        if (!req.required("personId").trim().matches("\\d{17}[\\dXx]")) throw new Api.ApiError(400, "身份证号格式错误");
        float money = money(req);
        for (String f : PM_FIELDS) {
            String v = req.param(f);
            if (v != null && !v.trim().isEmpty()) pm.addProperty(f, v.trim());
        }
        pm.addProperty("money", money);
        return pm;
    }

    private static float money(Api.Request req) throws Api.ApiError {
        try {
            float m = Float.parseFloat(req.required("money").trim());
            if (m < 0 || Float.isNaN(m) || Float.isInfinite(m)) throw new NumberFormatException();
            return m;
        } catch (NumberFormatException e) {
            throw new Api.ApiError(400, "党费金额格式错误");
        }
    }
}
