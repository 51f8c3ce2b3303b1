/*
 * Hosts a tabbed message screen with five fragment pages in a ViewPager. initView fills parallel
 * title and fragment lists, hands both to TabLayoutAdapter, and binds the SlidingTabLayout to the
 * pager. The toolbar back button logs a user-activity entry and then closes the screen. The
 * presenter callbacks here do nothing, and this class makes no presenter request.
 */
package com.cytaren.app.question.view.a

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.flyco.tablayout.SlidingTabLayout
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.question.view.f.QAMessageFourFragment
import com.cytaren.app.question.view.f.QAMessageOneFragment
import com.cytaren.app.question.view.f.QAMessageThreeFragment
import com.cytaren.app.question.view.f.QAMessageTwoFragment
import com.cytaren.app.question.view.f.QAMessageZeroFragment
import com.cytaren.app.source.adapter.TabLayoutAdapter
import com.cytaren.app.utils.UserActiveUtils

class QAMessageActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), BaseIView {
    /**
     * mTitles and mFragments are parallel lists. The title at index i labels the fragment at index
     * i, so their order and length must match.
     */
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    override fun initView() {
        initImmersionBar()
        (findViewById<TextView>(R.id.title_top_text)).text = "问答动态"
        mTitles.add("提问")
        mTitles.add("回答")
        mTitles.add("赞同")
        mTitles.add("评论")
        mTitles.add("粉丝")
        mFragments.add(QAMessageZeroFragment())
        mFragments.add(QAMessageOneFragment())
        mFragments.add(QAMessageTwoFragment())
        mFragments.add(QAMessageThreeFragment())
        mFragments.add(QAMessageFourFragment())
        // Both lists are passed in their added order, so the tab order is the order of the add
        // calls above.
        val adapter = TabLayoutAdapter(supportFragmentManager, mTitles, mFragments)
        findViewById<ViewPager>(R.id.vp_order_viewpager).adapter = adapter
        // This runs after the pager's adapter is set, so the tabs can be built from that adapter.
        findViewById<SlidingTabLayout>(R.id.tl_order_detail)
            .setViewPager(findViewById<ViewPager>(R.id.vp_order_viewpager))
        // Tab 0 is the first one added, the fragment titled 提问.
        findViewById<SlidingTabLayout>(R.id.tl_order_detail).setCurrentTab(0)
        // ViewPager raises any value below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        findViewById<ViewPager>(R.id.vp_order_viewpager).offscreenPageLimit = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The ButterKnife binding runs after super.onCreate returns, so it comes after whatever
        // setup the base class does there.
        super.onCreate(savedInstanceState)
        // 绑定ButterKnife注解
        ButterKnife.bind(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }

    /**
     * Despite its name, this only wires the toolbar back button. It records a user-activity entry
     * and then finishes the activity.
     */
    protected fun initImmersionBar() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { //返回时记录用户行为标志位
            UserActiveUtils.getInstant().addActiveBean(605)
            finish()
        })
    }

    /**
     * Errors are ignored. No toast is shown and no state changes.
     */
    override fun onFault(error: String) {
    }

    /**
     * Results are ignored, because this screen loads nothing itself.
     */
    override fun onSuccess(result: Any?) {
    }
}
