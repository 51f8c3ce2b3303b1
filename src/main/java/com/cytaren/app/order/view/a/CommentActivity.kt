/*
 * Collects a comment or refusal reason for an order, plus optional images and, for type "1", three
 * star ratings. initView calls initImmersionBar first, which reads the "type" extra; the rating
 * listeners and the send button both branch on that value. On send, input is validated. When
 * images are attached, presenter.loadUpLoadFile runs first and the showFile callback submits the
 * comment with the returned data; otherwise the comment is submitted directly. onSuccess posts
 * follow-up events and closes the screen.
 */
package com.cytaren.app.order.view.a

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import butterknife.ButterKnife
import com.blankj.utilcode.util.ObjectUtils
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.message.messagebean.ConsultMessage
import com.cytaren.app.order.presenter.OrderCommentPresenter
import com.cytaren.app.order.view.v.CommentIView
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.PreferencesUtil
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UserActiveUtils
import com.cytaren.app.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_comment.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import kotlin.math.ceil

class CommentActivity : BaseActivity<CommentIView, OrderCommentPresenter<CommentIView>>(), CommentIView {
    private var mContext: Activity? = null
    private var order_id: String? = null
    var adapter: GridImageAdapter? = null
    /**
     * The three ranks stay 0 until the matching rating bar changes, and they are sent even when
     * type is not "1".
     */
    private var sudu_rank = 0
    private var zhuanyan_rank = 0
    private var taidu_rank = 0
    /**
     * Rebuilt on every send from the adapter's current items.
     */
    private var files: MutableList<File>? = null
    override fun onOtherFault(o: Any?) {
        super.onOtherFault(o)
    }

