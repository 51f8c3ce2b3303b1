/*
 * Wraps the network calls of the question-and-answer module in one singleton. The Retrofit service
 * `api` is created once, when the object is first used. Most methods ask `api` for a request built
 * from a caller-supplied parameter map and signature. They then pass that request and the caller's
 * `OnSuccessAndFaultSub` to `RetrofitFactory.toSubscribe`, which delivers the outcome to that
 * subscriber. `getQAToken` is the one exception: it builds its own parameters and stores the
 * returned token in preferences instead of handing the result back.
 */
package com.cytaren.app.question.net

import com.taldevex.app.qa.bean.QAInviteBean
import com.cytaren.app.app.Config
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.question.bean.AnswersBean
import com.cytaren.app.question.bean.AnswersInfoBean
import com.cytaren.app.question.bean.QAAnswersCommentCBean
import com.cytaren.app.question.bean.QAAnswersCommentPBean
import com.cytaren.app.question.bean.QAFansMessageBean
import com.cytaren.app.question.bean.QAInviteMessageBean
import com.cytaren.app.question.bean.QAMessageBean
import com.cytaren.app.question.bean.QAQuestionListBean
import com.cytaren.app.question.bean.QuestionInfoBean
import com.cytaren.app.question.bean.UserFastQuestionBean
import com.cytaren.app.source.bean.ShareBean
import com.cytaren.app.utils.PreferencesUtil
import com.zhenggzh.dream.retrofitandrxjavademo.netutils.RetrofitFactory

/**
 * 描述:问答模块
 */
object QAModel {

    /**
     * Evaluated during object initialization, so the `!!` throws a `NullPointerException` if
     * `RetrofitFactory`'s `retrofit` is still null on first access to `QAModel`, and no method of
     * the object can then be used.
     */
    val api: QAApi = RetrofitFactory.instance.retrofit!!.create(QAApi::class.java)

    /**
     * Returns nothing to the caller; the only visible effect of a successful request is the token
     * written to preferences.
     */
    fun getQAToken(mobile: String) {
        val getQATokenNetBack = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Treats the success payload as `AnyX` and saves its `sqToken` under the key
                // `Config.QA_TOKEN`.
                PreferencesUtil.saveValue(Config.QA_TOKEN, (t as AnyX).sqToken)
            }

