/*
 * Shows the candidates for one question and lets the user invite them one at a time or all at
 * once, or share the question. The question id comes from the intent. initView requests both the
 * invite list and the share info. Replies arrive through onSuccess, which sorts them by type. A
 * list refreshes the counters and the adapter, and a ShareBean fills the share fields. A String
 * confirms an invite and triggers a reload of the list. The activity is also the QQ share listener
 * and reports the outcome with toasts. Each action records a numeric code through UserActiveUtils.
 */
package com.cytaren.app.question.view.a

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.taldevex.app.qa.bean.QAInviteBean
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.base.BaseIView
import com.cytaren.app.question.adapter.QAInviteAdapter
import com.cytaren.app.question.net.QAPresenter
import com.cytaren.app.source.bean.ShareBean
import com.cytaren.app.utils.ShareUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.Utils
import com.cytaren.app.utils.aspectjx.SingleClickUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import java.util.HashSet

class QAInviteActivity : BaseActivity<BaseIView, QAPresenter<BaseIView>>(), BaseIView, IUiListener {
  /**
   * A new instance is created on each QQ tap; it is cleared in onDestroy.
   */
  var mTencent: Tencent? = null
    override fun createPresenter(): QAPresenter<BaseIView> {
        return QAPresenter()
    }

    private var q_id: String = ""
    private var mAdapter: QAInviteAdapter? = null
    private var userType: Int = 0
    override fun initView() {
        initImmersionBar()
        // If the extra is missing, calling toString on the null result gives the text "null", so
        // q_id is never null.
        q_id = intent.getStringExtra("ACTIVITY_BIND_KEY_0").toString()
        mAdapter = QAInviteAdapter(R.layout.item_qa_invite_layout, ArrayList<QAInviteBean>())
        findViewById<RecyclerView>(R.id.rc_invite_list).setAdapter(mAdapter)
        // The two requests are not ordered against each other. onSuccess tells the replies apart
        // by type, so either can arrive first.
        presenter.loadQAInviteList(q_id)
        presenter.loadQAShareInfo(q_id, "1")
    }

    fun initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .init()
        findViewById<TextView>(R.id.title_top_text).setText("选择你要邀请的人")
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6605)
            finish()
        })
    }

    override fun setOnclickListener() {
        findViewById<ImageView>(R.id.iv_invite_contact_pyq).setOnClickListener(View.OnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6603)
            // Until the ShareBean arrives, the share fields are still empty strings.
            ShareUtils.shareUrl(title, shareUrl, des, imgUrl, 2)
        })
        findViewById<ImageView>(R.id.iv_invite_contact_wx).setOnClickListener(View.OnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6602)
            ShareUtils.shareUrl(title, shareUrl, des, imgUrl, 1)
        })
        findViewById<ImageView>(R.id.iv_invite_contact_qq).setOnClickListener(View.OnClickListener {
            UserActiveUtils.getInstant().addActiveBean(6604)
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this)
            ShareUtils.shareQQ(title, des, shareUrl, imgUrl, 1, this@QAInviteActivity, mTencent!!, this@QAInviteActivity)
        })
        // Only rows with is_invite 0 send an invite; taps on rows already invited do nothing.
        mAdapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
            if (mAdapter!!.getData().get(i).is_invite == 0) {//未邀请
                UserActiveUtils.getInstant().addActiveBean(6600)
                presenter.sendInvite(q_id, mAdapter!!.getData().get(i).id.toString())
            }
        })
        findViewById<TextView>(R.id.tv_one_key_invite).setOnClickListener(View.OnClickListener {
            // The tap is ignored when SingleClickUtils.isSingleClick returns true for this key
            // with a 1000 ms window.
            if (SingleClickUtils.isSingleClick("tv_one_key_invite", 1000)) return@OnClickListener
            UserActiveUtils.getInstant().addActiveBean(6601)
            // Using a set keeps duplicate ids out of the string that Utils.listToString builds.
            var ids: MutableSet<String> = HashSet<String>()
            for (bean in mAdapter!!.getData()) {
                if (bean.is_invite == 0) {
                    ids.add(bean.id)
                }
            }
            presenter.sendInvite(q_id, Utils.listToString(ids))
        })
    }

    override fun onFault(error: String) {
        ToastUtils.toast(error)
    }

    private var title: String = ""
    private var shareUrl: String = ""
    private var des: String = ""
    private var imgUrl: String = ""
    override fun onSuccess(result: Any?) {
        // This is an unchecked cast; a list of any other element type would fail only when its
        // items are read.
        if (result is MutableList<*>) {//邀请人列表
            var userList: MutableList<QAInviteBean> = result as MutableList<QAInviteBean>
            var list: MutableCollection<QAInviteBean> = ArrayList<QAInviteBean>()
            for (bean in userList) {
                if (bean.is_invite == 1) {
                    list.add(bean)
                }
            }
            // For example, 5 candidates with 2 invited shows the count 2 and keeps the button
            // enabled. With 5 of 5 invited, the button is disabled, and nothing in this class
            // enables it again.
            var size: Int = list.size
            if (size > 0) {
                findViewById<TextView>(R.id.tv_invite_user_ok_num).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tv_invite_user_ok_num).setText(String.format("已成功邀请 %d 位律师", size))
                if (size == userList.size) {//是否全部邀请
                    findViewById<TextView>(R.id.tv_one_key_invite).setText("已邀请")
                    findViewById<TextView>(R.id.tv_one_key_invite).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.tv_one_key_invite).setEnabled(false)
                }
            } else {
                // The success counter is hidden when nobody has been invited yet.
                findViewById<TextView>(R.id.tv_invite_user_ok_num).setVisibility(View.GONE)
            }
            findViewById<TextView>(R.id.tv_invite_user_num).setText(String.format("为你精选 %d 位律师", userList.size))
            if (mAdapter == null) return
            mAdapter?.setNewData(userList)
            return
        }
        // A String reply comes from sendInvite. Reloading the list goes back through the list
        // branch above and updates the counters and row states.
        if (result is String) {// 返回邀请成功 info
            ToastUtils.toast("邀请成功")
            //重新获取邀请用户列表
            presenter.loadQAInviteList(q_id)
            return
        }
        if (result is ShareBean) {
            val shareInfo: ShareBean? = result
            // The null check on shareInfo cannot fail here, because the is-check has already
            // passed.
            title = shareInfo!!.title
            shareUrl = shareInfo.url
            des = shareInfo.introduction
            imgUrl = shareInfo.thumb
        }
    }

    /**
     * Drops the reference to the QQ instance when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTencent = null
    }

    /**
     * This and the next two callbacks are the IUiListener handlers passed to ShareUtils.shareQQ;
     * each one only shows a toast.
     */
    override fun onComplete(response: Any?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onCancel() {
        ToastUtils.showShort("取消分享")
    }

    override fun onError(error: UiError?) {
        ToastUtils.showShort("分享失败")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invite_contact_live
    }
}
