// Stand-in for the app's backend server (not the real one): product reviews, their replies and likes.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static shopserver.Store.i;
import static shopserver.Store.obj;
import static shopserver.Store.page;
import static shopserver.Store.reply;
import static shopserver.Store.s;

class Reviews {
    private final Store st;

    Reviews(Store st) {
        this.st = st;
    }

    void register(ShopServer srv) {
        srv.on("/App/Member/evaluateadd", this::add);
        srv.on("/App/Shop/evaluateeq", this::ofProduct);
        srv.on("/App/Shop/clickevaluate", this::like);
        srv.on("/App/Shop/evaluatelowerhf", this::addReply);
        srv.on("/App/Shop/shopevaluate", this::one);
    }

    static String name(JsonObject u) {
        return s(u, "name").isEmpty() ? s(u, "phone") : s(u, "name");
    }

    private JsonObject view(JsonObject r) {
        JsonObject u = st.user(i(r, "uid"));
        boolean anonymous = i(r, "anonymous") == 1;
        JsonObject[] sku = st.sku(i(r, "sku"));
        return obj("id", i(r, "id"), "uid", i(r, "uid"),
                "usermembericon", anonymous ? st.settings.get("defaultIcon").getAsString() : s(u, "icon"),
                "usermembertitle", anonymous ? "匿名用户" : name(u), "time", s(r, "time"),
                "adbg", s(sku[1], "adbgtitle"), "size", s(sku[2], "size"), "text", s(r, "text"),
                "click", i(r, "click"), "reply", st.where("reviewreplies", "evaluateid", i(r, "id")).size());
    }

    private Object add(JsonObject b) {
        JsonObject line = st.find("lines", i(b, "order_productid"));
        JsonObject order = line == null ? null : st.find("orders", i(line, "orderid"));
        if (order == null || i(order, "uid") != i(b, "uid")) return reply(400, "订单不存在");
        if (i(order, "state") != 3 && i(order, "state") != 5) return reply(400, "确认收货后才能评价");
        if (s(b, "text").trim().isEmpty()) return reply(400, "写点什么吧");
        float[] marks = new float[3];
        String[] keys = {"describes", "logistics", "service"};
        for (int n = 0; n < 3; n++) {
            marks[n] = b.has(keys[n]) ? b.get(keys[n]).getAsFloat() : 0;
            if (marks[n] < 0.5f || marks[n] > 5f) return reply(400, "请评分");
        }
        JsonArray pics = new JsonArray();
        for (String id : s(b, "icon").split(",")) {
            JsonObject pic = id.trim().matches("\\d+") ? st.find("pictures", Integer.parseInt(id.trim())) : null;
            if (pic != null) pics.add(s(pic, "pic"));
        }
        st.insert("reviews", obj("uid", i(b, "uid"), "productid", i(st.sku(i(line, "sku"))[0], "id"), "sku", i(line, "sku"),
                "lineid", i(line, "id"), "text", s(b, "text"), "pics", pics, "describes", marks[0], "logistics", marks[1],
                "service", marks[2], "anonymous", i(b, "anonymous"), "time", String.valueOf(st.now()), "click", 0));
        line.addProperty("evaluate", 2);
        return reply(200, "评论成功");
    }

    private Object ofProduct(JsonObject b) {
        JsonObject p = st.product(i(b, "productid"));
        if (p == null) return reply(400, "商品不存在");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where("reviews", "productid", i(p, "id"))) rows.add(0, view(r));
        return obj("code", 200, "evaluate", page(rows, b), "product", st.brief(p));
    }

    private Object like(JsonObject b) {
        JsonObject r = st.find("reviews", i(b, "evaluateid"));
        if (r == null) return reply(400, "评价不存在");
        r.addProperty("click", i(r, "click") + 1);
        return reply(200, "点赞成功");
    }

    private Object addReply(JsonObject b) {
        if (st.user(i(b, "uid")) == null) return reply(400, "请登录");
        if (st.find("reviews", i(b, "evaluateid")) == null) return reply(400, "评价不存在");
        if (s(b, "text").trim().isEmpty()) return reply(400, "写点什么吧");
        st.insert("reviewreplies", obj("evaluateid", i(b, "evaluateid"), "uid", i(b, "uid"), "touid", i(b, "evaluatelowerid"),
                "text", s(b, "text"), "time", st.now(), "click", 0));
        return reply(200, "回复成功");
    }

    private Object one(JsonObject b) {
        JsonObject r = st.find("reviews", i(b, "evaluateid"));
        if (r == null) return reply(400, "评价不存在");
        JsonObject v = view(r);
        JsonObject p = st.product(i(r, "productid"));
        v.addProperty("icon", s(p, "icon"));
        v.addProperty("title", s(p, "title"));
        v.addProperty("preprice", s(p, "preprice"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : st.where("reviewreplies", "evaluateid", i(r, "id"))) {
            JsonObject u = st.user(i(x, "uid"));
            rows.add(obj("id", i(x, "id"), "icon", s(u, "icon"), "name", s(u, "name"), "phone", s(u, "phone"),
                    "time", x.get("time").getAsLong(), "text", s(x, "text"), "click", i(x, "click")));
        }
        return obj("code", 200, "evaluate", v, "evaluatelower", page(rows, b));
    }
}
