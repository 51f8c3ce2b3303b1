/*
 * Collects the main section's network requests in one object: each method takes a callback, a map
 * of request parameters and, for most, a sign string, builds the matching request from the shared
 * MainHttpApi proxy and hands it with the callback to RetrofitFactory.instance.toSubscribe. No
 * method returns anything or keeps state of its own, so responses and failures reach the caller
 * only through the callback it passed in. The one shared value is the api proxy, built once when
 * the object is first used.
 */
package com.cytaren.app.main.model

import com.cytaren.app.filemanager.bean.ImUserBean
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.lawyer.bean.CollectBean
import com.cytaren.app.main.api.MainHttpApi
import com.cytaren.app.main.bean.BrowsingBean
import com.cytaren.app.main.bean.FansBean
import com.cytaren.app.main.bean.HotKeysBean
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
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

/**
 * As a Kotlin object this single instance is initialized on the first access to any of its
 * members, which is also when the api property below is built.
 */
object MainModel {
    /**
     * The !! throws a NullPointerException if RetrofitFactory.instance.retrofit is still null at
     * that first access, which makes the whole object's initialization fail, so the factory must
     * hold a Retrofit instance before any method here is called.
     */
    val api: MainHttpApi =
        RetrofitFactory.instance.retrofit!!.create(MainHttpApi::class.java)

