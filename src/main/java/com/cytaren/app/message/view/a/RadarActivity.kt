/*
 * Runs a timed lawyer-matching screen: a countdown with a spinning radar and changing avatars,
 * followed by a dialog that offers the matched lawyer. When the countdown ends, a lawyer already
 * held in mAutoLawyer is offered directly; otherwise the presenter loads one and onSuccess offers
 * it. Accepting asks the presenter for a group, and its AnyX result opens a RongIM group chat and
 * closes the screen. Rejecting clears mAutoLawyer and restarts the countdown while surplus is
 * above zero; running out of matches goes through onOtherFault with code 302.
 */
package com.cytaren.app.message.view.a

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.message.bean.AutoLawyerBean
import com.cytaren.app.message.presenter.AutoRadarPresenter
import com.cytaren.app.message.view.v.RadarIView
import com.cytaren.app.network.AnyX
import com.cytaren.app.network.BaseResponse
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.TimerUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.widget.RadarView
import com.cytaren.app.widget.dialog.AutoLawyerDialog
import com.cytaren.app.widget.dialog.AutoNoLawyerDialog

import io.rong.imkit.RongIM

class RadarActivity : BaseActivity<RadarIView, AutoRadarPresenter<RadarIView>>(), RadarIView {

    /**
     * Lawyer to offer when the countdown ends; null makes onFinish request a new match instead, so
     * every retry path sets it to null before calling startData.
     */
    var mAutoLawyer: AutoLawyerBean? = null
    private var avaters : MutableList<String> = mutableListOf()
    private var cId = ""
    private var cName = ""
    private var dialog: AutoLawyerDialog? = null
    var timer: TimerUtils? = null
    /**
     * Sent with both presenter requests; initView overwrites this default with the intent extra.
     */
    var type = "2"
    override fun getLayoutId(): Int {
        return  R.layout.activity_radar
    }

