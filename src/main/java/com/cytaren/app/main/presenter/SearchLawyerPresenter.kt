/*
 * Sends ad show and click reports, and loads search filters, area lists and lawyer search results
 * for an AttorneyListIView. Each method builds its map from Parms.instant and passes it with its
 * sign and a subscriber to HomeModel or MainModel. The three loaders cast the result to the view's
 * list type and call the matching view method, and only loadAttorney reports failures, through
 * view.onFault. Both reporting methods go through HomeModel.sendGoodsClick and differ only in the
 * type field, "show" or "click".
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.SearchCityBean
import com.cytaren.app.main.bean.SearchGoodsBean
import com.cytaren.app.main.bean.SearchScreenBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.AttorneyListIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.Utils

class SearchLawyerPresenter<T> : BasePresenter<AttorneyListIView>() {


    //发送 展示的广告
    fun sendGoodsShow() {
        // Does nothing when Config.set is empty, so no empty report is sent.
        if (Config.set.size > 0) {
            val s = Utils.listToString(Config.set)
            // The shared set is cleared before the request starts, so each queued id is reported
            // once; if the request then fails, those ids are not sent again.
            Config.set.clear()
            //发送到服务器
            val instant = Parms.instant
            instant.put("type", "show")
                .put("goods_list", s + "")
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) { }
                override fun onSuccess(t: Any?) { }
            }, null, false)
            HomeModel.sendGoodsClick(sub, instant.getMap(), instant.sign)
        }
    }

    //发送 点击的广告
    fun sendGoodsClick(goods_id: String) {
        val instant = Parms.instant
        instant.put("type", "click")
            .put("goods_list", goods_id)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) { }
            override fun onSuccess(t: Any?) {}
        }, null, false)
        mDis.add(sub)
        HomeModel.sendGoodsClick(sub, instant.getMap(), instant.sign)
    }

    //加载搜索框的筛选条件
    fun loadSearchScreens(key: String) {
        val instant = Parms.instant
        instant.put("keys", key)
        val sub = OnSuccessAndFaultSub<List<SearchScreenBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The result is cast to the filter list the view expects; failures leave the view
                // without any callback.
                view.onLoadSearchScreens(t as List<SearchScreenBean>)
            }

            override fun onFault(error: String) { }
        })
        mDis.add(sub)
        MainModel.loadkeysFilter(sub, instant.getMap(), instant.sign)
    }

    //加载地区交单的地市
    fun loadSearchArea(key: String) {
        val instant = Parms.instant
        instant.put("keys", key)
        val sub = OnSuccessAndFaultSub<List<SearchCityBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onLoadSearchCitys(t as List<SearchCityBean>)
            }

            override fun onFault(error: String) { }
        })
        mDis.add(sub)
        MainModel.loadSearchArea(sub, instant.getMap(), instant.sign)
    }


    //加载律师搜索
    fun loadAttorney(
        currPage: Int, pageSize: Int, key: String, sort: String, sex: String,
        goods_type: String, speciality: String, cityCode: String,
        provinceCode: String
    ) {
        val instant = Parms.instant
        // Every field is put even when empty, so blank filters go out as empty strings instead of
        // being left out as SearchFPresenter.loadAttorney does. The paging keys here are page,
        // size and sort.
        instant.put("page", "" + currPage).put("size", "" + pageSize).put("sort", sort)
        instant.put("keys", key)
        instant.put("provinceCode", provinceCode)
        instant.put("cityCode", cityCode)
        instant.put("sex", sex)
        instant.put("goods_type", goods_type)
        instant.put("speciality", speciality)
        // is_ad is fixed at "1" for every search sent from this presenter.
        instant.put("is_ad", "1")

        val sub = OnSuccessAndFaultSub<List<SearchGoodsBean>>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                // A null result skips view.onSuccess, so the view gets no callback for that
                // request.
                if (t != null) {
                    view.onSuccess(t as MutableList<SearchGoodsBean>)
                }
            }

        })
        mDis.add(sub)
        MainModel.loadSearchGetGoods(sub, instant.getMap(), instant.sign)
    }

}