    /**
     * Each method typed OnSuccessAndFaultSub<Any> declares no response type, so any use of the
     * body needs a cast on the caller's side; the map and sign are passed through without being
     * read or changed here.
     */
    fun constUserActive(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.constUserActive(map, sign), faultSub)
    }

    fun constLawyerOrderTerms(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.constLawyerOrderTerms(map, sign), faultSub)
    }

    /**
     * The callback's type argument must match what api.loginRCToken declares, here RCTokenBean, or
     * the call does not compile; the same holds for every method below.
     */
    fun loginRCToken(
        faultSub: OnSuccessAndFaultSub<RCTokenBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loginRCToken(map, sign), faultSub)
    }

    /**
     * This method takes no sign, so the parameter map is the only request input.
     */
    fun censusUserActive(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
    ) {
        RetrofitFactory.instance.toSubscribe(api.censusUserActive(map), faultSub)
    }

    /**
     * Forwards to api.loadUserCase, not to a method named loadCase, and delivers a List<CaseBean>.
     */
    fun loadCase(
        faultSub: OnSuccessAndFaultSub<List<CaseBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserCase(map, sign), faultSub)
    }

    /**
     * Takes no sign and forwards to api.censusPhoneActive.
     */
    fun censusMobileActive(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
    ) {
        RetrofitFactory.instance.toSubscribe(api.censusPhoneActive(map), faultSub)
    }

    /**
     * Takes no sign and forwards to api.rcensusUserInstall.
     */
    fun censusUserInstall(
        faultSub:  OnSuccessAndFaultSub<Any>,
        map: Map<String, String>
    ) {
        RetrofitFactory.instance.toSubscribe(api.rcensusUserInstall(map), faultSub)
    }

    /**
     * Takes no sign and delivers a single UserBean.
     */
    fun loadOneKeyFlash(faultSub: OnSuccessAndFaultSub<UserBean>, map: Map<String, String>) {
        RetrofitFactory.instance.toSubscribe(api.loadOneKeyFlash(map), faultSub)
    }

    fun loadUserInfo(
        faultSub: OnSuccessAndFaultSub<UserInfoBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserInfo(map, sign), faultSub)
    }

    /**
     * Forwards to api.getAvatar, and the callback receives a List<ImUserBean>.
     */
    fun loadDetailsAttorney(
        faultSub: OnSuccessAndFaultSub<List<ImUserBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.getAvatar(map, sign), faultSub)
    }

    fun loadUpdateVersion(
        faultSub: OnSuccessAndFaultSub<UpdateVersionBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUpdateVersion(map, sign), faultSub)
    }

    fun loadContacts(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadContacts(map, sign), faultSub)
    }

    /**
     * Delivers an UpFileTokenBean; the model does not hand the result on to sendQiNiuKey, so any
     * chaining of the two calls is up to the caller.
     */
    fun getQiNiuToken(
        faultSub: OnSuccessAndFaultSub<UpFileTokenBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.getQiNiuToken(map, sign), faultSub)
    }

    /**
     * Delivers an UpFileSourceBean; the map and sign go out exactly as the caller built them.
     */
    fun sendQiNiuKey(
        faultSub: OnSuccessAndFaultSub<UpFileSourceBean>,
        map: Map<String, String>, sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.sendQiNiuKey(map, sign), faultSub)
    }

    /**
     * The callback receives a List<UserCollectBean>, while loadUserCollectAdd and
     * loadUserCollectDel below use other response types.
     */
    fun loadUserCollectList(
        faultSub: OnSuccessAndFaultSub<List<UserCollectBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserCollectList(map, sign), faultSub)
    }

    fun loadComplainData(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadComplainData(map, sign), faultSub)
    }

    fun loadCommentLawyer(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadCommentLawyer(map, sign), faultSub)
    }

    fun loadConsult(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadConsult(map, sign), faultSub)
    }

    /**
     * Unlike loadUserCollectDel, which is typed Any, this call delivers a CollectBean.
     */
    fun loadUserCollectAdd(
        faultSub: OnSuccessAndFaultSub<CollectBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserCollectAdd(map, sign), faultSub)
    }

    fun loadUserCollectDel(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserCollectDel(map, sign), faultSub)
    }

    /**
     * Shares the List<FansBean> response type with loadAttentionLis, so one callback type can
     * serve both lists.
     */
    fun loadFansList(
        faultSub: OnSuccessAndFaultSub<List<FansBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadFansList(map, sign), faultSub)
    }

    fun loadAttentionLis(
        faultSub: OnSuccessAndFaultSub<List<FansBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadAttentionLis(map, sign), faultSub)
    }

    /**
     * Delivers a ChatUser, and loadChatShop below delivers a ChatShop.
     */
    fun loadLawsuitUser(
        faultSub: OnSuccessAndFaultSub<ChatUser>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadLawsuitUser(map, sign), faultSub)
    }

    fun loadChatShop(
        faultSub: OnSuccessAndFaultSub<ChatShop>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadChatShop(map, sign), faultSub)
    }

    /**
     * Delivers an ImHistoryOrderBean.
     */
    fun getOrederStatus(
        faultSub: OnSuccessAndFaultSub<ImHistoryOrderBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.getOrederStatus(map, sign), faultSub)
    }

    fun loadUserEdit(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadUserEdit(map, sign), faultSub)
    }

    fun addOrderComment(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.addOrderComment(map, sign), faultSub)
    }

    fun loadAfterCommentLawyer(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadAfterCommentLawyer(map, sign), faultSub)
    }

    /**
     * Delivers an RMInfoBean.
     */
    fun loadRMUserInfo(
        faultSub: OnSuccessAndFaultSub<RMInfoBean>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadRMUserInfo(map, sign), faultSub)
    }

    /**
     * Delivers a List<SearchScreenBean>.
     */
    fun loadkeysFilter(
        faultSub: OnSuccessAndFaultSub<List<SearchScreenBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadkeysFilter(map, sign), faultSub)
    }

    /**
     * Delivers a List<SearchCityBean>.
     */
    fun loadSearchArea(
        faultSub: OnSuccessAndFaultSub<List<SearchCityBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadSearchArea(map, sign), faultSub)
    }

    /**
     * Delivers a List<HotKeysBean>.
     */
    fun loadhotKeys(
        faultSub: OnSuccessAndFaultSub<List<HotKeysBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadhotKeys(map, sign), faultSub)
    }


    /**
     * Delivers a List<SearchGoodsBean>.
     */
    fun loadSearchGetGoods(
        faultSub: OnSuccessAndFaultSub<List<SearchGoodsBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadSearchGetGoods(map, sign), faultSub)
    }

    /**
     * Delivers plain strings rather than a bean type.
     */
    fun loadSearchKeys(
        faultSub: OnSuccessAndFaultSub<List<String>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadSearchKeys(map, sign), faultSub)
    }

    /**
     * Forwards to api.loadBrowsing, and the callback receives a List<BrowsingBean>.
     */
    fun loadBrowsingData(
        faultSub: OnSuccessAndFaultSub<List<BrowsingBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadBrowsing(map, sign), faultSub)
    }

    fun postOpitions(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.postOpitions(map, sign), faultSub)
    }

    fun postCancel(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.postCancel(map, sign), faultSub)
    }

    /**
     * Delivers a List<AttorneyBean>.
     */
    fun loadAttorneyBeans(
        faultSub: OnSuccessAndFaultSub<List<AttorneyBean>>,
        map: Map<String, String>,
        sign: String,
    ) {
        RetrofitFactory.instance.toSubscribe(api.loadAttorneyBeans(map, sign), faultSub)
    }


    /**
     * Takes no sign, so the map alone is sent, while addCategoryLog below passes a sign as well.
     */
    fun sendLog(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>
    ) {
        RetrofitFactory.instance.toSubscribe(api.sendLog(map), faultSub)
    }

    fun addCategoryLog(
        faultSub: OnSuccessAndFaultSub<Any>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.addCategoryLog(map,sign), faultSub)
    }

    /**
     * Delivers a NoAssitentBean; like every method here it returns nothing and reports only
     * through the callback.
     */
    fun getNoAssitent(
        faultSub: OnSuccessAndFaultSub<NoAssitentBean>,
        map: Map<String, String>,
        sign: String
    ) {
        RetrofitFactory.instance.toSubscribe(api.getNoAssitent(map,sign), faultSub)
    }

}
