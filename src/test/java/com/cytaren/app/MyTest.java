/*
 * Robolectric tests for the main screen's My tab and the account screens reached from it. Each
 * test logs a test account in, drives real activities through AppTest's helpers, and checks both
 * the views and the rows the test server holds. Most tests enter through myTab, which saves the
 * user type in PreferencesUtil before the main screen starts on tab index 4, so the client's or
 * the lawyer's variant of the tab is built. Lists are read only after list has seen the expected
 * row count and the last row laid out. Several tests switch accounts part-way by calling myTab
 * again, with preferences and server rows carrying state between steps.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity;
import com.cytaren.app.lawyer.view.a.TransactionActivity;
import com.cytaren.app.main.view.a.AboutActivity;
import com.cytaren.app.main.view.a.BrowsingHistoryActivity;
import com.cytaren.app.main.view.a.CollectActivity;
import com.cytaren.app.main.view.a.ConsultActivity;
import com.cytaren.app.main.view.a.FansActivity;
import com.cytaren.app.main.view.a.LoginActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.main.view.a.SetActivity;
import com.cytaren.app.main.view.a.UserDataActivity;
import com.cytaren.app.main.view.a.UserRecommendedActivity;
import com.cytaren.app.main.view.f.MyFragment;
import com.cytaren.app.order.view.a.WithdrawActivity;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.widget.dialog.CouponDialogFragment;
import com.cytaren.app.widget.dialog.ShowToLsdDialog;
import com.cytaren.app.widget.dialog.WechatDialogFragment;
import com.cytaren.app.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The My tab and the account screens it leads to. */
public class MyTest extends AppTest {

    /** The main screen opened on its My tab for the user of mobile (type 1 client, 2 lawyer). */
    private static MainActivity myTab(String mobile, int userType) {
        // login must come first; USERTYPE is then saved before the activity starts, so the value
        // is already in preferences when the screen is created.
        login(mobile);
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", userType);
        // Index 4 selects the My tab. WXEntryActivity sends the same extra back with 1 in
        // subscribeToWeChatNotifications.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        // A non-empty name is the sign that the profile answer has arrived, so every caller reads
        // the counters only after this returns.
        waitFor(() -> !text(main, R.id.my_name).isEmpty());
        return main;
    }

    /**
     * Waits until the adapter holds exactly rows items and the last one has a view holder, so row
     * can then read any position below rows.
     */
    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView list = a.findViewById(id);
        // With rows 0 the holder check is skipped, because position -1 never exists; this lets a
        // caller wait for a list to empty, as followAFanBackThenUnfollow does.
        waitFor(() -> list.getAdapter().getItemCount() == rows && (rows == 0 || list.findViewHolderForAdapterPosition(rows - 1) != null));
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers go
     * through list before reading a row.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The dashboard shows the profile, the follow counts, the balance and the order badges. */
    @Test
    public void theMyTabShowsProfileBalanceAndOrderBadges() {
        MainActivity main = myTab("13800000001", 1);
        // The formatted balance and a visible unpaid badge are awaited together; the remaining
        // counters are then read without waiting.
        waitFor(() -> text(main, R.id.my_order_number).equals("\u00a5120.00") && main.findViewById(R.id.daifukuan_number).isShown());
        assertEquals("张三", text(main, R.id.my_name));
        assertEquals("1", text(main, R.id.fans_num));
        assertEquals("0", text(main, R.id.guanzhu_num));
        assertEquals("1", text(main, R.id.collect_num));
        assertEquals("2", text(main, R.id.daifukuan_number));
        assertEquals("1", text(main, R.id.daiyanshou_number));
        assertEquals("1", text(main, R.id.daipingjia_number));
        // The to-be-rated badge opens the order list on position 4, the tab that OrderTest's
        // tab(4, 2) reads for an accepted order awaiting its rating.
        click(main, R.id.daipingjia_rl);
        Intent orders = nextStarted(main);
        assertEquals(4, orders.getIntExtra("position", 0));
        MainActivity lawyer = myTab("13800000002", 2);   // a lawyer's badges count the orders sold
        // The lawyer's badges use their own views (ls_ prefix), separate from the client's
        // daifukuan_number and the others read above.
        waitFor(() -> "4".equals(text(lawyer, R.id.ls_daishouli_number)) && shown(lawyer.findViewById(R.id.ls_shouhou_number)));
        assertEquals("2", text(lawyer, R.id.ls_shouhou_number));
        waitFor(() -> "3".equals(text(lawyer, R.id.ls_daifukuan_number)));   // sold, not yet paid
        // The lawyer's balance is shown in my_user_attorney_balance, not in the my_order_number
        // view the client's balance uses.
        waitFor(() -> text(lawyer, R.id.my_user_attorney_balance).equals("\u00a5860.50"));
    }

