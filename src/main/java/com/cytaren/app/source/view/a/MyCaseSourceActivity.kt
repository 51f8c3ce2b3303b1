package com.cytaren.app.source.view.a

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.OrderCallTypeBean
import com.cytaren.app.source.adapter.CaseBuyLawyerAdapter
import com.cytaren.app.source.adapter.CaseImgAdapter
import com.cytaren.app.source.adapter.CaseSourceAdapter
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.source.bean.ShareBean
import com.cytaren.app.source.presenter.LawyerCasePresenter
import com.cytaren.app.source.widget.ChangeLawyerReasonActivity
import com.cytaren.app.source.widget.CommentCaseLawyerActivity
import com.cytaren.app.source.widget.MatchLawyerSuccessDialog
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.Utils
import io.rong.imkit.RongIM

/**
 * One lawsuit case of the user ("caseid" extra): its facts and pictures, the lawyers who took it,
 * the reviews, and what the user can do next (confirm the lawyer or the content, end, share,
 * change the lawyer or appeal, review, chat).
 */
class MyCaseSourceActivity : BaseActivity<BaseIView, LawyerCasePresenter<BaseIView>>(), BaseIView {
    private var caseId = ""
    private var case: CaseSourceBean? = null

    override fun getLayoutId(): Int = R.layout.activity_my_case_source

    override fun createPresenter() = LawyerCasePresenter<BaseIView>()

    override fun initView() {
        caseId = intent.getStringExtra("caseid") ?: ""
        findViewById<TextView>(R.id.title_top_text).text = "案件详情"
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_case_imgs).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_case_lawyers).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_case_evaluate).layoutManager = LinearLayoutManager(this)
        val id = { caseId.toIntOrNull() ?: 0 }
        findViewById<TextView>(R.id.tv_case_confirm_lawyer).setOnClickListener { presenter.sendConfirmLawyer(id(), 1) }
        findViewById<TextView>(R.id.tv_case_confirm_content).setOnClickListener { presenter.sendCaseContent(id(), 1) }
        findViewById<TextView>(R.id.tv_case_end).setOnClickListener { presenter.sendCaseEnd(id()) }
        findViewById<TextView>(R.id.tv_case_share).setOnClickListener { presenter.getShare(caseId) }
        findViewById<TextView>(R.id.tv_case_change_lawyer).setOnClickListener {
            startActivity(Intent(this, ChangeLawyerReasonActivity::class.java).putExtra("caseid", id())
                .putExtra("type", if (case?.case_info?.status == 3) 1 else 0))   // an ended case can be appealed
        }
        findViewById<TextView>(R.id.tv_case_comment).setOnClickListener { comment() }
        findViewById<TextView>(R.id.tv_case_chat).setOnClickListener {
            case?.case_info?.let { presenter.loadConsult(it.lawyer_id.toString()) }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.loadCaseInfo(caseId)
    }

    override fun onSuccess(result: Any?) {
        when (result) {
            is CaseSourceBean -> show(result)
            is ShareBean -> {
                Utils.copyToClipboard(this, result.url)
                ToastUtils.showShort("分享链接已复制")
            }
            is OrderCallTypeBean -> if (result.type == 1) startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + result.lawyer_mobile)))
                                    else ToastUtils.showShort("律师暂时无法接听")
            is ChatUser -> if (result.type == 1) RongIM.getInstance().startPrivateChat(this, result.uid.toString(), result.name)
                           else RongIM.getInstance().startGroupChat(this, result.group_id, result.name)
            else -> presenter.loadCaseInfo(caseId)
        }
    }

    private fun show(bean: CaseSourceBean) {
        val hadLawyer = case?.lawyer != null
        case = bean
        bean.case_info?.let {
            findViewById<TextView>(R.id.tv_case_category).text = it.category_name
            findViewById<TextView>(R.id.tv_case_price).text = it.price_rand_name
            findViewById<TextView>(R.id.tv_case_situation).text = it.situation
            findViewById<TextView>(R.id.tv_case_appeal).text = it.appeal
        }
        findViewById<RecyclerView>(R.id.rv_case_imgs).adapter = CaseImgAdapter(R.layout.item_case_img, bean.img_list)
        findViewById<RecyclerView>(R.id.rv_case_lawyers).adapter = CaseBuyLawyerAdapter(bean.buy_lawyer).apply {
            setOnItemChildClickListener { _, v, _ ->
                val info = bean.case_info ?: return@setOnItemChildClickListener
                if (v.id == R.id.iv_message_contact) presenter.loadConsult(info.lawyer_id.toString())
                else presenter.loadCallType(info.lawyer_uid.toString(), info.uid.toString(), caseId)
            }
        }
        findViewById<RecyclerView>(R.id.rv_case_evaluate).adapter = CaseSourceAdapter(R.layout.item_case_evaluate, bean.case_evaluate ?: emptyList())
        if (!hadLawyer && bean.case_evaluate.isNullOrEmpty()) bean.lawyer?.let {
            MatchLawyerSuccessDialog(it).apply { commentListener = View.OnClickListener { comment() } }.show(supportFragmentManager, "match")
        }
    }

    /** A first review, or a follow-up once the case has one. */
    private fun comment() {
        startActivity(Intent(this, CommentCaseLawyerActivity::class.java).putExtra("caseid", caseId.toIntOrNull() ?: 0)
            .putExtra("case_comment_size", if (case?.case_evaluate.isNullOrEmpty()) 1 else 2))
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }
}
