/*
 * Turns question-and-answer screen actions into signed network requests and sends the results back
 * to the attached view. Each method wraps an anonymous OnSuccessAndFaultListener in an
 * OnSuccessAndFaultSub, fills Parms.instant with string key/value pairs, and passes the
 * subscriber, params.getMap() and params.sign to one QAModel function. Failures always go to
 * view.onFault, while successes go either to the generic view.onSuccess or to a callback reached
 * by casting view to ConsultIView, QASquareIView or QACommentIView. Only loadQAIndex,
 * loadQAMessageList, loadQAFansMessageList, loadQAInviteMessage and loadQuestionInfo add their
 * subscriber to the inherited mDis before the request starts.
 */
package com.cytaren.app.question.net

import com.taldevex.app.qa.bean.QAInviteBean
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.main.view.v.ConsultIView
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
import com.cytaren.app.question.view.v.QACommentIView
import com.cytaren.app.question.view.v.QASquareIView
import com.cytaren.app.source.bean.ShareBean
import java.io.File

/**
 * Holds no state of its own and relies on the view and mDis members of BasePresenter. Callbacks
 * that use an `as` cast throw ClassCastException if the attached view does not implement the named
 * interface, so a screen must implement every interface whose methods it calls.
 */
class QAPresenter<T> : BasePresenter<BaseIView>() {
    /**
     * Uploads through UpFileModel rather than QAModel, using an inline BaseIView as an adapter.
     * The success result is cast to String and handed to ConsultIView.showFile. The files!! throws
     * NullPointerException on a null list before any request is made.
     */
    fun loadUpLoadFile(type: String, fileType: String, files: List<File>?) {
        UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                (view as ConsultIView).showFile(result as String)
            }