    /** Customer service opens a chat with the litigation butler on duty. */
    @Test
    public void customerServiceOpensTheButlersChat() {
        MainActivity main = myTab("13800000001", 1);
        click(main, R.id.my_call_kf);
        // The chat is found through the URI it was opened with, and its path marks it as a group
        // conversation.
        Uri chat = chatOpened(main);
        assertEquals("/conversation/group", chat.getPath());
        // targetId joins the logged-in user's id 1000001 and 1000009 with ~. 1000009 is also the
        // chat id that OrderTest's rating prompt opens through its human-support choice.
        assertEquals("1000001~0~1000009", chat.getQueryParameter("targetId"));
        assertEquals("案件助理小周", chat.getQueryParameter("title"));
    }

    /** The profile screen changes the name, keeping the sex, then the sex and the avatar (a picked picture, uploaded). */
    @Test
    public void theProfileChangesTheNameThenTheSex() {
        MainActivity main = myTab("13800000001", 1);
        click(main, R.id.my_imageView);
        // The profile screen is started from the intent the tab fired, so any extras the tab adds
        // reach it as they would in the app.
        UserDataActivity data = start(UserDataActivity.class, nextStarted(main));
        assertEquals("13800000001", text(data, R.id.user_number));
        // Only the name is changed; the sex assertion below shows the stored 1 is sent back
        // untouched with the new name.
        type(data, R.id.user_name, "张小三");
        click(data, R.id.user_submit);
        // The toast and the server row are read only after the screen has finished.
        waitFor(data::isFinishing);
        assertEquals("修改成功", lastToast());
        JsonObject user = server.rows("users", "id", 1000001).get(0);
        assertEquals("张小三", user.get("name").getAsString());
        assertEquals(1, user.get("sex").getAsInt());
        // The tab picks up the new name without being restarted.
        waitFor(() -> text(main, R.id.my_name).equals("张小三"));
        // The clock moves on two seconds before the profile is opened a second time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(main, R.id.my_imageView);
        UserDataActivity again = start(UserDataActivity.class, nextStarted(main));
        // ll_women selects sex 0, the value checked below. pick supplies avatar.jpg to the image
        // view as the chosen picture.
        click(again, R.id.ll_women);
        pick(again.findViewById(R.id.user_img), "avatar.jpg");
        click(again, R.id.user_submit);
        waitFor(again::isFinishing);
        user = server.rows("users", "id", 1000001).get(0);
        assertEquals(0, user.get("sex").getAsInt());
        // The avatar field holds the upload key of avatar.jpg, and avatar_id points at the
        // resources row created for this user, so the picture is tied to both tables.
        assertEquals(server.rows("uploads", "name", "avatar.jpg").get(0).get("key").getAsString(), user.get("avatar").getAsString());
        assertEquals(user.get("avatar_id").getAsInt(), server.rows("resources", "uid", 1000001).get(0).get("id").getAsInt());
        MainActivity lawyer = myTab("13800000002", 2);   // a lawyer edits neither name nor sex
        click(lawyer, R.id.my_imageView);
        UserDataActivity profile = start(UserDataActivity.class, nextStarted(lawyer));
        // Waiting on the lawyer's mobile makes sure the profile has loaded before the unchanged
        // form is submitted.
        waitFor(() -> text(profile, R.id.user_number).equals("13800000002"));
        click(profile, R.id.user_submit);
        waitFor(profile::isFinishing);
        // Submitting without touching anything leaves the lawyer's stored sex at 2.
        assertEquals(2, server.rows("users", "id", 1000002).get(0).get("sex").getAsInt());
    }

