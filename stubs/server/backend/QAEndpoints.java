// Stand-in for the Q&A server (URLConstant.HOST_LIVE): the endpoints of question/net/QAApi.kt over the qa_* tables.
package backend;

import static backend.Db.num;
import static backend.Db.obj;
import static backend.Db.str;

import backend.BackendServer.Fail;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class QAEndpoints {
    static void register(BackendServer s) {
        s.auth("/api/v1/token/getToken", r -> {   // the Q&A login of the session's user, by its mobile
            if (!Endpoints.mobile(r.need("mobile")).equals(str(r.user, "mobile"))) throw new Fail(1002, "手机号与登录用户不符");
            String token = "qa" + r.uid() + "-" + Endpoints.now();
            r.user.addProperty("qa_token", token);
            return obj("sqToken", token);
        });
        s.auth("/api/v1/index/xiaindex", r -> {   // type 1: questions I follow; 2: all, newest first; 3: most endorsed
            int type = Endpoints.number(r.need("type")), p = Math.max(1, Endpoints.number(r.need("p"))), ps = Endpoints.number(r.need("ps"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : r.db.rows("qa_questions")) {
                if (uninterested(r.db, r.uid(), num(q, "id"))) continue;
                if (type == 1 && r.db.where("qa_question_follows", "uid", r.uid()).stream().noneMatch(f -> num(f, "question_id") == num(q, "id"))) continue;
                list.add(q);
            }
            list.sort(type == 3 ? Comparator.comparingInt((JsonObject q) -> -num(q, "endorse_num")) : Comparator.comparingInt((JsonObject q) -> -num(q, "id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : list.subList(Math.min(list.size(), (p - 1) * ps), Math.min(list.size(), p * ps)))
                out.add(obj("id", num(q, "id"), "title", str(q, "title"), "introduction", str(q, "introduction"),
                        "thumb", Endpoints.img(r, str(q, "thumb")), "endorse_num", num(q, "endorse_num"),
                        "comment_num", r.db.where("qa_answers", "question_id", num(q, "id")).size(), "type", 1));
            return out;
        });
        s.auth("/api/v1/member/uninterested", r -> {   // hides question "id" from the user's feed
            int id = Endpoints.number(r.need("id"));
            if (r.db.first("qa_questions", "id", id) == null) throw new Fail(1002, "问题不存在");
            if (!uninterested(r.db, r.uid(), id))
                r.db.insert("qa_uninterested", obj("uid", r.uid(), "question_id", id, "type", Endpoints.number(r.need("type")), "time", Endpoints.now()));
            r.message = "将减少此类内容推荐";
            return null;
        });
        s.auth("/api/v1/questions/create", r -> {   // a new question of the user; thumb: image keys joined by ","
            String title = r.need("title").trim();
            if (title.isEmpty()) throw new Fail(1002, "请输入问题标题");
            JsonObject q = r.db.insert("qa_questions", obj("uid", r.uid(), "title", title, "introduction", r.s("introduction"),
                    "thumb", r.s("thumb"), "topic_name", r.s("topic_name"), "is_anonymous", Endpoints.number(r.s("is_anonymous").isEmpty() ? "0" : r.s("is_anonymous")),
                    "from_source", r.s("from_source"), "endorse_num", 0, "see_num", 0, "create_time", Endpoints.now()));
            r.message = "发布成功";
            return obj("qid", String.valueOf(num(q, "id")));
        });
        s.auth("/api/v1/questions/detail", r -> {   // QuestionInfoBean; each view counts
            JsonObject q = question(r);
            q.addProperty("see_num", num(q, "see_num") + 1);
            if (num(q, "uid") == r.uid())   // the author has now seen every answer so far
                q.addProperty("seen_answer_id", r.db.where("qa_answers", "question_id", num(q, "id")).stream().mapToInt(a -> num(a, "id")).max().orElse(0));
            int followers = r.db.where("qa_question_follows", "question_id", num(q, "id")).size();
            JsonObject info = info(r, q);
            return obj("info", info, "is_author", num(q, "uid") == r.uid() ? 1 : 0, "is_followers", following(r, q) ? 1 : 0);
        });
        s.auth("/api/v1/questions/followers", r -> {   // toggles following question "id"
            JsonObject q = question(r);
            if (num(q, "uid") == r.uid()) throw new Fail(1002, "不能关注自己的问题");
            boolean on = !following(r, q);
            if (on) r.db.insert("qa_question_follows", obj("uid", r.uid(), "question_id", num(q, "id"), "time", Endpoints.now()));
            else r.db.arr("qa_question_follows").remove(r.db.where("qa_question_follows", "uid", r.uid()).stream()
                    .filter(f -> num(f, "question_id") == num(q, "id")).findFirst().get());
            r.message = on ? "关注成功" : "已取消关注";
            return obj("qid", str(q, "id"));
        });
        s.auth("/api/v1/answers/list", r -> {   // the answers of question "id", newest first, page p of ps
            JsonObject q = question(r);
            int p = Math.max(1, Endpoints.number(r.need("p"))), ps = Endpoints.number(r.need("ps"));
            List<JsonObject> all = r.db.where("qa_answers", "question_id", num(q, "id"));
            all.sort(Comparator.comparingInt((JsonObject a) -> -num(a, "id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : all.subList(Math.min(all.size(), (p - 1) * ps), Math.min(all.size(), p * ps))) out.add(answer(r, a, all));
            return out;
        });
        s.auth("/api/v1/questions/answers", r -> {   // the user's answer to question "qid"
            JsonObject q = r.db.first("qa_questions", "id", Endpoints.number(r.need("qid")));
            if (q == null) throw new Fail(1002, "问题不存在");
            String content = r.s("content").trim();
            if (content.isEmpty()) throw new Fail(1002, "请输入回答内容");
            r.db.insert("qa_answers", obj("question_id", num(q, "id"), "uid", r.uid(), "content", content, "thumb", r.s("thumb"),
                    "endorse_num", 0, "create_time", Endpoints.now()));
            r.message = "回答成功";
            return null;
        });
        s.auth("/api/v1/answers/detail", r -> {   // AnswersInfoBean of answer "id"
            JsonObject a = r.db.first("qa_answers", "id", Endpoints.number(r.need("id")));
            if (a == null) throw new Fail(1002, "回答不存在");
            JsonObject q = r.db.first("qa_questions", "id", num(a, "question_id"));
            List<JsonObject> all = r.db.where("qa_answers", "question_id", num(q, "id"));
            all.sort(Comparator.comparingInt((JsonObject x) -> -num(x, "id")));
            return obj("answers", answer(r, a, all), "questions", info(r, q));
        });
        s.auth("/api/v1/answers/endorse", r -> {   // type 1 likes answer "id", 0 takes the like back
            JsonObject a = r.db.first("qa_answers", "id", Endpoints.number(r.need("id")));
            if (a == null) throw new Fail(1002, "回答不存在");
            JsonObject mine = r.db.where("qa_answer_likes", "answer_id", num(a, "id")).stream().filter(l -> num(l, "uid") == r.uid()).findFirst().orElse(null);
            boolean like = Endpoints.number(r.need("type")) == 1;
            if (like == (mine != null)) throw new Fail(1002, like ? "已经赞同过了" : "还没有赞同");
            if (like) r.db.insert("qa_answer_likes", obj("uid", r.uid(), "answer_id", num(a, "id"), "time", Endpoints.now()));
            else r.db.arr("qa_answer_likes").remove(mine);
            r.message = like ? "赞同成功" : "已取消赞同";
            return null;
        });
        s.auth("/api/v1/member/followers", r -> {   // toggles following user "touid"
            int to = Endpoints.number(r.need("touid"));
            if (r.db.first("users", "id", to) == null) throw new Fail(1002, "用户不存在");
            if (to == r.uid()) throw new Fail(1002, "不能关注自己");
            JsonObject mine = r.db.where("qa_member_follows", "uid", r.uid()).stream().filter(f -> num(f, "follow_uid") == to).findFirst().orElse(null);
            if (mine == null) r.db.insert("qa_member_follows", obj("uid", r.uid(), "follow_uid", to, "time", Endpoints.now()));
            else r.db.arr("qa_member_follows").remove(mine);
            r.message = mine == null ? "关注成功" : "已取消关注";
            return null;
        });
        s.auth("/api/v1/answers/root_comments", r -> {   // root comments of answer "id", newest first, each with its first two replies
            int answer = Endpoints.number(r.need("id")), p = Math.max(1, Endpoints.number(r.need("p"))), ps = Endpoints.number(r.need("ps"));
            List<JsonObject> roots = new ArrayList<>();
            for (JsonObject c : r.db.where("qa_comments", "answer_id", answer)) if (num(c, "rid") == 0) roots.add(c);
            roots.sort(Comparator.comparingInt((JsonObject c) -> -num(c, "id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : roots.subList(Math.min(roots.size(), (p - 1) * ps), Math.min(roots.size(), p * ps))) {
                List<JsonObject> children = new ArrayList<>();
                for (JsonObject k : r.db.where("qa_comments", "rid", num(c, "id"))) if (children.size() < 2) children.add(comment(r, k));
                JsonObject o = comment(r, c);
                o.addProperty("child_comment_count", r.db.where("qa_comments", "rid", num(c, "id")).size());
                o.add("child_comments", Db.json(children));
                out.add(o);
            }
            return out;
        });
        s.auth("/api/v1/answers/child_comments", r -> {   // replies to root comment "cid", oldest first, after the two root_comments embeds
            int p = Math.max(1, Endpoints.number(r.need("p"))), ps = Endpoints.number(r.need("ps")), from = 2 + (p - 1) * ps;
            List<JsonObject> all = r.db.where("qa_comments", "rid", Endpoints.number(r.need("cid")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject k : all.subList(Math.min(all.size(), from), Math.min(all.size(), from + ps))) out.add(comment(r, k));
            return out;
        });
        s.auth("/api/v1/answers/comments", r -> {   // a comment on answer "id"; rid > 0 makes it a reply to that comment
            JsonObject a = r.db.first("qa_answers", "id", Endpoints.number(r.need("id")));
            if (a == null) throw new Fail(1002, "回答不存在");
            String content = r.s("content").trim();
            if (content.isEmpty()) throw new Fail(1002, "请输入评论内容");
            int rid = Endpoints.number(r.s("rid").isEmpty() ? "0" : r.s("rid")), root = rid, to = num(a, "uid");
            if (rid > 0) {
                JsonObject parent = r.db.first("qa_comments", "id", rid);
                if (parent == null || num(parent, "answer_id") != num(a, "id")) throw new Fail(1002, "评论不存在");
                root = num(parent, "rid") > 0 ? num(parent, "rid") : rid;
                to = num(parent, "uid");
            }
            JsonObject c = r.db.insert("qa_comments", obj("answer_id", num(a, "id"), "question_id", num(a, "question_id"), "uid", r.uid(),
                    "rid", root, "touid", to, "content", content, "create_time", Endpoints.now()));
            r.message = "评论成功";
            JsonObject o = comment(r, c);
            if (root == 0) {
                o.addProperty("child_comment_count", 0);
                o.add("child_comments", new com.google.gson.JsonArray());
            }
            return o;
        });
        s.auth("/api/v1/comments/like", r -> {   // toggles the user's like of comment "cid"
            JsonObject c = r.db.first("qa_comments", "id", Endpoints.number(r.need("cid")));
            if (c == null) throw new Fail(1002, "评论不存在");
            JsonObject mine = r.db.where("qa_comment_likes", "comment_id", num(c, "id")).stream().filter(l -> num(l, "uid") == r.uid()).findFirst().orElse(null);
            if (mine == null) r.db.insert("qa_comment_likes", obj("uid", r.uid(), "comment_id", num(c, "id"), "time", Endpoints.now()));
            else r.db.arr("qa_comment_likes").remove(mine);
            r.message = mine == null ? "点赞成功" : "已取消点赞";
            return obj("vote_count", r.db.where("qa_comment_likes", "comment_id", num(c, "id")).size());
        });
        s.auth("/api/v1/system/complaint", r -> {   // the report reasons
            List<String> out = new ArrayList<>();
            for (JsonObject t : r.db.rows("qa_complaint_types")) out.add(str(t, "name"));
            return out;
        });
        s.auth("/api/v1/member/complaint", r -> report(r, Endpoints.number(r.need("type")) == 1 ? "qa_questions" : "qa_answers"));
        s.auth("/api/v1/comments/complaint", r -> report(r, "qa_comments"));
        s.auth("/api/v1/system/share", r -> {   // ShareBean of question (type 1) or answer (type 4) "id"
            boolean isAnswer = Endpoints.number(r.need("type")) == 4;
            JsonObject a = isAnswer ? r.db.first("qa_answers", "id", Endpoints.number(r.need("id"))) : null;
            JsonObject q = r.db.first("qa_questions", "id", isAnswer ? num(a, "question_id") : Endpoints.number(r.need("id")));
            if (q == null || isAnswer && a == null) throw new Fail(1002, "内容不存在");
            JsonObject b = obj("title", str(q, "title"), "introduction", isAnswer ? str(a, "content") : str(q, "introduction"),
                    "thumb", thumbs(r, str(q, "thumb")).size() > 0 ? thumbs(r, str(q, "thumb")).get(0).getAsString() : "",
                    "url", r.img.replace("/img/", "/qa/" + (isAnswer ? "answer/" + num(a, "id") : "question/" + num(q, "id"))));
            b.addProperty("description", str(b, "introduction"));
            return b;
        });
        s.auth("/api/v1/questions/invite_answers", r -> {   // lawyers who may answer question "id", with whether the user invited them
            JsonObject q = question(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : r.db.where("users", "type", 2)) {
                JsonObject l = r.db.first("lawyers", "uid", num(u, "id"));
                if (num(u, "id") != num(q, "uid") && (l == null || l.has("shop_id")))   // none before the shop is set up
                    out.add(obj("id", str(u, "id"), "nick_name", str(u, "name"), "user_avatar", Endpoints.img(r, str(u, "avatar")),
                            "introduction", lawyerOffice(r, num(u, "id")), "is_invite", invited(r, num(q, "id"), num(u, "id")) ? 1 : 0));
            }
            return out;
        });
        s.auth("/api/v1/questions/invitation", r -> {   // invites the lawyers "ids" (joined by ",") to answer question "id"
            JsonObject q = question(r);
            List<Integer> ids = new ArrayList<>();
            for (String id : r.s("ids").split(",")) if (!id.trim().isEmpty()) ids.add(Endpoints.number(id));
            if (ids.isEmpty()) throw new Fail(1002, "请选择要邀请的律师");
            for (int id : ids) {
                JsonObject u = r.db.first("users", "id", id);
                if (u == null || num(u, "type") != 2) throw new Fail(1002, "只能邀请律师回答");
            }
            for (int id : ids)
                if (!invited(r, num(q, "id"), id))
                    r.db.insert("qa_invitations", obj("question_id", num(q, "id"), "uid", r.uid(), "touid", id, "create_time", Endpoints.now()));
            r.message = "邀请成功";
            return null;
        });
        s.auth("/api/v1/interaction/invite", r -> {   // invitations the user received, newest first
            List<JsonObject> all = r.db.where("qa_invitations", "touid", r.uid());
            all.sort(Comparator.comparingInt((JsonObject i) -> -num(i, "id")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject i : page(r, all)) {
                JsonObject q = r.db.first("qa_questions", "id", num(i, "question_id"));
                boolean answered = r.db.where("qa_answers", "question_id", num(q, "id")).stream().anyMatch(a -> num(a, "uid") == r.uid());
                out.add(obj("id", str(i, "id"), "qid", str(q, "id"), "uid", str(i, "uid"), "touid", str(i, "touid"), "status", "1",
                        "create_time", str(i, "create_time"), "author", author(r, num(i, "uid")), "is_answers", answered ? 1 : 0,
                        "questions", obj("title", str(q, "title"), "follow_num", String.valueOf(r.db.where("qa_answers", "question_id", num(q, "id")).size()),
                                "see_num", str(q, "see_num"))));
            }
            return out;
        });
        s.auth("/api/v1/member/my_question", r -> {   // UserFastQuestionBean of the user's questions, newest first, 20 a page
            List<JsonObject> all = r.db.where("qa_questions", "uid", r.uid());
            all.sort(Comparator.comparingInt((JsonObject q) -> -num(q, "id")));
            int p = Math.max(1, Endpoints.number(r.need("p")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : all.subList(Math.min(all.size(), (p - 1) * 20), Math.min(all.size(), p * 20))) {
                List<JsonObject> answers = r.db.where("qa_answers", "question_id", num(q, "id"));
                long fresh = answers.stream().filter(a -> num(a, "id") > (q.has("seen_answer_id") ? num(q, "seen_answer_id") : 0)).count();
                out.add(obj("id", str(q, "id"), "uid", str(q, "uid"), "title", str(q, "title"), "answer_num", answers.size(),
                        "describe", answers.isEmpty() ? "暂无回答" : "新增" + fresh + "个回答"));
            }
            return out;
        });
        s.auth("/api/v1/interaction/notify_list", r -> {   // type 1: answers to my questions; 2: likes and 3: comments on my answers
            List<JsonObject> all = new ArrayList<>();
            int type = Endpoints.number(r.need("type"));
            boolean answers = type == 1;
            for (JsonObject q : r.db.where("qa_questions", "uid", r.uid()))
                for (JsonObject a : r.db.where("qa_answers", "question_id", num(q, "id")))
                    if (answers && num(a, "uid") != r.uid()) all.add(notice(r, "1", a, q, num(a, "uid"), "回答了你的问题", str(a, "content"), "", num(a, "create_time")));
            if (!answers)
                for (JsonObject a : r.db.where("qa_answers", "uid", r.uid())) {
                    JsonObject q = r.db.first("qa_questions", "id", num(a, "question_id"));
                    for (JsonObject l : r.db.where("qa_answer_likes", "answer_id", num(a, "id")))
                        if (type == 2) all.add(notice(r, "2", a, q, num(l, "uid"), "赞同了你的回答", str(a, "content"), "", num(l, "time")));
                    for (JsonObject c : r.db.where("qa_comments", "answer_id", num(a, "id")))
                        if (type == 3 && num(c, "uid") != r.uid())
                            all.add(notice(r, "3", a, q, num(c, "uid"), "评论了你的回答", str(c, "content"), str(c, "id"), num(c, "create_time")));
                }
            all.sort(Comparator.comparingLong((JsonObject n) -> -n.get("create_time").getAsLong()));
            return page(r, all);
        });
        s.auth("/api/v1/member/fans", r -> {   // QAFansMessageBean of the users following me
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : page(r, r.db.where("qa_member_follows", "follow_uid", r.uid()))) {
                JsonObject u = r.db.first("users", "id", num(f, "uid"));
                boolean back = r.db.where("qa_member_follows", "uid", r.uid()).stream().anyMatch(x -> num(x, "follow_uid") == num(f, "uid"));
                out.add(obj("id", str(f, "id"), "uid", str(f, "uid"), "touid", str(f, "follow_uid"), "nick_name", str(u, "name"),
                        "user_avatar", Endpoints.img(r, str(u, "avatar")), "is_follow", back ? 1 : 0, "is_see", "0", "status", "1",
                        "create_time", num(f, "time")));
            }
            return out;
        });
    }

    static JsonObject info(BackendServer.Req r, JsonObject q) {   // Info of question q
        return obj("id", str(q, "id"), "title", str(q, "title"), "introduction", str(q, "introduction"),
                "answer_num", r.db.where("qa_answers", "question_id", num(q, "id")).size(), "classify", "", "collect_num", 0,
                "comment_num", r.db.where("qa_comments", "question_id", num(q, "id")).size(), "create_time", num(q, "create_time"),
                "endorse_num", num(q, "endorse_num"), "follow_num", r.db.where("qa_question_follows", "question_id", num(q, "id")).size(),
                "is_anonymous", num(q, "is_anonymous"), "see_num", str(q, "see_num"), "status", 1, "is_followers", following(r, q) ? 1 : 0,
                "topic_name", topics(q), "uid", str(q, "uid"), "author", author(r, num(q, "uid")),
                "thumb", thumbs(r, str(q, "thumb")), "update_time", str(q, "create_time"));
    }

    /** A comment as QAAnswersCommentPBean / QAAnswersCommentCBean (to_author: whom it answers). */
    static JsonObject comment(BackendServer.Req r, JsonObject c) {
        int id = num(c, "id"), likes = r.db.where("qa_comment_likes", "comment_id", id).size();
        return obj("id", String.valueOf(id), "qid", str(c, "question_id"), "hid", str(c, "answer_id"), "rid", str(c, "rid"),
                "uid", str(c, "uid"), "touid", str(c, "touid"), "author", author(r, num(c, "uid")), "to_author", author(r, num(c, "touid")),
                "content", str(c, "content"), "create_time", num(c, "create_time"), "endorse_num", String.valueOf(likes),
                "is_like", r.db.where("qa_comment_likes", "comment_id", id).stream().anyMatch(l -> num(l, "uid") == r.uid()) ? 1 : 0,
                "all_comment_num", r.db.where("qa_comments", "answer_id", num(c, "answer_id")).size(), "status", "1", "tread_num", r.db.where("qa_comments", "rid", id).size());
    }

    static List<JsonObject> topics(JsonObject q) {   // TopicName of each stored topic ("a,b")
        List<JsonObject> out = new ArrayList<>();
        for (String t : str(q, "topic_name").split(","))
            if (!t.trim().isEmpty()) out.add(obj("id", String.valueOf(out.size() + 1), "resource_id", "", "topic_image", "", "topic_name", t.trim()));
        return out;
    }

    static Object report(BackendServer.Req r, String table) {   // a report of row "id" of table, for a listed reason
        JsonObject row = r.db.first(table, "id", Endpoints.number(r.need("id")));
        if (row == null) throw new Fail(1002, "举报的内容不存在");
        String reason = r.s("reason").trim();
        if (r.db.where("qa_complaint_types", "name", reason).isEmpty()) throw new Fail(1002, "请选择举报原因");
        r.db.insert("qa_reports", obj("uid", r.uid(), "target", table, "target_id", num(row, "id"), "reason", reason, "time", Endpoints.now()));
        r.message = "举报成功";
        return null;
    }

    static boolean invited(BackendServer.Req r, int question, int lawyer) {
        return r.db.where("qa_invitations", "question_id", question).stream().anyMatch(i -> num(i, "touid") == lawyer);
    }

    static String lawyerOffice(BackendServer.Req r, int uid) {
        JsonObject l = r.db.first("lawyers", "uid", uid);
        return l == null ? "" : str(l, "office");
    }

    static List<JsonObject> page(BackendServer.Req r, List<JsonObject> all) {   // page p of ps (default 20)
        int p = Math.max(1, Endpoints.number(r.s("p").isEmpty() ? "1" : r.s("p"))), ps = Endpoints.number(r.s("ps").isEmpty() ? "20" : r.s("ps"));
        return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * ps), Math.min(all.size(), p * ps)));
    }

    /** QAMessageBean: user "from" did something ("tidings") to answer a of question q. */
    static JsonObject notice(BackendServer.Req r, String type, JsonObject a, JsonObject q, int from, String tidings, String text, String commentId, long time) {
        JsonObject u = r.db.first("users", "id", from);
        return obj("id", type + "-" + str(a, "id") + "-" + from + "-" + time, "type", type, "uid", String.valueOf(from), "touid", String.valueOf(r.uid()),
                "qid", str(q, "id"), "content_id", str(a, "id"), "content_type", "answer", "main_id", str(a, "id"), "comment_id", commentId,
                "comment", text, "title", str(q, "title"), "introduction", text, "thumb", "", "tidings", tidings, "create_time", time,
                "member_info", obj("id", String.valueOf(from), "nick_name", str(u, "name"), "type", str(u, "type"), "user_avatar", Endpoints.img(r, str(u, "avatar"))));
    }

    static JsonObject question(BackendServer.Req r) {
        JsonObject q = r.db.first("qa_questions", "id", Endpoints.number(r.need("id")));
        if (q == null) throw new Fail(1002, "问题不存在");
        return q;
    }

    static boolean following(BackendServer.Req r, JsonObject q) {
        return r.db.where("qa_question_follows", "uid", r.uid()).stream().anyMatch(f -> num(f, "question_id") == num(q, "id"));
    }

    static JsonObject author(BackendServer.Req r, int uid) {
        JsonObject u = r.db.first("users", "id", uid);
        return obj("id", String.valueOf(uid), "is_author", uid == r.uid() ? "1" : "0", "nick_name", u == null ? "" : str(u, "name"),
                "type", u == null ? 1 : num(u, "type"), "user_avatar", u == null ? "" : Endpoints.img(r, str(u, "avatar")));
    }

    static com.google.gson.JsonArray thumbs(BackendServer.Req r, String keys) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String k : keys.split(",")) if (!k.trim().isEmpty()) a.add(Endpoints.img(r, k.trim()));
        return a;
    }

    /** AnswersBean of answer a among its question's answers (newest first: last_id is the newer one, next_id the older). */
    static JsonObject answer(BackendServer.Req r, JsonObject a, List<JsonObject> siblings) {
        int i = siblings.indexOf(a), id = num(a, "id");
        int likes = r.db.where("qa_answer_likes", "answer_id", id).size();
        return obj("id", String.valueOf(id), "qid", str(a, "question_id"), "uid", str(a, "uid"), "author", author(r, num(a, "uid")),
                "content", str(a, "content"), "create_time", num(a, "create_time"), "endorse_num", num(a, "endorse_num") + likes,
                "like_num", String.valueOf(likes), "collect_num", 0, "see_num", "0", "status", "1", "videosrc", "",
                "comment_num", r.db.where("qa_comments", "answer_id", id).size(), "all_comment_num", r.db.where("qa_comments", "answer_id", id).size(),
                "is_like", r.db.where("qa_answer_likes", "answer_id", id).stream().anyMatch(l -> num(l, "uid") == r.uid()) ? 1 : 0,
                "is_followers", r.db.where("qa_member_follows", "uid", r.uid()).stream().anyMatch(f -> num(f, "follow_uid") == num(a, "uid")) ? 1 : 0,
                "last_id", i > 0 ? str(siblings.get(i - 1), "id") : "0", "next_id", i + 1 < siblings.size() ? str(siblings.get(i + 1), "id") : "0",
                "thumb", thumbs(r, str(a, "thumb")));
    }

    static boolean uninterested(Db db, int uid, int question) {
        return db.where("qa_uninterested", "uid", uid).stream().anyMatch(u -> num(u, "question_id") == question);
    }
}
