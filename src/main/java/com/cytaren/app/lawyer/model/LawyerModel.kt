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

/**
 * Every method pairs one LawyerHttpApi call with one subscriber and returns nothing, so success or
 * failure reaches the caller only through that subscriber's callbacks. The map and sign are passed
 * through unchanged, and this object neither builds nor checks them.
 */
object LawyerModel {
    /**
     * Created once, the first time LawyerModel is touched, and shared by every call after that.
     * RetrofitFactory's retrofit must already be set by then: the !! turns a null into a
     * NullPointerException during object initialization, and the JVM then refuses every later use
     * of LawyerModel as well.
     */
    val api: LawyerHttpApi =
        RetrofitFactory.getInstance().retrofit!!.create(LawyerHttpApi::class.java)

    /**
     * This has the same result type, List<LawyerCardBean>, as loadLawyerAuthShow, but calls its
     * own api method.
     */
    fun loadLawyerAuthPic(
        subscriber: OnSuccessAndFaultSub<List<LawyerCardBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        // Subscribing is left entirely to toSubscribe, which takes the request and the subscriber.
        // The factory instance is fetched again on each call, unlike api, which is held in a
        // field.
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadLawyerAuthPic(map, sign), subscriber)
    }

    /**
     * The subscriber is typed Any, so the body of a successful reply is not read into a bean. The
     * same holds for every other Any-typed call in this object.
     */
    fun loadLawyerPushPic(
        subscriber: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadLawyerPushPic(map, sign), subscriber)
    }

    fun loadGoodsTypes(
        subscriber: OnSuccessAndFaultSub<List<ServerTimeBean>>,
        map: Map<String, String>
        , sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadGoodsTypes(map, sign), subscriber)
    }

    /**
     *咨询-等待Lawyer接单
     */
    fun loadWaitforList(
        faultSub: OnSuccessAndFaultSub<List<AnyX>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadWaitforList(map, sign), faultSub)
    }

    /**
     *咨询-确认接单
     */
    fun sendConfirmAnnouncement(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.sendConfirmAnnouncement(map, sign), faultSub)
    }

    /**
     *获取Lawyer详情
     */
    fun loadDetailsAttorney(
        faultSub: OnSuccessAndFaultSub<AttorneyBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadDetailsAttorney(map, sign), faultSub)
    }

    fun loadGoods(
        faultSub: OnSuccessAndFaultSub<GoodsBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadGoods(map, sign), faultSub)
    }

    fun loadChatUser(
        faultSub: OnSuccessAndFaultSub<ChatUser>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadChatUser(map, sign), faultSub)
    }

    /**
     *获取动态状态
     */
    fun loadListDynamicState(
        faultSub: OnSuccessAndFaultSub<List<DynamicStateBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadListDynamicState(map, sign), faultSub)
    }

    /**
     * Both this and loadDetailsShop deliver a ShopBean, yet each calls a different api method, so
     * pick the one that matches the intended endpoint.
     */
    fun loadShopDetails(
        faultSub: OnSuccessAndFaultSub<ShopBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadShopDetails(map, sign), faultSub)
    }

    fun loadTransaction(
        faultSub: OnSuccessAndFaultSub<List<TransactionBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadTransaction(map, sign), faultSub)
    }

    /**
     * The public name drops the List suffix, and the call goes to api.loadChooseLaywerList.
     */
    fun loadChooseLaywer(
        faultSub: OnSuccessAndFaultSub<List<SelectAttorneyBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance()
            .toSubscribe(api.loadChooseLaywerList(map, sign), faultSub)
    }

    /**
     * On success the subscriber receives a PackBean.
     */
    fun addPack(
        faultSub: OnSuccessAndFaultSub<PackBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.addPack(map, sign), faultSub)
    }

    fun loadLawyerAuthShow(
        faultSub: OnSuccessAndFaultSub<List<LawyerCardBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerAuthShow(map, sign), faultSub)
    }

    fun addVisit(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.addVisit(map, sign), faultSub)
    }

    /**
     * This gives the same List<DynamicStateBean> shape as loadListDynamicState, from a different
     * api method.
     */
    fun getShopTrends(
        faultSub: OnSuccessAndFaultSub<List<DynamicStateBean>>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.getShopTrends(map, sign), faultSub)
    }

    fun loadApplyInfo(
        faultSub: OnSuccessAndFaultSub<ApplyInfoBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadApplyInfo(map, sign), faultSub)
    }

    fun loadLawyerApply(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerApply(map, sign), faultSub)
    }

    /**
     * This is the only request here sent without a sign. The map alone goes to
     * api.loadAnnouncement, so callers should not compute a sign for it.
     */
    fun loadAnnouncement(faultSub: OnSuccessAndFaultSub<AnnouncementBean>,map: Map<String, String>) {
        RetrofitFactory.getInstance().toSubscribe(api.loadAnnouncement(map), faultSub)
    }

    fun loadLawyerEdit(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerEdit(map,sign), faultSub)
    }

    fun loadEditShop(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadEditShop(map,sign), faultSub)
    }

    /**
     * Unlike loadEditShop, this call yields an AddShopBean on success, so the caller gets a reply
     * body to read.
     */
    fun loadShopAdd(faultSub: OnSuccessAndFaultSub<AddShopBean>,map: Map<String, String>,sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadShopAdd(map,sign), faultSub)
    }

    fun loadDetailsShop(faultSub: OnSuccessAndFaultSub<ShopBean>,map: Map<String, String>,sign:String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadDetailsShop(map,sign), faultSub)
    }
    
    fun loadShopStatus(faultSub: OnSuccessAndFaultSub<Any>,map: Map<String, String>,sign:String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadShopStatus(map,sign), faultSub)
    }

    /**
     * This sends through api.updataVoice, and the reply arrives as Any. getVoiceExample below is
     * the matching read that yields a VoiceExampleBean.
     */
    fun updataVoice(sub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.updataVoice(map,sign), sub)
    }

    fun getVoiceExample(sub: OnSuccessAndFaultSub<VoiceExampleBean>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.getVoiceExample(map,sign), sub)

    }

    fun loadUpDown(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        RetrofitFactory.getInstance().toSubscribe(api.loadUpDown(map,sign), subscriber)
    }

    fun loadGoodsDetails(
        faultSub: OnSuccessAndFaultSub<Goods>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadGoodsDetails(map, sign), faultSub)
    }

    /**
     * This delivers the same List<ServerTimeBean> shape as loadGoodsTypes but calls
     * api.loadGoodsDurations.
     */
    fun loadGoodsDurations(
        subscriber: OnSuccessAndFaultSub<List<ServerTimeBean>>,
        map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadGoodsDurations(map, sign), subscriber)
    }

    /**
     * The month call delivers a single LawyerMoneyInfoBean. The day call below delivers a list of
     * LawyerMoneyChildBean instead.
     */
    fun loadLawyerOrderMoth(
        subscriber: OnSuccessAndFaultSub<LawyerMoneyInfoBean>,
        map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerOrderMoth(map, sign), subscriber)
    }

    fun loadLawyerOrderDay(
        subscriber: OnSuccessAndFaultSub<List<LawyerMoneyChildBean>>,
        map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadLawyerOrderDay(map, sign), subscriber)
    }


    /**
     * 获取用户咨询信息
     */
    fun loadUserConsult(
        sub: OnSuccessAndFaultSub<AnyX>,
        map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.loadUserConsult(map, sign), sub)
    }

    /**
     * 获取律师已预约的时间
     */
    fun getLawyerAppointment(
        subscriber: OnSuccessAndFaultSub<List<MeetTimeBean>>,
        map: Map<String, String>, sign: String
    ) {
        RetrofitFactory.getInstance().toSubscribe(api.getLawyerAppointment(map, sign), subscriber)
    }
}
