/*
 * Payment view contract: a presenter supplies pay data, pay info and order details for display.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.PayInfoBean
import com.cytaren.app.order.bean.Paybean

interface PayIView :BaseIView{

    fun addPay(data: Paybean)

    fun addPayInfo(data: PayInfoBean)

    fun showOrderDetails(orderBean: OrderBean)
}
