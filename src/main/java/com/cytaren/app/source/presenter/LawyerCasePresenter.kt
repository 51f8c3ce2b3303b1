/*
 * Presenter that turns a view's requests about lawyer cases into network calls and routes each
 * outcome back to the attached view. Each method fills a Parms instance, wraps a listener in an
 * OnSuccessAndFaultSub, and hands the subscriber, the map and the sign to LoginModel, LawyerModel,
 * MessageModel or CaseSourceModel. File upload instead goes through an UpFileModel driven by a
 * small adapter view. Results reach the inherited view field, mostly cast to the bean each call
 * expects, while failures arrive as message strings through onFault. Several methods register
 * their subscriber in the inherited mDis container before starting the model call.
 */
package com.cytaren.app.source.presenter

import com.blankj.utilcode.util.RegexUtils
import com.cytaren.app.base.BaseIView
import com.cytaren.app.base.BasePresenter
import com.cytaren.app.lawyer.model.LawyerModel
import com.cytaren.app.main.model.LoginModel
import com.cytaren.app.main.model.UpFileModel
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.message.model.MessageModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.source.bean.CaseBean
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.source.bean.CaseSourceListBean
import com.cytaren.app.source.bean.PriceRankListBean
import com.cytaren.app.source.bean.ShareBean
import com.cytaren.app.source.model.CaseSourceModel
import com.cytaren.app.utils.ToastUtils
import java.io.File

class LawyerCasePresenter <T>: BasePresenter<BaseIView>() {

