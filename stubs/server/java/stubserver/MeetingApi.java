// Server stand-in, section D: organisation life (a branch's meetings and activities) with each user's enrolment,
// sign-in, leave and test state; the managers' (role > 2) create/edit/delete, test questions, minutes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;
import static stubserver.NewsApi.number;

final class MeetingApi {
    /** What the managers' form sets on a meeting, besides imgs and details. */
    private static final String[] FIELDS = {"title", "content", "signType", "partyType", "partyDate", "endDate", "address",
            "resPerson", "phone", "status", "peopleCount", "score", "partyCon", "signScore", "askLeaveScore", "leaveScore",
            "partyContent"};

    private MeetingApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        AccountApi.PENDING.put("pmPartyNum", u -> (int) mine(st, u).stream().filter(m -> !done(st, m, u)).count());
        api.on("/and/pmParty/queryAppFunPmPartyList4Pm", req -> list(st, req, mine(st, req.user())));
        api.on("/and/pmParty/queryAppPmPartyListWithStatus", req -> {
            JsonObject u = req.user();
            boolean over = req.intParam("status", 0) == 1;
            return list(st, req, mine(st, u).stream().filter(m -> done(st, m, u) == over).collect(Collectors.toList()));
        });
        api.on("/and/pmParty/queryAppFunPmPartyList", req -> list(st, req, ofBranch(st, branchOf(manager(req)))));
        api.on("/and/pmParty/queryAppFunPmPartyListWithBraId",
                req -> list(st, req, ofBranch(st, scope(st, manager(req), req.required("braId")))));
        api.on("/and/pmParty/findOne", req -> view(st, visible(st, req), req.user()));
        api.on("/and/pmParty/queryPartyTest", req -> view(st, visible(st, req), req.user()));
        api.on("/and/pmParty/applyPmParty", req -> {
            JsonObject u = req.user();
            JsonObject m = visible(st, req);
            if (joined(st, m, id(u))) throw new Api.ApiError(400, "您已报名该活动");
            if (!before(m, "partyDate")) throw new Api.ApiError(400, "活动已开始，报名已截止");
            state(st, m, id(u), true).addProperty("join", "Y");
            return new Api.Msg("报名成功", null);
        });
        // The sign-in QR (OriganSignActivity) holds the meeting id as plain decimal text; the scanner posts it as id.
        api.on("/and/pmParty/signPmParty", req -> {
            JsonObject u = req.user();
            String code = req.required("id").trim();
            JsonObject m = code.matches("\\d{1,9}") ? st.find("pmParties", "id", code) : null;
            if (m == null) throw new Api.ApiError(400, "无效的签到二维码");
            if (!canSee(st, u, m)) throw new Api.ApiError(403, "您不在该活动的参与范围内");
            if (before(m, "partyDate")) throw new Api.ApiError(400, "活动尚未开始，暂不能签到");
            if (!before(m, "endDate")) throw new Api.ApiError(400, "活动已结束，无法签到");
            JsonObject me = state(st, m, id(u), true);
            if (text(me, "sign") != null) throw new Api.ApiError(400, "您已签到，请勿重复签到");
            sign(me, "Y", u);
            return new Api.Msg("签到成功", null);
        });
        api.on("/and/pmParty/signOtherPmParty", req -> {
            JsonObject m = own(st, req, "pmParties");
            List<String> imgs = req.indexed("imgs", "");
            if (imgs.isEmpty()) throw new Api.ApiError(400, "请上传证明材料");
            List<JsonObject> states = new ArrayList<>();
            for (String uid : req.required("userId").split(",")) {
                JsonObject who = participant(st, m, uid.trim());
                JsonObject me = state(st, m, id(who), true);
                if (text(me, "sign") != null) throw new Api.ApiError(400, text(who, "realName") + "已签到");
                states.add(me);
            }
            for (JsonObject me : states) {
                sign(me, "O", req.user());
                me.add("signImgs", strings(imgs));
            }
            return new Api.Msg("代签完成", null);
        });
        api.on("/and/pmParty/askHoliday", req -> {
            JsonObject m = own(st, req, "pmParties");
            JsonObject who = participant(st, m, req.required("userId"));
            String remark = req.required("askRemark");
            JsonObject me = state(st, m, id(who), true);
            if (text(me, "sign") != null) throw new Api.ApiError(400, "该人员已签到，无需请假");
            if ("Y".equals(text(me, "ask"))) throw new Api.ApiError(400, "该人员已请假");
            me.addProperty("ask", "Y");
            me.addProperty("askRemark", remark);
            me.addProperty("askDate", now());
            return new Api.Msg("请假完成", null);
        });
        // The people who can still be signed in or given leave: assigned or enrolled, not yet signed in.
        api.on("/and/pmParty/queryAppUsers", req -> {
            JsonObject m = own(st, req, "pmParties");
            JsonArray out = new JsonArray();
            for (JsonObject u : st.table("users")) {
                JsonObject me = state(st, m, id(u), false);
                if (!joined(st, m, id(u)) || me != null && text(me, "sign") != null) continue;
                JsonObject p = new JsonObject();
                p.addProperty("username", String.valueOf(id(u)));
                p.addProperty("name", text(u, "realName"));
                out.add(p);
            }
            return out;
        });
        api.on("/and/pmParty/addPartyTest", req -> {
            JsonObject m = own(st, req, "pmParties");
            int next = 1;
            for (JsonObject o : st.table("pmParties")) for (JsonElement q : arr(o, "questions")) next = Math.max(next, id(q.getAsJsonObject()) + 1);
            JsonArray qs = new JsonArray();
            for (int i = 0; req.param("questions[" + i + "].content") != null; i++) {
                String p = "questions[" + i + "]";
                List<String> opts = req.indexed(p + ".opions", ".optionDesc");
                Set<String> answer = letters(req.param(p + ".answer"));
                if (req.param(p + ".content").trim().isEmpty() || opts.size() < 2) {
                    throw new Api.ApiError(400, "第" + (i + 1) + "题题干或选项不完整");
                }
                if (answer.isEmpty() || answer.stream().anyMatch(a -> a.length() != 1 || a.charAt(0) < 'A' || a.charAt(0) - 'A' >= opts.size())) {
                    throw new Api.ApiError(400, "第" + (i + 1) + "题答案不正确");
                }
                JsonObject q = new JsonObject();
                q.addProperty("id", next++);
                q.addProperty("content", req.param(p + ".content").trim());
                q.addProperty("exaType", answer.size() > 1 || "DUO".equals(req.param(p + ".exaType")) ? "DUO" : "DAN");
                q.addProperty("answer", String.join(",", answer));
                JsonArray os = new JsonArray();
                for (int k = 0; k < opts.size(); k++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", k + 1);
                    o.addProperty("options", String.valueOf((char) ('A' + k)));
                    o.addProperty("optionDesc", opts.get(k));
                    os.add(o);
                }
                q.add("opions", os);
                qs.add(q);
            }
            if (qs.size() == 0) throw new Api.ApiError(400, "请先添加试题");
            m.add("questions", qs);
            return new Api.Msg("测试题提交成功", null);
        });
        api.on("/and/pmParty/submitAnswer", req -> {
            JsonObject u = req.user();
            JsonObject m = visible(st, req);
            if (!joined(st, m, id(u))) throw new Api.ApiError(400, "您未参加该活动，无法参加测试");
            if (before(m, "endDate")) throw new Api.ApiError(400, "活动结束后才能参加测试");
            JsonObject me = state(st, m, id(u), true);
            if (me.has("score")) throw new Api.ApiError(400, "您已提交过测试");
            String satisfied = req.required("satisfied").trim();
            if (!satisfied.matches("[A-D]")) throw new Api.ApiError(400, "参数satisfied格式错误");
            Map<String, String> given = new HashMap<>();
            for (int i = 0; req.param("answers[" + i + "].questionId") != null; i++) {
                given.put(req.param("answers[" + i + "].questionId").trim(), req.param("answers[" + i + "].answer"));
            }
            JsonArray qs = arr(m, "questions");
            int right = 0;
            for (JsonElement e : qs) {
                String given1 = given.get(text(e.getAsJsonObject(), "id"));
                if (letters(given1).isEmpty()) throw new Api.ApiError(400, "还有题未作答");
                if (letters(given1).equals(letters(text(e.getAsJsonObject(), "answer")))) right++;
            }
            int score = qs.size() == 0 ? 0 : Math.round(right * 100f / qs.size());
            me.addProperty("satisfied", satisfied);
            me.addProperty("score", score);
            me.add("answers", Api.GSON.toJsonTree(given));
            return new Api.Msg(qs.size() == 0 ? "，感谢您的评价" : "，答对" + right + "/" + qs.size() + "题，得分" + score + "分", score);
        });
        api.on("/and/pmParty/uploadRecord", req -> {
            JsonObject m = own(st, req, "pmParties");
            m.addProperty("recordContent", req.required("recordContent"));
            String title = req.param("recordTitle");
            m.addProperty("recordTitle", title == null || title.trim().isEmpty() ? text(m, "title") : title.trim());
            m.add("recordImgs", strings(req.indexed("recordImgs", "")));
            m.addProperty("recordUsr", text(req.user(), "realName"));
            m.addProperty("recordDate", now());
            return view(st, m, req.user());
        });
        api.on("/pmParty/addResult", req -> {
            JsonObject u = manager(req);
            JsonObject b = st.find("branches", "id", branchOf(u));
            JsonObject m = new JsonObject();
            for (String f : FIELDS) m.addProperty(f, "");
            fill(st, req, m);
            m.addProperty("braId", Integer.parseInt(branchOf(u)));
            m.addProperty("braName", b == null ? null : text(b, "name"));
            m.addProperty("createUsr", String.valueOf(id(u)));
            m.addProperty("createUsrName", text(u, "realName"));
            m.addProperty("createDate", now());
            m.add("recordImgs", new JsonArray());
            m.add("questions", new JsonArray());
            st.insert("pmParties", m);
            for (JsonElement d : m.getAsJsonArray("details")) {
                JsonObject who = st.find("users", "id", text(d.getAsJsonObject(), "username"));
                if (id(who) != id(u)) {
                    NoticeApi.remind(st, who, "你有近期日程安排",
                            text(m, "title") + "将于" + text(m, "partyDate") + "在" + text(m, "address") + "举行", u);
                }
            }
            return view(st, m, u);
        });
        api.on("/pmParty/updateResult", req -> {
            JsonObject m = own(st, req, "pmParties");
            for (Map.Entry<String, JsonElement> e : fill(st, req, m.deepCopy()).entrySet()) m.add(e.getKey(), e.getValue());
            m.addProperty("updateUsr", String.valueOf(id(req.user())));
            m.addProperty("updateDate", now());
            return view(st, m, req.user());
        });
        api.on("/pmParty/deleteResult", req -> {
            JsonObject m = own(st, req, "pmParties");
            st.delete("pmParties", id(m));
            st.table("pmPartyUsers").removeIf(r -> id(r, "partyId") == id(m));
            return new Api.Msg("删除成功", null);
        });
    }

    /** Sets the form's fields on m after checking them: title, type, a start before the end, label, files, people. */
    private static JsonObject fill(Store st, Api.Request req, JsonObject m) throws Api.ApiError {
        for (String f : FIELDS) if (req.param(f) != null) m.addProperty(f, req.param(f).trim());
        if (text(m, "title").isEmpty()) throw new Api.ApiError(400, "主题不能为空");
        if (!"HY".equals(text(m, "partyType")) && !"HD".equals(text(m, "partyType"))) throw new Api.ApiError(400, "活动类型不能为空");
        LocalDateTime from = time(text(m, "partyDate")), to = time(text(m, "endDate"));
        if (from == null || to == null) throw new Api.ApiError(400, "请选择正确的开始和结束时间");
        if (!to.isAfter(from)) throw new Api.ApiError(400, "结束时间须晚于开始时间");
        String label = null;
        for (JsonObject d : st.where("dicTypes", d -> "PM_PARTY_TYPE".equals(text(d, "dictType")))) {
            if (Objects.equals(text(d, "code"), text(m, "signType"))) label = text(d, "typeDesc");
        }
        m.addProperty("signTypeName", label);
        m.add("imgs", strings(req.indexed("imgs", "")));
        JsonArray details = new JsonArray();
        for (String uid : req.indexed("details", ".username")) {
            JsonObject u = st.find("users", "id", uid.trim());
            if (u == null) throw new Api.ApiError(400, "指派人员不存在");
            JsonObject d = new JsonObject();
            d.addProperty("username", String.valueOf(id(u)));
            d.addProperty("name", text(u, "realName"));
            details.add(d);
        }
        if (details.size() == 0 && "HY".equals(text(m, "partyType"))) throw new Api.ApiError(400, "会议指派人员不能为空");
        m.add("details", details);
        return m;
    }

    /** The meeting as the user sees it: with their join/sign/ask/test state; the test's answers only for its managers. */
    private static JsonObject view(Store st, JsonObject m, JsonObject u) {
        JsonObject v = m.deepCopy();
        JsonObject me = state(st, m, id(u), false);
        boolean ask = me != null && "Y".equals(text(me, "ask"));
        String sign = me == null ? null : text(me, "sign");
        v.addProperty("join", joined(st, m, id(u)) ? "Y" : "N");
        v.addProperty("sign", sign != null ? sign : ask || !before(m, "endDate") ? "N" : "");
        v.addProperty("ask", ask ? "Y" : "N");
        v.addProperty("satisfied", me == null ? null : text(me, "satisfied"));
        v.addProperty("studyStatus", me != null && me.has("score") ? "Y" : "N");
        for (String f : new String[]{"imgs", "recordImgs", "details"}) arr(v, f);
        if (!canManage(st, u, m)) for (JsonElement q : arr(v, "questions")) q.getAsJsonObject().remove("answer");
        return v;
    }

    private static Api.Page list(Store st, Api.Request req, List<JsonObject> rows) throws Api.ApiError {
        JsonObject u = req.user();
        return Store.page(rows.stream().map(m -> view(st, m, u)).collect(Collectors.toList()), req);
    }

    /** The user's meetings: their branch's and those they are assigned to, latest first. */
    private static List<JsonObject> mine(Store st, JsonObject u) {
        return desc(st.where("pmParties", m -> Objects.equals(text(m, "braId"), text(u, "braId")) || assigned(m, id(u))), "partyDate");
    }

    private static List<JsonObject> ofBranch(Store st, String braId) {
        return desc(st.where("pmParties", m -> braId.equals(text(m, "braId"))), "partyDate");
    }

    /** Done (已完成): over, signed in or on leave. */
    private static boolean done(Store st, JsonObject m, JsonObject u) {
        JsonObject me = state(st, m, id(u), false);
        return !before(m, "endDate") || me != null && (text(me, "sign") != null || "Y".equals(text(me, "ask")));
    }

    /** The meeting of param id when the user may see it. */
    private static JsonObject visible(Store st, Api.Request req) throws Api.ApiError {
        JsonObject m = st.get("pmParties", number(req, "id"));
        if (!canSee(st, req.user(), m)) throw new Api.ApiError(403, "无权查看该活动");
        return m;
    }

    private static boolean canSee(Store st, JsonObject u, JsonObject m) {
        return Objects.equals(text(m, "braId"), text(u, "braId")) || assigned(m, id(u)) || canManage(st, u, m);
    }

    private static boolean canManage(Store st, JsonObject u, JsonObject row) {
        return id(u, "role") > 2 && subtree(st, text(u, "braId")).contains(text(row, "braId"));
    }

    /** A user who may take part: of the meeting's branch, assigned or enrolled. */
    private static JsonObject participant(Store st, JsonObject m, String uid) throws Api.ApiError {
        JsonObject u = uid.matches("\\d{1,9}") ? st.find("users", "id", uid) : null;
        if (u == null || !canSee(st, u, m) && !joined(st, m, id(u))) throw new Api.ApiError(400, "该人员不在活动参与范围内");
        return u;
    }

    private static boolean assigned(JsonObject m, int uid) {
        for (JsonElement d : arr(m, "details")) if (String.valueOf(uid).equals(text(d.getAsJsonObject(), "username"))) return true;
        return false;
    }

    private static boolean joined(Store st, JsonObject m, int uid) {
        JsonObject me = state(st, m, uid, false);
        return assigned(m, uid) || me != null && "Y".equals(text(me, "join"));
    }

    /** The user's row of the meeting in pmPartyUsers (join, sign Y/O(on behalf), ask, test), made when asked to. */
    private static JsonObject state(Store st, JsonObject m, int uid, boolean create) {
        for (JsonObject r : st.table("pmPartyUsers")) if (id(r, "partyId") == id(m) && id(r, "userId") == uid) return r;
        if (!create) return null;
        JsonObject r = new JsonObject();
        r.addProperty("partyId", id(m));
        r.addProperty("userId", uid);
        return st.insert("pmPartyUsers", r);
    }

    private static void sign(JsonObject me, String kind, JsonObject by) {
        me.addProperty("join", "Y");
        me.addProperty("sign", kind);
        me.addProperty("signBy", id(by));
        me.addProperty("signDate", now());
    }

    /** Whether now is before the meeting's date field (a missing or bad date counts as passed). */
    private static boolean before(JsonObject m, String field) {
        LocalDateTime t = time(text(m, field));
        return t != null && LocalDateTime.now().isBefore(t);
    }

    static LocalDateTime time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Set<String> letters(String s) {
        Set<String> out = new TreeSet<>();
        if (s != null) for (String a : s.split(",")) if (!a.trim().isEmpty()) out.add(a.trim().toUpperCase());
        return out;
    }

    /** The array field of a row, added empty when missing. */
    static JsonArray arr(JsonObject row, String field) {
        if (!row.has(field) || !row.get(field).isJsonArray()) row.add(field, new JsonArray());
        return row.getAsJsonArray(field);
    }

    static JsonArray strings(List<String> values) {
        return Api.GSON.toJsonTree(values).getAsJsonArray();
    }

    /** Stored file paths as the attachment beans read them: name (the file name) and url (the path). */
    static JsonArray files(List<String> paths) {
        JsonArray out = new JsonArray();
        for (String p : paths) {
            JsonObject f = new JsonObject();
            f.addProperty("name", p.substring(p.lastIndexOf('/') + 1));
            f.addProperty("url", p);
            out.add(f);
        }
        return out;
    }

    /** Rows by a date field, latest first (then by id). */
    static List<JsonObject> desc(List<JsonObject> rows, String field) {
        rows.sort(Comparator.comparing((JsonObject r) -> String.valueOf(text(r, field))).thenComparingInt(r -> id(r)).reversed());
        return rows;
    }

    /** The logged-in user when a manager (role > 2). */
    static JsonObject manager(Api.Request req) throws Api.ApiError {
        JsonObject u = req.user();
        if (id(u, "role") <= 2) throw new Api.ApiError(403, "无权限操作");
        return u;
    }

    /** The row of param id in the table when the user manages its branch. */
    static JsonObject own(Store st, Api.Request req, String table) throws Api.ApiError {
        JsonObject u = manager(req);
        JsonObject row = st.get(table, number(req, "id"));
        if (!canManage(st, u, row)) throw new Api.ApiError(403, "无权操作其他支部的数据");
        return row;
    }

    static String branchOf(JsonObject u) throws Api.ApiError {
        if (text(u, "braId") == null) throw new Api.ApiError(400, "您尚未加入支部");
        return text(u, "braId");
    }

    /** The branch a list is for: the given one when it is the user's or under it, else the user's own. */
    static String scope(Store st, JsonObject u, String braId) throws Api.ApiError {
        if (braId == null || braId.trim().isEmpty()) return branchOf(u);
        if (!subtree(st, text(u, "braId")).contains(braId.trim())) throw new Api.ApiError(403, "无权查看该支部的数据");
        return braId.trim();
    }

    /** The branch and every branch under it (ids as text). */
    static Set<String> subtree(Store st, String braId) {
        Set<String> out = new HashSet<>();
        if (braId != null) out.add(braId);
        for (int size = -1; size != out.size(); ) {
            size = out.size();
            for (JsonObject b : st.table("branches")) if (out.contains(text(b, "pid"))) out.add(text(b, "id"));
        }
        return out;
    }
}
