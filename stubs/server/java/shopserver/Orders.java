// Stand-in for the app's backend server (not the real one): cart, addresses, orders, payment,
// shipping and returns.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static shopserver.Store.array;
import static shopserver.Store.i;
import static shopserver.Store.obj;
import static shopserver.Store.page;
import static shopserver.Store.reply;
import static shopserver.Store.s;

class Orders {
    private final Store st;

    Orders(Store st) {
        this.st = st;
    }

    void register(ShopServer srv) {
        srv.on("/App/Shop/shopping", this::addToCart);
        srv.on("/App/Member/shopping", this::cart);
        srv.on("/App/Member/shoppingoperation", this::changeCart);
        srv.on("/App/Member/deleteshopping", this::deleteCart);
        srv.on("/App/Member/dlivery", b -> obj("code", 200, "delivery", nullIfEmpty(addresses(i(b, "id")))));
        srv.on("/App/Member/dliveryadd", b -> saveAddress(b, true));
        srv.on("/App/Member/dliveryeditz", b -> saveAddress(b, false));
        srv.on("/App/Member/dliveryedit", this::address);
        srv.on("/App/Member/defaultadd", this::setDefault);
        srv.on("/App/Member/deleteaddress", this::deleteAddress);
        srv.on("/App/Shop/order", this::checkoutAddress);
        srv.on("/App/Shop/generateorder", this::createOrder);
        srv.on("/App/shop/weixin", this::weixin);
        srv.on("/App/shop/alipay", this::alipay);
        srv.on("/App/shop/weixinpay", this::paid);
        srv.on("/App/shop/callbackalipay", this::paid);
        srv.on("/App/Member/orderlex", b -> obj("code", 200, "order", st.settings.get("tabs")));
        srv.on("/App/Member/order", this::orders);
        srv.on("/App/Member/deletesc", b -> deleteOrder(st.find("orders", i(b, "orid")), true));
        srv.on("/App/Member/orderde", b -> deleteOrder(st.find("orders", i(b, "orderid")), false));
        srv.on("/App/Member/orderok", this::confirm);
        srv.on("/App/Member/tuihuo", this::refund);
        srv.on("/App/Member/logistics", b -> trace(st.find("orders", i(b, "orderid"))));
        srv.on("/App/Member/zxwul", this::latestTrace);
        srv.on("/App/Member/goodhuo", this::goods);
    }

    private static JsonElement nullIfEmpty(List<JsonObject> list) {
        return list.isEmpty() ? null : array(list);
    }

    // ---- cart

    private Object addToCart(JsonObject b) {
        int uid = i(b, "uid"), num = i(b, "num");
        JsonObject[] sku = st.sku(i(b, "specificationsid"));
        if (st.user(uid) == null) return reply(400, "请登录");
        if (sku == null || i(sku[0], "id") != i(b, "productid") || i(sku[0], "state") != 1) return reply(400, "请选择颜色和尺寸");
        JsonObject row = null;
        for (JsonObject c : st.where("carts", "uid", uid)) if (i(c, "sku") == i(b, "specificationsid")) row = c;
        int total = num + (row == null ? 0 : i(row, "num"));
        if (num < 1 || total > i(sku[2], "num")) return reply(400, "库存不足");
        if (row == null) st.insert("carts", obj("uid", uid, "sku", i(b, "specificationsid"), "num", num));
        else row.addProperty("num", total);
        return reply(200, "加入购物车成功");
    }

    private Object cart(JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> others = st.onSale();
        for (JsonObject c : st.where("carts", "uid", i(b, "uid"))) {
            JsonObject[] sku = st.sku(i(c, "sku"));
            others.remove(sku[0]);
            JsonObject row = st.brief(sku[0]);
            row.addProperty("gwid", i(c, "id"));
            row.addProperty("num", i(c, "num"));
            row.addProperty("ystitle", s(sku[1], "adbgtitle"));
            row.addProperty("size", s(sku[2], "size"));
            row.addProperty("specificationsid", String.valueOf(i(c, "sku")));
            row.addProperty("kcnum", i(sku[2], "num"));
            rows.add(row);
        }
        return obj("code", 200, "shopping", nullIfEmpty(rows), "likeyou", st.briefs(others, 2));
    }

