package com.cytaren.app.message.view.a

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.adapter.MonthAdapter
import com.cytaren.app.message.bean.CalendarBean
import com.cytaren.app.message.bean.DateEntity
import com.cytaren.app.message.bean.ImAvrBean
import com.cytaren.app.message.bean.MonthEntity
import com.cytaren.app.message.presenter.CalendarPresenter
import com.cytaren.app.message.view.v.CalendarView
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.Utils
import java.util.Calendar

/**
 * @desc 历史聊天记录
 */
class HistoryCalendarActivity : BaseActivity<CalendarView, CalendarPresenter<CalendarView>>(), CalendarView, MonthAdapter.OnMonthChildClickListener {
    /**
     * Count of months loaded so far, and also how many months back from the current one the next
     * request goes.
     */
    var currenPage = 0
    var from_avatar = ""
    var to_avatar = ""
    var calendarList = mutableListOf<CalendarBean>()
    var monthMap = mutableMapOf<Int, String>()
    private var toUserId = ""
    private var fromId: String? = ""
    private val monthAdapter = MonthAdapter(R.layout.item_calendar, null)
    private val monthList = mutableListOf<MonthEntity>()

    override fun onOtherFault(resultFailBean: Any?) {
        super<CalendarView>.onOtherFault(resultFailBean)
    }

    override fun createPresenter(): CalendarPresenter<CalendarView> {
        return CalendarPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_calendar
    }

