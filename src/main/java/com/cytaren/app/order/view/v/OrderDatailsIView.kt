/*
 * Declares the callbacks through which the order details screen receives its results: the chat
 * user, the order, the call type and the user consultation response, one value each.
 */
package com.cytaren.app.order.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.network.AnyX
import com.cytaren.app.order.bean.OrderBean

/**
 *
 *@description 订单详情页面的IView
 *@package_name com.cytaren.app.order.view.v
 *
 */
interface OrderDatailsIView : BaseIView {


    fun showChatUserView(data: ChatUser)
    fun showOrderDetails(data: OrderBean)
    fun onLoadCallTypeSuccess(bean: OrderCallTypeBean)
    fun loadUserConsultSuccess(t: AnyX)
}
