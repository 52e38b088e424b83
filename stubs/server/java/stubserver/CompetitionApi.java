// Server stand-in, section F: knowledge competitions (races), their questions, the answers handed in and the
// ranking counted from them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.AccountApi.text;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.number;

final class CompetitionApi {
    private CompetitionApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        api.on("/onlineRace/findQuestionNOT", req -> {
            JsonObject u = req.user();
            return races(st, req, st.where("races", r -> !taken(st, r, u)));
        });
        api.on("/onlineRace/findQuestionIN", req -> {
            JsonObject u = req.user();
            return races(st, req, st.where("races", r -> taken(st, r, u)));
        });
        api.on("/and/onlineRace/findOneFunOnlineRace", req -> {
            req.user();
            JsonObject r = view(st, st.get("races", number(req, "id")));
            JsonArray qs = new JsonArray();
            questions(st, id(r)).forEach(qs::add);
            r.add("questionList", qs);
            return r;
        });
        api.on("/and/onlineRace/submitAnswer", req -> {
            JsonObject u = req.user();
            if (req.json == null || !req.json.isJsonArray() || req.json.getAsJsonArray().size() == 0) {
                throw new Api.ApiError(400, "没有提交答案");
            }
            JsonArray in = req.json.getAsJsonArray();
            JsonObject race = st.get("races", id(in.get(0).getAsJsonObject(), "raceId"));
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime start = MeetingApi.time(text(race, "startDate")), end = MeetingApi.time(text(race, "endDate"));
            if (start != null && now.isBefore(start) || end != null && now.isAfter(end)) throw new Api.ApiError(400, "不在竞赛时间内");
            if (taken(st, race, u)) throw new Api.ApiError(400, "您已参加过该竞赛");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : in) {
                JsonObject a = e.getAsJsonObject();
                JsonObject q = st.find("raceQuestions", "id", id(a, "questionId"));
                if (id(a, "raceId") != id(race) || q == null || id(q, "pid") != id(race)) throw new Api.ApiError(400, "题目不属于该竞赛");
                String answer = text(a, "answer") == null || text(a, "answer").trim().isEmpty() ? ""
                        : SurveyApi.letters(q.getAsJsonArray("optionList"), "options", text(a, "answer"));
                JsonObject row = new JsonObject();
                row.addProperty("userId", id(u));
                row.addProperty("raceId", id(race));
                row.addProperty("questionId", id(q));
                row.addProperty("answer", answer);
                row.addProperty("right", answer.equals(text(q, "answer")));
                row.addProperty("duration", a.has("duration") ? a.get("duration").getAsLong() : 0);
                row.addProperty("createDate", NewsApi.now());
                rows.add(row);
            }
            rows.forEach(r -> st.insert("raceAnswers", r));
            return rows.stream().filter(r -> r.get("right").getAsBoolean()).count();
        });
        api.on("/and/onlineRace/statistics", req -> {
            req.user();
            JsonObject race = st.get("races", number(req, "id"));
            int sum = questions(st, id(race)).size();
            Map<Integer, List<JsonObject>> byUser = st.where("raceAnswers", a -> id(a, "raceId") == id(race)).stream()
                    .collect(Collectors.groupingBy(a -> id(a, "userId"), LinkedHashMap::new, Collectors.toList()));
            List<JsonObject> out = new ArrayList<>();
            byUser.forEach((userId, answers) -> {
                JsonObject user = st.find("users", "id", userId);
                JsonObject b = user == null || text(user, "braId") == null ? null : st.find("branches", "id", text(user, "braId"));
                long right = answers.stream().filter(a -> a.get("right").getAsBoolean()).count();
                JsonObject o = new JsonObject();
                o.addProperty("userId", userId);
                o.addProperty("raceId", id(race));
                o.addProperty("currentNum", right);
                o.addProperty("sumNum", sum);
                o.addProperty("accuracy", sum == 0 ? 0 : (double) right / sum);
                o.addProperty("duration", answers.stream().mapToLong(a -> a.get("duration").getAsLong()).max().orElse(0));
                o.addProperty("realname", user == null ? null : text(user, "realName"));
                o.addProperty("url", user == null ? null : text(user, "img"));
                o.addProperty("phoneNum", user == null ? null : text(user, "phone"));
                o.addProperty("braName", b == null ? null : text(b, "name"));
                out.add(o);
            });
            out.sort(Comparator.comparingDouble((JsonObject o) -> -o.get("accuracy").getAsDouble())
                    .thenComparingLong(o -> o.get("duration").getAsLong()));
            return Store.page(out, req);
        });
    }

    private static Api.Page races(Store st, Api.Request req, List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> text(r, "createDate")).reversed());
        return Store.page(rows.stream().map(r -> view(st, r)).collect(Collectors.toList()), req);
    }

    private static JsonObject view(Store st, JsonObject race) {
        JsonObject r = race.deepCopy();
        r.addProperty("questionCount", String.valueOf(questions(st, id(race)).size()));
        return r;
    }

    private static List<JsonObject> questions(Store st, int raceId) {
        return st.where("raceQuestions", q -> id(q, "pid") == raceId);
    }

    private static boolean taken(Store st, JsonObject race, JsonObject u) {
        return st.table("raceAnswers").stream().anyMatch(a -> id(a, "raceId") == id(race) && id(a, "userId") == id(u));
    }
}
