/*
 * Shows a paged, pull-to-refresh list of attorneys that can be filtered by sort order, specialty
 * and region, and that opens either an attorney's detail page or a chat with them. initView wires
 * the list and refresh layout, and autoRefresh starts the first request through the refresh
 * listener. Each presenter.loadAttorney result comes back through addAttorneylist. Filter taps
 * open a popup or region picker; the chosen value lands in Event or onAddressPicked, which store
 * the code and call FirstLoad. The shared mNextRequestPage and noData fields decide whether a
 * response replaces or extends the list, and when an empty first page triggers an unfiltered
 * reload.
 */
package com.cytaren.app.taldevex.widget

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import cn.qqtheme.framework.entity.City
import cn.qqtheme.framework.entity.County
import cn.qqtheme.framework.entity.Province
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.lawyer.adapter.AttorneyAdapter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.presenter.SearchFPresenter
import com.cytaren.app.main.view.a.SearchActivity
import com.cytaren.app.main.view.v.SearchFIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.utils.aspectjx.SingleClick
import com.cytaren.app.widget.AddressPickTask
import com.cytaren.app.widget.dialog.ShowListConditionPopupWindow
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.rong.imkit.RongIM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * 描述: 搜索Fragment页面
 */
class SearchFragment : BaseFragment<SearchFIView, SearchFPresenter<SearchFIView>>(), SearchFIView {
    /**
     * Holds mAttorneyBoutiqueList as its initial data; later pages come in through setNewData and
     * addData.
     */
    private lateinit var attorneyLocalAdapter: AttorneyAdapter
    private var onlineCode: String? = null
    private var orderCode: String? = null//排序
    private var categoryCode: String? = null//擅长
    private var provinceCode: String? = null
    private var cityCode: String? = null
    private var mAttorneyBean: AttorneyBean? = null
    private var condition: String? = null
    private var mPopupWindow: ShowListConditionPopupWindow? = null
    /**
     * Page number of the request in flight; 1 marks a refresh, and hideProgress and
     * addAttorneylist branch on it.
     */
    var mNextRequestPage: Int = 1
    /**
     * Set after an empty first page triggers the unfiltered reload, so a second empty first page
     * does not loop into another reload.
     */
    private var noData: Boolean = false
    private var mKey: String? = null
    /**
     * Rows per request; a response shorter than this is treated as the last page.
     */
    private val PAGE_SIZE = 20
    var mProvince: Province? = null
    var mCity: City? = null
    /**
     * The GPS fields below are only read when initCondition(true) applies the located city.
     */
    private var gpsCityCode: String? = null
    private var gpsCityName: String? = null
    private var GPSProvinceName: String? = null
    var mAttorneyBoutiqueList: MutableList<AttorneyBean> = ArrayList()