    private Object changeCart(JsonObject b) {
        JsonArray ids = b.getAsJsonArray("gwid"), nums = b.getAsJsonArray("num");
        if (ids == null || nums == null || ids.size() != nums.size()) return reply(400, "修改失败");
        for (int n = 0; n < ids.size(); n++) {
            JsonObject c = st.find("carts", ids.get(n).getAsInt());
            if (c == null) return reply(400, "修改失败");
            if (nums.get(n).getAsInt() < 1 || nums.get(n).getAsInt() > i(st.sku(i(c, "sku"))[2], "num")) return reply(400, "库存不足");
        }
        for (int n = 0; n < ids.size(); n++) st.find("carts", ids.get(n).getAsInt()).addProperty("num", nums.get(n).getAsInt());
        return reply(200, "修改成功");
    }

    private Object deleteCart(JsonObject b) {
        int n = 0;
        for (String id : s(b, "gwid").split(",")) {
            JsonObject c = id.trim().matches("\\d+") ? st.find("carts", Integer.parseInt(id.trim())) : null;
            if (c != null) {
                st.delete("carts", c);
                n++;
            }
        }
        return n > 0 ? reply(200, "删除成功") : reply(400, "删除失败");
    }

    // ---- addresses: status 2 marks the one default

    private List<JsonObject> addresses(int uid) {
        return st.where("addresses", "uid", uid);
    }

    private void makeDefault(JsonObject a) {
        for (JsonObject o : addresses(i(a, "uid"))) o.addProperty("status", 1);
        a.addProperty("status", 2);
    }

    private Object saveAddress(JsonObject b, boolean add) {
        JsonObject a = add ? obj("uid", i(b, "id")) : st.find("addresses", i(b, "id"));
        if (add ? st.user(i(b, "id")) == null : a == null) return reply(400, add ? "请登录" : "地址不存在");
        for (String k : new String[]{"name", "phone", "region", "details"}) {
            if (s(b, k).trim().isEmpty()) return reply(400, "请填写资料");
            a.addProperty(k, s(b, k));
        }
        a.addProperty("status", 1);
        if (add) st.insert("addresses", a);
        if (i(b, "status") == 2) makeDefault(a);
        return reply(200, add ? "添加成功" : "修改成功");
    }

    private Object address(JsonObject b) {
        JsonObject a = st.find("addresses", i(b, "id"));
        return a == null ? reply(400, "地址不存在") : obj("code", 200, "delivery", a);
    }

    private Object setDefault(JsonObject b) {
        JsonObject a = st.find("addresses", i(b, "id"));
        if (a == null || i(a, "uid") != i(b, "uid")) return reply(400, "地址不存在");
        if (i(b, "status") != 2) {
            a.addProperty("status", 1);
            return reply(200, "已取消默认地址");
        }
        makeDefault(a);
        return reply(200, "已设为默认地址");
    }

    private Object deleteAddress(JsonObject b) {
        JsonObject a = st.find("addresses", i(b, "id"));
        if (a == null) return reply(400, "地址不存在");
        st.delete("addresses", a);
        return reply(200, "删除成功");
    }

    private Object checkoutAddress(JsonObject b) {
        List<JsonObject> list = addresses(i(b, "uid"));
        if (list.isEmpty()) return reply(400, "请添加收货地址");
        JsonObject chosen = list.get(0);
        for (JsonObject a : list) if (i(a, "status") == 2) chosen = a;
        return obj("code", 200, "delivery", chosen);
    }

    // ---- orders: state 1 unpaid, 7 paid, 2 shipped, 3 received, 5 done, 6 cancelled; thzt 2/3 return

