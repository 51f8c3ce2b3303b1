/*
 * Drives the Q&A screens under Robolectric against the test server. Each test logs in a phone
 * number, opens a screen either directly (the question or answer id in ACTIVITY_BIND_KEY extras)
 * or from the main screen's tab 2. It then waits for views to fill, taps through them, and checks
 * both the visible text and the rows the server stored (qa_answers, qa_reports and the like). The
 * fixture data the asserted titles, texts and the user id 1000002 rely on is held by the inherited
 * server. Row views are only read after a wait proves their holders are bound, and pause()
 * separates taps the screens would otherwise drop.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.question.view.a.CreateQuestionActivity;
import com.cytaren.app.question.view.a.QAAnswersInfoActivity;
import com.cytaren.app.question.view.a.QAInfoActivity;
import com.cytaren.app.question.view.a.QAInviteActivity;
import com.cytaren.app.question.view.a.QAInviteMessageActivity;
import com.cytaren.app.question.view.a.QAMessageActivity;
import com.cytaren.app.question.view.f.QAFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Q&A community, from the Q&A tab against the backend stand-in. */
public class QATest extends AppTest {

    /**
     * Reads the title text of the row at position; it throws a NullPointerException if that row
     * has no bound view holder (not laid out yet or scrolled away), which is why every caller
     * first waits for the holder to be non-null.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_qa_list_title)).getText().toString();
    }

    /** The Q&A tab's two feeds (an empty "followed" feed falls back to the hot one) and "not interested". */
    @Test
    public void feedShowsQuestionsAndHidesOneMarkedNotInteresting() {
        // The returned uid filters the server rows checked later, so assertions see only this
        // user's rows; the 139 numbers differ per test.
        int uid = login("13900006565");
        // Index 2 opens the main screen on the same tab that fromMain(2, ...) uses.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        // Waits for this user's qa_token to be stored, so the feeds are only inspected once the
        // Q&A login step has run.
        waitFor(() -> server.rows("users", "id", uid).get(0).has("qa_token"));
        // get() throws if the tab never created a QAFragment.
        QAFragment qa = (QAFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QAFragment).findFirst().get();
        // Both pages use the same list id rx_order, so each list is looked up inside its own
        // page's view: page 0 is followed, page 1 recommended.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) qa.requireView().findViewById(R.id.v_page_qa)).getAdapter();
        RecyclerView followed = pages.getItem(0).requireView().findViewById(R.id.rx_order);
        RecyclerView recommended = pages.getItem(1).requireView().findViewById(R.id.rx_order);
        // Both feeds must hold three items and have their first rows bound before titles can be
        // read.
        waitFor(() -> followed.getAdapter().getItemCount() == 3 && recommended.getAdapter().getItemCount() == 3
                && recommended.findViewHolderForAdapterPosition(0) != null && followed.findViewHolderForAdapterPosition(0) != null);
        // The followed page keeps its empty-state view visible while its list shows three hot
        // questions; that is how the fallback appears.
        assertTrue(shown(pages.getItem(0).requireView().findViewById(R.id.qa_noData)));
        assertEquals("试用期被辞退有补偿吗？", title(followed, 0));
        assertEquals("借条没有写还款日期有效吗？", title(recommended, 0));

        // The unlike icon opens a popup window, reached through the application's shadow as the
        // latest popup rather than through the activity.
        click(recommended.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_qa_list_unlike));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(menu.findViewById(R.id.tv_qa_unlike_bt));
        // The list re-lays out after the removal, so the wait also needs the first holder bound
        // again.
        waitFor(() -> server.rows("qa_uninterested", "uid", uid).size() == 1 && recommended.findViewHolderForAdapterPosition(0) != null);
        // Question 3 was hidden: recommended drops from 3 to 2 items and its head moves from
        // 借条没有写还款日期有效吗？ to the question the followed feed shows first.
        assertEquals(3, server.rows("qa_uninterested", "uid", uid).get(0).get("question_id").getAsInt());
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals("试用期被辞退有补偿吗？", title(recommended, 0));
        assertEquals("房东不退押金怎么办？", title(followed, 1));
        // The click only records an intent; nextStarted reads it from main and start launches the
        // detail screen.
        click(followed.findViewHolderForAdapterPosition(1).itemView);   // opens that question
        QAInfoActivity info = start(QAInfoActivity.class, nextStarted(main));
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_question_title)).getText().toString().equals("房东不退押金怎么办？"));
    }

    /** Ask a question with a picture; an empty title is refused first. */
    @Test
    public void askQuestionOpensItsDetail() {
        int uid = login("13900006666");
        // The ask button on the Q&A tab opens the ask screen.
        CreateQuestionActivity ask = fromMain(2, R.id.tv_qa_ask, CreateQuestionActivity.class);
        // Publishing with an empty title only shows the prompt toast.
        click(ask, R.id.title_top_right_text);
        assertEquals("请描述一下您遇到的问题", lastToast());
        type(ask, R.id.tv_question_title, "邻居装修噪音扰民怎么办？");
        type(ask, R.id.tv_question_content, "每天早上七点开始施工。");
        // addCell gives the grid's add-picture cell; pick feeds it the named file and returns it,
        // so its upload key can be compared with the stored thumb.
        File noise = pick(addCell(ask.findViewById(R.id.rcv_question_img)), "noise.jpg");
        click(ask, R.id.title_top_right_text);
        // A successful publish starts the detail screen of the new question.
        Intent detail = nextStarted(ask);
        assertEquals("发布问题成功", lastToast());
        // This uid has asked just this one question, so row 0 is it.
        JsonObject row = server.rows("qa_questions", "uid", uid).get(0);
        assertEquals("每天早上七点开始施工。", row.get("introduction").getAsString());
        // The thumb column stores the picture's upload key, not a local path.
        assertEquals(uploadedKey(noise), row.get("thumb").getAsString());
        QAInfoActivity info = start(QAInfoActivity.class, detail);
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_question_title)).getText().toString().equals("邻居装修噪音扰民怎么办？"));
        // The asker sees 邀请回答 on the view that shows 关注问题 to other users (see
        // followQuestionAndUnfollowIt).
        assertEquals("邀请回答", ((TextView) info.findViewById(R.id.tv_top_qa_yaoqing)).getText().toString());
    }

    /** Answer a question from its detail; an empty answer is refused first. */
    @Test
    public void answerQuestionAddsItToTheList() {
        int uid = login("13900006868");
        // Question 1 is opened; the answer row checked below must carry question_id 1.
        QAInfoActivity info = start(QAInfoActivity.class, new Intent().putExtra("ACTIVITY_BIND_KEY_0", "1"));
        waitFor(() -> shown(info.findViewById(R.id.tv_no_a_tips)) && ((TextView) info.findViewById(R.id.tv_question_title)).length() > 0);   // the question too: the answer button needs it
        // Lets two seconds pass before the first tap so it is not dropped.
        pause();
        click(info, R.id.ll_top_edit_answers);
        // The answer editor is a DialogFragment tagged "tv_qa_edit_q"; its fields are found
        // through the fragment's own view.
        View dialog = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("tv_qa_edit_q")).requireView();
        click(dialog.findViewById(R.id.tv_submit_bt));
        assertEquals("请填写回答内容", lastToast());
        ((TextView) dialog.findViewById(R.id.et_answers_content)).setText("押金扣除需有合理依据，可保留入住照片主张返还。");
        click(dialog.findViewById(R.id.tv_submit_bt));
        RecyclerView answers = info.findViewById(R.id.rc_qa_info_a_list);
        // The list was empty (tv_no_a_tips shown), so row 0 can only be the new answer.
        waitFor(() -> answers.findViewHolderForAdapterPosition(0) != null);
        assertEquals("回答上传成功", lastToast());
        assertEquals(1, server.rows("qa_answers", "uid", uid).get(0).get("question_id").getAsInt());
        assertEquals("押金扣除需有合理依据，可保留入住照片主张返还。",
                ((TextView) answers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_answers_content)).getText().toString());
    }

    /** An answer liked, its author followed, then the next answer; past the last one the screen says so. */
    @Test
    public void answerLikedAuthorFollowedAndNextAnswer() {
        int uid = login("13900006969");
        // KEY_0 carries the question id and KEY_1 the answer id: answer 2 here, answer_id 2 in the
        // like row.
        QAAnswersInfoActivity answer = start(QAAnswersInfoActivity.class,
                new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2").putExtra("ACTIVITY_BIND_KEY_1", "2"));
        TextView content = answer.findViewById(R.id.tv_answers_text_content);
        TextView like = answer.findViewById(R.id.tv_answers_like_num);
        TextView follow = answer.findViewById(R.id.tv_answers_above);
        waitFor(() -> content.getText().toString().equals("试用期解除也要提前三天通知。"));
        pause();
        click(like);
        // Waits for the like count to read 1 after the tap.
        waitFor(() -> like.getText().toString().equals("1"));
        assertEquals(2, server.rows("qa_answer_likes", "uid", uid).get(0).get("answer_id").getAsInt());
        pause();
        click(follow);
        waitFor(() -> follow.getText().toString().equals("已关注"));
        // The follow row records user 1000002, the author of answer 2.
        assertEquals(1000002, server.rows("qa_member_follows", "uid", uid).get(0).get("follow_uid").getAsInt());
        // The next answer loads into the same views; the like view then reads 2, that answer's own
        // count, not the 1 just set.
        click(answer, R.id.iv_answers_next);
        waitFor(() -> content.getText().toString().equals("可以要求公司出示不符合录用条件的证据。"));
        assertEquals("2", like.getText().toString());
        // A second next has no answer left, so only the toast appears.
        click(answer, R.id.iv_answers_next);
        assertEquals("没有更多的回答了，去看看其他问题吧", lastToast());
    }

    /** A comment on an answer, then a like of it; an empty comment is refused first; replies past a comment's first two load on request. */
    @Test
    public void commentOnAnswerAndLikeIt() {
        int uid = login("13900007070");
        QAAnswersInfoActivity answer = start(QAAnswersInfoActivity.class,
                new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2").putExtra("ACTIVITY_BIND_KEY_1", "1"));
        waitFor(() -> ((TextView) answer.findViewById(R.id.tv_answers_text_content)).getText().length() > 0);
        pause();
        click(answer, R.id.tv_user_think_talk);
        // The comment sheet is a DialogFragment tagged with the button's id name.
        View comments = ((DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("tv_user_think_talk")).requireView();
        RecyclerView list = comments.findViewById(R.id.cel_live_page_comment);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(comments.findViewById(R.id.detail_page_do_comment));
        // The compose box is a plain Dialog, reached as Robolectric's latest dialog.
        Dialog box = ShadowDialog.getLatestDialog();
        click(box.findViewById(R.id.tv_comment_send_btn));
        assertEquals("评论内容不能为空", lastToast());
        ((TextView) box.findViewById(R.id.dialog_comment_et)).setText("感谢解答");
        click(box.findViewById(R.id.tv_comment_send_btn));
        // Waits for the success toast and for row 0 to be bound again after the list reloads.
        waitFor(() -> "评论成功".equals(lastToast()) && list.findViewHolderForAdapterPosition(0) != null);
        JsonObject row = server.rows("qa_comments", "uid", uid).get(0);
        assertEquals("感谢解答", row.get("content").getAsString());
        assertEquals(1, row.get("answer_id").getAsInt());
        // The new comment is at row 0, the top of the list.
        TextView like = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_item_like_num);
        click(like);
        waitFor(() -> server.rows("qa_comment_likes", "uid", uid).size() == 1);
        // The like row must point at the id of the comment row just stored.
        assertEquals(row.get("id").getAsInt(), server.rows("qa_comment_likes", "uid", uid).get(0).get("comment_id").getAsInt());
        for (String reply : new String[] {"要写明什么内容？", "需要公司盖章吗？"})   // comment 1 now has three replies
            post("/api/v1/answers/comments", "uid=" + uid + "&id=1&rid=1&content=" + java.net.URLEncoder.encode(reply));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) comments.findViewById(R.id.swipe_refresh_widget)).autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 4);   // mine, comment 1 and its first two replies
        // Row 3 gets a holder only once scrolled into the laid-out range.
        list.scrollToPosition(3);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Expanding loads the third reply.
        click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cl_reply_comment_expand_bt));   // "查看更多"
        // The adapter data is searched for a reply bean with that content because the new row may
        // lie off-screen and have no holder.
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(i ->
                i instanceof com.cytaren.app.question.bean.QAAnswersCommentCBean && ((com.cytaren.app.question.bean.QAAnswersCommentCBean) i).getContent().equals("需要公司盖章吗？")));
        assertEquals(5, list.getAdapter().getItemCount());   // mine, comment 1 and its three replies, each once
        click(comments.findViewById(R.id.detail_page_do_comment));   // a comment with a picture
        Dialog withPicture = ShadowDialog.getLatestDialog();
        RecyclerView grid = withPicture.findViewById(R.id.rc_comment_imgs);
        // The grid's first cell must be bound before addCell can find it.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        pick(addCell(grid), "comment.png");
        ((TextView) withPicture.findViewById(R.id.dialog_comment_et)).setText("见图");
        click(withPicture.findViewById(R.id.tv_comment_send_btn));
        // Matched by content across all users, since 见图 is used by this comment alone.
        waitFor(() -> server.rows("qa_comments", "content", "见图").size() == 1);
    }

    /** A question reported from its share sheet; a report without a reason is refused first. */
    @Test
    public void reportQuestionWithReason() {
        int uid = login("13900007171");
        QAInfoActivity info = start(QAInfoActivity.class, new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2"));
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_question_title)).getText().length() > 0);
        pause();
        click(info, R.id.title_top_right_text);
        // The share sheet is tagged "1"; the report dialog sits in the sheet's child fragment
        // manager, tagged with its button's id name.
        DialogFragment share = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("1");
        click(share.requireView().findViewById(R.id.ll_share_jb));
        View report = ((DialogFragment) share.getChildFragmentManager().findFragmentByTag("ll_share_jb")).requireView();
        RecyclerView reasons = report.findViewById(R.id.rc_report_types);
        // Row 1 is the reason tapped below, so it must be bound first.
        waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        click(report.findViewById(R.id.tv_submit_report));
        // Submitting with no reason picked only shows the prompt toast.
        waitFor(() -> "请选择举报原因".equals(lastToast()));
        click(reasons.findViewHolderForAdapterPosition(1).itemView);
        click(report.findViewById(R.id.tv_submit_report));
        waitFor(() -> "举报成功".equals(lastToast()));
        JsonObject row = server.rows("qa_reports", "uid", uid).get(0);
        // The report row stores the target table name and id: question 2, with the reason at list
        // position 1, 违法违规.
        assertEquals("qa_questions", row.get("target").getAsString());
        assertEquals(2, row.get("target_id").getAsInt());
        assertEquals("违法违规", row.get("reason").getAsString());
    }

    /** A lawyer invited to answer a question. */
    @Test
    public void inviteLawyerToAnswer() {
        int uid = login("13900007373");
        // The invitation list is for question 2.
        QAInviteActivity invite = start(QAInviteActivity.class, new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2"));
        RecyclerView lawyers = invite.findViewById(R.id.rc_invite_list);
        waitFor(() -> lawyers.findViewHolderForAdapterPosition(0) != null);
        // The header counts the lawyers listed: three.
        assertEquals("为你精选 3 位律师", ((TextView) invite.findViewById(R.id.tv_invite_user_num)).getText().toString());
        click(lawyers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_invite_user_btn));
        // The success count view is shown only after an invitation goes through.
        waitFor(() -> shown(invite.findViewById(R.id.tv_invite_user_ok_num)));
        assertEquals("邀请成功", lastToast());
        assertEquals("已成功邀请 1 位律师", ((TextView) invite.findViewById(R.id.tv_invite_user_ok_num)).getText().toString());
        // The first listed lawyer is user 1000002, the same author followed in
        // answerLikedAuthorFollowedAndNextAnswer.
        assertEquals(1000002, server.rows("qa_invitations", "uid", uid).get(0).get("touid").getAsInt());
    }

    /** The invitations a lawyer received, one opening its question. */
    @Test
    public void invitationsReceivedOpenTheQuestion() {
        // This account is the one that received an invitation to question 1.
        login("13800000002");
        QAInviteMessageActivity inbox = fromMain(2, R.id.tv_qa_invite, QAInviteMessageActivity.class);
        RecyclerView list = inbox.findViewById(R.id.rx_list);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("房东不退押金怎么办？", ((TextView) row.findViewById(R.id.tv_invite_question)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_invite_user_name)).getText().toString());
        assertEquals("写回答", ((TextView) row.findViewById(R.id.tv_invite_message_edit)).getText().toString());
        click(row.findViewById(R.id.tv_invite_message_edit));
        // Only the intent is checked: 写回答 passes question id "1" in KEY_0.
        assertEquals("1", nextStarted(inbox).getStringExtra("ACTIVITY_BIND_KEY_0"));
    }

    /** An answer shared to QQ; with no QQ app here the QQ stand-in reports an error that the sheet shows. */
    @Test
    public void shareAnswerToQQWithoutQQ() {
        login("13900007272");
        QAAnswersInfoActivity answer = start(QAAnswersInfoActivity.class,
                new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2").putExtra("ACTIVITY_BIND_KEY_1", "1"));
        waitFor(() -> ((TextView) answer.findViewById(R.id.tv_answers_text_content)).getText().length() > 0);
        pause();
        click(answer, R.id.ll_share_answers);
        // The answer's share sheet is also tagged "1".
        View sheet = ((DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("1")).requireView();
        waitFor(() -> {   // the sheet shares once the share info has come back
            // The tap sits inside the condition, so QQ is tapped again on each check until 分享失败 is
            // shown.
            click(sheet.findViewById(R.id.ll_share_qq));
            return "分享失败".equals(lastToast());
        });
    }

    /** A question with its answers, followed; a quick second tap is ignored, a later one unfollows. */
    @Test
    public void followQuestionAndUnfollowIt() {
        int uid = login("13900006767");
        QAInfoActivity info = start(QAInfoActivity.class, new Intent().putExtra("ACTIVITY_BIND_KEY_0", "2"));
        // For a question someone else asked, this view shows the follow state.
        TextView follow = info.findViewById(R.id.tv_top_qa_yaoqing);
        RecyclerView answers = info.findViewById(R.id.rc_qa_info_a_list);
        TextView total = info.findViewById(R.id.tv_total_a_num);
        waitFor(() -> follow.getText().toString().equals("关注问题") && answers.findViewHolderForAdapterPosition(1) != null
                && total.getText().toString().equals("2个回答"));
        // Two taps with no pause between: the second is ignored, so one follow row is stored; had
        // it counted, the question would be unfollowed again and 已关注 would not hold.
        click(info, R.id.ll_top_question_yaoqing);
        click(info, R.id.ll_top_question_yaoqing);
        waitFor(() -> follow.getText().toString().equals("已关注"));
        assertEquals(2, server.rows("qa_question_follows", "uid", uid).get(0).get("question_id").getAsInt());
        // After the pause, the third tap counts and unfollows, deleting the row.
        pause();
        click(info, R.id.ll_top_question_yaoqing);
        waitFor(() -> follow.getText().toString().equals("关注问题"));
        assertEquals(0, server.rows("qa_question_follows", "uid", uid).size());
    }

    /** My questions tell the answers I have not seen yet, until I open the question; my fans are listed. */
    @Test
    public void myQuestionsCountNewAnswersUntilSeen() {
        login("13800000001");
        // The messages screen opens from the Q&A tab; pager page 0 is 提问.
        QAMessageActivity activity = fromMain(2, R.id.tv_qa_message, QAMessageActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp_order_viewpager);
        RecyclerView mine = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.rx_order);
        waitFor(() -> mine.findViewHolderForAdapterPosition(1) != null);
        // Row 0's question has 2 answers this user has not seen; row 1's has none.
        assertEquals("新增2个回答", status(mine, 0));
        assertEquals("暂无回答", status(mine, 1));
        click(mine.findViewHolderForAdapterPosition(0).itemView);
        // Opening the question is what marks its answers as seen.
        QAInfoActivity info = start(QAInfoActivity.class, nextStarted(activity));
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_top_qa_yaoqing)).getText().toString().equals("邀请回答"));
        // A fresh messages screen reloads the list, so the seen state shows: 新增 becomes 查看 for the
        // same 2 answers.
        QAMessageActivity again = fromMain(2, R.id.tv_qa_message, QAMessageActivity.class);
        RecyclerView mineAgain = ((FragmentPagerAdapter) ((ViewPager) again.findViewById(R.id.vp_order_viewpager)).getAdapter())
                .getItem(0).requireView().findViewById(R.id.rx_order);
        waitFor(() -> mineAgain.findViewHolderForAdapterPosition(0) != null);
        assertEquals("查看2个回答", status(mineAgain, 0));
        // The tab's title view sits inside the clickable tab, so its parent is clicked; index 4 is
        // 粉丝.
        click((View) ((SlidingTabLayout) again.findViewById(R.id.tl_order_detail)).getTitleView(4).getParent());
        RecyclerView fans = ((FragmentPagerAdapter) ((ViewPager) again.findViewById(R.id.vp_order_viewpager)).getAdapter())
                .getItem(4).requireView().findViewById(R.id.rx_order);
        waitFor(() -> fans.findViewHolderForAdapterPosition(0) != null);
        assertEquals("李律师", ((TextView) fans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_message_name)).getText().toString());
        ViewPager pages = again.findViewById(R.id.vp_order_viewpager);
        pause();   // the frames of the scroll to 粉丝, after which the pager lets 提问's view go
        // Each computeScroll advances the pager's scroll by one frame; the idle then runs what the
        // scroll's end posts.
        pages.computeScroll();
        pages.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click((View) ((SlidingTabLayout) again.findViewById(R.id.tl_order_detail)).getTitleView(0).getParent());   // back to 提问: its page built anew
        // Looked up anew because the earlier page view was let go.
        RecyclerView mineBack = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).requireView().findViewById(R.id.rx_order);
        waitFor(() -> mineBack.findViewHolderForAdapterPosition(1) != null);
        assertEquals("暂无回答", status(mineBack, 1));
    }

    /** The 评论 tab lists the comments on my answers: who commented, with the comment itself. */
    @Test
    public void theCommentTabListsTheCommentsOnMyAnswers() {
        login("13800000002");   // the lawyer whose answer 张三 commented on
        QAMessageActivity activity = fromMain(2, R.id.tv_qa_message, QAMessageActivity.class);
        // Tab 3 is 评论.
        click((View) ((SlidingTabLayout) activity.findViewById(R.id.tl_order_detail)).getTitleView(3).getParent());
        RecyclerView comments = ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_order_viewpager)).getAdapter())
                .getItem(3).requireView().findViewById(R.id.rx_order);
        waitFor(() -> comments.findViewHolderForAdapterPosition(0) != null);
        View row = comments.findViewHolderForAdapterPosition(0).itemView;
        // text is a helper that reads a TextView's text by id.
        assertEquals("评论了你的回答", text(row, R.id.tv_message_tips));
        assertEquals("证据要怎么要？", text(row, R.id.tv_invite_question));
        assertTrue(((ImageView) row.findViewById(R.id.iv_message_head)).getDrawable() != null);   // the commenter's avatar, though the row has no picture
    }

    /**
     * Reads the answer-status text of the row at position; like title, it needs the row's holder
     * bound.
     */
    private static String status(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_question_stauts)).getText().toString();
    }

    /** The time a user takes between two taps: the screens ignore a second tap within a second. */
    private static void pause() {
        // Advances the paused main looper's clock by two seconds, running the tasks due in that
        // time, so the next tap falls outside the one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
