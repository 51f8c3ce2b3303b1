/*
 * Sends consultation, complaint, after-sale comment, extension, feedback, cancellation and
 * lawyer-reason requests, and uploads files, reporting each outcome to the attached ConsultIView.
 * Each request method fills a Parms from Parms.getInstant() with its required keys and adds
 * optional keys only for non-empty arguments. It then wraps the view callbacks in an
 * OnSuccessAndFaultSub, adds that subscriber to mDis, and hands the subscriber, the map and the
 * sign to MainModel, OrderModel or MessageModel. Results reach the view unchanged through
 * onSuccess or onFault; only the upload path differs, going through UpFileModel to showFile.
 */
package com.cytaren.app.main.presenter

import android.text.TextUtils
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.model.OrderModel
import java.io.File

class ConsultPresenter<T> : BasePresenter<ConsultIView>() {
    /**
     * content is always sent. data goes out as resource_id unless it is exactly the empty string,
     * so a value made of spaces is still sent. asId and caseId are optional: TextUtils.isEmpty is
     * true for null as well as for an empty string, so the !! after each check never meets null.
     */
    fun loadConsult(content: String, data: String, asId: String?, caseId: String?) {

        val parm = Parms.getInstant()
        parm.put("content", content)
        if (data != "") {
            parm.put("resource_id", data)
        }
        if (!TextUtils.isEmpty(asId)) {
            parm.put("assistant_uid", asId!!)
        }
        if (!TextUtils.isEmpty(caseId)) {
            parm.put("category_id", caseId!!)
        }

        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        MainModel.loadConsult(sub1, parm.getMap(), parm.sign)

    }


    /**
     * Unlike the other methods, this skips Parms and mDis and gives UpFileModel a BaseIView
     * adapter that forwards its result. A null files list throws NullPointerException at files!!
     * before any upload, and a success result that is not a String throws ClassCastException at
     * the cast.
     */
    fun loadUpLoadFile(type: String, fileType: String, files: List<File>?) {
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                view.showFile(result as String)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        }).loadUpLoadFile(type, fileType, files!!)
    }

    /**
     * content is required despite its nullable type: null throws NullPointerException at content!!
     * before the request is built. resource_id is left out only when it equals the empty string.
     */
    fun loadComplainData(order_id: String,
                         content: String?,
                         resource_id: String) {
        val p = Parms.getInstant()
        p.put("content", content!!)
        p.put("order_id", order_id)
        if (resource_id != "") {
            p.put("resource_id", resource_id)
        }

        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {

                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        MainModel.loadComplainData(sub1, p.getMap(), p.sign)
    }

    /**
     * order_id is sent under the key order_after_id. type and content are always sent, and a null
     * content fails at content!! as in loadComplainData.
     */
    fun loadAfterCommentLawyer(order_id: String,
                               type: String,
                               content: String?,
                               resource_id: String) {
        val p = Parms.getInstant()
        p.put("order_after_id", order_id)
        p.put("type", type)
        p.put("content", content!!)
        if (resource_id != "") {
            p.put("resource_id", resource_id)
        }

        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {

                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        MainModel.loadAfterCommentLawyer(sub1, p.getMap(), p.sign)
    }


    /**
     * This goes to OrderModel rather than MainModel; an empty resource_id is left out, so ""
     * yields a map with just order_id and reason.
     */
    fun lengthenAdd(order_id: String, reason: String, resource_id: String) {

        val p = Parms.getInstant()

        p.put("order_id", order_id)
        p.put("reason", reason)
        if (!TextUtils.isEmpty(resource_id)) {
            p.put("resource_id", resource_id)
        }

        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        OrderModel.lengthenAdd(sub1, p.getMap(), p.sign)
    }

    /**
     * resason is sent as refuse_reason, with the same optional resource_id rule as lengthenAdd.
     */
    fun lengthenRefuse(id: String, resason: String, resource_id: String) {

        val p = Parms.getInstant()

        p.put("id", id)
        p.put("refuse_reason", resason)
        if (!TextUtils.isEmpty(resource_id)) {
            p.put("resource_id", resource_id)
        }
        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        OrderModel.lengthenRefuse(sub1, p.getMap(), p.sign)
    }

    /**
     * An empty resource_id is replaced by "0" rather than dropped, so the key is always present:
     * "" sends resource_id=0, while "12" sends 12.
     */
    fun postOpitions(msg: String, resource_id: String) {
        val p = Parms.getInstant()
        p.put("msg", msg)
        if (TextUtils.isEmpty(resource_id)) {
            p.put("resource_id", "0")
        } else {
            p.put("resource_id", resource_id)
        }
        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        MainModel.postOpitions(sub1, p.getMap(), p.sign)
    }

    /**
     * Same parameter rules as postOpitions, including the "0" default for an empty resource_id,
     * but sent through MainModel.postCancel.
     */
    fun postCancel(msg: String, resource_id: String) {
        val p = Parms.getInstant()
        p.put("msg", msg)
        if (TextUtils.isEmpty(resource_id)) {
            p.put("resource_id", "0")
        } else {
            p.put("resource_id", resource_id)
        }
        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        })
        mDis.add(sub1)
        MainModel.postCancel(sub1, p.getMap(), p.sign)
    }

    /**
     * resource_id is put even when empty, so an empty string is sent as is, neither omitted nor
     * replaced by "0".
     */
    fun reasonLawyer(lawyer_id: String, content: String, resource_id: String) {
        val p = Parms.getInstant()
        p.put("lawyer_id", lawyer_id)
        p.put("content", content)
        p.put("resource_id", resource_id)

        // showProgress = false, so this request runs without the dialog the other calls use by
        // default.
        val sub1 = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }
        }, showProgress = false)
        mDis.add(sub1)
        MessageModel.reasonLawyer(sub1, p.getMap(), p.sign)
    }
}
