// Stand-in for the app's backend: home, lawyer search and the lawyer profile.
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.StreamSupport;

final class HomeEndpoints {
    static final String[] SLOTS = {"09:00-12:00", "14:00-18:00"};

    static void register(BackendServer s) {
        // ---- home: banner panels and featured online lawyers ----
        s.open("/api/v2/Lawyer/getPanels", r -> r.db.rows("panels"));
        s.open("/api/v2/lawyer/getOnline", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : r.db.rows("lawyers")) if (num(card(r, l), "online") == 1) out.add(attorney(r, l));
            return out;
        });
        // ---- lawyer lists: by category, key, region, sort, paged ----
        s.open("/api/v2/lawyer/getXiaList", r -> page(r, lawyers(r)));
        // ---- keyword search: hot keys, suggestions, services found ----
        s.open("/api/v2/Search/hotKeys", r -> r.db.rows("hot_keys"));
        s.open("/api/v2/Search/getKey", r -> {
            String key = r.need("keys").trim();
            List<String> out = new ArrayList<>();
            for (String[] t : new String[][] {{"hot_keys", "name"}, {"categories", "name"}, {"lawyers", "name"}, {"goods", "title"}})
                for (JsonObject row : r.db.rows(t[0]))
                    if (str(row, t[1]).contains(key) && !out.contains(str(row, t[1]))) out.add(str(row, t[1]));
            return out;
        });
        s.open("/api/v2/Search/getGoods", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : r.db.rows("goods")) {
                JsonObject l = r.db.first("lawyers", "shop_id", num(g, "shop_id"));
                if (l == null) continue;
                JsonObject a = attorney(r, l);
                String key = r.s("keys").trim();
                if (!hasKey(g, a, key)) continue;
                if (!r.s("goods_type").matches("0?") && !r.s("goods_type").equals(str(g, "t_id"))) continue;
                if (!r.s("speciality").matches("0?") && !Arrays.asList(str(l, "category_ids").split(",")).contains(r.s("speciality"))) continue;
                if (!r.s("sex").matches("0?") && !r.s("sex").equals(str(a, "sex"))) continue;
                if (!r.s("cityCode").isEmpty() && !r.s("cityCode").equals("0") && !r.s("cityCode").equals(str(a, "city_code"))) continue;
                if (!r.s("provinceCode").isEmpty() && !r.s("provinceCode").equals("0") && !r.s("provinceCode").equals(str(a, "province_code"))) continue;
                out.add(obj("id", num(g, "id"), "shop_id", num(g, "shop_id"), "lawyer_id", num(l, "id"), "lawyer_name", str(l, "name"),
                        "avatar", str(l, "avatar"), "title", str(g, "title"), "price", str(g, "price"), "memo", str(g, "memo"),
                        "goods_item", str(g, "t_name"), "type_id", num(g, "t_id"), "duration_id", num(g, "d_id"),
                        "cash_deposit", str(g, "cash_deposit"), "is_cash_deposit", num(a, "cash") > 0 ? "1" : "0", "consult_number", num(g, "consult_number"),
                        "sales_num", num(g, "sales_num"), "work_experience", num(a, "work_experience"), "superior", num(a, "superior"),
                        "rand", num(a, "rand"), "comment_number", num(a, "comment_number"), "is_ad", 0, "key_id", "", "consult_text", "0"));
            }
            if (r.s("sort").equals("2")) out.sort(Comparator.comparingInt(o -> -num(o, "sales_num")));   // 1 综合: as stored
            if (r.s("sort").equals("4")) out.sort(Comparator.comparingDouble(o -> Double.parseDouble(str(o, "price"))));
            if (r.s("sort").equals("3")) out.sort(Comparator.comparingDouble(o -> -Double.parseDouble(str(o, "price"))));
            int size = r.s("size").isEmpty() ? 10 : Endpoints.number(r.s("size"));
            int from = (r.s("page").isEmpty() ? 0 : Endpoints.number(r.s("page")) - 1) * size;
            return from >= out.size() || from < 0 ? new ArrayList<>() : out.subList(from, Math.min(out.size(), from + size));
        });
        // ---- the search's filter popups: regions of the lawyers found (全国 first), and sex, service type and specialty ----
        s.open("/api/v2/Search/keysArea", r -> {
            List<JsonObject> out = new ArrayList<>();
            out.add(obj("provinceCode", "0", "title", "全国", "list", Arrays.asList(obj("cityCode", "0", "title", "全国"))));
            for (JsonObject g : r.db.rows("goods")) {
                JsonObject l = r.db.first("lawyers", "shop_id", num(g, "shop_id"));
                JsonObject a = l == null ? null : attorney(r, l);
                if (a == null || !hasKey(g, a, r.s("keys").trim())) continue;
                JsonObject p = out.stream().filter(o -> str(o, "provinceCode").equals(str(a, "province_code"))).findFirst().orElse(null);
                if (p == null) out.add(p = obj("provinceCode", str(a, "province_code"), "title", area(r, str(a, "province_code")), "list", new ArrayList<>()));
                if (StreamSupport.stream(p.getAsJsonArray("list").spliterator(), false)
                        .noneMatch(c -> str(c.getAsJsonObject(), "cityCode").equals(str(a, "city_code"))))
                    p.getAsJsonArray("list").add(obj("cityCode", str(a, "city_code"), "title", area(r, str(a, "city_code"))));
            }
            return out;
        });
        s.open("/api/v2/Search/keysFilter", r -> {   // the service types and specialties of the services the keys find
            List<JsonObject> types = new ArrayList<>(), specialities = new ArrayList<>();
            types.add(obj("title", "不限", "value", 0));
            specialities.add(obj("title", "不限", "value", 0));
            for (JsonObject g : r.db.rows("goods")) {
                JsonObject l = r.db.first("lawyers", "shop_id", num(g, "shop_id"));
                if (l == null || !hasKey(g, attorney(r, l), r.s("keys").trim())) continue;
                if (types.stream().noneMatch(t -> num(t, "value") == num(g, "t_id")))
                    types.add(obj("title", str(g, "t_name"), "value", num(g, "t_id")));
                for (String id : str(l, "category_ids").split(",")) {
                    JsonObject c = r.db.first("categories", "id", id.trim());
                    if (c != null && specialities.stream().noneMatch(t -> num(t, "value") == num(c, "id")))
                        specialities.add(obj("title", str(c, "name"), "value", num(c, "id")));
                }
            }
            return Arrays.asList(obj("type", "sex", "title", "律师性别", "list", Arrays.asList(obj("title", "不限", "value", 0),
                            obj("title", "男", "value", 1), obj("title", "女", "value", 2))),
                    obj("type", "goods_type", "title", "服务类型", "list", types),
                    obj("type", "speciality", "title", "擅长领域", "list", specialities));
        });
        s.auth("/ai/v1/Group/actionEvent", r -> {   // the user left a lawyer's profile (event_id): kept for the service's reminder, with whether the user has paid that lawyer
            JsonObject l = lawyer(r, r.need("lawyer_id"));
            boolean paid = r.db.where("orders", "uid", r.uid()).stream().anyMatch(o -> num(o, "lid") == num(l, "id") && num(o, "status") >= 1);
            r.db.insert("action_events", obj("uid", r.uid(), "lawyer_id", num(l, "id"), "event_id", r.s("event_id"), "paid", paid ? 1 : 0, "time", Endpoints.now()));
            return null;
        });
        s.open("/ai/v1/Tool/addCategoryLog", r -> {   // which category a user opened, and from where
            if (r.db.first("categories", "id", r.need("category_id").trim()) == null) throw new Fail(1002, "分类不存在");
            r.db.insert("category_logs", obj("uid", r.s("uid"), "category_id", Endpoints.number(r.s("category_id")), "from", r.s("from"),
                    "time", Endpoints.now()));
            return null;
        });
        // ---- the user's city (adcode) from location ----
        s.auth("/api/v1/User/setLocation", r -> {
            r.user.addProperty("city_code", r.need("city"));
            if (!r.s("address").isEmpty()) r.user.addProperty("city_name", r.s("address"));
            return null;
        });
        s.open("/api/v2/ShowMake/searchShow", r -> {   // impressions ("show") and taps ("click") of services found by search
            if (!r.s("type").equals("show") && !r.s("type").equals("click")) throw new Fail(1002, "类型错误");
            r.db.insert("goods_shows", obj("uid", r.s("uid"), "type", r.s("type"), "goods_list", r.need("goods_list"), "time", Endpoints.now()));
            return null;
        });
        // ---- the lawyer's reception (who answers a consultation) ----
        s.auth("/api/v2/Assistant/getReception", r -> {   // type 1: a private chat with the lawyer; 2: the user's group with the lawyer
            JsonObject l = lawyer(r, r.need("lawyer_id"));   // (a lawyer received in a group, or a group made before), to make first when missing
            JsonObject g = r.db.first("groups", "group_id", r.uid() + "~" + num(l, "id") + "~" + num(l, "uid"));
            boolean group = g != null || str(l, "reception").equals("group");
            return obj("uid", num(l, "uid"), "name", str(l, "name"), "type", group ? 2 : 1, "user_type", 2, "need_create_group", group && g == null ? 1 : 0,
                    "group_id", str(g, "group_id"), "lawyer_id", num(l, "id"));
        });
        // ---- the lawyer profile ----
        s.open("/api/v1/lawyer/get", r -> attorney(r, lawyer(r, r.need("id"))));
        // ---- follow a lawyer (type 1, id = the lawyer's uid) or favourite a service (type 2, id = goods id) ----
        s.auth("/api/v1/UserCollect/add", r -> {
            int id = Endpoints.number(r.need("id"));
            JsonObject row;
            if (r.s("type").equals("1")) {
                if (id <= 0 || r.db.first("users", "id", id) == null) throw new Fail(1002, "用户不存在");
                if (r.db.where("follows", "uid", r.uid()).stream().anyMatch(f -> num(f, "follow_uid") == id)) throw new Fail(1002, "已关注");
                row = r.db.insert("follows", obj("uid", r.uid(), "follow_uid", id, "time", Endpoints.now()));
            } else if (r.s("type").equals("2")) {
                if (r.db.first("goods", "id", id) == null) throw new Fail(1002, "商品不存在");
                row = r.db.insert("collects", obj("uid", r.uid(), "type", 2, "goods_id", id, "time", Endpoints.now()));
            } else throw new Fail(1002, "类型错误");
            r.message = "操作成功";
            return obj("id", num(row, "id"));
        });
        s.auth("/api/v1/UserCollect/del", r -> {   // a favourite by its record id, else the follow of that uid
            int id = Endpoints.number(r.need("id"));
            for (String[] t : new String[][] {{"collects", "id"}, {"follows", "follow_uid"}})
                for (JsonObject row : r.db.where(t[0], "uid", r.uid()))
                    if (num(row, t[1]) == id) {
                        r.db.arr(t[0]).remove(row);
                        r.message = "操作成功";
                        return null;
                    }
            throw new Fail(1002, "记录不存在");
        });
        // ---- buy a service: an unpaid "SO" order of goods_id (quantity, or at the firm's ref_price) ----
        s.auth("/api/v1/order/add", r -> {
            JsonObject g = r.db.first("goods", "id", r.need("goods_id").trim());
            if (g == null || num(g, "status") != 1) throw new Fail(1002, "该服务已下架");
            int quantity = r.s("quantity").isEmpty() ? 1 : Endpoints.number(r.s("quantity"));
            if (quantity < 1) throw new Fail(1002, "购买数量错误");
            boolean ref = !r.s("ref_price").isEmpty();
            if (ref && !r.s("ref_price").equals(str(g, "ref_price"))) throw new Fail(1002, "价格已变动，请刷新");
            double unit = Double.parseDouble(ref ? str(g, "ref_price") : str(g, "price"));
            JsonObject l = r.db.first("lawyers", "shop_id", num(g, "shop_id"));
            if (l == null && !r.s("meet_lawyer_id").isEmpty()) l = r.db.first("lawyers", "id", r.s("meet_lawyer_id"));   // a meeting: the lawyer met
            for (String time : r.s("meet_times").split(","))
                if (!time.isEmpty() && booked(r, Endpoints.number(r.need("meet_lawyer_id")), r.need("meet_date"), time))
                    throw new Fail(1002, "该时段已约满");
            String no = String.format("SO%d%04d", Endpoints.now(), r.db.rows("orders").size() + 1);
            JsonObject o = r.db.insert("orders", obj("no", no, "type", "SO", "uid", r.uid(), "goods_id", num(g, "id"),
                    "lid", num(l, "id"), "l_uid", num(l, "uid"), "goods_type", "1", "title", str(g, "title"), "quantity", quantity, "amount", String.format("%.2f", unit * quantity),
                    "ref_price", ref ? 1 : 0, "assistant_uid", r.s("assistant_uid"), "form_type", r.s("form_type"),
                    "meet_lawyer_id", r.s("meet_lawyer_id"), "meet_date", r.s("meet_date").isEmpty() ? "0" : r.s("meet_date"), "meet_times", r.s("meet_times"),
                    "meet_address", r.s("meet_address"), "status", 0, "create_time", Endpoints.now()));
            r.message = "下单成功";
            return obj("order_id", String.valueOf(num(o, "id")));
        });
        // ---- a lawyer's shop page (lawyer_id, else the caller's own shop) ----
        s.open("/api/v1/Shop/get", r -> {
            JsonObject u = r.liveUser();
            JsonObject l = !r.s("lawyer_id").isEmpty() ? lawyer(r, r.s("lawyer_id"))
                    : u == null ? null : r.db.first("lawyers", "uid", num(u, "id"));
            if (l == null) throw new Fail(1002, "店铺不存在");
            JsonObject a = attorney(r, l), shop = r.db.first("shops", "id", num(l, "shop_id"));
            return obj("id", num(l, "shop_id"), "uid", num(l, "uid"), "title", str(shop, "title"), "announcement", str(shop, "announcement"),
                    "status", num(shop, "status"), "law_office", str(l, "office"), "work_experience", num(a, "work_experience"),
                    "city_name", shop != null && shop.has("city_name") ? str(shop, "city_name") : str(l, "city"), "tabs", str(l, "category_ids"), "tabs_name", str(a, "tabs_name").replace("、", "，"),
                    "avatar", str(l, "avatar"), "collect", num(a, "collect"), "voice_duration", num(a, "voice_duration"),
                    "voice_url", str(a, "voice_url"), "example", str(shop, "example"), "province", str(shop, "province"),
                    "city", str(shop, "city"), "province_name", str(shop, "province_name"));
        });
        // ---- a lawyer's credentials: entry 0 the practising certificate, entry 1 the honours ----
        s.open("/api/v2/Lawyer/authShow", r -> {
            JsonObject l = lawyer(r, r.need("lawyer_id"));
            List<JsonObject> out = new ArrayList<>();
            for (String kind : new String[] {"0", "1"}) {
                List<JsonObject> imgs = new ArrayList<>();
                String title = "";
                for (JsonObject a : r.db.where("lawyer_auth", "lawyer_id", num(l, "id")))
                    if (str(a, "kind").equals(kind)) {
                        imgs.add(obj("id", num(a, "id"), "url", str(a, "img")));
                        title = str(a, "title");
                    }
                out.add(obj("title", title, "reason", "", "type", 0, "status", imgs.isEmpty() ? 0 : 3, "img_list", imgs));
            }
            return out;
        });
        // ---- meeting slots of a lawyer on a date: morning and afternoon, full once an order books them ----
        s.open("/api/v2/Lawyer/getLawyerAppointment", r -> {
            JsonObject l = lawyer(r, r.need("lawyer_id"));
            List<JsonObject> out = new ArrayList<>();
            for (String time : SLOTS)
                out.add(obj("date", r.need("date"), "time", time, "choice", 0, "status", booked(r, num(l, "id"), r.s("date"), time) ? 1 : 0));
            return out;
        });
        // ---- the profile's services (goods of a shop), visits, reviews and news ----
        s.open("/api/v1/goods/gets", r -> {
            List<JsonObject> types = new ArrayList<>(), durations = new ArrayList<>(), goods = new ArrayList<>();
            JsonObject u = r.liveUser();
            for (JsonObject g : r.db.where("goods", "shop_id", r.need("id").trim())) {
                JsonObject o = g.deepCopy();
                JsonObject fav = u == null ? null : r.db.rows("collects").stream().filter(c -> num(c, "uid") == num(u, "id")
                        && str(c, "goods_id").equals(str(g, "id"))).findFirst().orElse(null);
                o.addProperty("collect", fav == null ? 0 : num(fav, "id"));
                goods.add(o);
                if (types.stream().noneMatch(t -> num(t, "id") == num(g, "t_id")))
                    types.add(obj("id", num(g, "t_id"), "name", str(g, "t_name"), "selective", 0));
                if (durations.stream().noneMatch(d -> num(d, "id") == num(g, "d_id") && num(d, "t_id") == num(g, "t_id")))
                    durations.add(obj("id", num(g, "d_id"), "name", str(g, "d_name"), "t_id", num(g, "t_id"), "selective", 0));
            }
            return obj("types", types, "duration", durations, "goods", goods);
        });
        s.auth("/api/v1/Visit/add", r -> {
            r.db.insert("visits", obj("uid", r.uid(), "shop_id", Endpoints.number(r.need("shop_id")),
                    "goods_id", Endpoints.number(r.need("goods_id")), "time", Endpoints.now()));
            return null;
        });
        s.open("/api/v2/Comment/gets", r -> page(r, comments(r, r.need("lawyer_id"), r.s("type"))));
        s.open("/api/v1/comment/tabs", r -> {
            String id = r.need("lawyer_id");
            return obj("countSum", String.valueOf(comments(r, id, "0").size()), "newSum", String.valueOf(comments(r, id, "2").size()),
                    "likeSum", String.valueOf(comments(r, id, "1").size()), "addSum", String.valueOf(comments(r, id, "3").size()));
        });
        // ---- likes of reviews (v1 CommentPraise) and of the lawyer's replies (v2 Comment) ----
        s.auth("/api/v1/CommentPraise/add", r -> praise(r, true));
        s.auth("/api/v1/CommentPraise/del", r -> praise(r, false));
        s.auth("/api/v2/Comment/add", r -> praise(r, true));
        s.auth("/api/v2/Comment/del", r -> praise(r, false));
        s.open("/api/v1/Updating/gets", r -> {
            List<JsonObject> out = r.db.where("updatings", "lawyer_uid", r.need("lawyer_uid").trim());
            out.sort(Comparator.comparingLong(o -> -Long.parseLong(str(o, "create_time"))));
            return page(r, out);
        });
    }

    /** A service found by the search key: in its title, its lawyer's name or the lawyer's categories. */
    static boolean hasKey(JsonObject g, JsonObject a, String key) {
        return key.isEmpty() || (str(g, "title") + str(a, "real_name") + str(a, "tabs")).contains(key);
    }

    /** The name of a province or city code (seed table "areas"). */
    static String area(Req r, String code) {
        JsonObject a = r.db.first("areas", "code", code);
        return a == null ? code : str(a, "name");
    }

    static boolean booked(Req r, int lawyerId, String date, String time) {
        return r.db.rows("orders").stream().anyMatch(o -> str(o, "meet_lawyer_id").equals(String.valueOf(lawyerId))
                && str(o, "meet_date").equals(date) && Arrays.asList(str(o, "meet_times").split(",")).contains(time));
    }

    static JsonObject lawyer(Req r, String id) {
        JsonObject l = r.db.first("lawyers", "id", id.trim());
        if (l == null) throw new Fail(1002, "律师不存在");
        return l;
    }

    /** The lawyer's card row (title, price, experience, online...), seed table "lawyer_cards". */
    static JsonObject card(Req r, JsonObject l) {
        JsonObject c = r.db.first("lawyer_cards", "id", num(l, "id"));
        return c == null ? new JsonObject() : c;
    }

    /** The share (percent, one decimal) of the lawyer's reviewed orders rated 4 stars or more on average; 100.0 before any review. */
    static String goodRate(Req r, JsonObject l) {
        int reviews = 0, good = 0;
        for (JsonObject o : r.db.where("orders", "lid", num(l, "id"))) {
            JsonObject c = o.has("comment") ? o.getAsJsonObject("comment") : null;
            if (c == null) continue;
            reviews++;
            if (num(c, "major_rand") + num(c, "attitude_rand") + num(c, "speed_rand") >= 12) good++;
        }
        return String.format("%.1f", reviews == 0 ? 100.0 : 100.0 * good / reviews);
    }

    /** AttorneyBean: the lawyers row, its card, its categories' names, and whether the caller follows it. */
    static JsonObject attorney(Req r, JsonObject l) {
        JsonObject a = card(r, l).deepCopy();
        List<String> names = new ArrayList<>();
        for (String c : str(l, "category_ids").split(",")) {
            JsonObject cat = r.db.first("categories", "id", c.trim());
            if (cat != null) names.add(str(cat, "name"));
        }
        JsonObject u = r.liveUser();
        boolean follows = u != null && num(l, "uid") > 0
                && r.db.where("follows", "uid", num(u, "id")).stream().anyMatch(f -> num(f, "follow_uid") == num(l, "uid"));
        for (Object[] kv : new Object[][] {{"id", num(l, "id")}, {"uid", num(l, "uid")}, {"real_name", str(l, "name")},
                {"law_office", str(l, "office")}, {"shop_id", num(l, "shop_id")}, {"city", str(l, "city")},
                {"avatar", str(l, "avatar")}, {"tabs", String.join(",", names)}, {"tabs_name", String.join("、", names)},
                {"collect", follows ? 1 : 0}})
            a.add((String) kv[0], Db.json(kv[1]));
        if (!a.has("price")) a.addProperty("price", "0.00");
        return a;
    }

    /** Lawyers filtered by category, key (name, office or category), province/city and sex; sorted by order. */
    static List<JsonObject> lawyers(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : r.db.rows("lawyers")) {
            if (!l.has("shop_id")) continue;   // listed once the shop is set up
            JsonObject a = attorney(r, l);
            if (!r.s("category").isEmpty() && !Arrays.asList(str(l, "category_ids").split(",")).contains(r.s("category"))) continue;
            String key = r.s("key");
            if (!key.isEmpty() && !(str(a, "real_name") + str(a, "law_office") + str(a, "tabs")).contains(key)) continue;
            if (!r.s("city").isEmpty() && !r.s("city").equals(str(a, "city_code"))) continue;
            if (r.s("city").isEmpty() && !r.s("province").isEmpty() && !r.s("province").equals(str(a, "province_code"))) continue;
            out.add(a);
        }
        String order = r.s("order");   // 0 综合, 1 女律师, 2 男律师, 3 销量, 4 价格高到低, 5 价格低到高
        if (order.equals("1") || order.equals("2")) out.removeIf(a -> num(a, "sex") != (order.equals("1") ? 2 : 1));
        if (order.equals("3")) out.sort(Comparator.comparingInt(a -> -num(a, "consult_number")));
        if (order.equals("4")) out.sort(Comparator.comparingDouble(a -> -Double.parseDouble(str(a, "price"))));
        if (order.equals("5")) out.sort(Comparator.comparingDouble(a -> Double.parseDouble(str(a, "price"))));
        return out;
    }

    /** The lawyer's reviews of tab type: 0 all and 2 newest (newest first), 1 hot (liked, most first), 3 with a follow-up;
     *  "like" counts the likes, "praise" marks the caller's own (on the review, its follow-up and the replies). */
    static List<JsonObject> comments(Req r, String lawyerId, String type) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject u = r.liveUser();
        for (JsonObject c : r.db.where("comments", "lawyer_id", lawyerId.trim())) {
            if (type.equals("1") && num(c, "like") == 0 || type.equals("3") && !c.has("add_comment")) continue;
            JsonObject o = c.deepCopy();
            for (JsonObject part : parts(o))
                part.addProperty("praise", u != null && r.db.rows("comment_praises").stream().anyMatch(p -> num(p, "uid") == num(u, "id")
                        && num(p, "comment_id") == num(part, "id")) ? 1 : 0);
            out.add(o);
        }
        out.sort(type.equals("1") ? Comparator.comparingInt(o -> -num(o, "like"))
                : Comparator.comparingLong(o -> -Long.parseLong(str(o, "create_time"))));
        return out;
    }

    /** A review, its reply, its follow-up and the follow-up's reply: each can be liked by its id. */
    static List<JsonObject> parts(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        l.add(c);
        for (String k : new String[] {"reply", "add_comment"})
            if (c.has(k) && c.get(k).isJsonObject()) l.addAll(parts(c.getAsJsonObject(k)));
        return l;
    }

    /** Likes (add) or takes back the like (del) of the review part comment_id. */
    static Object praise(Req r, boolean add) {
        int id = Endpoints.number(r.need("comment_id"));
        JsonObject part = null;
        for (JsonObject c : r.db.rows("comments")) for (JsonObject p : parts(c)) if (num(p, "id") == id) part = p;
        if (part == null) throw new Fail(1002, "评论不存在");
        JsonObject mine = r.db.rows("comment_praises").stream().filter(p -> num(p, "uid") == r.uid() && num(p, "comment_id") == id)
                .findFirst().orElse(null);
        if (add == (mine != null)) throw new Fail(1002, add ? "已点赞" : "未点赞");
        if (add) r.db.insert("comment_praises", obj("uid", r.uid(), "comment_id", id, "time", Endpoints.now()));
        else r.db.arr("comment_praises").remove(mine);
        part.addProperty("like", num(part, "like") + (add ? 1 : -1));
        r.message = add ? "点赞成功" : "已取消";
        return null;
    }

    /** Page currPage (from 1) of pageSize rows. */
    static <T> List<T> page(Req r, List<T> all) {
        int size = r.s("pageSize").isEmpty() ? 10 : Endpoints.number(r.s("pageSize"));
        int from = (r.s("currPage").isEmpty() ? 0 : Endpoints.number(r.s("currPage")) - 1) * size;
        return from >= all.size() || from < 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }
}
