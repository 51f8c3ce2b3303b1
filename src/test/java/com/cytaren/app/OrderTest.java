/*
 * Robolectric tests of buying orders and working them through their stages, as the buyer (USERTYPE
 * 1) and as the lawyer (2). Payment runs through the balance, WeChat answers built in the test,
 * and Alipay. tab opens OrderActivity on one pager position and returns that page's fragment once
 * its rows are laid out. details then opens one row's OrderDetailsActivity and waits for its first
 * button's label, which also shows which role's actions are offered. Each action is checked
 * against the test server's orders, users, payments, after_services, urges and resources rows.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.main.view.a.ComplainActivity;
import com.cytaren.app.main.view.a.PayActivity;
import com.cytaren.app.main.view.a.PayResultActivity;
import com.cytaren.app.order.view.a.CommentActivity;
import com.cytaren.app.order.view.a.OrderActivity;
import com.cytaren.app.order.view.a.OrderDetailsActivity;
import com.cytaren.app.order.view.a.ReplaceLawyerActivity;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** Paying orders and working them through their life. */
public class OrderTest extends AppTest {

    /** Screens of earlier tests are never destroyed, so they would stay on EventBus and reload their orders as the next user. */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        // EventBus keeps its default in the private static field defaultInstance. Setting it to
        // null makes the next EventBus.getDefault() build a new bus with no subscribers from
        // earlier tests.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Logs the first account in and opens payment for an existing order id with order_type SO.
     */
    private static PayActivity pay(String orderId) {
        login("13800000001");
        return start(PayActivity.class, new Intent().putExtra("order_id", orderId).putExtra("order_type", "SO"));
    }

