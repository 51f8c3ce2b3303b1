/*
 * Backs a shop setup screen: it applies for a new shop or edits an existing one with the same nine
 * fields, uploads files, switches the shop's status and loads shop details. Requests go through
 * LawyerModel, except the status change, which goes through MyModel, and file uploads, which use
 * UpFileModel with an adapter view. Each request puts its fields into the Parms object from
 * Parms.instant and passes that object's map and sign. Outcomes reach SetShopIView through
 * onFault, onSuccess, showFile or loadShopBeanSuccess.
 */
package com.cytaren.app.lawyer.presenter

import android.text.TextUtils
import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.SetShopIView
import com.cytaren.app.main.model.MyModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.PreferencesUtil
import java.io.File

class SetShopPresenter<T> : BasePresenter<SetShopIView>() {
    //编辑店铺
    fun loadEditShop(
        title: String,
        law_office: String,
        province: String,
        city: String,
        tabs: String,
        tabs_name: String,
        announcement: String,
        avatar_resource_id: String,
        example: String
    ) {
        val parms = Parms.instant
        parms.put("title", title)
        parms.put("law_office", law_office)
        parms.put("province", province)
        parms.put("city", city)
        parms.put("tabs", tabs)
        parms.put("tabs_name", tabs_name)
        parms.put("example", example)
        parms.put("announcement", announcement)
        // When editing, an empty avatar_resource_id leaves the key out, so no avatar value is sent
        // with the edit.
        if (!(avatar_resource_id == "")) {
            parms.put("avatar_resource_id", avatar_resource_id)
        }
        LawyerModel.loadEditShop(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.onSuccess(data)
            }
        }), parms.getMap(), parms.sign)
    }

    //申请添加店铺
    fun loadShopAdd(
        title: String,
        law_office: String,
        province: String,
        city: String,
        tabs: String,
        tabs_name: String,
        announcement: String,
        avatar_resource_id: String,
        example: String
    ) {
        val parms = Parms.instant
        parms.put("title", title)
        parms.put("law_office", law_office)
        parms.put("province", province)
        parms.put("city", city)
        parms.put("tabs", tabs)
        parms.put("tabs_name", tabs_name)
        parms.put("example", example)
        // Unlike the edit, a new shop application sends avatar_resource_id even when it is empty.
        parms.put("avatar_resource_id", avatar_resource_id)
        parms.put("announcement", announcement)
        LawyerModel.loadShopAdd(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.onSuccess(data)
            }
        }), parms.getMap(), parms.sign)
    }

    //上传文件
    fun loadUpLoadFile(
        fileType: String,
        fileName: String,
        files: ArrayList<File>
    ) {
        // Upload callbacks arrive on this adapter, which relays only onSuccess and onFault to the
        // presenter's own view.
        val upFileModel =
            UpFileModel(object : BaseIView {
                override fun onSuccess(result: Any?) {
                    // The bare cast smart-casts result to String for showFile, and a null or
                    // non-String result throws ClassCastException.
                    result as String
                    view.showFile(result)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }
            })
        upFileModel.loadUpLoadFile(
            fileType,
            fileName,
            files
        )
    }

    //修改上下架
    fun loadShopStatus(status: String) {
        val parms = Parms.instant
        // The status string is sent as given, with no check of its value.
        parms.put("status", status)
        MyModel.loadShopStatus(
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onSuccess(data: Any?) {
                    view.onSuccess(data)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }
            }), parms.getMap(), parms.sign

        )
    }

    //获取店铺详情
    fun loadShopDetails(lawyerId: String) {
        val parms = Parms.instant
        // An empty lawyerId makes the request fall back to the stored LAWYER_ID preference. For
        // example, "" sends the saved id, while "17" sends "17".
        if (TextUtils.isEmpty(lawyerId)) {
            parms.put("lawyer_id", PreferencesUtil.getValue(Config.LAWYER_ID, "").toString())
        } else {
            parms.put("lawyer_id", lawyerId)
        }
        LawyerModel.loadDetailsShop(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                // A null or non-ShopBean payload fails this cast before the view is called.
                view.loadShopBeanSuccess(data as ShopBean)
            }

        }), parms.getMap(), parms.sign)
    }

}
