// Stand-in for the app's backend: the in-memory state (seed.json tables plus sessions, SMS codes, IM tokens).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tables are the seed's top-level arrays of JSON rows (a missing table reads as empty and is made on
 * the first insert); rows are mutated in place.
 */
final class Db {
    final JsonObject tables;
    final Set<Integer> sessions = new HashSet<>();          // uids with a live login session
    final Map<String, String> smsCodes = new HashMap<>();   // mobile -> last code "sent"
    final Map<String, Integer> imTokens = new HashMap<>();  // IM token -> uid

    Db(String seedJson) {
        tables = JsonParser.parseString(seedJson).getAsJsonObject();
    }

    JsonArray arr(String table) {
        JsonElement e = tables.get(table);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            tables.add(table, e);
        }
        return e.getAsJsonArray();
    }

    List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(table)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Rows whose field {@code key} reads as the text of {@code value}. */
    List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows(table)) if (str(r, key).equals(String.valueOf(value)) && r.has(key)) l.add(r);
        return l;
    }

    JsonObject first(String table, String key, Object value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Appends the row, giving it the next free id when it has none. */
    JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject r : rows(table)) max = Math.max(max, num(r, "id"));
            row.addProperty("id", max + 1);
        }
        arr(table).add(row);
        return row;
    }

    // ---- JSON helpers ----

    /** obj("k1", v1, "k2", v2, ...): values may be String, Number, Boolean, JsonElement or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
