/*
 * Collects a written reason and optional photos for an order, then sends it as a complaint, an
 * extension request, an extension refusal or an after-service comment, picked by the "type" intent
 * extra. initView reads the order, fills the header and price, and sets up an image grid whose add
 * button opens the picture selector and replaces selectList. On commit the text is checked first.
 * With photos, the files go to loadUpLoadFile; showFile then sends the type-based request with the
 * data string it receives. Without photos, the same request goes out at once with an empty string.
 * onSuccess posts "orderRefresh" on EventBus and closes the screen.
 */
package com.cytaren.app.main.view.a

import androidx.recyclerview.widget.GridLayoutManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import butterknife.ButterKnife
import com.blankj.utilcode.util.ObjectUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.cytaren.app.R
import com.cytaren.app.base.BaseActivity
import com.cytaren.app.lawyer.adapter.GridImageAdapter
import com.cytaren.app.main.presenter.ConsultPresenter
import com.cytaren.app.main.view.v.ConsultIView
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.PictureUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.utils.clickWithTrigger
import java.io.File
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_complain.*
import org.greenrobot.eventbus.EventBus

class ComplainActivity : BaseActivity<ConsultIView, ConsultPresenter<ConsultIView>>(),
    ConsultIView {
    override fun createPresenter(): ConsultPresenter<ConsultIView> = ConsultPresenter()

    var adapter: GridImageAdapter? = null
    var selectList: ArrayList<LocalMedia> = ArrayList()
    private val maxSelectNum = 9
    private var mOrderItem: OrderBean? = null
    private var files: MutableList<File>? = null
    private var content: String? = null
    private var type: String? = null
    /**
     * Set from the "discountMoney" extra, 0 when absent, and subtracted from the order amount to
     * give the price shown in complain_price.
     */
    private var discountMoney: Float? = 0f

    /**
     * Repeats the commit dispatch but passes data where the no-photo path passes "". It relies on
     * content and type having been set before it is called. Type "0" needs o_id, "5" needs
     * lengthen, and any other value needs after_service and is passed on as the type argument.
     */
    override fun showFile(data: String) {
        if (type == "0") {
            presenter.loadComplainData("${mOrderItem!!.o_id}", content, data)
        } else if (type == "4") {
            presenter.lengthenAdd("${mOrderItem!!.o_id}", content!!, data)
        } else if (type == "5") {
            presenter.lengthenRefuse(mOrderItem!!.lengthen!!.id.toString(), content!!, data)
        } else {
            presenter.loadAfterCommentLawyer(
                "${mOrderItem!!.after_service!!.id}",
                type!!,
                content!!,
                data
            )
        }
    }

    /**
     * Every successful request ends the same way: other screens get "orderRefresh" over EventBus
     * and this screen closes.
     */
    override fun onSuccess(result: Any?) {
        EventBus.getDefault()
            .post(MessageEvent("orderRefresh"))
        ToastUtils.showShort("发送成功")
        finish()
    }

    override fun onFault(error: String) {
        ToastUtils.showLong(error)
    }


    override fun initView() {
        // Must run first, because it reads type and discountMoney, which the price and label code
        // below depend on.
        initImmersionBar()
        mOrderItem = intent.getSerializableExtra("OrderItem") as OrderBean?
        if (ObjectUtils.isNotEmpty(mOrderItem)) {
            //左边订单图片显示
            ImageLoaderUtils.displayRounded(
                this,
                complain_img,
                mOrderItem!!.l_avatar!!,
                5
            )
            complain_title.text = mOrderItem!!.goods_type
            complain_title_1.text = mOrderItem!!.title
            tv_order_state.text = mOrderItem!!.status_name
            tv_order_num.text = String.format("订单编号：%s", mOrderItem!!.no)
            //价格字体大小不同
            val stringBuilder = SpannableString("￥" + mOrderItem!!.amount)
            // Shrinks only the leading "￥" sign, characters 0 to 1, to 10dp.
            stringBuilder.setSpan(
                AbsoluteSizeSpan(10, true),  //大小
                0,  //起始
                1,  //结束
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // Shrinks the text from the decimal point to the end to 10dp, so "￥12.50" shows ".50"
            // small. When amount has no ".", no span is added.
            val dotIndex = stringBuilder.indexOf(".")
            if (dotIndex >= 0) {
                stringBuilder.setSpan(
                    AbsoluteSizeSpan(10, true),  //大小
                    dotIndex,  //起始
                    stringBuilder.length,  //结束
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            tv_order_money.text = stringBuilder

            // The amount is turned into a BigDecimal, the discount is subtracted and the result is
            // rounded to two places. For example, amount 12.5 with discount 2 gives 10.50.
            complain_price.text =
                UIHelper.showPrice(
                    (BigDecimal(mOrderItem!!.amount!!.toDouble())
                        .subtract(BigDecimal(discountMoney!!.toDouble()))).setScale(
                        2,
                        BigDecimal.ROUND_HALF_DOWN
                    ).toString()
                )
        }

        // Grid of three image columns.
        recycler.layoutManager =
            GridLayoutManager(this, 3)
        adapter =
            GridImageAdapter(this, onAddPicClickListener, 0)
        // The adapter gets the same list object as selectList. The picker callback replaces both
        // together so that preview and upload see the same items.
        adapter!!.setList(selectList)

        adapter!!.setSelectMax(maxSelectNum)
        recycler.adapter = adapter
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                //预览图片
                if (selectList.size > 0) {
                    // Opens a preview of the chosen images at the tapped position, only when at
                    // least one image is selected.
                    PictureUtils.openPreview(position, selectList)
                }
            }
        })
        // Type "4" hides the price row. Type "5" keeps it visible. Both relabel the reason and
        // price fields and show fixed grey text in place of the price.
        if (type == "4") {
            ll_price.visibility = View.GONE
            tv_reason_txt.text = "延期原因"
            tv_type_title.text = "申请延期"
            tv_price_txt.text = "延期天数"
            complain_price.text = "一天"
            complain_price.setTextColor(Color.parseColor("#ff999999"))
        } else if (type == "5") {
            tv_type_title.text = "申请延期"
            tv_reason_txt.text = "拒绝原因"
            tv_price_txt.text = "延期天数"
            complain_price.text = "一天"
            complain_price.setTextColor(Color.parseColor("#ff999999"))
        }
    }

    /**
     * 添加图片
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener =
        object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                PictureUtils.showPictureSelect(maxSelectNum, selectList,
                    object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            // A null result becomes an empty list, so later code never sees null.
                            selectList = result ?: ArrayList()
                            adapter!!.setList(selectList)
                            adapter!!.notifyDataSetChanged()
                        }

                        override fun onCancel() {}
                    })

            }

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding runs after super.onCreate. The layout comes from getLayoutId.
        ButterKnife.bind(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_complain

    protected fun initImmersionBar() {
        title_top_text.text = intent.getStringExtra("title")
        discountMoney = intent?.getFloatExtra("discountMoney", 0f)
        type = intent.getStringExtra("type")
        toolbar.setNavigationOnClickListener { finish() }
        // Builds the file list from each adapter item's compressPath before validating the text.
        btn_commit.clickWithTrigger(1000) {
            files = ArrayList()
            for (i in adapter!!.getData().indices) {
                val file = File(adapter!!.getData()[i].compressPath)
                (files as ArrayList<File>).add(file)
            }
            content = complain_content.text.toString()
            when {
                ObjectUtils.isEmpty(content) -> {
                    ToastUtils.showShort("请输入申诉的原因")
                }
                // Text shorter than 10 characters is rejected. For example, 9 characters only
                // shows the hint and sends nothing.
                content!!.length < 10 -> {
                    ToastUtils.showShort("请详细的描述申述原因并且不能少于10个字")
                }
                else -> {
                    // Only this upload path goes through showFile. The "order" and "1" arguments
                    // are passed as they stand.
                    if (ObjectUtils.isNotEmpty(files)) {
                        presenter.loadUpLoadFile("order", "1", files)
                    } else {
                        // With no photos, the file argument is an empty string. The type checks
                        // are in the same order as in showFile.
                        if (type == "0") {
                            presenter.loadComplainData("${mOrderItem!!.o_id}", content!!, "")
                        } else if (type == "4") {
                            presenter.lengthenAdd("${mOrderItem!!.o_id}", content!!, "")
                        } else if (type == "5") {
                            presenter.lengthenRefuse(mOrderItem!!.lengthen!!.id.toString(), content!!, "")
                        } else {
                            presenter.loadAfterCommentLawyer(
                                "${mOrderItem!!.after_service!!.id}",
                                type!!,
                                content!!,
                                ""
                            )
                        }
                    }
                }
            }

        }
    }

}