    private Object createOrder(JsonObject b) {
        int uid = i(b, "uid");
        JsonObject a = st.find("addresses", i(b, "deliveryid"));
        if (st.user(uid) == null) return reply(400, "请登录");
        if (a == null || i(a, "uid") != uid) return reply(400, "请选择收货地址");
        List<int[]> items = new ArrayList<>();
        if (b.get("num") != null && b.get("num").isJsonArray()) {
            JsonArray specs = b.getAsJsonArray("specifications"), nums = b.getAsJsonArray("num");
            for (int n = 0; n < nums.size(); n++) items.add(new int[]{specs.get(n).getAsInt(), nums.get(n).getAsInt()});
        } else {
            items.add(new int[]{i(b, "specifications"), i(b, "num")});
        }
        for (int[] item : items) {
            JsonObject[] sku = st.sku(item[0]);
            if (sku == null || i(sku[0], "state") != 1) return reply(400, "商品已失效");
            if (item[1] < 1 || item[1] > i(sku[2], "num")) return reply(400, "库存不足");
        }
        JsonObject order = st.insert("orders", obj("uid", uid, "deliveryid", i(a, "id"), "state", 1, "thzt", 1,
                "time", st.now(), "traces", new JsonArray()));
        for (int[] item : items) {
            JsonObject[] sku = st.sku(item[0]);
            sku[2].addProperty("num", i(sku[2], "num") - item[1]);
            st.insert("lines", obj("orderid", i(order, "id"), "sku", item[0], "price", Integer.parseInt(s(sku[0], "preprice")),
                    "num", item[1], "evaluate", 1, "returnsq", ""));
        }
        if (b.has("shoppingid"))
            for (JsonElement id : b.getAsJsonArray("shoppingid")) {
                JsonObject c = st.find("carts", id.getAsInt());
                if (c != null && i(c, "uid") == uid) st.delete("carts", c);
            }
        return obj("code", 200, "msg", "下单成功", "orderid", i(order, "id"));
    }

    private JsonObject view(JsonObject order) {
        JsonArray xia = new JsonArray();
        double money = 0;
        int num = 0;
        for (JsonObject l : st.where("lines", "orderid", i(order, "id"))) {
            JsonObject[] sku = st.sku(i(l, "sku"));
            xia.add(obj("id", i(l, "id"), "title", s(sku[0], "title"), "icon", s(sku[0], "icon"), "adbg", s(sku[1], "adbgtitle"),
                    "size", s(sku[2], "size"), "price", l.get("price").getAsDouble(), "num", i(l, "num"), "evaluate", i(l, "evaluate")));
            money += l.get("price").getAsDouble() * i(l, "num");
            num += i(l, "num");
        }
        return obj("id", i(order, "id"), "money", money, "num", num, "state", i(order, "state"), "thzt", i(order, "thzt"),
                "orders", String.format("SO%08d", i(order, "id")), "xia", xia);
    }

    private Object weixin(JsonObject b) {
        JsonObject o = st.find("orders", i(b, "orderid"));
        if (o == null || i(o, "state") != 1) return reply(400, "订单无需支付");
        JsonObject v = view(o);
        return obj("code", 200, "order", obj("money", v.get("money"), "orders", v.get("orders"),
                "title", v.getAsJsonArray("xia").get(0).getAsJsonObject().get("title")));
    }

    /** Alipay's order-info string (not JSON), handed to the Alipay SDK as it is. */
    private Object alipay(JsonObject b) {
        JsonObject o = st.find("orders", i(b, "orderid"));
        if (o == null || i(o, "state") != 1) return "";
        JsonObject v = view(o);
        return "out_trade_no=" + s(v, "orders") + "&total_amount=" + String.format("%.2f", v.get("money").getAsDouble())
                + "&subject=" + v.getAsJsonArray("xia").get(0).getAsJsonObject().get("title").getAsString();
    }

    private Object paid(JsonObject b) {
        JsonObject o = st.find("orders", i(b, "out_trade_no"));
        if (o == null || i(o, "state") == 6) return reply(400, "订单不存在");
        if (i(o, "state") != 1) return reply(200, "订单已支付");
        o.addProperty("state", 7);
        for (JsonObject l : st.where("lines", "orderid", i(o, "id"))) {
            JsonObject p = st.sku(i(l, "sku"))[0];
            p.addProperty("sale", String.valueOf(i(p, "sale") + i(l, "num")));
        }
        return reply(200, "支付成功");
    }

