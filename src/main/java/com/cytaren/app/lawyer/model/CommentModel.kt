/*
 * Object singleton that sends comment-related requests: adding and removing a like on a comment, a
 * separate add/remove pair for lawyers and experts, plus loading the comment list and the comment
 * tabs. Its LawyerHttpApi proxy is built once, when the object is first accessed. Every method
 * passes the caller's parameter map and sign straight to the matching api call. It then hands the
 * resulting request to RetrofitFactory.toSubscribe together with the supplied
 * OnSuccessAndFaultSub.
 */
package com.cytaren.app.lawyer.model

import com.cytaren.app.lawyer.api.LawyerHttpApi
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object CommentModel {

    val api: LawyerHttpApi

    init {
        // If the factory's retrofit is null, the !! makes first access to CommentModel throw an
        // exception.
        api = RetrofitFactory.getInstance().retrofit!!.create(LawyerHttpApi::class.java)
    }

    /**
     * 对评论点赞
     */
    fun loadCommentPraiseAdd(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadCommentPraiseAdd(map, sign), subscriber)
    }

    /**
     * 对评论取消点赞
     */
    fun loadCommentPraiseDel(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadCommentPraiseDel(map, sign), subscriber)
    }

    /**
     * 专家、律师对评论点赞
     */
    fun loadLawyerCommentPraiseAdd(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerCommentPraiseAdd(map, sign), subscriber)
    }

    /**
     * 专家、律师对评论取消点赞
     */
    fun loadLawyerCommentPraiseDel(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerCommentPraiseDel(map, sign), subscriber)
    }

    /**
     * 评价列表
     */
    fun loadComment(subscriber: OnSuccessAndFaultSub<MutableList<CommentBean>>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadComment(map, sign), subscriber)
    }

    /**
     * 评价种类
     */
    fun loadCommentTabs(faultSub: OnSuccessAndFaultSub<CommentTabsBean>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadCommentTabs(map, sign), faultSub)
    }
}
