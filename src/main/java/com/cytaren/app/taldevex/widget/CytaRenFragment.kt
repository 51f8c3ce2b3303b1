/*
 * Runs a home screen fragment with a city label, a tab strip and a pager of list pages. On view
 * creation it registers for EventBus events and asks for location permission. A grant starts a
 * one-shot high-accuracy AMap fix, and a denial falls back to the code "0" entry. The city chosen
 * by a fix, the picker or the fallback is written to three preference keys by putGPS. The
 * cityPickerLocate flag decides whether a fix goes to an open picker or to the label and
 * presenter.
 */
package com.cytaren.app.taldevex.widget

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import butterknife.OnClick
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseFragment
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.presenter.HomeXiaPresenter
import com.cytaren.app.main.view.a.SearchActivity
import com.cytaren.app.main.view.f.LawyerListFragment
import com.cytaren.app.main.view.v.XiaIview
import com.cytaren.app.source.adapter.TabLayoutAdapter
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.aspectjx.SingleClick
import com.cytaren.app.widget.dialog.BottomCaseDialogFragment
import com.zaaach.citypicker.CityPicker
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocateState
import com.zaaach.citypicker.model.LocatedCity
import kotlinx.android.synthetic.main.fragment_cytaren.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CytaRenFragment : BaseFragment<XiaIview, HomeXiaPresenter<XiaIview>>(), AMapLocationListener, XiaIview {
    /**
     * Created only after permission is granted and set back to null in onDestroyView. The picker
     * callbacks test it before use, so locating from the picker reports failure while it is null.
     */
    var mLocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Titles and pages grow in step, index for index, and are never cleared, so a later
     * initViewpage call appends after the tabs already present.
     */
    private val mTitles: ArrayList<String> = ArrayList()
    private val mFragments: ArrayList<Fragment> = ArrayList()
    /**
     * True only between the picker's locate request and its pick or cancel. While true, a fix
     * completes the picker instead of updating the label and presenter.
     */
    private var cityPickerLocate = false
    private var hotCities: MutableList<HotCity>? = null
    /**
     * Index of the tab drawn with the selected text style; both selection listeners restore this
     * index to the plain style before moving it.
     */
    private var lastPosition: Int = 0
    private var mCity: String? = ""
    private var mCityString: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.fragment_cytaren
    }

    override fun createPresenter(): HomeXiaPresenter<XiaIview> =HomeXiaPresenter()


    override fun initView() {
        // The first hot city, code "0", is the same entry used for the permission-denied fallback
        // and for failed picker location.
        hotCities = mutableListOf()
        hotCities!!.add(HotCity("全国", "全国", "0"))
        hotCities!!.add(HotCity("北京市", "北京市", "110100"))
        hotCities!!.add(HotCity("上海市", "上海市", "310100"))
        hotCities!!.add(HotCity("广州市", "广州市", "440100"))
        hotCities!!.add(HotCity("武汉市", "武汉市", "420100"))
        hotCities!!.add(HotCity("长沙市", "长沙市", "430100"))
        // Tabs start with only the fixed page; showCaseList later rebuilds the pager with case
        // tabs added to the same lists.
        getPresenter()!!.loadCase()
        initViewpage(null)
    }
    /**
     * Any AttorneyBean posted on the bus switches the strip back to the first tab. Delivery works
     * only while registered, between onCreateView and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: AttorneyBean) {
        tl_home_detail.currentTab=0
    }
    override fun onSuccess(result: Any?) {
    }

    override fun onFault(error: String) {
    }
    @SingleClick
    @OnClick(R.id.city, R.id.iv_home_all_type,R.id.search)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.search -> {
                startActivity(Intent(context, SearchActivity::class.java))
            }
            R.id.iv_home_all_type -> {
                val bottomCaseDialogFragment = BottomCaseDialogFragment()
                bottomCaseDialogFragment.initData("main")
                bottomCaseDialogFragment.show(childFragmentManager, BottomCaseDialogFragment::class.java.simpleName)
            }
            R.id.city -> {
                // Opens the picker with no located city; its callbacks share cityPickerLocate and
                // the location client with onLocationChanged.
                CityPicker.from(activity) //activity或者fragment
                    .enableAnimation(true)
                    .setAnimationStyle(R.style.DefaultCityPickerAnimation)
                    .setLocatedCity(null)
                    .setHotCities(hotCities)
                    .setOnPickListener(object : OnPickListener {
                        override fun onPick(position: Int, data: City) {
                            // Stops a fix in progress so it does not replace the picked city.
                            if(ObjectUtils.isNotEmpty(mLocationClient)){
                                mLocationClient!!.stopLocation()
                            }
                            cityPickerLocate = false
                            this@CytaRenFragment.view!!.findViewById<TextView>(R.id.city).text = data.name
                            // A picked city is stored with an empty province and, unlike a located
                            // fix, is not passed to the presenter.
                            putGPS(data.code, "", data.name)
                        }
                        override fun onCancel() {
                            cityPickerLocate = false
                            if(ObjectUtils.isNotEmpty(mLocationClient)){
                                mLocationClient!!.stopLocation()
                            }
                        }
                        override fun onLocate() {
                            cityPickerLocate = true
                            // A null client cannot locate, so the picker is told at once that
                            // locating failed.
                            if(ObjectUtils.isNotEmpty(mLocationClient)){
                                mLocationClient!!.startLocation()
                            } else {
                                pickerLocateFailed()
                            }
                        }
                    }).show()
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = super.onCreateView(inflater, container, savedInstanceState)
        // Paired with the unregister in onDestroyView. getLocation runs on every view creation, so
        // a recreated view requests permission and a new fix again.
        EventBus.getDefault().register(this)
        getLocation()
        return inflate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        mLocationClient?.stopLocation()
        mLocationClient?.onDestroy()
        // Nulling the client makes later picker callbacks take their no-client branches.
        mLocationClient = null
    }

    private fun pickerLocateFailed() {
        // Completes the picker's locate request with the code "0" entry in the failure state.
        CityPicker.from(activity).locateComplete(LocatedCity("全国", "全国", "0"), LocateState.FAILURE)
    }

    //获取位置-------------------------------------------------------------------------------------------------------------
    fun initMap() {
        mLocationClient = AMapLocationClient(activity)
        // The fragment is its own listener, so each result reaches onLocationChanged.
        mLocationClient!!.setLocationListener(this)
        mLocationOption = AMapLocationClientOption()
        mLocationOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        mLocationClient!!.setLocationOption(mLocationOption)
        mLocationClient!!.startLocation()
    }

    /**
     * A one-shot fix: the first non-null result stops the client. Nothing else happens unless
     * errorCode is 0 and the address is non-empty, so a failed fix leaves the label and stored
     * values unchanged and tells an open picker that locating failed.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            mLocationClient!!.stopLocation()
            if (amapLocation.errorCode == AMapLocation.LOCATION_SUCCESS) {
                amapLocation.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation.latitude //获取纬度
                amapLocation.longitude //获取经度
                amapLocation.accuracy //获取精度信息
                if (ObjectUtils.isNotEmpty(amapLocation.address)) {
                    val city: String = amapLocation.city
                    val province: String = amapLocation.province
                    val adCode: String = amapLocation.adCode
                    // The fix is stored before the branch, so both the picker path and the label
                    // path persist it.
                    putGPS(adCode,province,city)
                    if (cityPickerLocate) {
                        CityPicker.from(activity).locateComplete(LocatedCity(city, city, adCode), LocateState.SUCCESS)
                    } else {
                        view?.findViewById<TextView>(R.id.city)?.text = city
                        // Only the label path hands the code and city to the presenter.
                        getPresenter().setLocation(adCode,city)
                    }
                } else if (cityPickerLocate) {
                    pickerLocateFailed()
                }
            } else if (cityPickerLocate) {
                pickerLocateFailed()
            }
        }
    }
    fun getLocation() {
        // onGranted builds and starts the client; onDenied shows a toast and falls back to the
        // code "0" entry.
        PermissionUtils.permission("LOCATION")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    initMap()
                }
                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    view!!.findViewById<TextView>(R.id.city).text = "定位失败"
                    ToastUtils.showShort("请开启你的定位权限法咨宝法律咨询才能更好的为你服务")
                    view!!.findViewById<TextView>(R.id.city).text = "全国"
                    // On denial both the stored code and the stored province are "0".
                    putGPS("0","0","全国")
                }
            })
            .request()
    }
    private fun putGPS(cityCode: String, provinceName: String, cityName: String) {
        // Each call overwrites all three keys.
        PreferencesUtil.saveValue("GPSCityCode",cityCode)
        PreferencesUtil.saveValue("GPSCityName",cityName)
        PreferencesUtil.saveValue("GPSProvinceName",provinceName)
    }

    override fun showCaseList(caseBean: MutableList<CaseBean>) {
        LogUtils.d("结束请求")
        // Rebuilds the pager; because the lists still hold the fixed first tab, the result is that
        // tab plus up to five case tabs.
        initViewpage(caseBean)
    }

    fun initViewpage(caseBean: MutableList<CaseBean>?) {
        // A null list adds the fixed page. An empty list adds nothing but still rebuilds the
        // adapter.
        if (caseBean==null){
            mTitles.add("法咨宝")
            mFragments.add(TaldeVexFragment())
        }
        caseBean?.let {
            // at most the first five case types become tabs
            for (aCaseBean in caseBean.subList(0, minOf(5, caseBean.size))) {
                mTitles.add(aCaseBean.name!!)
                mFragments.add(LawyerListFragment.getInstance(aCaseBean.name!!, aCaseBean.id))
            }
        }

        // A new adapter is built on each call over the shared lists, then the strip is rebound and
        // reset to the first tab.
        val myAdapter = TabLayoutAdapter(fragmentManager!!, mTitles, mFragments)
        vp_home_list.adapter = myAdapter
        tl_home_detail.setViewPager(vp_home_list)
        tl_home_detail.currentTab = 0
        // ViewPager raises limits below 1 to 1, so adjacent pages are still kept.
        vp_home_list.setOffscreenPageLimit(0)
        tl_home_detail.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                tl_home_detail.getTitleView(lastPosition)
                    .setTextAppearance(activity, R.style.NoTabLayoutTextSize)
                tl_home_detail.getTitleView(position).setTextAppearance(activity, R.style.TabLayoutTextSize)
                lastPosition = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // The strip was reset to tab 0, so the selected style and lastPosition are reset to match.
        tl_home_detail.getTitleView(0).setTextAppearance(activity, R.style.TabLayoutTextSize)
        lastPosition = 0
        // Swipes restyle titles the same way taps do, so lastPosition stays in step however the
        // page changes.
        vp_home_list.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                tl_home_detail.getTitleView(lastPosition)
                    .setTextAppearance(activity, R.style.NoTabLayoutTextSize)
                tl_home_detail.getTitleView(position).setTextAppearance(activity, R.style.TabLayoutTextSize)
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
}
