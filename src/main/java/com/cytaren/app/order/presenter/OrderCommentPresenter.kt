/*
 * Builds signed request parameters for commenting on an order or a lawyer, uploading files and
 * disposing of an order, then hands them to model calls whose outcome goes back to the attached
 * CommentIView. Each request method fills a Parms object from Parms.getInstant() and passes its
 * map and signature to the model together with an OnSuccessAndFaultSub. That subscriber is added
 * to mDis and relays onFault and onSuccess to the view. File uploads instead go through an
 * UpFileModel, whose callback sends the result to view.showFile.
 */
package com.cytaren.app.order.presenter

import com.cytaren.app.app.Config
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.model.MainModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.order.view.v.CommentIView
import java.io.File

class OrderCommentPresenter<T> : BasePresenter<CommentIView>() {

    /**
     * The order_id argument goes out under the key "comment_id". The resource_id key is sent only
     * when it is not empty.
     */
    fun loadCommentLawyer(order_id: String, content: String, resource_id: String) {
        val parms: Parms = Parms.getInstant()
        parms.put("comment_id", order_id)
        parms.put("content", content)
        if (resource_id != "") {
            parms.put("resource_id", resource_id)
        }
        val sub = OnSuccessAndFaultSub<Any>(
            object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(result: Any?) {
                    view.onSuccess(result)
                }
            }
        )
        // The subscriber is added to mDis before the request starts, so it is already tracked when
        // the model begins using it.
        mDis.add(sub)
        MainModel.loadCommentLawyer(
            sub,
            parms.getMap(),
            parms.getSign()
        )
    }

    /**
     * A successful upload reaches the view through showFile rather than onSuccess, so the view can
     * tell an upload result apart from a submitted comment. The result is cast to String first.
     */
    fun loadUpLoadFile(type: String, fileType: String, files: List<File>) {
        val upFileModel: UpFileModel = UpFileModel(object :
            BaseIView {
            override fun onSuccess(result: Any?) {
                view.showFile(result as String)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }
        })
        upFileModel.loadUpLoadFile(type, fileType, files)
    }

    fun addOrderComment(
        order_id: String,
        type: String,
        content: String,
        resource_id: String,
        major_rand: Int,
        attitude_rand: Int,
        speed_rand: Int
    ) {
        val parms: Parms = Parms.getInstant()
        parms.put("order_id", order_id)
        parms.put("type", type)
        parms.put("content", content)
        // Only ratings above zero are sent, as strings. For example, major_rand=5, attitude_rand=0
        // and speed_rand=3 send major_rand "5" and speed_rand "3", and leave attitude_rand out.
        if(major_rand>0){
            parms.put("major_rand", major_rand.toString() )
        }
        if(attitude_rand>0){
            parms.put("attitude_rand", attitude_rand.toString() )
        }
        if(speed_rand>0){
            parms.put("speed_rand", speed_rand.toString() )
        }
        // An empty resource_id, as when nothing was uploaded, leaves the key out of both the map
        // and the signature.
        if (resource_id != "") {
            parms.put("resource_id", resource_id)
        }
        val sub = OnSuccessAndFaultSub<Any>(
            object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(result: Any?) {
                    view.onSuccess(result)
                }
            }
        )
        mDis.add(sub)
        MainModel.addOrderComment(
            sub,
            parms.getMap(),
            parms.getSign()
        )
    }
    fun loadOrderDispose(orderId: String,type: String,reason: String) {
        val parms: Parms = Parms.getInstant()
        parms.put("order_id", orderId)
        // The type key is left out when it is empty. The form_type and reason keys are always
        // sent, and reason is sent even when it is empty.
        if(type!=""){
            parms.put("type", type)
        }
        parms.put("form_type", Config.FROM_TYPE)
        parms.put("reason", reason)
        val sub = OnSuccessAndFaultSub<Any>(
            object : OnSuccessAndFaultListener {
                override fun onFault(error: String) {
                    view.onFault(error)
                }

                override fun onSuccess(result: Any?) {
                    view.onSuccess(result)
                }
            }
        )
        mDis.add(sub)
        OrderModel.loadOrderDispose(
            sub,
            parms.getMap(),
            parms.getSign()
        )
    }

}
