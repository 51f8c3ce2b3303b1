/*
 * Declares order-related HTTP endpoints as a Retrofit interface, so Retrofit builds the
 * implementation at runtime and each method call becomes one request. Every method has the same
 * shape: the params map is URL-encoded into a POST form body, the sign argument is sent as the
 * "sign" request header, and the reply is parsed into BaseResponse whose type argument names the
 * expected data. Nothing is sent until the returned Observable is subscribed, and each new
 * subscription sends the request again. The paths cover orders, after-sale requests, order
 * lengthening, account withdrawal and binding, and lawyer replacement.
 */
package com.cytaren.app.order.api

import com.taldevex.app.order.bean.ReplaceBean
import com.taldevex.app.order.bean.ReplaceLawyerBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.order.bean.AddOrderBean
import com.cytaren.app.order.bean.AssistantBean
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.order.bean.OrderListBean
import com.cytaren.app.order.bean.WithdrawalCheckBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface OrderHttpApi {

    /**
     * Paths start with "/", so Retrofit resolves them from the host root and drops any path in the
     * base URL: a base URL ending in /app/ still sends this request to /api/v1/order/add on that
     * host.
     */
    @FormUrlEncoded
    @POST("/api/v1/order/add")
    fun loadOrderAdd(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AddOrderBean>>

    /**
     * BaseResponse<Any> leaves the data untyped, so no bean is bound to it and callers get no
     * compile-time shape for whatever the server returns there.
     */
    @FormUrlEncoded
    @POST("/api/v1/order/del")
    fun loadOrderDel(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * Sent to the order edit endpoint; which fields change is decided only by the keys the caller
     * puts in params.
     */
    @FormUrlEncoded
    @POST("/api/v1/order/edit")
    fun loadOrderUpdatePrice(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/order/accept")
    fun loadOrderAccept(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/order/receive")
    fun loadOrderDispose(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/order/extendAutomatic")
    fun addExtendAccept(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/order/get")
    fun loadOrderDetails(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<OrderBean>>

    /**
     * Differs from the detail call above only by the trailing s in the path and by parsing the
     * data as OrderListBean instead of OrderBean.
     */
    @FormUrlEncoded
    @POST("/api/v1/order/gets")
    fun loadOrderList(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<OrderListBean>>

    @FormUrlEncoded
    @POST("/api/v1/CommentPraise/add")
    fun loadCommentPraiseAdd(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/User/detail")
    fun loadUserAccount(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<UserInfoBean>>

    @FormUrlEncoded
    @POST("/api/v1/account/addWithdrawal")
    fun addWithdrawal(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/User/bindAlipay")
    fun loadBindAliAccount(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/account/checkWithdrawal")
    fun loadWithdrawalCheck(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<WithdrawalCheckBean>>

    @FormUrlEncoded
    @POST("/api/v1/User/bindWechat")
    fun loadBindWeXAccount(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v2/WeChat/userWeiXinAuth")
    fun loadBindWeXOPEN(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * Unlike the other calls, the data here is parsed as a plain String rather than a bean.
     */
    @FormUrlEncoded
    @POST("/api/v2/WeChat/wxToken")
    fun loadGetToken(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<String>>

    @FormUrlEncoded
    @POST("/api/v1/OrderAfterService/agree")
    fun loadOrderAgree(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v1/OrderAfterService/cancel")
    fun loadOrderCancel(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * The data is parsed as a list of ReplaceLawyerBean rather than a single object.
     */
    @FormUrlEncoded
    @POST("/api/v2/lawyer/getReplaceLawyer")
    fun loadReplaceLawyerList(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<ReplaceLawyerBean>>>

    /**
     * This call and the next one both parse into ReplaceBean, so a change to that bean affects
     * both replies.
     */
    @FormUrlEncoded
    @POST("/api/v2/Order/replaceLawyer")
    fun loadReplaceOrder(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ReplaceBean>>

    @FormUrlEncoded
    @POST("/api/v2/Order/getReplace")
    fun loadOldOrder(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ReplaceBean>>

    @FormUrlEncoded
    @POST("/api/v2/Assistant/getReception")
    fun loadConsult(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AssistantBean>>


    /**
     * The path is sent exactly as written, so this segment keeps its capital A while the refuse
     * and add calls below use lowercase segments.
     */
    @FormUrlEncoded
    @POST("/api/v2/OrderLengthen/Agree")
    fun lengthenAgree(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v2/OrderLengthen/refuse")
    fun lengthenRefuse(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v2/OrderLengthen/add")
    fun lengthenAdd(@FieldMap params: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
}
