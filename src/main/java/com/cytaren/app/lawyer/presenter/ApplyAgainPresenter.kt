/*
 * Drives the re-application screen: it uploads files, registers their keys, loads the current auth
 * pictures and submits a resource id for review, sending each result or error string to the
 * attached ApplyAgainIView. Upload results come back through a BaseIView callback given to
 * UpFileModel. The other calls fill Parms and pass its map, its sign and an OnSuccessAndFaultSub
 * to MainModel or LawyerModel. loadUpLoadFileKey feeds into sendKeys, so on that path showFile
 * gets a resource id only after key registration succeeds.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.LawyerCardBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.ApplyAgainIView
import com.cytaren.app.main.bean.UpFileSourceBean
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.StringUtils
import java.io.File

class ApplyAgainPresenter<T> : BasePresenter<ApplyAgainIView>() {

    /**
     * The upload result is cast to String and passed straight to showFile. A result of any other
     * type throws ClassCastException inside the callback.
     */
    fun loadUpLoadFile(type: String, fileType: String, files: ArrayList<File>) {
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                view!!.showFile(result as String)
            }

            override fun onFault(error: String) {
                view!!.onFault(error)
            }
        }).loadUpLoadFile(type, fileType, files)
    }

    fun loadUpLoadFileKey(
        type: String,
        fileType: String,
        files: ArrayList<File>,
        keys: List<String>,
    ) {
        // Earlier keys are joined with commas so the new upload's result can be appended. For
        // example, keys joined as "a,b" and a result "c" give sendKeys "a,b,c".
        val key = StringUtils.join(keys, ",")
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                // The result is appended as text, so a null result becomes the word null in the
                // key list.
                sendKeys(type, fileType, key + "," + result)
            }

            override fun onFault(error: String) {
                view!!.onFault(error)
            }
        }).loadUpLoadFile(type, fileType, files,true)
    }

    /**
     * 提交附件key
     */
    fun sendKeys(type: String, fileType: String, keys: String) {
        // type, file_type and keys are sent together with the map's sign.
        val parms = Parms.instant
        parms["type"] = type
        parms["file_type"] = fileType
        parms["keys"] = keys
        MainModel.sendQiNiuKey(
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view!!.onFault(error)
                }

                override fun onSuccess(t: Any?) {
                    // The reply must be an UpFileSourceBean. Its resource_id goes to the same
                    // showFile method that the plain upload path uses.
                    val bean = t as UpFileSourceBean
                    val resourceId = bean.resource_id
                    view!!.showFile(resourceId)
                }
            }, null, false),
            parms.getMap(), parms.sign
        )

    }

    fun loadLawyerAuthPic() {
        // No fields are put into Parms before the request. The subscriber is built with the
        // single-argument constructor, unlike sendKeys and loadLawyerPushPic.
        val parms = Parms.instant
        LawyerModel.loadLawyerAuthPic(
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view!!.onFault(error)
                }

                override fun onSuccess(t: Any?) {
                    // The reply is cast to MutableList<LawyerCardBean>. Any other payload type
                    // fails here and never reaches onFault.
                    view.loadLawyerAuthPic(t as MutableList<LawyerCardBean>)
                }
            }),
            parms.getMap(), parms.sign
        )
    }

    /**
     * 提交审核
     */
    fun loadLawyerPushPic(resource_id:String,type:String) {
        // resource_id and type are sent with the sign. Whatever the server returns is forwarded
        // unchanged to the view's onSuccess.
        val parms = Parms.instant
        parms.put("resource_id",resource_id)
        parms.put("type",type)
        LawyerModel.loadLawyerPushPic(
            OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view!!.onFault(error)
                }

                override fun onSuccess(t: Any?) {
                    view.onSuccess(t)
                }
            }, null, false),
            parms.getMap(), parms.sign
        )
    }
}
