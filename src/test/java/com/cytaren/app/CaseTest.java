package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.lawyer.view.a.SelectAttorneyListActivity;
import com.cytaren.app.lawyer.view.a.SelectServerModeActivity;
import com.cytaren.app.lawyer.view.a.SelectServerTypeActivity;
import com.cytaren.app.main.view.a.ConsultActivity;
import com.cytaren.app.main.view.a.LawsuitActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.main.view.a.PayActivity;
import com.cytaren.app.main.view.a.TipsActivity;
import com.cytaren.app.message.bean.AutoLawyerBean;
import com.cytaren.app.message.view.a.AutoMatchLawyerTypeActivity;
import com.cytaren.app.message.view.a.AutoRadarLawyerListActivity;
import com.cytaren.app.message.view.a.RadarActivity;
import com.cytaren.app.source.view.a.CreateCaseActivity;
import com.cytaren.app.source.view.a.MyCaseSourceActivity;
import com.cytaren.app.source.view.a.NewCreateCaseActivity;
import com.cytaren.app.source.widget.ChangeLawyerReasonActivity;
import com.cytaren.app.source.widget.CommentCaseLawyerActivity;
import com.cytaren.app.source.widget.MyCaseActivity;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.widget.dialog.AutoLawyerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Quick consultation, lawyer matching, the guided lawyer choice and lawsuit cases. */
public class CaseTest extends AppTest {

    /** A category picked for a quick consultation is logged and matched to a lawyer of it. */
    @Test
    public void quickConsultationMatchesALawyerOfTheCategory() {
        int uid = login("13900006001");
        AutoMatchLawyerTypeActivity a = start(AutoMatchLawyerTypeActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.search_recyclerView);
        // findViewHolderForAdapterPosition gives null until the RecyclerView has laid out that
        // position, so the wait covers both the loaded count and the bound row; clicking earlier
        // would dereference null.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(4) != null);
        click(list.findViewHolderForAdapterPosition(4).itemView);   // 房产纠纷: only 王芳 takes it
        Intent radar = nextStarted(a);
        assertEquals(RadarActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals("房产纠纷", radar.getStringExtra("c_name"));
        assertEquals("王芳", ((AutoLawyerBean) radar.getSerializableExtra("bean")).getName());
        // The row at position 4 is logged with category id "5", stored as a string, while the
        // match log's lawyer id is read as an int.
        assertEquals("5", server.rows("category_logs", "uid", uid).get(0).get("category_id").getAsString());
        assertEquals(2, server.rows("match_logs", "uid", uid).get(0).get("lawyer_id").getAsInt());
    }

    /** A lawsuit request with a wrong phone is refused; a right one is stored. */
    @Test
    public void lawsuitRequestIsSubmitted() {
        int uid = login("13900006002");
        NewCreateCaseActivity a = start(NewCreateCaseActivity.class, new Intent());
        type(a, R.id.et_user_name, "王五");
        // Ten digits, one short of a mobile number, so the tap below is refused with no request
        // sent.
        type(a, R.id.et_user_phone, "1390000600");
        click(a, R.id.tv_case_source_push_bt);
        // Read right after the tap with no wait, so this refusal must be raised on the click
        // itself.
        assertEquals("请填写正确的手机号，再提交！", lastToast());
        type(a, R.id.et_user_phone, "13900006002");
        // Moves Robolectric's clock 1.1 s past the first tap, so the second tap on the same button
        // is not dropped as a repeated click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(a, R.id.tv_case_source_push_bt);
        // The screen finishes once the submit has answered; waiting on isFinishing lets the looper
        // run until that answer arrives from the network thread.
        waitFor(a::isFinishing);
        assertEquals("提交成功，请等待律师为您服务", lastToast());
        JsonObject c = server.rows("cases", "uid", uid).get(0);
        assertEquals("王五", c.get("user_name").getAsString());
        assertEquals("13900006002", c.get("user_mobile").getAsString());
        assertEquals(0, c.get("status").getAsInt());   // no case type: it waits to be matched
        // The test never chose a sex, so the checked button is the screen's own default.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.sexgirl)).isChecked());
        assertEquals("1", c.get("user_sex").getAsString());   // the sex shown (女) is the one sent
    }

    /** My cases list the user's case and open its detail. */
    @Test
    public void myCasesOpenTheCaseDetail() {
        login("13800000001");
        // Tab index 4 of the main screen holds the my_case entry; fromMain taps it and starts the
        // screen it opens.
        MyCaseActivity a = fromMain(4, R.id.my_case, MyCaseActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // This seeded account owns exactly one case, so any second row would fail the count.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("案件进度：待确认律师", ((TextView) row.findViewById(R.id.item_case_source_look_jd)).getText().toString());
        click(row.findViewById(R.id.item_case_source_look_bt));
        Intent detail = nextStarted(a);
        assertEquals(MyCaseSourceActivity.class.getName(), detail.getComponent().getClassName());
        // The list hands the case id over as a string extra, while the review screen further down
        // receives it as an int extra.
        assertEquals("1", detail.getStringExtra("caseid"));
    }

    /** The detail of the user's first case, opened from my cases on the My tab, once it has loaded. */
    private static MyCaseSourceActivity firstCase() {
        MyCaseActivity cases = fromMain(4, R.id.my_case, MyCaseActivity.class);
        RecyclerView list = cases.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_case_source_look_bt));
        MyCaseSourceActivity a = start(MyCaseSourceActivity.class, nextStarted(cases));
        // The category text is the sign that the detail has loaded; callers read and tap other
        // fields right after this returns.
        waitFor(() -> text(a, R.id.tv_case_category).equals("劳动纠纷"));
        return a;
    }

