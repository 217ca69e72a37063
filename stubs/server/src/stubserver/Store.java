// Stand-in back-end (not part of the app): the in-memory store of tables, loaded from the JSON data file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tables of rows (JSON objects, every row has a string "id"). All access is under the store's lock. */
final class Store {
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    /** Tables a data file may not fill: only what a parent pays through the app counts. */
    static final String[] APP_ONLY = {"payments", "subscriptions"};
    private static final Pattern DATE_TOKEN = Pattern.compile("\\$\\{d([+-]\\d+)?(?:\\|([^}]+))?}");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    void load(Path file) throws IOException {
        tables.clear();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            for (String name : root.keySet()) {
                if (!root.get(name).isJsonArray()) continue;
                if (java.util.Arrays.asList(APP_ONLY).contains(name)) {
                    StubServer.log("data file table '" + name + "' ignored: it is filled only through the app");
                    continue;
                }
                List<JsonObject> rows = t(name);
                for (JsonElement e : root.getAsJsonArray(name)) rows.add(resolve(e).getAsJsonObject());
            }
        }
    }

    /** Replaces ${d+N} (today plus N days, dd-MM-yyyy) and ${d+N|pattern} in every string value. */
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), resolve(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(resolve(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DATE_TOKEN.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
                String f = m.group(2) == null ? "dd-MM-yyyy" : m.group(2);
                m.appendReplacement(sb, Matcher.quoteReplacement(d.format(DateTimeFormatter.ofPattern(f))));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    List<JsonObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    String nextId(String table) {
        long max = 0;
        for (JsonObject r : t(table)) {
            try { max = Math.max(max, Long.parseLong(s(r, "id"))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    JsonObject insert(String table, JsonObject row) {
        if (s(row, "id").isEmpty()) row.addProperty("id", nextId(table));
        t(table).add(row);
        return row;
    }

    JsonObject byId(String table, String id) {
        for (JsonObject r : t(table)) if (s(r, "id").equals(id)) return r;
        return null;
    }

    /** Field of the row(s) named by one id or a comma list of ids, joined with ", ". */
    String lookup(String table, String ids, String field) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(",")) {
            JsonObject r = byId(table, id.trim());
            if (r == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(s(r, field));
        }
        return sb.toString();
    }

    /** String value of a field ("" if absent); "name" falls back to FirstName + LastName. */
    static String s(JsonObject r, String f) {
        if (r == null) return "";
        JsonElement e = r.get(f);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (f.equals("name")) return (s(r, "FirstName") + " " + s(r, "LastName")).trim();
        return "";
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** dd-MM-yyyy from the start of a string (dd-MM-yyyy, "dd-MM-yyyy HH:mm..."); null if none. */
    static LocalDate date(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("[ T]")[0].split("-");
        if (p.length != 3) return null;
        try {
            return LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String today() { return LocalDate.now().format(DMY); }

    static String now() { return LocalDateTime.now().format(DT); }
}
