/*
 * Wraps each chat, goods, calendar and AI-lawyer endpoint in a function that takes a query map, a
 * precomputed sign and a callback, builds the request, and hands both to
 * RetrofitFactory.toSubscribe. Most functions call the cached MessageHttpApi proxy held in api.
 * The calendar-day functions, replyGrab and getValidOrder instead fetch RetrofitFactory's
 * getHttpApi proxy on every call. Five functions first set RetrofitUrlManager's global domain,
 * which is shared process-wide state, so the domain left in effect depends on which of them ran
 * last. No function returns data; results and errors reach the caller only through the
 * OnSuccessAndFaultSub it passes in.
 */
package com.cytaren.app.message.model

import com.cytaren.app.lawyer.bean.AddGoodsBean
import com.cytaren.app.lawyer.bean.AidIdBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.GoodsBean
import com.cytaren.app.lawyer.bean.ValidOrderBean
import com.cytaren.app.main.api.MessageHttpApi
import com.cytaren.app.message.bean.AutoCommentItemBean
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.bean.AutoThinkBean
import com.cytaren.app.message.bean.CalendarBean
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.message.bean.ImAvrBean
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.ImLawyerBean
import com.cytaren.app.message.bean.LanguageBean
import com.cytaren.app.message.bean.MessageHistoryBean
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.bean.PushBean
import com.cytaren.app.message.bean.QandABean
import com.cytaren.app.message.bean.UpMessageBean
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.URLConstant
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * As a Kotlin object, MessageModel is a single instance created lazily. Its initializer, including
 * the creation of api, runs on first access to any member, not when the app starts.
 */
object MessageModel {
    /**
     * Built once from the Retrofit instance RetrofitFactory holds at that moment. The !! makes
     * that first access throw a NullPointerException if getRetrofit returns null. Because api is a
     * val and is never rebuilt, a Retrofit replaced later in the factory is not picked up here.
     */
    val api: MessageHttpApi =
        RetrofitFactory.getInstance().getRetrofit()!!.create(MessageHttpApi::class.java)

    /**
     * 订单聊天记录
     */
    fun loadImHistoryOrder(
        faultSub: OnSuccessAndFaultSub<ImHistoryOrderBean>,
        map: Map<String, String>,
        sign: String
    ) {
        // Every api-based method has this two-step shape: the api call builds the request from map
        // and sign, and toSubscribe pairs it with faultSub. Both map and sign are forwarded
        // unchanged; sign is never computed or checked in this object.
        val loadImHistoryOrder = api.loadImHistoryOrder(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadImHistoryOrder, faultSub)
    }

    /**
     * 聊天中检查请求
     */
    fun loadCheckGrab(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // The callback is typed Any, so callers get no typed payload. The same is true of the
        // goods edit, the language add, delete and alter calls, replyGrab, sendMessage, the vote
        // upload and the other Any-typed calls below.
        val loadCheckGrab = api.loadCheckGrab(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadCheckGrab, faultSub)
    }

    /**
     * 聊天历史记录
     */
    fun loadMessageHistory(
        faultSub: OnSuccessAndFaultSub<MessageHistoryBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadHistory = api.loadMessageHistory(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadHistory, faultSub)
    }

    /**
     * 获取商品列表
     */
    fun loadGoodsList(
        faultSub: OnSuccessAndFaultSub<GoodsBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadGoodsList = api.loadGoodsList(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadGoodsList, faultSub)
    }

    /**
     * 获取已添加的商品列表
     */
    fun loadGoodsItems(
        faultSub: OnSuccessAndFaultSub<List<CaseBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        // The local reuses the name loadGoodsList but holds the goods-items request, whose result
        // is a List<CaseBean> rather than the GoodsBean returned by loadGoodsList.
        val loadGoodsList = api.loadGoodsItems(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadGoodsList, faultSub)
    }


    /**
     * 添加新商品
     */
    fun loadAddGoods(
        faultSub: OnSuccessAndFaultSub<AddGoodsBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadAddGoods = api.loadAddGoods(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadAddGoods, faultSub)
    }

    /**
     * 编辑商品
     */
    fun loadAddGoodsEdit(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadAddGoodsEdit = api.loadAddGoodsEdit(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadAddGoodsEdit, faultSub)
    }

    /**
     * 添加常用语
     */
    fun loadAddLanguageList(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadAddLaguageList = api.loadAddLanguageList(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadAddLaguageList, faultSub)
    }

    /**
     * 获取常用语列表
     */
    fun loadLanguageList(
        faultSub: OnSuccessAndFaultSub<List<LanguageBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadLanguageList = api.loadLanguageList(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadLanguageList, faultSub)
    }

    /**
     * 删除常用语
     */
    fun loadDeleteLanguage(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadDeleteLanguage = api.loadDeleteLanguage(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadDeleteLanguage, faultSub)
    }

    /**
     * 修改常用语
     */
    fun loadAlterLanguage(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadAlterLanguage = api.loadAlterLanguage(map, sign)
        RetrofitFactory.getInstance().toSubscribe(loadAlterLanguage, faultSub)
    }

