/*
 * Handles the lawyer recording screen: it saves a free voice consultation duration, fetches a
 * voice example and uploads files. The first two calls go through LawyerModel with the map and
 * sign from Parms.instant. The upload goes through an UpFileModel built on each call with a
 * BaseIView adapter, so upload results reach LawyerRecordIView only through that adapter.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.VoiceExampleBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.lawyer.view.v.LawyerRecordIView
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import java.io.File

class LawyerRecordPresenter<T> : BasePresenter<LawyerRecordIView>() {

    /**
     * 设置免费语音咨询时长接口
     *
     * @param lawyer_id
     * @param duration
     */
    fun updataVoice(lawyer_id: String, resource_id: String, duration: String) {
        val params = Parms.instant
        params.put("lawyer_id", lawyer_id)
        params.put("resource_id", resource_id)
        params.put("duration", duration)
        LawyerModel.updataVoice(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }
        }), params.getMap(), params.sign)
    }


    /**
     * 获取语音案例
     *
     * @param id
     */
    fun getVoiceExample(id: String, type: String) {
        val params = Parms.instant
        params.put("id", id)
        params.put("type", type)
        LawyerModel.getVoiceExample(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            // Only this request forwards onOtherFault, so the view can receive an untyped error
            // object in addition to string faults.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                // A null result, or one that is not a VoiceExampleBean, fails this cast.
                view.showExample(result as VoiceExampleBean)
            }
        }), params.getMap(), params.sign)
    }


    /**
     * 聊天上传文件
     */
    fun loadUpLoadFile(type: String, fileType: String, files: java.util.ArrayList<File>) {
        // The adapter maps the generic BaseIView callbacks onto LawyerRecordIView, so a success is
        // turned into a showFile call.
        val upFileModel = UpFileModel(object : BaseIView {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(result: Any?) {
                // The upload result must be a non-null String, or this cast throws.
                view.showFile(result as String)
            }
        })
        upFileModel.loadUpLoadFile(type, fileType, files)
    }

}
