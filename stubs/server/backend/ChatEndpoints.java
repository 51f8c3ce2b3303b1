// Stand-in for the app's backend: the chat endpoints (order status in a chat, lawyer card, phrases, IM history by day).
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

final class ChatEndpoints {
    static void register(BackendServer s) {
        // ---- order status and header cards of a chat ----
        s.auth("/api/v1/User/imHistoryOrder", r -> {   // the buyer's latest order with the lawyer uid; none = 0 (unpaid); past its end_time = 2 (expired)
            JsonObject o = order(r, r.s("buyer_uid"), r.s("seller_uid"));
            JsonObject l = r.db.first("lawyers", "uid", r.s("target_uid"));
            if (l != null) l = HomeEndpoints.card(r, l);
            JsonObject g = o == null ? null : r.db.first("goods", "id", num(o, "goods_id"));   // the service bought: its type and duration
            long left = o == null || !o.has("end_time") ? 0 : Math.max(0, num(o, "end_time") - Endpoints.now());   // seconds of service left
            return obj("status", o == null ? 0 : o.has("end_time") && left == 0 ? 2 : num(o, "status"), "online", l == null ? 0 : num(l, "online"),
                    "type", o == null ? 0 : num(o, "type"), "end_time", left,
                    "type_id", num(g, "t_id"), "d_id", num(g, "d_id"));
        });
        s.auth("/api/v2/assistant/getChatShop", r -> {   // the lawyer behind the chat's target uid
            JsonObject l = r.db.first("lawyers", "uid", r.need("target_uid"));
            if (l == null) return obj("lawyer_id", 0, "shop_id", 0, "target_type", 3, "assistant_uid", num(obj("t", r.s("target_uid")), "t"));
            return obj("lawyer_id", num(l, "id"), "shop_id", num(l, "shop_id"), "target_type", 2, "city", str(l, "city"),
                    "province", str(l, "province"), "assistant_uid", 0, "entrust", num(l, "entrust"));
        });
        s.auth("/api/v2/Lawyer/getImLawyerInfo", r -> {   // ImLawyerBean: the lawyer's card, counts from the orders table
            JsonObject l = r.db.first("lawyers", "id", r.need("lawyer_id"));
            if (l == null) throw new Fail(1002, "律师不存在");
            JsonObject card = HomeEndpoints.card(r, l);
            return obj("id", num(l, "id"), "lawyer_name", str(l, "name"), "avatar", str(l, "avatar"), "show", 1,
                    "consult_number", String.valueOf(r.db.where("orders", "lid", num(l, "id")).size()),
                    "feedback_rate", HomeEndpoints.goodRate(r, l), "operation_experience", num(card, "work_experience"), "online", num(card, "online"));
        });
        s.auth("/api/v2/User/validOrder", r -> {   // ValidOrderBean: the user's orders with that lawyer
            List<JsonObject> list = r.db.where("orders", "lid", r.need("lawyer_id"));
            list.removeIf(o -> num(o, "uid") != r.uid());
            JsonObject last = list.stream().filter(o -> num(o, "canReplaceLawyer") == 1).reduce((a, b) -> b)   // one whose lawyer can be changed, else the latest
                    .orElse(list.isEmpty() ? null : list.get(list.size() - 1));
            return obj("order_count", list.size(), "order_id", num(last, "id"), "canReplaceLawyer", num(last, "canReplaceLawyer"));
        });
        s.open("/ai/v1/Group/getRecommendText", r -> r.db.rows("chat_phrases"));
        s.open("/ai/v1/Group/matchKey", r -> {   // phrases holding the typed key
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.rows("chat_phrases")) if (str(p, "content").contains(r.need("key").trim())) out.add(p);
            return out;
        });

