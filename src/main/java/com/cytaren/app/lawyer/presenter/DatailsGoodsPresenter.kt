/*
 * Drives a goods edit screen: it loads a goods item, its types and the durations for a type, saves
 * the edit, and uploads files to get a resource id. Requests fill Parms.instant with fields and
 * pass its map and sign to LawyerModel, MessageModel or MainModel, and results are cast and sent
 * to DatailsGoodsIView. Uploads go through UpFileModel. The key-based path chains into sendKeys,
 * which exchanges the keys for a resource_id, and the view receives it through showFile, the same
 * callback a plain upload uses.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.ServerTimeBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.DatailsGoodsIView
import com.cytaren.app.main.bean.UpFileSourceBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.StringUtils
import java.io.File

class DatailsGoodsPresenter<T> : BasePresenter<DatailsGoodsIView>() {

    fun loadGoodsDetails(goods_id: String) {
        val instant = Parms.instant
        instant.put("goods_id", goods_id)
        // The result arrives as Any and is cast to Goods, so a null or other type throws inside
        // the callback.
        LawyerModel.loadGoodsDetails(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.showDetailsGoods(t as Goods)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }), instant.getMap(), instant.sign)
    }

    fun loadGoddsTypes() {
        val instant = Parms.instant
        LawyerModel.loadGoodsTypes(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(t: Any?) {
                view.loadGoodsTypes(t as MutableList<ServerTimeBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }), instant.getMap(), instant.sign)
    }

    fun loadGoddsTimes(id: String) {
        val instant = Parms.instant
        instant.put("type_id", id)
        LawyerModel.loadGoodsDurations(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(t: Any?) {
                view.loadGoodsTimes(t as MutableList<ServerTimeBean>)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }), instant.getMap(), instant.sign)
    }

    fun loadAddGoodsEdit(
            goods_id: String,
            type_id: String,
            duration_id: String,
            title: String,
            price: String,
            ref_price: String,
            resource_id: String,
            memo: String
    ) {
        val instant = Parms.instant
        // The goods id is sent under the key id here, not goods_id as in loadGoodsDetails.
        instant.put("id", goods_id)
        instant.put("type_id", type_id)
        instant.put("duration_id", duration_id)
        instant.put("title", title)
        instant.put("price", price)
        instant.put("ref_price", ref_price)
        instant.put("memo", memo)
        // resource_id is added only when it is non-empty, so an empty value leaves that field out
        // of the request.
        if (resource_id != "") {
            instant.put("resource_id", resource_id)
        }
        MessageModel.loadAddGoodsEdit(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }), instant.getMap(), instant.sign)

    }

    fun loadUpLoadFile(type: String, fileType: String, files: MutableList<File>?) {
        val model = UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                view.showFile(result as String)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        // files must not be null, because the !! throws NullPointerException before any upload
        // starts. The upload result is cast to String and passed to showFile.
        model.loadUpLoadFile(type, fileType, files!!)
    }

    //七牛发送服务器
    fun sendKeys(type: String, fileType: String, keys: String) {
        val instant = Parms.instant
        instant.put("type", type)
        instant.put("file_type", fileType)
        instant.put("keys", keys)
        // The progress display is off here, and on success only the resource_id of the
        // UpFileSourceBean reaches showFile, not the whole bean.
        MainModel.sendQiNiuKey(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                val resource_id = (t as UpFileSourceBean).resource_id
                view.showFile(resource_id)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, showProgress = false), instant.getMap(), instant.sign)
    }

    //上传附件
    fun loadUpLoadFileKey(type: String, fileType: String, files: ArrayList<File>, keys: MutableList<String>) {
        // Keys of files already uploaded are joined with commas so the new upload's result can be
        // appended. For keys a and b and a result c, sendKeys receives a,b,c.
        val key = StringUtils.join(keys, ",")
        val model = UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                // sendKeys runs only after the upload succeeds, so a failed upload reports onFault
                // and never sends any keys.
                sendKeys(type, fileType, key + "," + result)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        // Unlike loadUpLoadFile, this passes true as the fourth argument, and the result feeds
        // sendKeys instead of going to the view.
        model.loadUpLoadFile(type, fileType, files, true)
    }

    /**
     * Sends an existing resource_id with a type to LawyerModel without a progress display, and
     * forwards the raw result to the view.
     */
    fun loadLawyerPushPic(resource_id: String, type: String) {
        val instant = Parms.instant
        instant.put("resource_id", resource_id)
        instant.put("type", type)
        LawyerModel.loadLawyerPushPic(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }, showProgress = false), instant.getMap(), instant.sign)
    }
}
