// Stand-in for the app's backend: the My area (account and logs, profile, fans, favourites, visits, withdrawal, binding, feedback, version).
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class MyEndpoints {
    static void register(BackendServer s) {
        // ---- account (AccountBean) and its log (TransactionBean), newest first ----
        s.auth("/api/v1/account/get", r -> obj("uid", r.uid(), "balance", money(r.user, "amount"), "bean", String.valueOf(num(r.user, "bean")),
                "cash_deposit", money(r.user, "cash_deposit"), "settle_money", money(r.user, "settle_money"), "check_money", money(r.user, "check_money")));
        s.auth("/api/v1/account/getLogs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : r.db.where("account_logs", "uid", r.uid()))
                if (str(l, "type").equals(r.s("type").isEmpty() ? "balance" : r.s("type")))
                    out.add(obj("memo", str(l, "memo"), "amount", str(l, "amount"), "balance", str(l, "balance"), "create_time", str(l, "create_time")));
            Collections.reverse(out);
            return HomeEndpoints.page(r, out);
        });
        s.auth("/api/v2/Order/getUserOrder", r -> {   // OrderNumBean: the caller's orders (a lawyer's: those sold) by status (0 unpaid, 1 to accept, 2 to confirm, 3 to review, 5 after-sales)
            int[] n = new int[6];
            for (JsonObject o : r.db.where("orders", num(r.user, "type") == 2 ? "l_uid" : "uid", r.uid())) if (num(o, "status") >= 0 && num(o, "status") < 6) n[num(o, "status")]++;
            return obj("wait_pay_num", n[0], "wait_accept_num", n[1], "wait_confirm_num", n[2], "wait_evaluate_num", n[3], "wait_after_num", n[5]);
        });

        // ---- profile ----
        s.auth("/api/v1/User/detail", Endpoints::userInfo);
        s.auth("/api/v1/User/edit", r -> {   // a client changes name and sex; a lawyer's avatar goes to review
            if (r.fields.containsKey("name")) {
                String name = r.s("name").trim();
                if (name.isEmpty() || name.length() > 20) throw new Fail(1002, "昵称为1到20个字");
                r.user.addProperty("name", name);
            }
            if (r.fields.containsKey("sex")) {
                int sex = Endpoints.number(r.s("sex"));
                if (sex != 0 && sex != 1) throw new Fail(1002, "性别错误");
                r.user.addProperty("sex", sex);
            }
            int res = Endpoints.number(r.s("resource_id").isEmpty() ? "0" : r.s("resource_id"));
            if (res != 0) {
                JsonObject file = r.db.first("resources", "id", res);
                if (file == null) throw new Fail(1002, "图片不存在");
                if (num(r.user, "type") == 2) r.db.insert("profile_reviews", obj("uid", r.uid(), "resource_id", res, "time", Endpoints.now()));
                else {
                    r.user.addProperty("avatar_id", res);
                    r.user.addProperty("avatar", str(file, "keys"));
                }
            }
            r.message = "修改成功";
            return null;
        });

        // ---- fans and following (FansBean: id and uid are the other user; both = each follows the other) ----
        s.auth("/api/v1/UserCollect/getFans", r -> fans(r, "follow_uid", "uid"));
        s.auth("/api/v1/UserCollect/getAttention", r -> fans(r, "uid", "follow_uid"));

        // ---- favourite services (UserCollectBean) and visited services (BrowsingBean), newest first ----
        s.auth("/api/v1/UserCollect/gets", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.db.where("collects", "uid", r.uid())) {
                JsonObject g = r.db.first("goods", "id", num(c, "goods_id"));
                if (g == null) continue;
                JsonObject l = lawyerOf(r, g);
                out.add(0, obj("title", str(g, "title"), "type_id", num(g, "t_id"), "duration_id", num(g, "d_id"), "price", str(g, "price"),
                        "ref_price", str(g, "ref_price"), "s_id", num(g, "shop_id"), "l_id", num(l, "id"), "g_id", num(g, "id"),
                        "avatar", str(l, "avatar"), "create_time", num(c, "time")));
            }
            return HomeEndpoints.page(r, out);
        });
        s.auth("/api/v1/Visit/gets", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : r.db.where("visits", "uid", r.uid())) {
                JsonObject g = r.db.first("goods", "id", num(v, "goods_id"));
                if (g == null) continue;
                JsonObject l = lawyerOf(r, g);
                out.add(0, obj("id", num(v, "id"), "item_id", num(g, "id"), "lawyer_id", num(l, "id"), "shop_id", num(g, "shop_id"),
                        "type_id", num(g, "t_id"), "duration_id", num(g, "d_id"), "visit_time", num(v, "time"), "avatar", str(l, "avatar"),
                        "title", str(g, "title"), "name", str(l, "name") + "律师", "operation_experience",
                        num(HomeEndpoints.card(r, l), "work_experience") + "年", "ref_price", str(g, "ref_price"), "price", str(g, "price")));
            }
            return HomeEndpoints.page(r, out);
        });

        // ---- withdrawal (type 2 WeChat, 3 Alipay) with the SMS code sent to the user's mobile ----
        s.auth("/api/v1/account/checkWithdrawal", r -> {
            BigDecimal amount = withdrawable(r);
            return obj("amount", amount.toPlainString(), "service_expense", fee(amount).toPlainString());
        });
        s.auth("/api/v1/account/addWithdrawal", r -> {
            BigDecimal amount = withdrawable(r);
            String type = r.need("type");
            if (!type.equals("2") && !type.equals("3")) throw new Fail(1002, "提现方式错误");
            if (str(r.user, type.equals("2") ? "wechat_openid" : "alipay_account").isEmpty())
                throw new Fail(1002, type.equals("2") ? "请先绑定微信" : "请先绑定支付宝");
            String m = str(r.user, "mobile");
            if (!r.s("code").equals(r.db.smsCodes.get(m))) throw new Fail(1005, "验证码错误");
            r.db.smsCodes.remove(m);
            BigDecimal balance = new BigDecimal(money(r.user, "amount")).subtract(amount).setScale(2, RoundingMode.HALF_UP);
            r.user.addProperty("amount", balance.toPlainString());
            r.db.insert("withdrawals", obj("uid", r.uid(), "type", Integer.parseInt(type), "amount", amount.toPlainString(),
                    "service_expense", fee(amount).toPlainString(), "status", 0, "time", Endpoints.now()));
            r.db.insert("account_logs", obj("uid", r.uid(), "type", "balance", "memo", "提现", "amount", "-" + amount.toPlainString(),
                    "balance", balance.toPlainString(), "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            r.message = "提现申请已提交";
            return null;
        });
        s.auth("/api/v1/User/bindAlipay", r -> {
            r.user.addProperty("alipay_account", r.need("alipay_account").trim());
            r.user.addProperty("alipay_username", r.need("alipay_username").trim());
            r.message = "绑定成功";
            return null;
        });
        s.auth("/api/v1/User/bindWechat", r -> {
            r.user.addProperty("wechat_openid", r.need("wechat_openid"));
            r.user.addProperty("wechat_nickname", r.s("wechat_nickname"));
            r.user.addProperty("wechat_unionid", r.s("wechat_unionid").isEmpty() ? 0 : 1);
            r.message = "绑定成功";
            return null;
        });
        s.auth("/api/v2/WeChat/userWeiXinAuth", r -> {   // the service-notification subscription WeChat answered
            r.db.insert("wechat_subscriptions", obj("uid", r.uid(), "open_id", r.need("open_id"), "template_id", r.need("template_id"),
                    "scene", r.s("scene"), "time", Endpoints.now()));
            r.user.addProperty("bind_wechat_openid", 1);
            r.message = "订阅成功";
            return null;
        });

        // ---- feedback and account cancellation ----
        s.auth("/api/v2/User/userOpinions", r -> {
            r.db.insert("opinions", obj("uid", r.uid(), "msg", text(r), "resource_id", r.s("resource_id"), "time", Endpoints.now()));
            r.message = "反馈成功";
            return null;
        });
        s.auth("/api/v2/User/userCancel", r -> {
            r.db.insert("cancellations", obj("uid", r.uid(), "mobile", str(r.user, "mobile"), "msg", text(r), "resource_id", r.s("resource_id"), "time", Endpoints.now()));
            r.db.arr("users").remove(r.user);
            r.db.sessions.remove(r.uid());
            r.message = "注销成功";
            return null;
        });

        // ---- version: the newest of the system's versions (UpdateVersionBean), is_new when newer than the caller's ----
        s.open("/api/v1/version/getXia", r -> {
            JsonObject newest = null;
            for (JsonObject v : r.db.where("versions", "system", r.s("system").isEmpty() ? "1" : r.s("system")))
                if (newest == null || num(v, "versionCode") > num(newest, "versionCode")) newest = v;
            if (newest == null) throw new Fail(1002, "暂无版本信息");
            JsonObject o = newest.deepCopy();
            o.addProperty("is_new", num(newest, "versionCode") > Endpoints.number(r.s("versionCode").isEmpty() ? "0" : r.s("versionCode")) ? 1 : 0);
            return o;
        });
    }

    static String money(JsonObject row, String k) {
        return new BigDecimal(str(row, k).isEmpty() ? "0" : str(row, k)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The "amount" asked for: positive and at most the balance. */
    static BigDecimal withdrawable(Req r) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.need("amount").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Fail(1002, "金额格式错误");
        }
        if (amount.signum() <= 0) throw new Fail(1002, "请输入提现金额");
        if (amount.compareTo(new BigDecimal(money(r.user, "amount"))) > 0) throw new Fail(1002, "提现金额超出余额");
        return amount;
    }

    /** The service fee: 1% of the amount, at least 0.10. */
    static BigDecimal fee(BigDecimal amount) {
        return amount.movePointLeft(2).max(new BigDecimal("0.10")).setScale(2, RoundingMode.HALF_UP);
    }

    static String text(Req r) {
        return r.need("msg").trim();
    }

    static JsonObject lawyerOf(Req r, JsonObject goods) {
        JsonObject shop = r.db.first("shops", "id", num(goods, "shop_id"));
        JsonObject l = shop == null ? null : r.db.first("lawyers", "id", num(shop, "lawyer_id"));
        return l == null ? new JsonObject() : l;
    }

    /** The users on the other side of the caller's follows rows: mine is the caller's column, other the other user's. */
    static List<JsonObject> fans(Req r, String mine, String other) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : r.db.where("follows", mine, r.uid())) {
            JsonObject u = r.db.first("users", "id", num(f, other));
            if (u == null) continue;
            boolean both = r.db.where("follows", mine, num(u, "id")).stream().anyMatch(b -> num(b, other) == r.uid());
            out.add(0, obj("id", num(u, "id"), "uid", num(u, "id"), "name", str(u, "name"), "avatar", Endpoints.img(r, str(u, "avatar")),
                    "create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(num(f, "time") * 1000L)),
                    "province", str(u, "province"), "city", str(u, "city"), "both", both ? 1 : 0));
        }
        return HomeEndpoints.page(r, out);
    }
}
