/*
 * Collects the network actions behind ChangeLawyerIView: a file upload, a change-lawyer reason, an
 * appeal reason and an evaluation, with each outcome reported back to the view. Each send method
 * fills a Parms instance and wraps the view's callbacks in an OnSuccessAndFaultSub. It registers
 * that subscriber in mDis and then hands the map and sign to CaseSourceModel. File uploads go
 * through UpFileModel instead, and their result is passed to view.showFile.
 */
package com.cytaren.app.source.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.source.model.CaseSourceModel
import com.cytaren.app.source.view.v.ChangeLawyerIView
import java.io.File

class ChangeLawyerPresenter<T> : BasePresenter<ChangeLawyerIView>() {

   //上传文件
    fun loadUpLoadFile(type: String, fileType: String, files: List<File>?) {
        val upFileModel = UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                // The upload result is cast to String before it reaches showFile; faults go to the
                // same view.onFault that the send methods use.
                view.showFile(result as String)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        // files must be non-null here, because a null list throws a NullPointerException at this
        // !! before any upload starts.
        upFileModel.loadUpLoadFile(type, fileType, files!!)
    }

    //更换律师理由
    fun sendChangeLawyerReason(caseid: Int, status: String, reason: String, resource_id: String = "") {
        val parms = Parms.getInstant()
        // The map holds only strings, so the integer id is converted; for example, caseid 12 is
        // sent as "12".
        parms.put("caseid", caseid.toString())
        parms.put("status", status)
        // The reason text goes under the key "msg", while sendAppealReason sends its text under
        // "reason".
        parms.put("msg", reason)
        // With the default empty resource_id, the key is left out entirely rather than sent blank.
        if (resource_id.isNotEmpty()) parms.put("resource_id", resource_id)
        val subscriber = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }

        })
        // The subscriber is added to mDis before the request is started, so the presenter already
        // tracks it when the call is made.
        mDis.add(subscriber)
        // getMap and getSign are read after all the puts above, so any key added after this line
        // would not be part of this request.
        CaseSourceModel.sendChangeLawyerReason(subscriber, parms.getMap(), parms.getSign())
    }

    //申请二审理由
    fun sendAppealReason(caseid: Int, reason: String, resource_id: String = "") {
        val parms = Parms.getInstant()
        parms.put("caseid", caseid.toString())
        parms.put("reason", reason)
        // As in sendChangeLawyerReason, an empty resource_id means no resource_id key is sent.
        if (resource_id.isNotEmpty()) parms.put("resource_id", resource_id)
        val subscriber = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }

        })
        mDis.add(subscriber)
        CaseSourceModel.sendAppealReason(subscriber, parms.getMap(), parms.getSign())
    }

    //评价
    fun sendCaseEvaluate(caseId: Int, serviceRank: Int, majorRank: Int, evaluate: String, type: Int, resourceIds: String) {
        val parms = Parms.getInstant()
        parms.put("caseid", caseId.toString())
        parms.put("service_rank", serviceRank.toString())
        parms.put("major_rank", majorRank.toString())
        // The ranks and the type are sent as decimal strings; for example, serviceRank 5 becomes
        // "5".
        parms.put("type", type.toString())
        parms.put("evaluate", evaluate)
        // Unlike the other two send methods, this one always adds resource_ids, even when
        // resourceIds is empty.
        parms.put("resource_ids", resourceIds)
        val subscriber = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }

        })
        mDis.add(subscriber)
        CaseSourceModel.sendCaseEvaluate(subscriber, parms.getMap(), parms.getSign())
    }

}
