// Server stand-in, section I: party dues. Each member is billed monthly (ordinary dues "YB", the member's money) when
// a month's bill is missing; special dues ("TS") are billed on request. Paying makes an order (table duesOrders) for
// the bank's cashier; the bank's answer never reaches this server, so nothing here marks a bill paid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubserver.AccountApi.myMember;
import static stubserver.AccountApi.text;
import static stubserver.MeetingApi.desc;
import static stubserver.MeetingApi.manager;
import static stubserver.MeetingApi.scope;
import static stubserver.MeetingApi.subtree;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.now;

final class DuesApi {
    static final String UNPAID = "01", PAID = "02", OVERDUE = "03";

    private DuesApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        // a member's own bills, or (isAdmin=true) the paid/unpaid bills of a branch
        api.on("/and/partyFee/queryBraPartyFeeForAnd", req -> Store.page(views(st, "true".equals(req.param("isAdmin"))
                ? branchDues(st, req) : myDues(st, req)), req));
        for (String path : new String[]{"queryBraPartyFeeForAndWithBraId", "queryWebBraPartyFee", "queryWebBraPartyFeeWithBraId"}) {
            api.on("/and/partyFee/" + path, req -> Store.page(views(st, branchDues(st, req)), req));
        }
        api.on("/and/partyFee/getTotalPartyFeeAmt", req -> total(myDues(st, req)));
        api.on("/and/partyFee/getTotalPartyFeeAmtAll", req -> {
            List<JsonObject> due = new ArrayList<>();
            for (String id : req.required("ids").split(",")) due.add(payable(st, req.user(), id.trim()));
            return total(due);
        });
        api.on("/partyFee/getAllOrder", req -> {
            JsonObject u = req.user();
            String pm = text(myMember(st, u), "id");
            return order(st, u, unpaid(st, d -> pm.equals(text(d, "pmId")) && "YB".equals(text(d, "feeType"))));
        });
        api.on("/partyFee/getOrder", req -> {
            JsonObject u = req.user();
            List<JsonObject> due = new ArrayList<>();
            for (String id : req.indexed("ids", "")) due.add(payable(st, u, id));
            return order(st, u, due);
        });
        api.on("/and/partyFee/paySpecialPartyFee", req -> {
            JsonObject u = req.user();
            JsonObject pm = myMember(st, u);
            BigDecimal amt;
            try {
                amt = new BigDecimal(req.required("payAmt").trim());
            } catch (NumberFormatException e) {
                throw new Api.ApiError(400, "请输入正确的金额");
            }
            if (amt.signum() <= 0 || amt.scale() > 2) throw new Api.ApiError(400, "请输入正确的金额");
            JsonObject d = bill(st, pm, "TS", YearMonth.now(), amt.doubleValue());
            d.addProperty("endDate", LocalDate.now().toString());
            return order(st, u, List.of(d));
        });
        api.on("/and/partyFee/askAllPay", req -> {
            JsonObject u = manager(req);
            Map<String, Double> owed = new LinkedHashMap<>();
            for (JsonObject d : unpaid(st, inBranch(st, scope(st, u, null), "YB"))) {
                owed.merge(text(d, "pmId"), d.get("payAmt").getAsDouble(), Double::sum);
            }
            if (owed.isEmpty()) throw new Api.ApiError(400, "暂无未缴党费的党员");
            for (Map.Entry<String, Double> e : owed.entrySet()) {
                JsonObject r = new JsonObject();
                r.addProperty("pmId", Integer.parseInt(e.getKey()));
                r.addProperty("payAmt", e.getValue());
                r.addProperty("createUsr", id(u));
                r.addProperty("createDate", now());
                st.insert("duesReminds", r);
            }
            return new Api.Msg("已向" + owed.size() + "名党员发送催缴提醒", owed.size());
        });
        // a member's orders of one month (PtMemOrder: one row per order, for that member's part of it)
        api.on("/and/partyFee/queryParterOrderList", req -> {
            JsonObject u = manager(req);
            JsonObject pm = st.find("partyMembers", "personId", req.required("personId"));
            if (pm == null || !subtree(st, scope(st, u, null)).contains(text(pm, "braId"))) {
                throw new Api.ApiError(404, "未查询到该党员");
            }
            String month = month(req.required("year"), req.required("month"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : desc(new ArrayList<>(st.table("duesOrders")), "createDate")) {
                if (!text(o, "createDate").startsWith(month)) continue;
                double fee = 0;
                String feeDate = null;
                for (JsonElement id : o.getAsJsonArray("dueIds")) {
                    JsonObject d = st.find("dues", "id", id.getAsInt());
                    if (d == null || !text(pm, "id").equals(text(d, "pmId"))) continue;
                    fee += d.get("payAmt").getAsDouble();
                    feeDate = feeDate == null ? text(d, "feeDate") : feeDate;
                }
                if (feeDate == null) continue;
                JsonObject v = person(st, pm);
                v.addProperty("feeDate", feeDate);
                v.addProperty("fee", fee);
                v.addProperty("status", id(o, "status"));
                v.addProperty("createDate", text(o, "createDate"));
                out.add(v);
            }
            return Store.page(out, req);
        });
        // bills paid by someone else than the member's own account, by pay date
        api.on("/and/partyFee/queryAgentFeeList", req -> {
            String month = month(req.required("year"), req.required("month"));
            List<JsonObject> rows = desc(inBranch(st, scope(st, manager(req), req.param("braId")), null), "payDate");
            rows.removeIf(d -> !PAID.equals(text(d, "payStatus")) || text(d, "payUserId") == null
                    || text(d, "payDate") == null || !text(d, "payDate").startsWith(month)
                    || text(d, "payUserId").equals(text(owner(st, d), "id")));
            return Store.page(views(st, rows), req);
        });
        // per month of a branch: all dues billed, paid and unpaid (PtDuesCheck)
        api.on("/and/partyFee/queryBraFeeStatistics", req -> {
            String bra = scope(st, manager(req), req.param("braId"));
            Map<String, double[]> months = new LinkedHashMap<>();
            for (JsonObject d : desc(inBranch(st, bra, null), "feeDate")) add(months, text(d, "feeDate"), d);
            List<JsonObject> out = new ArrayList<>();
            months.forEach((m, sum) -> out.add(sums(bra, m, sum)));
            for (JsonObject o : out) o.addProperty("payedFee", (int) o.get("payedFee").getAsDouble());
            return Store.page(out, req);
        });
        // per member of a branch for one month (PtDuesCheckPerson), searchable by name
        api.on("/and/partyFee/queryBraFeeDetail", req -> {
            String bra = scope(st, manager(req), req.param("braId"));
            String month = month(req.required("dateStr"));
            String name = req.param("realName") == null ? "" : req.param("realName").trim();
            Map<String, double[]> byMember = new LinkedHashMap<>();
            for (JsonObject d : inBranch(st, bra, null)) if (month.equals(text(d, "feeDate"))) add(byMember, text(d, "pmId"), d);
            List<JsonObject> out = new ArrayList<>();
            byMember.forEach((pmId, sum) -> {
                JsonObject pm = st.find("partyMembers", "id", pmId);
                if (pm == null || !text(pm, "name").contains(name)) return;
                JsonObject v = sums(text(pm, "braId"), month, sum);
                for (Map.Entry<String, JsonElement> e : person(st, pm).entrySet()) v.add(e.getKey(), e.getValue());
                out.add(v);
            });
            return Store.page(out, req);
        });
        // ordinary dues of one month: members per state 01 unpaid, 02 paid, 03 overdue (PartyDuesSta)
        api.on("/pm/partyStatistics", req -> {
            String bra = scope(st, manager(req), req.param("braId"));
            String month = month(req.required("feeDate"));
            JsonArray out = new JsonArray();
            for (String status : new String[]{UNPAID, PAID, OVERDUE}) {
                JsonObject v = new JsonObject();
                v.addProperty("payStatus", status);
                v.addProperty("nums", ofMonth(st, bra, month, status).stream().map(d -> text(d, "pmId")).distinct().count());
                v.addProperty("feeDate", month);
                out.add(v);
            }
            return out;
        });
        api.on("/pm/findPartyPaid", req -> {
            String bra = scope(st, manager(req), req.param("braId"));
            return Store.page(views(st, ofMonth(st, bra, month(req.required("feeDate")), req.required("payStatus"))), req);
        });
    }