    /** A fan is followed back, then unfollowed from the following list after one cancelled try. */
    @Test
    public void followAFanBackThenUnfollow() {
        MainActivity main = myTab("13800000001", 1);
        click(main, R.id.ll_01);
        // ll_01 opens the fans list; ll_02 below reuses FansActivity for the people followed, told
        // apart by the title checked there.
        FansActivity fans = start(FansActivity.class, nextStarted(main));
        RecyclerView list = list(fans, R.id.recyclerView, 1);
        assertEquals("王五", row(list, 0, R.id.fans_name).getText().toString());
        assertEquals("关注", row(list, 0, R.id.fans_both).getText().toString());
        // The follow button on the fan's row follows back. Its label changes once the server has
        // stored a follow from 1000001 to 1000003.
        click(row(list, 0, R.id.fans_both));
        waitFor(() -> row(list, 0, R.id.fans_both).getText().toString().equals("互相关注"));
        assertEquals(1000003, server.rows("follows", "uid", 1000001).get(0).get("follow_uid").getAsInt());

        click(main, R.id.ll_02);
        FansActivity following = start(FansActivity.class, nextStarted(main));
        RecyclerView followed = list(following, R.id.recyclerView, 1);
        assertEquals("关注的人", text(following, R.id.title_top_text));
        assertEquals("互相关注", row(followed, 0, R.id.fans_both).getText().toString());
        click(row(followed, 0, R.id.fans_both));
        // Cancel in the confirm dialog must leave the follow in place, so exactly one row remains
        // before ok removes it.
        dialogButton(following, R.id.btn_cancel);
        assertEquals(1, server.rows("follows", "uid", 1000001).size());
        click(row(followed, 0, R.id.fans_both));
        dialogButton(following, R.id.btn_ok);
        // Waiting for zero rows relies on list skipping the holder check when rows is 0.
        list(following, R.id.recyclerView, 0);
        assertTrue(server.rows("follows", "uid", 1000001).isEmpty());
    }

    /** A favourite service opens its lawyer's page. */
    @Test
    public void aFavouriteOpensItsLawyer() {
        MainActivity main = myTab("13800000001", 1);
        click(main, R.id.ll_03);
        CollectActivity collect = start(CollectActivity.class, nextStarted(main));
        RecyclerView list = list(collect, R.id.recyclerView, 1);
        assertEquals("图文咨询30分钟", row(list, 0, R.id.title).getText().toString());
        assertEquals("线下价:￥150.00", row(list, 0, R.id.xxj).getText().toString());
        // Clicking the whole row opens the lawyer page with lawyer id 2 and shop id 12 from this
        // favourite.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent page = nextStarted(collect);
        assertEquals(LawyerDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("id", 0));
        assertEquals(12, page.getIntExtra("shopId", 0));
    }

    /** The browsing history lists the visited services, newest first, and opens one. */
    @Test
    public void theBrowsingHistoryListsVisitsNewestFirst() {
        MainActivity main = myTab("13800000001", 1);
        // The visit counter on the tab matches the two rows the history list then shows.
        assertEquals("2", text(main, R.id.visit_num));
        click(main, R.id.ll_04);
        BrowsingHistoryActivity history = start(BrowsingHistoryActivity.class, nextStarted(main));
        RecyclerView list = list(history, R.id.rcv_browsing, 2);
        // Row 0 holds the newer visit; row 1 holds the older one, which opens lawyer 1 below.
        assertEquals("王芳律师   执业5年", row(list, 0, R.id.browsing_info).getText().toString());
        assertEquals("图文咨询30分钟", row(list, 1, R.id.browsing_title).getText().toString());
        assertEquals("李明律师   执业8年", row(list, 1, R.id.browsing_info).getText().toString());
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent page = nextStarted(history);
        assertEquals(LawyerDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("id", 0));
    }

