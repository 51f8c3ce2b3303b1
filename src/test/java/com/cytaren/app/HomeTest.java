/*
 * Runs the home, category, search, directory and lawyer-profile screens against the test server.
 * The tests check what these screens show and the rows their taps leave in server tables such as
 * orders, follows, collects, visits and comment_praises. featured waits for the home list's two
 * lawyers, profile opens a lawyer page by lawyer and shop id, and text and findList read from list
 * rows and dialogs. Several tests move the shadow clock forward before a repeated tap to get past
 * the limit on taps a second apart. One test also swaps the default time zone and puts it back.
 */
package com.cytaren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.cytaren.app.lawyer.view.a.LawyerCardActivity;
import com.cytaren.app.lawyer.view.a.LawyerCommentDetailsActivity;
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity;
import com.cytaren.app.lawyer.view.a.ShopDetailsActivity;
import com.cytaren.app.main.view.a.AttorneyListActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.main.view.a.PayActivity;
import com.cytaren.app.main.view.a.SearchActivity;
import com.cytaren.app.main.view.f.LawyerListFragment;
import com.cytaren.app.taldevex.widget.SearchFragment;
import com.cytaren.app.utils.PreferencesUtil;
import com.cytaren.app.main.bean.SearchCityBean;
import com.cytaren.app.widget.dialog.BottomCaseDialogFragment;
import com.cytaren.app.widget.dialog.ShowSearchListConditionPopupWindow;
import com.zyyoona7.wheel.WheelView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zaaach.citypicker.CityPickerDialogFragment;
import com.zaaach.citypicker.model.City;
import com.google.gson.JsonObject;
import com.zhouwei.mzbanner.MZBannerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Home, search and the lawyer profile. */
public class HomeTest extends AppTest {

