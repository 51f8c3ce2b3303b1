// Stand-in for the app's backend: quick consultation, lawyer matching, the guided choice and lawsuit cases.
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;
import static backend.Endpoints.img;
import static backend.Endpoints.mobile;
import static backend.Endpoints.now;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CaseEndpoints {
    static final int FREE_MATCHES = 3;
    static final String[] CASE_STATUS = {"待匹配律师", "待确认律师", "服务中", "已结束"};

    static void register(BackendServer s) {
        // ---- quick consultation by category, matching ----
        s.open("/api/v2/assistant/getAIOnlineAssistant", r -> {   // the first assistant that is online; type 0 when none is
            for (JsonObject a : r.db.rows("assistants"))
                if (a.get("open").getAsBoolean())
                    return obj("type", num(a, "type"), "assistant_uid", num(a, "uid"), "count", num(a, "count"), "open", true);
            return obj("type", 0, "assistant_uid", 0, "count", 0, "open", false);
        });
        s.auth("/ai/v1/Lawyer/matchLawyer", r -> {   // a lawyer of the category not matched to this user yet, within the free tries
            String cat = r.need("category_id");
            List<JsonObject> logs = r.db.where("match_logs", "uid", r.uid());
            int used = usedToday(logs);
            if (used >= FREE_MATCHES) throw new Fail(302, "今日免费匹配次数已用完");
            for (JsonObject l : r.db.rows("lawyers")) {
                if (!takes(l, cat)) continue;
                if (logs.stream().anyMatch(g -> num(g, "lawyer_id") == num(l, "id"))) continue;
                JsonObject log = r.db.insert("match_logs", obj("uid", r.uid(), "lawyer_id", num(l, "id"), "category_id", cat,
                        "category_name", r.s("category_name"), "type", r.s("type"), "status", 0, "time", now()));
                return autoLawyer(r, log, l, FREE_MATCHES - used - 1);
            }
            throw new Fail(302, "暂无匹配的律师");
        });

        s.auth("/ai/v1/Lawyer/getMatchLawyerLog", r -> {   // the user's match records, newest first, 10 a page
            List<JsonObject> logs = r.db.where("match_logs", "uid", r.uid());
            int page = Math.max(1, Endpoints.number(r.need("currPage")));
            int left = FREE_MATCHES - usedToday(logs);
            List<JsonObject> out = new ArrayList<>();
            for (int i = logs.size() - 1 - (page - 1) * 10; i >= 0 && out.size() < 10; i--) {
                JsonObject log = logs.get(i);
                out.add(autoLawyer(r, log, r.db.first("lawyers", "id", num(log, "lawyer_id")), Math.max(0, left)));
            }
            return out;
        });
        s.auth("/ai/v1/Lawyer/updateMatchLog", r -> {   // the record was taken up: the user chatted with its lawyer
            JsonObject log = r.db.first("match_logs", "id", r.need("id"));
            if (log == null || num(log, "uid") != r.uid()) throw new Fail(1002, "记录不存在");
            log.addProperty("status", 1);
            return null;
        });
        s.auth("/ai/v1/Lawyer/clearMatchLog", r -> {
            for (Iterator<JsonElement> it = r.db.arr("match_logs").iterator(); it.hasNext(); )
                if (num(it.next().getAsJsonObject(), "uid") == r.uid()) it.remove();
            r.message = "已清空";
            return null;
        });
        s.auth("/ai/v1/Group/get", r -> {   // the group chat of the user and a lawyer, made on first use: "uid~lawyerId~lawyerUid"
            JsonObject l = r.db.first("lawyers", "id", r.need("lawyer_id"));
            if (l == null) throw new Fail(1002, "律师不存在");
            String id = r.uid() + "~" + num(l, "id") + "~" + num(l, "uid");
            JsonObject g = r.db.first("groups", "group_id", id);
            if (g == null) g = r.db.insert("groups", obj("group_id", id, "uid", r.uid(), "lawyer_id", num(l, "id"),
                    "lawyer_uid", num(l, "uid"), "type", r.s("type"), "time", now()));
            return obj("group_id", str(g, "group_id"));
        });

        // ---- the guided choice: lawyers of a specialty offering a mode, then a package order ----
        s.auth("/api/v1/lawyer/getSendLawyers", r -> {
            List<JsonObject> out = new ArrayList<>();
            if (Endpoints.number(r.need("currPage")) > 1) return out;
            for (JsonObject g : r.db.where("pack_goods", "type_id", r.need("type_id"))) {
                JsonObject l = r.db.first("lawyers", "id", num(g, "lawyer_id")), card = HomeEndpoints.card(r, l);
                if (!r.s("category_id").isEmpty() && !takes(l, r.s("category_id"))) continue;
                out.add(obj("avatar", img(r, str(l, "avatar")), "lawyer_id", num(l, "id"), "real_name", str(l, "name"), "title", str(g, "title"),
                        "price", str(g, "price"), "consult_number", r.db.where("orders", "lid", num(l, "id")).size(), "consult_text", "次咨询",
                        "operation_experience", num(card, "work_experience"), "superior", num(card, "superior"), "cash_deposit", num(card, "cash"),
                        "self_support", 0, "goods_id", num(g, "id"), "value", str(g, "value")));
            }
            return out;
        });
        s.auth("/api/v1/order/addPack", r -> {   // an unpaid order over the chosen lawyers' goods, at the stored prices
            JsonArray items = JsonParser.parseString(r.need("items")).getAsJsonArray();
            if (items.size() == 0) throw new Fail(1002, "请选择律师");
            java.math.BigDecimal total = java.math.BigDecimal.ZERO;
            JsonObject l = r.db.first("lawyers", "id", num(items.get(0).getAsJsonObject(), "lawyer_id"));   // the order's lawyer: the first chosen
            for (JsonElement e : items) {
                JsonObject g = r.db.first("pack_goods", "id", num(e.getAsJsonObject(), "goods_id"));
                if (g == null || num(g, "lawyer_id") != num(e.getAsJsonObject(), "lawyer_id")) throw new Fail(1002, "服务不存在");
                total = total.add(new java.math.BigDecimal(str(g, "price")).multiply(java.math.BigDecimal.valueOf(Math.max(1, num(e.getAsJsonObject(), "quantity")))));
            }
            String no = "SO" + (now() * 100 + r.db.rows("orders").size());
            JsonObject pack = r.db.insert("packs", obj("uid", r.uid(), "no", no, "items", items, "amount", total.toPlainString(), "time", now()));
            JsonObject o = r.db.insert("orders", obj("uid", r.uid(), "no", no, "pack_id", num(pack, "id"), "type", "SO", "lid", num(l, "id"), "l_uid", num(l, "uid"),
                    "title", "套餐咨询", "amount", total.toPlainString(), "status", 0, "create_time", now(), "goods_type", "1", "quantity", 1));
            pack.addProperty("order_id", num(o, "id"));
            return obj("pack_id", String.valueOf(num(pack, "id")), "order_id", String.valueOf(num(o, "id")));
        });

        // ---- consultations and complaints (ConsultActivity) ----
        s.auth("/api/v1/consultation/add", r -> {
            String content = r.need("content").trim();
            if (!r.s("category_id").isEmpty() && r.db.first("categories", "id", r.s("category_id")) == null) throw new Fail(1002, "分类不存在");
            r.db.insert("consultations", obj("uid", r.uid(), "content", content, "category_id", r.s("category_id"),
                    "assistant_uid", r.s("assistant_uid"), "resource_id", r.s("resource_id"), "time", now()));
            r.message = "发送成功";
            return null;
        });
        s.auth("/ai/v1/Lawyer/lawyerComplaint", r -> {
            if (r.db.first("lawyers", "id", r.need("lawyer_id")) == null) throw new Fail(1002, "律师不存在");
            r.db.insert("complaints", obj("uid", r.uid(), "lawyer_id", r.s("lawyer_id"), "content", r.need("content"),
                    "resource_id", r.s("resource_id"), "time", now()));
            r.message = "投诉已提交";
            return null;
        });

        s.auth("/api/v2/assistant/getLawsuitUser", r -> {   // the litigation butler on duty: an open case assistant
            for (JsonObject a : r.db.rows("case_assistants"))
                if (a.get("open").getAsBoolean()) {   // with the user's group with the butler, "uid~0~butlerUid", made on first use
                    String id = r.uid() + "~0~" + num(a, "uid");
                    if (r.db.first("groups", "group_id", id) == null)
                        r.db.insert("groups", obj("group_id", id, "uid", r.uid(), "lawyer_id", 0, "lawyer_uid", num(a, "uid"), "type", "", "time", now()));
                    return obj("uid", num(a, "uid"), "name", str(a, "name"), "type", 1, "user_type", 3, "group_id", id);
                }
            throw new Fail(1002, "暂时还没有助理在线");
        });

        // ---- lawsuit cases (CaseUser) ----
        s.auth("/api/v2/CaseUser/addCase", r -> {
            String m = mobile(r.need("user_mobile"));
            String name = r.need("user_name").trim();
            if (!r.s("code").isEmpty()) {
                if (!r.s("code").equals(r.db.smsCodes.get(m))) throw new Fail(1005, "验证码错误");
                r.db.smsCodes.remove(m);
            }
            JsonObject assistant = null;
            for (JsonObject a : r.db.rows("case_assistants")) if (a.get("open").getAsBoolean()) assistant = a;
            if (assistant == null) throw new Fail(201, "暂无案件助理，请稍后再试");
            JsonObject c = obj("uid", r.uid(), "assistant_id", num(assistant, "id"), "user_name", name, "user_sex", r.s("user_sex"),
                    "user_mobile", m, "channel_id", r.s("channel_id"), "category_id", r.s("category_id"),
                    "situation", r.s("situation"), "appeal", r.s("appeal"), "price_rand", r.s("price_rand"),
                    "img_keys", r.s("imgKeys"), "isfast", r.s("isfast"), "lawyer_id", 0, "status", 0, "create_time", now());
            JsonObject cat = r.db.first("categories", "id", r.s("category_id"));
            c.addProperty("category_name", cat == null ? "待定" : str(cat, "name"));
            r.db.insert("cases", c);
            assign(r, c);
            String orderId = "0";
            if ("1".equals(r.s("isfast"))) {   // urgent matching is paid for: an unpaid order of 200
                JsonObject l = r.db.first("lawyers", "id", num(c, "lawyer_id"));
                orderId = String.valueOf(num(r.db.insert("orders", obj("uid", r.uid(), "no", "CASE" + (20_000_000_000L + num(c, "id")), "case_id", num(c, "id"),
                        "type", "CLO", "lid", num(l, "id"), "l_uid", num(l, "uid"), "title", str(c, "category_name") + "案件加急匹配",
                        "amount", "200.00", "status", 0, "create_time", now(), "goods_type", "1", "quantity", 1)), "id"));
            }
            c.addProperty("order_id", orderId);
            r.message = "提交成功";
            return obj("order_id", orderId, "type", "CLO", "caseid", String.valueOf(num(c, "id")));
        });
        s.open("/api/v2/CaseAssistant/priceRand", r -> {   // the claim-amount ranks a case picks from (PriceRankListBean)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : r.db.rows("price_ranks")) out.add(obj("key", num(p, "id"), "val", str(p, "name")));
            return out;
        });
        s.auth("/api/v2/CaseUser/myCase", r -> {
            List<JsonObject> mine = r.db.where("cases", "uid", r.uid());
            int size = Endpoints.number(r.need("pageSize")), page = Math.max(1, Endpoints.number(r.need("page")));
            List<JsonObject> out = new ArrayList<>();
            for (int i = mine.size() - 1 - (page - 1) * size; i >= 0 && out.size() < size; i--) {
                JsonObject c = mine.get(i);
                out.add(obj("id", num(c, "id"), "category_name", str(c, "category_name"), "price_rand_name", priceName(r, c),
                        "status_name", CASE_STATUS[num(c, "status")], "create_time", new java.text.SimpleDateFormat("yyyy-MM-dd")
                                .format(new java.util.Date(num(c, "create_time") * 1000L)),
                        "avatar", img(r, "c" + str(c, "category_id") + ".png")));
            }
            return obj("data", out);
        });
        s.auth("/api/v2/CaseUser/caseInfo", r -> {
            JsonObject c = myCase(r);
            JsonObject info = c.deepCopy();
            info.addProperty("price_rand_name", priceName(r, c));
            List<JsonObject> imgs = new ArrayList<>();
            for (String k : str(c, "img_keys").split(",")) if (!k.trim().isEmpty()) imgs.add(obj("url", img(r, k.trim())));
            List<JsonObject> buyers = new ArrayList<>();
            JsonObject lawyer = null;
            JsonObject l = r.db.first("lawyers", "id", num(c, "lawyer_id"));
            if (l != null) {
                info.addProperty("lawyer_uid", num(l, "uid"));
                buyers.add(obj("avatar", img(r, str(l, "avatar")), "title", str(l, "name"), "tabs_name", tabsName(r, l), "law_office", str(l, "office")));
                if (num(c, "status") >= 2) lawyer = obj("title", str(l, "name"));
            }
            List<JsonObject> evals = new ArrayList<>();
            for (JsonObject e : r.db.where("case_evaluates", "case_id", num(c, "id")))
                evals.add(obj("name", str(r.user, "name"), "evaluate", str(e, "evaluate"), "create_time", num(e, "create_time"), "avatar", img(r, str(r.user, "avatar"))));
            return obj("case_info", info, "img_list", imgs, "buy_lawyer", buyers, "case_evaluate", evals, "lawyer", lawyer);
        });
        s.auth("/api/v2/CaseUser/confirmLawyer", r -> {   // status 1 accepts the matched lawyer, 0 asks for another (msg = reason)
            JsonObject c = myCase(r);
            if (num(c, "status") != 1) throw new Fail(1002, "当前没有待确认的律师");
            if ("1".equals(r.s("status"))) {
                c.addProperty("status", 2);
                r.message = "已确认律师";
            } else {
                if (r.s("msg").trim().isEmpty()) throw new Fail(1002, "请填写更换原因");
                r.db.insert("case_changes", obj("case_id", num(c, "id"), "lawyer_id", num(c, "lawyer_id"), "reason", r.s("msg"),
                        "resource_id", r.s("resource_id"), "images", UploadEndpoints.images(r.db, r.s("resource_id")), "time", now()));
                c.addProperty("lawyer_id", 0);
                c.addProperty("status", 0);
                assign(r, c);
                r.message = "已提交更换申请";
            }
            return null;
        });
        s.auth("/api/v2/CaseUser/confirmCase", r -> {
            JsonObject c = myCase(r);
            if (num(c, "status") != 2) throw new Fail(1002, "请先确认律师");
            c.addProperty("content_confirmed", r.s("status"));
            r.message = "已确认案件内容";
            return null;
        });
        s.auth("/api/v2/CaseUser/caseEnd", r -> {
            JsonObject c = myCase(r);
            if (num(c, "status") != 2) throw new Fail(1002, "案件未在服务中，无法结束");
            c.addProperty("status", 3);
            c.addProperty("end_time", now());
            r.message = "案件已结束";
            return null;
        });
        s.auth("/api/v2/CaseUser/caseShare", r -> {
            JsonObject c = myCase(r);
            return obj("title", str(c, "category_name") + "案件委托", "description", str(c, "situation"), "introduction", str(c, "appeal"),
                    "thumb", img(r, "c" + str(c, "category_id") + ".png"), "url", r.img.replace("/img/", "/case/share/") + num(c, "id"));
        });
        s.auth("/api/v2/CaseUser/caseEvaluate", r -> {   // type 1 the review of the case's lawyer, 2 a follow-up to it
            JsonObject c = myCase(r);
            if (num(c, "status") < 2) throw new Fail(1002, "案件还没有确认的律师");
            int service = Endpoints.number(r.need("service_rank")), major = Endpoints.number(r.need("major_rank"));
            if (service < 1 || service > 5 || major < 1 || major > 5) throw new Fail(1002, "评分须为1-5星");
            boolean reviewed = !r.db.where("case_evaluates", "case_id", num(c, "id")).isEmpty();
            if ("2".equals(r.s("type")) != reviewed) throw new Fail(1002, reviewed ? "已评价过，请追评" : "请先发表评价");
            r.db.insert("case_evaluates", obj("case_id", num(c, "id"), "uid", r.uid(), "lawyer_id", num(c, "lawyer_id"), "type", r.s("type"),
                    "service_rank", service, "major_rank", major, "evaluate", r.need("evaluate"), "resource_ids", r.s("resource_ids"), "create_time", now()));
            r.message = "评价成功";
            return null;
        });
        s.auth("/api/v2/CaseLawyer/after", r -> {   // an appeal about how the case was handled, once it has ended
            JsonObject c = myCase(r);
            if (num(c, "status") != 3) throw new Fail(1002, "案件结束后才能申诉");
            r.db.insert("case_afters", obj("case_id", num(c, "id"), "uid", r.uid(), "lawyer_id", num(c, "lawyer_id"), "reason", r.need("reason"),
                    "resource_id", r.s("resource_id"), "images", UploadEndpoints.images(r.db, r.s("resource_id")), "status", 0, "create_time", now()));
            r.message = "申诉已提交";
            return null;
        });
    }

    /** The service's staff match a waiting case: a lawyer with an account whose categories hold the case's, not one asked to be changed. */
    static void assign(Req r, JsonObject c) {
        for (JsonObject l : r.db.rows("lawyers")) {
            if (num(l, "uid") == 0 || !takes(l, str(c, "category_id"))) continue;
            if (r.db.where("case_changes", "case_id", num(c, "id")).stream().anyMatch(x -> num(x, "lawyer_id") == num(l, "id"))) continue;
            c.addProperty("lawyer_id", num(l, "id"));
            c.addProperty("status", 1);
            return;
        }
    }

    /** How many of the user's match logs were made today: the free tries used. */
    static int usedToday(List<JsonObject> logs) {
        long today = ChatEndpoints.midnight(now());
        return (int) logs.stream().filter(g -> num(g, "time") >= today).count();
    }

    /** Whether the lawyer's categories hold category (no category is held by none). */
    static boolean takes(JsonObject lawyer, String category) {
        return !category.isEmpty() && ("," + str(lawyer, "category_ids") + ",").contains("," + category + ",");
    }

    /** The case "caseid" of the logged-in user. */
    static JsonObject myCase(Req r) {
        JsonObject c = r.db.first("cases", "id", r.need("caseid"));
        if (c == null || num(c, "uid") != r.uid()) throw new Fail(1002, "案件不存在");
        return c;
    }

    static String priceName(Req r, JsonObject c) {
        JsonObject p = r.db.first("price_ranks", "id", str(c, "price_rand"));
        return p == null ? "待评估" : str(p, "name");
    }

    static String tabsName(Req r, JsonObject lawyer) {
        List<String> names = new ArrayList<>();
        for (String id : str(lawyer, "category_ids").split(",")) {
            JsonObject cat = r.db.first("categories", "id", id.trim());
            if (cat != null) names.add(str(cat, "name"));
        }
        return String.join("、", names);
    }

    static JsonObject autoLawyer(Req r, JsonObject log, JsonObject l, int surplus) {
        JsonObject card = HomeEndpoints.card(r, l);
        return obj("id", String.valueOf(num(log, "id")), "avatar", str(l, "avatar"), "tabs_name", tabsName(r, l),
                "category_name", str(log, "category_name"), "consult_number", String.valueOf(r.db.where("match_logs", "lawyer_id", num(l, "id")).size()),
                "consult_text", "已帮助用户", "good_rate", HomeEndpoints.goodRate(r, l) + "%", "lawyer_id", str(l, "id"), "lawyer_uid", str(l, "uid"),
                "name", str(l, "name"), "match_type", str(log, "type"), "surplus", surplus,
                "operation_experience", str(card, "work_experience"), "voice_duration", num(card, "voice_duration"),
                "voice_resource_id", str(card, "voice_url"));
    }
}
