// Stand-in for the app's backend server (not the real one): home page, categories, products, search,
// favourites and footprints.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shopserver.Store.array;
import static shopserver.Store.i;
import static shopserver.Store.obj;
import static shopserver.Store.page;
import static shopserver.Store.reply;
import static shopserver.Store.s;

class Catalogue {
    private final Store st;

    Catalogue(Store st) {
        this.st = st;
    }

    void register(ShopServer srv) {
        srv.on("/App/Index/startpage", b -> obj("code", 200, "icon", s(st.settings.getAsJsonObject("startpage"), "icon"),
                "url", i(st.settings.getAsJsonObject("startpage"), "url")));
        srv.on("/App/Index/index", this::home);
        srv.on("/App/Index/productnewests", b -> obj("productnewest", page(briefs(flagged("newest")), b)));
        srv.on("/App/Producttype/index", b -> obj("producttype", array(categories(0))));
        srv.on("/App/Producttype/type", this::categoryProducts);
        srv.on("/App/Shop/search", this::hot);
        srv.on("/App/Shop/implementsearch", this::search);
        srv.on("/App/Shop/index", this::details);
        srv.on("/App/Shop/collection", this::toggleFavourite);
        srv.on("/App/Member/collection", this::favourites);
        srv.on("/App/Member/deletecollection", this::deleteFavourites);
        srv.on("/App/Member/footprint", this::footprints);
    }