    /**
     * 发送验证码
     */
    fun sendCode(phone: String) {
        // A number that fails the simple mobile check only produces a toast; no request is sent
        // and the view is not called.
        if (RegexUtils.isMobileSimple(phone)) {
            val parms = Parms.getInstant().put("mobile", phone).put("channel_id", "2")
            val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
                override fun onSuccess(result: Any?) {
                    // The raw result goes to the view before the confirmation toast, while a
                    // failure is only toasted, so this method never calls the view's onFault.
                    view.onSuccess(result)
                    ToastUtils.showShort("验证码发送成功")
                }

                override fun onFault(msg: String) {
                    ToastUtils.showShort(msg)
                }

            }, null)
            mDis.add(sub)
            LoginModel.sendCode(sub, parms.getMap(),parms.sign)
        }else{
            ToastUtils.showShort("请输入正确的手机号码")
        }
    }

    /**
     * 加载会话聊天对象
     */
    fun loadConsult(lawyer_id: String) {
        val params = Parms.getInstant()
                .put("lawyer_id",lawyer_id)
        LawyerModel.loadChatUser(
                OnSuccessAndFaultSub(
                        object : OnSuccessAndFaultListener {
                            override fun onSuccess(result: Any?) {
                                // The cast to ChatUser throws if the model delivers another type
                                // or null, so the model's result type and this cast must stay in
                                // step.
                                view.onSuccess(result as ChatUser)
                            }
                            override fun onFault(msg: String) {
                                view.onFault(msg)
                            }
                        }, null),
                params.getMap(),params.sign)
    }

    /**
     * 加载沟通详情
     */
    fun loadCallType(l_uid: String, u_uid: String, caseid: String) {
        val params = Parms.getInstant()
        // The request carries lawyer_uid from l_uid, user_id filled from caseid, and get_type
        // fixed at "2".
        params.put("lawyer_uid",l_uid)
        params.put("user_id",caseid)
        params.put("get_type","2")
        MessageModel.loadCallType(
                OnSuccessAndFaultSub(
                        object : OnSuccessAndFaultListener {
                            override fun onSuccess(result: Any?) {
                                view.onSuccess(result as OrderCallTypeBean)
                            }
                            override fun onFault(msg: String) {
                                view.onFault(msg)
                            }
                        }, null,false),
                params.getMap(),params.sign)
    }

    /**
     * 确认案件
     */
    fun confirmCase(caseId: String, lawyerId: String) {
        // Both ids are put exactly as given, with no check for empty strings.
        val parms = Parms.getInstant()
                .put("caseid", caseId)
                .put("lawyer_id", lawyerId)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // The view receives the fixed marker "confirmCaseSuccess" rather than the response
                // body, so it can tell this success apart from other results by comparing the
                // string.
                view.onSuccess("confirmCaseSuccess")
            }

            override fun onFault(msg: String) {
                view.onFault(msg)
            }
        },null,true)
        CaseSourceModel.confirmCase(sub, parms.getMap(),parms.sign)
    }

    /**
     * 案件解答获取分享数据
     */
    fun getShare(caseid: String) {
        val params = Parms.getInstant().put("caseid",caseid)
        CaseSourceModel.getShare(
                OnSuccessAndFaultSub(
                        object : OnSuccessAndFaultListener {

                             override fun onFault(msg: String) {
                                 view.onFault(msg)
                            }

                            override fun onSuccess(result: Any?) {
                                // A success that is not a ShareBean makes the cast throw inside
                                // the callback instead of reaching onFault.
                                view.onSuccess(result as ShareBean)
                            }

                        },null,true),params.getMap(),params.sign)
    }

    fun loadCaseList(page: Int) {
        val parms = Parms.getInstant()
                .put("pageSize","20")
                .put("page",page.toString())
        val sub = OnSuccessAndFaultSub<CaseSourceListBean>(object : OnSuccessAndFaultListener{
            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as CaseSourceListBean)
            }

        },null)
        mDis.add(sub)
        CaseSourceModel.loadCaseList(sub,parms.getMap(),parms.sign)
    }

    fun loadCaseInfo(caseid: String) {
        val parms = Parms.getInstant()
                .put("caseid", caseid)
        val sub = OnSuccessAndFaultSub<CaseSourceBean>(object : OnSuccessAndFaultListener{
            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                // Both outcomes go to the same view methods used by loadCaseList, so the view
                // separates them by the result's type.
                view.onSuccess(result as CaseSourceBean)
            }
        },null)
        mDis.add(sub)
        CaseSourceModel.loadCaseInfo(sub,parms.getMap(),parms.sign)
    }

    fun sendConfirmLawyer(caseid: Int, status: Int, reason: String = "") {
        // All values travel as strings; caseid 15 with status 2 and no reason gives caseid "15",
        // status "2" and msg "", so the default keeps the msg key present.
        val parms = Parms.getInstant()
                .put("caseid", caseid.toString())
                .put("status", status.toString())
                .put("msg", reason)
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener{
            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                // The result is forwarded untyped, leaving the view to inspect it.
                view.onSuccess(result)
            }
        },null)
        mDis.add(sub)
        CaseSourceModel.sendConfirmLawyer(sub,parms.getMap(),parms.sign)
    }

    fun sendCaseEnd(id: Int) {
        // Only the case id is sent, converted from Int to text.
        val parms = Parms.getInstant()
                .put("caseid", id.toString())
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener{
            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }
        },null)
        mDis.add(sub)
        CaseSourceModel.sendCaseEnd(sub,parms.getMap(),parms.sign)
    }

    fun sendCaseContent(caseid: Int, status: Int) {
        // Unlike sendConfirmLawyer, no msg field is put, so only the id and status travel.
        val parms = Parms.getInstant()
                .put("caseid", caseid.toString())
                .put("status", status.toString())
        val sub = OnSuccessAndFaultSub<Any>(object : OnSuccessAndFaultListener{

            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result)
            }
        },null)
        mDis.add(sub)
        CaseSourceModel.sendCaseContent(sub,parms.getMap(),parms.sign)
    }
    /**
     * 加载地区定价排行
     */
    fun loadPriceRank() {
        // No fields are put, so the request carries only what Parms.getInstant supplies.
        val parms = Parms.getInstant()
        val sub = OnSuccessAndFaultSub<List<PriceRankListBean>>(object : OnSuccessAndFaultListener {
            override fun onSuccess(result: Any?) {
                // Because of type erasure, this cast checks only that the result is a List, so
                // elements of another type fail later when they are read.
                view.onSuccess(result as List<PriceRankListBean>)
            }

            override fun onFault(msg: String) {
                view.onFault(msg)
            }
        },null,true)
        mDis.add(sub)
        CaseSourceModel.loadPriceRank(sub,parms.getMap(),parms.sign)
    }

    fun loadUpLoadFile(type: String, module: String, files: List<File>?) {
        // UpFileModel reports to this adapter rather than to the presenter's view, so its success
        // can be cast to String before both outcomes are relayed to the real view.
        val upFileModel = UpFileModel(object : BaseIView {
            override fun onSuccess(result: Any?) {
                view.onSuccess(result as String)
            }

            override fun onFault(msg: String) {
                view.onFault(msg)
            }
        })
        // The !! throws on a null list, so callers must pass a list even though the parameter
        // allows null.
        upFileModel.loadUpLoadFile(type, module, files!!,true)
    }
    /**
     *     发布悬赏
     */
    fun postCase(params: Parms) {

        val sub = OnSuccessAndFaultSub<CaseBean>(object : OnSuccessAndFaultListener{

            // Only this listener overrides onOtherFault, so the view receives that third outcome
            // from postCase alone.
            override fun onOtherFault(o: Any?) {
                view.onOtherFault(o);
            }

            override fun onFault(msg: String) {
                view.onFault(msg)
            }

            override fun onSuccess(result: Any?) {
                view.onSuccess(result as CaseBean)
            }
        },null,true)
        mDis.add(sub)
        // The caller builds and fills the Parms, and this method reads its map and sign unchanged.
        CaseSourceModel.postCase(sub, params.getMap(),params.sign)
    }

}
