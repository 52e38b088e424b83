// Server stand-in (the app's own back end can't be had here): routing, requests and the answer envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Api implements HttpHandler {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        Object handle(Request req) throws ApiError;
    }

    /** A failure answer: status and message in the envelope. */
    public static class ApiError extends Exception {
        final int status;

        public ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A list answer with the total count before paging. */
    public static class Page {
        final Object data;
        final int count;

        public Page(Object data, int count) {
            this.data = data;
            this.count = count;
        }
    }

    /** An answer sent as is, without the envelope (e.g. an HTML page). */
    public static class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A success answer with its own message in place of 操作成功. */
    public static class Msg {
        final String msg;
        final Object data;

        public Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static class Part {
        public final String name, filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public static class Request {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public JsonElement json;
        final Store store;

        Request(String method, String path, Store store) {
            this.method = method;
            this.path = path;
            this.store = store;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) throws ApiError {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "缺少参数" + name);
            return v;
        }

        public int intParam(String name, int def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The values of indexed names such as imgs[0], imgs[1] or fileList[0].url, in index order. */
        public List<String> indexed(String prefix, String suffix) {
            List<String> out = new ArrayList<>();
            for (int i = 0; params.containsKey(prefix + "[" + i + "]" + suffix); i++) {
                out.add(params.get(prefix + "[" + i + "]" + suffix));
            }
            return out;
        }

        /** The logged-in user of the request's token; 401 when the token is missing, unknown or expired. */
        public JsonObject user() throws ApiError {
            JsonObject u = store.userByToken(headers.get("token"));
            if (u == null) throw new ApiError(401, "登录已过期，请重新登录");
            return u;
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Store store;

    public Api(Store store) {
        this.store = store;
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Request req = new Request(ex.getRequestMethod(), path, store);
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else if (type != null && type.startsWith("application/json") && body.length > 0) {
            req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, req);
        }
        JsonObject env = new JsonObject();
        Handler h = routes.get(path);
        try {
            if (h == null) throw new ApiError(404, "接口不存在: " + path);
            Object result;
            synchronized (store) {
                result = h.handle(req);
            }
            if (result instanceof Raw) {
                send(ex, 200, ((Raw) result).type, ((Raw) result).bytes);
                return;
            }
            env.addProperty("status", 200);
            env.addProperty("msg", result instanceof Msg ? ((Msg) result).msg : "操作成功");
            if (result instanceof Msg) result = ((Msg) result).data;
            if (result instanceof Page) {
                env.add("data", GSON.toJsonTree(((Page) result).data));
                env.addProperty("count", ((Page) result).count);
            } else {
                env.add("data", GSON.toJsonTree(result));
                env.addProperty("count", 0);
            }
        } catch (ApiError e) {
            env.addProperty("status", e.status);
            env.addProperty("msg", e.getMessage());
            env.addProperty("count", 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("status", 500);
            env.addProperty("msg", "服务器错误: " + e);
            env.addProperty("count", 0);
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