    private List<JsonObject> categories(int pid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.where("categories", "pid", pid)) {
            JsonObject o = c.deepCopy();
            o.remove("icontjg");
            o.remove("icontjgg");
            list.add(o);
        }
        return list;
    }

    private List<JsonObject> flagged(String flag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : st.onSale()) if (p.has(flag) && p.get(flag).getAsBoolean()) list.add(p);
        return list;
    }

    private List<JsonObject> briefs(List<JsonObject> products) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products) list.add(st.brief(p));
        return list;
    }

    private Object home(JsonObject b) {
        JsonArray floors = new JsonArray();
        for (JsonObject c : st.where("categories", "pid", 0)) {
            List<JsonObject> products = st.where("products", "type1", i(c, "id"));
            products.retainAll(st.onSale());
            if (products.isEmpty()) continue;
            int n = s(c, "icontjgg").isEmpty() ? 0 : Math.min(3, products.size());
            floors.add(obj("id", i(c, "id"), "pid", 0, "icontjg", s(c, "icontjg"), "icontjgg", s(c, "icontjgg"),
                    "louc", st.briefs(products.subList(0, n), n), "xia", st.briefs(products.subList(n, products.size()), 99)));
        }
        return obj("banner", st.settings.get("banner"), "producttype", array(categories(0)),
                "productnewest", st.briefs(flagged("newest"), 10), "ad", st.settings.get("ad"),
                "productweek", st.briefs(flagged("week"), 3), "producttypelc", floors);
    }

    private Object categoryProducts(JsonObject b) {
        JsonObject top = st.find("categories", i(b, "type1"));
        if (top == null || i(top, "pid") != 0) return reply(400, "分类不存在");
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject p : st.onSale())
            if (i(p, "type1") == i(top, "id") && (i(b, "type2") == 0 || i(p, "type2") == i(b, "type2"))) products.add(p);
        JsonObject r = obj("code", 200, "title", obj("id", i(top, "id"), "title", s(top, "title")),
                "producttype", array(categories(i(top, "id"))));
        r.add("bhy_product", products.isEmpty() ? new JsonPrimitive(false) : page(briefs(products), b));
        return r;
    }

    private Object hot(JsonObject b) {
        JsonArray hot = new JsonArray();
        for (JsonElement e : st.settings.getAsJsonArray("hot")) hot.add(obj("title", e.getAsString()));
        return obj("code", 200, "hot", hot);
    }

    private Object search(JsonObject b) {
        String word = s(b, "title").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : st.onSale()) {
            JsonObject sub = st.find("categories", i(p, "type2"));
            String text = (s(p, "title") + " " + (sub == null ? "" : s(sub, "title"))).toLowerCase();
            if (!word.isEmpty() && text.contains(word)) found.add(p);
        }
        JsonObject r = obj("code", 200);
        r.add("product", found.isEmpty() ? new JsonPrimitive(false) : page(briefs(found), b));
        return r;
    }

    private String rating(int productId, String key) {
        List<JsonObject> reviews = st.where("reviews", "productid", productId);
        if (reviews.isEmpty()) return "";
        double sum = 0;
        for (JsonObject r : reviews) sum += r.get(key).getAsDouble();
        return String.format("%.1f", sum / reviews.size());
    }

    private JsonObject favourite(int uid, int productId) {
        for (JsonObject f : st.where("favourites", "uid", uid)) if (i(f, "productid") == productId) return f;
        return null;
    }

    private Object details(JsonObject b) {
        JsonObject p = st.product(i(b, "productid"));
        if (p == null) return reply(400, "商品不存在");
        int uid = i(b, "uid");
        if (st.user(uid) != null) {
            for (JsonObject f : st.where("footprints", "uid", uid)) if (i(f, "productid") == i(p, "id")) st.delete("footprints", f);
            st.insert("footprints", obj("uid", uid, "productid", i(p, "id"), "time", st.now()));
        }
        JsonObject d = st.brief(p);
        for (String k : new String[]{"icons", "sale", "designer", "brand", "material", "sourse"}) d.addProperty(k, s(p, k));
        d.addProperty("describepj", rating(i(p, "id"), "describes"));
        d.addProperty("logisticspj", rating(i(p, "id"), "logistics"));
        d.addProperty("servicepj", rating(i(p, "id"), "service"));
        d.addProperty("collectionuid", favourite(uid, i(p, "id")) == null ? "1" : "2");
        d.add("adbg", p.get("adbg"));
        d.add("details", p.get("details"));
        return obj("code", 200, "bhy_product", d);
    }

    private Object toggleFavourite(JsonObject b) {
        int uid = i(b, "uid"), productId = i(b, "productid");
        if (st.user(uid) == null) return reply(400, "请登录");
        if (st.product(productId) == null) return reply(400, "商品不存在");
        JsonObject f = favourite(uid, productId);
        if (f != null) {
            st.delete("favourites", f);
            return reply(200, "取消收藏");
        }
        st.insert("favourites", obj("uid", uid, "productid", productId, "time", st.now()));
        return reply(200, "收藏成功");
    }

    private Object favourites(JsonObject b) {
        int uid = i(b, "uid");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> others = st.onSale();
        List<JsonObject> favs = st.where("favourites", "uid", uid);
        Collections.reverse(favs);
        for (JsonObject f : favs) {
            JsonObject p = st.product(i(f, "productid"));
            others.remove(p);
            JsonObject row = st.brief(p);
            row.addProperty("scid", i(f, "id"));
            rows.add(row);
        }
        return obj("code", 200, "productcollection", rows.isEmpty() ? null : array(rows), "likeyou", st.briefs(others, 6));
    }

    private Object deleteFavourites(JsonObject b) {
        int n = 0;
        for (String id : s(b, "scid").split(",")) {
            JsonObject f = id.trim().matches("\\d+") ? st.find("favourites", Integer.parseInt(id.trim())) : null;
            if (f != null) {
                st.delete("favourites", f);
                n++;
            }
        }
        return n > 0 ? reply(200, "删除成功") : reply(400, "删除失败");
    }

    private Object footprints(JsonObject b) {
        int uid = i(b, "uid"), type2 = i(b, "type2");
        JsonArray tabs = new JsonArray();
        tabs.add(obj("p_type2", 0, "p_type2title", "全部"));
        List<Integer> seen = new ArrayList<>();
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> feet = st.where("footprints", "uid", uid);
        Collections.reverse(feet);
        for (JsonObject f : feet) {
            JsonObject p = st.product(i(f, "productid"));
            JsonObject sub = st.find("categories", i(p, "type2"));
            if (sub != null && !seen.contains(i(sub, "id"))) {
                seen.add(i(sub, "id"));
                tabs.add(obj("p_type2", i(sub, "id"), "p_type2title", s(sub, "title")));
            }
            if (type2 == 0 || i(p, "type2") == type2) rows.add(st.brief(p));
        }
        return obj("code", 200, "p_type2", tabs, "footprintckq", array(rows));
    }
}