    /** The wallet lists the account log, newest first, with the balance after each entry. */
    @Test
    public void theWalletListsTheAccountLog() {
        login("13800000001");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        // The wallet is opened directly rather than through the tab. The type extra balance
        // selects the balance log, so USERTYPE is saved by hand first.
        TransactionActivity wallet = start(TransactionActivity.class, new Intent().putExtra("type", "balance"));
        RecyclerView list = list(wallet, R.id.recyclerView, 2);
        // The log runs newest first: +200.00 left a balance of 200.00, then -80.00 left the 120.00
        // shown at the top, as 200.00 - 80.00 = 120.00.
        assertEquals("120.00", text(wallet, R.id.user_money));
        assertEquals("购买服务：图文咨询30分钟", row(list, 0, R.id.transaction_title).getText().toString());
        assertEquals("-80.00", row(list, 0, R.id.transaction_amount).getText().toString());
        assertEquals("+200.00", row(list, 1, R.id.transaction_amount).getText().toString());
        assertEquals("余额：200.00", row(list, 1, R.id.transaction_balance).getText().toString());
    }
    /** More than the balance is refused on screen; a withdrawal to the bound WeChat goes through with the SMS code. */
    @Test
    public void withdrawToWeChatWithTheSmsCode() {
        // The third account is used; it holds 50.00 and has a bound WeChat account, so the limits
        // below are checked against 50.00.
        MainActivity main = myTab("13800000003", 1);
        // Both the balance and the mobile saved in preferences are awaited before the withdraw
        // screen opens; the SMS code later read from the server is the one sent to that mobile.
        waitFor(() -> text(main, R.id.my_order_number).equals("\u00a550.00") && "13800000003".equals(PreferencesUtil.INSTANCE.getValue("USER_MOBILE", "")));
        click(main, R.id.tixian);
        WithdrawActivity w = start(WithdrawActivity.class, nextStarted(main));
        // The account label naming the bound WeChat shows the screen has loaded the account before
        // anything is typed.
        waitFor(() -> text(w, R.id.account).equals("王五的微信"));
        type(w, R.id.money, ".");   // a lone point is no amount yet
        // 60 is more than the 50.00 balance, so the hint text changes and submit is disabled
        // without any request.
        type(w, R.id.money, "60");
        assertEquals("输入金额超出可提现余额", text(w, R.id.money_text));
        assertFalse(w.findViewById(R.id.submit).isEnabled());
        // 30 is within the balance, so submit is enabled, and pressing it sends the code and opens
        // the code dialog.
        type(w, R.id.money, "30");
        click(w, R.id.submit);
        Fragment[] f = new Fragment[1];
        // The code dialog is looked up by tag. Its view and the sent-code toast must both exist
        // before its fields are read, and the one-element array lets the lambda hand the fragment
        // out.
        waitFor(() -> (f[0] = w.getSupportFragmentManager().findFragmentByTag("DialogCodeFragment")) != null && f[0].getView() != null
                && "消息发送成功".equals(lastToast()));   // the code is sent
        View dialog = f[0].requireView();
        assertEquals("\uffe530.00", ((TextView) dialog.findViewById(R.id.money)).getText().toString());
        // The fee shown is 0.30 on 30.00, one percent. The balance assertion below drops by the
        // 30.00 alone.
        assertEquals("扣除\uffe50.30手续费", ((TextView) dialog.findViewById(R.id.service_money)).getText().toString());
        ((TextView) dialog.findViewById(R.id.tixian_code)).setText(server.lastSmsCode("13800000003"));
        // Entering the code is enough to complete the withdrawal; no further button is pressed
        // before the screen finishes.
        waitFor(w::isFinishing);
        assertEquals("提现成功，请耐心等待审核", lastToast());
        // 50.00 less 30.00 leaves 20.00. The withdrawal row records type 2 for the WeChat route
        // and the 30.00 requested.
        assertEquals("20.00", server.rows("users", "id", 1000003).get(0).get("amount").getAsString());
        JsonObject out = server.rows("withdrawals", "uid", 1000003).get(0);
        assertEquals(2, out.get("type").getAsInt());
        assertEquals("30.00", out.get("amount").getAsString());
    }

