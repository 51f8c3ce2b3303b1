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
    static final String[] STATUS = {"待付款", "待受理", "待验收", "待评价", "已完成", "售后中", "已退款"};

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
            if (o.has("replace_of"))   // the difference of a change of lawyer is paid: the old order moves to the new lawyer
                replace(r.db.first("orders", "id", num(o, "replace_of")), r.db.first("goods", "id", num(o, "goods_id")), r.db.first("lawyers", "id", num(o, "lid")));
            r.message = "支付成功";
            return obj("code", 200, "message", "支付成功");
        });
        s.auth("/api/v1/Pay/OrderPay", r -> {   // a prepay order with the payment service; it stays unpaid until that service reports back
            JsonObject o = unpaid(r);
            String type = r.need("pay_type");
            JsonObject p = r.db.insert("payments", obj("order_id", num(o, "id"), "uid", r.uid(), "pay_type", type,
                    "discount_id", r.s("discount_id"), "status", "unpaid", "time", Endpoints.now()));
            String ref = str(o, "no") + "-" + num(p, "id");
            // The prepay fields are built here from the order number and payment row id, with a
            // fixed appid and partnerid and that same reference as noncestr and sign. WeChat Pay's
            // app payment instead expects a prepayid issued by its own order API and a sign
            // computed over the fields with the merchant key.
            if (type.equals("2"))
                return obj("WechatInfo", obj("appid", "wxstandin", "partnerid", "standin", "prepayid", ref, "package_type", "Sign=WXPay",
                        "noncestr", ref, "timestamp", String.valueOf(Endpoints.now()), "sign", ref));
            // The order string holds only out_trade_no. Alipay's app payment expects a signed
            // order string carrying the app id, method, amount and signature.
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
            o.addProperty("can_comment", 1);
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
        s.auth("/ai/v1/Call/orderCall", r -> {   // the buyer urges the lawyer of an order (or of lawyer_id, from a chat): recorded for the lawyer, at most once in 10 minutes
            JsonObject o = r.s("order_id").isEmpty() ? lawyerOrder(r) : order(r);
            if (o == null) throw new Fail(1002, "没有进行中的订单");
            if (num(o, "uid") != r.uid() || num(callCheck(r, o), "call") != 1) throw new Fail(301, "已催促过律师，请稍后再试");
            r.db.insert("urges", obj("order_id", num(o, "id"), "uid", r.uid(), "l_uid", num(o, "l_uid"), "from", r.s("from"), "time", Endpoints.now()));
            r.message = "催促成功";
            return null;
        });
        s.auth("/ai/v1/Call/check", r -> {   // by order_id (urging an order), or by lawyer_id (a call while an order is in service)
            if (!r.s("order_id").isEmpty()) return callCheck(r, order(r));
            JsonObject o = lawyerOrder(r);
            return o == null ? obj("call", 0) : callCheck(r, o);
        });

        // ---- after-sales: withdraw (buyer), agree to the refund (lawyer), messages of either side ----
        s.auth("/api/v1/OrderAfterService/cancel", r -> {   // the money goes to the lawyer; the order moves on to the review
            JsonObject o = afterSale(r, order(r), "uid");
            closeAfterSale(r, o, 2, "已撤销");
            o.addProperty("status", 3);
            o.addProperty("can_comment", 1);
            r.message = "取消成功";
            return null;
        });
        s.auth("/api/v1/OrderAfterService/agree", r -> {   // the paid amount goes back to the buyer's balance
            JsonObject o = afterSale(r, order(r), "l_uid");
            JsonObject buyer = r.db.first("users", "id", num(o, "uid"));
            buyer.addProperty("amount", new BigDecimal(str(buyer, "amount")).add(paid(o)).setScale(2).toPlainString());
            closeAfterSale(r, o, 1, "已退款");
            o.addProperty("status", 8);   // after-sales ended (8) by a refund (after_status 3), as the order list reads it
            o.addProperty("after_status", 3);
            r.message = "操作成功";
            return null;
        });
        s.auth("/api/v1/OrderAfterService/message", r -> {   // type 1: the buyer's appeal, 2: the lawyer's; the other side answers next
            JsonObject o = null;
            for (JsonObject x : r.db.rows("orders"))
                if (x.has("after_service") && str(x.getAsJsonObject("after_service"), "id").equals(r.need("order_after_id"))) o = x;
            String type = r.need("type");
            if (o == null || num(o, type.equals("2") ? "l_uid" : "uid") != r.uid()) throw new Fail(1002, "售后不存在");
            String content = r.need("content");
            if (!o.has("messages")) o.add("messages", new com.google.gson.JsonArray());
            o.getAsJsonArray("messages").add(obj("id", o.getAsJsonArray("messages").size() + 1, "create_time", Endpoints.now(), "type", Endpoints.number(type),
                    "content", content, "resource_id", r.s("resource_id"), "images", UploadEndpoints.images(r.db, r.s("resource_id"))));
            o.getAsJsonObject("after_service").addProperty("reply_type", type.equals("2") ? 1 : 2);
            r.message = "发送成功";
            return null;
        });

        // ---- extensions: the buyer asks for one more day, the lawyer refuses or agrees; the buyer extends the acceptance ----
        s.auth("/api/v2/OrderLengthen/add", r -> {
            JsonObject o = order(r);
            if (num(o, "uid") != r.uid() || num(o, "canLengthen") != 1) throw new Fail(1002, "订单当前不能申请延期");
            o.add("lengthen", obj("id", num(o, "id"), "create_time", Endpoints.now(), "day", 1, "reason", r.need("reason"), "status", 0, "refuse_reason", "",
                    "resource_id", r.s("resource_id"), "images", UploadEndpoints.images(r.db, r.s("resource_id")), "refuse_images", new com.google.gson.JsonArray()));
            o.addProperty("canLengthen", 0);
            r.message = "提交成功";
            return null;
        });
        s.auth("/api/v2/OrderLengthen/refuse", r -> {
            JsonObject l = lengthen(r).getAsJsonObject("lengthen");
            l.addProperty("status", 20);
            l.addProperty("refuse_reason", r.need("refuse_reason"));
            l.addProperty("refuse_resource_id", r.s("resource_id"));
            l.add("refuse_images", Db.json(UploadEndpoints.images(r.db, r.s("resource_id"))));
            l.addProperty("operation_time", Endpoints.now());
            r.message = "已拒绝";
            return null;
        });
        s.auth("/api/v2/OrderLengthen/Agree", r -> {   // one more day of service: end_time is in milliseconds
            JsonObject o = lengthen(r);
            o.getAsJsonObject("lengthen").addProperty("status", 10);
            o.getAsJsonObject("lengthen").addProperty("operation_time", Endpoints.now());
            long end = o.has("end_time") ? o.get("end_time").getAsLong() : 0;
            o.addProperty("end_time", Math.max(end, Endpoints.now() * 1000) + 86_400_000L);
            r.message = "操作成功";
            return null;
        });
        s.auth("/api/v1/order/extendAutomatic", r -> {   // three more days before the automatic acceptance, once
            JsonObject o = order(r);
            if (num(o, "uid") != r.uid() || num(o, "status") != 2 || num(o, "canExtendAccept") != 1) throw new Fail(1002, "不能延长验收时间");
            o.addProperty("automatic_time", num(o, "automatic_time") + 3 * 86400);
            o.addProperty("canExtendAccept", 0);
            r.message = "延长成功";
            return null;
        });

        // ---- the lawyer's side: accept or refuse, change the price of an unpaid order, reply to a review ----
        s.auth("/api/v1/order/receive", r -> {   // type 1 accepts (to acceptance), 0 refuses (refunded to the buyer's balance)
            JsonObject o = order(r);
            if (num(o, "l_uid") != r.uid() || num(o, "status") != 1) throw new Fail(1002, "订单不在待受理状态");
            if (r.need("type").equals("1")) {
                o.addProperty("status", 2);
                o.addProperty("receive_time", Endpoints.now());
            } else {
                JsonObject buyer = r.db.first("users", "id", num(o, "uid"));
                buyer.addProperty("amount", new BigDecimal(str(buyer, "amount")).add(paid(o)).setScale(2).toPlainString());
                o.addProperty("status", 9);   // refunded
                o.addProperty("refuse_reason", r.s("reason"));
            }
            return null;
        });
        s.auth("/api/v1/order/edit", r -> {
            JsonObject o = order(r);
            if (num(o, "l_uid") != r.uid() || num(o, "status") != 0) throw new Fail(1002, "只能修改未付款订单的价格");
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.need("amount").trim());
            } catch (NumberFormatException e) {
                throw new Fail(1002, "请输入正确的价格");
            }
            if (amount.signum() <= 0) throw new Fail(1002, "请输入正确的价格");
            o.addProperty("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            return null;
        });
        s.auth("/api/v1/Comment/lawyerAdd", r -> {   // comment_id: the review (or its follow-up) the lawyer answers, once each
            for (JsonObject o : r.db.where("orders", "l_uid", r.uid()))
                for (String k : new String[] {"comment", "add_comment"}) {
                    JsonObject c = o.has(k) ? o.getAsJsonObject(k) : null;
                    if (c == null || !str(c, "id").equals(r.need("comment_id")) || c.has("reply")) continue;
                    c.add("reply", obj("create_time", Endpoints.now(), "content", r.need("content"), "resource_id", r.s("resource_id")));
                    o.addProperty(k.equals("comment") ? "wait_reply" : "wait_add_reply", 0);
                    r.message = "回复成功";
                    return null;
                }
            throw new Fail(1002, "评价不存在或已回复");
        });

        // ---- change the lawyer: the same kind of service from another lawyer; a dearer one leaves the difference to pay ----
        s.auth("/api/v2/Order/getReplace", r -> replaceBean(order(r), paid(order(r)).toPlainString()));
        s.auth("/api/v2/lawyer/getReplaceLawyer", r -> {
            JsonObject o = replaceable(r);
            JsonObject was = r.db.first("goods", "id", num(o, "goods_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.where("goods", "t_id", num(was, "t_id"))) {
                JsonObject l = r.db.first("lawyers", "shop_id", num(g, "shop_id"));
                if (l == null || num(l, "id") == num(o, "lid")) continue;
                JsonObject a = HomeEndpoints.attorney(r, l);
                out.add(obj("id", num(g, "id"), "lawyer_id", num(l, "id"), "lawyer_name", str(l, "name"), "shop_id", num(g, "shop_id"),
                        "type_id", num(g, "t_id"), "duration_id", num(g, "d_id"), "title", str(g, "title"), "price", str(g, "price"),
                        "avatar", str(l, "avatar"), "avatar_resource_id", "", "cash_deposit", str(g, "cash_deposit"), "is_cash_deposit", num(a, "cash") > 0 ? "1" : "0",
                        "comment_number", String.valueOf(r.db.where("comments", "lawyer_id", num(l, "id")).size()), "consult_number", String.valueOf(num(g, "consult_number")),
                        "goods_item", str(g, "d_name"), "tabs_name", str(a, "tabs_name"), "memo", str(g, "memo"), "operation_experience", str(a, "work_experience"),
                        "rand", str(a, "rand"), "sales_num", String.valueOf(num(g, "sales_num")), "sex", str(a, "sex"), "superior", String.valueOf(num(a, "superior")),
                        "work_experience", str(a, "work_experience")));
            }
            int size = Math.max(1, Endpoints.number(r.s("size").isEmpty() ? "20" : r.s("size")));
            int page = Math.max(1, Endpoints.number(r.s("page").isEmpty() ? "1" : r.s("page")));
            return new ArrayList<>(out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size)));
        });
        s.auth("/api/v2/Order/replaceLawyer", r -> {
            JsonObject o = replaceable(r);
            JsonObject g = r.db.first("goods", "id", r.need("goods_id"));
            JsonObject l = g == null ? null : r.db.first("lawyers", "shop_id", num(g, "shop_id"));
            if (l == null || num(l, "id") == num(o, "lid")) throw new Fail(1002, "服务不存在");
            BigDecimal diff = new BigDecimal(str(g, "price")).subtract(paid(o));
            if (diff.signum() <= 0) {
                replace(o, g, l);
                r.message = "更换成功";
                return replaceBean(o, str(g, "price"));
            }
            JsonObject d = r.db.insert("orders", obj("no", "SO" + Endpoints.now() + "R", "type", "SO", "uid", r.uid(), "lid", num(l, "id"), "l_uid", num(l, "uid"),
                    "title", "更换律师补差价", "amount", diff.setScale(2).toPlainString(), "status", 0, "create_time", Endpoints.now(),
                    "goods_type", "1", "quantity", 1, "replace_of", num(o, "id"), "goods_id", num(g, "id")));
            throw new Fail(201, "请支付差价", obj("name", str(g, "title"), "amount", str(d, "amount"), "order_id", str(d, "id"), "type", "SO"));
        });
    }

    static JsonObject afterSale(Req r, JsonObject o, String side) {
        if (num(o, side) != r.uid() || num(o, "status") != 5 || num(o.getAsJsonObject("after_service"), "status") != 0)
            throw new Fail(1002, "售后不在处理中");
        return o;
    }

    static void closeAfterSale(Req r, JsonObject o, int status, String name) {
        o.getAsJsonObject("after_service").addProperty("status", status);
        o.getAsJsonObject("after_service").addProperty("status_name", name);
        for (JsonObject a : r.db.where("after_services", "id", num(o.getAsJsonObject("after_service"), "id"))) a.addProperty("status", status);
        o.addProperty("after_status", 0);
    }

    /** What the buyer paid for the order. */
    static BigDecimal paid(JsonObject o) {
        return new BigDecimal(str(o, o.has("pay_amount") ? "pay_amount" : "amount"));
    }

    /** The order (of the lawyer) whose pending extension has field id. */
    static JsonObject lengthen(Req r) {
        for (JsonObject o : r.db.where("orders", "l_uid", r.uid()))
            if (o.has("lengthen") && str(o.getAsJsonObject("lengthen"), "id").equals(r.need("id")) && num(o.getAsJsonObject("lengthen"), "status") == 0) return o;
        throw new Fail(1002, "延期申请不存在或已处理");
    }

    static JsonObject replaceable(Req r) {
        JsonObject o = order(r);
        if (num(o, "uid") != r.uid() || num(o, "canReplaceLawyer") != 1) throw new Fail(1002, "订单不能更换律师");
        return o;
    }

    static void replace(JsonObject o, JsonObject g, JsonObject l) {
        o.addProperty("lid", num(l, "id"));
        o.addProperty("l_uid", num(l, "uid"));
        o.addProperty("goods_id", num(g, "id"));
        o.addProperty("title", str(g, "title"));
        o.addProperty("canReplaceLawyer", 0);
    }

    static JsonObject replaceBean(JsonObject o, String amount) {
        return obj("name", str(o, "title"), "amount", amount, "order_id", str(o, "id"), "type", str(o, "type"));
    }

    /** The user's latest order in service (paid, not closed) with the lawyer of field lawyer_id, or null. */
    static JsonObject lawyerOrder(Req r) {
        JsonObject found = null;
        for (JsonObject o : r.db.where("orders", "uid", r.uid()))
            if (str(o, "lid").equals(r.need("lawyer_id")) && num(o, "status") >= 1 && num(o, "status") <= 3) found = o;
        return found;
    }

    /** call 1: the lawyer may be urged (paid, not closed, not urged in the last 10 minutes). */
    static JsonObject callCheck(Req r, JsonObject o) {
        boolean urged = false;
        for (JsonObject u : r.db.where("urges", "order_id", num(o, "id"))) urged |= num(u, "time") > Endpoints.now() - 600;
        return obj("call", num(o, "status") >= 1 && num(o, "status") <= 3 && !urged ? 1 : 0);
    }

    /** The order of field order_id (its id, or its number), else of field pack_id, that the user bought or sold. */
    static JsonObject order(Req r) {
        String id = r.s("order_id");
        JsonObject o = id.isEmpty() ? r.db.first("orders", "pack_id", r.need("pack_id")) : r.db.first("orders", "id", id);
        if (o == null && !id.isEmpty()) o = r.db.first("orders", "no", id);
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

    /** OrderBean: the row with its o_id, status name, lawyer and buyer. */
    static JsonObject bean(Req r, JsonObject o) {
        JsonObject b = o.deepCopy();
        JsonObject l = r.db.first("lawyers", "id", num(o, "lid"));
        b.addProperty("o_id", num(o, "id"));
        b.addProperty("status_name", STATUS[Math.min(num(o, "status"), STATUS.length - 1)]);
        b.addProperty("l_name", str(l, "name"));
        b.addProperty("l_avatar", Endpoints.img(r, str(l, "avatar")));
        JsonObject u = r.db.first("users", "id", num(o, "uid"));
        b.addProperty("u_name", str(u, "name"));
        b.addProperty("u_avatar", Endpoints.img(r, str(u, "avatar")));
        return b;
    }
}
