/*
 * Drives the app's chat features end to end under Robolectric against the test backend. Each test
 * logs a user in through the AppTest helpers, mostly connects the IM client with a token the
 * backend issues, opens a conversation or message screen, taps its views, and then checks both the
 * UI and the rows the server recorded. The static helpers share one flow: initIm initialises the
 * kit at most once per run through the imKitReady flag, and groupChat clears the group's local
 * store before starting the activity. send, plugin and row reach into the conversation fragment's
 * child views by fixed positions or ids. Waiting is done by polling with waitFor, except where the
 * main looper's clock is advanced past tap guards or download progress intervals.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.message.receiver.SealNotificationReceiver;
import android.view.View;
import android.widget.Button;

import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.main.view.a.UserDataActivity;
import com.cytaren.app.order.view.a.OrderDetailsActivity;
import com.cytaren.app.message.messagebean.AutoCommentTypeMessage;
import com.cytaren.app.message.messagebean.CustomizeMessage;
import com.cytaren.app.message.view.a.ConversationActivity;
import com.cytaren.app.message.view.a.HistoryCalendarActivity;
import com.cytaren.app.message.view.a.HistoryMessageActivity;
import com.cytaren.app.utils.InitRongSdk;
import com.cytaren.app.message.view.a.MessageActivity;
import com.cytaren.app.message.view.a.MessageSetActivity;
import com.cytaren.app.message.view.a.QandAActivity;
import com.cytaren.app.message.view.a.SystemNotificationActivity;
import com.cytaren.app.message.view.f.MyConversationFragment;
import com.cytaren.app.utils.PreferencesUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import android.content.ComponentName;

import com.cytaren.app.message.view.a.DownFileActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import io.rong.message.FileMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The chat. */
public class ChatTest extends AppTest {

    /** Connects the IM stand-in as uid, with the token the backend issues (as the app does after login). */
    static void connectIm(int uid) {
        // Reads data.token from the backend's JSON reply. If the reply has no data object or no
        // token, this line throws, so the test fails here rather than connecting without a user.
        String token = post("/api/v1/user/getToken", "uid=" + uid).getAsJsonObject("data").get("token").getAsString();
        // Dropping any session left by an earlier call means the wait below can only succeed for
        // this uid, not for a user connected before.
        RongIM.getInstance().disconnect();
        // No callback is passed, so the outcome of the connection is seen only through the polling
        // below.
        RongIM.connect(token, null);
        // getCurrentUserId gives a string, so the uid is compared as its decimal text; for
        // example, uid 1000010 must match "1000010".
        waitFor(() -> String.valueOf(uid).equals(RongIM.getInstance().getCurrentUserId()));
    }

    /**
     * Static, so it keeps its value between tests run in the same class loader and later initIm
     * calls skip the kit setup.
     */
    private static boolean imKitReady;

    /** What App does once the agreement is accepted: the IM kit with the app's messages, providers and modules. */
    static void initIm() {
        // Only the first call in a run initialises the kit. The flag is set afterwards either way,
        // so if initRongYun throws, the exception propagates instead of being retried silently.
        if (!imKitReady) new InitRongSdk().initRongYun();
        imKitReady = true;
    }

    /** Types and sends text through the chat's input bar. */
    static void send(MyConversationFragment f, String text) {
        f.mRongExtension.getInputEditText().setText(text);
        // The input bar is the extension's first child, and its third child (index 2) is tapped as
        // the send button. If the order of the bar's children changes, every send in these tests
        // taps the wrong view.
        click(((ViewGroup) f.mRongExtension.getChildAt(0)).getChildAt(2));
    }