    private Object orders(JsonObject b) {
        int state = i(b, "state");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.where("orders", "uid", i(b, "uid"))) {
            boolean returned = i(o, "thzt") == 2 || i(o, "thzt") == 3;
            if (state == 0 || (state == 10 ? returned : i(o, "state") == state)) list.add(0, view(o));
        }
        return obj("code", 200, "order", page(list, b));
    }

    private Object deleteOrder(JsonObject o, boolean unpaid) {
        if (o == null || (i(o, "state") == 1) != unpaid) return reply(400, "删除失败");
        for (JsonObject l : st.where("lines", "orderid", i(o, "id"))) {
            JsonObject size = st.sku(i(l, "sku"))[2];
            if (unpaid) size.addProperty("num", i(size, "num") + i(l, "num"));
            st.delete("lines", l);
        }
        st.delete("orders", o);
        return reply(200, "删除成功");
    }

    private Object confirm(JsonObject b) {
        JsonObject o = st.find("orders", i(b, "orderid"));
        if (o == null || i(o, "state") != 2) return reply(400, "确认失败");
        o.addProperty("state", 3);
        trace(o, "已签收，感谢使用", 0);
        return reply(200, "确认成功");
    }

    /** The back office ships a paid order. */
    boolean ship(int orderId) {
        JsonObject o = st.find("orders", orderId);
        if (o == null || i(o, "state") != 7) return false;
        JsonObject a = st.find("addresses", i(o, "deliveryid"));
        o.addProperty("state", 2);
        o.addProperty("shipper", "SF");
        o.addProperty("number", "SF" + (1300000000L + orderId));
        trace(o, "商家已发货，顺丰速运已揽件", 7200);
        trace(o, "快件已到达" + (a == null ? "" : s(a, "region")) + "，正在派送", 0);
        return true;
    }

    private void trace(JsonObject o, String station, long secondsAgo) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
        JsonArray traces = new JsonArray();
        traces.add(obj("AcceptTime", time, "AcceptStation", station));
        traces.addAll(o.getAsJsonArray("traces"));
        o.add("traces", traces);
    }

    /** The order's trace, in the courier-trace format the app reads (newest first). */
    private Object trace(JsonObject o) {
        if (o == null) return reply(400, "订单不存在");
        String state = o.getAsJsonArray("traces").size() == 0 ? "待发货" : i(o, "state") == 2 ? "运输中" : "已签收";
        JsonObject line = st.where("lines", "orderid", i(o, "id")).get(0);
        return obj("Traces", o.get("traces"), "State", state, "ShipperCode", s(o, "shipper"), "LogisticCode", s(o, "number"),
                "icon", s(st.sku(i(line, "sku"))[0], "icon"));
    }

    /** The latest trace of the user's latest shipped order; the app treats any reply holding "code" as none. */
    private Object latestTrace(JsonObject b) {
        JsonObject latest = null;
        for (JsonObject o : st.where("orders", "uid", i(b, "id"))) if (o.getAsJsonArray("traces").size() > 0) latest = o;
        return latest == null ? reply(400, "暂无物流") : trace(latest);
    }

    private Object refund(JsonObject b) {
        JsonObject l = st.find("lines", i(b, "xqid"));
        JsonObject o = l == null ? null : st.find("orders", i(l, "orderid"));
        if (o == null || i(o, "state") == 1 || i(o, "state") == 6 || i(o, "thzt") == 2 || i(o, "thzt") == 3) return reply(400, "退货失败");
        if (s(b, "returnsq").trim().isEmpty()) return reply(400, "请输入退货理由");
        l.addProperty("returnsq", s(b, "returnsq"));
        o.addProperty("thzt", 2);
        return reply(200, "退货成功");
    }

    private Object goods(JsonObject b) {
        List<JsonObject> others = st.onSale();
        for (JsonObject l : st.where("lines", "orderid", i(b, "orderid"))) others.remove(st.sku(i(l, "sku"))[0]);
        return obj("code", 200, "goodhuo", st.briefs(others, 4));
    }
}