    /** Bills each member with a dues amount for the current month, once. */
    private static void billMonth(Store st) {
        YearMonth now = YearMonth.now();
        for (JsonObject pm : st.table("partyMembers")) {
            double money = pm.has("money") && !pm.get("money").isJsonNull() ? pm.get("money").getAsDouble() : 0;
            if (id(pm, "available") != 1 || money <= 0) continue;
            boolean billed = st.table("dues").stream().anyMatch(d -> text(pm, "id").equals(text(d, "pmId"))
                    && "YB".equals(text(d, "feeType")) && now.toString().equals(text(d, "feeDate")));
            if (!billed) bill(st, pm, "YB", now, money);
        }
    }

    private static JsonObject bill(Store st, JsonObject pm, String type, YearMonth month, double amt) {
        JsonObject d = new JsonObject();
        d.addProperty("pmId", id(pm));
        d.addProperty("feeType", type);
        d.addProperty("feeDate", month.toString());
        d.addProperty("endDate", month.atEndOfMonth().toString());
        d.addProperty("payAmt", amt);
        d.addProperty("payStatus", UNPAID);
        d.addProperty("createDate", now());
        return st.insert("dues", d);
    }

    /** The bill's state: paid, unpaid, or overdue when unpaid past its end date. */
    static String state(JsonObject d) {
        if (PAID.equals(text(d, "payStatus"))) return PAID;
        return LocalDate.parse(text(d, "endDate")).isBefore(LocalDate.now()) ? OVERDUE : UNPAID;
    }

