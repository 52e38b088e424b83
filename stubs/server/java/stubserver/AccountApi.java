// Server stand-in, section A: accounts, sessions, SMS codes (the SMS itself is a line on System.out), party member
// binding, online users, dictionary and version check.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

final class AccountApi {
    /** How long an SMS code stays valid. */
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    /**
     * The counts of /user/getMyRecordStatistics (AllNumbers field → the user's pending items), put here by the sections
     * that own those tables (myPoint: StatisticsApi, the sum of the point records); a field nobody counts is 0.
     */
    static final Map<String, ToIntFunction<JsonObject>> PENDING = new LinkedHashMap<>();
    private static final String[] NUMBERS = {"myPoint", "pmPartyNum", "surveyNum", "volNum", "newsNum", "bookNum", "videoNum"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/app/online/newest", req -> {
            List<JsonObject> all = st.table("versions");
            if (all.isEmpty()) throw new Api.ApiError(404, "没有版本信息");
            return all.stream().max((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).get();
        });
        api.on("/dicType/types", req -> {
            String type = req.required("dictType");
            return st.where("dicTypes", r -> type.equals(text(r, "dictType")));
        });
        api.on("/user/login", req -> {
            JsonObject u = st.find("users", "username", req.required("username"));
            if (u == null || !req.required("password").equals(text(u, "password"))) {
                throw new Api.ApiError(400, "用户名或密码错误");
            }
            JsonObject view = userView(st, u);
            view.addProperty("token", st.login(u));
            return view;
        });
        api.on("/user/login/makeVerifyCode", req -> {
            String username = mobile(req);
            if (st.find("users", "username", username) != null) throw new Api.ApiError(400, "该手机号已注册");
            return sendCode(st, username, "regist");
        });
        api.on("/user/regAndbandUser", req -> {
            String username = mobile(req);
            String password = req.required("password");
            String personId = req.required("personId");
            JsonObject code = checkCode(st, req, "regist", username);
            if (st.find("users", "username", username) != null) throw new Api.ApiError(400, "该手机号已注册");
            JsonObject pm = st.find("partyMembers", "personId", personId);
            if (pm != null && st.find("users", "pmId", pm.get("id").getAsInt()) != null) {
                throw new Api.ApiError(400, "该身份证号已被其他账号绑定");
            }
            code.addProperty("used", true);
            JsonObject u = new JsonObject();
            u.addProperty("username", username);
            u.addProperty("password", password);
            u.addProperty("phone", username);
            u.addProperty("personId", personId);
            u.addProperty("realName", username);
            u.addProperty("role", 1);
            u.addProperty("relation", "群众");
            u.addProperty("integral", "0");
            u.addProperty("img", "");
            u.addProperty("onlineTime", 0);
            st.insert("users", u);
            if (pm != null) bind(st, u, pm);
            JsonObject data = new JsonObject();
            data.add("user", userView(st, u));
            return data;
        });
        api.on("/user/makeVerifyCode", req -> {
            String username = mobile(req);
            if (st.find("users", "username", username) == null) throw new Api.ApiError(400, "该手机号未注册");
            return sendCode(st, username, "resetPwd");
        });
        api.on("/user/verifyVerifyCode", req -> {
            checkCode(st, req, "resetPwd", null).addProperty("verified", true);
            return "验证成功";
        });
        api.on("/user/resetPwd", req -> {
            String password = req.required("password");
            JsonObject code = checkCode(st, req, "resetPwd", null);
            if (!code.get("verified").getAsBoolean()) throw new Api.ApiError(400, "请先验证验证码");
            JsonObject u = st.find("users", "username", text(code, "username"));
            if (u == null) throw new Api.ApiError(400, "该手机号未注册");
            u.addProperty("password", password);
            code.addProperty("used", true);
            return "密码重置成功";
        });
        api.on("/user/updatePwd", req -> {
            JsonObject u = req.user();
            if (!req.required("username").equals(text(u, "username"))) throw new Api.ApiError(400, "用户名与当前账号不符");
            if (!req.required("password").equals(text(u, "password"))) throw new Api.ApiError(400, "原密码错误");
            u.addProperty("password", req.required("newPassword"));
            return "密码修改成功";
        });
        api.on("/user/findPartyMember", req -> {
            req.user();
            JsonObject pm = st.find("partyMembers", "personId", req.required("personId"));
            if (pm == null) throw new Api.ApiError(404, "未查询到该身份证号的党员信息");
            return memberView(st, pm);
        });
        api.on("/user/bandUser", req -> {
            JsonObject u = req.user();
            if (!req.required("userId").equals(text(u, "id"))) throw new Api.ApiError(403, "只能绑定自己的账号");
            JsonObject pm = st.get("partyMembers", req.required("id"));
            JsonObject owner = st.find("users", "pmId", pm.get("id").getAsInt());
            if (owner != null && owner != u) throw new Api.ApiError(400, "该党员信息已被其他账号绑定");
            if (text(u, "pmId") != null && owner != u) throw new Api.ApiError(400, "该账号已绑定党员信息");
            bind(st, u, pm);
            return "绑定成功";
        });
        api.on("/user/getMyPmInfo", req -> memberView(st, myMember(st, req.user())));
        api.on("/user/getMyBranch", req -> {
            JsonArray list = new JsonArray();
            JsonObject u = req.user();
            JsonObject b = text(u, "braId") == null ? null : st.find("branches", "id", text(u, "braId"));
            if (b != null) list.add(b);
            return list;
        });
        api.on("/user/getMyRecordStatistics", req -> {
            JsonObject u = req.user();
            JsonObject data = new JsonObject();
            for (String f : NUMBERS) {
                ToIntFunction<JsonObject> count = PENDING.get(f);
                data.addProperty(f, count != null ? count.applyAsInt(u) : 0);
            }
            return data;
        });
        api.on("/user/updateOnlineTime", req -> {
            JsonObject u = req.user();
            long add;
            try {
                add = Long.parseLong(req.required("onlineTime").trim());
            } catch (NumberFormatException e) {
                throw new Api.ApiError(400, "参数onlineTime格式错误");
            }
            if (add < 0) throw new Api.ApiError(400, "参数onlineTime格式错误");
            long total = (u.has("onlineTime") && !u.get("onlineTime").isJsonNull() ? u.get("onlineTime").getAsLong() : 0) + add;
            u.addProperty("onlineTime", total);
            return total;
        });
        api.on("/userOnline/reg", req -> {
            JsonObject u = req.user();
            if (st.find("onlineUsers", "userId", u.get("id").getAsInt()) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", u.get("id").getAsInt());
                row.addProperty("since", System.currentTimeMillis());
                st.insert("onlineUsers", row);
            }
            return st.table("onlineUsers").size();
        });
        api.on("/user/logout", req -> {
            JsonObject u = req.user();
            st.logout(req.headers.get("token"));
            st.table("onlineUsers").removeIf(r -> r.get("userId").getAsInt() == u.get("id").getAsInt());
            return st.table("onlineUsers").size();
        });
    }

    /** The user as the app's User bean reads it (no password), with its branch as braParty. */
    static JsonObject userView(Store st, JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        JsonObject b = text(u, "braId") == null ? null : st.find("branches", "id", text(u, "braId"));
        if (b != null) v.add("braParty", b);
        return v;
    }

    /** A party member row with what the member beans read beside it: braName, nationLabel, educationLabel, partyAge. */
    static JsonObject memberView(Store st, JsonObject pm) {
        JsonObject v = pm.deepCopy();
        v.remove("password");
        JsonObject b = st.find("branches", "id", text(pm, "braId"));
        v.addProperty("braName", b == null ? null : text(b, "name"));
        v.addProperty("nationLabel", label(st, "NATION", text(pm, "nation")));
        v.addProperty("educationLabel", label(st, "EDUCATION", text(pm, "education")));
        try {
            String join = text(pm, "joinDate");
            v.addProperty("partyAge", join == null ? 0 : Period.between(LocalDate.parse(join.substring(0, 10)), LocalDate.now()).getYears());
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            v.addProperty("partyAge", 0);
        }
        return v;
    }

    /** The party member bound to the user, or a failure when there is none. */
    static JsonObject myMember(Store st, JsonObject u) throws Api.ApiError {
        JsonObject pm = text(u, "pmId") == null ? null : st.find("partyMembers", "id", text(u, "pmId"));
        if (pm == null) throw new Api.ApiError(400, "未绑定党员信息");
        return pm;
    }

    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    private static String label(Store st, String type, String code) {
        for (JsonObject r : st.where("dicTypes", r -> type.equals(text(r, "dictType")))) {
            if (code != null && code.equals(text(r, "code"))) return text(r, "typeDesc");
        }
        return null;
    }

    /** Binding a party member makes the account a party member of that member's branch. */
    private static void bind(Store st, JsonObject u, JsonObject pm) {
        u.addProperty("pmId", pm.get("id").getAsInt());
        u.addProperty("braId", text(pm, "braId"));
        u.addProperty("realName", text(pm, "name"));
        u.addProperty("personId", text(pm, "personId"));
        u.addProperty("relation", "党员");
        if (u.get("role").getAsInt() < 2) u.addProperty("role", 2);
    }

    private static String mobile(Api.Request req) throws Api.ApiError {
        String username = req.required("username").trim();
        if (!username.matches("1[3-9]\\d{9}")) throw new Api.ApiError(400, "请输入正确的手机号");
        return username;
    }

    /** Makes a 6-digit code for the number, keeps it in table verifyCodes and "sends" it: a line on the server log. */
    private static JsonObject sendCode(Store st, String username, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("username", username);
        row.addProperty("type", type);
        row.addProperty("verifyCode", code);
        row.addProperty("verifyCodeToken", token);
        row.addProperty("expiresAt", System.currentTimeMillis() + CODE_LIFETIME_MS);
        row.addProperty("verified", false);
        row.addProperty("used", false);
        st.insert("verifyCodes", row);
        System.out.println("SMS to " + username + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("VerifyCodeToken", token);
        return data;
    }

    /** The live code of the request's verifyCodeToken header, when the verifyCode param matches it. */
    private static JsonObject checkCode(Store st, Api.Request req, String type, String username) throws Api.ApiError {
        String given = req.required("verifyCode").trim();
        String token = req.headers.get("verifycodetoken");
        JsonObject row = token == null ? null : st.find("verifyCodes", "verifyCodeToken", token);
        if (row == null || !type.equals(text(row, "type")) || row.get("used").getAsBoolean()
                || (username != null && !username.equals(text(row, "username")))) {
            throw new Api.ApiError(400, "请先获取验证码");
        }
        if (row.get("expiresAt").getAsLong() < System.currentTimeMillis()) throw new Api.ApiError(400, "验证码已过期，请重新获取");
        if (!given.equals(text(row, "verifyCode"))) {
            int tries = row.has("tries") ? row.get("tries").getAsInt() + 1 : 1;
            row.addProperty("tries", tries);
            if (tries >= 5) row.addProperty("used", true);
            throw new Api.ApiError(400, tries >= 5 ? "验证码错误次数过多，请重新获取" : "验证码错误");
        }
        return row;
    }
}