    /** The case detail; content can't be confirmed before the lawyer; then confirm, end, share. */
    @Test
    public void caseDetailConfirmsTheLawyerAndEndsTheCase() {
        login("13800000001");
        MyCaseSourceActivity a = firstCase();
        assertEquals("1万-10万元", text(a, R.id.tv_case_price));
        // Confirming the content before any lawyer is refused; the toast is awaited, as it may
        // come only after a request answers.
        click(a, R.id.tv_case_confirm_content);
        waitFor(() -> "请先确认律师".equals(lastToast()));
        click(a, R.id.tv_case_confirm_lawyer);
        // Confirming the lawyer moves the stored case to status 2.
        waitFor(() -> server.rows("cases", "id", 1).get(0).get("status").getAsInt() == 2);
        // reloaded: the lawyer is now the case's, so the review prompt shows and leads to the review
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("match") != null);
        DialogFragment prompt = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("match");
        assertEquals("去给李明律师一个五星好评呗~", ((TextView) prompt.requireView().findViewById(R.id.dialog_match_lawyer_name)).getText().toString());
        // The first button of the prompt opens the review screen for this case.
        click(prompt.requireView().findViewById(R.id.dialog_match_lawyer_bt1));
        Intent review = nextStarted(a);
        assertEquals(CommentCaseLawyerActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("caseid", 0));
        click(a, R.id.tv_case_confirm_content);
        // has() checks only that the field now exists on the case row, not what value it holds.
        waitFor(() -> server.rows("cases", "id", 1).get(0).has("content_confirmed"));
        RecyclerView lawyers = a.findViewById(R.id.rv_case_lawyers);
        waitFor(() -> lawyers.findViewHolderForAdapterPosition(0) != null);
        click(lawyers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mobile_contact));   // a call to the case's lawyer
        // The dial intent has no app component, so nextStarted, which passes over anything outside
        // com.cytaren.app, would not return it; the next started activity is polled directly.
        Intent[] dial = new Intent[1];
        waitFor(() -> (dial[0] = shadowOf(a).getNextStartedActivity()) != null);
        // The number is the mobile of the seeded account that the documents test logs in as a
        // lawyer.
        assertEquals("tel:13800000002", dial[0].getDataString());
        click(a, R.id.tv_case_end);
        // Ending the case moves it to status 3.
        waitFor(() -> server.rows("cases", "id", 1).get(0).get("status").getAsInt() == 3);
        click(a, R.id.tv_case_share);
        waitFor(() -> "分享链接已复制".equals(lastToast()));
    }

    /** A quick consultation of a category with a picture: the picture is uploaded and bound, the user is told a reply is coming. */
    @Test
    public void quickConsultationIsSent() throws Exception {
        int uid = login("13900006003");
        // from "1" selects the consultation form; the caseId extra is what is stored as the
        // consultation's category id, checked below.
        ConsultActivity a = start(ConsultActivity.class, new Intent().putExtra("from", "1").putExtra("caseId", "2"));
        type(a, R.id.consult_content, "公司拖欠工资两个月，怎么维权？");
        // addCell is the grid's add cell; pick taps it, compresses a small PNG through the app's
        // engine, hands it to the screen's listener and returns the compressed file, whose name
        // finds the upload row.
        File photo = pick(addCell(a.findViewById(R.id.recycler)), "payslip.jpg");
        click(a, R.id.title_top_right_text);
        // Success shows a DialogAnnouncementFragment rather than a toast, so the test waits for
        // that tag.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("DialogAnnouncementFragment") != null);
        DialogFragment sent = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogAnnouncementFragment");
        assertEquals("信息发生成功了！预计30秒内收到回复！", ((TextView) sent.requireView().findViewById(R.id.text_view)).getText().toString());
        JsonObject c = server.rows("consultations", "uid", uid).get(0);
        assertEquals("公司拖欠工资两个月，怎么维权？", c.get("content").getAsString());
        assertEquals("2", c.get("category_id").getAsString());
        assertEquals(uploadedKey(photo), server.rows("resources", "id", c.get("resource_id").getAsInt()).get(0).get("keys").getAsString());
    }

    /** An empty complaint is refused; a short one is filed against the lawyer. */
    @Test
    public void complaintAboutALawyerIsFiled() {
        int uid = login("13900006004");
        // from "4" selects the complaint form, and the asId extra becomes the stored lawyer id
        // "2".
        ConsultActivity a = start(ConsultActivity.class, new Intent().putExtra("from", "4").putExtra("asId", "2"));
        click(a, R.id.title_top_right_text);
        // The empty refusal goes through utilcodex's ToastUtils, whose text sits in the toast
        // view's message field, so utilsToast is used instead of lastToast.
        assertEquals("请在这里写下你的投诉原因!", utilsToast());
        type(a, R.id.consult_content, "收费后一直不回复");
        File chat = pick(addCell(a.findViewById(R.id.recycler)), "chat.jpg");
        click(a, R.id.title_top_right_text);
        waitFor(a::isFinishing);
        assertEquals("谢谢您的反馈，投诉已提交", lastToast());
        JsonObject complaint = server.rows("complaints", "uid", uid).get(0);
        assertEquals("2", complaint.get("lawyer_id").getAsString());
        assertEquals(uploadedKey(chat), server.rows("resources", "id", complaint.get("resource_id").getAsInt()).get(0).get("keys").getAsString());
    }

    /**
     * Returns the lawyer dialog shown once the radar's sweep is over. A rematch shows a new dialog
     * under the same "AutoLawyer" tag, so the fragment must differ from before by identity and
     * have its view created before it is returned; pass null for the first one.
     */
    private static AutoLawyerDialog lawyerShown(AppCompatActivity a, AutoLawyerDialog before) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the radar sweeps for 5 s
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = a.getSupportFragmentManager().findFragmentByTag("AutoLawyer")) != null && f[0] != before && f[0].getView() != null);
        return (AutoLawyerDialog) f[0];
    }

    /** The radar shows the matched lawyer; the user asks for another, then chats with that one in a group. */
    @Test
    public void radarMatchOpensAGroupChat() {
        int uid = login("13800000003");   // his three free matches were on an earlier day
        // The match is fetched directly so the radar gets the same bean the category screen would
        // pass; Gson turns the response's data object into an AutoLawyerBean.
        JsonObject matched = post("/ai/v1/Lawyer/matchLawyer", "uid=" + uid + "&category_id=2&type=2").getAsJsonObject("data");
        RadarActivity a = start(RadarActivity.class, new Intent().putExtra("bean", new Gson().fromJson(matched, AutoLawyerBean.class))
                .putExtra("c_id", "2").putExtra("c_name", "劳动纠纷").putExtra("type", "2"));
        AutoLawyerDialog first = lawyerShown(a, null);
        assertEquals("李明律师", ((TextView) first.requireView().findViewById(R.id.tv_lawyer_name)).getText().toString());
        // Cancelling asks for another lawyer of the same category, so a second dialog follows the
        // next sweep.
        click(first.requireView().findViewById(R.id.tv_lawyer_cancel_btn));
        AutoLawyerDialog second = lawyerShown(a, first);
        assertEquals("赵强律师", ((TextView) second.requireView().findViewById(R.id.tv_lawyer_name)).getText().toString());
        // Accepting the second lawyer opens a group chat through RongIM.
        click(second.requireView().findViewById(R.id.tv_lawyer_ok_btn));
        Uri chat = chatOpened(a);
        assertEquals("/conversation/group", chat.getPath());
        assertEquals(uid + "~3~1000006", chat.getQueryParameter("targetId"));   // 赵强's account
        assertEquals("赵强律师", chat.getQueryParameter("title"));
        // Exactly one group row is stored for this user after the accepted match.
        assertEquals(1, server.rows("groups", "uid", uid).size());
    }

    /** Match records reopen a lawyer's chat and can be cleared. */
    @Test
    public void matchRecordsReopenAChatAndClear() {
        int uid = login("13900006006");
        // Two matches in different categories give the records list its two rows.
        post("/ai/v1/Lawyer/matchLawyer", "uid=" + uid + "&category_id=1&type=2");
        post("/ai/v1/Lawyer/matchLawyer", "uid=" + uid + "&category_id=3&type=2");
        AutoRadarLawyerListActivity a = start(AutoRadarLawyerListActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_like_message_bt));   // the older record: 李明
        Uri chat = chatOpened(a);
        assertEquals(uid + "~1~1000002", chat.getQueryParameter("targetId"));
        // Opening a record's chat sets its match log status to 1; all logs of that lawyer are
        // scanned, so the match made by this user can be found among them.
        waitFor(() -> server.rows("match_logs", "lawyer_id", 1).stream().anyMatch(l -> l.get("status").getAsInt() == 1));
        List<Runnable> sent = new ArrayList<>();   // requests held, then answered newest first: a reload sent with the clear beats it
        // Every RxJava io task now goes into sent instead of running, so the requests made during
        // the tap wait until they are run by hand below.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(sent::add));
        click(a, R.id.title_top_right_text);   // the tap's idle sends a reload posted with the clear
        // The default io scheduler is back before the held tasks run, so later requests in this
        // and other tests use real threads again.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // The held tasks run on the test thread, newest first, so the stored rows can be checked
        // as soon as the loop ends.
        for (int i = sent.size() - 1; i >= 0; i--) sent.get(i).run();
        assertTrue(server.rows("match_logs", "uid", uid).isEmpty());
        TextView noData = a.findViewById(R.id.noData);
        // Once the list is empty the screen shows its no-data text.
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("你没有匹配律师记录", noData.getText().toString());
    }

    /** The guided choice (specialty, mode, lawyers) ends in an unpaid package order at the lawyers' prices. */
    @Test
    public void guidedChoiceEndsInAPackageOrder() {
        int uid = login("13900006007");
        server.set("case_assistants", "open", true, "open", false);   // no butler on duty
        LawsuitActivity lawsuit = fromMain(0, R.id.cl_home_lawsuit, LawsuitActivity.class);
        RecyclerView caseTypes = lawsuit.findViewById(R.id.rv_case_list);
        waitFor(() -> caseTypes.getAdapter() != null && caseTypes.findViewHolderForAdapterPosition(0) != null);
        click(caseTypes.findViewHolderForAdapterPosition(0).itemView);
        // The message shown when no assistant is on duty travels to the tips screen as its "tips"
        // extra.
        TipsActivity tips = start(TipsActivity.class, nextStarted(lawsuit));
        assertEquals("暂时还没有助理在线哦~", tips.getIntent().getStringExtra("tips"));
        click(tips, R.id.my_case_no_data_bt);
        SelectServerTypeActivity types = start(SelectServerTypeActivity.class, nextStarted(tips));
        RecyclerView typeList = types.findViewById(R.id.rc_select_server_type);
        // At least six service types must be bound, with position 2 laid out, before it can be
        // tapped.
        waitFor(() -> typeList.getAdapter().getItemCount() >= 6 && typeList.findViewHolderForAdapterPosition(2) != null);
        click(typeList.findViewHolderForAdapterPosition(2).itemView);   // 劳动纠纷 (综合咨询 comes first)
        SelectServerModeActivity mode = start(SelectServerModeActivity.class, nextStarted(types));
        // ll_wz picks the service mode and tv_ask goes on to the lawyer list.
        click(mode, R.id.ll_wz);
        click(mode, R.id.tv_ask);
        SelectAttorneyListActivity lawyers = start(SelectAttorneyListActivity.class, nextStarted(mode));
        RecyclerView list = lawyers.findViewById(R.id.rv_select_server_attorney_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView);   // both lawyers now
        click(lawyers, R.id.tv_select_mode_btn);
        Intent pay = nextStarted(lawyers);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.rows("orders", "uid", uid).get(0);
        // The pay screen gets the stored order's id as a string extra.
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("order_id"));
        // The amount is stored as a string with two decimals and checked as text.
        assertEquals("68.50", order.get("amount").getAsString());
    }

    /** A reason shorter than 10 characters is refused; a full one asks for another lawyer. */
    @Test
    public void changeOfLawyerIsAskedWithAReason() {
        login("13800000001");
        MyCaseSourceActivity detail = firstCase();
        click(detail, R.id.tv_case_change_lawyer);
        ChangeLawyerReasonActivity a = start(ChangeLawyerReasonActivity.class, nextStarted(detail));
        // Four characters, under the ten the screen requires, so the tap below is refused at once.
        type(a, R.id.change_lawyer_reason_content, "不够专业");
        click(a, R.id.title_top_right_text);
        assertEquals("内容不能少于10个字!", lastToast());
        type(a, R.id.change_lawyer_reason_content, "律师回复太慢，三天都没有给出处理方案");
        File chat = pick(addCell(a.findViewById(R.id.change_lawyer_reason_rc)), "chat.jpg");
        click(a, R.id.title_top_right_text);
        waitFor(a::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject change = server.rows("case_changes", "case_id", 1).get(0);
        assertEquals("律师回复太慢，三天都没有给出处理方案", change.get("reason").getAsString());
        assertEquals(uploadedKey(chat), change.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString());   // the picture is kept with the reason
        assertEquals(3, server.rows("cases", "id", 1).get(0).get("lawyer_id").getAsInt());   // another lawyer of the category, to confirm
        assertEquals(1, server.rows("cases", "id", 1).get(0).get("status").getAsInt());
    }

    /** A review without stars is refused; with stars and text it is stored for the case's lawyer. */
    @Test
    public void caseLawyerIsRated() {
        int uid = login("13800000001");
        post("/api/v2/CaseUser/confirmLawyer", "uid=" + uid + "&caseid=1&status=1");
        MyCaseSourceActivity detail = firstCase();
        click(detail, R.id.tv_case_comment);
        CommentCaseLawyerActivity a = start(CommentCaseLawyerActivity.class, nextStarted(detail));
        type(a, R.id.change_lawyer_reason_content, "李律师很专业，帮我追回了全部工资");
        click(a, R.id.title_top_right_text);
        assertEquals("您还没有星级评价", lastToast());
        // Each pair is a rating bar and a child index: child 4 is the fifth star, giving
        // service_rank 5, and child 2 the third, giving major_rank 3.
        for (int[] bar : new int[][] {{R.id.lawyer_reason_td_rating_bar, 4}, {R.id.lawyer_reason_zy_rating_bar, 2}}) {   // 服务态度 5, 专业程度 3
            android.view.ViewGroup stars = a.findViewById(bar[0]);
            // A lone ACTION_UP one pixel inside the chosen star's left edge is the touch the bar
            // takes as choosing that star.
            stars.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, stars.getChildAt(bar[1]).getLeft() + 1, 1, 0));
        }
        File award = pick(addCell(a.findViewById(R.id.change_lawyer_reason_rc)), "award.jpg");
        click(a, R.id.title_top_right_text);
        waitFor(a::isFinishing);
        assertEquals("评论成功", lastToast());
        JsonObject review = server.rows("case_evaluates", "case_id", 1).get(0);
        assertEquals(5, review.get("service_rank").getAsInt());
        assertEquals(3, review.get("major_rank").getAsInt());
        assertEquals(1, review.get("lawyer_id").getAsInt());
        // resource_ids holds one id here, read as an int, pointing at the resources row of the
        // uploaded picture.
        assertEquals(uploadedKey(award), server.rows("resources", "id", review.get("resource_ids").getAsInt()).get(0).get("keys").getAsString());
    }

    /** A detailed urgent case from a saved draft; facts under 15 characters are refused; the SMS code is checked; payment follows. */
    @Test
    public void detailedUrgentCaseGoesToPayment() {
        int uid = login("13900006009");
        // The draft is seeded as saved preferences so the screen starts with its category, area,
        // price range and urgency already filled.
        String[][] draft = {{"category_id", "4"}, {"category_name", "交通事故"}, {"case_province_id", "11"}, {"case_city_id", "1101"},
                {"case_area_id", "110105"}, {"case_address", "北京市朝阳区"}, {"price_rand", "1万-10万元"}, {"isfast", "1"}};
        for (String[] kv : draft) PreferencesUtil.INSTANCE.saveValue(kv[0], kv[1]);
        // price_rand_id is saved as an int, while the other draft values are saved as strings.
        PreferencesUtil.INSTANCE.saveValue("price_rand_id", 2);
        CreateCaseActivity a = fromMain(0, R.id.cl_home_case, CreateCaseActivity.class);
        type(a, R.id.tv_case_user_name, "赵六");
        type(a, R.id.tv_case_user_phone, "13900006009");
        type(a, R.id.tv_case_content, "被车撞了");
        type(a, R.id.tv_case_ask_content, "要求对方赔偿医疗费、误工费和营养费");
        click(a, R.id.case_phone_code);
        waitFor(() -> "验证码发送成功".equals(lastToast()));
        type(a, R.id.tv_case_user_code, server.lastSmsCode("13900006009"));
        click(a, R.id.tv_commit);
        // The facts typed so far are too short, so the submit is refused on the tap itself.
        assertEquals("案件基本情况不能少于15个字", lastToast());
        type(a, R.id.tv_case_content, "昨天在路口被一辆闯红灯的车撞伤，住院一周");
        File photo = pick(addCell(a.findViewById(R.id.rc_about_img)), "accident.jpg");
        // As in the lawsuit request, the clock moves on so the second submit tap is not taken as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(a, R.id.tv_commit);
        Intent pay = nextStarted(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject c = server.rows("cases", "uid", uid).get(0);
        assertEquals("交通事故", c.get("category_name").getAsString());
        // The one uploaded picture's key is stored on the case as its img_keys.
        assertEquals(uploadedKey(photo), c.get("img_keys").getAsString());
        assertEquals(1, c.get("lawyer_id").getAsInt());   // the staff matched a lawyer of the category, to confirm
        assertEquals(1, c.get("status").getAsInt());
        assertEquals(c.get("order_id").getAsString(), pay.getStringExtra("order_id"));
        // The order the pay screen got is stored with the urgent case's price.
        assertEquals("200.00", server.rows("orders", "id", pay.getStringExtra("order_id")).get(0).get("amount").getAsString());
        start(PayActivity.class, pay);
        // The WeChat answer screen opens the pay result screen of the app, which is then started
        // from its intent.
        com.cytaren.app.main.view.a.PayResultActivity paid = start(com.cytaren.app.main.view.a.PayResultActivity.class,
                nextStarted(start(com.cytaren.app.wxapi.WXPayEntryActivity.class, OrderTest.weChatAnswers(0))));   // WeChat reports it paid
        click(paid, R.id.pay_bt2);   // open the case
        Intent open = nextStarted(paid);
        assertEquals(MyCaseSourceActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(c.get("id").getAsString(), open.getStringExtra("caseid"));
    }

    /** The documents tile is refused to a lawyer; a client is matched to a contract lawyer on the radar. */
    @Test
    public void oneTapMatchForDocuments() {
        login("13800000002");   // a lawyer's account
        MainActivity asLawyer = start(MainActivity.class, new Intent());
        // USERTYPE is saved only after the main screen loads the profile; until then the tile's
        // check would read the default 0.
        waitFor(() -> PreferencesUtil.INSTANCE.getInt("USERTYPE", 0) != 0);
        click(asLawyer, R.id.cl_home_wenshu);
        assertEquals("律师不能进行此操作", lastToast());
        // This login overwrites the saved UID, so the same preferences now belong to a client
        // account.
        int uid = login("13900006010");
        MainActivity main = start(MainActivity.class, new Intent());
        // 1 is the user type of a client, the one the tile lets through to matching.
        waitFor(() -> PreferencesUtil.INSTANCE.getInt("USERTYPE", 0) == 1);
        click(main, R.id.cl_home_wenshu);
        Intent radar = nextStarted(main);
        assertEquals(RadarActivity.class.getName(), radar.getComponent().getClassName());
        assertEquals("王芳", ((AutoLawyerBean) radar.getSerializableExtra("bean")).getName());
        assertEquals("合同纠纷", radar.getStringExtra("c_name"));
        // The documents match is logged under category "135", the one the radar intent names.
        assertEquals("135", server.rows("match_logs", "uid", uid).get(0).get("category_id").getAsString());
    }

    /** A case type tapped on the lawsuit screen is sent to the litigation butler on duty, whose chat opens. */
    @Test
    public void askTheLitigationButler() {
        int uid = login("13900006011");
        // resetState disconnects the IM before each test, so it is connected here before the
        // butler's chat is opened.
        ChatTest.connectIm(uid);
        LawsuitActivity a = fromMain(0, R.id.cl_home_lawsuit, LawsuitActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_case_list);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(3) != null);
        click(list.findViewHolderForAdapterPosition(3).itemView);   // 交通事故
        Uri chat = chatOpened(a);
        assertEquals("1000009", chat.getQueryParameter("targetId"));
        assertEquals("案件助理小周", chat.getQueryParameter("title"));
        // Exactly one message from this user names the tapped case type in book-title marks, the
        // one sent to the butler.
        assertEquals(1, server.rows("im_messages", "senderUserId", String.valueOf(uid)).stream()
                .filter(m -> m.get("content").getAsString().contains("《交通事故》")).count());
    }
}
