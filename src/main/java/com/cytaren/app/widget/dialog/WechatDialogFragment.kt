/*
 * Presents a five-page swipeable guide in a dialog, each page an image with a step caption, and
 * ends by sending a WeChat subscribe-message request. initData fills the parallel imgData and
 * tvData lists, which must be done before initView hands them to the MZBannerView. initView also
 * tracks the selected page in pagePosition, and setListener wires the two buttons. onClick reads
 * pagePosition to either advance one page or, on the last page, send the request and dismiss.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cytaren.app.R
import com.cytaren.app.app.App
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.zhouwei.mzbanner.MZBannerView
import com.zhouwei.mzbanner.holder.MZViewHolder

/**
 *
 * 关注公众号引导图
 *
 */
class WechatDialogFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Index of the page currently shown, 0 to 4. Only onPageSelected writes it, and onClick reads
     * it to decide what the advance button does.
     */
    var pagePosition = 0
    /**
     * Drawable ids, one per page. Their order sets the page order and must line up index for index
     * with tvData.
     */
    var imgData = mutableListOf<Int>()
    /**
     * Step captions that BannerViewHolder looks up by page position, so this list needs at least
     * as many entries as imgData.
     */
    var tvData = mutableListOf<String>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background is made transparent before the base class builds the view. The
        // dialog and its window are forced non-null here, so this relies on the fragment already
        // having a dialog.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Appends without clearing first, so each call adds five more entries to each list.
     */
    override fun initData() {
        imgData.add(R.drawable.stype1)
        imgData.add(R.drawable.stype2)
        imgData.add(R.drawable.stype3)
        imgData.add(R.drawable.stype4)
        imgData.add(R.drawable.stype5)
        tvData.add("第一步：点击确认接收")
        tvData.add("第二步：打开微信，点击服务通知")
        tvData.add("第三步：点击服务通知里面的关注消息")
        tvData.add("第四步：点击关注公众号")
        tvData.add("第五步：查看账号绑定情况")

    }

    override fun initView() {
        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
            .setIndicatorRes(R.drawable.unselecter_cr, R.drawable.selecter_cr)
        // 绑定数据源
        requireView().findViewById<MZBannerView>(R.id.banner_wechat).setPages(imgData) {
            // Every page gets a holder that shares the same tvData list, and the banner passes
            // each page's drawable id in as the bound data.
            BannerViewHolder(tvData)
        }
        // Only onPageSelected does any work; the scroll callbacks are left empty.
        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
            .addPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    // Pages 0 to 3 keep the grey advance label, while page 4 changes the label
                    // text and turns it blue. For example, swiping to the last page sets
                    // pagePosition to 4 and the label blue, and swiping back to page 3 resets it
                    // to grey.
                    when (position) {
                        0 -> {
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .text = "下一步"
                            pagePosition = 0
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .setTextColor(Color.parseColor("#333333"))
                        }

                        1 -> {
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .text = "下一步"
                            pagePosition = 1
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .setTextColor(Color.parseColor("#333333"))
                        }

                        2 -> {
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .text = "下一步"
                            pagePosition = 2
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .setTextColor(Color.parseColor("#333333"))
                        }

                        3 -> {
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .text = "下一步"
                            pagePosition = 3
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .setTextColor(Color.parseColor("#333333"))
                        }

                        4 -> {
                            pagePosition = 4
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .text = "调起微信"
                            requireView().findViewById<TextView>(R.id.tv_next)
                                .setTextColor(Color.parseColor("#2382FF"))
                        }
                    }
                }
            })
    }

    override fun setListener() {
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)

    }

    protected override fun setLayoutId(): Int {
        return R.layout.dialog_wechat_layout
    }


    /**
     * Being a nested class, it holds no reference to the fragment and receives the captions
     * through its constructor.
     */
    class BannerViewHolder(private val tvData: MutableList<String>) : MZViewHolder<Int> {
        /**
         * Cached by createView and reused by onBind, so createView must run first or the !! in
         * onBind throws.
         */
        private var mImageView: ImageView? = null
        private var mTextview: TextView? = null
        override fun createView(context: Context?): View {
            // 返回页面布局
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_wechat_layout, null)
            mImageView = view.findViewById<View>(R.id.iv_stype) as ImageView
            mTextview = view.findViewById<View>(R.id.tv_step) as TextView
            return view
        }

        override fun onBind(context: Context?, position: Int, data: Int?) {
            // 数据绑定
            mImageView!!.setImageResource(data!!)
            // The position indexes tvData directly, e.g. page 2 shows the third caption. A
            // position past the end of tvData throws.
            mTextview!!.text = tvData[position]
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                // Advances exactly one page from the recorded position, e.g. pagePosition 1 sets
                // currentItem to 2, and onPageSelected then updates pagePosition to 2.
                when (pagePosition) {
                    0 -> {
                        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
                            .viewPager.currentItem = 1
                    }

                    1 -> {
                        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
                            .viewPager.currentItem = 2
                    }

                    2 -> {
                        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
                            .viewPager.currentItem = 3
                    }

                    3 -> {
                        requireView().findViewById<MZBannerView>(R.id.banner_wechat)
                            .viewPager.currentItem = 4
                    }

                    // On the last page, a tap sends the subscribe request instead of advancing.
                    4 -> {
                        val req = SubscribeMessage.Req()
                        // The request fields are fixed constants, so nothing from the dialog's
                        // state goes into the request.
                        req.scene = 1000
                        req.templateID = "YOUR_SUBSCRIBE_TEMPLATE_ID"
                        req.reserved = "gzh"
                        // Sent through the shared App.mWxApi object, and the dialog dismisses
                        // right away without waiting for any reply.
                        App.mWxApi.sendReq(req)
                        dismiss()
                    }
                }
            }

            // Closes the guide without sending anything.
            R.id.tv_dismiss -> {
                dismiss()
            }
        }
    }
}
