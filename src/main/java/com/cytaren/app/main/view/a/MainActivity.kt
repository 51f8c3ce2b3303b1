/*
 * Builds the bottom bar from tabs and swaps tab fragments with hide and show, so a tab's fragment
 * is made once and then kept. selectTab looks for a tab's fragment in the fragments map, then by
 * its tag in the fragment manager, and only then builds it; this also recovers fragments the
 * manager restored. initData starts the IM connection and three presenter loads. Their results
 * return through the MainIview callbacks, which cache the user in preferences, open dialogs and
 * toast errors.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.main.bean.NavigationTabBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.main.presenter.MainPresenter
import com.cytaren.app.main.view.f.MyFragment
import com.cytaren.app.main.view.v.MainIview
import com.cytaren.app.message.view.a.MessageActivity
import com.cytaren.app.network.AnyX
import com.cytaren.app.question.net.QAModel
import com.cytaren.app.question.view.f.QAFragment
import com.cytaren.app.taldevex.widget.CytaRenFragment
import com.cytaren.app.taldevex.widget.SearchFragment
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.widget.dialog.CouponDialogFragment
import com.cytaren.app.widget.dialog.WechatDialogFragment
import io.rong.imkit.fragment.ConversationListFragment

/**
 * The main screen the login path ends in: the app's tabs in a bottom bar, each showing its fragment
 * in main_container. On start it loads the user, the payments waiting for confirmation and the
 * announcement, and connects IM with the saved token; a user not yet subscribed to WeChat service
 * notifications gets the subscription guide, and a user with an unclaimed coupon gets the coupon popup.
 */
class MainActivity : BaseActivity<MainIview, MainPresenter<MainIview>>(), MainIview, CouponDialogFragment.CouponsDismissListener {

    /** Each tab of the bottom bar with the fragment it shows. */
    val tabs: List<Pair<NavigationTabBean, () -> Fragment>> = listOf(
        NavigationTabBean(R.drawable.tab_home, "首页") to { CytaRenFragment() },
        NavigationTabBean(R.drawable.tab_lawyer, "找律师") to { SearchFragment() },
        NavigationTabBean(R.drawable.tab_qa, "问答") to { QAFragment() },
        NavigationTabBean(R.drawable.tab_message, "咨询") to { ConversationListFragment() },
        NavigationTabBean(R.drawable.tab_my, "我的") to { MyFragment() })

    /**
     * Maps tab index to fragment for this activity instance. It starts empty after recreation, and
     * the tags then recover the fragments.
     */
    private val fragments = HashMap<Int, Fragment>()

    /**
     * -1 means no tab is shown yet, so the first selectTab call is never skipped as a repeat.
     */
    var currentTab = -1
        private set

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun createPresenter() = MainPresenter<MainIview>()

    override fun initView() {
        // Adds one equally weighted TextView per tab, in tab order. selectTab relies on child i
        // being tab i.
        val bar = findViewById<LinearLayout>(R.id.main_tabs)
        tabs.forEachIndexed { index, (tab, _) ->
            val item = TextView(this)
            item.text = tab.textStr
            item.gravity = Gravity.CENTER
            item.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconResID, 0, 0)
            item.setOnClickListener { selectTab(index) }
            bar.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // The message shortcut opens MessageActivity. selectTab makes it visible only on tab 3.
        findViewById<View>(R.id.main_message).setOnClickListener { startActivity(Intent(this, MessageActivity::class.java)) }
        // The first tab comes from the "index" extra and defaults to 0. An out-of-range value
        // leaves no tab shown.
        if (tabs.isNotEmpty()) selectTab(intent.getIntExtra("index", 0))
    }

    override fun initData() {
        // Each request reports to its own view callback, and none depends on another's result.
        presenter.connectIm()
        presenter.loadUserInfo()
        presenter.loadWaitList()
        presenter.loadAnnouncement()
    }

