/*
 * Backs the lawyer application form. It fetches a contact record, the announcement for a type and
 * any saved application info, uploads supporting files, and submits either a new or an edited
 * application. Every request puts its fields into Parms, then hands the map and an
 * OnSuccessAndFaultSub to MessageModel or LawyerModel; all but loadAnnouncement also pass the
 * sign. Uploads instead go through UpFileModel with a BaseIView callback. Each success is cast to
 * the type its view method takes, and each failure string goes to onFault.
 */
package com.cytaren.app.lawyer.presenter

import com.blankj.utilcode.util.ObjectUtils
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.bean.ApplyInfoBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.ApplyIView
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import java.io.File

class ApplyPresenter<T> : BasePresenter<ApplyIView>() {

    /**
     * 加载微信
     */
    fun getWeChat() {
        // No fields are added, and the reply is cast to AnyX before it reaches the view.
        val parms = Parms.instant
        MessageModel.getWeChat(
            OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view!!.onSuccess(t as AnyX)
                }

                override fun onFault(error: String) {
                    view!!.onFault(error)
                }
            }, null, false),
            parms.getMap(), parms.sign
        )
    }

    /**
     *  上传文件
     */
    fun loadUpLoadFile(type: String, fileType: String, files: ArrayList<File>) {
        // The upload result must be a String, and it is passed to showFile as is.
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                view!!.showFile(result as String)
            }

            override fun onFault(error: String) {
                view!!.onFault(error)
            }
        }).loadUpLoadFile(type, fileType, files)
    }

    fun loadAnnouncement(type: String) {
        val parms = Parms.instant
        // The caller's type is sent with a channel_id that is always "2".
        parms.put("type", type)
        parms["channel_id"] = "2"
        LawyerModel.loadAnnouncement(
            OnSuccessAndFaultSub<AnnouncementBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view!!.showAnnouncement(t as AnnouncementBean)
                }

                override fun onFault(error: String) {
                    view!!.onFault(error)
                }
            }),
            parms.getMap(false)
        )
    }

    fun loadLawyerApply(
        id: String, real_name: String, id_number: String, license_number: String,
        lawyer_certificate_resource_id: String?, audit_certificate_resource_id: String?,
        hand_id_number_resource_id: String?
    ) {
        val parms = Parms.instant
        // id is added only when it is not empty, so an empty id submits the application without
        // that field.
        if (ObjectUtils.isNotEmpty(id)) parms.put("id", id)
        parms.put("real_name", real_name)
        parms.put("id_number", id_number)
        parms.put("license_number", license_number)
        // The three resource ids are declared nullable but forced with !!. Callers must pass
        // non-null values, or a NullPointerException is thrown here before any request is sent.
        parms.put("lawyer_certificate_resource_id", lawyer_certificate_resource_id!!)
        parms.put("audit_certificate_resource_id", audit_certificate_resource_id!!)
        parms.put("hand_id_number_resource_id", hand_id_number_resource_id!!)
        LawyerModel.loadLawyerApply(
            OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view!!.onSuccess(t)
                }

                override fun onFault(error: String) {
                    view!!.onFault(error)
                }
            }),
            parms.getMap(),
            parms.sign
        )
    }

    /**
     * 编辑律师
     */
    fun loadLawyerEdit(
        id: String,real_name: String,id_number: String,
        license_number: String,
        lawyer_certificate_resource_id: String?,
        audit_certificate_resource_id: String?,
        hand_id_number_resource_id: String?
    ) {
        val parms = Parms.instant
        // Unlike loadLawyerApply, id is always sent, even when empty, and the request goes to
        // loadLawyerEdit.
        parms.put("id", id)
        parms.put("real_name", real_name)
        parms.put("id_number", id_number)
        parms.put("license_number", license_number)
        // The same non-null precondition applies: a null resource id throws here before
        // LawyerModel is called.
        parms.put("lawyer_certificate_resource_id", lawyer_certificate_resource_id!!)
        parms.put("audit_certificate_resource_id", audit_certificate_resource_id!!)
        parms.put("hand_id_number_resource_id", hand_id_number_resource_id!!)
        LawyerModel.loadLawyerEdit(
            OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view!!.onSuccess(t)
                }

                override fun onFault(error: String) {
                    view!!.onFault(error)
                }
            }),
            parms.getMap(),
            parms.sign
        )
    }

    /**
     * 获取律师入驻信息
     */
    fun loadApplyInfo() {
        val parms = Parms.instant
        LawyerModel.loadApplyInfo(
            OnSuccessAndFaultSub<ApplyInfoBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    // The reply is cast to ApplyInfoBean and handed to showJsonData.
                    view!!.showJsonData(t as ApplyInfoBean)
                }

                override fun onFault(error: String) {
                    view!!.onFault(error)
                }
            }),
            parms.getMap(),
            parms.sign
        )
    }
}
