// Stand-in for the app's API server (NOT the real server); see ApiServer.java.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Part of the API server stand-in: small JSON, text and date helpers. */
final class J {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private J() {}

    static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

    static String s(JsonObject o, String k) { return s(o, k, ""); }

    static String s(JsonObject o, String k, String def) {
        if (!has(o, k)) return def;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) { return i(o, k, 0); }

    static int i(JsonObject o, String k, int def) {
        Double d = num(o, k);
        return d == null ? def : d.intValue();
    }

    static Double num(JsonObject o, String k) {
        if (!has(o, k) || !o.get(k).isJsonPrimitive()) return null;
        try { return new BigDecimal(o.get(k).getAsString().trim()).doubleValue(); } catch (NumberFormatException e) { return null; }
    }

    static boolean b(JsonObject o, String k) { return has(o, k) && o.get(k).isJsonPrimitive() && o.get(k).getAsString().equalsIgnoreCase("true"); }

    static List<JsonObject> objs(JsonElement arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> objs(JsonObject o, String k) { return objs(o == null ? null : o.get(k)); }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Builds an object from key/value pairs; values may be JsonElement, String, Number, Boolean or null (skipped). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) put(o, (String) kv[n], kv[n + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) return;
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.add(k, new JsonPrimitive((Number) v));
        else if (v instanceof Boolean) o.add(k, new JsonPrimitive((Boolean) v));
        else o.add(k, new JsonPrimitive(v.toString()));
    }

    /** Copies the given keys (when present) from one object to another. */
    static JsonObject pick(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k).deepCopy());
        return to;
    }

    /** Lower case without accents, for searches. */
    static String fold(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    static boolean contains(String value, String query) { return fold(value).contains(fold(query).trim()); }

    static String now() { return LocalDateTime.now().withNano(0).format(FMT); }

    /** Reads the leading yyyy-MM-ddTHH:mm:ss of a date string (a bare date counts as midnight); null when it is not one. */
    static LocalDateTime date(String s) {
        if (s == null) return null;
        try {
            if (s.length() >= 19) return LocalDateTime.parse(s.substring(0, 19), FMT);
            if (s.length() == 10) return LocalDateTime.parse(s + "T00:00:00", FMT);
        } catch (RuntimeException ignored) { }
        return null;
    }

    /** True when both strings name the same second. */
    static boolean sameTime(String a, String b) {
        LocalDateTime x = date(a), y = date(b);
        return x != null && x.equals(y);
    }

    static String fullName(JsonObject p) {
        return (s(p, "firstName") + " " + s(p, "lastName") + " " + s(p, "lastName2")).trim().replaceAll("\\s+", " ");
    }
}
