/*
 * Drives a goods release screen: it adds a goods item through MessageModel, uploads files through
 * UpFileModel, and fetches goods types and the durations for a type through LawyerModel. Every
 * callback forwards to the ReleaseGoodsIView. Plain error text goes to onFault and error objects
 * of any kind go to onOtherFault. Successes go to onSuccess, showFile, loadGoodsTimes or
 * loadGoodsTypes.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.ServerTimeBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.ReleaseGoodsIView
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import java.io.File

class ReleaseGoodsPresenter<T> : BasePresenter<ReleaseGoodsIView>() {
    //添加商品
    fun loadAddGoods(
        shop_id: String,
        type_id: String,
        duration_id: String,
        title: String,
        price: String,
        ref_price: String,
        resource_id: String,
        memo: String
    ) {
        val parms = Parms.instant
        parms.put("shop_id", shop_id)
        parms.put("type_id", type_id)
        parms.put("duration_id", duration_id)
        parms.put("title", title)
        parms.put("price", price)
        parms.put("ref_price", ref_price)
        parms.put("memo", memo)
        // resource_id is optional: an empty string leaves the key out entirely, while every other
        // field is sent even when blank.
        if (!(resource_id == "")) {
            parms.put("resource_id", resource_id)
        }
        MessageModel.loadAddGoods(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.onSuccess(data)
            }

            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }), parms.getMap(), parms.sign)
    }

    //上传文件
    fun loadUpLoadFile(
        fileType: String,
        fileName: String,
        files: List<File>?
    ) {
        // UpFileModel reports through its own BaseIView, so this adapter relays each of its three
        // callbacks to the presenter's view.
        val upFileModel =
            UpFileModel(object : BaseIView {
                override fun onSuccess(result: Any?) {
                    // This bare cast smart-casts result to String for the next line, and it throws
                    // ClassCastException for any other type, including null.
                    result as String
                    view.showFile(result)
                }

                override fun onOtherFault(error: Any?) {
                    view.onOtherFault(error)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }
            })
        upFileModel.loadUpLoadFile(
            fileType,
            fileName,
            files!!
        )
    }

    //商品时长列表
    fun loadGoddsTimes(id: String) {
        val parms = Parms.instant
        parms.put("type_id", id)
        LawyerModel.loadGoodsDurations(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                // This cast checks only that data is a list, because element types are erased, so
                // a wrong element type fails later where the view reads it.
                view.loadGoodsTimes(data as MutableList<ServerTimeBean>)
            }

            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }), parms.getMap(), parms.sign)
    }

    //商品类型列表
    fun loadGoddsTypes() {
        // No fields are put here, so the request carries only the map and sign of the Parms object
        // as returned.
        val parms = Parms.instant
        LawyerModel.loadGoodsTypes(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                view.loadGoodsTypes(data as MutableList<ServerTimeBean>)
            }

            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }
        }), parms.getMap(), parms.sign)
    }

}