    /** Whether the bill matches the requested payStatus: 01 is every unpaid bill, overdue or not. */
    private static boolean status(JsonObject d, String want) {
        return want == null || want.isEmpty() || want.equals(state(d)) || (UNPAID.equals(want) && OVERDUE.equals(state(d)));
    }

    private static List<JsonObject> myDues(Store st, Api.Request req) throws Api.ApiError {
        billMonth(st);
        String pm = text(myMember(st, req.user()), "id");
        return filter(st.where("dues", d -> pm.equals(text(d, "pmId"))), req);
    }

    private static List<JsonObject> branchDues(Store st, Api.Request req) throws Api.ApiError {
        return filter(inBranch(st, scope(st, manager(req), req.param("braId")), null), req);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Api.Request req) {
        String type = req.param("feeType");
        rows.removeIf(d -> !status(d, req.param("payStatus")) || (type != null && !type.isEmpty() && !type.equals(text(d, "feeType"))));
        return desc(rows, "feeDate");
    }

    /** The bills of the members of a branch and the branches under it (of one fee type, or all). */
    private static List<JsonObject> inBranch(Store st, String braId, String type) {
        billMonth(st);
        Set<String> bras = subtree(st, braId);
        return st.where("dues", d -> (type == null || type.equals(text(d, "feeType")))
                && bras.contains(text(st.find("partyMembers", "id", text(d, "pmId")), "braId")));
    }

    private static List<JsonObject> ofMonth(Store st, String bra, String month, String status) {
        List<JsonObject> rows = inBranch(st, bra, "YB");
        rows.removeIf(d -> !month.equals(text(d, "feeDate")) || !status.equals(state(d)));
        return rows;
    }

    private static List<JsonObject> unpaid(Store st, Predicate<JsonObject> test) {
        billMonth(st);
        return st.where("dues", d -> test.test(d) && !PAID.equals(text(d, "payStatus")));
    }

    private static List<JsonObject> unpaid(Store st, List<JsonObject> rows) {
        rows.removeIf(d -> PAID.equals(text(d, "payStatus")));
        return rows;
    }

    /** An unpaid bill the user may pay: their own, or, for a manager, one of a member of their branches. */
    private static JsonObject payable(Store st, JsonObject u, String id) throws Api.ApiError {
        if (!id.matches("\\d{1,9}")) throw new Api.ApiError(400, "参数ids格式错误");
        JsonObject d = st.get("dues", id);
        JsonObject pm = st.find("partyMembers", "id", text(d, "pmId"));
        boolean mine = text(d, "pmId").equals(text(u, "pmId"));
        if (!mine && (id(u, "role") <= 2 || pm == null || !subtree(st, text(u, "braId")).contains(text(pm, "braId")))) {
            throw new Api.ApiError(403, "无权缴纳该党费");
        }
        if (PAID.equals(text(d, "payStatus"))) throw new Api.ApiError(400, "该党费已缴纳");
        return d;
    }

