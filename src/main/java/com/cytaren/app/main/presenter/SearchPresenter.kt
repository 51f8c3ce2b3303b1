/*
 * Loads keyword suggestions and the hot-search list for a SearchIView through MainModel, passing
 * each model call the signed Parms map and a subscriber kept in mDis. Failures in both requests
 * are ignored, so the view only hears about successes.
 */
package com.cytaren.app.main.presenter

import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.bean.HotKeysBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.SearchIView
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class SearchPresenter<T> : BasePresenter<SearchIView>() {


    //加载搜索的 关键字列表 联想词汇
    fun loadSearchKeys(keys: String) {
        val instant = Parms.instant
        instant.put("keys", keys)
        val sub = OnSuccessAndFaultSub<List<String>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Suggestions come back as plain strings and are cast to a mutable list for
                // onLoadSearchKeys.
                view.onLoadSearchKeys(t as MutableList<String>)
            }

            override fun onFault(error: String) { }
        })
        mDis.add(sub)
        MainModel.loadSearchKeys(sub, instant.getMap(), instant.sign)
    }

    //加载 热门搜索
    fun loadHotKeys() {
        // No fields are put before this call, so only what Parms.instant already holds is sent
        // with its sign.
        val instant = Parms.instant
        val sub = OnSuccessAndFaultSub<List<HotKeysBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t as MutableList<HotKeysBean>)
            }

            override fun onFault(error: String) { }
        })
        mDis.add(sub)
        MainModel.loadhotKeys(sub, instant.getMap(), instant.sign)
    }


}
