/*
 * Requests chat-user details for a lawyer and paged attorney lists, handing typed results to the
 * attached LawyerListIView. Both methods build a Parms map and wrap the view callbacks in an
 * OnSuccessAndFaultSub added to mDis. They then pass the subscriber, the map and the sign to
 * LawyerModel or MainModel.
 */
package com.cytaren.app.main.presenter

import android.text.TextUtils
import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.view.v.LawyerListIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.aspectjx.SingleClickUtils

class HomeLawyerPresenter<T> : BasePresenter<LawyerListIView>() {
    fun loadChatUser(lawyer_id: String, goods_id: String) {
        // The request runs only when SingleClickUtils.isSingleClick(lawyer_id, 1000L) returns
        // false; a call it flags is dropped with no view callback at all.
        if (!SingleClickUtils.isSingleClick(lawyer_id, 1000L)) {
            val parm = Parms.getInstant()
            parm.put("lawyer_id", lawyer_id)
            // An empty goods_id is sent as "0", so the key is always present.
            if (TextUtils.isEmpty(goods_id)) {
                parm.put("goods_id", "0")
            } else {
                parm.put("goods_id", goods_id)
            }

            val sub1 = OnSuccessAndFaultSub<ChatUser>(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(t: Any?) {

                    // A null result, or one that is not a ChatUser, throws at this cast.
                    view.showChatUserView(t as ChatUser)
                }
            })
            mDis.add(sub1)
            LawyerModel.loadChatUser(sub1, parm.getMap(), parm.sign)
        }

    }

    fun loadAttorney(currPage: Int,
                     pageSize: Int,
                     key: String,
                     sort: String,
                     sex: String,
                     goods_type: String,
                     speciality: String,
                     cityCode: String,
                     provinceCode: String) {
        val p = Parms.getInstant()
        // Numbers go out as decimal strings, e.g. pageSize 20 becomes "20"; sort is always sent,
        // under the key order.
        p.put("pageSize", pageSize.toString() + "")
        p.put("currPage", currPage.toString() + "")
        p.put("order", sort)
        if (ObjectUtils.isNotEmpty(key)) {
            p.put("key", key)
        }
        // Province and city are sent only when provinceCode parses to a positive integer: "0"
        // drops both even with a cityCode, while "5" with cityCode "12" sends province=5 and
        // city=12. A non-numeric provinceCode throws NumberFormatException from Integer.valueOf.
        if (ObjectUtils.isNotEmpty(provinceCode) && Integer.valueOf(provinceCode) > 0) {
            if (ObjectUtils.isNotEmpty(provinceCode)) {
                p.put("province", provinceCode)
            }
            if (ObjectUtils.isNotEmpty(cityCode)) {
                p.put("city", cityCode)
            }
        }


        if (ObjectUtils.isNotEmpty(goods_type)) {
            p.put("category", goods_type)
        }

        val sub1 = OnSuccessAndFaultSub<List<AttorneyBean>>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                // A null result reaches neither view method, so the view gets no callback for that
                // page.
                if (t != null) view.addAttorneylist(t as MutableList<AttorneyBean>)
            }
        }, showProgress = false)
        mDis.add(sub1)
        MainModel.loadAttorneyBeans(sub1, p.getMap(), p.sign)
    }
}