    /** Binding Alipay needs the account holder's name, then the account is bound. */
    @Test
    public void bindAnAlipayAccount() {
        login("13800000001");
        // An empty AccountBean means nothing is bound yet, so the button first offers WeChat
        // binding.
        WithdrawActivity w = start(WithdrawActivity.class, new Intent().putExtra("AccountBean", new com.cytaren.app.main.bean.AccountBean()));
        waitFor(() -> text(w, R.id.account_refresh).equals("绑定微信"));
        // Choosing the Alipay row switches the same button to Alipay binding, with the account
        // field now taking the Alipay account.
        click(w, R.id.zfb_RelativeLayout);
        assertEquals("绑定支付宝", text(w, R.id.account_refresh));
        type(w, R.id.account, "zhangsan@example.com");
        click(w, R.id.account_refresh);
        // Without the holder's name the bind stops at a toast; the name field is filled and the
        // button pressed again.
        assertEquals("请输入支付宝名字", lastToast());
        type(w, R.id.zfb_account_name, "张三");
        click(w, R.id.account_refresh);
        // On success the row shows the bound account, and the server stores the account and the
        // holder's name.
        waitFor(() -> text(w, R.id.zfb_RelativeLayout_zfb_account).equals("账户：zhangsan@example.com"));
        assertEquals("绑定成功", lastToast());
        JsonObject user = server.rows("users", "id", 1000001).get(0);
        assertEquals("zhangsan@example.com", user.get("alipay_account").getAsString());
        assertEquals("张三", user.get("alipay_username").getAsString());
        // Binding creates no withdrawal row.
        assertTrue(server.rows("withdrawals", "uid", 1000001).isEmpty());
    }

