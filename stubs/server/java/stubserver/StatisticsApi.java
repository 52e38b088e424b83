// Server stand-in, section Q: statistics over the stored members, points, meetings and attendance, learning and
// survey answers (/sta/*), and the multi-dimension member/organisation statistics (/fun/statistics/*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.arr;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.subtree;
import static stubserver.MeetingApi.time;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.number;

final class StatisticsApi {
    /** Attendance kinds of a meeting's sign-in chart and satisfaction marks, in chart order. */
    private static final String[] SIGN = {"Y", "O", "ask", "N"}, SATISFIED = {"A", "B", "C", "D"};
    /** The kinds the meeting query's sign-in bar chart names (MeetQueryContent.RationBean.getType): no absentees. */
    private static final List<String> QUERY_SIGN = Arrays.asList("Y", "O", "ask");
    /** Test-score bands of a meeting: label, lowest score. */
    private static final String[] BANDS = {"60分以下", "60-79分", "80-100分"};
    private static final int[] BAND_FROM = {0, 60, 80};

    private StatisticsApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        AccountApi.PENDING.put("myPoint", u -> totalPoints(st, u));
        api.on("/sta/point/findBraPoint", req -> {
            JsonObject u = req.user();
            List<JsonObject> ranked = ranking(st, members(st, scope(st, u, req.param("braId"))));
            JsonObject mine = null;
            for (JsonObject r : ranked) if (id(r, "userId") == id(u)) mine = r;
            JsonObject out = new JsonObject();
            out.add("myPoint", mine != null ? mine : pointRow(st, u));
            out.add("pointList", (JsonArray) Store.page(ranked, req).data);
            return out;
        });
        api.on("/sta/point/findOnePointYear", req -> {
            JsonObject who = st.get("users", number(req, "userId"));
            JsonObject u = req.user();
            if (id(u) != id(who) && (id(u, "role") <= 2 || !subtree(st, text(u, "braId")).contains(text(who, "braId")))) {
                throw new Api.ApiError(403, "无权查看该党员的积分");
            }
            String type = req.param("type") == null ? "" : req.param("type").trim();
            return Store.page(desc(pointRecords(st, who).stream().filter(r -> type.isEmpty() || type.equals(text(r, "type")))
                    .collect(Collectors.toList()), "activityDate"), req);
        });
        api.on("/sta/pmParty/findBraPmParty", req -> {
            Set<String> bras = subtree(st, scope(st, manager(req), req.param("braId")));
            String type = req.param("signType") == null ? "" : req.param("signType").trim();
            return Store.page(desc(st.where("pmParties", m -> bras.contains(text(m, "braId"))
                    && (type.isEmpty() || type.equals(text(m, "signType")))), "partyDate"), req);
        });
        api.on("/sta/pmParty/braPmPartyResult", req -> result(st, meeting(st, req)));
        api.on("/sta/pmParty/braPmPartyUsers", req -> {
            JsonObject m = meeting(st, req);
            String type = req.required("type").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject who : participants(st, m)) {
                JsonObject me = state(st, m, who);
                if (!type.equals(kind(me)) && !type.equals(text(me, "satisfied"))) continue;
                JsonObject p = me.deepCopy();
                p.addProperty("pid", id(m));
                p.addProperty("name", text(who, "realName"));
                p.addProperty("username", text(who, "username"));
                p.addProperty("personId", text(who, "personId"));
                p.addProperty("type", kind(me));
                p.addProperty("studyStatus", me.has("score") ? "Y" : "N");
                rows.add(p);
            }
            return Store.page(rows, req);
        });
        api.on("/sta/pmParty/braPmPartyResults", req -> {
            Set<String> bras = subtree(st, scope(st, manager(req), number(req, "braId")));
            String type = req.required("signType").trim();
            LocalDateTime from = month(req, "stratDate"), to = month(req, "endDate").plusMonths(1);
            if (from.isAfter(to.minusMonths(1))) throw new Api.ApiError(400, "开始时间不能晚于结束时间");
            JsonArray out = new JsonArray();
            for (JsonObject m : desc(st.where("pmParties", m -> bras.contains(text(m, "braId")) && type.equals(text(m, "signType"))), "partyDate")) {
                LocalDateTime at = time(text(m, "partyDate"));
                if (at == null || at.isBefore(from) || !at.isBefore(to)) continue;
                JsonObject v = m.deepCopy(), r = result(st, m);
                r.getAsJsonArray("sign").asList().removeIf(k -> !QUERY_SIGN.contains(text(k.getAsJsonObject(), "type")));
                v.add("resultMap", r);
                out.add(v);
            }
            return out;
        });
        api.on("/sta/study/findBraStudy", req -> {
            String field = req.intParam("type", 0) == 1 ? "videoNum" : "bookNum";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : members(st, scope(st, manager(req), req.param("braId")))) {
                JsonObject r = new JsonObject();
                r.addProperty("userId", id(m));
                r.addProperty("realname", text(m, "realName"));
                r.addProperty("braId", id(m, "braId"));
                r.addProperty("braName", branchName(st, text(m, "braId")));
                r.addProperty("headPicUrl", text(m, "img"));
                r.addProperty("bookNum", st.where("studyResults", x -> id(x, "userId") == id(m) && "06".equals(text(x, "refType"))).size());
                r.addProperty("videoNum", st.where("studyResults", x -> id(x, "userId") == id(m) && "05".equals(text(x, "refType"))).size());
                rows.add(r);
            }
            rows.sort(Comparator.comparingInt((JsonObject r) -> -id(r, field)).thenComparingInt(r -> id(r, "userId")));
            return Store.page(rows, req);
        });
        dimensions(api, st);
        api.on("/sta/survey/surveyList", req -> surveys(st, req, null));
        api.on("/sta/survey/surveyListWithBraId", req -> surveys(st, req, subtree(st, scope(st, manager(req), number(req, "braId")))));
        api.on("/sta/survey/surveyResult", req -> {
            manager(req);
            JsonObject v = st.get("surveys", number(req, "id"));
            JsonObject out = new JsonObject();
            for (String f : new String[]{"surName", "createUsr", "createDate"}) out.add(f, v.get(f));
            out.addProperty("questionSize", arr(v, "questions").size());
            JsonArray qs = new JsonArray();
            for (JsonElement e : arr(v, "questions")) {
                JsonObject q = e.getAsJsonObject();
                List<JsonObject> answers = st.where("surveyAnswers", a -> id(a, "surveyId") == id(v) && id(a, "questionId") == id(q));
                JsonObject qv = new JsonObject();
                qv.addProperty("name", text(q, "questionName"));
                qv.addProperty("type", text(q, "questionType"));
                qv.addProperty("rightOption", text(q, "rightOption"));
                JsonArray opts = new JsonArray();
                for (int i = 0; i < arr(q, "options").size(); i++) {
                    String letter = String.valueOf((char) ('A' + i));
                    JsonObject o = new JsonObject();
                    o.addProperty("type", letter);
                    o.addProperty("desc", text(arr(q, "options").get(i).getAsJsonObject(), "options"));
                    o.addProperty("count", answers.stream().filter(a -> Arrays.asList(text(a, "answer").split(",")).contains(letter)).count());
                    opts.add(o);
                }
                qv.add("optionList", opts);
                qs.add(qv);
            }
            out.add("questionList", qs);
            return out;
        });
    }

    /** Section Q's second part: the multi-dimension statistics over members (age, education, points, flow, account) and branches. */
    private static void dimensions(Api api, Store st) {
        api.on("/fun/statistics/detail", req -> {
            manager(req);
            JsonObject out = new JsonObject();
            String[] types = {"UNIT_TYPE", "UNIT_TYPE", "UNIT_TYPE", "AGE_RANGE", "EDUCATION", "SCORE_RANGE", "PM_PARTY_TYPE", "VOL_TYPE", "STUDY_TYPE"};
            for (int i = 0; i < types.length; i++) out.add("info" + (i + 1), dict(st, types[i]));
            return out;
        });
        api.on("/fun/statistics/orgType", req -> dict(st, "ORG_TYPE"));
        api.on("/fun/statistics/isFlow", req -> dict(st, "IS_FLOW"));
        api.on("/fun/statistics/loginType", req -> dict(st, "LOGIN_TYPE"));
        api.on("/fun/statistics/registerRatio", req -> {
            JsonArray out = new JsonArray();
            for (String bra : new java.util.TreeSet<>(subtree(st, text(manager(req), "braId")))) {
                List<JsonObject> pms = st.where("partyMembers", pm -> bra.equals(text(pm, "braId")));
                long bound = pms.stream().filter(pm -> account(st, pm) != null).count();
                out.add(userBean(bra, branchName(st, bra), pms.isEmpty() ? 0 : (int) (bound * 100 / pms.size()), "注册比例(%)"));
            }
            return out;
        });
        api.on("/fun/statistics/info", req -> {
            JsonObject body = body(req);
            List<JsonObject> bras = branches(st, manager(req), body);
            List<JsonObject> pms = partyMembers(st, bras, body);
            JsonObject out = new JsonObject();
            JsonObject bp = obj(body, "braParty"), su = obj(body, "sysUser");
            if (bp != null) {
                out.add("braPartyOne", summary(bras.size(), describe(st, bp), body, false));
                List<String> aff = strings(bp, "orgAffiliation");
                if (aff.size() > 1) {
                    JsonArray rows = new JsonArray();
                    for (String a : aff) {
                        JsonObject r = new JsonObject();
                        r.addProperty("braType", text(bp, "braType"));
                        r.addProperty("orgAffiliation", a);
                        r.addProperty("orgAffiliationDesc", label(st, "UNIT_TYPE", a));
                        r.addProperty("nums", bras.stream().filter(b -> a.equals(text(b, "unitType"))).count());
                        r.addProperty("optionDesc", "所属组织关系");
                        rows.add(r);
                    }
                    out.add("braParty", rows);
                }
            }
            if (su != null) {
                out.add("user", summary(pms.size(), describe(st, su), body, true));
                distribution(st, out, "age", "AGE_RANGE", strings(obj(su, "age"), "ageValue"), pms, pm -> band(st, "AGE_RANGE", age(pm)), "年龄");
                distribution(st, out, "education", "EDUCATION", strings(su, "education"), pms, pm -> text(pm, "education"), "学历");
                distribution(st, out, "score", "SCORE_RANGE", strings(obj(su, "scores"), "scoreValue"), pms, pm -> band(st, "SCORE_RANGE", score(st, pm)), "积分");
            }
            perBranch(st, out, "partyNums", strings(body, "pmParty"), "PM_PARTY_TYPE", bras,
                    (b, type) -> st.where("pmParties", m -> text(b, "id").equals(text(m, "braId")) && type.equals(text(m, "signType"))).size());
            perBranch(st, out, "volNums", strings(body, "funVol"), "VOL_TYPE", bras,
                    (b, type) -> st.where("vols", v -> text(b, "id").equals(text(v, "braId")) && type.equals(text(v, "type"))).size());
            perBranch(st, out, "funStutyNums", strings(body, "funStudy"), "STUDY_TYPE", bras,
                    (b, type) -> st.where("studyResults", r -> type.equals(text(r, "refType"))
                            && st.find("users", "id", id(r, "userId")) != null
                            && text(b, "id").equals(text(st.find("users", "id", id(r, "userId")), "braId"))).size());
            return out;
        });
        // One line per branch: how many of the matching members (人) or matching branches under it (个).
        api.on("/fun/statistics/details", req -> {
            JsonObject body = body(req);
            List<JsonObject> bras = branches(st, manager(req), body);
            boolean person = body.has("isPerson") && body.get("isPerson").getAsBoolean();
            List<JsonObject> pms = partyMembers(st, bras, body);
            Map<String, Integer> counts = new LinkedHashMap<>();
            if (person) for (JsonObject pm : pms) counts.merge(branchName(st, text(pm, "braId")), 1, Integer::sum);
            else for (JsonObject b : bras) counts.merge(Objects.toString(branchName(st, text(b, "pid")), "无上级组织"), 1, Integer::sum);
            List<JsonObject> rows = new ArrayList<>();
            counts.forEach((name, n) -> rows.add(userBean(null, name, n, null)));
            rows.forEach(r -> r.add("name", r.remove("typeDesc")));
            return Store.page(rows, req);
        });
    }

    private static JsonObject body(Api.Request req) throws Api.ApiError {
        if (req.json == null || !req.json.isJsonObject()) throw new Api.ApiError(400, "缺少统计条件");
        return req.json.getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String field) {
        return o != null && o.has(field) && o.get(field).isJsonObject() ? o.getAsJsonObject(field) : null;
    }

    private static List<String> strings(JsonObject o, String field) {
        List<String> out = new ArrayList<>();
        if (o != null && o.has(field) && o.get(field).isJsonArray()) for (JsonElement e : o.getAsJsonArray(field)) out.add(e.getAsString());
        return out;
    }

    private static JsonArray dict(Store st, String type) {
        JsonArray out = new JsonArray();
        for (JsonObject d : st.table("dicTypes")) {
            if (!type.equals(text(d, "dictType"))) continue;
            JsonObject r = new JsonObject();
            r.addProperty("code", text(d, "code"));
            r.addProperty("typeDesc", text(d, "typeDesc"));
            r.addProperty("select", false);
            out.add(r);
        }
        return out;
    }

    /**
     * The manager's branches that meet braParty: its kind (02 with branches under it, 07 a 总支, 03 a branch without),
     * its unit kind (orgAffiliation = unitType) and orgType (教育 1, 卫生 2, other 3, the default).
     */
    private static List<JsonObject> branches(Store st, JsonObject u, JsonObject body) {
        Set<String> mine = subtree(st, text(u, "braId"));
        JsonObject bp = obj(body, "braParty");
        String kind = text(bp == null ? new JsonObject() : bp, "braType"), orgType = bp == null ? null : text(bp, "orgType");
        List<String> aff = strings(bp, "orgAffiliation");
        return st.where("branches", b -> {
            boolean parent = st.find("branches", "pid", text(b, "id")) != null;
            String name = String.valueOf(text(b, "name"));
            return mine.contains(text(b, "id"))
                    && (kind == null || "02".equals(kind) && parent || "07".equals(kind) && name.contains("总支")
                    || "03".equals(kind) && !parent && !name.contains("总支"))
                    && (aff.isEmpty() || aff.contains(text(b, "unitType")))
                    && (orgType == null || orgType.equals(b.has("orgType") ? text(b, "orgType") : "3"));
        });
    }

    /** The party members of the branches that meet sysUser: flow, account, education, age and points (codes or limits). */
    private static List<JsonObject> partyMembers(Store st, List<JsonObject> bras, JsonObject body) {
        Set<String> ids = bras.stream().map(b -> text(b, "id")).collect(Collectors.toSet());
        JsonObject su = obj(body, "sysUser") == null ? new JsonObject() : obj(body, "sysUser");
        JsonObject ageBy = obj(su, "age") == null ? new JsonObject() : obj(su, "age");
        JsonObject scoreBy = obj(su, "scores") == null ? new JsonObject() : obj(su, "scores");
        List<String> edu = strings(su, "education"), ages = strings(ageBy, "ageValue"), scores = strings(scoreBy, "scoreValue");
        return st.where("partyMembers", pm -> ids.contains(text(pm, "braId"))
                && (text(su, "isFlow") == null || text(su, "isFlow").equals(text(pm, "isFlow")))
                && (text(su, "loginStatus") == null || text(su, "loginStatus").equals(account(st, pm) != null ? "1" : "2"))
                && (edu.isEmpty() || edu.contains(text(pm, "education")))
                && (ages.isEmpty() || ages.contains(band(st, "AGE_RANGE", age(pm)))) && within(ageBy, age(pm))
                && (scores.isEmpty() || scores.contains(band(st, "SCORE_RANGE", score(st, pm)))) && within(scoreBy, score(st, pm)));
    }

    private static boolean within(JsonObject limits, int value) {
        int from = num(limits, "limitStart"), to = text(limits, "limitEnd") == null ? Integer.MAX_VALUE : num(limits, "limitEnd");
        return value >= from && value <= to;
    }

    private static JsonObject account(Store st, JsonObject pm) {
        return st.find("users", "pmId", id(pm));
    }

    private static int age(JsonObject pm) {
        LocalDateTime born = time(text(pm, "birthday") + " 00:00:00");
        return born == null ? 0 : (int) java.time.temporal.ChronoUnit.YEARS.between(born.toLocalDate(), LocalDate.now());
    }

    private static int score(Store st, JsonObject pm) {
        JsonObject u = account(st, pm);
        return u == null ? 0 : totalPoints(st, u);
    }

    /** The code of the dictionary band (rows with min and max) the value falls in. */
    private static String band(Store st, String type, int value) {
        for (JsonObject d : st.table("dicTypes")) {
            if (type.equals(text(d, "dictType")) && value >= num(d, "min") && value <= num(d, "max")) return text(d, "code");
        }
        return null;
    }

    private static JsonObject userBean(String code, String desc, int nums, String option) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("typeDesc", desc);
        r.addProperty("nums", nums);
        r.addProperty("optionDesc", option);
        return r;
    }

    /** The conditions in words, e.g. 大学本科，流动党员:是 (全部 when none). */
    private static String describe(Store st, JsonObject c) {
        List<String> parts = new ArrayList<>();
        String kind = text(c, "braType");
        if (kind != null) parts.add("02".equals(kind) ? "党（工）委" : "07".equals(kind) ? "党总支" : "党支部");
        String[][] lists = {{"orgAffiliation", "UNIT_TYPE"}, {"education", "EDUCATION"}};
        for (String[] l : lists) for (String code : strings(c, l[0])) parts.add(label(st, l[1], code));
        for (String code : strings(obj(c, "age"), "ageValue")) parts.add(label(st, "AGE_RANGE", code));
        for (String code : strings(obj(c, "scores"), "scoreValue")) parts.add(label(st, "SCORE_RANGE", code));
        if (text(c, "orgType") != null) parts.add(label(st, "ORG_TYPE", text(c, "orgType")));
        if (obj(c, "age") != null && text(obj(c, "age"), "limitStart") != null) {
            parts.add(text(obj(c, "age"), "limitStart") + "-" + text(obj(c, "age"), "limitEnd") + "岁");
        }
        if (obj(c, "scores") != null && text(obj(c, "scores"), "limitStart") != null) {
            parts.add(text(obj(c, "scores"), "limitStart") + "-" + text(obj(c, "scores"), "limitEnd") + "分");
        }
        if (text(c, "isFlow") != null) parts.add("流动党员:" + label(st, "IS_FLOW", text(c, "isFlow")));
        if (text(c, "loginStatus") != null) parts.add(label(st, "LOGIN_TYPE", text(c, "loginStatus")));
        return parts.isEmpty() ? "全部" : String.join("、", parts);
    }

    private static JsonObject summary(int nums, String desc, JsonObject body, boolean person) {
        JsonObject r = new JsonObject();
        r.addProperty("nums", nums);
        r.addProperty("optionDesc", desc);
        JsonObject dto = body.deepCopy();
        dto.addProperty("isPerson", person);
        r.add("dto", dto);
        return r;
    }

    /** When two or more codes of a dimension are chosen: how many of the members fall in each. */
    private static void distribution(Store st, JsonObject out, String field, String type, List<String> codes, List<JsonObject> pms,
                                     java.util.function.Function<JsonObject, String> of, String title) {
        if (codes.size() < 2) return;
        JsonArray rows = new JsonArray();
        for (String c : codes) {
            rows.add(userBean(c, label(st, type, c), (int) pms.stream().filter(pm -> c.equals(of.apply(pm))).count(), title + "分布"));
        }
        out.add(field, rows);
    }

    /** For chosen activity codes: per branch, how many activities of those kinds it has. */
    private static void perBranch(Store st, JsonObject out, String field, List<String> codes, String type, List<JsonObject> bras,
                                  java.util.function.BiFunction<JsonObject, String, Integer> count) {
        if (codes.isEmpty()) return;
        JsonArray rows = new JsonArray();
        String kinds = codes.stream().map(c -> label(st, type, c)).collect(Collectors.joining("、"));
        for (JsonObject b : bras) {
            rows.add(userBean(text(b, "id"), text(b, "name"), codes.stream().mapToInt(c -> count.apply(b, c)).sum(), kinds));
        }
        out.add(field, rows);
    }

    /** The surveys, latest first, with how many people (of the branches, when given) answered each. */
    private static Api.Page surveys(Store st, Api.Request req, Set<String> bras) throws Api.ApiError {
        manager(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : desc(st.table("surveys").stream().filter(v -> bras == null || text(v, "braId") == null
                || bras.contains(text(v, "braId"))).collect(Collectors.toList()), "createDate")) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "braId", "surName", "status", "type", "createUsr", "createDate"}) o.add(f, v.get(f));
            o.add("quesionDesc", v.get("questionDesc"));
            o.addProperty("questionSize", String.valueOf(arr(v, "questions").size()));
            o.addProperty("validSize", String.valueOf(st.where("surveyAnswers", a -> id(a, "surveyId") == id(v)).stream()
                    .map(a -> st.find("users", "id", id(a, "userId")))
                    .filter(u -> u != null && (bras == null || bras.contains(text(u, "braId")))).distinct().count()));
            rows.add(o);
        }
        return Store.page(rows, req);
    }

    /** The party members (role 2 and up) of the branches. */
    private static List<JsonObject> members(Store st, String braId) {
        Set<String> bras = subtree(st, braId);
        return st.where("users", u -> id(u, "role") >= 2 && bras.contains(text(u, "braId")));
    }

    /** The members' points, highest first, ranked (equal points share a rank). */
    private static List<JsonObject> ranking(Store st, List<JsonObject> users) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : users) rows.add(pointRow(st, u));
        rows.sort(Comparator.comparingInt((JsonObject r) -> -id(r, "myPoints")).thenComparingInt(r -> id(r, "userId")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i > 0 && id(rows.get(i), "myPoints") == id(rows.get(i - 1), "myPoints")
                    ? id(rows.get(i - 1), "rank") : i + 1);
        }
        return rows;
    }

    private static JsonObject pointRow(Store st, JsonObject u) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", id(u));
        r.addProperty("realname", text(u, "realName"));
        r.addProperty("braId", id(u, "braId"));
        r.addProperty("braName", branchName(st, text(u, "braId")));
        r.addProperty("headPicUrl", text(u, "img"));
        r.addProperty("myPoints", totalPoints(st, u));
        r.addProperty("rank", 0);
        return r;
    }

    /** The sum of a member's point records: the ranking's, the points detail's and the Me tab's figure. */
    private static int totalPoints(Store st, JsonObject u) {
        return pointRecords(st, u).stream().mapToInt(p -> id(p, "point")).sum();
    }

    /** A member's point records: the points table, news reading and study (学习积分), approved volunteering (志愿服务积分). */
    private static List<JsonObject> pointRecords(Store st, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.where("points", p -> id(p, "userId") == id(u))) out.add(p.deepCopy());
        for (JsonObject n : st.where("newsScores", n -> id(n, "userId") == id(u))) {
            out.add(point(n, "1", text(n, "title"), id(n, "score"), text(n, "createDate")));
        }
        for (JsonObject r : st.where("studyResults", r -> id(r, "userId") == id(u))) {
            JsonObject item = st.find("05".equals(text(r, "refType")) ? "videos" : "books", "id", id(r, "refId"));
            if (item != null) out.add(point(r, "1", text(item, "title"), num(item, "score"), text(r, "createDate")));
        }
        for (JsonObject p : st.where("volProves", p -> id(p, "userId") == id(u) && "Y".equals(text(p, "result")))) {
            JsonObject v = st.find("vols", "id", id(p, "activeId"));
            if (v != null) out.add(point(p, "3", text(v, "title"), num(v, "score"), text(p, p.has("updateDate") ? "updateDate" : "createDate")));
        }
        for (JsonObject r : out) {
            r.addProperty("userId", id(u));
            r.addProperty("typeDesc", label(st, "POINT_TYPE", text(r, "type")));
            r.addProperty("realname", text(u, "realName"));
            r.addProperty("braId", id(u, "braId"));
        }
        return out;
    }

    /** A whole number stored as number or text; 0 when absent or not a number. */
    static int num(JsonObject row, String field) {
        String v = text(row, field);
        return v != null && v.trim().matches("-?\\d{1,9}") ? Integer.parseInt(v.trim()) : 0;
    }

    private static JsonObject point(JsonObject from, String type, String title, int point, String date) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id(from));
        r.addProperty("type", type);
        r.addProperty("title", title);
        r.addProperty("point", point);
        r.addProperty("activityDate", date);
        r.addProperty("createDate", date);
        return r;
    }

    /** The meeting of param id when it is of the manager's branches. */
    private static JsonObject meeting(Store st, Api.Request req) throws Api.ApiError {
        JsonObject u = manager(req);
        JsonObject m = st.get("pmParties", number(req, "id"));
        if (!subtree(st, text(u, "braId")).contains(text(m, "braId"))) throw new Api.ApiError(403, "无权查看其他支部的数据");
        return m;
    }

    /** Who should attend: those assigned to the meeting and those who enrolled. */
    private static List<JsonObject> participants(Store st, JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.table("users")) {
            boolean assigned = false;
            for (JsonElement d : arr(m, "details")) assigned |= String.valueOf(id(u)).equals(text(d.getAsJsonObject(), "username"));
            if (assigned || "Y".equals(text(state(st, m, u), "join"))) out.add(u);
        }
        return out;
    }

    private static JsonObject state(Store st, JsonObject m, JsonObject u) {
        for (JsonObject r : st.table("pmPartyUsers")) if (id(r, "partyId") == id(m) && id(r, "userId") == id(u)) return r;
        return new JsonObject();
    }

    /** Signed in (Y), signed in by another (O), on leave (ask) or absent (N). */
    private static String kind(JsonObject me) {
        if (text(me, "sign") != null) return text(me, "sign");
        return "Y".equals(text(me, "ask")) ? "ask" : "N";
    }

    /** The meeting's charts: test-score bands (ration), satisfaction and attendance counts. */
    private static JsonObject result(Store st, JsonObject m) {
        Map<String, Integer> sign = counts(SIGN), satisfied = counts(SATISFIED), ration = counts(BANDS);
        for (JsonObject u : participants(st, m)) {
            JsonObject me = state(st, m, u);
            sign.merge(kind(me), 1, Integer::sum);
            if (satisfied.containsKey(text(me, "satisfied"))) satisfied.merge(text(me, "satisfied"), 1, Integer::sum);
            if (me.has("score")) {
                int band = 0;
                for (int i = 0; i < BANDS.length; i++) if (id(me, "score") >= BAND_FROM[i]) band = i;
                ration.merge(BANDS[band], 1, Integer::sum);
            }
        }
        JsonObject out = new JsonObject();
        out.add("ration", nums(ration));
        out.add("satisfied", nums(satisfied));
        out.add("sign", nums(sign));
        return out;
    }

    private static Map<String, Integer> counts(String[] keys) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, 0);
        return out;
    }

    private static JsonArray nums(Map<String, Integer> counts) {
        JsonArray out = new JsonArray();
        counts.forEach((k, v) -> {
            JsonObject r = new JsonObject();
            r.addProperty("type", k);
            r.addProperty("num", v);
            out.add(r);
        });
        return out;
    }

    /** The first moment of the month of a yyyy-MM-dd HH:mm:ss parameter. */
    private static LocalDateTime month(Api.Request req, String name) throws Api.ApiError {
        LocalDateTime t = time(req.required(name));
        if (t == null) throw new Api.ApiError(400, "参数" + name + "格式错误");
        return LocalDate.of(t.getYear(), t.getMonth(), 1).atStartOfDay();
    }

    static String branchName(Store st, String braId) {
        JsonObject b = braId == null ? null : st.find("branches", "id", braId);
        return b == null ? null : text(b, "name");
    }

    static String label(Store st, String type, String code) {
        for (JsonObject d : st.table("dicTypes")) {
            if (type.equals(text(d, "dictType")) && Objects.equals(code, text(d, "code"))) return text(d, "typeDesc");
        }
        return code;
    }
}
