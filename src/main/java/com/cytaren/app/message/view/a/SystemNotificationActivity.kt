/*
 * Shows service notifications as a paged list fetched through PushPresenter, with results arriving
 * in getdata and failures in onFault. currPage is shared state: initView loads page 1, each
 * pull-to-refresh gesture requests the next page, and onFault steps the counter back. Page 1
 * replaces the list and later pages are appended. An empty page either shows the empty view or
 * turns off further fetching.
 */
package com.cytaren.app.message.view.a

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.main.view.a.MainActivity
import com.cytaren.app.message.adapter.PushAdapter
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.message.presenter.PushPresenter
import com.cytaren.app.message.view.v.PushView
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.UserActiveUtils

/**
 *@function 服务通知
 */
class SystemNotificationActivity : BaseActivity<PushView, PushPresenter<PushView>>(), PushView {
    private var pushAdapter: PushAdapter? = null
    /**
     * Last page requested, starting at 1; getdata uses it to choose between replacing and
     * appending.
     */
    private var currPage = 1
    /**
     * 0, which is also the default when the extra is absent, makes the back action open
     * MainActivity; any other value only finishes.
     */
    private var from = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_systemnotifi_layout
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
        PreferencesUtil.remove(Config.FUWU_NUM)
        from=intent.getIntExtra("from", 0)
        findViewById<TextView>(R.id.title_top_text).setText("服务通知")
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(1800)
            if (from==0){
                // Reuses this activity's own intent, extras included, retargeted at MainActivity.
                intent.setClass(this,MainActivity::class.java)
                startActivity(intent)
            }
            finish() }
        presenter.getPushData(currPage.toString() + "")
        pushAdapter = PushAdapter(R.layout.item_system_layout, null)
        val linearLayoutManager = LinearLayoutManager(this)
        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.setStackFromEnd(true) //列表再底部开始展示，反转后由上面开始展示
        linearLayoutManager2.setReverseLayout(true) //列表翻转
        // With reverse layout, item 0 sits at the bottom and later items stack upward, so the
        // refresh gesture at the top loads the next page, which is appended above.
        findViewById<RecyclerView>(R.id.rcv_message).layoutManager = linearLayoutManager2
        findViewById<RecyclerView>(R.id.rcv_message).adapter = pushAdapter
        // Shows the spinner for the first load; getdata or onFault turns it off.
        findViewById<SwipeRefreshLayout>(R.id.srf_message).setRefreshing(true)
        findViewById<SwipeRefreshLayout>(R.id.srf_message).setOnRefreshListener {
            currPage++
            presenter.getPushData((currPage).toString() + "")
        }
    }

    override fun onSuccess(result: Any?) {}
    override fun onFault(error: String) {
        // Undoes the increment from the failed refresh so the same page is requested next time;
        // page 1 is never decremented.
        if (currPage > 1) {
            currPage--
        }
        findViewById<SwipeRefreshLayout>(R.id.srf_message).setRefreshing(false)
    }

    override fun getdata(data: List<PushBean>) {
        findViewById<SwipeRefreshLayout>(R.id.srf_message).setRefreshing(false)
        if (data.size > 0) {
            findViewById<RecyclerView>(R.id.rcv_message).visibility = View.VISIBLE
            // For example, page 1 with 10 items replaces the list and scrolls to position 0, at
            // the bottom, while page 3 with 10 items adds them after the existing ones.
            if (currPage == 1) {
                pushAdapter!!.setNewData(data)
                findViewById<RecyclerView>(R.id.rcv_message).scrollToPosition(0)
            } else {
                pushAdapter!!.addData(data)
            }
        } else {
            // An empty first page shows the empty-state text; an empty later page means no more
            // data, so fetching is turned off.
            if (currPage == 1) {
                findViewById<TextView>(R.id.content).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rcv_message).visibility = View.GONE
            } else {
                pushAdapter!!.setUpFetchEnable(false)
            }
        }
    }

    override fun createPresenter(): PushPresenter<PushView> {
        return PushPresenter()
    }
}
