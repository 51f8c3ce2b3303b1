/*
 * Shows the user's orders as six tabs, each backed by an OrderFragment built from its tab title
 * and the userStateType extra. An intent with userStateType 1 gets the bought-services title, and
 * any other value gets the sold-orders title. The "position" extra picks the first tab shown.
 */
package com.cytaren.app.order.view.a

import android.os.Bundle
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.order.view.f.OrderFragment
import com.cytaren.app.source.adapter.TabLayoutAdapter
import com.cytaren.app.utils.UserActiveUtils
import kotlinx.android.synthetic.main.activity_order.*

/**
 * 我的订单列表
 */
class OrderActivity : BaseActivity<BaseIView, BasePresenter<BaseIView>>() {

    private val mTitles = arrayListOf<String>()
    private val mFragments = arrayListOf<Fragment>()


    override fun createPresenter(): BasePresenter<BaseIView> {
        return BasePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }

    override fun initView() {
        initImmersionBar()

        val userStateType = intent.getIntExtra("userStateType", 0)
        val position = intent.getIntExtra("position", 0)

        if (userStateType == 1) {
            title_top_text.text = "我购买的服务"
        } else {
            title_top_text.text = "我卖出的订单"
        }
        mTitles.add("全部")
        mTitles.add("待付款")
        mTitles.add("待受理")
        mTitles.add("待验收")
        mTitles.add("待评价")
        mTitles.add("售后")
        // Fragments are created only when the list is empty, one per title in the same order, so
        // tab i shows fragment i.
        if (mFragments.isEmpty()) {
            mTitles.forEach { title ->
                mFragments.add(OrderFragment.getInstance(title, userStateType))
            }
        }
        val mAdapter = TabLayoutAdapter(supportFragmentManager, mTitles, mFragments)
        vp_order_viewpager.adapter = mAdapter
        tl_order_detail.setViewPager(vp_order_viewpager)
        // Expects position to be within 0..5 for the six tabs.
        tl_order_detail.currentTab=position
        vp_order_viewpager.offscreenPageLimit=0
    }

    protected fun initImmersionBar() {
        toolbar.setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(605)
            finish() }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_order
    }
}