    /** Opens the chat's "+" board and taps the plugin with that title. */
    static void plugin(MyConversationFragment f, String title) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));   // past the plugins' repeat-tap guard
        // Index 1 of the input bar is the toggle that opens the plugin board. The looper was idled
        // first, so this tap is not swallowed by the guard.
        click(((ViewGroup) f.mRongExtension.getChildAt(0)).getChildAt(1));
        // The board is the first child of the extension's second child. Each of its children is
        // cast to Button below, so any other kind of view there fails with ClassCastException.
        ViewGroup board = (ViewGroup) ((ViewGroup) f.mRongExtension.getChildAt(1)).getChildAt(0);
        // A linear search by visible label: the first matching button wins, so duplicate titles
        // always resolve to the earliest.
        for (int i = 0; i < board.getChildCount(); i++)
            if (((Button) board.getChildAt(i)).getText().toString().equals(title)) {
                click(board.getChildAt(i));
                return;
            }
        // Reached only when no button carried the title.
        throw new AssertionError("no plugin " + title);
    }

    /** The client's group chat with lawyer 1 (uid 1000002), as a fresh install has it (the IM store outlives a test, uids don't). */
    static ConversationActivity groupChat(int uid) {
        // The group target id is the client uid, "~1~", then the lawyer's uid; for example, uid
        // 1000042 gives "1000042~1~1000002". Deleting its local messages with a null callback
        // before starting leaves the screen without earlier messages from the store.
        RongIMClient.getInstance().deleteMessages(ConversationType.GROUP, uid + "~1~1000002", null);
        return start(ConversationActivity.class, chat("group", uid + "~1~1000002", "李明律师"));
    }

    /**
     * Looks the fragment up by its container id; the cast fails if some other fragment sits in
     * R.id.conversation.
     */
    static MyConversationFragment fragment(ConversationActivity a) {
        return (MyConversationFragment) a.getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    /** The intent the IM kit's startConversation builds. */
    static Intent chat(String type, String targetId, String title) {
        // The type, targetId and title are concatenated into the query as given, with no encoding.
        // The tests pass only digits, tildes and plain titles, which getQueryParameter reads back
        // unchanged.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.cytaren.app/conversation/" + type + "?targetId=" + targetId + "&title=" + title));
    }

    /**
     * A client's group chat: typed keywords bring tips, and tapping a tip sends its question.
     * Reopened from the chats tab, the group's row shows the lawyer's name once the chat has
     * loaded it.
     */
    @Test
    public void clientChatsWithALawyerGettingTheCardTipsAndSending() {
        int uid = login("13900004444");
        // User type 1 is stored before any screen opens, as in each client-side test here.
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        connectIm(uid);
        String group = uid + "~1~1000002";
        ConversationActivity a = groupChat(uid);
        waitFor(() -> shown(a.findViewById(R.id.cl_message_lawyer_content)) && "在线".equals(text(a, R.id.tv_message_online)));   // the order status too: tips wait for it
        assertEquals("李明律师", ((TextView) a.findViewById(R.id.title_top_text)).getText().toString());
        MyConversationFragment f = fragment(a);
        // Typing waits until the adapter holds three items, so the steps below start from a loaded
        // screen.
        waitFor(() -> f.getAdapter().getItemCount() == 3);

        EditText input = f.mRongExtension.getInputEditText();
        input.setText("  ");   // a blank message is not sent
        click(((ViewGroup) f.mRongExtension.getChildAt(0)).getChildAt(2));
        waitFor(() -> shown(f.getmTipsRecycler()));   // the tips asked for the blank input came back before the next are asked
        // The keyword brings exactly one tip; the tap waits until its view holder is bound,
        // because findViewHolderForAdapterPosition returns null before layout.
        input.setText("离婚");
        waitFor(() -> shown(f.getmTipsRecycler()) && f.getmTipsAdapter().getItemCount() == 1
                && f.getmTipsRecycler().findViewHolderForAdapterPosition(0) != null);
        // Tapping the tip sends the tip's question text, not the typed keyword. The next checks
        // find one server row for the group that holds that question and carries this uid as
        // sender.
        click(f.getmTipsRecycler().findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 1);
        assertTrue(server.rows("im_messages", "targetId", group).get(0).get("content").getAsString().contains("离婚时财产怎么分割？"));
        assertEquals(String.valueOf(uid), server.rows("im_messages", "targetId", group).get(0).get("senderUserId").getAsString());
        // The list shows exactly one message, so the blank input added nothing.
        assertEquals(1, f.getMessageListAdapter().getCount());

        // Initialises the kit the way the app does, before the home screen is built from scratch.
        initIm();
        com.cytaren.app.app.Config.INSTANCE.getGroupIdSet().remove(group);   // the app started anew: the group's lawyer not loaded yet
        org.robolectric.android.controller.ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 3)).setup();   // the chats tab
        // Takes the first conversation list fragment among the home screen's fragments; get()
        // throws NoSuchElementException if the chats tab did not create one.
        android.widget.ListView chats = (android.widget.ListView) home.get().getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof io.rong.imkit.fragment.ConversationListFragment).findFirst().get().requireView();
        int[] at = {-1};   // the group's row (the IM store keeps other chats of this uid)
        // at[0] is an array slot because the lambda needs an effectively final variable. It ends
        // up holding the last index whose target id equals the group.
        waitFor(() -> {
            for (int i = 0; i < chats.getAdapter().getCount(); i++)
                if (group.equals(((io.rong.imkit.model.UIConversation) chats.getAdapter().getItem(i)).getConversationTargetId())) at[0] = i;
            return at[0] >= 0;
        });
        // Builds that row's view and delivers the click through the ListView, so the list's item
        // click listener runs as it would on a tap.
        chats.performItemClick(chats.getAdapter().getView(at[0], null, chats), at[0], at[0]);
        Intent[] opened = new Intent[1];
        // getNextStartedActivity consumes each intent it returns, so intents without the rong
        // scheme are dropped until the chat's own intent turns up.
        waitFor(() -> (opened[0] = shadowOf(home.get()).getNextStartedActivity()) != null && "rong".equals(opened[0].getScheme()));
        start(ConversationActivity.class, opened[0]);   // the chat, opened by the row
        waitFor(() -> com.cytaren.app.app.Config.INSTANCE.getGroupIdSet().containsKey(group));   // the chat loaded its lawyer
        // Pausing and resuming the home activity makes the chats tab redraw with the name the chat
        // has just loaded.
        home.pause().resume();   // back to the chats tab
        waitFor(() -> "李明律师".equals(text(chats.getAdapter().getView(at[0], null, chats), R.id.rc_conversation_title)));   // named by its lawyer, not by the group id
    }

    /**
     * A client whose consultation has expired tries to send: a dialog stops the message before it
     * reaches the server, and its positive button opens the lawyer's shop.
     */
    @Test
    public void anExpiredOrderStopsTheChatAndOffersTheLawyersShop() {
        login("13800000010");   // her consultation with lawyer 1 has run out
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(1000010);
        // In a private chat the target id is the lawyer's uid, so clearing it empties only this
        // one-to-one chat.
        RongIMClient.getInstance().deleteMessages(ConversationType.PRIVATE, "1000002", null);
        ConversationActivity a = start(ConversationActivity.class, chat("private", "1000002", "李明律师"));
        waitFor(() -> "北京".equals(text(a, R.id.title_top_right_text)) && "在线".equals(text(a, R.id.tv_message_online)));   // the lawyer's city, the order status (expired: the lawyer's online state)
        send(fragment(a), "律师还在吗");
        // The newest dialog is checked for showing, so it must have been raised by the send
        // attempt.
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(expired.isShowing());
        // No server row from this sender shows the text was held back, not merely delayed.
        assertEquals(0, server.rows("im_messages", "senderUserId", "1000010").size());
        click(expired.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent shop = nextStarted(a);
        assertEquals(LawyerDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is opened with lawyer id 1, while the lawyer's IM uid is 1000002: the app keeps
        // two numbering schemes.
        assertEquals(1, shop.getIntExtra("id", 0));
    }

    /** From the chat: an order whose lawyer can't be changed leads (前往取消) to its details by id, where its acceptance shows it awaiting review. */
    @Test
    public void acceptingTheChatsOrderShowsItAwaitingReview() {
        login("13800000002");
        post("/api/v1/order/receive", "uid=1000002&order_id=512&type=1");   // the lawyer takes 陈静's order: to acceptance
        // Switches back to the client who owns order 512 before any chat screen is opened.
        login("13800000010");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(1000010);
        start(MainActivity.class, new Intent().putExtra("index", 4));   // the My tab keeps the order counts
        // The chat opens only after the My tab has stored a non-empty AWAITCHECK value.
        waitFor(() -> !PreferencesUtil.INSTANCE.getValue("AWAITCHECK", "").toString().isEmpty());
        ConversationActivity a = start(ConversationActivity.class, chat("private", "1000002", "李明律师"));
        // The change-lawyer link is tapped only once it is visible.
        waitFor(() -> shown(a.findViewById(R.id.title_top_replace_text)));
        click(a, R.id.title_top_replace_text);   // 换律师
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));   // 前往取消
        // Starts the details screen with the intent the dialog's button launched, carrying the
        // order id.
        OrderDetailsActivity details = start(OrderDetailsActivity.class, nextStarted(a));
        // The first button reads the accept label only after the order has loaded in its accepted
        // state.
        waitFor(() -> "确认验收".equals(text(details, R.id.order_button1)));
        click(details, R.id.order_button1);
        // dialogButton taps btn_ok in the confirmation dialog the button opened.
        dialogButton(details, R.id.btn_ok);
        waitFor(() -> "待评价".equals(text(details, R.id.order_message_status)));
        // On the server the order row now holds status 3, matching the status text shown.
        assertEquals(3, server.rows("orders", "id", 512).get(0).get("status").getAsInt());
        click(details, R.id.iv_im_btn);   // the first answer only keeps the reception type
        // The first tap is followed by a wait until a non-zero reception_type is stored in
        // preferences.
        waitFor(() -> PreferencesUtil.INSTANCE.getInt("reception_type", 0) != 0);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the repeat-tap guard
        click(details, R.id.iv_im_btn);
        Uri chat = chatOpened(details);
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("1000002", chat.getQueryParameter("targetId"));
        assertEquals("李明律师", chat.getQueryParameter("title"));
    }

    /**
     * Returns the text of the first clip item, or "" when nothing has been copied yet, so callers
     * can poll inside waitFor without a null check.
     */
    static String clipboard() {
        ClipboardManager m = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip is called twice, so the clip is read once for the null test and again for
        // its text.
        return m.getPrimaryClip() == null ? "" : m.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Push notifications: one without extras is ignored, one with extras updates the open message
     * centre, and the service list then shows the server's entries.
     */
    @Test
    public void pushWithExtrasShowsInTheMessageCentreThenTheServiceList() {
        login("13800000001");
        SealNotificationReceiver receiver = new SealNotificationReceiver();
        Context app = RuntimeEnvironment.getApplication();
        receiver.onNotificationMessageArrived(app, PushType.RONG, new PushNotificationMessage("没有附加内容", null));   // no extras: not kept
        // fromMain opens the message centre from the main screen's tab 3.
        MessageActivity centre = fromMain(3, R.id.main_message, MessageActivity.class);
        // The service badge stays hidden, so the extra-less push was not counted.
        assertFalse(shown(centre.findViewById(R.id.fuwu_num)));
        // This push carries the extras {"type":1}, so it is kept: the centre shows its title and a
        // count of 1 while still open.
        receiver.onNotificationMessageArrived(app, PushType.RONG, new PushNotificationMessage("律师已接单", "{\"type\":1}"));
        assertEquals("律师已接单", text(centre, R.id.tv_22));
        assertEquals("1", text(centre, R.id.fuwu_num));

        click(centre, R.id.rl_service);
        // The service list is started with the intent the row tap produced.
        SystemNotificationActivity list = start(SystemNotificationActivity.class, nextStarted(centre));
        RecyclerView rv = list.findViewById(R.id.rcv_message);
        // The list holds two entries from the server; the first row's text is checked once its
        // holder is bound.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("李明律师已回复您的咨询", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    /**
     * Chat settings: pin and mute persist, clearing history asks first and empties the open chat,
     * the account copies to the clipboard, and a name edit shows up in settings.
     */
    @Test
    public void chatSettingsPinMuteClearHistoryAndCopyTheWeChatAccount() {
        int uid = login("13900005555");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        connectIm(uid);
        ConversationActivity a = groupChat(uid);
        MyConversationFragment f = fragment(a);
        // Sends one message so that clearing has something to remove.
        send(f, "你好");
        waitFor(() -> f.getMessageListAdapter().getCount() == 1);

        click(a, R.id.conversation_set_btn);
        // The settings intent is kept so the screen can be opened again as a fresh instance.
        Intent settings = nextStarted(a);
        MessageSetActivity set = start(MessageSetActivity.class, settings);
        click(set, R.id.cb_top);
        click(set, R.id.cb_notify);
        // A new instance started from the same intent shows both boxes checked, so the state was
        // stored and not only held by the first screen's views.
        MessageSetActivity again = start(MessageSetActivity.class, settings);
        waitFor(() -> ((CheckBox) again.findViewById(R.id.cb_top)).isChecked() && ((CheckBox) again.findViewById(R.id.cb_notify)).isChecked());

        click(again, R.id.cl_clear_message_bt);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));   // cancelled: nothing cleared
        // The list still holds its one message.
        assertEquals(1, f.getMessageListAdapter().getCount());
        click(again, R.id.cl_clear_message_bt);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After a confirmed clear, the toast shows and the chat fragment, still alive behind
        // settings, holds no messages.
        waitFor(() -> "清除完成".equals(lastToast()) && f.getMessageListAdapter().getCount() == 0);

        click(again, R.id.cl_add_wechat_bt);
        waitFor(() -> "fazixun_kefu".equals(clipboard()));

        click(again, R.id.cl_name_bt);   // edit my name
        UserDataActivity me = start(UserDataActivity.class, nextStarted(again));
        // The default name is built from the login phone number: 13900005555 ends in 5555, which
        // is the suffix expected after the fixed prefix.
        waitFor(() -> "用户5555".equals(text(me, R.id.user_name)));
        type(me, R.id.user_name, "王小明");
        click(me, R.id.user_submit);
        // The success toast appears and the editor finishes itself.
        waitFor(() -> "修改成功".equals(lastToast()) && me.isFinishing());
        assertEquals("王小明", server.rows("users", "id", uid).get(0).get("name").getAsString());
        assertEquals(0, server.rows("users", "id", uid).get(0).get("sex").getAsInt());   // sex as it was
        // A fresh settings screen reads the new name back from the server.
        assertEquals("王小明", text(start(MessageSetActivity.class, settings), R.id.tv_set_message_name));
    }

    /**
     * FAQs: type "1" loads two questions; the second one's answer stays hidden until its row is
     * tapped, and the account copies to the clipboard.
     */
    @Test
    public void faqsOpenAnAnswerAndCopyTheWeChatAccount() {
        login("13900006666");
        QandAActivity qa = start(QandAActivity.class, new Intent().putExtra("type", "1"));
        RecyclerView rv = qa.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("咨询费用如何退还？", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_q)).getText().toString());
        assertFalse(shown(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_a)));
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        // The holder is looked up again inside the poll, since the tap can rebind the row.
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null && shown(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_a)));
        // The copy button is tapped on every poll until the clipboard holds the account, so the
        // first taps may come before the data has loaded.
        waitFor(() -> { click(qa, R.id.tv_start_wx); return "fazixun_kefu".equals(clipboard()); });
    }

    /**
     * History by date: two texts from today and a lawyer message backdated one day enable exactly
     * the days with messages, and paging loads the days around the one opened.
     */
    @Test
    public void historyByDateListsADayAndPagesToTheDaysAroundIt() {
        int uid = login("13900007777");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(uid);
        String group = uid + "~1~1000002";
        ConversationActivity a = groupChat(uid);
        MyConversationFragment f = fragment(a);
        send(f, "合同纠纷怎么处理");
        send(f, "对方不还钱");
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 2);
        // /im/send takes its time in seconds, so the millisecond clock is divided by 1000 and one
        // day's 86400 seconds are subtracted.
        post("/im/send", "type=GROUP&targetId=" + group + "&senderUserId=1000002&objectName=RC:TxtMsg&content={\"content\":\"昨天已收到材料\"}"
                + "&time=" + (System.currentTimeMillis() / 1000 - 86400));   // the lawyer's message of yesterday

        plugin(f, "历史记录");
        HistoryCalendarActivity cal = start(HistoryCalendarActivity.class, nextStarted(a));
        RecyclerView months = cal.findViewById(R.id.rv_calendar);
        // Exactly one month page is expected.
        waitFor(() -> months.getAdapter().getItemCount() == 1 && months.findViewHolderForAdapterPosition(0) != null);
        RecyclerView days = months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_cal);
        // More than 27 day cells means the whole month is laid out, since every month has at least
        // 28 days.
        waitFor(() -> days.getChildCount() > 27);
        View first = null;
        int enabled = 0;
        // Counts the enabled cells and keeps the earliest one; days are laid out in order, so that
        // is the earliest day with messages.
        for (int i = 0; i < days.getChildCount(); i++)
            if (days.getChildAt(i).isEnabled()) {
                if (first == null) first = days.getChildAt(i);
                enabled++;
            }
        // For example, on the 15th both the 14th and the 15th have messages, so two cells are
        // enabled. On the 1st, yesterday falls in the previous month, off this page, so only one
        // is.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1 ? 2 : 1, enabled);   // days without messages can't be tapped
        click(first);   // yesterday, or today on the 1st of a month
        HistoryMessageActivity day = start(HistoryMessageActivity.class, nextStarted(cal));
        RecyclerView rv = day.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        SmartRefreshLayout pull = day.findViewById(R.id.swipe_refresh_widget);
        // onLoadMore is called directly with the refresh layout, as a pull-up at the end would
        // call it.
        day.onLoadMore(pull);   // pulled up at the end: the day after
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        pull.autoRefresh();   // pulled down at the top: the day before
        // Three rows are expected once both neighbouring days have loaded; the last holder must be
        // bound before the texts are read.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(2) != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView left = row.findViewById(R.id.tv_left_txtmessage);
            // Each row shows its text in either the left or the right bubble, so the left one is
            // tried first and the right one used when it is missing.
            texts.add((left != null ? left : (TextView) row.findViewById(R.id.tv_right_txtmessage)).getText().toString());
        }
        assertEquals(Arrays.asList("对方不还钱", "合同纠纷怎么处理", "昨天已收到材料"), texts);   // the newest at the bottom
    }

    /**
     * A file sent in the chat shows as a file row in the day's history, and tapping it downloads
     * the same bytes through the downloader's service.
     */
    @Test
    public void aFileSentInTheChatDownloadsFromTheHistory() throws Exception {
        int uid = login("13900001313");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(uid);
        String group = uid + "~1~1000002";
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
        // Writes a small UTF-8 file into the cache directory as the file to send.
        Files.write(doc.toPath(), "合同正文".getBytes(StandardCharsets.UTF_8));
        ConversationActivity a = groupChat(uid);
        send(fragment(a), "请看合同");
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 1);
        // No push content, push data or callback is given; the server row count below confirms the
        // send.
        RongIM.getInstance().sendMediaMessage(io.rong.imlib.model.Message.obtain(group, ConversationType.GROUP, FileMessage.obtain(Uri.fromFile(doc))),
                null, null, null);   // as the file plugin's presenter sends it
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 2);

        plugin(fragment(a), "历史记录");
        HistoryCalendarActivity cal = start(HistoryCalendarActivity.class, nextStarted(a));
        RecyclerView months = cal.findViewById(R.id.rv_calendar);
        waitFor(() -> months.findViewHolderForAdapterPosition(0) != null);
        RecyclerView days = months.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_cal);
        waitFor(() -> days.getChildCount() > 27);
        // Both messages are from today, so the loop taps only that day's cell; nextStarted below
        // takes the first intent started.
        for (int i = 0; i < days.getChildCount(); i++) if (days.getChildAt(i).isEnabled()) click(days.getChildAt(i));
        HistoryMessageActivity day = start(HistoryMessageActivity.class, nextStarted(cal));
        RecyclerView rv = day.findViewById(R.id.recyclerView);
        // Two rows are expected: the file at position 0 and the text at position 1.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        TextView file = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right_txtmessage);
        click(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_right_txtmessage));   // a text message: nothing to download
        // Tapping a text row starts nothing, so the next started activity is null.
        assertEquals(null, shadowOf(day).getNextStartedActivity());
        // File rows show a fixed label instead of the file's name.
        assertEquals("【文件】", file.getText().toString());
        click(file);

        // the device runs the downloader's service when the app binds it
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The download screen comes from the intent the file tap started.
        DownFileActivity down = start(DownFileActivity.class, nextStarted(day));
        click(down, R.id.cancel);   // 开始下载
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // the downloader reports at intervals
            return "下载完成".equals(text(down, R.id.cancel));
        });
        // The download lands under the app's external files directory with the file's name and
        // holds the exact bytes written earlier.
        assertEquals("合同正文", new String(Files.readAllBytes(new File(down.getExternalFilesDir(""), "contract.pdf").toPath()), StandardCharsets.UTF_8));
    }

    /** The row of the chat's message list holding that view id, once laid out. */
    static View row(MyConversationFragment f, int id) {
        // found is an array so the lambda can set it. Only rows currently laid out are searched,
        // so a row scrolled off screen is not found and waitFor keeps polling.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < f.getAutoRefreshListView().getChildCount(); i++)
                if ((found[0] = f.getAutoRefreshListView().getChildAt(i).findViewById(id)) != null) return true;
            return false;
        });
        return found[0];
    }

    /**
     * Chat cards: a vote card records only the first pick, and a quick-reply button sends its
     * value as a message to the group.
     */
    @Test
    public void chatCardsTakeOneVoteAndSendAQuickReply() {
        int uid = login("13900008888");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(uid);
        String group = uid + "~1~1000002";
        ConversationActivity a = groupChat(uid);
        MyConversationFragment f = fragment(a);
        // The items field is a JSON array stored as an escaped string inside the JSON object,
        // hence the double escaping.
        String vote = "{\"vote_id\":\"7\",\"title\":\"您对律师不满意的原因\",\"content\":\"请选择\",\"is_select\":\"\","
                + "\"items\":\"[{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"回复慢\\\",\\\"value\\\":\\\"0\\\"},{\\\"id\\\":\\\"2\\\",\\\"name\\\":\\\"不专业\\\",\\\"value\\\":\\\"0\\\"}]\"}";
        // The button's group_id is this test's group, so the reply goes to this chat.
        String buttons = "{\"content\":\"需要律师帮您起草合同吗？\",\"buttons\":\"[{\\\"content\\\":\\\"需要\\\",\\\"value\\\":\\\"需要起草合同\\\",\\\"group_id\\\":\\\"" + group + "\\\",\\\"message_group_id\\\":\\\"3\\\"}]\"}";
        // Inserted as incoming messages from the lawyer straight into the local store, with no
        // server call, so im_messages stays empty until the reply below.
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.GROUP, group, "1000002", null,
                new AutoCommentTypeMessage(vote.getBytes(java.nio.charset.StandardCharsets.UTF_8)), System.currentTimeMillis(), null);
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.GROUP, group, "1000002", null,
                new CustomizeMessage(buttons.getBytes(java.nio.charset.StandardCharsets.UTF_8)), System.currentTimeMillis(), null);
        waitFor(() -> f.getMessageListAdapter().getCount() == 2);

        RecyclerView reasons = (RecyclerView) row(f, R.id.auto_reason_list);
        waitFor(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        // Tapping the second reason records one vote row whose item_id is "2".
        click(reasons.findViewHolderForAdapterPosition(1).itemView);
        waitFor(() -> server.rows("votes", "vote_id", "7").size() == 1);
        assertEquals("2", server.rows("votes", "vote_id", "7").get(0).get("item_id").getAsString());
        click(reasons.findViewHolderForAdapterPosition(0).itemView);   // a second pick changes nothing

        RecyclerView replies = (RecyclerView) row(f, R.id.rcv_customize);
        waitFor(() -> replies.findViewHolderForAdapterPosition(0) != null);
        // The reply sends the button's value text, not its label.
        click(replies.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> server.rows("im_messages", "targetId", group).size() == 1);
        assertTrue(server.rows("im_messages", "targetId", group).get(0).get("content").getAsString().contains("需要起草合同"));
        // Still one vote row, so the reply did not vote again.
        assertEquals(1, server.rows("votes", "vote_id", "7").size());
    }

    /**
     * The call plugin sends a client with no call order to buy one, and dials the lawyer for a
     * client who has one.
     */
    @Test
    public void callPluginDialsTheLawyerOnlyWithACallOrder() {
        int uid = login("13900009999");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        // No IM connection is made here; the plugin decides from the backend's answer about call
        // orders.
        ConversationActivity a = groupChat(uid);
        plugin(fragment(a), "电话咨询");
        Intent shop = nextStarted(a);   // no call order: sent to buy one
        assertEquals("你还没有有效电话订单", lastToast());
        assertEquals(LawyerDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The shop is opened with tId 2.
        assertEquals(2, shop.getIntExtra("tId", 0));

        // A second login switches to a client who has a call order, and that client's own group is
        // opened.
        login("13800000001");
        ConversationActivity b = groupChat(1000001);
        plugin(fragment(b), "电话咨询");
        Intent[] dial = new Intent[1];
        // Started intents are consumed until a dial intent appears; any others are dropped.
        waitFor(() -> (dial[0] = shadowOf(b).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(dial[0].getAction()));
        assertEquals("tel:13800000002", dial[0].getDataString());
    }

    /**
     * In a private chat, tapping the portrait on the lawyer's incoming message opens the lawyer's
     * page with lawyer id 1 and shop id 11.
     */
    @Test
    public void tappingTheLawyersPortraitInAPrivateChatOpensTheLawyer() {
        int uid = login("13900001212");
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);
        initIm();
        connectIm(uid);
        RongIMClient.getInstance().deleteMessages(ConversationType.PRIVATE, "1000002", null);
        ConversationActivity a = start(ConversationActivity.class, chat("private", "1000002", "李明律师"));
        // A text from the lawyer is inserted into the local store so a left-side row with a
        // portrait exists to tap.
        RongIMClient.getInstance().insertIncomingMessage(ConversationType.PRIVATE, "1000002", "1000002", null,
                io.rong.message.TextMessage.obtain("您好，请讲"), System.currentTimeMillis(), null);
        click(row(fragment(a), R.id.rc_left));
        Intent lawyer = nextStarted(a);
        assertEquals(LawyerDetailsActivity.class.getName(), lawyer.getComponent().getClassName());
        assertEquals(1, lawyer.getIntExtra("id", 0));
        assertEquals(11, lawyer.getIntExtra("shopId", 0));
    }
}
