/*
 * Robolectric tests that drive the lawyer-facing screens: each test logs in, starts an activity
 * from an intent, types into and clicks its views, then waits on the main looper until the
 * screen's requests have answered. Results are checked three ways: the last toast, which views are
 * shown, and the rows the test `server` holds afterwards. The helpers (`login`, `start`, `type`,
 * `click`, `pick`, `addCell`, `waitFor`, `nextStarted`, `lastToast`, `server`) are inherited from
 * `AppTest`. Screens that read a lawyer or shop id from `PreferencesUtil` get that value saved
 * before they start, because they read it while loading. Dialog fragments are looked up through
 * the fragment manager rather than held by the activity.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.lawyer.view.a.ApplyActivity;
import com.cytaren.app.lawyer.view.a.ApplyAgainActivity;
import com.cytaren.app.lawyer.view.a.DetailsGoodsActivity;
import com.cytaren.app.lawyer.view.a.LawyerMoneyInfoActivity;
import com.cytaren.app.lawyer.view.a.LawyerRecordActivity;
import com.cytaren.app.lawyer.view.a.ReleaseGoodsActivity;
import com.cytaren.app.lawyer.view.a.SetGoodsActivity;
import com.cytaren.app.lawyer.view.a.SetShopActivity;
import com.cytaren.app.network.WaitProgressDialog;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.widget.dialog.DialogLanguageAddFragment;
import com.cytaren.app.widget.dialog.DialogLanguageAlterFragment;
import com.cytaren.app.widget.dialog.DialogLawyerRuleFragment;
import com.cytaren.app.widget.dialog.ServerTypeBottomDialogFragment;
import com.luck.picture.lib.config.SelectorProviders;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The lawyer side, each screen started from its intent, as lawyer 李明 (13800000002) unless said. */
public class LawyerSideTest extends AppTest {

