/*
 * Requests a shop's goods list through LawyerModel, sending the shop id as id plus a type value.
 * The result goes to a plain BaseIView as a GoodsBean, or the error text goes to onFault.
 */
package com.cytaren.app.lawyer.presenter

import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms

class SetGoodsPresenter<T> : BasePresenter<BaseIView>() {
    //商品列表
    fun loadGoodsList(shopId: String, type: String) {
        val parms = Parms.instant
        parms.put("id", shopId)
        parms.put("type", type)
        LawyerModel.loadGoods(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onFault(error: String) {
                view.onFault(error)
            }

            override fun onSuccess(data: Any?) {
                // A null or non-GoodsBean payload fails this cast before the view is called.
                view.onSuccess(data as GoodsBean)
            }
        }), parms.getMap(), parms.sign)
    }


}