    /**
     * Returns the home list only once it holds exactly two items and the second is laid out, so
     * callers can read positions 0 and 1 directly.
     */
    private static RecyclerView featured(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_home_server_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /**
     * Reads the TextView with the given id inside the row bound at position. The row must be laid
     * out: otherwise findViewHolderForAdapterPosition gives null and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBannerAndTheOnlineLawyers() {
        login("13900005001");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = featured(main);
        // Each card joins the name and years of practice in one title.
        assertEquals("李明律师 执业8年", text(list, 0, R.id.lawyer_title));
        assertEquals("擅长：婚姻家庭、劳动纠纷、交通事故", text(list, 0, R.id.listView_index_jingxuan));
        assertEquals("王芳律师 执业5年", text(list, 1, R.id.lawyer_title));
        MZBannerView banner = main.findViewById(R.id.home_banner);
        // The banner is ready once its pager has an adapter with two pages.
        waitFor(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 2);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent profile = nextStarted(main);
        assertEquals(LawyerDetailsActivity.class.getName(), profile.getComponent().getClassName());
        // The second card opens the profile of lawyer id 2.
        assertEquals(2, profile.getIntExtra("id", 0));
    }

    @Test
    public void aCategoryTabListsItsLawyers() {
        login("13800000001");   // chose 婚姻家庭 and 债务债权
        ActivityController<MainActivity> launched = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = launched.get();
        SlidingTabLayout tabs = main.findViewById(R.id.tl_home_detail);
        // Six tabs are expected, with the user's two chosen categories at positions 1 and 2.
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("婚姻家庭", tabs.getTitleView(1).getText().toString());
        assertEquals("债务债权", tabs.getTitleView(2).getText().toString());
        // The tab's click target is the parent of its title view, not the title itself.
        click((View) tabs.getTitleView(2).getParent());
        RecyclerView[] list = new RecyclerView[1];
        // Of all fragments, only a LawyerListFragment that is visible to the user and has a view
        // is taken. Its list must hold exactly one lawyer with that row bound before the fields
        // are read.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof LawyerListFragment && f.getUserVisibleHint() && f.getView() != null)
                    list[0] = f.getView().findViewById(R.id.rx_order);
            return list[0] != null && list[0].getAdapter().getItemCount() == 1 && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        assertEquals("王芳律师 执业5年", text(list[0], 0, R.id.lawyer_title));
        assertEquals("¥69", text(list[0], 0, R.id.tv_lawyer_server_money));
        MainActivity turned = launched.recreate().get();   // the device turned: the system makes the tab's page again
        // After recreation the check runs on the new activity's fragments: the visible page has to
        // load its one lawyer again.
        waitFor(() -> turned.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LawyerListFragment && f.getUserVisibleHint()
                && f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.rx_order)).getAdapter().getItemCount() == 1));
    }

    @Test
    public void consultingFromALawyerCardOpensTheChatButNotForALawyer() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));   // past the taps of other tests (one tap a second per lawyer)
        login("13800000002");   // a lawyer's account
        MainActivity asLawyer = start(MainActivity.class, new Intent());
        RecyclerView list = featured(asLawyer);
        // As a lawyer, the consult button on the second card only toasts and opens nothing.
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listView_index_call));
        assertEquals("律师不能进行此操作", lastToast());

        // Logging in again switches to a client account for the rest of the test.
        int uid = login("13900005002");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView cards = featured(main);
        click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listView_index_call));
        android.net.Uri chat = chatOpened(main);
        assertEquals("1000002", chat.getQueryParameter("targetId"));
        assertEquals("李明律师", chat.getQueryParameter("title"));
        // Two more seconds pass, so the second consult tap is not taken as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.listView_index_call));   // 王芳 receives in a group, made first
        android.net.Uri group = chatOpened(main);
        assertEquals("/conversation/group", group.getPath());
        // The group id joins the client, 2 and the lawyer's user id: for uid 7 it is
        // "7~2~1000005".
        assertEquals(uid + "~2~1000005", group.getQueryParameter("targetId"));
    }
    /**
     * Opens LawyerDetailsActivity with the lawyer id, the shop id and from_type "page". Every
     * caller here passes lawyer 1 in shop 11.
     */
    private static LawyerDetailsActivity profile(int id, int shopId) {
        Intent intent = new Intent().putExtra("id", id).putExtra("shopId", shopId).putExtra("from_type", "page");
        return start(LawyerDetailsActivity.class, intent);
    }

    @Test
    public void theProfileShowsServicesReviewsNewsAndTheVoiceIntro() {
        int uid = login("13900005003");
        LawyerDetailsActivity page = profile(1, 11);
        // The page counts as loaded once the default service title, the count of two reviews and
        // one news item have all arrived.
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟") && text(page, R.id.mark_comment).equals("服务评价(2)")
                && ((RecyclerView) page.findViewById(R.id.rv_trends)).getAdapter().getItemCount() == 1);
        assertEquals("李明律师", text(page, R.id.title_top_text));
        assertEquals("99", text(page, R.id.price));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.rv_comment)).getAdapter().getItemCount());
        assertTrue(shown(page.findViewById(R.id.tv_voice_time)));
        // Opening the profile records exactly one visit by this user, for service 101.
        waitFor(() -> server.rows("visits", "uid", uid).size() == 1);
        assertEquals(101, server.rows("visits", "uid", uid).get(0).get("goods_id").getAsInt());
        PreferencesUtil.INSTANCE.saveValue("USERTYPE", 1);   // a client leaves the profile: the event is kept for the reminder
        // Back is sent through onKeyDown with a key-down event, the path that makes the page
        // report leaving.
        page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // One action event for lawyer 1 is stored because USERTYPE was set to 1 before leaving.
        waitFor(() -> server.rows("action_events", "uid", uid).size() == 1);
        assertEquals(1, server.rows("action_events", "uid", uid).get(0).get("lawyer_id").getAsInt());
    }

    @Test
    public void followTheLawyerAndFavouriteAService() {
        int uid = login("13900005004");
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        click(page, R.id.ll_like);
        waitFor(() -> text(page, R.id.tv_like).equals("已收藏"));
        // Favouriting stores a collect row for service 101.
        assertEquals(101, server.rows("collects", "uid", uid).get(0).get("goods_id").getAsInt());
        click(page, R.id.details_attorney_img);
        waitFor(() -> text(page, R.id.tv_gz_shop).equals("已关注"));
        // Following stores the lawyer's user id, 1000002, as follow_uid.
        assertEquals(1000002, server.rows("follows", "uid", uid).get(0).get("follow_uid").getAsInt());
        // The clock moves two seconds so the second tap on the avatar counts and unfollows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(page, R.id.details_attorney_img);
        waitFor(() -> text(page, R.id.tv_gz_shop).equals("关注"));
        assertTrue(server.rows("follows", "uid", uid).isEmpty());
    }
    @Test
    public void searchSuggestsKeysAndAHotKeyListsItsLawyers() {
        login("13900005005");
        SearchActivity search = start(SearchActivity.class, new Intent());
        ViewGroup hot = search.findViewById(R.id.search_recyclerView);
        // Three hot keys are shown as direct children of the view group.
        waitFor(() -> hot.getChildCount() == 3);
        assertEquals("劳动仲裁", ((TextView) hot.getChildAt(0)).getText().toString());
        // Typing a prefix opens a popup of matching keys: "劳动" gives two.
        type(search, R.id.search_EditText, "劳动");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = keys.getContentView().findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());   // 劳动仲裁, 劳动纠纷
        type(search, R.id.search_EditText, "");   // cleared: no query, the suggestions close
        waitFor(() -> !keys.isShowing());
        // The second hot key opens the lawyer list with that key as its SEARCH extra.
        click(hot.getChildAt(1));
        Intent found = nextStarted(search);
        assertEquals(AttorneyListActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("离婚财产", found.getStringExtra("SEARCH"));
        SearchActivity typed = start(SearchActivity.class, new Intent());
        type(typed, R.id.search_EditText, "离婚");
        ((EditText) typed.findViewById(R.id.search_EditText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // the keyboard's search key
        assertEquals("离婚", nextStarted(typed).getStringExtra("SEARCH"));
    }
    @Test
    public void buyingTwoOfAServiceGoesToPayment() {
        int uid = login("13900005007");
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        click(page, R.id.details_buy);
        View[] sheet = new View[1];
        waitFor(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment");
            return (sheet[0] = f == null ? null : f.getView()) != null;
        });
        EditText count = sheet[0].findViewById(R.id.buygood_buy_num);
        count.setText("0");   // a quantity of 0 is put back to 1
        assertEquals("1", count.getText().toString());
        // One add from 1 makes 2, and the order's amount is 2 × 99 = 198.00.
        click(sheet[0].findViewById(R.id.buygood_num_add));
        click(sheet[0].findViewById(R.id.window_details_finish));
        Intent pay = nextStarted(page);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.rows("orders", "uid", uid).get(0);
        // The payment screen receives the new order's id.
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals(2, order.get("quantity").getAsInt());
        assertEquals("198.00", order.get("amount").getAsString());
        LawyerDetailsActivity again = profile(1, 11);   // 60 minutes on the page, then a type with one duration in the sheet
        waitFor(() -> text(again, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        // Position 1 of the duration list switches the shown service to 60 minutes.
        click(((RecyclerView) again.findViewById(R.id.rv_duration)).findViewHolderForAdapterPosition(1).itemView);
        assertEquals("图文咨询60分钟", text(again, R.id.tv_lawyer_title));
        // Two seconds pass before the second buy tap so it is not taken as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(again, R.id.details_buy);
        waitFor(() -> {
            Fragment f = again.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment");
            return (sheet[0] = f == null ? null : f.getView()) != null;
        });
        // Picking the sheet's second type changes the page's service title as well.
        click(((RecyclerView) sheet[0].findViewById(R.id.rv_type)).findViewHolderForAdapterPosition(1).itemView);
        assertEquals("电话咨询30分钟", text(again, R.id.tv_lawyer_title));
    }
    @Test
    public void theShopPageShowsServicesAndNewsAndCanBeFollowed() {
        int uid = login("13900005008");
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        click(page, R.id.details_shop);
        ShopDetailsActivity shop = start(ShopDetailsActivity.class, nextStarted(page));
        RecyclerView services = shop.findViewById(R.id.rl_shop_service);
        RecyclerView news = shop.findViewById(R.id.rl_shop_dynamic);
        // The shop is loaded once it lists four services and one news item.
        waitFor(() -> services.getAdapter().getItemCount() == 4 && news.getAdapter().getItemCount() == 1);
        assertEquals("李明律师工作室", text(shop, R.id.shop_name));
        assertEquals("婚姻家庭", text(shop, R.id.tv_shop_tab1));
        assertEquals("工作日9点至21点在线，急事请电话咨询。", text(shop, R.id.shop_details_announcement));
        click(shop, R.id.collect_img);
        // Following from the shop writes the same follow row as from the profile, for lawyer
        // 1000002.
        waitFor(() -> server.rows("follows", "uid", uid).size() == 1);
        assertEquals(1000002, server.rows("follows", "uid", uid).get(0).get("follow_uid").getAsInt());
    }
    @Test
    public void allReviewsAndLikingAReviewAndAReply() {
        int uid = login("13900005009");
        LawyerCommentDetailsActivity reviews = start(LawyerCommentDetailsActivity.class, new Intent().putExtra("id", 1));
        RecyclerView list = reviews.findViewById(R.id.rv_comment);
        waitFor(() -> text(reviews, R.id.comment_all).equals("全部(2)") && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("分析很专业。", text(list, 0, R.id.comment_content));
        assertEquals("热门(1)", text(reviews, R.id.comment_hot));
        // The hot filter narrows the list to the one review with a reply.
        click(reviews, R.id.comment_hot);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && text(list, 0, R.id.comment_content).equals("回复很及时，解决了我的劳动仲裁问题。"));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_like));
        // Liking the review raises its count from 3 to 4.
        waitFor(() -> text(list, 0, R.id.comment_like).equals("4"));
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lawyer_reply_like));
        waitFor(() -> text(list, 0, R.id.lawyer_reply_like).equals("2"));
        // Two praise rows: one for the review and one for the lawyer's reply.
        assertEquals(2, server.rows("comment_praises", "uid", uid).size());
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_like));   // tapped again: the like is taken back
        waitFor(() -> text(list, 0, R.id.comment_like).equals("3"));
        // After the like is taken back, the first praise row left points at comment 4.
        assertEquals(4, server.rows("comment_praises", "uid", uid).get(0).get("comment_id").getAsInt());
    }
    @Test
    public void theGuaranteeExplanationShowsTheLawyersDeposit() {
        login("13900005010");
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        click(page, R.id.service_guarantee);
        View[] sheet = new View[1];
        waitFor(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentByTag("BottomDialogExplainFragment");
            return (sheet[0] = f == null ? null : f.getView()) != null;
        });
        // The deposit is shown as a decimal number, 2000.0, inside the sentence.
        assertEquals("律师已加入诚信保障并缴纳2000.0保障金，当服务出现纠纷时，平台会从保障金里为用户先行赔付。",
                ((TextView) sheet[0].findViewById(R.id.personage_money_text)).getText().toString());
    }
    @Test
    public void consultingOnlineFromTheProfileOpensTheLawyersChat() {
        login("13900005011");
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView list = featured(main);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        LawyerDetailsActivity page = start(LawyerDetailsActivity.class, nextStarted(main));
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        // Two seconds pass after the card tap so the consult tap is accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(page, R.id.details_consult);
        android.net.Uri chat = chatOpened(page);
        assertEquals("1000002", chat.getQueryParameter("targetId"));
        assertEquals("李明律师", chat.getQueryParameter("title"));
    }
    @Test
    public void credentialsAndHonoursOfTheLawyer() {
        login("13900005012");
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_lawyer_title).equals("图文咨询30分钟"));
        click(page, R.id.ll_ls_papers);
        LawyerCardActivity papers = start(LawyerCardActivity.class, nextStarted(page));
        RecyclerView imgs = papers.findViewById(R.id.rc_lawyer_ryzs);
        waitFor(() -> imgs.getAdapter().getItemCount() == 2);
        assertEquals("律师证件", text(papers, R.id.title_top_text));
        // Both pages open from the same profile: papers shows two images and honours one.
        click(page, R.id.ll_ls_honour);
        LawyerCardActivity honours = start(LawyerCardActivity.class, nextStarted(page));
        RecyclerView honourImgs = honours.findViewById(R.id.rc_lawyer_ryzs);
        waitFor(() -> honourImgs.getAdapter().getItemCount() == 1);
        assertEquals("荣誉展示", text(honours, R.id.title_top_text));
    }
    @Test
    public void buyingAtTheFirmsPriceGoesToPayment() {
        int uid = login("13900005013");
        start(MainActivity.class, new Intent());   // loads the user: a client may buy
        waitFor(() -> PreferencesUtil.INSTANCE.getInt("USERTYPE", 0) == 1);
        LawyerDetailsActivity page = profile(1, 11);
        RecyclerView types = page.findViewById(R.id.rv_type);
        // Three service types are listed, and position 2 has a firm's price.
        waitFor(() -> types.getAdapter().getItemCount() == 3 && types.findViewHolderForAdapterPosition(2) != null);
        click(types.findViewHolderForAdapterPosition(2).itemView);   // 法律顾问
        assertEquals("律所价格", text(page, R.id.tv_meet_name));
        assertEquals("￥3000", text(page, R.id.tv_meet_money));
        // Buying at the firm's price creates the order for goods 104 at 3000.00 and goes straight
        // to payment.
        click(page, R.id.btn_meet_lawyer);
        Intent pay = nextStarted(page);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.rows("orders", "uid", uid).get(0);
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals(104, order.get("goods_id").getAsInt());
        assertEquals("3000.00", order.get("amount").getAsString());
    }
    @Test
    public void theCityPickerSetsTheCity() {
        login("13900005015");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.city);
        ListView[] cities = new ListView[1];
        waitFor(() -> {
            Fragment picker = main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof CityPickerDialogFragment).findFirst().orElse(null);
            // findList searches the picker dialog's views for its ListView.
            cities[0] = picker == null || picker.getView() == null ? null : findList(picker.getView());
            return cities[0] != null && cities[0].getAdapter().getCount() > 5;
        });
        assertEquals("上海市", ((City) cities[0].getAdapter().getItem(5)).getName());
        // Position and id 5 pick 上海市, and idling the main looper lets the choice reach the home
        // screen's city label.
        cities[0].performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", text(main, R.id.city));
    }

    /**
     * Depth-first search that checks the view itself, then each child in order, and returns the
     * first ListView found, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }
    @Test
    public void theDirectoryListsLawyersSortedByPrice() {
        login("13900005016");
        MainActivity main = start(MainActivity.class, new Intent());
        // The second bottom tab shows the directory fragment.
        click(((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(1));
        Fragment directory = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        RecyclerView list = directory.getView().findViewById(R.id.rv_attorney_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        // The region filter starts at 全国, and three lawyers are listed.
        assertEquals("全国", ((TextView) directory.getView().findViewById(R.id.region_text)).getText().toString());
        click(directory.getView().findViewById(R.id.synthesize_LinearLayout));
        RecyclerView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ShowListPop_Rec);
        // In the directory's sort popup the low-to-high price option is at position 5, while in
        // the search results' popup it is at position 3.
        waitFor(() -> sorts.findViewHolderForAdapterPosition(5) != null);
        click(sorts.findViewHolderForAdapterPosition(5).itemView);   // 价格低到高
        // After sorting, the cheaper 王芳 heads the list.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && text(list, 0, R.id.lawyer_title).startsWith("王芳"));
        assertEquals("价格低到高", ((TextView) directory.getView().findViewById(R.id.synthesize_text)).getText().toString());
    }
    @Test
    public void searchResultsSortedByPriceAndATapIsReported() {
        login("13900005017");
        AttorneyListActivity found = start(AttorneyListActivity.class, new Intent().putExtra("SEARCH", "咨询"));
        RecyclerView list = found.findViewById(R.id.rv_attorney_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(0) != null);
        click(found, R.id.synthesize_LinearLayout);
        RecyclerView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ShowListPop_Rec);
        waitFor(() -> sorts.findViewHolderForAdapterPosition(3) != null);
        click(sorts.findViewHolderForAdapterPosition(3).itemView);   // 价格低到高
        // The cheapest service, ¥69, comes first once sorted.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && text(list, 0, R.id.tv_lawyer_server_money).equals("¥69"));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent profile = nextStarted(found);
        assertEquals(2, profile.getIntExtra("id", 0));
        // The tap is logged as one goods_shows row of type "click" whose goods_list is "201".
        waitFor(() -> server.rows("goods_shows", "type", "click").size() == 1);
        assertEquals("201", server.rows("goods_shows", "type", "click").get(0).get("goods_list").getAsString());
    }
    @Test
    public void allCategoriesOpenALawyerListOfOne() {
        int uid = login("13900005018");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.iv_home_all_type);
        RecyclerView[] cases = new RecyclerView[1];
        waitFor(() -> {
            // The case dialog is a child fragment of some top-level fragment, so each fragment's
            // child manager is searched.
            Fragment f = main.getSupportFragmentManager().getFragments().stream().flatMap(p -> p.getChildFragmentManager().getFragments().stream())
                    .filter(c -> c instanceof BottomCaseDialogFragment).findFirst().orElse(null);
            cases[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rv_case_list);
            return cases[0] != null && cases[0].getAdapter() != null && cases[0].findViewHolderForAdapterPosition(1) != null;
        });
        assertEquals(6, cases[0].getAdapter().getItemCount());   // the last of 7 is left out
        click(cases[0].findViewHolderForAdapterPosition(1).itemView);   // 劳动纠纷
        // The chosen category opens the lawyer list with that category as its search text.
        AttorneyListActivity found = start(AttorneyListActivity.class, nextStarted(main));
        RecyclerView list = found.findViewById(R.id.rv_attorney_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("劳动纠纷", text(found, R.id.searchText));
        // The category log records the home screen as the source.
        assertEquals("home", server.rows("category_logs", "uid", uid).get(0).get("from").getAsString());
    }
    @Test
    public void bookingAMeetingNeedsATimeThenGoesToPayment() {
        int uid = login("13900005019");
        start(MainActivity.class, new Intent());   // loads the user: a client may book
        waitFor(() -> PreferencesUtil.INSTANCE.getInt("USERTYPE", 0) == 1);
        LawyerDetailsActivity page = profile(1, 11);
        waitFor(() -> text(page, R.id.tv_meet_name).equals("见面咨询") && text(page, R.id.tv_meet_money).startsWith("￥"));   // the layout's own label shows before the lawyer loads
        click(page, R.id.btn_meet_lawyer);
        View[] sheet = new View[1];
        waitFor(() -> {
            Fragment f = page.getSupportFragmentManager().findFragmentByTag("meet");
            return (sheet[0] = f == null ? null : f.getView()) != null;
        });
        waitFor(() -> !((TextView) sheet[0].findViewById(R.id.tv_meet_time_am)).getText().toString().equals("上午"));   // today's slots came
        java.util.TimeZone zone = java.util.TimeZone.getDefault();   // a device far from GMT+8 (the labels' zone), where it is another day
        // Before 19:00 in GMT+8 the zone becomes GMT-12, otherwise GMT+14. For example, at 10:00
        // in GMT+8 it is 14:00 the day before in GMT-12, so the device's day differs from the
        // labels' day.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(java.time.LocalTime.now(java.time.ZoneOffset.ofHours(8)).getHour() < 19 ? "GMT-12:00" : "GMT+14:00"));
        click(sheet[0].findViewById(R.id.tv_meet_time_tom));   // today's slots may be past, and show as full
        // Tomorrow's slots show their real morning range, not as full.
        waitFor(() -> ((TextView) sheet[0].findViewById(R.id.tv_meet_time_am)).getText().toString().equals("09:00-12:00"));
        // Buying before a slot is chosen only toasts.
        click(sheet[0].findViewById(R.id.btn_meet_time_buy));
        assertEquals("请先选择预约时间", lastToast());
        TextView pm = sheet[0].findViewById(R.id.tv_meet_time_pm);
        String afternoon = pm.getText().toString();
        click(pm);
        // The main looper runs 1.1 seconds ahead before the second buy tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(sheet[0].findViewById(R.id.btn_meet_time_buy));
        Intent pay = nextStarted(page);
        // The zone is put back before the order checks, which work out their dates in GMT+8
        // themselves.
        java.util.TimeZone.setDefault(zone);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JsonObject order = server.rows("orders", "uid", uid).get(0);
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("order_id"));
        assertEquals(afternoon, order.get("meet_times").getAsString());
        assertEquals(1000002, order.get("l_uid").getAsInt());   // the lawyer met
        assertEquals(java.time.LocalDate.now(java.time.ZoneOffset.ofHours(8)).plusDays(1).toString(), order.get("meet_date").getAsString());   // the day shown, 明天
    }
    @Test
    public void searchResultsFilteredByRegionAndServiceType() {
        login("13900005020");
        AttorneyListActivity found = start(AttorneyListActivity.class, new Intent().putExtra("SEARCH", "咨询"));
        RecyclerView list = found.findViewById(R.id.rv_attorney_list);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        click(found, R.id.region_LinearLayout);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView<SearchCityBean> provinces = cities.findViewById(R.id.w_prov_view);
        // Wheel position 1 is 北京市, and confirming narrows the four results to three.
        provinces.setSelectedItemPosition(1);
        assertEquals("北京市", provinces.getSelectedItemData().getTitle());
        click(cities.findViewById(R.id.tv_confirm));
        waitFor(() -> text(found, R.id.region_text).equals("北京市") && list.getAdapter().getItemCount() == 3);
        click(found, R.id.speciality_LinearLayout);
        View[] panel = new View[1];
        waitFor(() -> {
            Fragment f = found.getSupportFragmentManager().getFragments().stream()
                    .filter(d -> d instanceof ShowSearchListConditionPopupWindow).findFirst().orElse(null);
            RecyclerView types = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.search_type_recyclerView);
            // The panel is kept once its third service-type row is bound.
            return types != null && (panel[0] = types.findViewHolderForAdapterPosition(2) == null ? null : f.getView()) != null;
        });
        RecyclerView types = panel[0].findViewById(R.id.search_type_recyclerView);
        assertEquals(3, types.getAdapter().getItemCount());   // 不限, 在线咨询, 电话咨询: the types of the services "咨询" finds
        // The third type, with the confirm button, leaves one result: the 30-minute phone service.
        click(types.findViewHolderForAdapterPosition(2).itemView);
        click(panel[0].findViewById(R.id.tv_search_type_bt2));
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("电话咨询30分钟", text(list, 0, R.id.lawyer_name));
    }
}
