/*
 * Dialog that shows an avatar loaded from imgUrl, a name and a file name, with two buttons. Each
 * button closes the dialog and reports the choice to an onCompleteListener. setData fills the
 * fields and the listener, and it must run before the view is built, because initView reads them
 * once. Both buttons dereference the listener with !!, so leaving it null makes either tap throw.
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
 * 转发完成后的弹窗
 */
class ShareCompleteDialogFragment : BaseDialogFragment() {
    var imgUrl = ""
    var fileName = ""
    var name = ""
    var mOnCompletionListener: onCompleteListener? = null
    override fun initData() {}
    override fun setListener() {}
    override fun initView() {
        ImageLoaderUtils.displayRounded(requireContext(),
            requireView().findViewById<ImageView>(R.id.iv_heard),
            imgUrl,
            4)
        requireView().findViewById<TextView>(R.id.tv_name).text = name
        // Example: a fileName of "a.pdf" is shown as "[文件]a.pdf".
        requireView().findViewById<TextView>(R.id.tv_file_name).text =
            String.format("[文件]%s", fileName)
        // Cancel reports onBack before dismissing. Send requests the dismiss first and then
        // reports onStay, so onStay runs with the dialog already closing.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mOnCompletionListener!!.onBack()
            dialog!!.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            dialog!!.dismiss()
            mOnCompletionListener!!.onStay()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_sharecomplete_layout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Parameter order differs from the fields: img is stored in imgUrl, which initView passes to
     * ImageLoaderUtils.displayRounded.
     */
    fun setData(img: String, fileName: String, name: String, onSendLisenter: onCompleteListener) {
        this.fileName = fileName
        this.name = name
        imgUrl = img
        mOnCompletionListener = onSendLisenter
    }

    interface onCompleteListener {
        fun onBack()
        fun onStay()
    }
}
