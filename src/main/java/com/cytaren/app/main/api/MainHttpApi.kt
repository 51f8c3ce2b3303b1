/*
 * Declares the app's HTTP calls to its own backend as a Retrofit service: each method sends a
 * form-encoded POST to a fixed path and returns an RxJava Observable that emits the server's reply
 * wrapped in BaseResponse with a typed payload. Callers pass request parameters as a string map
 * that Retrofit turns into form fields. Most methods also carry a "sign" request header built by
 * the caller. Methods are independent; none shares state here or depends on another being called
 * first.
 */
package com.cytaren.app.main.api

import com.cytaren.app.filemanager.bean.ImUserBean
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.BrowsingBean
import com.cytaren.app.main.bean.FansBean
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.main.bean.HotKeysBean
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.main.bean.OrderNumBean
import com.cytaren.app.main.bean.PaidanBean
import com.cytaren.app.main.bean.RCTokenBean
import com.cytaren.app.main.bean.RMInfoBean
import com.cytaren.app.main.bean.SearchCityBean
import com.cytaren.app.main.bean.SearchGoodsBean
import com.cytaren.app.main.bean.SearchScreenBean
import com.cytaren.app.main.bean.UpFileSourceBean
import com.cytaren.app.main.bean.UpFileTokenBean
import com.cytaren.app.main.bean.UpdateVersionBean
import com.cytaren.app.main.bean.UserBean
import com.cytaren.app.main.bean.UserCollectBean
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.message.bean.ChatShop
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.NoAssitentBean
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.order.bean.PayInfoBean
import com.cytaren.app.order.bean.Paybean
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Each call runs only when its Observable is subscribed, and each new subscription sends a new
 * request. Paths begin with "/", so Retrofit resolves them from the host root of the base URL and
 * drops any path segment in it. Where sign is declared String?, a null value makes Retrofit leave
 * the header out. The methods with no sign parameter (register, loadOneKeyFlash, sendLog, the
 * three UserReport calls and addAdmin) never send that header. Parameter order does not matter to
 * Retrofit, as loadAttorney shows by taking the header first.
 */
interface MainHttpApi {

    /**
     * 版本更新
     */
    @FormUrlEncoded
    @POST("/api/v1/version/getXia")
    fun loadUpdateVersion(@FieldMap map: Map<String, String>, @Header("sign") sign: String): Observable<BaseResponse<UpdateVersionBean>>

    /**
     * @param map
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/api/v1/SMS/send")
    fun sendCode(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * 注册登录
     */
    @FormUrlEncoded
    @POST("/api/v1/login/loginMobile")
    fun register(@FieldMap map: Map<String, String>): Observable<BaseResponse<UserBean>>