    @Test
    public void balancePaysTheOrderWithTheCoupon() {
        login("13800000001");
        // A new order for two of goods 201 is created through the API, and its id is read from
        // data.order_id.
        String dear = post("/api/v1/order/add", "uid=1000001&goods_id=201&quantity=2").getAsJsonObject("data").get("order_id").getAsString();
        PayActivity off = start(PayActivity.class, new Intent().putExtra("order_id", dear).putExtra("order_type", "SO"));   // 138.00
        // With the coupon applied the total shows 118.0, which is 138.00 less the 20 coupon,
        // printed with one decimal.
        waitFor(() -> text(off, R.id.goods_total_amount).equals("118.0"));
        waitFor(() -> text(off, R.id.order_message_no).equals("订单编号：" + server.rows("orders", "id", Integer.parseInt(dear)).get(0).get("no").getAsString()));   // the order (no meeting) is shown
        click(off, R.id.order_payType_RelativeLayout);   // the coupon off: 138.00 is more than the balance
        // Turning the coupon off shows the full 138.00, now with two decimals.
        assertEquals("138.00", text(off, R.id.goods_total_amount));
        click(off, R.id.order_button);
        int dearId = Integer.parseInt(dear);
        waitFor(() -> !server.rows("payments", "order_id", dearId).isEmpty());   // offered to WeChat, not refused 余额不足
        // pay_type "2" is the WeChat route, the same value weChatPaymentEndsUnpaid records after
        // choosing WeChat.
        assertEquals("2", server.rows("payments", "order_id", dearId).get(0).get("pay_type").getAsString());
        // USERTYPE 1 is saved before the details screen starts, as in the other details tests
        // here.
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderid", "501"));
        waitFor(() -> text(details, R.id.order_button1).equals("付款"));
        click(details, R.id.order_button1);
        PayActivity pay = start(PayActivity.class, nextStarted(details));
        TextView total = pay.findViewById(R.id.goods_total_amount);
        // Order 501 costs 80.0, within the balance, so the order button pays from the balance and
        // leads straight to the result screen.
        waitFor(() -> total.getText().toString().equals("80.0"));
        click(pay, R.id.order_button);
        Intent result = nextStarted(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // PayState 0 marks a completed payment; the Alipay test below gets -1.
        assertEquals(0, result.getIntExtra("PayState", -1));
        PayResultActivity paid = start(PayResultActivity.class, result);
        click(paid, R.id.pay_bt1);   // 立即聊天: the order's lawyer
        android.net.Uri chat = chatOpened(paid);
        assertEquals("1000002", chat.getQueryParameter("targetId"));
        assertEquals(server.rows("lawyers", "id", 1).get(0).get("name").getAsString() + "律师", chat.getQueryParameter("title"));
        // The balance falls by the 80.00 paid, from 120.00 to 40.00. Order 501 moves to status 1
        // with pay_amount 80.00, and coupon 1 moves to status 1.
        assertEquals("40.00", server.rows("users", "id", 1000001).get(0).get("amount").getAsString());
        JsonObject order = server.rows("orders", "id", 501).get(0);
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("80.00", order.get("pay_amount").getAsString());
        assertEquals(1, server.rows("coupons", "id", 1).get(0).get("status").getAsInt());
    }

    @Test
    public void weChatPaymentEndsUnpaidAndLeavingGivesTheOrderUp() {
        // Order 502 costs 280.0, more than the 120.00 balance, so WeChat is chosen.
        PayActivity pay = pay("502");
        TextView total = pay.findViewById(R.id.goods_total_amount);
        waitFor(() -> total.getText().toString().equals("280.0"));
        click(pay, R.id.wx_RelativeLayout);
        click(pay, R.id.order_button);
        waitFor(() -> !server.rows("payments", "order_id", 502).isEmpty());
        assertEquals("2", server.rows("payments", "order_id", 502).get(0).get("pay_type").getAsString());
        // The screen consumes the back key and gives the order up on the server.
        assertTrue(pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> server.rows("orders", "id", 502).get(0).has("give_up"));
        // After give_up appears, the order keeps status 0 and the 120.00 balance is untouched.
        JsonObject order = server.rows("orders", "id", 502).get(0);
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("120.00", server.rows("users", "id", 1000001).get(0).get("amount").getAsString());
        assertTrue(pay.isFinishing());
    }

    /** The user's order list opened on the tab at position; returns that tab's fragment once its rows are laid out. */
    private static Fragment tab(int position, int rows) {
        // Uses the first account as buyer.
        return tab("13800000001", 1, position, rows);
    }

    /** As tab(position, rows), for the user of that mobile on side 1 (bought, the buyer's screens) or 2 (sold, the lawyer's). */
    private static Fragment tab(String mobile, int side, int position, int rows) {
        login(mobile);
        // userStateType picks bought or sold orders. USERTYPE is saved with the same value so that
        // screens opened from the list match the side.
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", side);
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("userStateType", side).putExtra("position", position));
        Fragment[] f = new Fragment[1];
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the page
        // fragment is found by that tag. The wait also needs row 0 laid out, so callers always
        // pass rows of at least 1.
        waitFor(() -> (f[0] = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_order_viewpager + ":" + position)) != null
                && list(f[0]).getAdapter().getItemCount() == rows && list(f[0]).findViewHolderForAdapterPosition(0) != null);
        return f[0];
    }

    /**
     * Each order tab page keeps its list under rx_order.
     */
    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.rx_order);
    }

    /**
     * Works only for rows already laid out; shownRow handles rows that may be off screen.
     */
    private static View row(Fragment f, int position, int id) {
        return list(f).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Confirm dialogs opened from a tab are DialogFragments tagged DialogFragment in the tab's
     * child manager, unlike the details screen's, which urgingTheLawyerWorksOnceThenWaits finds in
     * the activity's manager.
     */
    private static void dialogButton(Fragment f, int id) {
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) f.getChildFragmentManager().findFragmentByTag("DialogFragment");
        click(d.getDialog().findViewById(id));
    }

    /** The row at position of the tab, scrolled into view. */
    private static View shownRow(Fragment tab, int position) {
        // Scrolling comes first because a row outside the visible area has no view holder.
        list(tab).scrollToPosition(position);
        waitFor(() -> list(tab).findViewHolderForAdapterPosition(position) != null);
        return list(tab).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The details of the order in that row of the tab, once loaded with button1 labelled so. */
    private static OrderDetailsActivity details(Fragment tab, int row, String button1) {
        click(shownRow(tab, row));
        // The details screen is started from the intent that the row click fired on the tab's
        // activity.
        OrderDetailsActivity d = start(OrderDetailsActivity.class, nextStarted(tab.getActivity()));
        // The label of button1 is both the sign that the details have loaded and a check that the
        // order is in the expected stage for this role.
        waitFor(() -> button1.equals(text(d, R.id.order_button1)));
        return d;
    }

    private static int status(int order) {
        // The tests below see 0 for unpaid, 1 after payment, 3 after acceptance, 4 after rating, 5
        // in after-sales, and 8 or 9 after a refund.
        return server.rows("orders", "id", order).get(0).get("status").getAsInt();
    }

    @Test
    public void unpaidTabListsTheUnpaidOrdersAndOneIsDeleted() {
        // Position 1 is the unpaid tab, holding orders 501 and 502.
        Fragment unpaid = tab(1, 2);
        assertEquals("婚姻家庭图文咨询", ((TextView) row(unpaid, 0, R.id.listView_index_title)).getText().toString());
        assertEquals("未付款", ((TextView) row(unpaid, 1, R.id.order_status_name)).getText().toString());
        // consult_seconds_end on an unpaid row asks to delete it. Cancel keeps 501; ok removes it
        // and leaves only 502 in the list.
        click(row(unpaid, 0, R.id.consult_seconds_end));
        dialogButton(unpaid, R.id.btn_cancel);
        assertEquals(1, server.rows("orders", "id", 501).size());
        click(row(unpaid, 0, R.id.consult_seconds_end));
        dialogButton(unpaid, R.id.btn_ok);
        waitFor(() -> list(unpaid).getAdapter().getItemCount() == 1);
        assertTrue(server.rows("orders", "id", 501).isEmpty());
        assertEquals(1, server.rows("orders", "id", 502).size());
    }

    @Test
    public void acceptingAServiceMovesItToReviewAndAsksForARating() {
        Fragment toAccept = tab(3, 1);
        // On a row awaiting acceptance, the consult_seconds_pause view carries the accept action.
        TextView accept = (TextView) row(toAccept, 0, R.id.consult_seconds_pause);
        assertEquals("确认验收", accept.getText().toString());
        click(accept);
        dialogButton(toAccept, R.id.btn_ok);
        // Accepting moves order 503 to status 3 and out of this tab, and opens the rating prompt
        // tagged apprasise in the tab's child manager.
        waitFor(() -> list(toAccept).getAdapter().getItemCount() == 0);
        assertEquals(3, server.rows("orders", "id", 503).get(0).get("status").getAsInt());
        assertTrue(toAccept.getChildFragmentManager().findFragmentByTag("apprasise") != null);
        Fragment toReview = tab(4, 2);   // the accepted order waits for its review
        assertEquals("评价", ((TextView) row(toReview, 0, R.id.consult_seconds_end)).getText().toString());
    }

    @Test
    public void aRowOpensTheOrderDetailsFromTheBackend() {
        Fragment toAccept = tab(3, 1);
        click(list(toAccept).findViewHolderForAdapterPosition(0).itemView);
        // The details come from the backend. The status text is awaited before the other fields
        // are read.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, nextStarted(toAccept.getActivity()));
        TextView status = details.findViewById(R.id.order_message_status);
        waitFor(() -> status.getText().toString().equals("待验收"));
        assertEquals("律师函", ((TextView) details.findViewById(R.id.order_title)).getText().toString());
        assertEquals("已付款", ((TextView) details.findViewById(R.id.payment)).getText().toString());
        assertEquals("确认验收", ((TextView) details.findViewById(R.id.order_button1)).getText().toString());
    }

    @Test
    public void aReviewNeedsStarsThenReachesTheOrder() {
        login("13800000001");
        // Type "1" with barTitle opens the screen as the buyer's rating of order 504.
        CommentActivity comment = start(CommentActivity.class, new Intent().putExtra("order_id", "504").putExtra("type", "1").putExtra("barTitle", "评价"));
        type(comment, R.id.comment_content, "回复及时，分析清楚");
        click(comment, R.id.title_top_right_text);
        // The text alone is refused until stars are given.
        assertEquals("你还没有星级评价", lastToast());
        // A touch at x 10000 lies far past each bar's right end, so each rating bar takes its
        // maximum; the stored speed_rand of "5" shows it.
        for (int id : new int[] {R.id.lawyer_zy_rating_bar, R.id.lawyer_td_rating_bar, R.id.lawyer_sd_rating_bar})
            comment.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10_000, 1, 0));
        // addCell adds a picture cell to the grid and pick fills it with letter.jpg, whose upload
        // key the comment's resource must hold.
        File letter = pick(addCell(comment.findViewById(R.id.recycler)), "letter.jpg");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(comment, R.id.title_top_right_text);
        waitFor(comment::isFinishing);
        assertEquals("评论成功", lastToast());
        JsonObject order = server.rows("orders", "id", 504).get(0);
        // Order 504 moves to status 4, with the text, the ranks and the picture attached to its
        // comment.
        assertEquals(4, order.get("status").getAsInt());
        assertEquals("回复及时，分析清楚", order.getAsJsonObject("comment").get("content").getAsString());
        assertEquals("5", order.getAsJsonObject("comment").get("speed_rand").getAsString());
        assertEquals(uploadedKey(letter), server.rows("resources", "id", order.getAsJsonObject("comment").get("resource_id").getAsInt()).get(0).get("keys").getAsString());
    }

    /** What WeChat sends back to the app after a payment (only a test can play WeChat here). */
    static Intent weChatAnswers(int errCode) {
        // PayResp.toBundle writes errCode into the bundle, which becomes the intent's extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // The message extras carry the content, SDK version 1 and sender package.
        // _mmessage_checksum is computed from exactly those three values.
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
    }

    @Test
    public void aCancelledWeChatPaymentOffersToPayAgain() {
        PayActivity pay = pay("502");
        TextView total = pay.findViewById(R.id.goods_total_amount);
        waitFor(() -> total.getText().toString().equals("280.0"));
        // ERR_USER_CANCEL leads from the entry activity to a result screen reporting failure.
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
        PayResultActivity result = start(PayResultActivity.class, nextStarted(wx));
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.pay_result)).getText().toString());
        // The cancelled order is given up on the server but keeps status 0, so it can still be
        // paid again.
        waitFor(() -> server.rows("orders", "id", 502).get(0).has("give_up"));
        TextView again = result.findViewById(R.id.pay_bt1);
        assertEquals("重新支付", again.getText().toString());
        // Pay again reopens PayActivity with the same order id 502.
        click(again);
        Intent next = nextStarted(result);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra("order_id"));
        assertEquals(0, server.rows("orders", "id", 502).get(0).get("status").getAsInt());
    }

    @Test
    public void cancellingAPaidOrderNeedsAReasonAndOpensAfterSales() {
        login("13800000001");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        server.set("orders", "id", 505, "amount", "260");   // a whole amount, without a point
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderid", "505"));
        TextView cancel = details.findViewById(R.id.order_button1);
        waitFor(() -> cancel.getText().toString().equals("取消订单"));
        click(cancel);
        ComplainActivity complain = start(ComplainActivity.class, nextStarted(details));
        // The amount is shown as stored, with no decimals.
        assertEquals("\uffe5260", text(complain, R.id.tv_order_money));
        type(complain, R.id.complain_content, "不想要了");
        // The first reason is four characters, below the ten required, so it is refused with a
        // toast.
        click(complain, R.id.btn_commit);
        assertEquals("请详细的描述申述原因并且不能少于10个字", lastToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The second reason is fourteen characters and is sent with a chat picture.
        type(complain, R.id.complain_content, "律师一直没有回复，想取消订单");
        File chat = pick(addCell(complain.findViewById(R.id.recycler)), "chat.jpg");
        click(complain, R.id.btn_commit);
        waitFor(complain::isFinishing);
        assertEquals("发送成功", lastToast());
        JsonObject order = server.rows("orders", "id", 505).get(0);
        // Cancelling a paid order moves it to status 5 and creates an after_services row holding
        // the reason and the picture's resource.
        assertEquals(5, order.get("status").getAsInt());
        JsonObject after = server.rows("after_services", "order_id", 505).get(0);
        assertEquals("律师一直没有回复，想取消订单", after.get("content").getAsString());
        assertEquals(uploadedKey(chat), server.rows("resources", "id", after.get("resource_id").getAsInt()).get(0).get("keys").getAsString());
    }

    @Test
    public void urgingTheLawyerWorksOnceThenWaits() {
        login("13800000001");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        OrderDetailsActivity details = start(OrderDetailsActivity.class, new Intent().putExtra("orderid", "505"));
        TextView urge = details.findViewById(R.id.order_urge);
        // The title of order 505 is the sign that the details have loaded; the urge button is
        // taken before this wait.
        waitFor(() -> "离婚协议起草".equals(((TextView) details.findViewById(R.id.order_title)).getText().toString()));
        click(urge);
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        // Confirming stores one urge for order 505 naming the lawyer account 1000002.
        click(d.getDialog().findViewById(R.id.btn_ok));
        waitFor(() -> !server.rows("urges", "order_id", 505).isEmpty());
        assertEquals(1000002, server.rows("urges", "order_id", 505).get(0).get("l_uid").getAsInt());
        OrderDetailsActivity again = start(OrderDetailsActivity.class, new Intent().putExtra("orderid", "505"));
        // A second details screen of the same order finds the urge button disabled.
        waitFor(() -> !again.findViewById(R.id.order_urge).isEnabled());
        ChatTest.connectIm(1000001);   // from the chat's settings: the latest order in service with that lawyer
        com.cytaren.app.message.view.a.ConversationActivity chat = ChatTest.groupChat(1000001);
        click(chat, R.id.conversation_set_btn);
        com.cytaren.app.message.view.a.MessageSetActivity set = start(com.cytaren.app.message.view.a.MessageSetActivity.class, nextStarted(chat));
        TextView fromChat = set.findViewById(R.id.tv_call_lawyer_bt);
        // The text colour 0xFFFE9352 is awaited before the button is clicked; the urge then lands
        // on order 507 with from "1".
        waitFor(() -> fromChat.getCurrentTextColor() == 0xFFFE9352);
        click(fromChat);
        waitFor(() -> !server.rows("urges", "order_id", 507).isEmpty());
        assertEquals("1", server.rows("urges", "order_id", 507).get(0).get("from").getAsString());
    }

    /** The buyer withdraws an after-sales request (backing out of the dialog once); the lawyer agrees to another buyer's refund. */
    @Test
    public void afterSalesIsWithdrawnOrRefunded() {
        // Position 5 is the after-sales tab. The buyer's single row there is order 506, which is
        // in status 5.
        OrderDetailsActivity mine = details(tab("13800000001", 1, 5, 1), 0, "取消售后");
        click(mine, R.id.order_button1);
        dialogButton(mine, R.id.btn_cancel);
        // Backing out of the dialog leaves 506 in after-sales. Confirming withdraws it: the
        // details show the new status text and the status returns to 3.
        assertEquals(5, status(506));
        click(mine, R.id.order_button1);
        dialogButton(mine, R.id.btn_ok);
        waitFor(() -> "已撤销".equals(text(mine, R.id.order_message_status)));
        assertEquals(3, status(506));
        // The lawyer's after-sales tab holds one order, 511, from the account 1000003.
        OrderDetailsActivity lawyer = details(tab("13800000002", 2, 5, 1), 0, "同意退款");
        click(lawyer, R.id.order_button1);
        dialogButton(lawyer, R.id.btn_ok);
        // Agreeing to the refund credits the buyer of 511, whose balance is then 130.00.
        waitFor(() -> status(511) == 8);   // after-sales ended by a refund
        assertEquals(3, server.rows("orders", "id", 511).get(0).get("after_status").getAsInt());
        assertEquals("130.00", server.rows("users", "id", 1000003).get(0).get("amount").getAsString());
    }

    /** The buyer asks for one more day (too short a reason first), the lawyer agrees; the buyer extends the acceptance time of another order. */
    @Test
    public void aServiceExtensionIsAskedAndAgreedAndTheAcceptanceExtended() {
        // Position 2 holds the buyer's two orders in service. Row 1 is order 507, for which the
        // extension is asked.
        OrderDetailsActivity mine = details(tab("13800000001", 1, 2, 2), 1, "取消订单");
        assertEquals("申请延期", text(mine, R.id.order_button3));
        click(mine, R.id.order_button3);
        ComplainActivity ask = start(ComplainActivity.class, nextStarted(mine));
        type(ask, R.id.complain_content, "还需要时间");
        click(ask, R.id.btn_commit);
        // The first reason is five characters, below ten, so it is refused.
        assertEquals("请详细的描述申述原因并且不能少于10个字", lastToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        type(ask, R.id.complain_content, "材料还没有准备齐全，需要多一天");
        click(ask, R.id.btn_commit);
        waitFor(ask::isFinishing);
        // The details screen behind the form shows the extension status without being reopened.
        waitFor(() -> "待审核".equals(text(mine, R.id.order_canlengthen_status)));
        // The lawyer's in-service tab has four rows; row 1 is the same order 507, with its
        // extension offered on button4.
        OrderDetailsActivity lawyer = details(tab("13800000002", 2, 2, 4), 1, "受理");
        assertEquals("同意延期", text(lawyer, R.id.order_button4));
        click(lawyer, R.id.order_button4);
        dialogButton(lawyer, R.id.btn_ok);
        waitFor(() -> "已同意".equals(text(lawyer, R.id.order_canlengthen_status)));
        // Agreeing moves 507's end_time past the current clock.
        assertTrue(server.rows("orders", "id", 507).get(0).get("end_time").getAsLong() > System.currentTimeMillis());
        // tab(3, 1) switches back to the first account as buyer, for order 503, which awaits
        // acceptance.
        OrderDetailsActivity toAccept = details(tab(3, 1), 0, "确认验收");
        click(toAccept, R.id.order_button4);
        waitFor(() -> !shown(toAccept.findViewById(R.id.order_button4)));
        // Here button4 extends acceptance and hides once used: 172800 seconds (two days) plus
        // three days of 86400 gives an automatic_time of 432000.
        assertEquals(172800 + 3 * 86400, server.rows("orders", "id", 503).get(0).get("automatic_time").getAsInt());
    }

    /** The buyer appeals on in after-sales; an empty message is refused, a full one shows under the order. */
    @Test
    public void anAfterSalesAppealNeedsAMessageThenShowsOnTheOrder() {
        OrderDetailsActivity mine = details(tab("13800000001", 1, 5, 1), 0, "取消售后");
        // On an order in after-sales, button2 opens ComplainActivity to appeal again.
        assertEquals("继续申诉", text(mine, R.id.order_button2));
        click(mine, R.id.order_button2);
        ComplainActivity appeal = start(ComplainActivity.class, nextStarted(mine));
        click(appeal, R.id.btn_commit);
        // An empty appeal is refused with its own toast, not the minimum-length one.
        assertEquals("请输入申诉的原因", lastToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        type(appeal, R.id.complain_content, "律师三天没有回复，仍然要求退款");
        File shot = pick(addCell(appeal.findViewById(R.id.recycler)), "no_reply.jpg");
        click(appeal, R.id.btn_commit);
        waitFor(appeal::isFinishing);
        RecyclerView messages = mine.findViewById(R.id.after_sale_RecyclerView);
        // After the appeal form closes, the details list the new message in
        // after_sale_RecyclerView.
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 1);
        JsonObject sent = server.rows("orders", "id", 506).get(0).getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("律师三天没有回复，仍然要求退款", sent.get("content").getAsString());
        assertEquals(uploadedKey(shot), sent.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString());   // the picture sent with it
        // The appeal's text and picture are stored as the order's first message, and the
        // after-service records reply_type 2.
        assertEquals(2, server.rows("orders", "id", 506).get(0).getAsJsonObject("after_service").get("reply_type").getAsInt());
    }

    /** The lawyer changes an unpaid order's price, refuses a paid one (too short a reason first), and replies to a review. */
    @Test
    public void theLawyerRepricesRefusesAndRepliesToAReview() {
        // The lawyer's unpaid tab has three rows. Row 2 is repriced first from the list, through a
        // dialog tagged DialogEditTextFragment in the tab's child manager.
        Fragment sold = tab("13800000002", 2, 1, 3);
        click(shownRow(sold, 2).findViewById(R.id.consult_seconds_pause));   // 修改价格 in the list
        androidx.fragment.app.DialogFragment listPrice = (androidx.fragment.app.DialogFragment) sold.getChildFragmentManager().findFragmentByTag("DialogEditTextFragment");
        ((TextView) listPrice.getDialog().findViewById(R.id.text_EditText)).setText("75.5");
        click(listPrice.getDialog().findViewById(R.id.btn_ok));
        // The list shows 75.5 as ¥75.50. The details then set 120, shown as 120.00.
        waitFor(() -> "¥75.50".equals(((TextView) shownRow(sold, 2).findViewById(R.id.listView_index_coursing)).getText().toString()));
        OrderDetailsActivity unpaid = details(sold, 2, "修改价格");
        click(unpaid, R.id.order_button1);
        androidx.fragment.app.DialogFragment price = (androidx.fragment.app.DialogFragment) unpaid.getSupportFragmentManager().findFragmentByTag("DialogEditTextFragment");
        ((TextView) price.getDialog().findViewById(R.id.text_EditText)).setText("120");
        click(price.getDialog().findViewById(R.id.btn_ok));
        waitFor(() -> "120.00".equals(text(unpaid, R.id.order_price)));
        // In the lawyer's in-service tab, row 2 is the paid order 509.
        OrderDetailsActivity paid = details(tab("13800000002", 2, 2, 4), 2, "受理");
        click(paid, R.id.order_button2);
        // Refusing needs the dialog confirmed, then a reason of at least ten characters in
        // CommentActivity; the first reason, four characters, is refused.
        dialogButton(paid, R.id.btn_ok);
        CommentActivity refuse = start(CommentActivity.class, nextStarted(paid));
        type(refuse, R.id.comment_content, "没有时间");
        click(refuse, R.id.title_top_right_text);
        assertEquals("拒绝理由不能少于10个字~", lastToast());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        type(refuse, R.id.comment_content, "本周开庭较多，无法按时完成服务");
        click(refuse, R.id.title_top_right_text);
        waitFor(refuse::isFinishing);
        assertEquals(9, status(509));   // refunded, as the order list reads it
        assertEquals("本周开庭较多，无法按时完成服务", server.rows("orders", "id", 509).get(0).get("refuse_reason").getAsString());
        // The refund goes to the buyer of 509, the account 1000003, whose balance is then 250.00.
        assertEquals("250.00", server.rows("users", "id", 1000003).get(0).get("amount").getAsString());
        // Position 0 lists all twelve sold orders. Row 0 is order 510, already rated, and its
        // comment gets the lawyer's reply.
        OrderDetailsActivity done = details(tab("13800000002", 2, 0, 12), 0, "回复评价");
        click(done, R.id.order_button1);
        CommentActivity reply = start(CommentActivity.class, nextStarted(done));
        type(reply, R.id.comment_content, "感谢您的认可");
        click(reply, R.id.title_top_right_text);
        waitFor(reply::isFinishing);
        assertEquals("评论成功", lastToast());
        JsonObject review = server.rows("orders", "id", 510).get(0).getAsJsonObject("comment");
        assertEquals("感谢您的认可", review.getAsJsonObject("reply").get("content").getAsString());
    }

    /** The call button of an order in service with a phone call order dials the lawyer. */
    @Test
    public void theCallButtonOfAnOrderDialsTheLawyer() {
        OrderDetailsActivity details = details(tab("13800000001", 1, 2, 2), 0, "取消订单");
        click(details, R.id.call_btn);
        Intent[] dial = new Intent[1];
        // The dial intent is waited for rather than read at once. It must be ACTION_DIAL with the
        // lawyer's number.
        waitFor(() -> (dial[0] = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:13800000002", dial[0].getDataString());
    }

    /** A dearer lawyer of the same service leaves the difference to pay; once paid from the balance, the order has the new lawyer. */
    @Test
    public void changingToADearerLawyerIsPaidByTheDifference() {
        OrderDetailsActivity details = details(tab("13800000001", 1, 2, 2), 0, "取消订单");
        // On the buyer's in-service order 505, button5 offers a change of lawyer.
        assertEquals("更换律师", text(details, R.id.order_button5));
        click(details, R.id.order_button5);
        ReplaceLawyerActivity replace = start(ReplaceLawyerActivity.class, nextStarted(details));
        RecyclerView lawyers = replace.findViewById(R.id.rv_replace_lawyer_list);
        // Two lawyers offer the same service. Row 1 is chosen through its listView_index_call
        // view.
        waitFor(() -> lawyers.getAdapter().getItemCount() == 2 && lawyers.findViewHolderForAdapterPosition(1) != null
                && "更换服务：离婚协议起草".equals(text(replace, R.id.tv_replace_title)));
        assertEquals("赵强律师-执业12年", ((TextView) lawyers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lawyer_name)).getText().toString());
        click(lawyers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listView_index_call));
        PayActivity pay = start(PayActivity.class, nextStarted(replace));
        TextView total = pay.findViewById(R.id.goods_total_amount);
        // Only the difference, 119.0, is asked, and order 505 stays at status 1 until it is paid.
        waitFor(() -> total.getText().toString().equals("119.0"));
        assertEquals(1, status(505));
        click(pay, R.id.order_button);
        // Payment from the balance moves order 505 to lawyer 3 and that lawyer's account 1000006.
        // 120.00 less the 119.00 difference leaves 1.00.
        waitFor(() -> server.rows("orders", "id", 505).get(0).get("lid").getAsInt() == 3);
        assertEquals(1000006, server.rows("orders", "id", 505).get(0).get("l_uid").getAsInt());   // the new lawyer's account
        assertEquals("1.00", server.rows("users", "id", 1000001).get(0).get("amount").getAsString());
    }

    /** A package order paid through Alipay ends unpaid (no Alipay app here) and the result screen says so. */
    @Test
    public void aPackagePaidThroughAlipayEndsUnpaid() {
        login("13800000001");
        // A package order for two of goods 22 from lawyer 1 is created through the API. The items
        // JSON is URL-encoded into the form body, and the answer carries both order_id and
        // pack_id.
        JsonObject pack = post("/api/v1/order/addPack", "uid=1000001&items=" + java.net.URLEncoder.encode("[{\"lawyer_id\":1,\"goods_id\":22,\"quantity\":2}]")).getAsJsonObject("data");
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("order_id", pack.get("order_id").getAsString())
                .putExtra("pack_id", pack.get("pack_id").getAsString()).putExtra("order_type", "SO"));
        TextView total = pay.findViewById(R.id.goods_total_amount);
        // The package totals 178.0.
        waitFor(() -> total.getText().toString().equals("178.0"));
        click(pay, R.id.zfb_RelativeLayout);
        click(pay, R.id.order_button);
        // The Alipay attempt ends at once on the result screen with PayState -1, after a payment
        // row of pay_type "3".
        Intent result = nextStarted(pay);
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(-1, result.getIntExtra("PayState", 0));
        // The order row is found by the id string from the API, and its numeric id then finds the
        // payment row; the order is still at status 0.
        JsonObject order = server.rows("orders", "id", pack.get("order_id").getAsString()).get(0);
        assertEquals("3", server.rows("payments", "order_id", order.get("id").getAsInt()).get(0).get("pay_type").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }
    /** Accepting from the details asks for a rating: one choice opens the store page, the other human support (the butler's chat). */
    @Test
    public void theRatingPromptOpensTheStoreOrHumanSupport() {
        // Accepting from the details also opens the rating prompt, this time in the activity's own
        // fragment manager.
        OrderDetailsActivity details = details(tab(3, 1), 0, "确认验收");
        click(details, R.id.order_button1);
        dialogButton(details, R.id.btn_ok);
        androidx.fragment.app.DialogFragment[] rate = new androidx.fragment.app.DialogFragment[1];
        waitFor(() -> (rate[0] = (androidx.fragment.app.DialogFragment) details.getSupportFragmentManager().findFragmentByTag("apprasise")) != null);
        // ll_agree starts a market: link for the app's package.
        click(rate[0].getDialog().findViewById(R.id.ll_agree));
        assertEquals("market://details?id=com.cytaren.app", org.robolectric.Shadows.shadowOf(details).getNextStartedActivity().getDataString());
        // ll_refuse opens the chat with 1000009, the id also used in MyTest's customer-service
        // chat, while order 503 keeps status 3.
        click(rate[0].getDialog().findViewById(R.id.ll_refuse));
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity()) != null);
        assertEquals("1000009", chat[0].getData().getQueryParameter("targetId"));
        assertEquals(3, status(503));
    }
}
