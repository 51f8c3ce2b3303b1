/*
 * Callback contract through which a presenter hands search city lists and filter-screen lists to
 * the lawyer list view.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.SearchCityBean
import com.cytaren.app.main.bean.SearchScreenBean

/**
 * 律师列表回调
 */
interface AttorneyListIView : BaseIView {

    fun onLoadSearchCitys(cities: List<SearchCityBean>)

    fun onLoadSearchScreens(searchScreens: List<SearchScreenBean>)
}
