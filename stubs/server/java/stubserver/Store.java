// Server stand-in: the data, kept in memory while the server runs and seeded from the files in stubs/server/seed/
// (each file a JSON object of tables: {"table": [rows...]}).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Store {
    /** How long a login token stays valid. */
    static final long TOKEN_LIFETIME_MS = 12 * 3600 * 1000L;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, long[]> sessions = new HashMap<>(); // token -> {userId, expiresAt}

    private final Path seed;

    public Store(Path seed) throws IOException {
        this.seed = seed;
        reset();
    }

    /** Back to the seed: every table as the seed file has it, no sessions. */
    public synchronized void reset() throws IOException {
        tables.clear();
        sessions.clear();
        List<Path> files;
        try (Stream<Path> list = Files.list(seed)) {
            files = list.filter(p -> p.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        }
        for (Path file : files) {
            JsonObject root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject());
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public JsonObject get(String table, Object id) throws Api.ApiError {
        JsonObject row = find(table, "id", id);
        if (row == null) throw new Api.ApiError(404, "记录不存在");
        return row;
    }

    /** Adds a row with the next id of its table. */
    public JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, r.has("id") ? r.get("id").getAsInt() : 0);
        row.addProperty("id", max + 1);
        table(table).add(row);
        return row;
    }

    public boolean delete(String table, Object id) {
        return table(table).removeIf(r -> r.has("id") && r.get("id").getAsString().equals(String.valueOf(id)));
    }

    /** One page of rows: pageNum/pageSize (or page/size, starting at 1); the count is the total. */
    public static Api.Page page(List<JsonObject> rows, Api.Request req) {
        int page = req.intParam("pageNum", req.intParam("page", 1));
        int size = req.intParam("pageSize", req.intParam("size", rows.size() == 0 ? 1 : rows.size()));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        JsonArray out = new JsonArray();
        rows.subList(from, Math.min(rows.size(), from + size)).forEach(out::add);
        return new Api.Page(out, rows.size());
    }

    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new long[]{user.get("id").getAsLong(), System.currentTimeMillis() + TOKEN_LIFETIME_MS});
        return token;
    }

    public void logout(String token) {
        sessions.remove(token);
    }

    public JsonObject userByToken(String token) {
        long[] s = token == null ? null : sessions.get(token);
        if (s == null) return null;
        if (s[1] < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return find("users", "id", s[0]);
    }
}