    var selectList = arrayListOf<LocalMedia>()
    private val maxSelectNum = 9
    /**
     * Replaced in initImmersionBar before initView checks it, so the default only holds until
     * then.
     */
    private var type = "1"
    //添加照片的点击事件
    private val onAddPicClickListener = object: GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            PictureUtils.showPictureSelect(maxSelectNum,selectList,object :OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>?) {
                    // A null result becomes an empty list. The adapter is given the new list
                    // object, because the old reference is no longer updated.
                    this@CommentActivity.selectList = result ?: arrayListOf()
                    this@CommentActivity.adapter!!.setList(this@CommentActivity.selectList)
                    this@CommentActivity.adapter!!.notifyDataSetChanged()
                }
                override fun onCancel() {

                }
            })

        }
    }



    override fun createPresenter(): OrderCommentPresenter<CommentIView> {
        return OrderCommentPresenter<CommentIView>()
    }

    override fun initView() {
        mContext = this
        // Must run before the type check below, because this call is what sets type from the
        // intent.
        initImmersionBar()
        order_id = intent.getStringExtra("order_id")


        recycler.layoutManager = GridLayoutManager(this,3)
        adapter = GridImageAdapter(this, onAddPicClickListener,R.drawable.gray_tj)
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(maxSelectNum)

        recycler.adapter = adapter
        adapter!!.setOnItemClickListener(object :GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Preview is only opened when at least one image is selected.
                if (selectList.size > 0) {
                    PictureUtils.openPreview(position, selectList)
                }

            }

        })
        if (type == "1") {
            // ceil turns a half-star into a whole one, so 3.5 becomes 4, while 0 stays 0 and later
            // blocks sending.
            lawyer_td_rating_bar.setOnRatingChangeListener { ratingCount ->
                taidu_rank = ceil(ratingCount.toDouble()).toInt()
            }
            lawyer_sd_rating_bar.setOnRatingChangeListener { ratingCount ->
                sudu_rank = ceil(ratingCount.toDouble()).toInt()
            }
            lawyer_zy_rating_bar.setOnRatingChangeListener { ratingCount ->
                zhuanyan_rank = ceil(ratingCount.toDouble()).toInt()
            }
        } else {
            // For any type other than "1", the stars are hidden and the ranks are left at 0.
            star_cll.visibility = View.GONE
        }
    }

    protected fun initImmersionBar() {
        title_top_text.text = intent.getStringExtra("barTitle")
        // A missing extra gives the string "null", which matches no case and falls into the
        // default branches.
        type = intent.getStringExtra("type").toString()
        if (type== "5"){
            recycler.visibility = View.GONE
            comment_content.hint = "请填写您拒绝受理的原因"
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .autoDarkModeEnable(true,0.2f)
            .init()
        toolbar.setNavigationOnClickListener {
            UserActiveUtils.getInstant().addActiveBean(2600)
            finish() }
        title_top_right_text.visibility = View.VISIBLE
        title_top_right_text.text = "发送"
        // clickWithTrigger(1000) is given a 1000 ms interval for repeated taps on the send button.
        title_top_right_text.clickWithTrigger(1000) {
            // For type "5", an empty reason shows the same ten-character message as a too-short
            // one.
            if (ObjectUtils.isEmpty(comment_content.text.toString())) {
                if (type== "5"){
                    ToastUtils.showShort("拒绝理由不能少于10个字~")
                }else{
                    ToastUtils.showShort("请输入您的评价内容!")
                }

                return@clickWithTrigger
            }
            if (type== "5" ){
                if ( comment_content.text.length< 10){
                    ToastUtils.showShort("拒绝理由不能少于10个字~")
                    return@clickWithTrigger
                }

            }
            if (type == "1") {
                // All three ratings must be set; a single 0 stops the send.
                if (zhuanyan_rank == 0 || taidu_rank == 0 || sudu_rank == 0) {
                    ToastUtils.showShort("你还没有星级评价")
                    return@clickWithTrigger
                }
            }
            files = arrayListOf()
            adapter!!.getData().forEach {
                files!!.add(File(it.compressPath))//获取文件
            }
            // Types "3" and "4" submit through loadCommentLawyer without ratings. Type "5" sends
            // only the reason and ignores images. Any other type goes through addOrderComment with
            // the ranks.
            if (type == "3" || type == "4") {
                if (ObjectUtils.isNotEmpty(files)) {
                    // The submit is deferred to showFile, which receives the upload result.
                    presenter.loadUpLoadFile("order", "1", files!!)
                } else {
                    presenter.loadCommentLawyer(order_id!!, comment_content.text.toString() + "", "")
                }
            }else if (type == "5") {
                presenter.loadOrderDispose(order_id!!,"0",comment_content.text.toString())

            }
            else {
                if (ObjectUtils.isNotEmpty(files)) {
                    presenter.loadUpLoadFile("order", "1", files!!)
                } else {
                    presenter.addOrderComment(order_id!!, type, comment_content.text.toString(), "", zhuanyan_rank, taidu_rank, sudu_rank)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
    }


    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }

    override fun onSuccess(result: Any?) {
        //发送一个消息
        if (type == "4") {
            EventBus.getDefault().post(MessageEvent("refreshComment"))
        } else  if (type == "5"){
            // Lowers the stored LAWAITACCEPT count by one, so 3 becomes 2, and an unset value
            // becomes -1.
            PreferencesUtil.saveValue("LAWAITACCEPT",PreferencesUtil.getValue("LAWAITACCEPT",0) as Int -1)
            EventBus.getDefault().post(ConsultMessage("system","","","4",""))
            ToastUtils.showShort("拒绝成功")
        } else {
            ToastUtils.showShort("评论成功")
        }
        finish()
    }

    /**
     * Receives the upload result as data and passes it as the image argument, using the same type
     * split as the direct-submit path.
     */
    override fun showFile(data: String) {
        if (type == "3" || type == "4") {
            presenter.loadCommentLawyer(order_id!!, comment_content.text.toString() + "", data)
        } else {
            presenter.addOrderComment(order_id!!, type, comment_content.text.toString() + "", data, zhuanyan_rank, taidu_rank, sudu_rank)

        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_comment
    }
}
