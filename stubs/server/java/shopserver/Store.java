// Stand-in for the app's backend server (not the real one): its state, loaded from seed.json.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {
    final JsonObject db;
    final JsonObject settings;
    final Set<String> seededFiles = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final Random random = new Random();

    Store(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text).getAsJsonObject();
        settings = db.getAsJsonObject("settings");
        collectFiles(db);
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) collectFiles(m.getValue());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectFiles(x);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/Uploads/")) {
            seededFiles.add(e.getAsString());
        }
    }

    // ---- tables: JSON arrays of objects, each row with an int "id"

    List<JsonObject> rows(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> where(String table, String key, int value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table)) if (i(o, key) == value) list.add(o);
        return list;
    }

    JsonObject find(String table, int id) {
        List<JsonObject> list = where(table, "id", id);
        return list.isEmpty() ? null : list.get(0);
    }

    JsonObject insert(String table, JsonObject row) {
        Integer next = nextIds.get(table);
        if (next == null) {
            next = 1;
            for (JsonObject o : rows(table)) next = Math.max(next, i(o, "id") + 1);
        }
        nextIds.put(table, next + 1);
        row.addProperty("id", next);
        db.getAsJsonArray(table).add(row);
        return row;
    }

    void delete(String table, JsonObject row) {
        db.getAsJsonArray(table).remove(row);
    }

    // ---- verification codes, per phone and purpose

    String makeCode(String phone, String purpose) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone + "|" + purpose, code);
        lastCode.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    boolean useCode(String phone, String purpose, String code) {
        boolean ok = !code.isEmpty() && code.equals(codes.get(phone + "|" + purpose));
        if (ok) codes.remove(phone + "|" + purpose);
        return ok;
    }

    // ---- lookups

    JsonObject user(int id) {
        return find("users", id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : rows("users")) if (!phone.isEmpty() && phone.equals(s(u, "phone"))) return u;
        return null;
    }

    JsonObject product(int id) {
        return find("products", id);
    }

    /** {product, colour, size} of a SKU id, or null. */
    JsonObject[] sku(int id) {
        for (JsonObject p : rows("products"))
            for (JsonElement c : p.getAsJsonArray("adbg"))
                for (JsonElement z : c.getAsJsonObject().getAsJsonArray("size"))
                    if (i(z.getAsJsonObject(), "id") == id)
                        return new JsonObject[]{p, c.getAsJsonObject(), z.getAsJsonObject()};
        return null;
    }

    List<JsonObject> onSale() {
        return where("products", "state", 1);
    }

    /** The product fields the lists read. */
    JsonObject brief(JsonObject p) {
        return obj("id", i(p, "id"), "title", s(p, "title"), "icon", s(p, "icon"), "preprice", s(p, "preprice"),
                "collection", where("favourites", "productid", i(p, "id")).size(), "state", i(p, "state"));
    }

    JsonArray briefs(List<JsonObject> products, int max) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products) list.add(brief(p));
        return firstOf(list, max);
    }

    static JsonArray firstOf(List<JsonObject> list, int max) {
        return array(list.subList(0, Math.min(max, list.size())));
    }

    long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- JSON helpers

    static int i(JsonObject o, String k) {
        try {
            return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsInt() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) put(o, (String) kv[n], kv[n + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v == null) o.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, v.toString());
    }

    static JsonObject reply(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** One page of the list (page and limit from the body), or JSON null past the end. */
    static JsonElement page(List<JsonObject> list, JsonObject body) {
        int limit = Math.max(1, i(body, "limit") == 0 ? 10 : i(body, "limit"));
        int from = (Math.max(1, i(body, "page")) - 1) * limit;
        if (from >= list.size()) return JsonNull.INSTANCE;
        return array(list.subList(from, Math.min(list.size(), from + limit)));
    }
}
