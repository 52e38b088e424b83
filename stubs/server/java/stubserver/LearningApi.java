// Server stand-in, section E: study videos and books (lists, the learning recorded for each user), simulated
// online tests (test types, pinning, random question sets, marking) and the app-download QR code.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static stubserver.AccountApi.text;
import static stubserver.NewsApi.id;
import static stubserver.NewsApi.number;

final class LearningApi {
    private static final int QR_SIZE = 300;

    private LearningApi() {
    }

    static void register(Api api, StubServer s) {
        Store st = s.store;
        study(api, st, "video", "videos", "05", "videoNum");
        study(api, st, "book", "books", "06", "bookNum");
        api.on("/and/onlineTest/queryFunOnlineTest", req -> {
            JsonObject u = req.user();
            List<JsonObject> rows = st.table("testTypes").stream().map(t -> {
                JsonObject v = t.deepCopy();
                v.addProperty("isStick", stuck(st, u, id(t)) ? 1 : 0);
                return v;
            }).collect(Collectors.toList());
            rows.sort(Comparator.comparingInt((JsonObject t) -> -id(t, "isStick"))
                    .thenComparing(Comparator.comparing((JsonObject t) -> text(t, "createDate")).reversed()));
            return Store.page(rows, req);
        });
        api.on("/and/onlineTest/stickFunOnlineTest", req -> {
            JsonObject u = req.user();
            int typeId = id(st.get("testTypes", number(req, "id")));
            String stick = req.required("isStick").trim();
            if (!stick.equals("0") && !stick.equals("1")) throw new Api.ApiError(400, "参数isStick格式错误");
            st.table("testSticks").removeIf(r -> id(r, "userId") == id(u) && id(r, "typeId") == typeId);
            if (stick.equals("1")) {
                JsonObject r = new JsonObject();
                r.addProperty("userId", id(u));
                r.addProperty("typeId", typeId);
                st.insert("testSticks", r);
            }
            return stick.equals("1") ? "已置顶" : "已取消置顶";
        });
        api.on("/and/onlineTest/createOnlineTest", req -> {
            req.user();
            JsonObject type = st.get("testTypes", number(req, "pid"));
            List<JsonObject> pool = st.where("testQuestions", q -> id(q, "pid") == id(type));
            Collections.shuffle(pool);
            JsonArray out = new JsonArray();
            for (JsonObject q : pool.subList(0, Math.min(pool.size(), Math.max(1, id(type, "questionCount"))))) {
                JsonObject v = q.deepCopy();
                v.remove("rightAnswer");
                SurveyApi.lettered(v.getAsJsonArray("options"), "optionDesc");
                out.add(v);
            }
            return out;
        });
        api.on("/and/onlineTest/submitAnswer", req -> {
            JsonObject u = req.user();
            List<String> ids = req.indexed("answers", ".questionId");
            List<String> answers = req.indexed("answers", ".answer");
            if (ids.isEmpty()) throw new Api.ApiError(400, "缺少参数answers");
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject q = st.get("testQuestions", ids.get(i).trim());
                String answer = i < answers.size() && !answers.get(i).trim().isEmpty()
                        ? SurveyApi.letters(q.getAsJsonArray("options"), "optionDesc", answers.get(i)) : "";
                JsonObject r = new JsonObject();
                r.addProperty("userId", text(u, "id"));
                r.addProperty("onlineTestId", id(q, "pid"));
                r.addProperty("questionId", id(q));
                r.addProperty("rightAnswer", text(q, "rightAnswer"));
                r.addProperty("answer", answer);
                r.addProperty("result", answer.equals(text(q, "rightAnswer")) ? "RIGHT" : "WRONG");
                r.addProperty("createUsr", text(u, "id"));
                r.addProperty("createDate", NewsApi.now());
                rows.add(r);
            }
            JsonArray wrong = new JsonArray();
            for (JsonObject r : rows) {
                st.insert("testAnswers", r);
                if ("RIGHT".equals(text(r, "result"))) continue;
                JsonObject q = st.get("testQuestions", id(r, "questionId"));
                JsonObject v = r.deepCopy();
                v.addProperty("questionContent", text(q, "questionContent"));
                v.addProperty("type", text(q, "type"));
                v.add("options", q.get("options"));
                wrong.add(v);
            }
            return wrong;
        });
        api.on("/QRCode/getQRCode", req -> {
            List<JsonObject> versions = st.table("versions");
            if (versions.isEmpty()) throw new Api.ApiError(404, "没有版本信息");
            JsonObject newest = versions.stream().max(Comparator.comparingInt(NewsApi::id)).get();
            String host = System.getProperty("pmp.server.host", "127.0.0.1");
            return new Api.Raw("image/png", qr("http://" + host + ":" + StubServer.FILE_PORT + "/template/" + text(newest, "appAddr")));
        });
    }

    /** The list, my list, detail and learnt paths of videos or books; refType is their favourite kind. */
    private static void study(Api api, Store st, String kind, String table, String refType, String pending) {
        NewsApi.REF_TABLES.put(refType, table);
        AccountApi.PENDING.put(pending, u -> (int) st.table(table).stream().filter(r -> assigned(r, u) && !learnt(st, refType, r, u)).count());
        String prefix = "/and/" + kind + "/";
        String name = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        api.on(prefix + "queryFun" + name + "s", req -> {
            JsonObject u = req.user();
            return studyList(st, req, u, refType, st.table(table));
        });
        api.on(prefix + "queryMyFun" + name + "s", req -> {
            JsonObject u = req.user();
            return studyList(st, req, u, refType, st.where(table, r -> assigned(r, u)));
        });
        api.on(prefix + "getFun" + name, req -> {
            JsonObject u = req.user();
            return studyView(st, u, refType, st.get(table, number(req, "id")));
        });
        api.on(prefix + "submitResult", req -> {
            JsonObject u = req.user();
            JsonObject item = st.get(table, number(req, "id"));
            if (learnt(st, refType, item, u)) return new Api.Msg("已完成过该学习", null);
            JsonObject r = new JsonObject();
            r.addProperty("userId", id(u));
            r.addProperty("refType", refType);
            r.addProperty("refId", id(item));
            r.addProperty("createDate", NewsApi.now());
            st.insert("studyResults", r);
            int score = id(item, "score");
            u.addProperty("integral", String.valueOf(id(u, "integral") + score));
            return new Api.Msg("学习完成，积分+" + score, null);
        });
    }

    private static Api.Page studyList(Store st, Api.Request req, JsonObject u, String refType, List<JsonObject> rows) {
        List<JsonObject> out = rows.stream().sorted(Comparator.comparing((JsonObject r) -> text(r, "createDate")).reversed())
                .map(r -> studyView(st, u, refType, r)).collect(Collectors.toList());
        return Store.page(out, req);
    }

    /** OnlineVideo / OnlineBook: userStatus BEGIN (set for the user's branch, not learnt yet) or OVER; fav and praise. */
    private static JsonObject studyView(Store st, JsonObject u, String refType, JsonObject r) {
        JsonObject v = r.deepCopy();
        boolean done = learnt(st, refType, r, u);
        v.addProperty("userStatus", done ? "OVER" : assigned(r, u) ? "BEGIN" : null);
        v.addProperty("fav", NewsApi.recorded(st, u, 1, id(r), Arrays.asList(refType)) ? 1 : 0);
        v.addProperty("praise", NewsApi.recorded(st, u, 2, id(r), Arrays.asList(refType)) ? 1 : 0);
        return v;
    }

    private static boolean assigned(JsonObject r, JsonObject u) {
        String braId = text(u, "braId");
        if (braId == null || !r.has("braIds")) return false;
        for (JsonElement e : r.getAsJsonArray("braIds")) if (e.getAsString().equals(braId)) return true;
        return false;
    }

    private static boolean learnt(Store st, String refType, JsonObject r, JsonObject u) {
        return st.table("studyResults").stream().anyMatch(x -> id(x, "userId") == id(u) && id(x, "refId") == id(r)
                && refType.equals(text(x, "refType")));
    }

    private static boolean stuck(Store st, JsonObject u, int typeId) {
        return st.table("testSticks").stream().anyMatch(r -> id(r, "userId") == id(u) && id(r, "typeId") == typeId);
    }

    private static byte[] qr(String text) throws Api.ApiError {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new Api.ApiError(500, "二维码生成失败");
        }
    }
}
