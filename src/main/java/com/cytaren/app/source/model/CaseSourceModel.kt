/*
 * Wraps the case-related endpoints of SourceHttpApi in one singleton so that callers never build
 * Retrofit services themselves. Each method takes a subscriber, a String-to-String parameter map
 * and a sign. It asks the shared api for the matching observable and passes that observable and
 * the subscriber to RetrofitFactory.toSubscribe. Results and errors therefore reach callers only
 * through the subscriber, whose type argument must match the response type of that endpoint.
 */
package com.cytaren.app.source.model

import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.source.api.SourceHttpApi
import com.cytaren.app.source.bean.CaseBean
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.source.bean.CaseSourceListBean
import com.cytaren.app.source.bean.PriceRankListBean
import com.cytaren.app.source.bean.ShareBean
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

object CaseSourceModel {

    /**
     * Created once, on the first access to this object, and shared by every method below; the !!
     * makes that first access throw a NullPointerException if the factory's retrofit is null.
     */
    val api: SourceHttpApi = RetrofitFactory.getInstance().retrofit!!.create(SourceHttpApi::class.java)

    //案件列表
    fun loadCaseList(subscriber: OnSuccessAndFaultSub<CaseSourceListBean>, map: MutableMap<String, String>, sign: String) {
        // The map and sign are passed on unchanged. Filling the map and producing the sign is left
        // to callers, such as the presenters, which build both through Parms.
        val observable = api.loadCaseList(map, sign)
        // Nothing is returned here: the list reaches the subscriber as a CaseSourceListBean, and a
        // failure reaches the same subscriber.
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)

    }

    //案件详情
    fun loadCaseInfo(subscriber: OnSuccessAndFaultSub<CaseSourceBean>, map: MutableMap<String, String>, sign: String) {
        val observable = api.loadCaseInfo(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //确认案件
    fun confirmCase(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        // The subscriber is typed Any, so no body shape is assumed here; the same holds for every
        // send call below that takes OnSuccessAndFaultSub<Any>.
        val observable = api.confirmCase(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //分享
    fun getShare(subscriber: OnSuccessAndFaultSub<ShareBean>, map: MutableMap<String, String>, sign: String) {
        val observable = api.getShare(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //录入案件资料
    fun sendCaseContent(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendCaseContent(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //确认律师
    fun sendConfirmLawyer(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendConfirmLawyer(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //申请二审
    fun sendAppealReason(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendAppealReason(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //结束案件
    fun sendCaseEnd(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendCaseEnd(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //评价律师
    fun sendCaseEvaluate(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendCaseEvaluate(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //更换律师理由
    fun sendChangeLawyerReason(subscriber: OnSuccessAndFaultSub<Any>, map: MutableMap<String, String>, sign: String) {
        val observable = api.sendChangeLawyerReason(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //价格排行
    fun loadPriceRank(subscriber: OnSuccessAndFaultSub<List<PriceRankListBean>>, map: MutableMap<String, String>, sign: String) {
        // The subscriber expects a List of PriceRankListBean, so this endpoint's body is a list
        // rather than a single bean.
        val observable = api.loadPriceRank(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //发布案件
    fun postCase(subscriber: OnSuccessAndFaultSub<CaseBean>, map: MutableMap<String, String>, sign: String) {
        val observable = api.postCase(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

    //加载案件
    fun loadCase(subscriber: OnSuccessAndFaultSub<CaseSourceListBean>, map: MutableMap<String, String>, sign: String) {
        // Shares the CaseSourceListBean response type with loadCaseList but calls a separate
        // endpoint, api.loadCase, so the two methods are not interchangeable.
        val observable = api.loadCase(map, sign)
        RetrofitFactory.getInstance().toSubscribe(observable, subscriber)
    }

}