    /**
     * @param map
     * 一键登录校验验证
     */
    @FormUrlEncoded
    @POST("/api/v1/login/flash")
    fun loadOneKeyFlash(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponse<UserBean>>

    /**
     * @param map
     * 行业分类
     */
    @FormUrlEncoded
    @POST("/api/v1/category/gets")
    fun loadCase(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<CaseBean>>>

    /**
     * @param map
     * @param sign
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/api/v1/User/get")
    fun loadUserInfo(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<UserInfoBean>>

    /**
     * @param map
     * @param sign
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("/api/v1/User/edit")
    fun loadUserEdit(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 用户关注
     */
    @FormUrlEncoded
    @POST("/api/v1/UserCollect/getAttention")
    fun loadAttentionLis(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<FansBean>>>

    /**
     * @param body
     * @param sign
     * 律所律师列表
     */
    @FormUrlEncoded
    @POST("/api/v1/lawyer/gets")
    fun loadAttorney(
        @Header("sign") sign: String?,
        @FieldMap body: Map<String, String>
    ): Observable<BaseResponse<MutableList<AttorneyBean>>>

    /**
     * @param map
     * @param sign
     * 粉丝列表
     */
    @FormUrlEncoded
    @POST("/api/v1/UserCollect/getFans")
    fun loadFansList(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<FansBean>>>

    /**
     * @param map
     * @param sign
     * 浏览记录
     */
    @FormUrlEncoded
    @POST("/api/v1/Visit/gets")
    fun loadBrowsing(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<BrowsingBean>>>

    /**
     * @param map
     * @param sign
     * 单选多选收藏夹列表
     */
    @FormUrlEncoded
    @POST("/api/v1/UserCollect/gets")
    fun loadUserCollectList(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<UserCollectBean>>>

    /**
     * @param map
     * @param sign
     * 收藏夹添加收藏
     */
    @FormUrlEncoded
    @POST("/api/v1/UserCollect/add")
    fun loadUserCollectAdd(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<CollectBean>>

    /**
     * @param map
     * @param sign
     * 收藏夹删除
     */
    @FormUrlEncoded
    @POST("/api/v1/UserCollect/del")
    fun loadUserCollectDel(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 获取账户信息（余额、积分等）
     */
    @FormUrlEncoded
    @POST("/api/v1/account/get")
    fun loadAccount(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<AccountBean>>

    /**
     * @param map
     * @param sign
     * 余额支付
     */
    @FormUrlEncoded
    @POST("/api/v1/Pay/balancePay")
    fun loadBalancePay(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Paybean>>

    /**
     * @param map
     * @param sign
     * 搜索热词
     */
    @FormUrlEncoded
    @POST("/api/v2/Search/hotKeys")
    fun loadhotKeys(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<HotKeysBean>>>

    /**
     * @param map
     * @param sign
     * 搜索联想关键词
     */
    @FormUrlEncoded
    @POST("/api/v2/Search/getKey")
    fun loadSearchKeys(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<String>>>

    /**
     * @param map
     * @param sign
     * 搜索城市地区
     */
    @FormUrlEncoded
    @POST("/api/v2/Search/keysArea")
    fun loadSearchArea(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<SearchCityBean>>>

    /**
     * @param map
     * @param sign
     * 搜索筛选
     */
    @FormUrlEncoded
    @POST("/api/v2/Search/keysFilter")
    fun loadkeysFilter(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<SearchScreenBean>>>

    /**
     * @param map
     * @param sign
     * 搜索商品
     */
    @FormUrlEncoded
    @POST("/api/v2/Search/getGoods")
    fun loadSearchGetGoods(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<SearchGoodsBean>>>

    /**
     * @param map
     * @param sign
     * 律师换绑提示
     */
    @FormUrlEncoded
    @POST("/api/v1/lawyer/getPrompt")
    fun loadSendPai(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<PaidanBean>>

    /**
     * @param map
     * @param sign
     * 状态恢复
     */
    @FormUrlEncoded
    @POST("/api/v1/Lawyer/send")
    fun sendPaidanStatus(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 首页图标
     */
    @FormUrlEncoded
    @POST("/api/v2/Lawyer/getPanels")
    fun loadHomeServerListData(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<HomeServerBean>>>

    /**
     * @param map
     * @param sign
     * 坐席状态
     */
    @FormUrlEncoded
    @POST("/api/v1/Shop/status")
    fun loadShopStatus(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 在线心跳
     */
    @FormUrlEncoded
    @POST("/api/v1/Shop/active")
    fun loadShopActive(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 订单支付
     */
    @FormUrlEncoded
    @POST("/api/v1/Pay/OrderPay")
    fun loadOrderPay(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Paybean>>

    /**
     * @param map
     * @param sign
     * 支付订单信息
     */
    @FormUrlEncoded
    @POST("/api/v1/Pay/PayInfo")
    fun loadPayInfo(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<PayInfoBean>>

    /**
     * @param map
     * @param sign
     * 添加评价
     */
    @FormUrlEncoded
    @POST("/api/v1/Comment/add")
    fun addOrderComment(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 获取RMtoken
     */
    @FormUrlEncoded
    @POST("/api/v1/user/getToken")
    fun loginRCToken(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<RCTokenBean>>

    /**
     * @param map
     * @param sign
     * 上传文件获取七牛上传凭证
     */
    @FormUrlEncoded
    @POST("/api/v2/QiNiu/get")
    fun getQiNiuToken(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<UpFileTokenBean>>

    /**
     * @param map
     * @param sign
     * 上传文件
     */
    @FormUrlEncoded
    @POST("/api/v1/file/uploadQiNiuKey")
    fun sendQiNiuKey(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<UpFileSourceBean>>

    /**
     * @param map
     * @param sign
     * 获取订单状态以及客服信息
     */
    @FormUrlEncoded
    @POST("/api/v1/User/imHistoryOrder")
    fun getOrederStatus(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<ImHistoryOrderBean>>

    /**
     * @param map
     * @param sign
     * getAvatar
     */
    @FormUrlEncoded
    @POST("/api/v1/User/getAvatar")
    fun loadRMUserInfo(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<RMInfoBean>>

    /**
     * @param map
     * @param sign
     * 完善资料埋点
     */
    @FormUrlEncoded
    @POST("/api/v1/User/updateExtend")
    fun sendUserLoginData(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 支付完成后申请律师埋点
     */
    @FormUrlEncoded
    @POST("/api/v1/consultation/add")
    fun loadConsult(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 获取虾米头像
     */
    @FormUrlEncoded
    @POST("/api/v1/User/getChartInfoList")
    fun getAvatar(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<ImUserBean>>>

    /**
     * @param map
     * @param sign
     * 使用记录
     */
    @FormUrlEncoded
    @POST("/ai/v1/Tool/addCategoryLog")
    fun addCategoryLog(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 投诉法币
     */
    @FormUrlEncoded
    @POST("/api/v1/OrderAfterService/after")
    fun loadComplainData(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 上传通讯录
     */
    @FormUrlEncoded
    @POST("/api/v2/User/uploadAddressList")
    fun loadContacts(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 位置信息上报
     */
    @FormUrlEncoded
    @POST("/api/v1/User/setLocation")
    fun setLocation(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     * @param map
     * @param sign
     * 查询上一个订单状态
     */
    @FormUrlEncoded
    @POST("/api/v2/assistant/noAssistant")
    fun getNoAssitent(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<NoAssitentBean>>

    /**
     * @param map
     * @param sign
     * 查询律师信息
     */
    @FormUrlEncoded
    @POST("/api/v2/lawyer/getXiaList")
    fun loadAttorneyBeans(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<AttorneyBean>>>

    /**
     * @param map
     * @param sign
     * 查询精品律师
     */
    @FormUrlEncoded
    @POST("/api/v2/lawyer/getOnline")
    fun loadAttorneyBoutique(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<AttorneyBean>>>

    /**
     * @param map
     * @param sign
     * 用户在app中搜索点击商品后埋点
     */
    @FormUrlEncoded
    @POST("/api/v2/ShowMake/searchShow")
    fun sendGoodsClick(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  律师点击案子埋点
     */
    @FormUrlEncoded
    @POST("/api/v2/ShowMake/lawyerShow")
    fun sendLawyerShow(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  用户委托
     */
    @FormUrlEncoded
    @POST("/api/v1/Lawyer/entrust")
    fun loadLawyerEntrust(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  订单注意事项是否显示
     */
    @FormUrlEncoded
    @POST("/api/v1/Shop/orderTerms")
    fun constLawyerOrderTerms(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  取消订单
     */
    @FormUrlEncoded
    @POST("/api/v1/order/giveUp")
    fun giveErrorUp(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  订单评价律师
     */
    @FormUrlEncoded
    @POST("/api/v1/Comment/lawyerAdd")
    fun loadCommentLawyer(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  售后留言
     */
    @FormUrlEncoded
    @POST("/api/v1/OrderAfterService/message")
    fun loadAfterCommentLawyer(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *   查询用户聊天记录
     */
    @FormUrlEncoded
    @POST("/api/v2/assistant/getLawsuitUser")
    fun loadLawsuitUser(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<ChatUser>>

    /**
     *  @param map
     *  @param sign
     *  用户总订单量
     */
    @FormUrlEncoded
    @POST("/api/v2/Order/getUserOrder")
    fun getOrderNum(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<OrderNumBean>>

    /**
     *  @param map
     *  发送日志
     */
    @FormUrlEncoded
    @POST("/api/v2/UserReport/appErrorLog")
    fun sendLog(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  查询ai在线助手信息
     */
    @FormUrlEncoded
    @POST("/api/v2/assistant/getAIOnlineAssistant")
    fun getOnlineAssistant(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<OnlineAssistantBean>>

    /**
     *  @param map
     *  @param sign
     *  获取小虾米Person
     */
    @FormUrlEncoded
    @POST("/ai/v2/group/get")
    fun getAiKefu(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<ChatUser>>

    /**
     *  @param map
     *  @param sign
     *  获取用户商品进行点赞分享
     */
    @FormUrlEncoded
    @POST("/api/v2/ShowMake/userAction")
    fun constUserActive(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  @param sign
     *  查询彩蛋案子当前处理人
     */
    @FormUrlEncoded
    @POST("/api/v2/assistant/getChatShop")
    fun loadChatShop(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<ChatShop>>

    /**
     *  @param map
     *  @param sign
     *  查询案子类型的ai助手
     */
    @FormUrlEncoded
    @POST("/api/v1/category/getUserCategory")
    fun loadUserCase(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<MutableList<CaseBean>>>

    /**
     *  @param map
     *  @param sign
     *  问题反馈
     */
    @FormUrlEncoded
    @POST("/api/v2/User/userOpinions")
    fun postOpitions(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>


    /**
     *  @param map
     *  @param sign
     *  注销用户
     */
    @FormUrlEncoded
    @POST("/api/v2/User/userCancel")
    fun postCancel(
        @FieldMap map: Map<String, String>,
        @Header("sign") sign: String?
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  用户留存
     */
    @FormUrlEncoded
    @POST("/api/v2/UserReport/userActive")
    fun censusUserActive(
        @FieldMap map: Map<String, String>,
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  手机活跃统计
     */
    @FormUrlEncoded
    @POST("/api/v2/UserReport/mobileActive")
    fun censusPhoneActive(
        @FieldMap map: Map<String, String>,
    ): Observable<BaseResponse<Any>>

    /**
     *  @param map
     *  安装量统计
     */
    @FormUrlEncoded
    @POST("/api/v2/UserReport/userInstall")
    fun rcensusUserInstall(
        @FieldMap map: Map<String, String>,
    ): Observable<BaseResponse<Any>>

    /**
     *  添加管理员账号
     */
    @FormUrlEncoded
    @POST(" /api/v1/SMS/addAdmin")
    fun addAdmin(@FieldMap body:Map<String,String>):Observable<BaseResponse<Any>>
}
