/*
 * Builds signed request parameters for the search page's lawyer results, chat-user lookup and case
 * list, and hands them with a result subscriber to LawyerModel, MainModel or HomeModel. Each
 * method fills a map from Parms.instant and wraps a listener that casts the untyped result and
 * forwards it to the SearchFIView. It then adds the subscriber to mDis and starts the model call
 * with the map and its sign. loadAttorney and loadChatUser pass failures to view.onFault, while
 * loadCase ignores them.
 */
package com.cytaren.app.main.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.SearchFIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

import com.cytaren.app.utils.aspectjx.SingleClickUtils

class SearchFPresenter<T> : BasePresenter<SearchFIView>() {

    //加载聊天用户
    fun loadChatUser(lawyer_id: String, goods_id: String) {
        // Returns without building a request whenever isSingleClick(lawyer_id, 1000L) is true; the
        // key passed is the lawyer id, so the check is per lawyer.
        if (SingleClickUtils.isSingleClick(lawyer_id, 1000L)) {
            return
        }
        val instant = Parms.instant
        instant.put("lawyer_id", lawyer_id)
        // An empty goods_id is sent as "0", so the field is always present; e.g. goods_id "" gives
        // goods_id=0, while "15" is sent unchanged.
        if (TextUtils.isEmpty(goods_id)) {
            instant.put("goods_id", "0")
        } else {
            instant.put("goods_id", goods_id)
        }
        val sub =
            OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(t: Any?) {
                    view.showChatUserView(t as ChatUser)
                }
            })
        mDis.add(sub)
        LawyerModel.loadChatUser(sub, instant.getMap(), instant.sign)
    }

    //加载律师搜索
    //查看全部 例表 和搜索结果
    fun loadAttorney(
        currPage: Int,
        pageSize: Int,
        key: String,
        sort: String,
        goods_type: String,
        cityCode: String,
        provinceCode: String
    ) {
        val instant = Parms.instant
        instant.put("pageSize", "" + pageSize)
            .put("currPage", "" + currPage)
            .put("order", sort)
        //模糊搜索字段不为空
        if (ObjectUtils.isNotEmpty(key)) {
            instant.put("key", key)
        }
        // Province and city are added only when provinceCode parses to an integer above zero; e.g.
        // "0" sends neither, even with a cityCode set, while "44" sends province=44 plus city when
        // cityCode is non-empty. A non-empty provinceCode must be numeric text, since it goes
        // through Integer.valueOf.
        if (ObjectUtils.isNotEmpty(provinceCode)) {
            if (Integer.valueOf(provinceCode) > 0) {
                if (ObjectUtils.isNotEmpty(provinceCode)) instant.put("province", provinceCode)
                if (ObjectUtils.isNotEmpty(cityCode)) instant.put("city", cityCode)
            }
        }
        // When goods_type is empty, no category entry is put into the map.
        if (ObjectUtils.isNotEmpty(goods_type)) instant.put("category", goods_type)

        val sub = OnSuccessAndFaultSub<List<AttorneyBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // A null result skips addAttorneylist, so the view gets no callback for that page.
                if (t != null) {
                    view.addAttorneylist(t as MutableList<AttorneyBean>)
                }
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, null, false)
        mDis.add(sub)
        MainModel.loadAttorneyBeans(sub, instant.getMap(), instant.sign)
    }

    //加载案例
    fun loadCase() {
        val instant = Parms.instant
        val sub = OnSuccessAndFaultSub<List<CaseBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.showCaseList(t as MutableList<CaseBean>)
            }

            // Failures are ignored here, so the view gets neither an error nor a list.
            override fun onFault(error: String) {}
        })
        mDis.add(sub)
        HomeModel.loadCase(sub, instant.getMap(), instant.sign)
    }

}
