// Server stand-in, section G: opinion surveys (type sury) and appraisal votes (type test), their answers and the
// statistics counted from the answers stored.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.number;

final class SurveyApi {
    private SurveyApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        AccountApi.PENDING.put("surveyNum", u -> (int) st.table("surveys").stream().filter(v -> !answered(st, v, u)).count());
        api.on("/and/survey/queryAppMainSurvey", req -> {
            JsonObject u = req.user();
            String type = req.param("type");
            return list(st, req, u, st.where("surveys", v -> type == null || type.isEmpty() || type.equals(text(v, "type"))));
        });
        api.on("/and/survey/queryAppMainSurveyWithStatus", req -> {
            JsonObject u = req.user();
            int status = req.intParam("status", -1);
            return list(st, req, u, st.where("surveys", v -> status < 0 || (status == 1) == answered(st, v, u)));
        });
        api.on("/and/survey/getAppMainSurvey", req -> {
            JsonObject u = req.user();
            JsonObject v = st.get("surveys", number(req, "id")).deepCopy();
            v.addProperty("userStatus", answered(st, v, u) ? "OVER" : "BEGIN");
            for (JsonElement q : v.getAsJsonArray("questions")) lettered(q.getAsJsonObject().getAsJsonArray("options"), "options");
            return v;
        });
        api.on("/and/survey/getStatistics", req -> {
            req.user();
            return statistics(st, st.get("surveys", number(req, "surveyId")));
        });
        api.on("/and/survey/submitSurveyAnswer", req -> {
            JsonObject u = req.user();
            JsonObject v = st.get("surveys", number(req, "id"));
            if (answered(st, v, u)) throw new Api.ApiError(400, "您已参与过该调查");
            List<String> ids = req.indexed("answers", ".questionId");
            List<String> answers = req.indexed("answers", ".answer");
            JsonArray questions = v.getAsJsonArray("questions");
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonElement e : questions) {
                JsonObject q = e.getAsJsonObject();
                int i = ids.indexOf(text(q, "id"));
                if (i < 0 || i >= answers.size() || answers.get(i).trim().isEmpty()) throw new Api.ApiError(400, "还有题未选择");
                String letters = letters(q.getAsJsonArray("options"), "options", answers.get(i));
                if ("DAN".equals(text(q, "questionType")) && letters.contains(",")) throw new Api.ApiError(400, "单选题只能选择一项");
                JsonObject a = new JsonObject();
                a.addProperty("userId", id(u));
                a.addProperty("surveyId", id(v));
                a.addProperty("questionId", id(q));
                a.addProperty("answer", letters);
                a.addProperty("createDate", NewsApi.now());
                rows.add(a);
            }
            rows.forEach(a -> st.insert("surveyAnswers", a));
            return statistics(st, v);
        });
    }

    private static Api.Page list(Store st, Api.Request req, JsonObject u, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject v) -> text(v, "createDate")).reversed());
        return Store.page(rows.stream().map(v -> {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "surName", "questionDesc", "type"}) o.add(f, v.get(f));
            o.addProperty("userStatus", answered(st, v, u) ? "OVER" : "BEGIN");
            return o;
        }).collect(Collectors.toList()), req);
    }

    private static boolean answered(Store st, JsonObject v, JsonObject u) {
        return st.table("surveyAnswers").stream().anyMatch(a -> id(a, "surveyId") == id(v) && id(a, "userId") == id(u));
    }

    /** OnlineSurveyResult: each question with how many answers chose each option. */
    private static JsonObject statistics(Store st, JsonObject v) {
        JsonObject r = new JsonObject();
        r.addProperty("surName", text(v, "surName"));
        r.addProperty("endWord", text(v, "endWord"));
        JsonArray qs = new JsonArray();
        for (JsonElement e : v.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            List<JsonObject> answers = st.where("surveyAnswers", a -> id(a, "surveyId") == id(v) && id(a, "questionId") == id(q));
            JsonObject qv = new JsonObject();
            qv.addProperty("questionName", text(q, "questionName"));
            JsonArray opts = new JsonArray();
            JsonArray options = q.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                String letter = String.valueOf((char) ('A' + i));
                JsonObject o = new JsonObject();
                o.addProperty("options", letter);
                o.addProperty("optionDesc", text(options.get(i).getAsJsonObject(), "options"));
                o.addProperty("count", answers.stream().filter(a -> text(a, "answer").contains(letter)).count());
                opts.add(o);
            }
            qv.add("optionVo", opts);
            qs.add(qv);
        }
        r.add("questionVos", qs);
        return r;
    }

    /**
     * Puts each option's letter before its text ("A、很好"): the answer screens send the first character of the text
     * they show as the chosen option (ui/mRadioGroup, ui/mCheckGroup).
     */
    static void lettered(JsonArray options, String textField) {
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            o.addProperty(textField, (char) ('A' + i) + "、" + text(o, textField));
        }
    }

    /**
     * The options an answer chose, as their letters "A,C" in order. The app sends for each chosen option the first
     * character of its text (its letter, as served), comma-separated; a token that is no letter of the question
     * names the first option whose text starts with it.
     */
    static String letters(JsonArray options, String textField, String answer) throws Api.ApiError {
        TreeSet<String> out = new TreeSet<>();
        for (String token : answer.split(",")) {
            String t = token.trim();
            if (t.isEmpty()) continue;
            int found = t.length() == 1 && t.charAt(0) >= 'A' && t.charAt(0) < 'A' + options.size() ? t.charAt(0) - 'A' : -1;
            for (int i = 0; i < options.size() && found < 0; i++) {
                String desc = text(options.get(i).getAsJsonObject(), textField);
                if (desc != null && desc.startsWith(t)) found = i;
            }
            if (found < 0) throw new Api.ApiError(400, "答案" + t + "不是本题的选项");
            out.add(String.valueOf((char) ('A' + found)));
        }
        if (out.isEmpty()) throw new Api.ApiError(400, "还有题未选择");
        return String.join(",", out);
    }
}
