/*
 * Nests a comment, the lawyer's reply, and a follow-up that can carry its own reply. Each level
 * has a like count, a praise flag and images of the OrderBean.Messages.Images type.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.order.bean.OrderBean

/**
 * 律师评价，带律师回复和追加评价
 */
class CommentBean {
    var id: Int = 0
    var avatar: String? = null
    var name: String? = null
    var content: String? = null
    //秒
    var create_time: Long = 0
    //点赞数
    var like: Int = 0
    //0 未点赞 1 已点赞
    var praise: Int = 0
    var img: List<OrderBean.Messages.Images>? = null
    //律师回复
    var reply: Reply? = null
    //追加评价
    var add_comment: AddComment? = null

    /**
     * Used for both the reply to the comment and the reply to the follow-up. Unlike the comment,
     * it has no time.
     */
    class Reply {
        var id: Int = 0
        var avatar: String? = null
        var name: String? = null
        var content: String? = null
        var like: Int = 0
        var praise: Int = 0
        var img: List<OrderBean.Messages.Images>? = null
    }

    /**
     * The follow-up carries no name or time of its own.
     */
    class AddComment {
        var id: Int = 0
        var avatar: String? = null
        var content: String? = null
        var like: Int = 0
        var praise: Int = 0
        var img: List<OrderBean.Messages.Images>? = null
        //律师对追加评价的回复
        var reply: Reply? = null
    }
}
