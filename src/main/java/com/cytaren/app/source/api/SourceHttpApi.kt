/*
 * Declares the Retrofit endpoints for case sources. Each method posts its map as form-encoded
 * fields and sends the given string as a sign header. Each returns an RxJava Observable of a
 * nullable BaseResponse whose data is also nullable. Retrofit rejects a null value inside a field
 * map, so callers must leave out null entries even though the type allows them. A null sign simply
 * omits the header. Several methods share one path and differ only in name or result type.
 */
package com.cytaren.app.source.api

import com.cytaren.app.network.BaseResponse
import com.cytaren.app.source.bean.CaseBean
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.source.bean.CaseSourceListBean
import com.cytaren.app.source.bean.PriceRankListBean
import com.cytaren.app.source.bean.ShareBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 案源http接口集合
 */
@Suppress("PropertyName", "unused")
interface SourceHttpApi {


    /**
     * Posts to the same path with the same result type as loadCase.
     */
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/myCase")
    fun loadCaseList(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<CaseSourceListBean?>?>

    /**
     * The CaseBean inside the response is nullable, so callers must check it before reading the
     * new case's id.
     */
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/addCase")
    fun postCase(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<CaseBean?>?>


    /**
     * Both the wrapper and the ShareBean inside it may be null.
     */
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/caseShare")
    fun getShare(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<ShareBean?>?>

    @FormUrlEncoded
    @POST("/api/v2/CaseUser/myCase")
    fun loadCase(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<CaseSourceListBean?>?>

    /**
     * confirmCase, sendConfirmLawyer and sendChangeLawyerReason all post to confirmLawyer and
     * return untyped data. Only the fields the caller puts in the map tell these calls apart.
     */
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/confirmLawyer")
    fun confirmCase(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>
    /**确认律师*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/confirmLawyer")
    fun sendConfirmLawyer(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>
    /**变更律师理由*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/confirmLawyer")
    fun sendChangeLawyerReason(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>



    /**查询案件内容*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/caseInfo")
    fun loadCaseInfo(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<CaseSourceBean?>?>


    /**提交案源*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/confirmCase")
    fun sendCaseContent(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>


    /**案件结束*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/caseEnd")
    fun sendCaseEnd(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>


    /**案件评价*/
    @FormUrlEncoded
    @POST("/api/v2/CaseUser/caseEvaluate")
    fun sendCaseEvaluate(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>



    /**申诉理由*/
    @FormUrlEncoded
    @POST("/api/v2/CaseLawyer/after")
    fun sendAppealReason(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<Any?>?>



    /**案件报价排名*/
    @FormUrlEncoded
    @POST("/api/v2/CaseAssistant/priceRand")
    fun loadPriceRank(@FieldMap map: Map<String, String?>, @Header("sign") sign:String?): Observable<BaseResponse<List<PriceRankListBean>?>?>


}
