/*
 * Retrofit declarations of form-encoded POST endpoints under /api/v1/IM and /api/v2. Each one
 * sends its params map as form fields and passes the sign argument as a "sign" header. Each emits
 * the server's BaseResponse wrapper as an RxJava Observable, which OnSuccessAndFaultSub can
 * consume.
 */
package com.cytaren.app.network

import com.cytaren.app.lawyer.bean.ValidOrderBean
import com.cytaren.app.message.bean.CalendarBean
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.message.bean.UpMessageBean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface HttpApi {

    /**
     * getDownDay and getUpDay share the same parameters and UpMessageBean result, so only the Next
     * and Pre endpoint paths tell them apart.
     */
    @FormUrlEncoded
    @POST("/api/v1/IM/getDayItemNext")
    fun getDownDay(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<UpMessageBean>>

    @FormUrlEncoded
    @POST("/api/v1/IM/getDayItemPre")
    fun getUpDay(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<UpMessageBean>>

    @FormUrlEncoded
    @POST("/api/v1/IM/getMonthItem")
    fun getCalendarData(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<CalendarBean>>

    /**
     * Unlike the other calls, this one yields a list whose entries may be null.
     */
    @FormUrlEncoded
    @POST("/api/v1/IM/getDayItem")
    fun getIMDay(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<List<HistoryMessageBean?>>>

    @FormUrlEncoded
    @POST("/api/v2/Lawyer/replyGrab")
    fun replyGrab(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("/api/v2/User/validOrder")
    fun getValidOrder(@FieldMap params: Map<String,String>, @Header("sign") sign: String): Observable<BaseResponse<ValidOrderBean>>

}
