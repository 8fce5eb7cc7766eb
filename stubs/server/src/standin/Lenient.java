// Stand-in for the app's API server (NOT the real server); see ApiServer.java.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;

/**
 * Part of the API server stand-in: a forgiving JSON reader for request bodies. The app builds some
 * bodies by hand (Activity/add, Activity/amend, the report preview), so their strings are not
 * escaped and base64 values carry raw line breaks. A quote closes a string only when what follows
 * goes on as JSON would (: } ] or the end, or a comma and then a quote, brace, bracket or number);
 * a backslash is an escape only before a JSON escape letter. Trailing commas are skipped, and an
 * object left open (the preview body never closes its observation objects) ends at the next
 * sibling object or at the array's end. Empty input gives an empty object.
 */
final class Lenient {
    private final String s;
    private int i;

    private Lenient(String s) { this.s = s; }

    static JsonObject object(String body) {
        if (body == null || body.isBlank()) return new JsonObject();
        JsonElement e = new Lenient(body).value();
        if (!e.isJsonObject()) throw new IllegalArgumentException("JSON object expected");
        return e.getAsJsonObject();
    }

    private void blank() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private JsonElement value() {
        blank();
        if (i >= s.length()) throw new IllegalArgumentException("unexpected end of body");
        char c = s.charAt(i);
        if (c == '{') {
            i++;
            JsonObject o = new JsonObject();
            while (true) {
                blank();
                if (i < s.length() && s.charAt(i) == '}') { i++; return o; }
                String key = s.charAt(i) == '"' ? string() : word();
                blank();
                if (i >= s.length() || s.charAt(i) != ':') throw new IllegalArgumentException("':' expected at " + i);
                i++;
                o.add(key, value());
                blank();
                if (i < s.length() && s.charAt(i) == ',') {
                    i++;
                    blank();
                    if (i < s.length() && s.charAt(i) == '{') return o; // unclosed object followed by a sibling
                    continue;
                }
                if (i < s.length() && s.charAt(i) == '}') { i++; return o; }
                if (i < s.length() && s.charAt(i) == ']') return o; // unclosed object at the end of an array
                throw new IllegalArgumentException("',' or '}' expected at " + i);
            }
        }
        if (c == '[') {
            i++;
            JsonArray a = new JsonArray();
            while (true) {
                blank();
                if (i < s.length() && s.charAt(i) == ']') { i++; return a; }
                a.add(value());
                blank();
                if (i < s.length() && s.charAt(i) == ',') { i++; continue; }
                if (i < s.length() && s.charAt(i) == ']') { i++; return a; }
                if (i < s.length() && s.charAt(i) == '{') continue;
                throw new IllegalArgumentException("',' or ']' expected at " + i);
            }
        }
        if (c == '"') return new JsonPrimitive(string());
        String w = word();
        switch (w) {
            case "true": return new JsonPrimitive(true);
            case "false": return new JsonPrimitive(false);
            case "null": return JsonNull.INSTANCE;
            default:
                try { return new JsonPrimitive(new BigDecimal(w)); } catch (NumberFormatException e) { return new JsonPrimitive(w); }
        }
    }

    private String word() {
        int start = i;
        while (i < s.length() && ",:}]".indexOf(s.charAt(i)) < 0 && !Character.isWhitespace(s.charAt(i))) i++;
        if (start == i) throw new IllegalArgumentException("value expected at " + i);
        return s.substring(start, i);
    }

    /** Whether a quote just before position j ends the string: what follows must go on as JSON would. */
    private boolean closes(int j) {
        j = skip(j);
        if (j >= s.length() || s.charAt(j) == ':' || s.charAt(j) == '}' || s.charAt(j) == ']') return true;
        if (s.charAt(j) != ',') return false;
        j = skip(j + 1);
        return j < s.length() && "\"{[}]-0123456789".indexOf(s.charAt(j)) >= 0;
    }

    private int skip(int j) {
        while (j < s.length() && Character.isWhitespace(s.charAt(j))) j++;
        return j;
    }

    private String string() {
        StringBuilder b = new StringBuilder();
        i++; // opening quote
        while (i < s.length()) {
            char c = s.charAt(i++);
            if (c == '"') {
                if (closes(i)) return b.toString();
                b.append(c);
            } else if (c == '\\' && i < s.length() && "\"\\/bfnrtu".indexOf(s.charAt(i)) >= 0) {
                char e = s.charAt(i++);
                switch (e) {
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'n': b.append('\n'); break;
                    case 'r': b.append('\r'); break;
                    case 't': b.append('\t'); break;
                    case 'u':
                        if (i + 4 <= s.length() && s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) {
                            b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                            i += 4;
                        } else b.append("\\u");
                        break;
                    default: b.append(e);
                }
            } else b.append(c);
        }
        return b.toString();
    }
}