            // Defers to the interface default, as every onOtherFault override here does, so
            // nothing reaches this presenter's view for that case.
            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            // Upload errors reach the presenter's own view, not the adapter object.
            override fun onFault(error: String) {
                view.onFault(error)
            }

        }).loadUpLoadFile(type, fileType, files!!, true)
    }

    /**
     * Fetches one answer's details by id with no progress indicator. The decoded AnswersInfoBean
     * reaches the view as an untyped Any?, so the view must check the type itself.
     */
    fun loadAnswersInfo(id: String) {
        val subscribe = OnSuccessAndFaultSub<AnswersInfoBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)

        // The id is the only parameter, and params.sign is read only after every put, so the
        // signature covers the finished map.
        val params = Parms.instant
        params.put("id", id)
        QAModel.loadAnswersInfo(subscribe, params.getMap(), params.sign)

    }

    /**
     * Requests question details through QAModel.getQuestionInfo. loadQuestionInfo sends the same
     * "id" and expects the same QuestionInfoBean, but it calls a different QAModel function, uses
     * the default progress setting and registers in mDis.
     */
    fun loadQAInfo(id: String) {
        val subscribe = OnSuccessAndFaultSub<QuestionInfoBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)

        val params = Parms.instant
        params.put("id", id)
        QAModel.getQuestionInfo(subscribe, params.getMap(), params.sign)
    }

    /**
     * Fetches the invite list for question id, decoded as a list of QAInviteBean and forwarded
     * untyped.
     */
    fun loadQAInviteList(id: String) {
        val subscribe = OnSuccessAndFaultSub<List<QAInviteBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)

        val params = Parms.instant
        params.put("id", id)
        QAModel.loadQAInviteList(subscribe, params.getMap(), params.sign)
    }

    /**
     * Posts an answer with a progress indicator shown.
     */
    fun submitAnswers(qId: String, content: String, rid: String) {


        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Reports the literal string "onSuccess" rather than the server body, so the view
                // cannot read anything the server returned.
                view.onSuccess("onSuccess")
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = true)

        val params = Parms.instant
        params.put("qid", qId)
        params.put("content", content)
        // The rid argument is sent under the key "thumb".
        params.put("thumb", rid)
        QAModel.submitAnswers(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads a page of top-level comments for an answer. For example, page 2 and size 20 become
     * p="2" and ps="20".
     */
    fun loadAnswersInfoComment(id: String, page: Int, size: Int) {
        val subscribe = OnSuccessAndFaultSub<List<QAAnswersCommentPBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Casts to MutableList even though the subscriber is typed List; the view receives
                // it as Any?.
                view.onSuccess(t as MutableList<QAAnswersCommentPBean>)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)

        val params = Parms.instant
        params.put("p", page.toString())
        params.put("id", id)
        params.put("ps", size.toString())
        QAModel.loadAnswersComment(subscribe, params.getMap(), params.sign)
    }

    /**
     * Sends a like of the given type for an answer. No showProgress argument is passed, so the
     * constructor default applies.
     */
    fun sendAnswersLike(id: String, type: Int) {
        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Reports the constant 1 so the view can tell this result apart from
                // sendAnswersFollowers, which reports 2.
                view.onSuccess(1)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })

        val params = Parms.instant
        params.put("id", id)
        params.put("type", type.toString())
        QAModel.sendAnswersLike(subscribe, params.getMap(), params.sign)
    }

    /**
     * Reports the same constant 1 as sendAnswersLike, so a view using both cannot tell from
     * onSuccess alone which one finished.
     */
    fun sendUnlikeQa(id: String, type: Int) {
        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(1)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })

        val params = Parms.instant
        params.put("id", id)
        params.put("type", type.toString())
        QAModel.sendUnlikeQa(subscribe, params.getMap(), params.sign)
    }

    /**
     * Follows a user; the id is sent as "touid", not "id".
     */
    fun sendAnswersFollowers(id: String) {
        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(2)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })

        val params = Parms.instant
        params.put("touid", id)
        QAModel.sendAnswersFollowers(subscribe, params.getMap(), params.sign)
    }

    /**
     * Likes a comment, sent as "cid" with type "4" unless the caller gives another. It calls the
     * same QAModel.sendLikeComment as sendLikeComment, but the result goes to the generic
     * view.onSuccess instead of QACommentIView.likeSuccess.
     */
    fun sendAnswersLikeComment(id: String, type: String="4") {
        val subscribe = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
               view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)

        val params = Parms.instant
        params.put("cid", id)
        params.put("type", type)
        QAModel.sendLikeComment(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads a page of the question list. The page and size arrive as strings and are put
     * unchanged, so the caller formats them.
     */
    fun loadQAIndex(type: String, page: String, size: String) {
        val params = Parms.instant
        params.put("p", page)
        params.put("type", type)
        params.put("ps", size)

        val subscribe = OnSuccessAndFaultSub<List<QAQuestionListBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        })
        // Added to mDis before QAModel starts the request.
        mDis.add(subscribe)
        QAModel.loadQAIndex(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads a page of messages of one type, with the Int page and size turned into "p" and "ps"
     * strings.
     */
    fun loadQAMessageList(page: Int, size: Int, type: String) {
        val params = Parms.instant
        params.put("p", page.toString())
        params.put("ps", size.toString())
        params.put("type", type)

        val subscribe = OnSuccessAndFaultSub<List<QAMessageBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        mDis.add(subscribe)
        QAModel.loadQAMessageList(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads the user's questions with a progress indicator. Only "p" is sent, so the page size is
     * whatever the server applies.
     */
    fun loadUserQAQuestion(p: Int) {
        val subscribe = OnSuccessAndFaultSub<List<UserFastQuestionBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = true)
        val param = Parms.instant
        param.put("p", p.toString())
        QAModel.loadUserQAQuestion(subscribe, param.getMap(), param.sign)
    }

    /**
     * Loads a page of fan messages using the same "p"/"ps" paging keys as the other list loaders,
     * and registers the subscriber in mDis.
     */
    fun loadQAFansMessageList(page: Int, size: Int) {
        val params = Parms.instant
        params.put("p", page.toString())
        params.put("ps", size.toString())
        val subscribe = OnSuccessAndFaultSub<List<QAFansMessageBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        mDis.add(subscribe)
        QAModel.loadQAFansMessageList(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads a page of invite messages with the default progress setting, registered in mDis.
     */
    fun loadQAInviteMessage(page: Int, size: Int) {
        val params = Parms.instant
        params.put("p", page.toString())
        params.put("ps", size.toString())
        val subscribe =
            OnSuccessAndFaultSub<List<QAInviteMessageBean>>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view.onSuccess(t)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            })
        mDis.add(subscribe)
        QAModel.loadQAInviteMessage(subscribe, params.getMap(), params.sign)
    }

    /**
     * Loads question details registered in mDis; see loadQAInfo for how it differs.
     */
    fun loadQuestionInfo(id: String) {
        val params = Parms.instant
        params.put("id", id)
        val subscribe =
            OnSuccessAndFaultSub<QuestionInfoBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    view.onSuccess(t)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            })
        mDis.add(subscribe)
        QAModel.loadQuestionInfo(subscribe, params.getMap(), params.sign)
    }

    /**
     * Takes size before page, unlike the other pagers. Both are Int, so swapped arguments still
     * compile and send the wrong paging.
     */
    fun loadQInfoAList(id: String, size:Int, page: Int) {
        val subscribe = OnSuccessAndFaultSub<List<AnswersBean>>(object : OnSuccessAndFaultListener {
            // Goes to QASquareIView.onLoadAnswers rather than generic onSuccess, so the view must
            // implement QASquareIView.
            override fun onSuccess(t: Any?) {
                (view as QASquareIView).onLoadAnswers(t as MutableList<AnswersBean>)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        param.put("p", page.toString())
        param.put("id", id)
        param.put("ps", size.toString())
        QAModel.loadQInfoAList(subscribe, param.getMap(), param.sign)
    }

    /**
     * Posts a comment on an answer. rid defaults to "0" and is sent in both cases, alongside the
     * answer id and content.
     */
    fun addAnswersComment(id: String, content: String, rid:String="0") {

        val param = Parms.instant
        param.put("id", id)
        param.put("rid", rid)
        param.put("content", content)

        // "0" posts a top-level comment, anything else replies to that comment
        if (rid == "0") {
            // A top-level comment comes back as QAAnswersCommentPBean through
            // QAModel.addAnswersComment. The check is exact string equality, so values like "00"
            // take the reply branch.
            val subscribe = OnSuccessAndFaultSub<QAAnswersCommentPBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    (view as QACommentIView).onAddCommentSuccess(t as QAAnswersCommentPBean)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            }, showProgress = false)

            QAModel.addAnswersComment(subscribe, param.getMap(), param.sign)
        } else {
            // A reply comes back as QAAnswersCommentCBean through QAModel.addAnswersCComment and
            // is handed to onReplyCommenSuccess, spelled as that view method is declared.
            val subscribe = OnSuccessAndFaultSub<QAAnswersCommentCBean>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    (view as QACommentIView).onReplyCommenSuccess(t as QAAnswersCommentCBean)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            }, showProgress = false)

            QAModel.addAnswersCComment(subscribe, param.getMap(), param.sign)
        }
    }

    /**
     * Fetches share data for an item id and type, decoded as ShareBean and forwarded untyped.
     */
    fun loadQAShareInfo(id: String, type: String) {

        val subscribe = OnSuccessAndFaultSub<ShareBean>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        param.put("id", id)
        param.put("type", type)
        QAModel.loadQAShareInfo(subscribe, param.getMap(), param.sign)
    }

    /**
     * Fetches the list of report reasons as strings. No parameters are put, but the map and sign
     * are still passed.
     */
    fun loadReportTypes() {
        val subscribe = OnSuccessAndFaultSub<List<String>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        QAModel.loadReportTypes(subscribe, param.getMap(), param.sign)
    }

    /**
     * Files a report on an item. The reason text is sent under the key "reson", spelled as the
     * request expects.
     */
    fun sendReport(id: String, type: String, reson: String) {
        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        param.put("id", id)
        param.put("type", type)
        param.put("reson", reson)
        QAModel.sendReport(subscribe, param.getMap(), param.sign)
    }

    /**
     * Follows a question with a progress indicator and forwards the decoded AnyX to the view.
     */
    fun sendQuestionFollowers(id: String) {
        val subscribe = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = true)
        val param = Parms.instant
        param.put("id", id)
        QAModel.sendQuestionFollowers(subscribe, param.getMap(), param.sign)
    }

    /**
     * Sends invitations for question id. The whole ids string is passed as one value, so the
     * caller chooses how several ids are joined.
     */
    fun sendInvite(id: String, ids: String) {
        val subscribe = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // Like submitAnswers, reports the literal "onSuccess" instead of the response.
                view.onSuccess("onSuccess")
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = true)
        val param = Parms.instant
        param.put("id", id)
        param.put("ids", ids)
        QAModel.sendInvite(subscribe, param.getMap(), param.sign)
    }

    /**
     * Likes a comment and reports through QACommentIView.likeSuccess, passing the result as Any?.
     */
    fun sendLikeComment(id: String, type: String="4") {
        val subscribe = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                (view as QACommentIView).likeSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        param.put("cid", id)
        param.put("type", type)
        QAModel.sendLikeComment(subscribe, param.getMap(), param.sign)
    }

    /**
     * Uses the same QAModel.loadAnswersComment and keys as loadAnswersInfoComment. The page goes
     * to QACommentIView.onLoadLiveCommentSuccess instead of generic onSuccess.
     */
    fun loadAnswersComment(id: String, page:Int, size:Int) {
        val subscribe =
            OnSuccessAndFaultSub<List<QAAnswersCommentPBean>>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    (view as QACommentIView).onLoadLiveCommentSuccess(t as MutableList<QAAnswersCommentPBean>)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            }, showProgress = false)
        val param = Parms.instant
        param.put("p", page.toString())
        param.put("id", id)
        param.put("ps", size.toString())
        QAModel.loadAnswersComment(subscribe, param.getMap(), param.sign)
    }

    /**
     * Loads a page of replies under the top-level comment cid within answer id. Both ids are sent,
     * with p and ps built the same way as the other pagers.
     */
    fun loadAnswersChildComment(id: String, cid: String, page:Int, size:Int) {
        val subscribe =
            OnSuccessAndFaultSub<List<QAAnswersCommentCBean>>(object : OnSuccessAndFaultListener {
                override fun onSuccess(t: Any?) {
                    (view as QACommentIView).onLoadLiveChildCommentSuccess(t as MutableList<QAAnswersCommentCBean>)
                }

                override fun onOtherFault(other: Any?) {
                    super.onOtherFault(other)
                }

                override fun onFault(error: String) {
                    view.onFault(error)
                }

            }, showProgress = false)
        val param = Parms.instant
        param.put("cid", cid)
        param.put("p", page.toString())
        param.put("id", id)
        param.put("ps", size.toString())
        QAModel.loadAnswersChildComment(subscribe, param.getMap(), param.sign)
    }

    /**
     * Creates a question; the result is forwarded untyped, with no progress indicator.
     */
    fun createQuestion(title: String, content: String, img:String) {
        val subscribe = OnSuccessAndFaultSub<AnyX>(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                view.onSuccess(t)
            }

            override fun onOtherFault(other: Any?) {
                super.onOtherFault(other)
            }

            override fun onFault(error: String) {
                view.onFault(error)
            }

        }, showProgress = false)
        val param = Parms.instant
        param.put("title", title)
        // The content argument is sent as "introduction". from_source, topic_name and is_anonymous
        // are fixed here, so callers cannot set them.
        param.put("introduction", content)
        param.put("from_source", "demoapp")
        param.put("topic_name", "")
        param.put("is_anonymous", "0")
        // img is sent as "thumb", the same key submitAnswers uses for its rid argument.
        param.put("thumb", img)
        QAModel.createQuestion(subscribe, param.getMap(), param.sign)
    }
}
