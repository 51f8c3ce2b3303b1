/*
 * Loads the lawyers offered as replacements for an order, swaps an order to another lawyer and
 * fetches the order's current lawyer for a ReplaceIView. Each method puts its Int ids into Parms
 * as strings and hands an inline OnSuccessAndFaultSub, with showProgress set to false, to the
 * matching OrderModel call. The lawyer list reaches the view uncast, while the swap result and the
 * current lawyer are cast to ReplaceBean and delivered through two separate view callbacks.
 */
package com.cytaren.app.order.presenter

import com.taldevex.app.order.bean.ReplaceBean
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.order.model.OrderModel
import com.cytaren.app.order.view.v.ReplaceIView

class ReplacePresenter <T: Any>: BasePresenter<ReplaceIView>() {

    //获取律师列表
    fun loadReplaceLawyerList(oId: Int, page: Int,pageSize: Int) {
        val parms = Parms.instant
        // This list uses page and size keys, not currPage and pageSize; oId 15 with page 1 sends
        // order_id "15" and page "1".
        parms.put("page",page.toString())
        parms.put("order_id",oId.toString())
        parms.put("size",pageSize.toString())
        OrderModel.loadReplaceLawyerList(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        },showProgress =  false), parms.getMap(), parms.getSign())
    }

    //交换律师
    fun loadReplaceOrder(oId: Int, goodsId: Int) {
        val parms = Parms.instant
        parms.put("order_id",oId.toString())
        parms.put("goods_id",goodsId.toString())
        OrderModel.loadReplaceOrder(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // The nullable cast lets a null result through, but a result of any other type
                // throws ClassCastException before the view is called.
                view.onReplaceOrderSuccess(result as ReplaceBean?)//这里记着强转bean的类型
            }

            // Only this method overrides onOtherFault, so non-string errors from the swap reach
            // the view as raw objects.
            override fun onOtherFault(error: Any?) {
                view.onOtherFault(error)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        },showProgress =  false), parms.getMap(), parms.getSign())
    }

    //原订单律师
    fun loadOldOrder(oId: Int) {
        val parms = Parms.instant
        parms.put("order_id",oId.toString())
        OrderModel.loadOldOrder(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // The original lawyer goes to onReplaceLawyerSuccess, kept apart from the swap's
                // onReplaceOrderSuccess.
                view.onReplaceLawyerSuccess(result as ReplaceBean?)//这里记着强转bean的类型
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        },showProgress =  false), parms.getMap(), parms.getSign())
    }

}
