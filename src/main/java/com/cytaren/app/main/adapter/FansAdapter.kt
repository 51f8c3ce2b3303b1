/*
 * Shows a list of fans or followed users and lets each row follow, or unfollow after a confirm
 * dialog. A click stores the row position, the row's bean and a state code in shared fields, then
 * starts a presenter request. The adapter is itself the presenter's view, so onSuccess reads those
 * fields to update or remove the clicked row and then posts a refresh event. Since the fields are
 * shared, a second click before the first reply overwrites them.
 */
package com.cytaren.app.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.FansBean
import com.cytaren.app.main.presenter.CollectPresenter
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.dialog.DialogFragment
import org.greenrobot.eventbus.EventBus

/**
 * fans selects the mode: the exact string 粉丝 gives fan-list behaviour, and any other value gives
 * followed-list behaviour, where every click opens the unfollow dialog.
 */
@Suppress("DEPRECATION")
class FansAdapter(layoutResId: Int, data: List<*>?, private val fans: String, private val childFragmentManager: FragmentManager):
    BaseQuickAdapter<FansBean, BaseViewHolder>(layoutResId,data as MutableList<FansBean>), BaseIView {
    private var fansBean: FansBean? = null
    /**
     * The presenter is attached to this adapter in init, so its results arrive in onFault and
     * onSuccess below.
     */
    private val presenter = CollectPresenter<BaseIView>()
    private val mDialog = DialogFragment()
    private var mPosition = 0
    /**
     * state codes: 1 is follow, 2 is unfollow of a mutual fan, 3 is unfollow from the followed
     * list; with 0 onSuccess only posts the event.
     */
    private var state = 0
    private var bothTextView: TextView? = null
    init {
        presenter.attachView(this)
    }

    override fun convert(helper: BaseViewHolder, item: FansBean) {
        val avatar = item.avatar
        avatar?.let {
            ImageLoaderUtils.displayRounded(mContext, helper.getView<View>(R.id.fans_img) as ImageView,
                it,4)
        }
        helper.setText(R.id.fans_time, item.create_time)
        helper.setText(R.id.fans_name, item.name)
        helper.setText(R.id.fans_city, "${item.province}  ${item.city}")
        // This field ends up holding only the most recently bound row's view; the click handlers
        // use their own helper and item, not this field.
        bothTextView = helper.getView(R.id.fans_both)
        if (fans == "粉丝"){
            if (item.both == 1){
                bothTextView!!.text = "互相关注"
                bothTextView!!.setOnClickListener {
                    // layoutPosition is read at click time, so the index matches the row's current
                    // place rather than its place when it was bound.
                    mPosition = helper.layoutPosition
                    fansBean  = mData[mPosition]
                    state = 2
                    CancelFans("" + item.id)
                }
            }else{
                bothTextView!!.text = "关注"
                mData.getOrNull(mPosition)?.let { fansBean = it }
                bothTextView!!.setOnClickListener {
                    mPosition = helper.layoutPosition
                    fansBean  = mData[mPosition]
                    state = 1
                    // Follow sends item.uid with type 1, while both unfollow paths send item.id
                    // with type 2.
                    presenter.loadUserCollect("1","1",""+item.uid)
                }
            }
        }else{
            if (item.both == 1){
                bothTextView!!.text = "互相关注"
            }else{
                bothTextView!!.text = "取消关注"
            }
            bothTextView!!.setOnClickListener {
                mPosition = helper.layoutPosition
                state = 3
                // fansBean is not set here; state 3 removes the row in onSuccess, so no bean is
                // needed.
                CancelFans("" + item.id)
            }
        }
    }
    //取消关注
    private fun CancelFans(id: String) {
        // The request is sent only from onOkClick; cancelling leaves state and position set but
        // sends nothing.
        mDialog.show(childFragmentManager, DialogFragment::class.java.simpleName)
        mDialog.setData("提示", "确定要取消关注吗？", "确定", "取消")
        mDialog.setOnDialogClickListener(object : DialogFragment.OnDialogClickListener {
            override fun onCancelClick() {
            }
            override fun onOkClick() {
                presenter.loadUserCollect("2","1",id)
            }
        })

    }
    override fun onOtherFault(`object`: Any?) {
        super.onOtherFault(`object`)
    }

    override fun onFault(error: String) {
      ToastUtils.showLong(error)
    }

    /**
     * Example: in followed-list mode, confirming on row 2 sets mPosition to 2 and state to 3, so
     * row 2 is removed; state 1 sets both to 1, so the rebound row shows 互相关注.
     */
    override fun onSuccess(`object`: Any?) {
        if (state == 1){
            fansBean!!.both = 1
            this.setData(mPosition,fansBean!!)
        }else if (state == 3){
            this.remove(mPosition)
        }else if (state == 2){
            fansBean!!.both = 0
            this.setData(mPosition,fansBean!!)
        }
        // The refresh event is posted after each success, whatever the state.
        EventBus.getDefault().post(MessageEvent("refreshUserData"))
    }
}
