/*
 * Every function in LawyerModel, one shared Kotlin object, follows the same path: it passes the
 * caller's map, and in all but loadAnnouncement also sign, unchanged to the same-named
 * LawyerHttpApi method (loadChooseLaywer calls loadChooseLaywerList). It then gives the returned
 * request and the caller's subscriber to RetrofitFactory.getInstance().toSubscribe. Results and
 * failures reach the caller only through that subscriber, since every function here returns Unit.
 * The only shared state is api, built once when the object is first touched. No call order between
 * the functions is needed by this code.
 */
package com.cytaren.app.lawyer.model

import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.taldevex.app.lawyer.bean.LawyerMoneyInfoBean
import com.cytaren.app.beans.SelectAttorneyBean
import com.cytaren.app.lawyer.api.LawyerHttpApi
import com.cytaren.app.lawyer.bean.AddShopBean
import com.cytaren.app.lawyer.bean.AnnouncementBean
import com.cytaren.app.lawyer.bean.ApplyInfoBean
import com.cytaren.app.lawyer.bean.AttorneyBean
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
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object LawyerModel {
    /**
     * Created during the object's initialization; the !! throws if RetrofitFactory's retrofit is
     * still null then, so that first access of LawyerModel fails and the object never initializes.
     */
    val api: LawyerHttpApi =
        RetrofitFactory.getInstance().retrofit!!.create(LawyerHttpApi::class.java)

    fun loadLawyerAuthPic(
        subscriber: OnSuccessAndFaultSub<List<LawyerCardBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        // The subscriber is typed List<LawyerCardBean>, the same element type loadLawyerAuthShow
        // delivers, but this asks api.loadLawyerAuthPic, a different endpoint method.
        val loadLawyerAuthPic = api.loadLawyerAuthPic(map, sign)
        // The functions declare no return type, so they return Unit; returning toSubscribe's value
        // only compiles because that call is itself Unit, and nothing is handed back to the
        // caller.
        return RetrofitFactory.getInstance()
            .toSubscribe(loadLawyerAuthPic, subscriber)
    }

    fun loadLawyerPushPic(
        subscriber: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // The result type is Any, so a caller that needs fields from the response must cast what
        // the subscriber receives.
        val loadLawyerPushPic = api.loadLawyerPushPic(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadLawyerPushPic, subscriber)
    }

    fun loadGoodsTypes(
        subscriber: OnSuccessAndFaultSub<List<ServerTimeBean>>,
        map: Map<String, String>
        , sign: String
    ) {
        // Neither map nor sign is changed here; any keys the request needs must already be in the
        // caller's map.
        val loadGoodsTypes = api.loadGoodsTypes(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadGoodsTypes, subscriber)
    }

    /**
     *咨询-等待Lawyer接单
     */
    fun loadWaitforList(
        faultSub: OnSuccessAndFaultSub<List<AnyX>>,
        map: Map<String, String>,
        sign: String
    ) {
        // Each element arrives as AnyX, a loose shape, unlike the typed beans most other functions
        // deliver.
        val loadWaitforList = api.loadWaitforList(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadWaitforList, faultSub)
    }

    /**
     *咨询-确认接单
     */
    fun sendConfirmAnnouncement(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Result typed Any, so success is the only signal a caller should rely on.
        val sendConfirmAnnouncement = api.sendConfirmAnnouncement(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(sendConfirmAnnouncement, faultSub)
    }

    /**
     *获取Lawyer详情
     */
    fun loadDetailsAttorney(
        faultSub: OnSuccessAndFaultSub<AttorneyBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadDetailsAttorney = api.loadDetailsAttorney(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadDetailsAttorney, faultSub)
    }

    fun loadGoods(
        faultSub: OnSuccessAndFaultSub<GoodsBean>,
        map: Map<String, String>,
        sign: String
    ) {
        // Delivers one GoodsBean; loadGoodsDetails delivers a single Goods instead.
        val loadGoods = api.loadGoods(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadGoods, faultSub)
    }

    fun loadChatUser(
        faultSub: OnSuccessAndFaultSub<ChatUser>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadChatUser = api.loadChatUser(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadChatUser, faultSub)
    }

    /**
     *获取动态状态
     */
    fun loadListDynamicState(
        faultSub: OnSuccessAndFaultSub<List<DynamicStateBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        // getShopTrends delivers the same List<DynamicStateBean> shape through a different api
        // method.
        val loadListDynamicState = api.loadListDynamicState(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadListDynamicState, faultSub)
    }

    fun loadShopDetails(
        faultSub: OnSuccessAndFaultSub<ShopBean>,
        map: Map<String, String>,
        sign: String
    ) {
        // loadDetailsShop also yields a ShopBean but calls api.loadDetailsShop, so the two are not
        // interchangeable.
        val loadShopDetails = api.loadShopDetails(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadShopDetails, faultSub)
    }

    fun loadTransaction(
        faultSub: OnSuccessAndFaultSub<List<TransactionBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadTransaction = api.loadTransaction(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadTransaction, faultSub)
    }

    fun loadChooseLaywer(
        faultSub: OnSuccessAndFaultSub<List<SelectAttorneyBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        // The public name lacks the List suffix the api method carries; keep both spellings as
        // they are when searching for callers.
        val loadChooseLaywerList = api.loadChooseLaywerList(map, sign)
        return RetrofitFactory.getInstance()
            .toSubscribe(loadChooseLaywerList, faultSub)
    }

    fun addPack(
        faultSub: OnSuccessAndFaultSub<PackBean>,
        map: Map<String, String>,
        sign: String
    ) {
        // Unlike most write-style calls here, addPack types its result, delivering a PackBean.
        val addPack = api.addPack(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(addPack, faultSub)
    }

    fun loadLawyerAuthShow(
        faultSub: OnSuccessAndFaultSub<List<LawyerCardBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadLawyerAuthShow = api.loadLawyerAuthShow(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadLawyerAuthShow, faultSub)
    }

    fun addVisit(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Result typed Any.
        val addVisit = api.addVisit(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(addVisit, faultSub)
    }

    fun getShopTrends(
        faultSub: OnSuccessAndFaultSub<List<DynamicStateBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        val getShopTrends = api.getShopTrends(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(getShopTrends, faultSub)
    }

    fun loadApplyInfo(
        faultSub: OnSuccessAndFaultSub<ApplyInfoBean>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadApplyInfo = api.loadApplyInfo(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadApplyInfo, faultSub)
    }

    fun loadLawyerApply(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        // Submits through loadLawyerApply; loadApplyInfo reads back an ApplyInfoBean through its
        // own api method.
        val loadLawyerApply = api.loadLawyerApply(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadLawyerApply, faultSub)
    }

    fun loadAnnouncement(faultSub: OnSuccessAndFaultSub<AnnouncementBean>,map: Map<String, String>) {
        // The only function with no sign parameter; api.loadAnnouncement receives the map alone.
        val loadAnnouncement = api.loadAnnouncement(map)
        return RetrofitFactory.getInstance().toSubscribe(loadAnnouncement, faultSub)
    }

    fun loadLawyerEdit(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        val loadLawyerEdit = api.loadLawyerEdit(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadLawyerEdit, faultSub)
    }

    fun loadEditShop(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        // Typed Any, while loadShopAdd delivers an AddShopBean.
        val loadEditShop = api.loadEditShop(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadEditShop, faultSub)
    }

    fun loadShopAdd(faultSub: OnSuccessAndFaultSub<AddShopBean>,map: Map<String, String>,sign: String) {
        val loadShopAdd = api.loadShopAdd(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadShopAdd, faultSub)
    }

    fun loadDetailsShop(faultSub: OnSuccessAndFaultSub<ShopBean>,map: Map<String, String>,sign:String) {
        val loadDetailsShop = api.loadDetailsShop(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadDetailsShop, faultSub)
    }
    
    fun loadShopStatus(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        val loadShopStatus = api.loadShopStatus(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadShopStatus, faultSub)
    }

    fun updataVoice(sub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        // The local is named loadVoice but holds the request from api.updataVoice, a different
        // method from getVoiceExample below.
        val loadVoice = api.updataVoice(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadVoice, sub)
    }

    fun getVoiceExample(sub: OnSuccessAndFaultSub<VoiceExampleBean>, map: Map<String, String>, sign: String) {
        // Reuses the name loadVoice for the api.getVoiceExample request, which yields a
        // VoiceExampleBean.
        val loadVoice = api.getVoiceExample(map,sign)
        return RetrofitFactory.getInstance().toSubscribe(loadVoice, sub)

    }

    fun loadUpDown(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        val loadUpDown = api.loadUpDown(map,sign)
        // Result typed Any.
        return RetrofitFactory.getInstance().toSubscribe(loadUpDown, subscriber)
    }

    fun loadGoodsDetails(
        faultSub: OnSuccessAndFaultSub<Goods>,
        map: Map<String, String>,
        sign: String
    ) {
        val loadGoodsDetails = api.loadGoodsDetails(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadGoodsDetails, faultSub)
    }

    /**
     * This delivers the same List<ServerTimeBean> shape as loadGoodsTypes but calls
     * api.loadGoodsDurations.
     */
    fun loadGoodsDurations(
        subscriber: OnSuccessAndFaultSub<List<ServerTimeBean>>,
        map: Map<String, String>, sign: String
    ) {
        val loadGoodsDurations = api.loadGoodsDurations(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadGoodsDurations, subscriber)
    }

    fun loadLawyerOrderMoth(
        subscriber: OnSuccessAndFaultSub<LawyerMoneyInfoBean>,
        map: Map<String, String>, sign: String
    ) {
        // Delivers one LawyerMoneyInfoBean, while loadLawyerOrderDay delivers a list of
        // LawyerMoneyChildBean.
        val loadLawyerOrderMoth = api.loadLawyerOrderMoth(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadLawyerOrderMoth, subscriber)
    }

    fun loadLawyerOrderDay(
        subscriber: OnSuccessAndFaultSub<List<LawyerMoneyChildBean>>,
        map: Map<String, String>, sign: String
    ) {
        val loadLawyerOrderDay = api.loadLawyerOrderDay(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadLawyerOrderDay, subscriber)
    }


    /**
     * 获取用户咨询信息
     */
    fun loadUserConsult(
        sub: OnSuccessAndFaultSub<AnyX>,
        map: Map<String, String>, sign: String
    ) {
        // Delivers a single AnyX, not the List<AnyX> that loadWaitforList gives.
        val loadUserConsult = api.loadUserConsult(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(loadUserConsult, sub)
    }

    /**
     * 获取律师已预约的时间
     */
    fun getLawyerAppointment(
        subscriber: OnSuccessAndFaultSub<List<MeetTimeBean>>,
        map: Map<String, String>, sign: String
    ) {
        // Each booked time arrives as a MeetTimeBean in the list the subscriber receives.
        val getLawyerAppointment = api.getLawyerAppointment(map, sign)
        return RetrofitFactory.getInstance().toSubscribe(getLawyerAppointment, subscriber)
    }
}
