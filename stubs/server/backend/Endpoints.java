// Stand-in for the app's backend: the endpoint table (path -> handler over the in-memory state).
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * One registration per endpoint: s.open(path, handler) for calls without a session, s.auth(...) for
 * calls that need the logged-in user (r.user). A handler returns the "data" value (null = none) and
 * may set r.message; it throws Fail for an error answer. Grouped by the app's Retrofit interface.
 */
final class Endpoints {
    private static final Random RND = new SecureRandom();

    static void register(BackendServer s) {
        HomeEndpoints.register(s);
        QAEndpoints.register(s);
        LawyerEndpoints.register(s);
        MyEndpoints.register(s);
        // ---- MainHttpApi: start-up reports (no sign, no session), kept in table "reports" ----
        for (String kind : new String[] {"userInstall", "mobileActive", "appErrorLog", "userActive"})
            s.open("/api/v2/UserReport/" + kind, r -> report(r, kind));

        // ---- MainHttpApi: SMS and login ----
        s.open("/api/v1/SMS/send", r -> {
            String m = mobile(r.s("mobile", "Mobile"));
            r.db.smsCodes.put(m, String.valueOf(1000 + RND.nextInt(9000)));
            r.message = "验证码发送成功";
            return null;
        });
        s.open("/api/v1/SMS/addAdmin", r -> {
            String m = mobile(r.s("Mobile", "mobile"));
            if (r.db.first("admins", "mobile", m) == null) r.db.insert("admins", obj("mobile", m, "time", now()));
            r.message = "已添加管理员号码";
            return null;
        });
        s.open("/api/v1/login/loginMobile", r -> {
            String m = mobile(r.s("Mobile", "mobile"));
            String sent = r.db.smsCodes.get(m);
            if (sent == null || !sent.equals(r.s("code").trim())) throw new Fail(1005, "验证码错误");
            r.db.smsCodes.remove(m);
            return login(r, m);
        });
        s.open("/api/v1/login/flash", r -> {   // carrier one-key login: no carrier answers here, so no token is valid
            throw new Fail(1002, "一键登录校验失败，请使用验证码登录");
        });
        s.auth("/api/v1/user/getToken", r -> {
            String token = "im" + r.uid() + "-" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
            r.db.imTokens.put(token, r.uid());
            r.user.addProperty("im_token", token);
            return obj("code", 200, "userId", String.valueOf(r.uid()), "token", token);
        });

        // ---- MainHttpApi: categories (CaseBean) ----
        s.open("/api/v1/category/gets", r -> categories(r, Collections.<Integer>emptyList()));
        s.open("/api/v1/category/getUserCategory", r -> categories(r, tabs(r.liveUser())));

        // ---- MainHttpApi: user ----
        s.auth("/api/v1/User/updateExtend", r -> {
            if (r.fields.containsKey("tabs")) r.user.addProperty("tabs", checkTabs(r, r.s("tabs")));
            if (r.fields.containsKey("sex")) r.user.addProperty("sex", number(r.s("sex")));
            if (r.fields.containsKey("age_group")) r.user.addProperty("age_group", r.s("age_group"));
            r.user.addProperty("register", 0);
            r.message = "保存成功";
            return null;
        });
        s.auth("/api/v1/User/get", r -> userInfo(r));
        // ---- LawyerHttpApi: pending confirmations and announcements ----
        s.auth("/api/v1/User/waitFor", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : r.db.where("wait_for", "uid", r.uid())) if (num(w, "status") == 0) out.add(w);
            return out;
        });
        s.open("/api/v1/Announcement/get", r -> {   // the announcement of "type" (default home)
            for (JsonObject a : r.db.where("announcements", "type", type(r)))
                return obj("id", num(a, "id"), "type", str(a, "type"), "title", str(a, "title"), "content", str(a, "content"));
            r.message = "暂无公告";
            return null;
        });
        s.auth("/api/v1/User/confirm", r -> {   // confirms the payout of wait_for row "id", or of all the user's pending rows
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject w : r.db.where("wait_for", "uid", r.uid()))
                if (num(w, "status") == 0 && (r.s("id").isEmpty() || r.s("id").equals(str(w, "id")))) list.add(w);
            if (list.isEmpty()) throw new Fail(1002, "没有待确认的放款");
            for (JsonObject w : list) w.addProperty("status", 1);
            r.message = "确认成功";
            return null;
        });

        CaseEndpoints.register(s);
        UploadEndpoints.register(s);
        OrderEndpoints.register(s);

        // ---- IM stand-in (stubs/rong) ----
        s.open("/im/connect", r -> {   // the user an IM token from /api/v1/user/getToken was issued to
            Integer uid = r.db.imTokens.get(r.s("token"));
            if (uid == null) throw new Fail(1002, "token无效");
            return obj("userId", String.valueOf(uid));
        });
        s.open("/im/send", r -> {   // keeps every message sent through the IM stand-in (time: when it was sent, seconds; default now)
            r.db.insert("im_messages", obj("type", r.s("type"), "targetId", r.s("targetId"), "senderUserId", r.s("senderUserId"),
                    "objectName", r.s("objectName"), "content", r.s("content"), "time", r.s("time").isEmpty() ? now() : Long.parseLong(r.s("time"))));
            return null;
        });
        s.open("/im/upload", r -> {   // a file sent through the IM stand-in (data: base64), kept for download at /im/file/<id>/<name>
            JsonObject f = r.db.insert("im_files", obj("name", r.need("name"), "data", r.need("data")));
            String name = java.net.URLEncoder.encode(str(f, "name"), "UTF-8").replace("+", "%20");
            return obj("url", s.url() + "/im/file/" + num(f, "id") + "/" + name + "?attname=" + name);
        });
        ChatEndpoints.register(s);
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int number(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1002, "参数格式错误");
        }
    }

    static String mobile(String m) {
        if (!m.trim().matches("1\\d{10}")) throw new Fail(1010, "手机格式不正确");
        return m.trim();
    }

    static String type(Req r) {
        return r.s("type").isEmpty() ? "home" : r.s("type");
    }

    static Object report(Req r, String kind) {
        if (kind.equals("appErrorLog")) r.need("content");
        JsonObject row = obj("kind", kind, "time", now());
        r.fields.forEach(row::addProperty);
        r.db.insert("reports", row);
        r.message = "上报成功";
        return null;
    }

    /** Finds or creates (register = 1) the user of that mobile and opens its session; data is a UserBean. */
    static JsonObject login(Req r, String m) {
        JsonObject u = r.db.first("users", "mobile", m);
        if (u == null)
            u = r.db.insert("users", obj("mobile", m, "name", "用户" + m.substring(7), "type", 1, "avatar", "default.png",
                    "sex", 0, "address_list", 0, "register", 1, "amount", "0.00", "total_amount", "0.00", "create_time", now()));
        for (String k : new String[] {"brand", "model", "system", "channel_id", "mark", "from_name"})
            if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
        u.addProperty("login_time", now());
        r.db.sessions.add(num(u, "id"));
        r.message = "登录成功";
        return obj("id", num(u, "id"), "type", num(u, "type"), "name", str(u, "name"),
                "address_list", num(u, "address_list"), "register", num(u, "register"));
    }

    static List<Integer> tabs(JsonObject user) {
        List<Integer> ids = new ArrayList<>();
        for (String t : str(user, "tabs").split(",")) if (t.trim().matches("\\d+")) ids.add(Integer.parseInt(t.trim()));
        return ids;
    }

    static String checkTabs(Req r, String tabs) {
        for (String t : tabs.split(","))
            if (!t.trim().isEmpty() && r.db.first("categories", "id", t.trim()) == null) throw new Fail(1002, "分类不存在：" + t);
        return tabs.replace(" ", "");
    }

    /** Categories as CaseBean, the user's chosen ones first and marked is_select. */
    static List<JsonObject> categories(Req r, List<Integer> selected) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.db.rows("categories"))
            out.add(obj("id", num(c, "id"), "name", str(c, "name"), "pic", img(r, str(c, "pic")),
                    "is_select", selected.contains(num(c, "id"))));
        out.sort(Comparator.comparing(o -> !o.get("is_select").getAsBoolean()));
        return out;
    }

    static String img(Req r, String file) {
        return file.isEmpty() || file.startsWith("http") ? file : r.img + file;
    }

    /** UserInfoBean: the user row plus counts from the other tables and the lawyer record, if any. */
    static JsonObject userInfo(Req r) {
        JsonObject u = r.s("user_id").isEmpty() ? r.user : r.db.first("users", "id", r.s("user_id"));   // user_id: another user (a chat portrait)
        if (u == null) throw new Fail(1002, "用户不存在");
        int id = num(u, "id");
        JsonObject o = u.deepCopy();   // avatar stays a file name: the app prefixes its image host
        o.addProperty("attention", String.valueOf(r.db.where("follows", "uid", id).size()));
        o.addProperty("fans", String.valueOf(r.db.where("follows", "follow_uid", id).size()));
        o.addProperty("collect", String.valueOf(r.db.where("collects", "uid", id).size()));
        o.addProperty("visit_num", r.db.where("visits", "uid", id).size());
        o.addProperty("order_count", r.db.where("orders", "uid", id).size());
        JsonObject c = r.s("user_id").isEmpty() ? OrderEndpoints.coupon(r, null) : null;   // the user's own unused coupon, with its seconds left
        if (c != null) o.add("discount", obj("id", num(c, "id"), "value", str(c, "value"), "min_amount", str(c, "min_amount"),
                "systemLawyerID", str(c, "lawyer_id"), "systemShopID", str(c, "shop_id"), "end_time", c.get("end_time").getAsLong(),
                "times", Math.max(0, c.get("end_time").getAsLong() - now())));
        JsonObject l = r.db.first("lawyers", "uid", id);
        if (l != null) {
            o.addProperty("lawyer_id", num(l, "id"));
            o.addProperty("real_name", str(l, "name"));
            o.addProperty("shop_id", num(l, "shop_id"));
            o.add("lawyer", obj("l_id", num(l, "id"), "lawyer_uid", id, "shop_id", num(l, "shop_id")));
        }
        return o;
    }
}
