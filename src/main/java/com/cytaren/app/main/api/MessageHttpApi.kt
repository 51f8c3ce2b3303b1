/*
 * Declares Retrofit endpoints under /api/v1, /api/v2 and /ai/v1. Each one is a POST whose
 * form-encoded body is built from a caller-supplied string map, with a separate sign header.
 * Retrofit generates the implementation. Each method returns an RxJava Observable that wraps the
 * decoded payload type in BaseResponse. The request is made only when that Observable is
 * subscribed, so callers apply schedulers and handle errors on the subscription. Paths begin with
 * a slash, so Retrofit resolves them against the host root of the base URL and drops any path
 * segment the base URL carries.
 */
package com.cytaren.app.main.api

import com.cytaren.app.lawyer.bean.AddGoodsBean
import com.cytaren.app.lawyer.bean.AidIdBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.message.bean.AutoCommentItemBean
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.bean.AutoThinkBean
import com.cytaren.app.message.bean.ImAvrBean
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.ImLawyerBean
import com.cytaren.app.message.bean.LanguageBean
import com.cytaren.app.message.bean.MessageHistoryBean
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.message.bean.QandABean
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Every method has the same shape: the map entries become the urlencoded form fields, and sign is
 * sent as the sign header value. The sign value is produced outside this interface and must be
 * passed with each call. Map keys, map values and sign are non-null types, so an absent value has
 * to be sent as a string rather than null. getGroupInfo and getAutoGroup both post to
 * /ai/v1/Group/get and differ only in decoding the payload as Any or AnyX. The same reply
 * therefore yields a different object depending on which method is called.
 */
interface MessageHttpApi {
    //获取客服id
    @POST("/api/v1/order/getOrderAssistantUid")
    @FormUrlEncoded
    fun getAidId(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AidIdBean>>

    //添加商品
    @POST("/api/v1/goods/add")
    @FormUrlEncoded
    fun loadAddGoods(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AddGoodsBean>>

    //编辑商品
    @POST("/api/v1/goods/edit")
    @FormUrlEncoded
    fun loadAddGoodsEdit(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //商品列表
    @POST("/api/v1/goods/gets")
    @FormUrlEncoded
    fun loadGoodsList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<GoodsBean>>

    //标签列表
    @POST("/api/v1/goods/items")
    @FormUrlEncoded
    fun loadGoodsItems(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<CaseBean>>>

    //编辑语种
    @POST("/api/v1/LawyerCommon/edit")
    @FormUrlEncoded
    fun loadAlterLanguage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //删除语种
    @POST("/api/v1/LawyerCommon/delete")
    @FormUrlEncoded
    fun loadDeleteLanguage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //添加语种
    @POST("/api/v1/LawyerCommon/add")
    @FormUrlEncoded
    fun loadAddLanguageList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //语种列表
    @POST("/api/v1/LawyerCommon/gets")
    @FormUrlEncoded
    fun loadLanguageList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<LanguageBean>>>

    //订单抢单未支付
    @POST("/api/v2/order/checkGrab")
    @FormUrlEncoded
    fun loadCheckGrab(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //获取IM列表
    @POST("/api/v1/User/getIMUserAvatar")
    @FormUrlEncoded
    fun laodImAvr(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ImAvrBean>>

    //push数据列表
    @POST("/api/v2/ImPush/gets")
    @FormUrlEncoded
    fun getPushData(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<PushBean>>>

    //IM律师信息
    @POST("/api/v2/Lawyer/getImLawyerInfo")
    @FormUrlEncoded
    fun getImLawyerInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ImLawyerBean>>

    //消息列表
    @POST("/api/v1/IMMessage/messageHistory")
    @FormUrlEncoded
    fun loadMessageHistory(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<MessageHistoryBean>>

    //IM订单列表
    @POST("/api/v1/User/imHistoryOrder")
    @FormUrlEncoded
    fun loadImHistoryOrder(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ImHistoryOrderBean>>

    //匹配律师
    @POST("/ai/v1/Lawyer/matchLawyer")
    @FormUrlEncoded
    fun loadAutoLawyer(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AutoLawyerBean>>

    //匹配律师列表
    @POST("/ai/v1/Lawyer/getMatchLawyerLog")
    @FormUrlEncoded
    fun loadAutoLawyerList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AutoLawyerBean>>>

    //举报律师
    @POST("/ai/v1/Lawyer/lawyerComplaint")
    @FormUrlEncoded
    fun reasonLawyer(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //律师点评
    @POST("/ai/v1/Group/addVote")
    @FormUrlEncoded
    fun addAutoVote(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //供需分发
    @POST("/ai/v1/Call/orderCall")
    @FormUrlEncoded
    fun autoCallLawyer(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //供需检测
    @POST("/ai/v1/Call/check")
    @FormUrlEncoded
    fun autoCallLawyerStatus(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //拉取律师接单状态
    @POST("/ai/v1/Lawyer/orderCall")
    @FormUrlEncoded
    fun loadCallType(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<OrderCallTypeBean>>

    //获取群信息
    @POST("/ai/v1/Group/get")
    @FormUrlEncoded
    fun getGroupInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //获取群信息
    @POST("/ai/v1/Group/get")
    @FormUrlEncoded
    fun getAutoGroup(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //微信
    @POST("/ai/v1/Group/getWeChat")
    @FormUrlEncoded
    fun getWeChat(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //点评列表
    @POST("/ai/v1/Group/getVote")
    @FormUrlEncoded
    fun getAutoVote(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AutoCommentItemBean>>>

    //获取律师头像
    @POST("/ai/v1/Lawyer/getLawyerAvatar")
    @FormUrlEncoded
    fun getGetLawyerAvatar(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<String>>>

    //通知律师
    @POST("/ai/v1/Lawyer/updateMatchLog")
    @FormUrlEncoded
    fun upDataMatchLog(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //清除律师自动匹配记录
    @POST("/ai/v1/Lawyer/clearMatchLog")
    @FormUrlEncoded
    fun clearAutoLawyer(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //获取动态思考
    @POST("/ai/v1/Group/getRecommendText")
    @FormUrlEncoded
    fun getThinkList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AutoThinkBean>>>

    //发送聊天
    @POST("/ai/v1/Group/sendMessage")
    @FormUrlEncoded
    fun sendMessage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //获取问答
    @POST("/ai/v1/Group/getQuestion")
    @FormUrlEncoded
    fun loadQandA(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<QandABean>>>

    //获取输入提示
    @POST("/ai/v1/Group/matchKey")
    @FormUrlEncoded
    fun getTipsList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AutoThinkBean>>>

    //AI提醒触发
    @POST("/ai/v1/Group/actionEvent")
    @FormUrlEncoded
    fun autoNoPaySendMessage(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
}
