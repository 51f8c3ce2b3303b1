package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.message.bean.ChatUser

/**
 * addPay takes a nullable ShopBean, while goods and chat user payloads are non-null; dynamic lists
 * and entries may be null.
 */
interface ShopDetailsIView : BaseIView {

    /**
     *
     * 添加动态状态
     *  @param data [MutableList] 动态列表
     */
    fun showListDynamicState(data: MutableList<DynamicStateBean?>?)
    /**
     *
     * 添加商品列表
     */
    fun addGoods(goods: GoodsBean)

    /**
     *
     * 获取聊天用户信息
     */
    fun showChatUserView(data: ChatUser)

    /**
     *
     * 获取店铺信息
     */
    fun addPay(data: ShopBean?)


}
