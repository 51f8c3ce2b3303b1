/*
 * Declares the Retrofit endpoints for the lawyer side of the app: lawyer details and
 * certification, shop and goods management, dynamic posts, pending payouts, fund flows,
 * announcements, voice samples, reception lookup, comments, earnings and appointment times. Each
 * method only describes a request. Retrofit turns the interface into a proxy, and calling a method
 * returns an RxJava Observable that performs the POST when it is subscribed. Callers supply the
 * form fields as a string map. On every method except loadAnnouncement they also pass the sign
 * header value, then read the typed payload out of BaseResponse. No state is kept between calls,
 * and the methods can be called in any order.
 */
package com.cytaren.app.lawyer.api

import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.taldevex.app.lawyer.bean.LawyerMoneyInfoBean
import com.cytaren.app.beans.SelectAttorneyBean
import com.cytaren.app.lawyer.bean.AddShopBean
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.bean.ApplyInfoBean
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CommentBean
import com.cytaren.app.lawyer.bean.CommentTabsBean
import com.cytaren.app.lawyer.bean.DynamicStateBean
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.LawyerCardBean
import com.cytaren.app.lawyer.bean.MeetTimeBean
import com.cytaren.app.lawyer.bean.PackBean
import com.cytaren.app.lawyer.bean.ServerTimeBean
import com.cytaren.app.lawyer.bean.ShopBean
import com.cytaren.app.lawyer.bean.TransactionBean
import com.cytaren.app.lawyer.bean.VoiceExampleBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.BaseResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface LawyerHttpApi {

    /**
     * 律师详情
     */
    @POST("/api/v1/lawyer/get")
    @FormUrlEncoded
    fun loadDetailsAttorney(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AttorneyBean>>

    /**
     * 添加回访
     */
    @POST("/api/v1/Visit/add")
    @FormUrlEncoded
    fun addVisit(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
    /**
     * 律师认证
     */
    @POST("/api/v1/lawyer/apply")
    @FormUrlEncoded
    fun loadLawyerApply(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
    /**
     * 律师认证编辑
     */
    @POST("/api/v1/lawyer/editApply")
    @FormUrlEncoded
    fun loadLawyerEdit(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * 律师认证查询
     */
    @POST("/api/v1/lawyer/applyInfo")
    @FormUrlEncoded
    fun loadApplyInfo(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ApplyInfoBean>>

    /**
     * 编辑律师认证请求
     */
    @POST("/api/v1/lawyer/editApply")
    @FormUrlEncoded
    fun loadEditLawyerApply(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>


    //--------商店接口----------

    /**
     * 添加商店
     */
    @POST("/api/v1/Shop/add")
    @FormUrlEncoded
    fun loadShopAdd(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AddShopBean>>

    /**
     * 查看商店信息
     */
    @POST("/api/v1/Shop/get")
    @FormUrlEncoded
    fun loadShopDetails(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ShopBean>>

    /**
     * 查看商店信息
     */
    @POST("/api/v1/Shop/get")
    @FormUrlEncoded
    fun loadDetailsShop(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ShopBean>>

    /**
     * 营业状态
     */
    @POST("/api/v1/Shop/status")
    @FormUrlEncoded
    fun loadShopStatus(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
    /**
     * 商店动态
     */
    @POST("/api/v1/Updating/gets")
    @FormUrlEncoded
    fun getShopTrends(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<DynamicStateBean>>>
    /**
     * 编辑商店
     */
    @POST("/api/v1/Shop/edit")
    @FormUrlEncoded
    fun loadEditShop(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>


    //---商品接口----
    /**
     * 商品列表加载
     */
    @POST("/api/v1/goods/gets")
    @FormUrlEncoded
    fun loadGoods(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<GoodsBean>>


    /**
     * 商品详情
     */
    @POST("/api/v1/goods/get")
    @FormUrlEncoded
    fun loadGoodsDetails(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Goods>>

    /**
     * 商品上下架
     */
    @POST("/api/v1/goods/upDown")
    @FormUrlEncoded
    fun loadUpDown(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * 获取服务时长
     */
    @POST("/api/v1/goods/durations")
    @FormUrlEncoded
    fun loadGoodsDurations(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<ServerTimeBean>>>

    /**
     * 获取服务分类
     */
    @POST("/api/v1/goods/types")
    @FormUrlEncoded
    fun loadGoodsTypes(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<ServerTimeBean>>>

    /**
     * 动态列表
     */
    @POST("/api/v1/Updating/gets")
    @FormUrlEncoded
    fun loadListDynamicState(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<DynamicStateBean>>>


    /**
     * 待确认放款
     */
    @POST("/api/v1/User/waitFor")
    @FormUrlEncoded
    fun loadWaitforList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<AnyX>>>

    /**
     * 确认放款
     */
    @POST("/api/v1/User/confirm")
    @FormUrlEncoded
    fun sendConfirmAnnouncement(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * 获取接待用户
     */
    @POST("/api/v2/assistant/getOrderUserReceptionType")
    @FormUrlEncoded
    fun loadUserConsult(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<AnyX>>

    //---我的订单接口---

    @POST("/api/v1/order/addPack")
    @FormUrlEncoded
    fun addPack(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<PackBean>>

    /**
     * 获取选择律师列表
     */
    @POST("/api/v1/lawyer/getSendLawyers")
    @FormUrlEncoded
    fun loadChooseLaywerList(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<SelectAttorneyBean>>>

    //------余额接口------
    /**
     * 资金流水
     */
    @POST("/api/v1/account/getLogs")
    @FormUrlEncoded
    fun loadTransaction(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<TransactionBean>>>

    //------公告---------
    @POST("/api/v1/Announcement/get")
    @FormUrlEncoded
    fun loadAnnouncement(@FieldMap map: Map<String, String>): Observable<BaseResponse<AnnouncementBean>>


    //------语音试听接口----
    @POST("/api/v2/VoiceExample/get")
    @FormUrlEncoded
    fun getVoiceExample(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<VoiceExampleBean>>

    //------更新语音------
    @POST("/api/v1/lawyer/updateVoice")
    @FormUrlEncoded
    fun updataVoice(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>


    //-----获取接待人-----
    @POST("/api/v2/Assistant/getReception")
    @FormUrlEncoded
    fun loadChatUser(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<ChatUser>>

    //--------获取评论
    @POST("/api/v2/Comment/gets")
    @FormUrlEncoded
    fun loadComment(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<CommentBean>>>



    //-----------收益接口-------
    /*
    月
     */
    @POST("/api/v2/Lawyer/orderMonth")
    @FormUrlEncoded
    fun loadLawyerOrderMoth(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<LawyerMoneyInfoBean>>

    /*
    日
     */
    @POST("/api/v2/Lawyer/orderDay")
    @FormUrlEncoded
    fun loadLawyerOrderDay(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<LawyerMoneyChildBean>>>

    //-------律师评论标签-------
    @POST("/api/v1/comment/tabs")
    @FormUrlEncoded
    fun loadCommentTabs(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<CommentTabsBean>>

    //-------上传认证图片--------
    @POST("/api/v2/Lawyer/pushAuthPic")
    @FormUrlEncoded
    fun loadLawyerPushPic(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //-------认证列表
    @POST("/api/v2/Lawyer/authPic")
    @FormUrlEncoded
    fun loadLawyerAuthPic(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<LawyerCardBean>>>




    @POST("/api/v2/Comment/add")
    @FormUrlEncoded
    fun loadLawyerCommentPraiseAdd(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    /**
     * Calls the v2 Comment/del endpoint, as the removal counterpart of loadLawyerCommentPraiseAdd.
     * Like every method here, it sends nothing until the returned Observable is subscribed, and
     * each new subscription issues a fresh POST, so subscribing twice sends the request twice. A
     * transport failure or a non-2xx status reaches the subscriber through onError instead of as a
     * BaseResponse. The sign header value is passed through unchanged, so the caller must produce
     * a value that matches the map contents.
     */
    @POST("/api/v2/Comment/del")
    @FormUrlEncoded
    fun loadLawyerCommentPraiseDel(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>


    //@评论点赞
    @POST("/api/v1/CommentPraise/add")
    @FormUrlEncoded
    fun loadCommentPraiseAdd(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>
    //@取消评论点赞
    @POST("/api/v1/CommentPraise/del")
    @FormUrlEncoded
    fun loadCommentPraiseDel(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<Any>>

    //-------获取约见时间
    @POST("/api/v2/Lawyer/getLawyerAppointment")
    @FormUrlEncoded
    fun getLawyerAppointment(@FieldMap map: Map<String, String>, @Header("sign") sign: String):Observable<BaseResponse<List<MeetTimeBean>>>

    /*
    律师展示图片查询
     */
    @POST("/api/v2/Lawyer/authShow")
    @FormUrlEncoded
    fun loadLawyerAuthShow(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<List<LawyerCardBean>>>
}
