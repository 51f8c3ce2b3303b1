/*
 * Shows a bottom share sheet for one item. Each time it starts it requests share data for q_id and
 * from, and stores the result in shareBean. Every button first records an active event through
 * UserActiveUtils. The share buttons then pass the stored shareBean to ShareUtils; while shareBean
 * is null they share nothing. The report button opens QAReportFragment as a child dialog. The
 * fragment is itself the IUiListener given to ShareUtils.shareQQ, so the Tencent SDK reports the
 * share outcome through this class's onComplete, onError and onCancel.
 */
package com.cytaren.app.question.view.d

import android.widget.LinearLayout
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.cytaren.app.R
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.question.net.QAModel
import com.cytaren.app.source.bean.ShareBean
import com.cytaren.app.utils.ShareUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.widget.dialog.BaseDialogFragment
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class QAShareDialogFragment : BaseDialogFragment(), IUiListener {

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        dialog!!.setCanceledOnTouchOutside(true)
        mWindow!!.setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        loadShare()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun setLayoutId() = R.layout.dialog_qa_share_layout


    override fun initData() {

    }


    override fun initView() {

    }


    /**
     * Defaults are 0 and an empty id. setData must run before show, because loadShare reads both
     * values in onStart.
     */
    var from = 0
    private var shareBean: ShareBean? = null
    private var q_id = ""

    fun setData(qid: String, from: Int) {
        this.q_id = qid
        this.from = from
    }


    override fun setListener() {
        // The pyq and wx buttons differ only in their event number and in the last shareUrl
        // argument, 0 versus 1.
        requireView().findViewById<LinearLayout>(R.id.ll_share_pyq).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6901)
            shareBean?.let {
                ShareUtils.shareUrl(
                    it.title, it.url, it.introduction, it.thumb, 0
                )
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_share_wx).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6900)
            shareBean?.let {
                ShareUtils.shareUrl(
                    it.title, it.url, it.introduction, it.thumb, 1
                )
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_share_qq).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6902)

            shareBean?.let {
                // A new Tencent instance is created on every tap. mActivity and mTencent are
                // forced with !!, so if either is null the tap throws.
                val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity)

                ShareUtils.shareQQ(
                    it.title, it.introduction, it.url, it.thumb, 1, mActivity!!, mTencent!!, this
                )
            }
        }

        requireView().findViewById<LinearLayout>(R.id.ll_share_qqkj).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6903)

            shareBean?.let {
                val mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity)

                // This differs from the qq button only in the fifth shareQQ argument, 0 here
                // instead of 1.
                ShareUtils.shareQQ(
                    it.title, it.introduction, it.url, it.thumb, 0, mActivity!!, mTencent!!, this
                )
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.ll_share_jb).setOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6904)

            // The report dialog is shown with childFragmentManager, so it is owned by this
            // fragment. isComment is not passed, so reports sent from here use the non-comment
            // call.
            val shareReportFragment = QAReportFragment()
            shareReportFragment.setData(q_id, from)
            shareReportFragment.show(childFragmentManager, "ll_share_jb")
        }
    }


    fun loadShare() {
        val parms = Parms.getInstant()
        parms.put("id", q_id)
        parms.put("type", from.toString())
        // order_froms is always sent as "2", whatever q_id and from are.
        parms.put("order_froms", "2")
        QAModel.loadQAShareInfo(OnSuccessAndFaultSub(object : OnSuccessAndFaultListener {
            override fun onSuccess(t: Any?) {
                // The result is cast unchecked to ShareBean. A tap that lands before this callback
                // finds shareBean null and shares nothing.
                shareBean = t as ShareBean
            }

            // On a fault shareBean keeps its previous value, which may be null, and the error is shown.
            override fun onFault(error: String) {
                ToastUtils.showShort(error)
            }
        }, null, false), parms.getMap(), parms.sign
        )
    }

    /**
     * Runs when the Tencent SDK reports a finished share through the listener passed to shareQQ;
     * onError and onCancel follow the same path.
     */
    override fun onComplete(response: Any?) {
        ToastUtils.showShort("分享成功")

    }

    override fun onError(error: UiError?) {
        ToastUtils.showShort("分享失败")

    }

    override fun onCancel() {
        ToastUtils.showShort("取消分享")
    }


}
