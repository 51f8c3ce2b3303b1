package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.order.bean.AddOrderBean

/**
 * Both collect callbacks take Any, so implementers must cast or ignore the payload. The comment
 * and dynamic lists, attorney, tabs, goods, order and chat user payloads are non-null.
 */
interface LawyerIView : BaseIView {
    /**
     * 用户收藏成功回调
     */
    fun onSuccessUserCollect(data: Any)

    /**
     * 用户取消收藏回调
     */
    fun addUserCollect(data: Any)

    /**
     * 添加评论详情
     * @param list [MutableList]
     */
    fun addComment(list: MutableList<CommentBean>)

    /**
     * 获取律师详情
     */
    fun addDetailsAttorney(attorneyBean: AttorneyBean)

    /**
     * 根据tabs加载评论列表
     */
    fun showCommentTabs(data: CommentTabsBean)

    /**
     * 获取商品列表数据
     */
    fun addGoods(goods: GoodsBean)

    /**
     * 获取动态列表
     *  @param data [MutableList] 动态列表
     */
    fun loadDynamics(data: List<DynamicStateBean>)

    /**
     * 添加见面信息 (校验订单)
     * @param data [AddOrderBean]
     */
    fun onAddMeetOrderSuccess(data: AddOrderBean)

    /**
     * 获取聊天用户信息
     */
    fun showChatUserView(data: ChatUser)
}
