/*
 * Shows a pageable list of lawyer offerings for a search key and lets the user narrow it by
 * region, sort order and a sex/type/speciality filter. Each filter change and each pull-to-refresh
 * goes through FirstLoad, which resets to page 1 and asks the presenter for results; the presenter
 * answers through onSuccess or onFault, which also stop the refresh or load-more spinner. If a
 * filtered first page comes back empty, the activity shows a no-data header and switches to an
 * unfiltered fallback query, tracked by noData, until the next FirstLoad. Sort choices arrive as
 * CaseBean events on EventBus, which is registered in onCreate and unregistered in onDestroy.
 */
package com.cytaren.app.main.view.a

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import butterknife.OnClick
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.SearchLawyerAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.view.a.LawyerDetailsActivity
import com.cytaren.app.main.bean.Item
import com.cytaren.app.main.bean.SearchCityBean
import com.cytaren.app.main.bean.SearchGoodsBean
import com.cytaren.app.main.bean.SearchScreenBean
import com.cytaren.app.main.presenter.SearchLawyerPresenter
import com.cytaren.app.main.view.v.AttorneyListIView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.ShowListConditionPopupWindow
import com.cytaren.app.widget.dialog.ShowSearchCityPopupWindow
import com.cytaren.app.widget.dialog.ShowSearchListConditionPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_attorney.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AttorneyListActivity : BaseActivity<AttorneyListIView, SearchLawyerPresenter<AttorneyListIView>>(), AttorneyListIView {
    /**
     * Set to "synthesize" when the sort popup is opened; Event only applies a CaseBean to sortId
     * while it holds that value.
     */
    private var condition: String? = null

    /**
     * Built once in onLoadSearchCitys and reused on later region clicks, so the city list is
     * fetched only the first time.
     */
    private var cityPopupWindow: ShowSearchCityPopupWindow? = null

    private var attorneyLocalAdapter: SearchLawyerAdapter? = null

    private var mPOpupDailog: ShowSearchListConditionPopupWindow? = null

    /**
     * True while the list shows the unfiltered fallback results after a filtered query came back
     * empty; load-more then keeps using the fallback parameters.
     */
    private var noData: Boolean = false

    private var mAttorneyBean: SearchGoodsBean? = null

    private var mAttorneyBoutiqueList: MutableList<SearchGoodsBean> = ArrayList()

    /**
     * Also decides which spinner hideProgross stops, so it must be reset to 1 before any refresh
     * request is sent.
     */
    private var mNextRequestPage: Int = 1

    private val PAGE_SIZE = 20


    private var mKey: String = ""

    /**
     * "0" is the value the fallback query in initCondition passes for every filter; sortId starts
     * at "1", the id of the first sort option.
     */
    private var provinceCode: String = "0"
    private var cityCode: String = "0"

    private var sexId = "0"
    private var typeId = "0"
    private var zcId = "0"

    private var sortId = "1"

    private var isFrist = true

    override fun onOtherFault(o: Any?) {
        super<AttorneyListIView>.onOtherFault(o)
    }

    override fun createPresenter(): SearchLawyerPresenter<AttorneyListIView> {
        return SearchLawyerPresenter()
    }

    override fun onStop() {
        super.onStop()
        // Reports shown goods each time the screen leaves the foreground; FirstLoad does the same
        // before every reload.
        presenter.sendGoodsShow()
    }

    override fun initView() {

        // Two extras can supply the key; when both are present the "SEARCH" string wins because it
        // is read second.
        if (ObjectUtils.isNotEmpty(intent.getSerializableExtra("SEARCHBEAN"))) {
            val bean = intent.getSerializableExtra("SEARCHBEAN") as CaseBean
            searchText.text = bean.name
            mKey = bean.name!!
        }

        // This local shadows the field, which is why the assignment below goes through this.mKey.
        val mKey = intent.getStringExtra("SEARCH")
        if (mKey != null) {
            searchText.text = intent.getStringExtra("SEARCH")
            this.mKey = intent.getStringExtra("SEARCH").toString()
        }

        rv_attorney_list.layoutManager = LinearLayoutManager(this)

        attorneyLocalAdapter = SearchLawyerAdapter(R.layout.attorney_item, mAttorneyBoutiqueList)

        rv_attorney_list.adapter = attorneyLocalAdapter
        // A tap reports the item id, then opens the details screen with the row's ids and a global
        // FROM_TYPE of "search".
        attorneyLocalAdapter!!.setOnItemClickListener { adapter, view, position ->
            presenter.sendGoodsClick(attorneyLocalAdapter!!.data[position].id.toString())
            val intent = Intent(this@AttorneyListActivity, LawyerDetailsActivity::class.java)
            Config.FROM_TYPE = "search"
            intent.putExtra("id", attorneyLocalAdapter!!.data[position].lawyer_id)
            intent.putExtra("shopId", attorneyLocalAdapter!!.data[position].shop_id)
            intent.putExtra("tId",attorneyLocalAdapter!!.data[position].type_id)
            intent.putExtra("dId",attorneyLocalAdapter!!.data[position].duration_id)
            intent.putExtra("from_type", "search")
            // An is_ad of 1 is forwarded as 2; any other value is forwarded as 0.
            intent.putExtra("is_ad",if(attorneyLocalAdapter!!.data[position].is_ad==1) 2 else 0)
            intent.putExtra("key_id",attorneyLocalAdapter!!.data[position].key_id)
            startActivity(intent)
            // Rows 0 to 19 log 200 plus their position, e.g. row 5 logs 205; every row from 20 on
            // logs 220.
            UserActiveUtils.getInstant().addActiveBean(if(position<20)200+position else 220)
        }
        swipeLayout!!.setRefreshHeader(MaterialHeader(this))
        swipeLayout!!.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale))
        swipeLayout!!.setOnRefreshListener(mOnRefreshListener())
        swipeLayout!!.setOnLoadMoreListener(mOnLoadMoreListener())

        // Triggers the refresh listener, so the first page is loaded through FirstLoad.
        swipeLayout!!.autoRefresh()

        mPOpupDailog = ShowSearchListConditionPopupWindow()
        mPOpupDailog!!.listener = object : ShowSearchListConditionPopupWindow.OnSelectSearchListener {
            // Stores the chosen filter ids and reloads from page 1 with them.
            override fun onSelect(sexName: String, typeName: String, zcName: String) {
                this@AttorneyListActivity.sexId = sexName
                this@AttorneyListActivity.typeId = typeName
                this@AttorneyListActivity.zcId = zcName
                FirstLoad()
            }


            // Clears the filter ids without reloading; the next request of any kind uses the
            // cleared values.
            override fun onCancel() {
                sexId = "0"
                typeId = "0"
                zcId = "0"
            }

        }
    }

    /**
     * Fallback query: page 1 with an empty key, sort "1" and every filter "0". Setting noData
     * after the call makes the reply, and later load-more pages, follow the fallback branches.
     */
    private fun initCondition() {
        mNextRequestPage = 1
        presenter.loadAttorney(mNextRequestPage, PAGE_SIZE, "", "1", "0", "0", "0", "0", "0")
        noData = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        EventBus.getDefault().register(this)
    }


    override fun onSuccess(result: Any?) {
        hideProgross()
        // Page 1 replaces the data and scrolls to the top; later pages append.
        val ls = result as List<SearchGoodsBean>
        if (ObjectUtils.isNotEmpty(ls)) {
            if (mNextRequestPage == 1) {
                // Keeps the no-data header when the results are the fallback list, and removes it
                // when a real search succeeded.
                if (!noData) {
                    attorneyLocalAdapter!!.removeAllHeaderView()
                }
                attorneyLocalAdapter!!.setNewData(ls)
                rv_attorney_list.smoothScrollToPosition(0)
            } else {
                attorneyLocalAdapter!!.addData(ls)
            }

            // When fallback results arrive and no header is present, the header is added and the
            // fallback query is sent again.
            if (noData) {
                if (attorneyLocalAdapter!!.headerLayoutCount == 0) {
                    val emptyLayout = getLayoutInflater().inflate(R.layout.no_lawyer_data_view, rv_attorney_list.getParent() as ViewGroup, false)
                    attorneyLocalAdapter!!.addHeaderView(emptyLayout)
                    initCondition()
                }
            }
        } else if (mNextRequestPage == 1 && !noData) {
            // No results for the search: show the empty header and load the unfiltered list
            if (attorneyLocalAdapter!!.headerLayoutCount == 0) {
                val emptyLayout = getLayoutInflater().inflate(R.layout.no_lawyer_data_view, rv_attorney_list.getParent() as ViewGroup, false)
                attorneyLocalAdapter!!.addHeaderView(emptyLayout)
            } else {
                // When a header is already present, only the adapter's header-and-empty mode is
                // turned off; no second header is added.
                attorneyLocalAdapter!!.setHeaderAndEmpty(false)
            }
            attorneyLocalAdapter!!.setNewData(null)

            initCondition()
        } else {
            swipeLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onFault(error: String) {
        hideProgross()
        // Steps the page back so the next load-more asks for the same page again; page 1 is never
        // decremented.
        if (mNextRequestPage > 1) {
            mNextRequestPage -= 1
        }
    }

    fun hideProgross() {
        // Page 1 means a refresh was running, anything higher means load-more, so this must run
        // before the page number changes.
        if (swipeLayout != null) {
            if (mNextRequestPage == 1) {
                swipeLayout.finishRefresh()
            } else {
                swipeLayout.finishLoadMore()
            }
        }
    }

    override fun onLoadSearchScreens(searchScreens: List<SearchScreenBean>) {
        var sex: MutableList<Item> = ArrayList()
        var goodsType: MutableList<Item> = ArrayList()
        var labelType: MutableList<Item> = ArrayList()
        // Picks each filter list by its type key; a type that is missing stays an empty list, and
        // a repeated type keeps the last one.
        for (searchScreenBean in searchScreens) {
            if (searchScreenBean.type == "sex") {
                sex = searchScreenBean.list as ArrayList<Item>
            }
            if (searchScreenBean.type == "goods_type") {
                goodsType = searchScreenBean.list as ArrayList<Item>
            }
            if (searchScreenBean.type == "speciality") {
                labelType = searchScreenBean.list as ArrayList<Item>
            }
        }
        mPOpupDailog!!.setCaseList(sex, goodsType, labelType)
        // Restores the current selection before showing, so reopening reflects what was applied.
        mPOpupDailog!!.setSelectValue(sexId, typeId, zcId)
        mPOpupDailog!!.show(supportFragmentManager, "")

    }

    override fun onLoadSearchCitys(cities: List<SearchCityBean>) {

        // Anchors the popup to the region icon and text, which the popup receives for its own
        // display.
        cityPopupWindow = ShowSearchCityPopupWindow(
                this@AttorneyListActivity,
                cities,
                region_img,
                region_text
        )
        cityPopupWindow!!.onSelectCityListener = object : ShowSearchCityPopupWindow.OnSelectCityListener {
            // Region choice updates the label and both codes, then reloads from page 1.
            override fun onSelect(cityName: String, cCode: String, pCode: String) {
                region_text.text = cityName
                cityCode = cCode
                provinceCode = pCode
                FirstLoad()
            }

        }

        if (cityPopupWindow != null) {
            cityPopupWindow!!.showAsLocation(region_LinearLayout)
        }
    }

    private var mPopupWindow: ShowListConditionPopupWindow? = null

    /**
     * Handles the back, search, region, sort and speciality controls bound through ButterKnife.
     */
    @OnClick(R.id.ivBack, R.id.search, R.id.region_LinearLayout, R.id.synthesize_LinearLayout, R.id.tab_two, R.id.speciality_LinearLayout, R.id.synthesize_img)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.synthesize_LinearLayout, R.id.synthesize_img -> {
                condition = "synthesize"
                val list =
                    arrayListOf<CaseBean>(CaseBean(1, "综合"), CaseBean(2, "销量"), CaseBean(3, "价格高到低"), CaseBean(4, "价格低到高"))
                // The four options have ids 1 to 4; the current sortId is passed in as the
                // selection.
                mPopupWindow = ShowListConditionPopupWindow(Utils.getApp(), list, synthesize_img, synthesize_text, sortId)
                mPopupWindow!!.showAsLocation(synthesize_LinearLayout)
            }
            R.id.region_LinearLayout -> {
                if (cityPopupWindow != null) {
                    cityPopupWindow!!.showAsLocation(region_LinearLayout)
                } else {
                    // The city list is requested for the current key; onLoadSearchCitys then
                    // builds and shows the popup.
                    presenter.loadSearchArea(mKey)

                }
            }
            R.id.search -> {
                // Opens a new search screen and closes this one, so a new key comes back through
                // the intent, not through this instance.
                startActivity(Intent(Utils.getApp(), SearchActivity::class.java))
                UserActiveUtils.getInstant().addActiveBean(221)
                finish()
            }
            R.id.speciality_LinearLayout -> {
                // Filter lists are fetched only once; later clicks reopen the same dialog with the
                // current ids. It relies on initView having created the dialog.
                if (mPOpupDailog!!.hasData()) {
                    mPOpupDailog!!.setSelectValue(sexId, typeId, zcId)
                    mPOpupDailog!!.show(supportFragmentManager, "")
                } else {
                    presenter.loadSearchScreens(mKey)
                }
            }
            R.id.ivBack -> {
                finish()
                UserActiveUtils.getInstant().addActiveBean(221)
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(conditionBean: CaseBean) {

        mNextRequestPage = 1
        if (condition == "synthesize") {
            sortId = conditionBean.id.toString()
            synthesize_text.text = conditionBean.name
        }
        FirstLoad()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: MessageEvent) {
        if (message.message == "isfrist") {
            isFrist = false
        }
    }

    /**
     * Pull-to-refresh restarts the current query from page 1 and leaves fallback mode.
     */
    inner class mOnRefreshListener : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            FirstLoad()
        }

    }

    inner class mOnLoadMoreListener : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The page is advanced before the request, and onFault steps it back if the request
            // fails.
            mNextRequestPage += 1
            if (noData) {
                presenter.loadAttorney(mNextRequestPage, PAGE_SIZE, "", "1", "0", "0", "0", "0", "0")
                return
            }
            presenter.loadAttorney(
                    mNextRequestPage,
                    PAGE_SIZE,
                    mKey,
                    sortId,
                    sexId,
                    typeId,
                    zcId,
                    cityCode,
                    provinceCode
            )
        }
    }

    /**
     * Leaves fallback mode and requests page 1 with the current key, sort, filters and region.
     */
    fun FirstLoad() {
        noData = false
        mNextRequestPage = 1
        presenter.sendGoodsShow()
        presenter.loadAttorney(
                mNextRequestPage,
                PAGE_SIZE,
                mKey,
                sortId,
                sexId,
                typeId,
                zcId,
                cityCode,
                provinceCode
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attorney
    }


}