    override fun initView() {
        initImmersionBar()
        // A missing extra yields the text "null" here, because a null String plus "" concatenates
        // the word.
        cId = intent.getStringExtra("c_id") + ""
        cName = intent.getStringExtra("c_name") + ""
        type = intent.getStringExtra("type") + ""
        mAutoLawyer = intent.getSerializableExtra("bean") as AutoLawyerBean?
        findViewById<TextView>(R.id.no_radar_btn).setOnClickListener {
            // Reads the surplus of the lawyer last offered; clearing mAutoLawyer afterwards makes
            // the restarted countdown fetch a fresh match instead of offering the same lawyer
            // again.
            if (mAutoLawyer!!.surplus > 0) {
                mAutoLawyer = null
                findViewById<ConstraintLayout>(R.id.no_radar_cl).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.radar_cl).visibility = View.VISIBLE
                startData()
            } else {
                onOtherFault(BaseResponse<Any>(302, "匹配次数已用完"))
            }
        }
        // With a bean passed in, the countdown starts at once and ends on that lawyer; without
        // one, nothing starts here.
        if (mAutoLawyer!=null) {
            startData()
        }
    }

    fun startData() {
        // Each call replaces the timer field, so onStop cancels only the most recent countdown.
        timer = TimerUtils.init(5000, 100)
        // Counter captured by the listener; it restarts at 0 on every startData call and grows by
        // one per tick, and the presenter decides which avatar each value shows.
        var index = 0
        timer!!.setListener(object : TimerUtils.OnTimerListener {
            override fun onTick(time: Long) {
                // Shows whole seconds through integer division; for example, a time of 3400
                // displays 3.
                findViewById<TextView>(R.id.tv_radar_time_num).text = (time / 1000).toString()
                presenter.setImageHeader(index, findViewById(R.id.iv_radar_head))
                index++
            }
            override fun onFinish() {
                findViewById<RadarView>(R.id.radar_view).stop()
                // Either offer the lawyer already known, or ask the presenter, whose answer comes
                // back through onSuccess.
                if (mAutoLawyer != null) {
                    dialog = AutoLawyerDialog()
                    dialog!!.setOnDialogClickListener(object : AutoLawyerDialog.OnDialogClickListener {
                        override fun onOkClick() {
                            presenter.getAutoGroup(mAutoLawyer!!.lawyer_id, type)
                        }

                        override fun onCancel() {
                            if (mAutoLawyer!!.surplus > 0) {
                                mAutoLawyer = null
                                startData()
                            } else {
                                onOtherFault(BaseResponse<Any>(302, "匹配次数已用完"))
                            }
                        }

                        override fun onClose() {
                            // Closing the dialog swaps the radar panel for the no-radar panel and
                            // shows the remaining free matches taken from surplus.
                            findViewById<TextView>(R.id.no_radar_tips).text = String.format("今日还能免费匹配%d次", mAutoLawyer!!.surplus)
                            findViewById<ConstraintLayout>(R.id.no_radar_cl).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.radar_cl).visibility = View.GONE

                        }

                    })
                    dialog!!.setData(mAutoLawyer!!)
                    ImageLoaderUtils.display(this@RadarActivity, findViewById(R.id.iv_radar_head), mAutoLawyer!!.avatarUrl)
                    dialog!!.show(supportFragmentManager, "AutoLawyer")
                } else {
                    presenter.loadAutoLawyer(cId, cName, type)
                }
            }
        })
        presenter.shuffle()
        timer!!.start()
        findViewById<RadarView>(R.id.radar_view).start()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).autoDarkModeEnable(true, 0.2f)  //自动状态栏字体变色
                .init()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_text).text = "匹配律师"
        findViewById<TextView>(R.id.title_top_right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_right_text).text = "记录"
        findViewById<TextView>(R.id.title_top_right_text).setOnClickListener { startActivity(AutoRadarLawyerListActivity::class.java) }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling the timer here stops onFinish from sending a match request or showing a
        // dialog after the screen has stopped.
        findViewById<RadarView>(R.id.radar_view).stop()
        timer!!.cancel()
        dialog?.stopPlaying()
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    override fun onOtherFault(error: Any?) {
        // Only code 302, the out-of-matches case, is handled; error must be a BaseResponse, or the
        // cast throws.
        if ((error as BaseResponse<*>).code == 302) {
            val dialog = AutoNoLawyerDialog()
            dialog.setOnDialogClickListener(object : AutoNoLawyerDialog.OnDialogClickListener{
                override fun onOkClick() {
                    startActivity(AutoRadarLawyerListActivity::class.java)
                    finish()
                }

                override fun close() {
                    finish()
                }

            })
            dialog.show(supportFragmentManager, "AutoNoLawyer")
        }
    }

    override fun createPresenter(): AutoRadarPresenter<RadarIView> {
        return AutoRadarPresenter()
    }

    override fun onSuccess(result: Any?) {
        // Results are told apart by type: an AutoLawyerBean is a match from loadAutoLawyer, and an
        // AnyX is the group from getAutoGroup, whose chat title uses the name in mAutoLawyer.
        if (result is AutoLawyerBean) {
            //加载匹配完成的律师
            mAutoLawyer = result
            dialog = AutoLawyerDialog()
            dialog!!.setOnDialogClickListener(object : AutoLawyerDialog.OnDialogClickListener{
                override fun onOkClick() {
                    presenter.getAutoGroup(mAutoLawyer!!.lawyer_id, type)
                }

                override fun onCancel() {
                    if (mAutoLawyer!!.surplus > 0) {
                        mAutoLawyer = null
                        startData()
                    } else {
                        onOtherFault(BaseResponse<Any>(302, "匹配次数已用完"))
                    }
                }

                override fun onClose() {
                    findViewById<TextView>(R.id.no_radar_tips).text = String.format("今日还能免费匹配%d次", mAutoLawyer!!.surplus)
                    findViewById<ConstraintLayout>(R.id.no_radar_cl).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.radar_cl).visibility = View.GONE
                }

            })
            dialog!!.setData(mAutoLawyer!!)
            ImageLoaderUtils.display(this, findViewById(R.id.iv_radar_head), mAutoLawyer!!.avatarUrl)
            dialog!!.show(supportFragmentManager, "AutoLawyer")
        } else if (result is AnyX) {
            //跳转聊天
            RongIM.getInstance().startGroupChat(
                this,
                result.group_id,
                mAutoLawyer!!.name + "律师"
            )
            // Finishing after the chat opens means leaving the chat does not return to this
            // screen.
            finish()
        }
    }
}
