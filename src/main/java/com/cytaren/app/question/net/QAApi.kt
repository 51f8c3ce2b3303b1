/*
 * Declares the Retrofit HTTP endpoints for a question-and-answer feature. They cover fetching a
 * token, creating and reading questions, listing and posting answers and two levels of comments,
 * and toggling likes, follows and blocks. Other endpoints file reports, fetch share content and
 * fetch lists of fans, notifications and invitations. Every method sends its parameters as a
 * form-encoded POST body built from the given map. Each also passes a caller-supplied sign value
 * in the sign header and the fixed header url_type:live. The reply is decoded into an RxJava
 * Observable of BaseResponse wrapping that endpoint's payload type.
 */
package com.cytaren.app.question.net

import com.taldevex.app.qa.bean.QAInviteBean
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.AnswersInfoBean
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.bean.QAFansMessageBean
import com.cytaren.app.question.bean.QAInviteMessageBean
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.question.bean.QAQuestionListBean
import com.cytaren.app.question.bean.QuestionInfoBean
import com.cytaren.app.question.bean.UserFastQuestionBean
import com.cytaren.app.source.bean.ShareBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface QAApi {
    //获取Token
    @POST("/api/v1/token/getToken")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun getQAToken(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //创建问题
    @POST("/api/v1/questions/create")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun createQuestion(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //获取问题详情
    @POST("/api/v1/questions/detail")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun getQuestionInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<QuestionInfoBean>>

    //获取问题详情
    @POST("/api/v1/questions/detail")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQuestionInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<QuestionInfoBean>>

    //获取问题回答列表
    @POST("/api/v1/answers/list")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQInfoAList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AnswersBean>>>

    //获取回答详情页
    @POST("/api/v1/answers/detail")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadAnswersInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnswersInfoBean>>

    //获取一级评论
    @POST("/api/v1/answers/root_comments")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadAnswersComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAAnswersCommentPBean>>>

    //获取二级评论
    @POST("/api/v1/answers/child_comments")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadAnswersChildComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAAnswersCommentCBean>>>

    //获取举报类型列表
    @POST("/api/v1/system/complaint")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadReportTypes(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<String>>>

    //提交回答
    @POST("/api/v1/questions/answers")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun submitAnswers(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //发送评论(只有一级评论)
    @POST("/api/v1/answers/comments")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun addAnswersComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<QAAnswersCommentPBean>>

    //发送评论(只有二级评论)
    @POST("/api/v1/answers/comments")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun addAnswersCComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<QAAnswersCommentCBean>>

    //回答点赞或取消点赞
    @POST("/api/v1/answers/endorse")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendAnswersLike(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //关注/取消关注回答
    @POST("/api/v1/member/followers")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendAnswersFollowers(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //举报回答
    @POST("/api/v1/member/complaint")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendReport(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //评论点赞或取消点赞
    @POST("/api/v1/comments/like")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendLikeComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //获取回答分享内容
    @POST("/api/v1/system/share")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAShareInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ShareBean>>

    //获取一问页面
    @POST("/api/v1/index/xiaindex")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAIndex(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAQuestionListBean>>>

    //获取提问列表
    @POST("/api/v1/member/my_question")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadUserQAQuestion(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<UserFastQuestionBean>>>

    //获取我的粉丝列表
    @POST("/api/v1/member/fans")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAFansMessageList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAFansMessageBean>>>

    //获取消息通知列表
    @POST("/api/v1/interaction/notify_list")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAMessageList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAMessageBean>>>

    //获取邀请消息通知列表
    @POST("api/v1/interaction/invite")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAInviteMessage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAInviteMessageBean>>>

    //获取邀请用户列表
    @POST("/api/v1/questions/invite_answers")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun loadQAInviteList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QAInviteBean>>>

    //邀请用户回答
    @POST("/api/v1/questions/invitation")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendInvite(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //消息标记已读
    @POST("/api/v1/interaction/see")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendSeeQAMessage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //关注/取消关注问题
    @POST("/api/v1/questions/followers")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendQuestionFollowers(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //屏蔽问题
    @POST("/api/v1/member/uninterested")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendUnlikeQa(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //举报评论
    @POST("/api/v1/comments/complaint")
    @Headers("url_type:live")
    @FormUrlEncoded
    fun sendReportComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
}
