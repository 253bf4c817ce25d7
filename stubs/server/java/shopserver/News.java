// Stand-in for the app's backend server (not the real one): news, their comments, replies and likes.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shopserver.Store.i;
import static shopserver.Store.obj;
import static shopserver.Store.page;
import static shopserver.Store.reply;
import static shopserver.Store.s;

class News {
    private final Store st;

    News(Store st) {
        this.st = st;
    }

    void register(ShopServer srv) {
        srv.on("/App/Index/news", b -> obj("code", 200, "news", Store.firstOf(newest(), 3)));
        srv.on("/App/news/index", b -> obj("code", 200, "news", page(newest(), b)));
        srv.on("/App/news/details", this::details);
        srv.on("/App/Shop/newsevaluate", this::comments);
        srv.on("/App/Shop/newsevaluatehf", this::addComment);
        srv.on("/App/Shop/newsevaluateclick", this::like);
    }

    private List<JsonObject> topComments(int newsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.where("newscomments", "newsid", newsId)) if (i(c, "pid") == 0) list.add(c);
        Collections.reverse(list);
        return list;
    }

    private JsonObject view(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("products");
        v.addProperty("fabulous", s(n, "fabulous"));
        v.addProperty("recommend", topComments(i(n, "id")).size());
        return v;
    }

    private List<JsonObject> newest() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : st.rows("news")) list.add(0, view(n));
        return list;
    }

    private Object details(JsonObject b) {
        JsonObject n = st.find("news", i(b, "id"));
        if (n == null) return reply(400, "资讯不存在");
        n.addProperty("click", i(n, "click") + 1);
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement id : n.getAsJsonArray("products")) {
            JsonObject p = st.product(id.getAsInt());
            if (p != null && i(p, "state") == 1) products.add(p);
        }
        return obj("code", 200, "news", view(n), "product", st.briefs(products, 99));
    }

    private Object comments(JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : topComments(i(b, "newsid"))) {
            JsonObject u = st.user(i(c, "uid"));
            JsonArray xia = new JsonArray();
            for (JsonObject r : st.where("newscomments", "pid", i(c, "id"))) xia.add(obj("uid", i(r, "uid"), "text", s(r, "text")));
            rows.add(obj("id", i(c, "id"), "uid", i(c, "uid"), "usermembericon", s(u, "icon"), "usermembertitle", Reviews.name(u),
                    "time", s(c, "time"), "text", s(c, "text"), "click", i(c, "click"), "reply", xia.size(), "xia", xia));
        }
        return obj("code", 200, "count", rows.size(), "newsevaluate", page(rows, b));
    }

    private Object addComment(JsonObject b) {
        int pid = i(b, "pid");
        if (st.user(i(b, "uid")) == null) return reply(400, "请登录");
        if (st.find("news", i(b, "newsid")) == null) return reply(400, "资讯不存在");
        if (s(b, "text").trim().isEmpty()) return reply(400, "写点什么吧");
        JsonObject parent = st.find("newscomments", pid);
        if (pid != 0 && (parent == null || i(parent, "newsid") != i(b, "newsid") || i(parent, "pid") != 0)) return reply(400, "评论不存在");
        st.insert("newscomments", obj("newsid", i(b, "newsid"), "pid", pid, "uid", i(b, "uid"), "text", s(b, "text"),
                "time", String.valueOf(st.now()), "click", 0));
        return reply(200, pid == 0 ? "评论成功" : "回复成功");
    }

    private Object like(JsonObject b) {
        JsonObject c = st.find("newscomments", i(b, "newsevaluateid"));
        if (c == null) return reply(400, "评论不存在");
        c.addProperty("click", i(c, "click") + 1);
        return reply(200, "点赞成功");
    }
}
