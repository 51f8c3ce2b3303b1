/*
 * Dialog offering to send a file. It shows an avatar, a name and the file name, with cancel and
 * send buttons. setData supplies the image URL, the texts and the onSendListener, and it has to
 * run before initView, which reads them once. Cancel only closes the dialog. Send calls onSendFile
 * and leaves the dialog open, so the listener side decides when it goes away.
 */
package com.cytaren.app.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytaren.app.R
import com.cytaren.app.utils.ImageLoaderUtils

/**
 * @function 分享消息弹窗
 */
class ShareMessageDialogFragment : BaseDialogFragment() {
    var imgUrl = ""
    var fileName = ""
    var name = ""
    var mOnSendLisenter: onSendListener? = null
    override fun initData() {}
    override fun setListener() {}
    override fun initView() {
        ImageLoaderUtils.displayRounded(requireContext(),
            requireView().findViewById<ImageView>(R.id.iv_heard),
            imgUrl,
            4)
        requireView().findViewById<TextView>(R.id.tv_name).text = name
        requireView().findViewById<TextView>(R.id.tv_file_name).text =
            String.format("[文件]%s", fileName)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog!!.dismiss() }
        // Send does not dismiss the dialog. The listener must be non-null here, or the tap throws.
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener { mOnSendLisenter!!.onSendFile() }
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_sharemessage_layout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Makes the window background transparent so only the inflated layout is drawn.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * img is stored in imgUrl and then drawn by ImageLoaderUtils.displayRounded in initView.
     */
    fun setData(img: String, fileName: String, name: String, onSendLisenter: onSendListener) {
        this.fileName = fileName
        this.name = name
        imgUrl = img
        mOnSendLisenter = onSendLisenter
    }

    interface onSendListener {
        fun onSendFile()
    }
}
