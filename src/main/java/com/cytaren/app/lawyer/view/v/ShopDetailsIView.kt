package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.message.bean.ChatUser

/**
 * The shop, goods and chat user payloads, dynamic lists and their entries are non-null.
 */
interface ShopDetailsIView : BaseIView {

    /**
     *
     * 添加动态状态
     *  @param data [MutableList] 动态列表
     */
    fun showListDynamicState(data: List<DynamicStateBean>)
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
    fun addPay(data: ShopBean)


}