            // Failures are swallowed: no token is stored and the caller is not told.
            override fun onFault(error: String) {
            }
            // Falls back to the listener interface's default handling for other failures.
            override fun onOtherFault(o: Any?) {
                super.onOtherFault(o)
            }
        })
        // The mobile number is put into the `Parms` object before its map and sign are read below,
        // so both reflect this parameter.
        val parms = Parms.instant.apply {
            put("mobile", mobile)
        }
        // The map and its matching signature are passed together; `toSubscribe` runs the request
        // and routes the outcome to the listener above.
        RetrofitFactory.instance.toSubscribe(api.getQAToken(parms.getMap(), parms.sign), getQATokenNetBack)
    }

    /**
     * The request is built eagerly by `api` and `let` only forwards it to `toSubscribe`; the
     * caller must supply a `sign` that matches `map`, since both go to the service unchanged.
     */
    fun loadQAIndex(subscriber: OnSuccessAndFaultSub<List<QAQuestionListBean>>, map: Map<String, String>, sign: String) {
        api.loadQAIndex(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, subscriber)
        }
    }

    /**
     * The result is typed `Any`, so the subscriber gets no payload shape to rely on.
     */
    fun sendUnlikeQa(subscriber: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendUnlikeQa(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, subscriber)
        }
    }

    /**
     * The result arrives as `AnyX`, the same wrapper type `getQAToken` reads its token from.
     */
    fun createQuestion(subscriber: OnSuccessAndFaultSub<AnyX>, map: Map<String, String>, sign: String) {
        api.createQuestion(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, subscriber)
        }
    }

    /**
     * Delivers a `QuestionInfoBean`, as `getQuestionInfo` does, but through a different `api`
     * method.
     */
    fun loadQuestionInfo(subscriber: OnSuccessAndFaultSub<QuestionInfoBean>, map: Map<String, String>, sign: String) {
        api.loadQuestionInfo(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, subscriber)
        }
    }

    /**
     * Yields top-level `QAAnswersCommentPBean` entries; nested entries of type
     * `QAAnswersCommentCBean` come from `loadAnswersChildComment`.
     */
    fun loadAnswersComment(faultSub: OnSuccessAndFaultSub<List<QAAnswersCommentPBean>>, map: Map<String, String>, sign: String) {
        api.loadAnswersComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun sendLikeComment(faultSub: OnSuccessAndFaultSub<AnyX>, map: Map<String, String>, sign: String) {
        api.sendLikeComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Returns the answers as a list of `AnswersBean`, with paging or filtering carried only in the
     * caller's map.
     */
    fun loadQInfoAList(faultSub: OnSuccessAndFaultSub<List<AnswersBean>>, map: Map<String, String>, sign: String) {
        api.loadQInfoAList(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Each message list method below differs only in the `api` call and the bean type in the
     * delivered list.
     */
    fun loadQAMessageList(faultSub: OnSuccessAndFaultSub<List<QAMessageBean>>, map: Map<String, String>, sign: String) {
        api.loadQAMessageList(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun loadUserQAQuestion(faultSub: OnSuccessAndFaultSub<List<UserFastQuestionBean>>, map: Map<String, String>, sign: String) {
        api.loadUserQAQuestion(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun loadQAFansMessageList(faultSub: OnSuccessAndFaultSub<List<QAFansMessageBean>>, map: Map<String, String>, sign: String) {
        api.loadQAFansMessageList(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun loadQAInviteMessage(faultSub: OnSuccessAndFaultSub<List<QAInviteMessageBean>>, map: Map<String, String>, sign: String) {
        api.loadQAInviteMessage(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * `QAInviteBean` comes from a different package than the other beans used here.
     */
    fun loadQAInviteList(faultSub: OnSuccessAndFaultSub<List<QAInviteBean>>, map: Map<String, String>, sign: String) {
        api.loadQAInviteList(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * The report types arrive as plain strings, for use when building a `sendReport` or
     * `sendReportComment` request.
     */
    fun loadReportTypes(faultSub: OnSuccessAndFaultSub<List<String>>, map: Map<String, String>, sign: String) {
        api.loadReportTypes(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Shares its result type with `loadQuestionInfo`, so one subscriber type can serve both.
     */
    fun getQuestionInfo(faultSub: OnSuccessAndFaultSub<QuestionInfoBean>, map: Map<String, String>, sign: String) {
        api.getQuestionInfo(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * The result is typed `Any`; only success or failure is meaningful to the subscriber.
     */
    fun sendSeeQAMessage(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendSeeQAMessage(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Delivers the shared `ShareBean` from the source module rather than a question-and-answer
     * type.
     */
    fun loadQAShareInfo(faultSub: OnSuccessAndFaultSub<ShareBean>, map: Map<String, String>, sign: String) {
        api.loadQAShareInfo(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Reports a target described by the caller's map; the response payload is untyped.
     */
    fun sendReport(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendReport(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * 回答评论举报
     */
    fun sendReportComment(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendReportComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Unlike the answer follow call below, this one delivers an `AnyX` result.
     */
    fun sendQuestionFollowers(faultSub: OnSuccessAndFaultSub<AnyX>, map: Map<String, String>, sign: String) {
        api.sendQuestionFollowers(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun sendAnswersLike(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendAnswersLike(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Returns `Any`, like `sendAnswersLike`, so neither call exposes a response body shape.
     */
    fun sendAnswersFollowers(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendAnswersFollowers(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    fun sendInvite(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.sendInvite(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Submission outcome is reported only through the subscriber; the payload is typed `Any`.
     */
    fun submitAnswers(faultSub: OnSuccessAndFaultSub<Any>, map: Map<String, String>, sign: String) {
        api.submitAnswers(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Delivers a single `AnswersInfoBean` for the request described by the map.
     */
    fun loadAnswersInfo(faultSub: OnSuccessAndFaultSub<AnswersInfoBean>, map: Map<String, String>, sign: String) {
        api.loadAnswersInfo(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Returns the created top-level comment as a `QAAnswersCommentPBean`, matching the entries
     * from `loadAnswersComment`.
     */
    fun addAnswersComment(faultSub: OnSuccessAndFaultSub<QAAnswersCommentPBean>, map: Map<String, String>, sign: String) {
        api.addAnswersComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Returns the created nested comment as a `QAAnswersCommentCBean`, matching the entries from
     * `loadAnswersChildComment`.
     */
    fun addAnswersCComment(faultSub: OnSuccessAndFaultSub<QAAnswersCommentCBean>, map: Map<String, String>, sign: String) {
        api.addAnswersCComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

    /**
     * Loads nested comments; which parent they belong to is decided solely by the caller's map.
     */
    fun loadAnswersChildComment(faultSub: OnSuccessAndFaultSub<List<QAAnswersCommentCBean>>, map: Map<String, String>, sign: String) {
        api.loadAnswersChildComment(map, sign).let {
            RetrofitFactory.instance.toSubscribe(it, faultSub)
        }
    }

}
