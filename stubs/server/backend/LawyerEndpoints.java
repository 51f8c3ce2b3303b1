// Stand-in for the lawyer side of the backend: certification, shop, voice, services, income and common phrases.
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LawyerEndpoints {
    static void register(BackendServer s) {
        // ---- real-name certification (table lawyer_applies, one row per user) ----
        s.auth("/api/v1/lawyer/applyInfo", r -> {   // ApplyInfoBean; status -1 when nothing was submitted yet
            JsonObject a = r.db.first("lawyer_applies", "uid", r.uid());
            JsonObject out = a == null ? obj("id", 0, "status", -1) : a.deepCopy();
            out.addProperty("lawyer_certificate_demo", "demo_certificate.png");
            out.addProperty("audit_certificate_demo", "demo_audit.png");
            out.addProperty("hand_id_number_demo", "demo_hand_id.png");
            return out;
        });
        s.auth("/api/v1/lawyer/apply", r -> apply(r, r.db.first("lawyer_applies", "uid", r.uid())));
        s.auth("/api/v1/lawyer/editApply", r -> {
            JsonObject a = r.db.first("lawyer_applies", "id", r.need("id"));
            if (a == null || num(a, "uid") != r.uid()) throw new Fail(1002, "认证申请不存在");
            return apply(r, a);
        });
        // ---- qualification pictures (table lawyer_auth_pics: type 1-4 one picture each, 5 honours) ----
        s.auth("/api/v2/Lawyer/authPic", r -> {
            JsonObject l = lawyer(r);
            List<JsonObject> out = new ArrayList<>();
            for (int type = 1; type <= 5; type++) {
                JsonObject p = pic(r, l, type);
                List<JsonObject> imgs = new ArrayList<>();
                for (String k : str(p, "imgs").split(","))
                    if (!k.isEmpty()) imgs.add(obj("id", imgs.size() + 1, "url", k + "?v=" + num(p, "id")));
                out.add(obj("title", str(p, "title"), "reason", str(p, "reason"), "img_list", imgs, "type", 0, "status", num(p, "status")));
            }
            return out;
        });
        s.auth("/api/v2/Lawyer/pushAuthPic", r -> {   // resource_id "0": no pictures
            int type = Endpoints.number(r.need("type"));
            if (type < 1 || type > 5) throw new Fail(1002, "资质类型错误");
            String rid = r.need("resource_id");
            JsonObject res = rid.equals("0") ? null : r.db.first("resources", "id", rid);
            if (!rid.equals("0") && (res == null || num(res, "uid") != r.uid())) throw new Fail(1002, "文件不存在");
            JsonObject p = pic(r, lawyer(r), type);
            p.addProperty("imgs", res == null ? "" : str(res, "keys"));
            p.addProperty("status", 0);
            p.addProperty("reason", "");
            r.message = "提交成功";
            return null;
        });
        // ---- the shop (shops row plus the lawyers row's office and categories) ----
        s.auth("/api/v1/Shop/add", r -> {
            JsonObject l = lawyer(r);
            if (r.db.first("shops", "id", num(l, "shop_id")) != null) throw new Fail(1002, "店铺已存在");
            JsonObject shop = r.db.insert("shops", obj("lawyer_id", num(l, "id"), "status", 1));
            l.addProperty("shop_id", num(shop, "id"));
            shop(r, l, shop);
            return obj("shop_id", num(shop, "id"), "msg", "店铺创建成功");
        });
        s.auth("/api/v1/Shop/edit", r -> {
            JsonObject l = lawyer(r);
            shop(r, l, myShop(r, l));
            r.message = "修改成功";
            return null;
        });
        s.auth("/api/v1/Shop/status", r -> {   // 1 open, 0 closed
            String status = r.need("status");
            if (!status.equals("0") && !status.equals("1")) throw new Fail(1002, "状态错误");
            JsonObject shop = myShop(r, lawyer(r));
            if (num(shop, "status") == -1) throw new Fail(1002, "店铺已冻结");
            shop.addProperty("status", Integer.parseInt(status));
            r.message = status.equals("1") ? "店铺已开启" : "店铺已关闭";
            return null;
        });
        // ---- voice introduction ----
        s.auth("/api/v2/VoiceExample/get", r -> {   // the sample after ("next") or before ("pre") sample "id"; 301 past either end
            List<JsonObject> all = r.db.rows("voice_examples");
            all.sort(Comparator.comparingInt(v -> num(v, "id")));
            int id = Endpoints.number(r.need("id"));
            boolean next = !r.s("type").equals("pre");
            JsonObject found = null;
            for (JsonObject v : all)
                if (next ? num(v, "id") > id && found == null : num(v, "id") < id) found = v;
            if (found == null) throw new Fail(301, "没有更多了");
            return obj("id", str(found, "id"), "content", str(found, "content"));
        });
        s.auth("/api/v1/lawyer/updateVoice", r -> {
            JsonObject l = lawyer(r);
            if (!r.need("lawyer_id").equals(str(l, "id"))) throw new Fail(1002, "只能修改自己的语音介绍");
            JsonObject res = r.db.first("resources", "id", r.need("resource_id"));
            if (res == null || num(res, "uid") != r.uid()) throw new Fail(1002, "文件不存在");
            JsonObject card = r.db.first("lawyer_cards", "id", num(l, "id"));
            if (card == null) card = r.db.insert("lawyer_cards", obj("id", num(l, "id")));
            card.addProperty("voice_url", str(res, "keys"));
            card.addProperty("voice_duration", Endpoints.number(r.need("duration")));
            return null;
        });
        // ---- services (goods); types and durations the shop has not published yet ----
        s.auth("/api/v1/goods/types", r -> {
            JsonObject shop = myShop(r, lawyer(r));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : r.db.rows("goods_types"))
                if (!free(r, shop, num(t, "id")).isEmpty()) out.add(obj("id", num(t, "id"), "name", str(t, "name")));
            if (out.isEmpty()) throw new Fail(301, "你已发布所有的服务类型");
            return out;
        });
        s.auth("/api/v1/goods/durations", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : free(r, myShop(r, lawyer(r)), Endpoints.number(r.need("type_id"))))
                out.add(obj("id", num(d, "id"), "name", str(d, "name")));
            return out;
        });
        s.auth("/api/v1/goods/add", r -> {
            JsonObject shop = myShop(r, lawyer(r));
            if (!r.need("shop_id").equals(str(shop, "id"))) throw new Fail(1002, "只能在自己的店铺发布服务");
            JsonObject g = obj("shop_id", num(shop, "id"), "consult_number", 0, "sales_num", 0, "status", 1, "selective", 1, "cash_deposit", "保证金");
            if (free(r, shop, Endpoints.number(r.need("type_id"))).stream().noneMatch(d -> str(d, "id").equals(r.s("duration_id"))))
                throw new Fail(1002, "该服务已发布");
            goods(r, g);
            r.db.insert("goods", g);
            r.message = "发布成功";
            return null;
        });
        s.auth("/api/v1/goods/get", r -> {
            JsonObject g = r.db.first("goods", "id", r.need("goods_id"));
            if (g == null) throw new Fail(1002, "服务不存在");
            return g;
        });
        s.auth("/api/v1/goods/edit", r -> {
            goods(r, myGoods(r, r.need("id")));
            r.message = "修改成功";
            return null;
        });
        s.auth("/api/v1/goods/upDown", r -> {   // 1 on the shelf, 0 off, -1 deleted
            JsonObject g = myGoods(r, r.need("id"));
            String status = r.need("status");
            if (status.equals("-1")) r.db.arr("goods").remove(g);
            else if (status.equals("0") || status.equals("1")) g.addProperty("status", Integer.parseInt(status));
            else throw new Fail(1002, "状态错误");
            return null;
        });
        // ---- income: the lawyer's paid orders by the day of payment; refunds are orders in after-sales ----
        s.auth("/api/v2/Lawyer/orderMonth", r -> {
            int year = Endpoints.number(r.need("year")), month = Endpoints.number(r.need("month"));
            Map<Integer, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject o : paid(r)) {
                LocalDate d = day(o);
                if (d.getYear() == year && d.getMonthValue() == month) days.computeIfAbsent(d.getDayOfMonth(), k -> new ArrayList<>()).add(o);
            }
            JsonObject total = sums(days.values().stream().flatMap(List::stream).collect(java.util.stream.Collectors.toList()));
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<Integer, List<JsonObject>> e : days.entrySet()) {
                JsonObject d = sums(e.getValue());
                d.remove("come_amount");
                d.addProperty("day", month + "." + e.getKey());
                list.add(d);
            }
            total.add("list", Db.json(list));
            return total;
        });
        s.auth("/api/v2/Lawyer/orderDay", r -> {
            LocalDate want = LocalDate.of(Endpoints.number(r.need("year")), Endpoints.number(r.need("month")), Endpoints.number(r.need("day")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : paid(r)) {
                if (!day(o).equals(want)) continue;
                JsonObject buyer = r.db.first("users", "id", num(o, "uid"));
                boolean refund = refunded(o);
                out.add(obj("amount", Double.parseDouble(str(o, "amount")), "come", refund ? 0 : 1, "resource_id", num(o, "id"),
                        "type", refund ? 2 : 1, "type_name", refund ? "退款" : "收入", "order_from", str(o, "title"),
                        "avatar", buyer == null ? "" : str(buyer, "avatar"), "name", buyer == null ? "" : str(buyer, "name")));
            }
            return out;
        });
        // ---- common chat phrases of a lawyer (table lawyer_commons) ----
        s.auth("/api/v1/LawyerCommon/add", r -> {
            JsonObject l = lawyer(r);
            if (!r.need("lawyer_id").equals(str(l, "id"))) throw new Fail(1002, "律师信息错误");
            r.db.insert("lawyer_commons", obj("lawyer_id", num(l, "id"), "content", phrase(r), "time", Endpoints.now()));
            r.message = "添加成功";
            return null;
        });
        s.auth("/api/v1/LawyerCommon/edit", r -> {
            JsonObject c = r.db.first("lawyer_commons", "id", r.need("id"));
            if (c == null || num(c, "lawyer_id") != num(lawyer(r), "id")) throw new Fail(1002, "常用语不存在");
            c.addProperty("content", phrase(r));
            r.message = "修改成功";
            return null;
        });
    }

    /** The lawyers row of the session's user. */
    static JsonObject lawyer(Req r) {
        JsonObject l = r.db.first("lawyers", "uid", r.uid());
        if (l == null) throw new Fail(1002, "您还不是认证律师");
        return l;
    }

    static JsonObject myShop(Req r, JsonObject l) {
        JsonObject shop = r.db.first("shops", "id", num(l, "shop_id"));
        if (shop == null) throw new Fail(1002, "请先创建店铺");
        return shop;
    }

    static JsonObject myGoods(Req r, String id) {
        JsonObject g = r.db.first("goods", "id", id);
        if (g == null || num(g, "shop_id") != num(myShop(r, lawyer(r)), "id")) throw new Fail(1002, "服务不存在");
        return g;
    }

    /** Writes the application's fields; each save goes (back) to review. */
    static Object apply(Req r, JsonObject a) {
        String name = r.need("real_name").trim(), license = r.need("license_number").trim();
        if (a == null) a = r.db.insert("lawyer_applies", obj("uid", r.uid()));
        a.addProperty("real_name", name);
        a.addProperty("id_number", r.s("id_number"));
        a.addProperty("license_number", license);
        for (String[] k : new String[][] {{"lawyer_certificate", "lawyer_certificate_resource_id"},
                {"audit_certificate", "audit_certificate_resource_id"}, {"hand_id_number", "hand_id_number_resource_id"}}) {
            JsonObject res = r.db.first("resources", "id", r.need(k[1]));
            if (res == null || num(res, "uid") != r.uid()) throw new Fail(1002, "请上传证件照片");
            a.addProperty(k[0], str(res, "keys"));
        }
        a.addProperty("status", 0);
        a.addProperty("reason", "");
        r.message = "提交成功，请等待审核";
        return null;
    }

    static JsonObject pic(Req r, JsonObject l, int type) {
        for (JsonObject p : r.db.where("lawyer_auth_pics", "lawyer_id", num(l, "id")))
            if (num(p, "type") == type) return p;
        return r.db.insert("lawyer_auth_pics", obj("lawyer_id", num(l, "id"), "type", type,
                "title", new String[] {"", "律师执业证", "证件年审照", "学历证书", "职务证明", "荣誉证书"}[type], "imgs", "", "status", -1, "reason", ""));
    }

    /** Writes a shop form (Shop/add, Shop/edit) into the shop and lawyer rows. */
    static void shop(Req r, JsonObject l, JsonObject shop) {
        String office = r.need("law_office").trim();
        for (String id : r.s("tabs").split(","))
            if (!id.isEmpty() && r.db.first("categories", "id", id.trim()) == null) throw new Fail(1002, "擅长类型不存在");
        l.addProperty("office", office);
        if (!r.s("tabs").isEmpty()) l.addProperty("category_ids", r.s("tabs"));
        for (String k : new String[] {"title", "announcement", "example", "province", "city"}) shop.addProperty(k, r.s(k));
        shop.addProperty("province_name", HomeEndpoints.area(r, r.s("province")));
        shop.addProperty("city_name", HomeEndpoints.area(r, r.s("city")));
        if (!r.s("avatar_resource_id").isEmpty()) {
            JsonObject res = r.db.first("resources", "id", r.s("avatar_resource_id"));
            if (res != null && num(res, "uid") == r.uid()) l.addProperty("avatar", str(res, "keys"));
        }
    }

    /** Durations of type typeId that the shop has no service for yet. */
    static List<JsonObject> free(Req r, JsonObject shop, int typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.db.where("goods_durations", "t_id", typeId))
            if (r.db.where("goods", "shop_id", num(shop, "id")).stream().noneMatch(g -> num(g, "t_id") == typeId && num(g, "d_id") == num(d, "id")))
                out.add(d);
        return out;
    }

    /** Writes a service form (goods/add, goods/edit) into row g. */
    static void goods(Req r, JsonObject g) {
        String title = r.need("title").trim();
        JsonObject type = r.db.first("goods_types", "id", r.need("type_id"));
        JsonObject duration = r.db.where("goods_durations", "t_id", r.need("type_id")).stream()
                .filter(d -> str(d, "id").equals(r.s("duration_id"))).findFirst().orElse(null);
        if (type == null || duration == null) throw new Fail(1002, "请选择服务类型和时长");
        for (String k : new String[] {"price", "ref_price"})
            try {
                if (Double.parseDouble(r.need(k)) <= 0) throw new Fail(1002, "价格须大于0");
                g.addProperty(k, String.format("%.2f", Double.parseDouble(r.need(k))));
            } catch (NumberFormatException e) {
                throw new Fail(1002, "价格格式错误");
            }
        g.addProperty("title", title);
        g.addProperty("memo", r.s("memo"));
        g.addProperty("resource_id", r.s("resource_id"));   // the pictures, bound by file/uploadQiNiuKey
        g.addProperty("t_id", num(type, "id"));
        g.addProperty("t_name", str(type, "name"));
        g.addProperty("d_id", num(duration, "id"));
        g.addProperty("d_name", str(duration, "name"));
        if (!r.s("resource_id").isEmpty()) g.add("images", Db.json(UploadEndpoints.images(r.db, r.s("resource_id"))));   // the service's pictures
    }

    static List<JsonObject> paid(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.db.where("orders", "l_uid", r.uid())) if (o.has("paytime")) out.add(o);
        return out;
    }

    static LocalDate day(JsonObject o) {
        return Instant.ofEpochSecond(o.get("paytime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static boolean refunded(JsonObject o) {
        return o.has("after_service");
    }

    /** order_num/order_amount over the orders, after_num/after_amount over the refunded ones, and what is left. */
    static JsonObject sums(List<JsonObject> orders) {
        double in = 0, out = 0;
        int refunds = 0;
        for (JsonObject o : orders) {
            in += Double.parseDouble(str(o, "amount"));
            if (refunded(o)) {
                refunds++;
                out += Double.parseDouble(str(o, "amount"));
            }
        }
        return obj("order_num", orders.size(), "order_amount", in, "after_num", refunds, "after_amount", out, "come_amount", in - out);
    }

    static String phrase(Req r) {
        String c = r.need("content").trim();
        if (c.length() > 200) throw new Fail(1002, "常用语不能超过200字");
        return c;
    }
}