        // ---- service notifications, chat settings, FAQs ----
        s.auth("/api/v2/ImPush/gets", r -> {   // the user's pushes, newest first, pageSize a page
            List<JsonObject> out = r.db.where("im_pushes", "uid", r.uid());
            out.sort((a, b) -> num(b, "create_time") - num(a, "create_time"));
            int size = Math.max(1, Endpoints.number(r.s("pageSize").isEmpty() ? "10" : r.s("pageSize")));
            int from = (Math.max(1, Endpoints.number(r.s("currPage").isEmpty() ? "1" : r.s("currPage"))) - 1) * size;
            return out.subList(Math.min(from, out.size()), Math.min(from + size, out.size()));
        });
        s.open("/ai/v1/Group/getWeChat", r -> {   // the customer-service WeChat account
            JsonObject w = r.db.first("service_accounts", "kind", "wechat");
            if (w == null) throw new Fail(1002, "暂无客服微信");
            return obj("weChat", str(w, "account"));
        });
        s.open("/ai/v1/Group/getQuestion", r -> {   // FAQs of "type"
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : r.db.where("faqs", "type", r.need("type"))) out.add(obj("title", str(q, "title"), "content", str(q, "content")));
            return out;
        });

        // ---- chat cards: votes on a reason, quick replies ----
        s.auth("/ai/v1/Group/addVote", r -> {   // one vote per user and vote
            for (JsonObject v : r.db.where("votes", "vote_id", r.need("vote_id")))
                if (num(v, "uid") == r.uid()) throw new Fail(1002, "已经投过票了");
            r.db.insert("votes", obj("vote_id", r.s("vote_id"), "item_id", r.need("item_id"), "uid", r.uid(), "time", Endpoints.now()));
            r.message = "投票成功";
            return null;
        });
        s.auth("/ai/v1/Group/getVote", r -> {   // AutoCommentItemBean per voted item: value = its count, item_select 1 for the user's pick
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : r.db.where("votes", "vote_id", r.need("vote_id"))) {
                JsonObject item = null;
                for (JsonObject o : out) if (str(o, "id").equals(str(v, "item_id"))) item = o;
                if (item == null) out.add(item = obj("id", str(v, "item_id"), "name", "", "value", "0", "item_select", -1));
                item.addProperty("value", String.valueOf(num(item, "value") + 1));
                if (num(v, "uid") == r.uid()) item.addProperty("item_select", 1);
            }
            return out;
        });
        s.auth("/ai/v1/Group/sendMessage", r -> {   // a quick-reply button's message group, kept for the group
            r.db.insert("quick_replies", obj("group_id", r.need("group_id"), "message_group_id", r.s("message_group_id"), "uid", r.uid()));
            return null;
        });

        // ---- calls from a chat (CallPlugin, AutoCallOrderMessage) ----
        s.auth("/ai/v1/Lawyer/orderCall", r -> {   // OrderCallTypeBean: type 1 while the user has a call order in service with the lawyer
            if (r.s("get_type").equals("2")) {   // a case's lawyer (user_id: the case), once matched and until the case ends
                JsonObject c = r.db.first("cases", "id", r.need("user_id")), l = c == null ? null : r.db.first("lawyers", "id", num(c, "lawyer_id"));
                if (c == null || num(c, "uid") != r.uid()) throw new Fail(1002, "案件不存在");
                JsonObject lu = l == null ? null : r.db.first("users", "id", num(l, "uid"));
                boolean open = lu != null && num(c, "status") >= 1 && num(c, "status") <= 2;
                return obj("type", open ? 1 : 0, "call_type", 0, "user_id", r.uid(), "lawyer_uid", num(l, "uid"), "user_mobile", str(r.user, "mobile"),
                        "lawyer_mobile", open ? str(lu, "mobile") : "", "u_mobile", str(r.user, "mobile"), "l_mobile", open ? str(lu, "mobile") : "");
            }
            JsonObject u = r.db.first("users", "id", r.s("user_id")), l = r.db.first("users", "id", r.s("lawyer_uid"));
            for (JsonObject o : r.db.where("call_orders", "uid", r.s("user_id")))
                if (str(o, "lawyer_uid").equals(r.s("lawyer_uid")) && num(o, "status") == 1)
                    return obj("type", 1, "call_type", num(o, "call_type"), "user_id", r.s("user_id"), "lawyer_uid", r.s("lawyer_uid"),
                            "user_mobile", str(u, "mobile"), "lawyer_mobile", str(l, "mobile"), "u_mobile", str(u, "mobile"), "l_mobile", str(l, "mobile"));
            return obj("type", 0, "call_type", 0);
        });

        // ---- IM history: the messages /im/send kept, per conversation (item_id) and day (local midnight, seconds) ----
        s.open("/api/v1/IM/getMonthItem", r -> {   // CalendarBean: the days of the month at month_time with messages
            JsonObject c = conversation(r, r.need("from_user_id"), r.need("to_user_id"));
            long month = Long.parseLong(r.need("month_time"));
            return obj("item_id", num(c, "id"), "index", month, "content", days(r, c, month));
        });
        s.open("/api/v1/IM/getDayItem", r -> day(r, r.need("msg_date")));
        s.open("/api/v1/IM/getDayItemPre", r -> page(r, -1));
        s.open("/api/v1/IM/getDayItemNext", r -> page(r, 1));
        s.auth("/api/v1/User/getChartInfoList", r -> {   // ImUserBean of each user in user_id ("id,id,…"): a lawyer by the lawyer's name
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.need("user_id").split(",")) {
                JsonObject u = r.db.first("users", "id", id.trim()), l = r.db.first("lawyers", "uid", id.trim());
                if (u != null) out.add(obj("id", num(u, "id"), "avatar", str(l == null ? u : l, "avatar"), "name", l == null ? str(u, "name") : str(l, "name") + "律师",
                        "type", str(u, "type"), "online", l == null ? 0 : num(HomeEndpoints.card(r, l), "online"), "status", 0));
            }
            return out;
        });
        s.open("/api/v1/User/getIMUserAvatar", r -> {   // ImAvrBean: the two sides' avatars (a group side has none)
            JsonObject from = r.db.first("users", "id", r.s("from_user_id")), to = r.db.first("users", "id", r.s("to_user_id"));
            return obj("from_avatar", str(from, "avatar"), "to_avatar", str(to, "avatar"));
        });
    }

    /** The conversation row of the two ids (either order), made on first use; a group's members all share its target id. */
    static JsonObject conversation(Req r, String a, String b) {
        for (JsonObject c : r.db.rows("im_conversations"))
            if ((str(c, "a").equals(a) && str(c, "b").equals(b)) || (str(c, "a").equals(b) && str(c, "b").equals(a))) return c;
        return r.db.insert("im_conversations", obj("a", a, "b", b));
    }

    static List<JsonObject> messages(Req r, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        String a = str(c, "a"), b = str(c, "b");
        for (JsonObject m : r.db.rows("im_messages")) {
            String to = str(m, "targetId"), from = str(m, "senderUserId");
            if (to.equals(b) && (from.equals(a) || !"PRIVATE".equals(str(m, "type"))) || to.equals(a) && from.equals(b)) out.add(m);
        }
        return out;
    }

    static long midnight(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    static long addMonths(long month, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(month * 1000);
        c.add(Calendar.MONTH, n);
        return c.getTimeInMillis() / 1000;
    }

    /** "d1,d2,…": the days of the month starting at month holding messages, in order. */
    static String days(Req r, JsonObject c, long month) {
        TreeSet<Long> days = new TreeSet<>();
        long end = addMonths(month, 1);
        for (JsonObject m : messages(r, c)) {
            long t = Long.parseLong(str(m, "time"));
            if (t >= month && t < end) days.add(midnight(t));
        }
        StringBuilder sb = new StringBuilder();
        for (long d : days) sb.append(sb.length() == 0 ? "" : ",").append(d);
        return sb.toString();
    }

    /** HistoryMessageBean rows of conversation item_id on the day, oldest first, 20 a page (currPage). */
    static List<JsonObject> day(Req r, String date) {
        JsonObject c = r.db.first("im_conversations", "id", r.need("item_id"));
        List<JsonObject> out = new ArrayList<>();
        if (c == null || date.equals("-1")) return out;
        long d = Long.parseLong(date);
        for (JsonObject m : messages(r, c))
            if (midnight(Long.parseLong(str(m, "time"))) == d)
                out.add(obj("id", num(m, "id"), "item_id", num(c, "id"), "fromUserId", str(m, "senderUserId"), "toUserId", str(m, "targetId"),
                        "objectName", str(m, "objectName"), "content", str(m, "content"), "create_time", str(m, "time")));
        int page = r.s("currPage").isEmpty() ? 1 : Endpoints.number(r.s("currPage"));
        return out.subList(Math.min((page - 1) * 20, out.size()), Math.min(page * 20, out.size()));
    }

    /** UpMessageBean: the day msg_date's page; at the month's edge (msg_date -1) the message days of the month before (-1) or after (1) index. */
    static JsonObject page(Req r, int dir) {
        JsonObject c = r.db.first("im_conversations", "id", r.need("item_id"));
        String date = r.need("msg_date");
        if (!date.equals("-1") || c == null) return obj("list", day(r, date), "content", "", "index", r.s("index"), "item_id", r.s("item_id"));
        long month = addMonths(Long.parseLong(r.need("index")), dir);
        return obj("list", new ArrayList<>(), "content", days(r, c, month), "index", String.valueOf(month), "item_id", r.s("item_id"));
    }

    static JsonObject order(Req r, String buyer, String lawyerUid) {
        JsonObject l = r.db.first("lawyers", "uid", lawyerUid);
        JsonObject found = null;
        for (JsonObject o : r.db.where("orders", "uid", buyer)) if (l != null && num(o, "lid") == num(l, "id")) found = o;
        return found;
    }
}