    /** The newest fragment of cls the activity shows. */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Every match overwrites `found`, so the last matching fragment in the manager's list
        // wins, and null comes back when none matches; a second sheet of the same class therefore
        // replaces the first in later lookups.
        T found = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) found = cls.cast(f);
        return found;
    }

    /** A new applicant: a malformed ID number and missing photos are refused; the certification notice ticks the agreement; the photos are uploaded with the application. */
    @Test
    public void certificationChecksTheFormAndShowsTheNotice() {
        // The returned uid is kept so the application row can be looked up by it at the end.
        int uid = login("13900009393");
        ApplyActivity apply = start(ApplyActivity.class, new Intent());
        // The submit label is filled in once the screen has loaded, so waiting on it keeps the
        // typing below from racing the load.
        waitFor(() -> text(apply, R.id.apply_submit).equals("提交认证"));
        type(apply, R.id.apply_name, "周明");
        // Seventeen characters, one short of an 18-character ID number, so the format check
        // refuses it before any photo is checked.
        type(apply, R.id.apply_id, "11010519491231002");
        click(apply, R.id.apply_submit);
        assertEquals("请输入正确的身份证号码", lastToast());
        // The trailing X makes 18 characters, so the ID check passes and the next refusal comes
        // from the missing licence photo.
        type(apply, R.id.apply_id, "11010519491231002X");
        type(apply, R.id.apply_papers, "11101201910000002");
        click(apply, R.id.apply_submit);
        assertEquals("请上传律师执业证", lastToast());
        // Tapping the agreement text opens the notice dialog and also ticks the agreement box,
        // which the next lines check.
        click(apply, R.id.tongyi_text);
        waitFor(() -> fragment(apply, DialogFragment.class) != null);
        View notice = fragment(apply, DialogFragment.class).requireView();
        assertEquals("律师入驻须知", text(notice, R.id.title_name));
        assertTrue(((CheckBox) apply.findViewById(R.id.tongyi)).isChecked());
        pick(apply.findViewById(R.id.apply_papers_img), "certificate.jpg");
        pick(apply.findViewById(R.id.apply_papers_check_img), "annual.jpg");
        pick(apply.findViewById(R.id.apply_id_hand_img), "hand_id.jpg");
        click(apply, R.id.apply_submit);
        // The waiting dialog also counts as the latest alert dialog while the request runs, so it
        // is skipped and only the dialog shown after submission satisfies the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof WaitProgressDialog));
        assertEquals("微信号：fazixun_kefu", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        JsonObject applied = server.rows("lawyer_applies", "uid", uid).get(0);
        assertEquals("周明", applied.get("real_name").getAsString());
        assertEquals(0, applied.get("status").getAsInt());
        // The hand-held ID photo is stored as the key the upload got, not as the file name.
        assertEquals(server.rows("uploads", "name", "hand_id.jpg").get(0).get("key").getAsString(), applied.get("hand_id_number").getAsString());
    }

    /** The qualification pictures with a rejected one's reason; a new annual-review photo is uploaded to review; saving keeps one honour picture and sends it to review. */
    @Test
    public void qualificationPicturesSentToReview() {
        login("13800000002");
        ApplyAgainActivity pictures = start(ApplyAgainActivity.class, new Intent());
        RecyclerView honours = pictures.findViewById(R.id.rc_lawyer_ryzs);
        // Both the rejection reason and the first honour cell come from the screen's load, so the
        // wait needs both before the cells can be clicked.
        waitFor(() -> text(pictures, R.id.apply_papers_check_fai_tips_tv).equals("年审页不清晰") && honours.findViewHolderForAdapterPosition(0) != null);
        assertTrue(shown(pictures.findViewById(R.id.apply_papers_check_fai_tips_ll)));
        pick(pictures.findViewById(R.id.apply_papers_check_img), "annual2.jpg");
        ImageView annual = pictures.findViewById(R.id.apply_papers_check_img);
        // The picture switching to the under-review drawable is the sign that the upload and
        // resubmission finished.
        waitFor(() -> shadowOf(annual.getDrawable()).getCreatedFromResId() == R.drawable.zizhirenzheng_icon_shenghe);   // under review
        JsonObject replaced = server.rows("lawyer_auth_pics", "id", 2).get(0);
        assertEquals(server.rows("uploads", "name", "annual2.jpg").get(0).get("key").getAsString(), replaced.get("imgs").getAsString());
        assertEquals(0, replaced.get("status").getAsInt());
        // Deleting the first honour picture leaves the other already-saved one, so the saved list
        // below starts with it.
        click(honours.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        // `pick` returns the chosen file, so its upload key can be looked up after saving.
        File honour = pick(addCell(honours), "honour3.jpg");
        click(pictures, R.id.save);
        waitFor(() -> "提交申请成功，请等待审核".equals(String.valueOf(lastToast()).trim()));
        // The honour pictures are saved as one comma-joined string: the kept stored key first,
        // then the new upload's key.
        assertEquals("honour2.png," + uploadedKey(honour), server.rows("lawyer_auth_pics", "id", 5).get(0).get("imgs").getAsString());
        assertEquals(0, server.rows("lawyer_auth_pics", "id", 5).get(0).get("status").getAsInt());
        assertTrue(pictures.isFinishing());
    }

    /** A new lawyer's shop created (none without a photo), then 李明's shop edited (an empty law firm is refused first) and closed after a confirmation. */
    @Test
    public void shopCreatedEditedThenClosed() {
        login("13800000004");
        // With `from` set to 1 the screen creates a shop, and a successful submit goes on to the
        // service-release screen.
        SetShopActivity created = start(SetShopActivity.class, new Intent().putExtra("from", 1));
        type(created, R.id.shop_set_law_office, "明德律师事务所");
        click(created, R.id.submit);
        // The portrait is checked before the location, so a filled law-firm field alone still
        // fails.
        assertEquals("请先选择形象照", lastToast());
        pick(created.findViewById(R.id.apply_img), "portrait.jpg");
        click(created, R.id.shop_set_announcement_location);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first pick chooses a province and opens a second dialog of its cities, which is why
        // the latest dialog is clicked again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);   // the province, then its city
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("北京市-北京市", text(created, R.id.shop_set_announcement_location));
        click(created, R.id.submit);
        assertEquals(ReleaseGoodsActivity.class.getName(), nextStarted(created).getComponent().getClassName());
        assertEquals("店铺创建成功", lastToast());
        JsonObject made = server.rows("shops", "lawyer_id", 4).get(0);
        // The location is shown as names but saved as a city code plus a city name.
        assertEquals("110100", made.get("city").getAsString());
        JsonObject lawyer = server.rows("lawyers", "id", 4).get(0);
        // Creating the shop also writes back to the lawyer row: the shop id links the two, and the
        // portrait's upload key becomes the avatar.
        assertEquals(made.get("id").getAsInt(), lawyer.get("shop_id").getAsInt());
        assertEquals(server.rows("uploads", "name", "portrait.jpg").get(0).get("key").getAsString(), lawyer.get("avatar").getAsString());
        assertEquals("北京市", made.get("city_name").getAsString());

        login("13800000002");
        // The preference key is spelled as the screen reads it; saving it before start makes the
        // screen load lawyer 1 and that lawyer's shop.
        PreferencesUtil.INSTANCE.saveValue("lawerId", 1);
        SetShopActivity shop = start(SetShopActivity.class, new Intent());
        EditText office = shop.findViewById(R.id.shop_set_law_office);
        waitFor(() -> office.getText().toString().equals("明理律师事务所"));
        // An existing shop turns the bottom button into the close action, so edits are saved
        // through the title bar's right text instead.
        assertEquals("关闭店铺", text(shop, R.id.submit));
        // The loaded location shows the stored names as they are, unlike the names the screen
        // picks after a save.
        assertEquals("北京-北京", text(shop, R.id.shop_set_announcement_location));
        office.setText("");
        click(shop, R.id.title_top_right_text);
        // An emptied law-firm field is refused before anything is sent.
        assertEquals("请填写任职律所", lastToast());
        office.setText("明理律师事务所北京分所");
        click(shop, R.id.title_top_right_text);
        waitFor(() -> "修改成功".equals(lastToast()));
        assertEquals("明理律师事务所北京分所", server.rows("lawyers", "id", 1).get(0).get("office").getAsString());

        // A fresh screen reloads from the server, showing that the office edit was stored and not
        // just left in the old view.
        SetShopActivity again = start(SetShopActivity.class, new Intent());
        waitFor(() -> text(again, R.id.shop_set_law_office).equals("明理律师事务所北京分所"));
        assertEquals("北京市-北京市", text(again, R.id.shop_set_announcement_location));   // the place names of the codes sent
        click(again, R.id.submit);
        // Closing asks for confirmation first; only the dialog's OK sends the request.
        click(fragment(again, DialogFragment.class).requireView().findViewById(R.id.btn_ok));
        // Shop 11 is the logged-in lawyer's shop, and status 0 marks it closed.
        waitFor(() -> server.rows("shops", "id", 11).get(0).get("status").getAsInt() == 0);
    }

    /** The shop shows its saved voice to play; from there the sample scripts (none before the first), a tap instead of a long press, then a recording saved as the voice introduction. */
    @Test
    public void voiceIntroductionRecorded() throws Exception {
        login("13800000002");
        PreferencesUtil.INSTANCE.saveValue("lawerId", 1);
        // Granting both permissions up front keeps the recording screen from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        SetShopActivity shop = start(SetShopActivity.class, new Intent());
        waitFor(() -> text(shop, R.id.tv_voice_time).equals("00:35"));   // the saved voice, to play
        assertTrue(shown(shop.findViewById(R.id.iv_voice_play_bt)) && shown(shop.findViewById(R.id.sk_voice_pross)) && !shown(shop.findViewById(R.id.tv_voice_tips)));
        // The re-record button only starts an intent; the test builds the recording activity from
        // it itself.
        click(shop, R.id.iv_voice_again_bt);
        LawyerRecordActivity record = start(LawyerRecordActivity.class, nextStarted(shop));
        waitFor(() -> text(record, R.id.tv_voice_example).startsWith("您好，我是专注婚姻家事的律师"));
        click(record, R.id.tv_record_text_pre);
        // The first sample has no previous one, so asking for it toasts and hides the previous
        // button.
        waitFor(() -> "没有更多了".equals(lastToast()));
        assertFalse(shown(record.findViewById(R.id.tv_record_text_pre)));
        // This button moves to the next sample script.
        click(record, R.id.tv_record_text_again);
        waitFor(() -> text(record, R.id.tv_voice_example).startsWith("您好，劳动纠纷找我"));
        click(record, R.id.bt_record_bt);
        // A plain tap on the record button only explains that a long press is needed.
        assertEquals("长按开始录音", lastToast());

        View button = record.findViewById(R.id.bt_record_play);
        // A long press on this view starts recording; idling five seconds of fake time lets the
        // timer tick.
        button.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The shown count of 6 is the same value later saved as the voice duration.
        assertEquals("00:06", text(record, R.id.tv_record_time));
        long now = SystemClock.uptimeMillis();
        // The recording path is a private field, so reflection reads it; writing known bytes there
        // gives the upload content that can be compared at the end.
        Field recording = LawyerRecordActivity.class.getDeclaredField("filePath");
        recording.setAccessible(true);
        Files.write(Paths.get((String) recording.get(record)), "a voice".getBytes(StandardCharsets.UTF_8));   // what the microphone wrote
        // Releasing the press ends the recording; down time and event time are both the current
        // uptime.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(shown(record.findViewById(R.id.bt_record_again)));
        click(record, R.id.bt_record_save);
        waitFor(record::isFinishing);
        assertEquals("语音介绍保存上传成功", lastToast());
        JsonObject card = server.rows("lawyer_cards", "id", 1).get(0);
        assertEquals(6, card.get("voice_duration").getAsInt());
        // Upload rows keep the file content Base64-encoded, so decoding it must give back the text
        // written into the recording file.
        assertEquals("a voice", new String(Base64.getDecoder().decode(server.rows("uploads", "key", card.get("voice_url").getAsString()).get(0).get("data").getAsString()), StandardCharsets.UTF_8));
    }

    /** A service published from the shop; one without a price is refused first. */
    @Test
    public void serviceNeedsAPriceThenIsPublished() {
        login("13800000002");
        // The shop id is read when the screen starts, so the published service is tied to shop 11.
        PreferencesUtil.INSTANCE.saveValue("SHOP_ID", 11);
        ReleaseGoodsActivity release = start(ReleaseGoodsActivity.class, new Intent());
        type(release, R.id.shop_goods_title, "律师函代写");
        click(release, R.id.submit);
        assertEquals("请输入服务价格", lastToast());
        type(release, R.id.shop_goods_price, "300");
        type(release, R.id.shop_goods_ref_price, "500");
        // A click before the types have loaded opens nothing, so each retry clicks again until the
        // type sheet exists.
        waitFor(() -> {   // the types come with the screen
            click(release, R.id.shop_set_type);
            return fragment(release, ServerTypeBottomDialogFragment.class) != null;
        });
        RecyclerView types = fragment(release, ServerTypeBottomDialogFragment.class).requireView().findViewById(R.id.rc_item_server_type);
        assertEquals(1, types.getAdapter().getItemCount());
        assertEquals("律师函", text(types.findViewHolderForAdapterPosition(0).itemView, R.id.tv_item_server_title));
        click(types.findViewHolderForAdapterPosition(0).itemView);
        // Keeping the type sheet lets the next wait tell the durations sheet apart from it, since
        // both use the same class.
        ServerTypeBottomDialogFragment typeSheet = fragment(release, ServerTypeBottomDialogFragment.class);
        waitFor(() -> {   // the type's durations follow the pick
            click(release, R.id.shop_goods_item);
            return fragment(release, ServerTypeBottomDialogFragment.class) != typeSheet
                    && fragment(release, ServerTypeBottomDialogFragment.class) != null;
        });
        RecyclerView durations = fragment(release, ServerTypeBottomDialogFragment.class).requireView().findViewById(R.id.rc_item_server_type);
        click(durations.findViewHolderForAdapterPosition(0).itemView);
        // Picking the first duration puts its label into the field, and that label is required
        // before submit succeeds.
        assertEquals("1份", text(release, R.id.shop_goods_item));
        click(release, R.id.submit);
        waitFor(() -> "发布服务成功".equals(lastToast()));
        com.google.gson.JsonObject row = server.rows("goods", "title", "律师函代写").get(0);
        assertEquals(11, row.get("shop_id").getAsInt());
        assertEquals("律师函", row.get("t_name").getAsString());
        // The server stores the typed 300 with two decimals.
        assertEquals("300.00", row.get("price").getAsString());
    }

    /** A service taken off the shelf, then edited; an emptied price is refused first. */
    @Test
    public void serviceTakenOffTheShelfAndEdited() {
        login("13800000002");
        // The extra tells the list screen which shop's services to load.
        SetGoodsActivity list = start(SetGoodsActivity.class, new Intent().putExtra("ShopDetails_id", 11));
        RecyclerView goods = list.findViewById(R.id.recyclerView);
        waitFor(() -> goods.findViewHolderForAdapterPosition(0) != null);
        assertEquals("在线咨询-30分钟", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.goods_item_title));
        // The state button of the first service asks for confirmation, and the dialog's OK takes
        // the service off the shelf.
        click(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_item_state));
        click(fragment(list, DialogFragment.class).requireView().findViewById(R.id.btn_ok));
        waitFor(() -> "下架成功".equals(lastToast()));
        assertEquals(0, server.rows("goods", "id", 101).get(0).get("status").getAsInt());
        // After going off the shelf, the same button offers to put the service back on.
        assertEquals("上架", text(goods.findViewHolderForAdapterPosition(0).itemView, R.id.goods_item_state));

        click(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_imte_compile));
        // The edit button starts the edit screen by intent, so it is built from the intent the
        // list started.
        DetailsGoodsActivity edit = start(DetailsGoodsActivity.class, nextStarted(list));
        EditText price = edit.findViewById(R.id.shop_goods_price);
        waitFor(() -> price.getText().toString().equals("99.00"));
        price.setText("");
        click(edit, R.id.submit);
        assertEquals("请输入服务价格", lastToast());
        price.setText("129");
        pick(addCell(edit.findViewById(R.id.recycler)), "first.jpg");
        File photo = pick(addCell(edit.findViewById(R.id.recycler)), "service.jpg");   // the picker again, holding the first
        assertEquals(9, SelectorProviders.getInstance().getSelectorConfig().maxSelectNum);   // nine pictures in all
        click(edit, R.id.submit);
        waitFor(() -> "修改服务成功".equals(lastToast()));
        JsonObject edited = server.rows("goods", "id", 101).get(0);
        assertEquals("129.00", edited.get("price").getAsString());
        // The resource row keeps only the last picked file's key, not both picks.
        assertEquals(uploadedKey(photo), server.rows("resources", "id", edited.get("resource_id").getAsInt()).get(0).get("keys").getAsString());
        click(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.goods_imte_compile));   // opened again: its picture is a bare key
        DetailsGoodsActivity again = start(DetailsGoodsActivity.class, nextStarted(list));
        waitFor(() -> ((EditText) again.findViewById(R.id.shop_goods_price)).getText().toString().equals("129.00"));
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.recycler)).getAdapter().getItemCount());   // the picture and the add cell
    }

    /** The income of December 2026 (the seed's paid orders), a month without income, and one day's orders. */
    @Test
    public void incomeByMonthAndDay() {
        login("13800000002");
        LawyerMoneyInfoActivity money = start(LawyerMoneyInfoActivity.class, new Intent());
        // The title reading a month means the current month's data has loaded.
        waitFor(() -> text(money, R.id.title_top_right_text).endsWith("月"));
        Calendar now = Calendar.getInstance();
        // This counts the months from December 2026 to the current month; in March 2027, for
        // example, it gives 1*12 + 2 - 11 = 3, and the loop's 4 clicks land on November 2026.
        int back = (now.get(Calendar.YEAR) - 2026) * 12 + now.get(Calendar.MONTH) - Calendar.DECEMBER;
        for (int i = 0; i <= back; i++) click(money, R.id.iv_lawyer_money_mouth_fast);
        // November has no income, so the screen toasts instead of listing days.
        waitFor(() -> text(money, R.id.title_top_right_text).equals("11月") && "您本月没有收入数据".equals(lastToast()));
        click(money, R.id.iv_lawyer_money_mouth_next);
        waitFor(() -> text(money, R.id.title_top_right_text).equals("12月"));
        // The December seed has 8 paid orders totalling 1340.0.
        assertEquals("8", text(money, R.id.tv_lawyer_money_in_mouth_num));
        assertEquals("1340.0", text(money, R.id.tv_lawyer_money_in_money));
        RecyclerView days = money.findViewById(R.id.rv_money_info_list);
        waitFor(() -> days.findViewHolderForAdapterPosition(0) != null);
        // Opening the first day inserts that day's orders below it, so position 1 becomes the
        // day's first order.
        click(days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_lawyer_money_open_info));
        // The wait needs the cell at position 1 to be an order cell carrying the type view, not
        // merely any cell.
        waitFor(() -> days.findViewHolderForAdapterPosition(1) != null
                && days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_lawyer_money_info_type) != null);
        View order = days.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("离婚协议起草", text(order, R.id.tv_lawyer_money_info_type));
        assertEquals("张三", text(order, R.id.tv_lawyer_money_info_phone));
        assertEquals("260.0", text(order, R.id.tv_lawyer_money_info_money));
    }

    /** A common phrase added (an empty one is refused first) and another edited. */
    @Test
    public void commonPhraseAddedAndEdited() {
        login("13800000002");
        PreferencesUtil.INSTANCE.saveValue(com.cytaren.app.app.Config.INSTANCE.getLAWYER_ID(), 1);   // where the app keeps the lawyer id
        FragmentActivity host = start(ApplyAgainActivity.class, new Intent());   // a screen of the app: the dialogs' requests run on the current one
        DialogLanguageAddFragment add = new DialogLanguageAddFragment();
        add.show(host.getSupportFragmentManager(), "add");
        // Idling runs the show transaction, so the dialog's view exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(add.requireView().findViewById(R.id.btn_ok));
        // An empty phrase is refused and the dialog stays open.
        assertEquals("请输入新增的常用语", lastToast());
        ((EditText) add.requireView().findViewById(R.id.Language_EditText)).setText("稍等，我查一下相关法条。");
        click(add.requireView().findViewById(R.id.btn_ok));
        // A successful add both toasts and dismisses the dialog.
        waitFor(() -> "新增成功".equals(lastToast()) && !add.isAdded());
        // The new phrase is the second of lawyer 1's rows, after the one already there.
        assertEquals("稍等，我查一下相关法条。", server.rows("lawyer_commons", "lawyer_id", 1).get(1).get("content").getAsString());

        DialogLanguageAlterFragment alter = new DialogLanguageAlterFragment();
        // The id picks the row to update, and the text prefills the editor, as the next assertion
        // checks.
        alter.initData(1, "您好，请详细描述一下您的问题。");
        alter.show(host.getSupportFragmentManager(), "alter");
        shadowOf(Looper.getMainLooper()).idle();
        EditText phrase = alter.requireView().findViewById(R.id.Language_EditText);
        assertEquals("您好，请详细描述一下您的问题。", phrase.getText().toString());
        phrase.setText("您好，请说明事情经过和您的诉求。");
        click(alter.requireView().findViewById(R.id.btn_ok));
        // The dialog dismisses itself once the edit is saved.
        waitFor(() -> !alter.isAdded());
        assertEquals("您好，请说明事情经过和您的诉求。", server.rows("lawyer_commons", "id", 1).get(0).get("content").getAsString());
    }

    /** The lawyer rules can be accepted only once read to the end. */
    @Test
    public void rulesAcceptedOnlyOnceRead() {
        // A bare host activity is enough here, because the rules dialog sends no request.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StringBuilder rules = new StringBuilder();
        // Eighty lines make the text taller than the scroll view, so it starts unread.
        for (int i = 1; i <= 80; i++) rules.append("第").append(i).append("条 律师应当如实回复用户咨询。\n");
        // A one-element array lets the anonymous listener record the acceptance.
        boolean[] accepted = new boolean[1];
        DialogLawyerRuleFragment dialog = new DialogLawyerRuleFragment();
        dialog.setData("律师规则", rules.toString(), "");
        dialog.setOnDialogClickListener(new DialogLawyerRuleFragment.OnDialogClickListener() {
            @Override
            public void onOkClick() {
                accepted[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(host.getSupportFragmentManager(), "rules");
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog.requireView().findViewById(R.id.btn_ok));
        // Before scrolling, the OK button refuses and the listener is not called.
        assertEquals("请先阅读完全部内容", lastToast());
        assertFalse(accepted[0]);
        NestedScrollView scroll = dialog.requireView().findViewById(R.id.NestedScrollView);
        // Scrolling by the content's full height reaches the end; the idle that follows lets the
        // scroll listener mark the rules read.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog.requireView().findViewById(R.id.btn_ok));
        assertTrue(accepted[0]);
        // Accepting also dismisses the dialog.
        assertFalse(dialog.isAdded());
    }
}