    override fun initView() {
        // valueOf turns a missing extra into the text "null" rather than leaving an empty string.
        toUserId = java.lang.String.valueOf(intent.getStringExtra("targetId"))
        fromId = intent.getStringExtra("fromId")
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_text).text = "查找聊天记录"
        val manager = LinearLayoutManager(this)
        // With reverseLayout, the first month loaded (the current one) sits at the bottom and each
        // older month is added above it, so pulling down at the top loads the previous month.
        manager.stackFromEnd = true
        manager.reverseLayout = true
        findViewById<RecyclerView>(R.id.rv_calendar).layoutManager = manager
        findViewById<RecyclerView>(R.id.rv_calendar).adapter = monthAdapter
        monthAdapter.setChildClickListener(this)
        presenter.getAvrDate(PreferencesUtil.getValue(Config.USER_UID, 0).toString(), toUserId)
        findViewById<SwipeRefreshLayout>(R.id.srf_calendar).isRefreshing = true
        findViewById<SwipeRefreshLayout>(R.id.srf_calendar).setOnRefreshListener {
            // Asks for the month currenPage months before the current one, sent as epoch seconds.
            val time = Utils.dateToStampNoMonth("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1 - currenPage}", "yyyy-MM").toLong() / 1000
            presenter.getCalendarData(time.toString(), if (TextUtils.isEmpty(fromId)) PreferencesUtil.getValue(Config.USER_UID, 0).toString() else fromId!!, toUserId)
        }
        val time = Utils.dateToStampNoMonth("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}", "yyyy-MM").toLong() / 1000
        // Without a fromId the logged-in user's id is used as the sender.
        if (TextUtils.isEmpty(fromId)) {
            presenter.getCalendarData(time.toString(), PreferencesUtil.getValue(Config.USER_UID, 0).toString(), toUserId)
        } else {
            presenter.getCalendarData(time.toString(), fromId!!, toUserId)
        }
    }

    //选中某一天
    override fun onMonthClick(parentPos: Int, pos: Int) {
        // Type 1 cells are the leading blanks and keep their type. The tapped day becomes 3 and
        // every other day goes back to 0.
        for (i in 0 until monthList.size) {
            for (j in 0 until monthList[i].list!!.size) {
                if (parentPos == i && pos == j) {
                    monthList[i].list?.get(j)?.type = 3
                } else if (monthList[i].list?.get(j)?.type != 1) {
                    monthList[i].list?.get(j)?.type = 0
                }
            }
        }
        monthAdapter.setNewData(monthList)
        // monthList, calendarList and monthMap are all filled once per successful load, so
        // parentPos indexes all three the same way. The intent reused here is this activity's own,
        // so its incoming extras go along too.
        intent.putExtra("index", calendarList[parentPos].index.toString())
        intent.putExtra("itemId", calendarList[parentPos].item_id.toString())
        intent.putExtra("from_avatar", from_avatar)
        intent.putExtra("to_avatar", to_avatar)
        intent.putExtra("content", monthMap[parentPos])
        intent.putExtra("targetId", fromId)
        // The tapped day's local midnight, sent in seconds.
        val msgTime = Utils.dateToStampNoMonth("${monthList[parentPos].year}-${monthList[parentPos].month}-${monthList[parentPos].list?.get(pos)?.day}", "yyyy-MM-dd")
        intent.putExtra("msgTime", (msgTime.toLong() / 1000).toString())
        intent.setClass(this, HistoryMessageActivity::class.java)
        startActivity(intent)
    }

    var calendar = Calendar.getInstance()

    override fun getAvrSuccess(data: ImAvrBean) {
        from_avatar = data.from_avatar
        to_avatar = data.to_avatar
    }

    /**
     * 获取日历数据成功
     */
    override fun onSuccess(resultBean: Any?) {
        findViewById<SwipeRefreshLayout>(R.id.srf_calendar).isRefreshing = false
        val list = mutableListOf<MonthEntity>()
        val result = resultBean as CalendarBean
        calendarList.add(result)
        val date = Calendar.getInstance()
        val year = date[Calendar.YEAR]
        // This can go below 0. The lenient Calendar rolls it into the previous year, e.g. month 0
        // with currenPage 1 gives December of last year.
        val month = date[Calendar.MONTH] - currenPage
        val day = date[Calendar.DATE]
        date[year, month] = 1
        val daysOfMonth: MutableList<DateEntity> = ArrayList()
        val monthEntity = MonthEntity()
        val actual_maximum: Int = date.getActualMaximum(Calendar.DATE)
        val dayOfWeek = date[Calendar.DAY_OF_WEEK]
        // The week starts on Monday. DAY_OF_WEEK is 1 for Sunday, so Sunday needs 6 blanks, Monday
        // 0, and Wednesday (4) 2.
        val emptyCount = if (dayOfWeek == 1) 6 else dayOfWeek - 2
        for (i in 0 until emptyCount) {
            val dateEntity = DateEntity()
            dateEntity.type = 1
            daysOfMonth.add(dateEntity)
        }
        //添加日期数据
        for (j in 1..actual_maximum) {
            val dateEntity = DateEntity()
            dateEntity.type = 0
            if (day == j && month == Calendar.getInstance().get(Calendar.MONTH)) {
                dateEntity.date = 77
            } else {
                dateEntity.date = j
            }
            //pos的位置表示页数 （根据它可以推出它是属于哪个月）
            dateEntity.parentPos = currenPage
            dateEntity.day = j
            daysOfMonth.add(dateEntity)
        }
        // Read back after normalising, so year and month are correct across year boundaries. m is
        // 1-based.
        val shownYear: Int = date[Calendar.YEAR]
        val m = date[Calendar.MONTH] + 1
        monthEntity.year = shownYear
        monthEntity.month = m
        monthEntity.title = "${shownYear}年${m}月"
        monthEntity.list = daysOfMonth
        list.add(monthEntity)
        //让月份减一
        date.add(Calendar.MONTH, -1)

        // content is a comma-separated list of epoch seconds for days with messages. Only days
        // whose local midnight matches one become clickable. Empty content leaves the whole month
        // unclickable, and a non-numeric entry throws.
        if (result.content.isNotEmpty()) {
            val split = result.content.split(",")
            val dateEntities = list[0].list
            for (b in split) {
                for (entity in dateEntities!!) {
                    val msgTime = Utils.dateToStampNoMonth("$shownYear-$m-${entity.day}", "yyyy-MM-dd")
                    if (msgTime.toLong() / 1000 == b.toLong()) {
                        entity.isCanClick = true
                    }
                }
            }
        }
        monthList.addAll(list)
        monthAdapter.setNewData(monthList)
        // The key must be taken before the increment so it matches this month's index in
        // monthList.
        monthMap[currenPage] = result.content
        currenPage++
    }

    override fun initData() {
    }

    override fun onFault(error: String) {
        // currenPage is not advanced, so the next pull retries the same month.
        findViewById<SwipeRefreshLayout>(R.id.srf_calendar).isRefreshing = false
    }
}