    fun selectTab(index: Int) {
        // Ignores unknown indexes and taps on the tab already shown.
        if (index !in tabs.indices || index == currentTab) return
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            // Hides every other tab, including tabs known only by tag. Tabs never created are
            // skipped.
            if (i != index) (fragments[i] ?: supportFragmentManager.findFragmentByTag("tab$i"))?.let { transaction.hide(it) }
        }
        // A fragment found by tag is put into the map, so later lookups skip the manager.
        val shown = fragments[index] ?: supportFragmentManager.findFragmentByTag("tab$index")?.also { fragments[index] = it }
        if (shown == null) {
            // On first selection the fragment is built from the tab's factory and tagged
            // tab<index> for later lookups.
            val fragment = tabs[index].second()
            fragments[index] = fragment
            transaction.add(R.id.main_container, fragment, "tab$index")
        } else {
            transaction.show(shown)
        }
        // commitNow applies the change at once, before currentTab and the bar colours are updated.
        transaction.commitNow()
        currentTab = index
        // Index 3 is the ConversationListFragment tab in tabs.
        findViewById<View>(R.id.main_message).visibility = if (index == 3) View.VISIBLE else View.GONE
        val bar = findViewById<LinearLayout>(R.id.main_tabs)
        // Colours every bar item, highlighting only the chosen index.
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as TextView).setTextColor(Color.parseColor(if (i == index) "#FFBA00" else "#999999"))
        }
    }

    override fun loadInfoSuccess(result: UserInfoBean) {
        // Name, mobile, avatar and type are cached in preferences. The mobile also starts the QA
        // token request.
        PreferencesUtil.saveValue(Config.USER_NAME, result.name)
        PreferencesUtil.saveValue(Config.USER_MOBILE, result.mobile)
        QAModel.getQAToken(result.mobile)
        PreferencesUtil.saveValue(Config.USER_AVATAR, result.avatar)
        PreferencesUtil.saveValue(Config.USER_TYPE, result.type)
        // Config.coupons is set even when discount is null.
        Config.coupons = result.discount
        // Shown on every successful user load while bind_wechat_openid is 0.
        if (result.bind_wechat_openid == 0) WechatDialogFragment().show(supportFragmentManager, "WechatDialogFragment")
        val discount = result.discount
        // The popup needs a discount with times above 0 and HAVE_COUPONS unset; with times 0 it
        // never shows.
        if (discount != null && discount.times > 0 && !PreferencesUtil.getBoolean(Config.HAVE_COUPONS)) {
            val coupon = CouponDialogFragment()
            // times is multiplied by 1000 before being passed; 86400 becomes 86400000.
            coupon.setData(discount.times * 1000, discount.value, discount.systemShopID, discount.systemLawyerID)
            coupon.setDimisssListener(this)
            coupon.show(supportFragmentManager, "CouponDialogFragment")
        }
    }

    override fun couponsDismiss(mill: Long) {
        // Any dismissal sets HAVE_COUPONS, so the popup is not offered again.
        PreferencesUtil.saveValue(Config.HAVE_COUPONS, true)
    }

    override fun waitListSuccess(beans: List<AnyX>) {
        // An empty list shows no dialog. Otherwise the text gives the list size; two entries read
        // as 2 payments.
        if (beans.isEmpty()) return
        // Only the confirm button calls presenter.confirm. The later button passes no action.
        Utils.showDialog(this, "确认放款", "你有${beans.size}笔服务费等待确认放款给律师", "稍后", "确认", null, { presenter.confirm() })
    }

    override fun showWaitAnnouncement(data: AnnouncementBean) {
        // A null title or content is shown as empty text.
        Utils.showDialog(this, data.title ?: "", data.content ?: "", "关闭", "知道了", null, null)
    }

    override fun loginSuccess() {
    }

    override fun onConfirmAnnouncementSuccess(t: Any?) {
        ToastUtils.showShort("已确认放款")
    }

    override fun onConfirmAnnouncementFault(error: Any) {
        ToastUtils.showShort(error.toString())
    }

    override fun onSuccess(result: Any?) {
    }

    override fun onFault(error: String) {
        // Every presenter failure passed to onFault, the IM connect error included, ends as a
        // short toast.
        ToastUtils.showShort(error)
    }
}
