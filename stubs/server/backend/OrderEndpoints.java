// Stand-in for the app's backend: payment (balance moves money; WeChat/Alipay stay unpaid) and the order life cycle.
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

final class OrderEndpoints {
    static final String[] STATUS = {"待付款", "待受理", "待验收", "待评价", "已完成", "售后中"};

    static void register(BackendServer s) {
        // ---- MainHttpApi: payment ----
        s.auth("/api/v1/Pay/PayInfo", r -> {
            JsonObject o = unpaid(r);
            JsonObject c = coupon(r, null);
            return obj("total_amount", str(o, "amount"), "balance", str(r.user, "amount"), "end_time", 900,
                    "discount", c == null ? null : obj("id", num(c, "id"), "value", str(c, "value")));
        });
        s.auth("/api/v1/Pay/balancePay", r -> {
            JsonObject o = unpaid(r);
            JsonObject c = r.s("discount_id").isEmpty() ? null : coupon(r, r.s("discount_id"));
            BigDecimal price = new BigDecimal(str(o, "amount")).subtract(c == null ? BigDecimal.ZERO : new BigDecimal(str(c, "value")));
            BigDecimal balance = new BigDecimal(str(r.user, "amount"));
            if (balance.compareTo(price) < 0) throw new Fail(1002, "余额不足");
            r.user.addProperty("amount", balance.subtract(price).setScale(2).toPlainString());
            if (c != null) c.addProperty("status", 1);
            o.addProperty("pay_amount", price.setScale(2).toPlainString());
            o.addProperty("pay_type", "1");
            o.addProperty("paytime", Endpoints.now());
            o.addProperty("status", 1);
            r.message = "支付成功";
            return obj("code", 200, "message", "支付成功");
        });
        s.auth("/api/v1/Pay/OrderPay", r -> {   // a prepay order with the payment service; it stays unpaid until that service reports back
            JsonObject o = unpaid(r);
            String type = r.need("pay_type");
            JsonObject p = r.db.insert("payments", obj("order_id", num(o, "id"), "uid", r.uid(), "pay_type", type,
                    "discount_id", r.s("discount_id"), "status", "unpaid", "time", Endpoints.now()));
            String ref = str(o, "no") + "-" + num(p, "id");
            if (type.equals("2"))
                return obj("WechatInfo", obj("appid", "wxstandin", "partnerid", "standin", "prepayid", ref, "package_type", "Sign=WXPay",
                        "noncestr", ref, "timestamp", String.valueOf(Endpoints.now()), "sign", ref));
            if (type.equals("3")) return obj("AlipayInfo", obj("payStr", "out_trade_no=" + ref));
            throw new Fail(1002, "不支持的支付方式");
        });
        s.auth("/api/v1/order/giveUp", r -> {   // the user left the payment page: the order stays unpaid, marked as given up
            unpaid(r).addProperty("give_up", 1);
            return null;
        });

        // ---- OrderHttpApi: orders ----
        s.auth("/api/v1/order/gets", r -> {
            String key = r.s("type").equals("1") ? "uid" : "l_uid";   // 1: bought, else sold
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject o : r.db.where("orders", key, r.uid()))
                if (r.s("status").equals("100") || r.s("status").equals(str(o, "status"))) all.add(bean(r, o));
            int size = Math.max(1, Endpoints.number(r.s("pageSize").isEmpty() ? "10" : r.s("pageSize")));
            int page = Math.max(1, Endpoints.number(r.s("currPage").isEmpty() ? "1" : r.s("currPage")));
            List<JsonObject> out = all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
            return obj("count", all.size(), "orders", new ArrayList<>(out));
        });
        s.auth("/api/v1/order/get", r -> bean(r, order(r)));
        s.auth("/api/v1/order/del", r -> {
            JsonObject o = order(r);
            if (num(o, "status") != 0 || num(o, "uid") != r.uid()) throw new Fail(1002, "只能删除自己未付款的订单");
            r.db.arr("orders").remove(o);
            r.message = "删除成功";
            return null;
        });
        s.auth("/api/v1/order/accept", r -> {
            JsonObject o = order(r);
            if (num(o, "status") != 2 || num(o, "uid") != r.uid()) throw new Fail(1002, "订单不在待验收状态");
            o.addProperty("status", 3);
            o.addProperty("accept_time", Endpoints.now());
            r.message = "验收成功";
            return null;
        });
        s.auth("/api/v1/OrderAfterService/after", r -> {   // the buyer cancels a paid order or complains: it goes to after-sales
            JsonObject o = order(r);
            if (num(o, "uid") != r.uid() || num(o, "status") < 1 || num(o, "status") > 3) throw new Fail(1002, "订单当前不能申请售后");
            JsonObject a = r.db.insert("after_services", obj("order_id", num(o, "id"), "uid", r.uid(), "content", r.need("content"),
                    "resource_id", r.s("resource_id"), "status", 0, "create_time", Endpoints.now()));
            o.add("after_service", obj("id", num(a, "id"), "no", "AS" + str(o, "no"), "status", 0, "status_name", "售后处理中",
                    "create_time", Endpoints.now(), "user_money", str(o, "amount")));
            o.addProperty("after_status", 1);
            o.addProperty("status", 5);
            r.message = "提交成功";
            return null;
        });
        s.auth("/api/v1/Comment/add", r -> {   // type 1: the review of a finished order (moves it on to done); 2: its follow-up
            JsonObject o = order(r);
            if (num(o, "uid") != r.uid()) throw new Fail(1002, "只能评价自己的订单");
            String type = r.need("type");
            String content = r.need("content");
            if (type.equals("1")) {
                if (num(o, "status") != 3) throw new Fail(1002, "订单不在待评价状态");
                for (String k : new String[] {"major_rand", "attitude_rand", "speed_rand"})
                    if (Endpoints.number(r.need(k)) < 1 || Endpoints.number(r.s(k)) > 5) throw new Fail(1002, "星级评价无效");
                o.add("comment", obj("id", num(o, "id"), "content", content, "create_time", Endpoints.now(), "resource_id", r.s("resource_id"),
                        "major_rand", r.s("major_rand"), "attitude_rand", r.s("attitude_rand"), "speed_rand", r.s("speed_rand")));
                o.addProperty("status", 4);
                o.addProperty("can_comment", 0);
                o.addProperty("can_add_comment", 1);
            } else {
                if (!o.has("comment") || o.has("add_comment")) throw new Fail(1002, "不能追加评价");
                o.add("add_comment", obj("id", num(o, "id"), "content", content, "create_time", Endpoints.now(), "resource_id", r.s("resource_id")));
                o.addProperty("can_add_comment", 0);
                o.addProperty("is_add_comment", 1);
            }
            r.message = "评论成功";
            return null;
        });
        s.auth("/ai/v1/Call/orderCall", r -> {   // the buyer urges the lawyer: recorded for the lawyer, at most once in 10 minutes
            JsonObject o = order(r);
            if (num(o, "uid") != r.uid() || num(callCheck(r, o), "call") != 1) throw new Fail(301, "已催促过律师，请稍后再试");
            r.db.insert("urges", obj("order_id", num(o, "id"), "uid", r.uid(), "l_uid", num(o, "l_uid"), "from", r.s("from"), "time", Endpoints.now()));
            r.message = "催促成功";
            return null;
        });
        s.auth("/ai/v1/Call/check", r -> {   // by order_id (urging an order), or by lawyer_id (a call while an order is in service)
            if (!r.s("order_id").isEmpty()) return callCheck(r, order(r));
            for (JsonObject o : r.db.where("orders", "uid", r.uid()))
                if (str(o, "lawyer_id").equals(r.s("lawyer_id")) && num(o, "status") == 1) return obj("call", 1);
            return obj("call", 0);
        });
    }

    /** call 1: the lawyer may be urged (paid, not closed, not urged in the last 10 minutes). */
    static JsonObject callCheck(Req r, JsonObject o) {
        boolean urged = false;
        for (JsonObject u : r.db.where("urges", "order_id", num(o, "id"))) urged |= num(u, "time") > Endpoints.now() - 600;
        return obj("call", num(o, "status") >= 1 && num(o, "status") <= 3 && !urged ? 1 : 0);
    }

    /** The order of field order_id that the user bought or sold. */
    static JsonObject order(Req r) {
        JsonObject o = r.db.first("orders", "id", r.need("order_id"));
        if (o == null || (num(o, "uid") != r.uid() && num(o, "l_uid") != r.uid())) throw new Fail(1002, "订单不存在");
        return o;
    }

    static JsonObject unpaid(Req r) {
        JsonObject o = order(r);
        if (num(o, "uid") != r.uid() || num(o, "status") != 0) throw new Fail(1002, "订单已支付或不可支付");
        return o;
    }

    /** The user's unused coupon of that id, or (id null) the first unused one. */
    static JsonObject coupon(Req r, String id) {
        for (JsonObject c : r.db.where("coupons", "uid", r.uid()))
            if (num(c, "status") == 0 && (id == null || id.equals(str(c, "id")))) return c;
        if (id != null) throw new Fail(1002, "优惠券不可用");
        return null;
    }

    /** OrderBean: the row with its o_id, status name and lawyer. */
    static JsonObject bean(Req r, JsonObject o) {
        JsonObject b = o.deepCopy();
        JsonObject l = r.db.first("lawyers", "id", num(o, "lid"));
        b.addProperty("o_id", num(o, "id"));
        b.addProperty("status_name", STATUS[Math.min(num(o, "status"), STATUS.length - 1)]);
        b.addProperty("l_name", str(l, "name"));
        b.addProperty("l_avatar", Endpoints.img(r, str(l, "avatar")));
        return b;
    }
}