    /**
     * 新用户聊天引导
     */
    fun getPushData(
        faultSub: OnSuccessAndFaultSub<List<PushBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        val getPushData = api.getPushData(map, sign)
        RetrofitFactory.getInstance().toSubscribe(getPushData, faultSub)
    }


    /**
     * 获取聊天目标用户信息
     */
    fun getImLawyerInfo(
        faultSub: OnSuccessAndFaultSub<ImLawyerBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val getImLawyerInfo = api.getImLawyerInfo(map, sign)
        RetrofitFactory.getInstance().toSubscribe(getImLawyerInfo, faultSub)
    }

    /**
     * 查询最新的有历史消息的日期
     */
    fun getCalendarData(
        faultSub: OnSuccessAndFaultSub<CalendarBean>, map: Map<String, String>, sign: String

    ) {
        // Switches RetrofitUrlManager's global domain to URLConstant.HOST_IM before the request is
        // built. The setting is global, not per request, so it stays HOST_IM after this method
        // returns until another call, such as getAvr, sets a different domain.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST_IM)
        // Uses getHttpApi rather than the cached api, fetching it on every call. If the factory
        // returns null, the !! throws a NullPointerException right here, before anything reaches
        // faultSub.
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.getCalendarData(map, sign), faultSub
        )
    }

    /**
     * 获取某天的信息历史记录
     */
    fun getImDay(
        faultSub: OnSuccessAndFaultSub<List<HistoryMessageBean>>, map: Map<String, String>, sign: String

    ) {
        // Works together with getCalendarData: that call finds the most recent date with history,
        // and this one fetches the messages of a single day. Both set HOST_IM themselves, so they
        // do not depend on each other's call order for the domain.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST_IM)
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.getIMDay(map, sign), faultSub
        )
    }

    /**
     * 获取朋友圈部分
     */
    fun getAvr(
        faultSub: OnSuccessAndFaultSub<ImAvrBean>, map: Map<String, String>, sign: String

    ) {
        // The only method here that sets URLConstant.HOST instead of HOST_IM, and it calls the
        // cached api rather than getHttpApi. It is the one call in this object that moves the
        // global domain back to HOST after a calendar method has switched it to HOST_IM.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST)
        RetrofitFactory.getInstance().toSubscribe(api.laodImAvr(map, sign), faultSub)
    }


    /**
     * 获取日历界面前一天
     */
    fun getUpDay(
        faultSub: OnSuccessAndFaultSub<UpMessageBean>, map: Map<String, String>, sign: String

    ) {
        // getUpDay and getDownDay share UpMessageBean as their result type and differ only in the
        // endpoint. Each sets HOST_IM itself, so stepping back and forth between days does not
        // rely on the domain left by an earlier call.
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST_IM)
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.getUpDay(map, sign), faultSub
        )
    }

    /**
     * 获取日历界面后一天
     */
    fun getDownDay(
        faultSub: OnSuccessAndFaultSub<UpMessageBean>, map: Map<String, String>, sign: String

    ) {
        RetrofitUrlManager.getInstance().setGlobalDomain(URLConstant.HOST_IM)
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.getDownDay(map, sign), faultSub
        )
    }

    /**
     * 回应建立订单/和视频
     */
    fun replyGrab(
        faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String

    ) {
        // Uses the factory proxy like the calendar methods but sets no domain of its own. The
        // global domain in effect is therefore whatever RetrofitUrlManager was last given: HOST_IM
        // if a calendar method ran last and getAvr has not run since.
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.replyGrab(map, sign), faultSub
        )
    }

    /**
     * 是否具有权限
     */
    fun getValidOrder(
        faultSub: OnSuccessAndFaultSub<ValidOrderBean>, map: Map<String, String>, sign: String

    ) {
        // Like replyGrab, this call uses getHttpApi without setting a domain, so it inherits
        // whichever global domain the last domain-setting method left behind.
        RetrofitFactory.getInstance().toSubscribe(
            RetrofitFactory.getInstance().getHttpApi()!!.getValidOrder(map, sign), faultSub
        )
    }

    /**
     * 获取安律id
     */
    fun getAidId(
        faultSub: OnSuccessAndFaultSub<AidIdBean>,
        map: Map<String, String>,
        sign: String
    ) {
        // From here to the end of the object, every method calls the cached api and sets no
        // domain. Each one passes map, sign and faultSub straight through; only the endpoint and
        // the result type change.
        RetrofitFactory.getInstance().toSubscribe(api.getAidId(map, sign), faultSub)
    }

    /**
     * 机器人发送的消息
     */
    fun sendMessage(
        faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.sendMessage(map, sign), faultSub)
    }

    /**
     * 投票上传
     */
    fun addAutoVote(
        faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.addAutoVote(map, sign), faultSub)
    }

    /**
     * 已投票列表
     */
    fun getAutoVote(
        faultSub: OnSuccessAndFaultSub<List<AutoCommentItemBean>>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.getAutoVote(map, sign), faultSub)
    }

    /**
     * 获取AI 群组
     */
    fun getGroupInfo(
        faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String

    ) {
        // Typed Any, while getAutoGroup further down is typed AnyX. Callers of the two AI-group
        // calls receive different callback types.
        RetrofitFactory.getInstance().toSubscribe(api.getGroupInfo(map, sign), faultSub)
    }

    /**
     * 获取AI 群组律师头像
     */
    fun loadLawyerAvater(
        faultSub: OnSuccessAndFaultSub<List<String>>, map: Map<String, String>, sign: String

    ) {
        // The method name and the api member it calls differ (loadLawyerAvater calls
        // getGetLawyerAvatar). The result is a plain List<String> with no bean wrapper.
        RetrofitFactory.getInstance().toSubscribe(api.getGetLawyerAvatar(map, sign), faultSub)
    }

    /**
     * 获取可调用类型
     */
    fun loadCallType(
        faultSub: OnSuccessAndFaultSub<OrderCallTypeBean>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadCallType(map, sign), faultSub)
    }

    /**
     * 获取AI 思路列表
     */
    fun getThinkList(
        faultSub: OnSuccessAndFaultSub<List<AutoThinkBean>>, map: Map<String, String>, sign: String

    ) {
        // getThinkList and getTipsList both deliver List<AutoThinkBean> and differ only in the
        // endpoint they call.
        RetrofitFactory.getInstance().toSubscribe(api.getThinkList(map, sign), faultSub)
    }

    /**
     * 获取提示列表
     */
    fun getTipsList(
        faultSub: OnSuccessAndFaultSub<List<AutoThinkBean>>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.getTipsList(map, sign), faultSub)
    }

    /**
     * 分配律师
     */
    fun loadAutoLawyer(
        faultSub: OnSuccessAndFaultSub<AutoLawyerBean>, map: Map<String, String>, sign: String

    ) {
        // loadAutoLawyer yields a single AutoLawyerBean, while loadAutoLawyerList yields a list of
        // the same bean. Neither result is stored here; MessageModel keeps no state besides api.
        RetrofitFactory.getInstance().toSubscribe(api.loadAutoLawyer(map, sign), faultSub)
    }

    /**
     * 律师列表
     */
    fun loadAutoLawyerList(
        faultSub: OnSuccessAndFaultSub<List<AutoLawyerBean>>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadAutoLawyerList(map, sign), faultSub)
    }

    /**
     * 获取问答列表
     */
    fun loadQandA(
        faultSub: OnSuccessAndFaultSub<List<QandABean>>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadQandA(map, sign), faultSub)
    }

    /**
     * 获取微信号
     */
    fun getWeChat(
        faultSub: OnSuccessAndFaultSub<AnyX>, map: Map<String, String>, sign: String

    ) {
        // One of three calls typed AnyX, together with getAutoGroup and autoCallLawyerStatus.
        RetrofitFactory.getInstance().toSubscribe(api.getWeChat(map, sign), faultSub)
    }

    /**
     * 上传日志
     */
    fun upDataMatchLog(
        faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String

    ) {
        RetrofitFactory.getInstance().toSubscribe(api.upDataMatchLog(map, sign), faultSub)

    }

    /**
     * 获取 AI 群组
     */
    fun getAutoGroup(
        faultSub: OnSuccessAndFaultSub<AnyX>, map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.getAutoGroup(map, sign), faultSub)

    }

    /**
     * 清理 AI 分配的 律师
     */
    fun clearAutoLawyer(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Because this object keeps no record of an assigned lawyer, clearing one here consists
        // only of the server request; any local state the caller holds must be reset by the
        // caller.
        RetrofitFactory.getInstance().toSubscribe(api.clearAutoLawyer(map, sign), faultSub)

    }

    /**
     * 动态调用律师
     */
    fun autoCallLawyer(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.autoCallLawyer(map, sign), faultSub)

    }

    /**
     * 动态调用律师 状态
     */
    fun autoCallLawyerStatus(
        faultSub: OnSuccessAndFaultSub<AnyX>,
        map: Map<String, String>,
        sign: String
    ) {
        // Nothing in this object links autoCallLawyer to autoCallLawyerStatus, or polls the
        // status. Any repeated status query is left to the caller.
        RetrofitFactory.getInstance().toSubscribe(api.autoCallLawyerStatus(map, sign), faultSub)

    }

    /**
     * 打回重新匹配律师
     */
    fun reasonLawyer(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Like clearAutoLawyer and autoCallLawyer, this is typed Any, so success carries no typed
        // payload and only the callback's invocation signals the outcome.
        RetrofitFactory.getInstance().toSubscribe(api.reasonLawyer(map, sign), faultSub)

    }

    /**
     * 自动回复 用户未支付消息
     */
    fun autoNoPaySendMessage(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Follows the same pass-through shape as the other api-based calls: map and sign go to
        // autoNoPaySendMessage unchanged, and faultSub gets the result.
        RetrofitFactory.getInstance().toSubscribe(api.autoNoPaySendMessage(map, sign), faultSub)

    }
}