    /** The five-step guide asks WeChat to subscribe; WeChat's answer is recorded and the app returns to its main screen. */
    @Test
    public void subscribeToWeChatNotifications() {
        // login returns the uid, which is later used to find the subscription row.
        int uid = login("13800000001");
        // Unlike myTab, no USERTYPE is saved here, and the guide dialog shows because this account
        // is not yet subscribed.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 4));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("WechatDialogFragment") != null);   // not yet subscribed: the main screen shows the guide
        WechatDialogFragment guide = (WechatDialogFragment) main.getSupportFragmentManager().findFragmentByTag("WechatDialogFragment");
        // Each tv_next click advances one step; after the fifth, the guide is no longer added.
        for (int step = 0; step < 5; step++) click(guide.requireView().findViewById(R.id.tv_next));
        assertFalse(guide.isAdded());
        // The answer is built by hand with ERR_OK and the open id and template id that the server
        // then stores.
        SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = "oWX1000001";
        resp.templateID = "YOUR_SUBSCRIBE_TEMPLATE_ID";
        resp.scene = 1000;
        WXEntryActivity wx = start(WXEntryActivity.class, new Intent());
        wx.onResp(resp);   // the served SDK's handleIntent passes no subscribe answer on: WeChat's answer is handed over here
        // A successful answer sends the app back to MainActivity with index 1.
        Intent back = nextStarted(wx);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("index", 0));
        JsonObject sub = server.rows("wechat_subscriptions", "uid", uid).get(0);
        assertEquals("oWX1000001", sub.get("open_id").getAsString());
        assertEquals("YOUR_SUBSCRIBE_TEMPLATE_ID", sub.get("template_id").getAsString());
    }

    /**
     * Opens settings from the gear on the My tab, using the intent the tab fired.
     */
    private static SetActivity settings(MainActivity main) {
        click(main, R.id.my_set_icon_iv);
        return start(SetActivity.class, nextStarted(main));
    }

    /** Settings clear the cache, open the app's permission page, and log out after one cancelled try. */
    @Test
    public void settingsClearTheCacheOpenPermissionsAndLogOut() throws Exception {
        SetActivity set = settings(myTab("13800000001", 1));
        // A file is created in the app's cache directory so that clearing can be seen as the file
        // disappearing.
        java.io.File cached = new java.io.File(set.getCacheDir(), "img.cache");
        assertTrue(cached.createNewFile());
        click(set, R.id.set_clear);
        // The cache is cleared only after ok in the confirm dialog.
        dialogButton(set, R.id.btn_ok);
        assertFalse(cached.exists());
        Intent details = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.cytaren.app"));
        ResolveInfo settingsApp = new ResolveInfo();   // the device's settings app
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.InstalledAppDetails";
        // Registering an activity for the app-details intent lets the package manager resolve it.
        // The started intent is then read from the application's shadow, not from the activity's.
        shadowOf(set.getPackageManager()).addResolveInfoForIntent(details, settingsApp);
        click(set, R.id.set_root);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.cytaren.app", page.getDataString());
        click(set, R.id.set_out);
        // Cancelling the logout keeps the stored uid 1000001. Ok then clears the uid to 0, starts
        // LoginActivity and finishes settings.
        dialogButton(set, R.id.btn_cancel);
        assertEquals(1000001, PreferencesUtil.INSTANCE.getInt("UID", 0));
        click(set, R.id.set_out);
        dialogButton(set, R.id.btn_ok);
        assertEquals(LoginActivity.class.getName(), nextStarted(set).getComponent().getClassName());
        assertEquals(0, PreferencesUtil.INSTANCE.getInt("UID", 0));
        assertTrue(set.isFinishing());
    }

    /** Feedback needs a text (a short one will do), then reaches the backend. */
    @Test
    public void feedbackNeedsAText() {
        SetActivity set = settings(myTab("13800000001", 1));
        // Feedback and account cancellation below both open ConsultActivity, told apart by the
        // title each shows.
        click(set, R.id.set_feed);
        ConsultActivity feed = start(ConsultActivity.class, nextStarted(set));
        assertEquals("意见反馈", text(feed, R.id.title_top_text));
        // Sending an empty text is refused with a toast, and nothing is sent.
        click(feed, R.id.title_top_right_text);
        assertEquals("请输入您需要反馈的意见!", utilsToast());
        // A seven-character text is accepted, below the ten characters that OrderTest's
        // cancellation and extension forms require.
        type(feed, R.id.consult_content, "希望按城市筛选");
        click(feed, R.id.title_top_right_text);
        waitFor(feed::isFinishing);
        assertEquals("谢谢您的反馈，我们将尽快完善您所反馈的建议", lastToast());
        assertEquals("希望按城市筛选", server.rows("opinions", "uid", 1000001).get(0).get("msg").getAsString());
    }

    /** Cancelling the account removes the user and returns to login with the session wiped. */
    @Test
    public void cancellingTheAccountReturnsToLogin() {
        SetActivity set = settings(myTab("13800000001", 1));
        // Cancellation sends a reason and a proof picture added through a new cell of the picture
        // grid.
        click(set, R.id.set_zhuxiao);
        ConsultActivity cancel = start(ConsultActivity.class, nextStarted(set));
        assertEquals("申请注销", text(cancel, R.id.title_top_text));
        type(cancel, R.id.consult_content, "不再需要了");
        File proof = pick(addCell(cancel.findViewById(R.id.recycler)), "proof.jpg");
        click(cancel, R.id.title_top_right_text);
        waitFor(cancel::isFinishing);
        assertEquals("账号注销成功！", lastToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(cancel).getComponent().getClassName());
        // The user's row is deleted. The cancellation keeps the reason, its resource holds the
        // proof's upload key, and the stored uid is cleared to 0.
        assertTrue(server.rows("users", "id", 1000001).isEmpty());
        JsonObject cancelled = server.rows("cancellations", "uid", 1000001).get(0);
        assertEquals("不再需要了", cancelled.get("msg").getAsString());
        assertEquals(uploadedKey(proof), server.rows("resources", "id", cancelled.get("resource_id").getAsInt()).get(0).get("keys").getAsString());
        assertEquals(0, PreferencesUtil.INSTANCE.getInt("UID", 0));
    }

    /** Personalised recommendation is turned off and stays off. */
    @Test
    public void personalisedRecommendationIsTurnedOff() {
        SetActivity set = settings(myTab("13800000001", 1));
        click(set, R.id.recommend);
        Intent open = nextStarted(set);
        // The same intent is kept so that a second instance below can read the setting back.
        UserRecommendedActivity rec = start(UserRecommendedActivity.class, open);
        CheckBox box = rec.findViewById(R.id.my_recommend_switch);
        // Personalised recommendation starts switched on.
        assertTrue(box.isChecked());
        box.performClick();
        // Two seconds of the main looper's posted work are run before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已为你关闭个性化推荐", lastToast());
        // A fresh screen started from the same intent shows the switch off, so the choice was
        // stored and not only shown.
        assertFalse(((CheckBox) start(UserRecommendedActivity.class, open).findViewById(R.id.my_recommend_switch)).isChecked());
    }

    /** About shows the version and the privacy page; the version check reaches the backend and offers a newer version. */
    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() {
        MainActivity main = myTab("13800000001", 1);
        click(main, R.id.my_about);
        AboutActivity about = start(AboutActivity.class, nextStarted(main));
        assertEquals("示例应用 V1.0.0", text(about, R.id.versions_name));
        click(about, R.id.tv_yszc);
        Intent web = nextStarted(about);
        // The privacy page opens in a web screen. Its URL, under the test server's base URL,
        // travels in a bundle stored under ACTIVITY_BIND_KEY.
        assertEquals(server.url() + "/home/home/xiaUserPrivacy.html", web.getBundleExtra("ACTIVITY_BIND_KEY").getString("url"));
        click(about, R.id.versions_update);
        // While the installed version is current, the check ends in a toast only.
        waitFor(() -> "已经是最新版本!".equals(lastToast()));
        // Setting the installed long version code to 0 makes the server's 1.0.0 newer, so the next
        // check shows the upgrade dialog.
        shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).setLongVersionCode(0);   // an older install
        click(about, R.id.versions_update);
        // Both conditions are needed: the latest dialog counts as the offer only once it carries
        // the upgrade title view.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.upversion_title_tv) != null);
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();   // the app's own dialog
        assertEquals("是否升级到1.0.0版本？", ((TextView) offer.findViewById(R.id.upversion_title_tv)).getText().toString());
        assertEquals("新版本大小：12M\n\n首个版本", ((TextView) offer.findViewById(R.id.upversion_content_tv)).getText().toString());
        // The dialog's cancel view closes the offer.
        click(offer.findViewById(R.id.versionchecklib_version_dialog_cancel));
        assertFalse(offer.isShowing());
    }

    /** The main screen shows the user's unused coupon; using it closes the popup and opens one of the featured lawyers. */
    @Test
    public void theCouponPopupOpensAFeaturedLawyer() {
        login("13800000001");
        // Without an index extra the main screen opens on its home tab. The two featured lawyers
        // are awaited before the coupon popup.
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView featured = main.findViewById(R.id.rv_home_server_list);
        waitFor(() -> featured.getAdapter().getItemCount() == 2);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CouponDialogFragment") != null);   // the user's unused coupon
        CouponDialogFragment coupon = (CouponDialogFragment) main.getSupportFragmentManager().findFragmentByTag("CouponDialogFragment");
        // The popup shows a coupon worth 20, the amount OrderTest sees taken off the 138.00 order
        // (138.00 - 20 = 118.0).
        assertEquals("20", ((TextView) coupon.requireView().findViewById(R.id.tv_money)).getText().toString());
        click(coupon.requireView().findViewById(R.id.tv_useing));
        Intent lawyer = nextStarted(main);
        assertEquals(LawyerDetailsActivity.class.getName(), lawyer.getComponent().getClassName());
        // Either of the two featured lawyers may be opened, so both ids are accepted.
        assertTrue(lawyer.getIntExtra("id", 0) == 1 || lawyer.getIntExtra("id", 0) == 2);
        assertFalse(coupon.isAdded());
        assertTrue(PreferencesUtil.INSTANCE.getBoolean("have_couponse", false));   // claimed: not shown again
    }

    /** A lawyer's tiles send them to the lawyer app, which ends the session here. */
    @Test
    public void aLawyerIsSentToTheLawyerApp() {
        MainActivity main = myTab("13800000002", 2);
        // The shop-setting tile of the lawyer's tab is awaited as shown before it is clicked.
        waitFor(() -> main.findViewById(R.id.my_shop_set).isShown());
        click(main, R.id.my_shop_set);
        // The dialog belongs to MyFragment's child manager, so that fragment is found among the
        // activity's fragments before the tag lookup.
        Fragment my = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        ShowToLsdDialog dialog = (ShowToLsdDialog) my.getChildFragmentManager().findFragmentByTag("ShowToLsdDialog");
        click(dialog.requireView().findViewById(R.id.lsd_dialog_commit));
        // Confirming starts an activity in another package, clears the stored uid to 0 and
        // finishes the main screen.
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lsg.lvshiduan.app", app.getComponent().getPackageName());
        assertEquals(0, PreferencesUtil.INSTANCE.getInt("UID", 0));
        assertTrue(main.isFinishing());
    }
}
