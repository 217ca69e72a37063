// Stand-in back-end (not part of the app): the generic request shapes (list, add, update, mark read)
// driven by the route table in Routes.java, with the small expression and filter language they use.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class Engine {
    /** One request: route key, optional path argument, parameters (query, form, multipart text) and uploaded files. */
    static final class Req {
        String method, key, arg = "";
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final List<String> files = new ArrayList<>(); // URLs of the uploaded parts, in order

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0).trim();
        }

        List<String> all(String k) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(k, List.of())) if (!v.trim().isEmpty()) out.add(v.trim());
            return out;
        }

        void put(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }
    }

    interface Handler { Object handle(Req r); }

    /** A reply with its own HTTP status (the app's Volley wrapper reports any non-2xx reply as status 0). */
    static final class Coded {
        final int code;
        final Object body;

        Coded(int code, Object body) { this.code = code; this.body = body; }
    }

    /** ResponseVal of a reply object (in "Response" or at top level); 1 when it has none. */
    static int val(Object o) {
        if (!(o instanceof JsonObject)) return 1;
        JsonObject j = (JsonObject) o;
        if (j.has("Response") && j.get("Response").isJsonObject() && j.getAsJsonObject("Response").has("ResponseVal"))
            return j.getAsJsonObject("Response").get("ResponseVal").getAsInt();
        return j.has("ResponseVal") ? j.get("ResponseVal").getAsInt() : 1;
    }

    final Store st;

    Engine(Store st) { this.st = st; }

    // ---------------------------------------------------------------- replies

    static JsonObject env(int val, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseVal", val);
        o.addProperty("Reason", reason);
        return o;
    }

    /** E: {"Response":{..}}; T: the two keys at top level; B: both (for beans whose key layout the code leaves open). */
    static JsonObject reply(String fmt, int val, String reason) {
        JsonObject o = new JsonObject();
        if (!fmt.equals("T")) o.add("Response", env(val, reason));
        if (fmt.equals("T") || fmt.equals("B")) {
            o.addProperty("ResponseVal", val);
            o.addProperty("Reason", reason);
        }
        return o;
    }

    static JsonObject listReply(String key, JsonArray rows) {
        JsonObject o = reply("E", rows.size() > 0 ? 1 : 0, rows.size() > 0 ? "Success" : "No records found");
        o.add(key, rows);
        return o;
    }

    static JsonArray status(String code) {
        JsonArray a = new JsonArray();
        JsonObject o = new JsonObject();
        o.addProperty("statuscode", code);
        a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- shapes

    /**
     * List rows of a table that match the filters, projected to the fields. fmt: E (envelope, ResponseVal 0 when
     * empty), A (bare array), F (first row's fields at top level, with both reply layouts).
     */
    Handler list(String table, String key, String filters, String fields, String fmt) {
        return r -> {
            JsonArray out = project(select(table, filters, r), fields, r);
            if (fmt.equals("A")) return out;
            if (fmt.equals("F")) {
                JsonObject o = reply("B", out.size() > 0 ? 1 : 0, out.size() > 0 ? "Success" : "No records found");
                if (out.size() > 0) for (Map.Entry<String, JsonElement> e : out.get(0).getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            }
            return listReply(key, out);
        };
    }

    /**
     * Store what is sent as new row(s): fields are "rowField=expr". A "*param" expr makes one row per value of a
     * repeated parameter. fmt: T, E, B (see reply) or Q ([{"statuscode":id}]); idKey names the new id in the reply.
     */
    Handler add(String table, String fields, String fmt, String idKey) {
        return r -> {
            int n = 1;
            for (String[] f : specs(fields)) if (f[1].startsWith("*")) n = Math.max(n, r.all(f[1].substring(1)).size());
            String id = "";
            for (int i = 0; i < n; i++) {
                JsonObject row = new JsonObject();
                for (String[] f : specs(fields)) row.addProperty(f[0], eval(f[1], r::p, r, i));
                id = st.insert(table, row).get("id").getAsString();
            }
            if (fmt.equals("Q")) return status(id);
            JsonObject o = reply(fmt, 1, "Saved successfully");
            if (idKey != null) o.addProperty(idKey, Integer.parseInt(id));
            return o;
        };
    }

    /** Set fields ("rowField=expr", exprs read request parameters) on the rows matching the filters. */
    Handler update(String table, String match, String set, String fmt) {
        return r -> {
            List<JsonObject> rows = select(table, match, r);
            if (rows.isEmpty() || !anyParam(match, r)) return reply(fmt, 0, "No matching record");
            for (JsonObject row : rows) for (String[] f : specs(set)) row.addProperty(f[0], eval(f[1], r::p, r, 0));
            return reply(fmt, 1, "Updated successfully");
        };
    }

    /** Mark an item of a kind as read by the first non-empty user parameter. Replies in both layouts. */
    Handler read(String kind, String idParam, String userParams) {
        return r -> {
            String user = "";
            for (String u : userParams.split("\\|")) if (user.isEmpty()) user = r.p(u);
            if (r.p(idParam).isEmpty()) return reply("B", 0, "Missing " + idParam);
            if (!isRead(kind, r.p(idParam), user)) {
                JsonObject row = new JsonObject();
                row.addProperty("kind", kind);
                row.addProperty("itemid", r.p(idParam));
                row.addProperty("userid", user);
                row.addProperty("date", Store.now());
                st.insert("reads", row);
            }
            return reply("B", 1, "Marked as read");
        };
    }

    boolean isRead(String kind, String item, String user) {
        for (JsonObject x : st.t("reads"))
            if (Store.s(x, "kind").equals(kind) && Store.s(x, "itemid").equals(item) && (user.isEmpty() || Store.s(x, "userid").equals(user)))
                return true;
        return false;
    }

    // ---------------------------------------------------------------- filters and expressions

    /**
     * Filter tokens (comma separated; a token whose parameter is empty or absent is skipped):
     * p (row p equals param p), p=f (row f equals param p), #c=f (row f equals constant c),
     * p~f (row f's comma list holds p), p^f (row f empty or its comma list holds p), p?f (row f empty or equal), p>f (date of row f on or after p),
     * p<f (date of row f on or before p), p@f1:f2 (date p between row f1 and f2; f2 empty means f1).
     */
    List<JsonObject> select(String table, String filters, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : st.t(table)) if (matches(row, filters, r)) out.add(row);
        return out;
    }

    /** True when some parameter the filters name is given, so an update never reaches every row. */
    static boolean anyParam(String filters, Req r) {
        for (String tok : filters.split(",")) {
            int i = 0;
            while (i < tok.length() && "=~^?<>@".indexOf(tok.charAt(i)) < 0) i++;
            if (!tok.trim().startsWith("#") && !r.p(tok.substring(0, i).trim()).isEmpty()) return true;
        }
        return false;
    }

    boolean matches(JsonObject row, String filters, Req r) {
        for (String tok : filters.split(",")) {
            tok = tok.trim();
            if (tok.isEmpty()) continue;
            if (tok.startsWith("#")) {
                String[] kv = tok.substring(1).split("=", 2);
                if (!Store.s(row, kv[1]).equals(kv[0])) return false;
                continue;
            }
            int i = 0;
            while (i < tok.length() && "=~^?<>@".indexOf(tok.charAt(i)) < 0) i++;
            String p = tok.substring(0, i), v = r.p(p);
            char op = i < tok.length() ? tok.charAt(i) : '=';
            String f = i < tok.length() ? tok.substring(i + 1) : p;
            if (v.isEmpty()) continue;
            String rv = Store.s(row, f).trim();
            switch (op) {
                case '=': if (!rv.equals(v)) return false; break;
                case '~': if (!Arrays.asList(rv.split("\\s*,\\s*")).contains(v)) return false; break;
                case '^': if (!rv.isEmpty() && !Arrays.asList(rv.split("\\s*,\\s*")).contains(v)) return false; break;
                case '?': if (!rv.isEmpty() && !rv.equals(v)) return false; break;
                default: {
                    LocalDate pd = Store.date(v);
                    if (pd == null) break;
                    if (op == '@') {
                        String[] ff = f.split(":");
                        LocalDate a = Store.date(Store.s(row, ff[0])), b = Store.date(Store.s(row, ff[1]));
                        if (b == null) b = a;
                        if (a == null || pd.isBefore(a) || pd.isAfter(b)) return false;
                    } else {
                        LocalDate rd = Store.date(rv);
                        if (rd == null || (op == '>' ? rd.isBefore(pd) : rd.isAfter(pd))) return false;
                    }
                }
            }
        }
        return true;
    }

    JsonArray project(List<JsonObject> rows, String fields, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(project(row, fields, r));
        return out;
    }

    /** Fields "out" or "out=expr"; a plain name copies the row's value as it is (strings, numbers or nested arrays). */
    JsonObject project(JsonObject row, String fields, Req r) {
        if (fields == null) return row.deepCopy();
        JsonObject o = new JsonObject();
        for (String[] f : specs(fields)) {
            JsonElement e = row.get(f[1]);
            if (e != null && !e.isJsonNull()) o.add(f[0], e.deepCopy());
            else o.addProperty(f[0], eval(f[1], x -> Store.s(row, x), r, 0));
        }
        return o;
    }

    static List<String[]> specs(String fields) {
        List<String[]> out = new ArrayList<>();
        for (String f : fields.split(",")) {
            f = f.trim();
            if (f.isEmpty()) continue;
            int eq = f.indexOf('=');
            out.add(eq < 0 ? new String[]{f, f} : new String[]{f.substring(0, eq), f.substring(eq + 1)});
        }
        return out;
    }

    /**
     * Expressions: name (a request parameter when adding, a row field when listing), #literal, $now, $today,
     * $fileN (URL of the Nth uploaded part), +param (all values joined by ","), *param (the i-th value),
     * $base:x (file name part of a URL), $read:kind:param / $unread:kind:param, $table.field:x (looked up by id).
     */
    String eval(String ex, Function<String, String> get, Req r, int i) {
        if (ex.startsWith("#")) return ex.substring(1);
        if (ex.startsWith("+")) return String.join(",", r.all(ex.substring(1)));
        if (ex.startsWith("*")) {
            List<String> v = r.all(ex.substring(1));
            return i < v.size() ? v.get(i) : "";
        }
        if (!ex.startsWith("$")) return get.apply(ex);
        if (ex.equals("$now")) return Store.now();
        if (ex.equals("$today")) return Store.today();
        if (ex.startsWith("$file")) {
            int n = Integer.parseInt(ex.substring(5));
            return n < r.files.size() ? r.files.get(n) : "";
        }
        String[] a = ex.substring(1).split(":");
        if (a[0].equals("base")) {
            String v = get.apply(a[1]);
            return v.substring(v.lastIndexOf('/') + 1);
        }
        if (a[0].equals("read") || a[0].equals("unread")) {
            boolean read = isRead(a[1], get.apply("id"), r.p(a[2]));
            return a[0].equals("read") ? (read ? "1" : "0") : String.valueOf(!read);
        }
        String[] tf = a[0].split("\\.");
        return st.lookup(tf[0], get.apply(a[1]), tf[1]);
    }
}
