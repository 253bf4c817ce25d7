// Stand-in for the app's backend server (not the real one): accounts, profile, message board, WeChat sign-in.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import static shopserver.Store.i;
import static shopserver.Store.obj;
import static shopserver.Store.reply;
import static shopserver.Store.s;

class Accounts {
    private final Store st;

    Accounts(Store st) {
        this.st = st;
    }

    void register(ShopServer srv) {
        srv.on("/App/Public/token", b -> obj("code", 200, "message", "ok", "token", UUID.randomUUID().toString()));
        srv.on("/App/Public/code", b -> sendCode(b, "register", false));
        srv.on("/App/Public/retrievalmessage", b -> sendCode(b, "retrieve", true));
        srv.on("/App/Public/zhcode", b -> sendCode(b, "change", true));
        srv.on("/App/Public/register", this::registerUser);
        srv.on("/App/Public/retrieval", b -> newPassword(b, "retrieve"));
        srv.on("/App/Public/passedit", b -> newPassword(b, "change"));
        srv.on("/App/Public/logo", this::login);
        srv.on("/App/public/qqregister", this::thirdParty);
        srv.on("/App/public/dongjie", this::frozenCheck);
        srv.on("/App/Member/personal", this::personal);
        srv.on("/App/Member/personalsubmit", this::personalSubmit);
        srv.on("/App/Member/goodsreceipt", this::counters);
        srv.on("/App/Member/leavemessagezs", this::messages);
        srv.on("/App/Member/leavemessage", this::leaveMessage);
        srv.on("/sns/oauth2/access_token", this::wxToken);
        srv.on("/sns/userinfo", this::wxUserInfo);
    }

    private Object sendCode(JsonObject b, String purpose, boolean mustExist) {
        String phone = s(b, "phone");
        if (!phone.matches("1\\d{10}")) return reply(400, "手机号格式不正确");
        if (mustExist && st.userByPhone(phone) == null) return reply(400, "该手机号未注册");
        if (!mustExist && st.userByPhone(phone) != null) return reply(400, "该手机号已注册");
        st.makeCode(phone, purpose);
        return reply(200, "验证码已发送");
    }

    private Object registerUser(JsonObject b) {
        String phone = s(b, "phone"), password = s(b, "password");
        if (st.userByPhone(phone) != null) return reply(400, "该手机号已注册");
        if (password.isEmpty()) return reply(400, "请输入密码");
        if (!st.useCode(phone, "register", s(b, "verification"))) return reply(400, "验证码错误");
        newUser(phone, password, "用户" + phone.substring(phone.length() - 4), st.settings.get("defaultIcon").getAsString(), "1", 1);
        return reply(200, "注册成功");
    }

    private JsonObject newUser(String phone, String password, String name, String icon, String sex, int party) {
        return st.insert("users", obj("phone", phone, "password", password, "frozen", false, "openid", "", "party", party,
                "name", name, "icon", icon, "sex", sex, "height", "", "weight", "", "the_waist", "", "birthday", "1970-01-01"));
    }

    private Object newPassword(JsonObject b, String purpose) {
        String phone = s(b, "phone"), password = s(b, "password");
        JsonObject u = st.userByPhone(phone);
        if (u == null) return reply(400, "该手机号未注册");
        if (password.isEmpty()) return reply(400, "请输入新密码");
        if (!st.useCode(phone, purpose, s(b, "verification"))) return reply(400, "验证码错误");
        u.addProperty("password", password);
        return reply(200, "密码修改成功");
    }

    private Object login(JsonObject b) {
        JsonObject u = st.userByPhone(s(b, "phone"));
        if (u == null) return reply(400, "账号不存在");
        if (!s(u, "password").equals(s(b, "password"))) return reply(400, "密码错误");
        if (u.get("frozen").getAsBoolean()) return reply(405, "账号被冻结");
        JsonObject r = reply(200, "登录成功");
        r.addProperty("uresid", String.valueOf(i(u, "id")));
        return r;
    }

    private Object thirdParty(JsonObject b) {
        String openid = s(b, "openid");
        if (openid.isEmpty()) return obj("code", 400, "message", "授权失败");
        JsonObject u = null;
        for (JsonObject o : st.rows("users")) if (openid.equals(s(o, "openid"))) u = o;
        if (u == null) {
            String icon = s(b, "icon").startsWith("/") ? s(b, "icon") : st.settings.get("defaultIcon").getAsString();
            String sex = s(b, "gender").equals("2") || s(b, "gender").equals("女") ? "2" : "1";
            u = newUser("", "", s(b, "nickname"), icon, sex, 2);
            u.addProperty("openid", openid);
        }
        if (u.get("frozen").getAsBoolean()) return obj("code", 405, "message", "账号被冻结");
        return obj("code", 200, "message", "登录成功", "uresid", i(u, "id"), "party", i(u, "party"));
    }