    /** An order of the bills for the bank's cashier; the answer is its order number. */
    private static String order(Store st, JsonObject u, List<JsonObject> due) throws Api.ApiError {
        if (due.isEmpty()) throw new Api.ApiError(400, "无未缴党费");
        JsonObject o = new JsonObject();
        JsonArray ids = new JsonArray();
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonObject d : due) {
            ids.add(id(d));
            fee = fee.add(BigDecimal.valueOf(d.get("payAmt").getAsDouble()));
        }
        o.add("dueIds", ids);
        o.addProperty("userId", id(u));
        o.addProperty("fee", fee.doubleValue());
        o.addProperty("status", 0);
        o.addProperty("createDate", now());
        st.insert("duesOrders", o);
        o.addProperty("orderId", String.format("DF%s%06d", now().replaceAll("\\D", ""), id(o)));
        return text(o, "orderId");
    }

    private static JsonObject total(List<JsonObject> due) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject d : due) sum = sum.add(BigDecimal.valueOf(d.get("payAmt").getAsDouble()));
        JsonObject t = new JsonObject();
        t.addProperty("totalAmt", sum.doubleValue());
        return t;
    }

    /** A bill as the app's Dues, PartyStaCost and PtDuesBehalfHis beans read it. */
    private static List<JsonObject> views(Store st, List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : rows) {
            JsonObject v = d.deepCopy();
            v.addProperty("payStatus", state(d));
            JsonObject pm = st.find("partyMembers", "id", text(d, "pmId"));
            if (pm != null) {
                JsonObject p = person(st, pm);
                v.add("name", p.get("realName"));
                v.add("usrId", p.get("userId"));
                for (String f : new String[]{"braId", "braCode", "personId"}) v.add(f, p.get(f));
            }
            out.add(v);
        }
        return out;
    }

    /** Who a member is: realName, userId (their account, if any), braId, braCode, personId. */
    private static JsonObject person(Store st, JsonObject pm) {
        JsonObject v = new JsonObject();
        JsonObject u = st.find("users", "pmId", id(pm));
        JsonObject b = st.find("branches", "id", text(pm, "braId"));
        v.addProperty("realName", text(pm, "name"));
        v.addProperty("userId", u == null ? null : text(u, "id"));
        v.addProperty("braId", id(pm, "braId"));
        v.addProperty("braCode", b == null ? null : text(b, "braCode"));
        v.addProperty("personId", text(pm, "personId"));
        return v;
    }

    private static JsonObject owner(Store st, JsonObject d) {
        JsonObject u = st.find("users", "pmId", text(d, "pmId"));
        return u == null ? new JsonObject() : u;
    }

    private static void add(Map<String, double[]> sums, String key, JsonObject d) {
        double[] s = sums.computeIfAbsent(key, k -> new double[2]);
        s[PAID.equals(text(d, "payStatus")) ? 0 : 1] += d.get("payAmt").getAsDouble();
    }

    private static JsonObject sums(String braId, String month, double[] s) {
        JsonObject v = new JsonObject();
        v.addProperty("braId", Integer.parseInt(braId));
        v.addProperty("feeTotal", round(s[0] + s[1]));
        v.addProperty("payedFee", round(s[0]));
        v.addProperty("unPayFee", round(s[1]));
        v.addProperty("feeDate", month);
        return v;
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** A month as the bills keep it (yyyy-MM), from "2020/03", "2020-03-05 ..." or year and month. */
    private static String month(String text) throws Api.ApiError {
        String[] p = text.trim().split("[-/ ]");
        if (p.length < 2) throw new Api.ApiError(400, "日期格式错误");
        return month(p[0], p[1]);
    }

    private static String month(String year, String month) throws Api.ApiError {
        try {
            return YearMonth.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim())).toString();
        } catch (RuntimeException e) {
            throw new Api.ApiError(400, "日期格式错误");
        }
    }
}