    override fun createPresenter(): SearchFPresenter<SearchFIView> {
        return SearchFPresenter()
    }

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.title_back).visibility = View.INVISIBLE
        initCondition(false)
        // Fetches the specialty list that showCaseList stores in Config.CASEBEANLIST for the
        // specialty popup.
        presenter.loadCase()
        view!!.findViewById<RecyclerView>(R.id.rv_attorney_list).layoutManager = LinearLayoutManager(activity)
        attorneyLocalAdapter = AttorneyAdapter(R.layout.attorney_item, mAttorneyBoutiqueList)
        view!!.findViewById<RecyclerView>(R.id.rv_attorney_list).adapter = attorneyLocalAdapter
        attorneyLocalAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            Config.FROM_TYPE = ""
            val intent = Intent(activity, LawyerDetailsActivity::class.java)
            intent.putExtra("id", attorneyLocalAdapter.data[position].id)
            intent.putExtra("shopId", attorneyLocalAdapter.data[position].shop_id)//所属律所id
            intent.putExtra("from_type", "search")
            // An is_ad value of 1 is passed on as 2; any other value is passed as 0.
            intent.putExtra("is_ad", if (attorneyLocalAdapter.data[position].is_ad == 1) 2 else 0)
            intent.putExtra("key_id", attorneyLocalAdapter.data[position].key_id)
            startActivity(intent)
        }

        attorneyLocalAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            mAttorneyBean = attorneyLocalAdapter.data[position]
            presenter.loadChatUser(mAttorneyBean!!.id.toString() + "", "0")
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).setRefreshHeader(MaterialHeader(activity))
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).setRefreshFooter(ClassicsFooter(activity).setSpinnerStyle(SpinnerStyle.Scale))
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).setOnRefreshListener(mOnRefreshListener())
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).setOnLoadMoreListener(mOnLoadMoreListener())
        // Fires the refresh listener, which makes the first FirstLoad request with the defaults
        // from initCondition(false).
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).autoRefresh()

    }

    /**
     * 初始化各个条件
     * first 是否使用定位城市
     */
    private fun initCondition(first: Boolean) {
        // The GPS code must be non-empty and not "0" to be used; otherwise the region falls back
        // to "全国" with empty codes.
        if (first && ObjectUtils.isNotEmpty(gpsCityCode) && gpsCityCode != "0") {
            view!!.findViewById<TextView>(R.id.region_text).text = gpsCityName
            // Keeps all but the last two digits and appends "00", so a GPS code of "440305" gives
            // city "440300".
            cityCode = gpsCityCode!!.substring(0, gpsCityCode!!.length - 2) + "00"
            // The same trimming by four digits gives province "440000" for "440305".
            provinceCode = gpsCityCode!!.substring(0, gpsCityCode!!.length - 4) + "0000"
            mProvince = Province(GPSProvinceName)
            mCity = City(gpsCityName)
        } else {
            view!!.findViewById<TextView>(R.id.region_text).text = "全国"
            provinceCode = ""
            cityCode = ""
        }

        // Every call resets sort, online, specialty and keyword filters, whichever region branch
        // ran.
        orderCode = "0"
        onlineCode = ""
        categoryCode = ""
        mKey = ""
        view!!.findViewById<TextView>(R.id.synthesize_text).text = "综合"
        view!!.findViewById<TextView>(R.id.speciality_text).text = "专长"
    }

    override fun showCaseList(caseBean: MutableList<CaseBean>) {
        // Stored globally because the specialty popup reads Config.CASEBEANLIST, not a field of
        // this fragment.
        Config.CASEBEANLIST = caseBean
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration lets Event receive CaseBean posts; it is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this)
    }

    override fun onSuccess(t: Any?) {
        hideProgress()
    }

    override fun onFault(error: String) {
        hideProgress()
    }

    override fun showChatUserView(data: ChatUser) {
        // A uid of 0 means no separate chat user, so the chat opens with the selected attorney's
        // own uid and name plus "律师".
        if (data.uid == 0) {
            RongIM.getInstance().startPrivateChat(activity, mAttorneyBean!!.uid.toString() + "", mAttorneyBean!!.real_name!! + "律师")
        } else {
            // Type 3 opens the chat with the returned name as it is; other types append "律师".
            if (data.type == 3) {  //律所
                RongIM.getInstance().startPrivateChat(activity, data.uid.toString() + "", data.name)
            } else {
                RongIM.getInstance().startPrivateChat(activity, data.uid.toString() + "", data.name!! + "律师")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 请求律师列表回调
     */
    override fun addAttorneylist(list: MutableList<AttorneyBean>) {
        hideProgress()
        // A fresh first page clears any empty-result header. It is skipped while noData is set, so
        // the header from the fallback reload stays.
        if (mNextRequestPage == 1 && !noData) {
            attorneyLocalAdapter.removeAllHeaderView()
        }
        if (list == null || list.isEmpty()) {
            // First empty page: the code shows the empty-data header, clears all filters and
            // reloads page 1. If that reload is empty too, noData routes it to the else branch,
            // which ends loading with no more data.
            if (mNextRequestPage == 1 && !noData) {
                val mInflaters = layoutInflater
                val views = mInflaters.inflate(R.layout.no_lawyer_data_view, view!!.findViewById<RecyclerView>(R.id.rv_attorney_list).parent as ViewGroup, false)
                attorneyLocalAdapter.addHeaderView(views)
                noData = true
                initCondition(false)
                FirstLoad()
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishLoadMoreWithNoMoreData()
            }
        } else {
            noData = false
            if (mNextRequestPage == 1) {
                attorneyLocalAdapter.setNewData(list)
                // A new first page scrolls back to the top so that results from the previous
                // filter are not left on screen.
                view!!.findViewById<RecyclerView>(R.id.rv_attorney_list).smoothScrollToPosition(0)
            } else {
                attorneyLocalAdapter.addData(list)
            }
            // With PAGE_SIZE 20, a page of 13 rows tells the footer that no further pages exist.
            if (list.size < PAGE_SIZE) {
                view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishLoadMoreWithNoMoreData()
            }

        }
        // Called on every response, so the load-more footer stops spinning even after a first-page
        // result.
        view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishLoadMore()
    }

    fun hideProgress() {
        // Refresh and load-more spinners are finished separately: page 1 ends the refresh header
        // and later pages end the footer.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout) != null) {
            if (mNextRequestPage == 1) {
                view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishRefresh()
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.swipeLayout).finishLoadMore()
            }
        }
    }

    @SingleClick
    @OnClick(R.id.search, R.id.synthesize_LinearLayout, R.id.speciality_LinearLayout, R.id.region_text, R.id.region_img, R.id.synthesize_text, R.id.synthesize_img)
    fun onViewClicked(view: View) {
        // Each filter tap clears noData so the next empty result can again trigger the unfiltered
        // fallback.
        when (view.id) {
            R.id.search -> startActivity(Intent(Utils.getApp(), SearchActivity::class.java))
            R.id.synthesize_LinearLayout, R.id.synthesize_text, R.id.synthesize_img -> {
                noData = false
                // Records which filter the popup edits, because Event receives a bare CaseBean and
                // uses this to route it.
                condition = "synthesize"
                val list = ArrayList<CaseBean>()
                list.add(CaseBean(0, "综合"))
                list.add(CaseBean(1, "女律师"))
                list.add(CaseBean(2, "男律师"))
                list.add(CaseBean(3, "销量高到低"))
                list.add(CaseBean(4, "价格高到低"))
                list.add(CaseBean(5, "价格低到高"))
                // The current orderCode is passed with the arrow image and label views; orderCode
                // is non-null once initCondition has run.
                mPopupWindow = ShowListConditionPopupWindow(activity!!, list, this@SearchFragment.view!!.findViewById(R.id.synthesize_img), this@SearchFragment.view!!.findViewById(R.id.synthesize_text), orderCode!!)
                mPopupWindow!!.showAsLocation(this@SearchFragment.view!!.findViewById(R.id.synthesize_LinearLayout))
            }
            R.id.speciality_LinearLayout -> {
                noData = false
                condition = "speciality"
                // Uses the specialty list fetched by loadCase; the !! throws if that response has
                // not yet arrived.
                mPopupWindow = ShowListConditionPopupWindow(activity!!, Config.CASEBEANLIST!!, this@SearchFragment.view!!.findViewById(R.id.speciality_img), this@SearchFragment.view!!.findViewById(R.id.speciality_text), categoryCode!!)
                // Anchored to the sort layout, like the sort popup, so both popups open in the
                // same place.
                mPopupWindow!!.showAsLocation(this@SearchFragment.view!!.findViewById(R.id.synthesize_LinearLayout))
            }
            R.id.region_img, R.id.region_text -> {
                noData = false
                val picker = AddressPickTask(activity!!)
                picker.setHideCounty(true)
                picker.setCallback(object : AddressPickTask.Callback {
                    override fun onAddressInitFailed() {

                    }

                    override fun onAddressPicked(province: Province, city: City, county: County) {
                        mProvince = province
                        mCity = city
                        this@SearchFragment.view!!.findViewById<TextView>(R.id.region_text).text = city.areaName
                        // The picked province and city ids become the request codes directly,
                        // replacing any GPS-derived codes.
                        provinceCode = province.id.toString()
                        cityCode = city.id.toString()
                        FirstLoad()
                    }
                })
                // Reopens the picker at the current selection only when a specific region is shown
                // and both the province and the city are known; otherwise it starts at "全国".
                if (this@SearchFragment.view!!.findViewById<TextView>(R.id.region_text).text.toString() != "全国"
                        && ObjectUtils.isNotEmpty(mCity) && ObjectUtils.isNotEmpty(mProvince)) {
                    picker.execute(mProvince!!.areaName, mCity!!.areaName)
                } else {
                    picker.execute("全国", "全国")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(conditionBean: CaseBean) {
        // A new filter always restarts from page 1 with the fallback state cleared.
        mNextRequestPage = 1
        noData = false
        if (condition == "synthesize") {
            //综合排序
            orderCode = conditionBean.id.toString() + ""
            view!!.findViewById<TextView>(R.id.synthesize_text).text = conditionBean.name
        } else if (condition == "speciality") {
            //擅长
            categoryCode = conditionBean.id.toString() + ""
            view!!.findViewById<TextView>(R.id.speciality_text).text = conditionBean.name
        }
        // Reloads even when condition matches neither filter, in which case no code changes.
        FirstLoad()
    }

    /**
     * 首次加载
     */
    fun FirstLoad() {
        // Resetting to 1 makes the response replace the list and lets hideProgress finish the
        // refresh header.
        mNextRequestPage = 1
        // Every filter field is read with !!, which relies on initCondition having set each of
        // them to a non-null value.
        presenter.loadAttorney(mNextRequestPage, PAGE_SIZE, mKey!!, orderCode!!, categoryCode!!, cityCode!!, provinceCode!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attorney
    }

    /**
     * 下拉刷新
     */
    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            FirstLoad()
        }
    }


    /**
     * 加载更多
     */
    inner class mOnLoadMoreListener : OnLoadMoreListener {
        /**
         * With 40 rows loaded, 40 / 20 + 1 requests page 3.
         */
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The next page follows the rows already loaded and is set before the request so
            // hideProgress and addAttorneylist see it as a load-more, not a refresh.
            mNextRequestPage = attorneyLocalAdapter.data.size / PAGE_SIZE + 1
            presenter.loadAttorney(mNextRequestPage, PAGE_SIZE, mKey!!, orderCode!!, categoryCode!!, cityCode!!, provinceCode!!)
        }
    }
}