    private Object frozenCheck(JsonObject b) {
        JsonObject u = st.user(i(b, "uid"));
        if (u == null) return reply(400, "账号不存在");
        return u.get("frozen").getAsBoolean() ? reply(400, "账号已冻结") : reply(200, "正常");
    }

    private Object personal(JsonObject b) {
        JsonObject u = st.user(i(b, "id"));
        if (u == null) return reply(400, "请登录");
        JsonObject m = new JsonObject();
        for (String k : new String[]{"icon", "name", "sex", "height", "weight", "the_waist", "birthday"}) m.addProperty(k, s(u, k));
        JsonObject r = reply(200, "ok");
        r.add("usermember", m);
        return r;
    }

    private Object personalSubmit(JsonObject b) {
        JsonObject u = st.user(i(b, "id"));
        if (u == null) return reply(400, "请登录");
        for (String k : new String[]{"name", "height", "weight", "the_waist"}) u.addProperty(k, s(b, k));
        if (i(b, "sex") == 1 || i(b, "sex") == 2) u.addProperty("sex", String.valueOf(i(b, "sex")));
        if (!s(b, "birthday").isEmpty()) u.addProperty("birthday", s(b, "birthday"));
        JsonObject pic = st.find("pictures", i(b, "icon"));
        if (pic != null) u.addProperty("icon", s(pic, "pic"));
        return reply(200, "修改成功");
    }

    /** With a user id: the "me" tab counters; without: the customer-service phone. */
    private Object counters(JsonObject b) {
        JsonObject r = reply(200, "ok");
        r.addProperty("phone", st.settings.get("phone").getAsString());
        int uid = i(b, "id");
        if (st.user(uid) == null) return r;
        int payment = 0, receipt = 0, returns = 0;
        for (JsonObject o : st.where("orders", "uid", uid)) {
            if (i(o, "state") == 1) payment++;
            if (i(o, "state") == 2) receipt++;
            if (i(o, "thzt") == 2 || i(o, "thzt") == 3) returns++;
        }
        r.addProperty("shopping", st.where("carts", "uid", uid).size());
        r.addProperty("productcollection", st.where("favourites", "uid", uid).size());
        r.addProperty("footprint", st.where("footprints", "uid", uid).size());
        r.addProperty("payment", payment);
        r.addProperty("goodsreceipt", receipt);
        r.addProperty("orderpayment", returns);
        return r;
    }

    private Object messages(JsonObject b) {
        JsonObject u = st.user(i(b, "uid"));
        if (u == null) return reply(400, "请登录");
        List<JsonObject> rows = st.where("messages", "uid", i(u, "id"));
        JsonArray text = new JsonArray();
        for (int n = rows.size() - 1; n >= 0; n--) {
            JsonObject m = rows.get(n);
            String icon = i(m, "type") == 1 ? s(u, "icon") : st.settings.get("staffIcon").getAsString();
            text.add(obj("id", i(m, "id"), "type", i(m, "type"), "content", s(m, "content"), "create_time", m.get("create_time").getAsLong(), "icon", icon));
        }
        JsonObject r = reply(200, "ok");
        r.add("text", text);
        return r;
    }

    private Object leaveMessage(JsonObject b) {
        if (st.user(i(b, "id")) == null) return reply(400, "请登录");
        if (s(b, "content").trim().isEmpty()) return reply(400, "还是写点什么吧！");
        st.insert("messages", obj("uid", i(b, "id"), "type", 1, "content", s(b, "content"), "create_time", st.now()));
        return reply(200, "留言成功");
    }

    // ---- WeChat's sign-in web API: the same code always gives the same openid

    private Object wxToken(JsonObject b) {
        String code = s(b, "code");
        if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
        // WeChat ties the openid to the user and lets each code be used only once; here the openid
        // is a name-based UUID of the code, so a reused code is accepted and each new code gives a
        // different openid.
        String openid = "o" + UUID.nameUUIDFromBytes(("wx:" + code).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        return obj("access_token", "AT" + openid, "expires_in", 7200, "refresh_token", "RT" + openid, "openid", openid,
                "scope", "snsapi_userinfo", "unionid", "U" + openid);
    }

    private Object wxUserInfo(JsonObject b) {
        String openid = s(b, "openid");
        if (openid.isEmpty() || !s(b, "access_token").equals("AT" + openid)) return obj("errcode", 40003, "errmsg", "invalid openid");
        return obj("openid", openid, "nickname", "微信用户" + openid.substring(1, 5), "sex", 1, "province", "", "city", "",
                "country", "CN", "headimgurl", st.settings.get("wxHead").getAsString(), "privilege", new JsonArray(), "unionid", "U" + openid);
    }
}
