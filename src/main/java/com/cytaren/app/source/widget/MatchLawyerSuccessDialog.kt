/*
 * Shows a centered dialog after a lawyer is matched, with the lawyer's title in its prompt text.
 * Each of its two buttons first dismisses the dialog and then calls its optional listener. The
 * window is sized to its content and given a transparent background when the dialog starts.
 */
package com.cytaren.app.source.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cytaren.app.R
import com.cytaren.app.source.bean.CaseSourceBean
import com.cytaren.app.widget.dialog.BaseDialogFragment

class MatchLawyerSuccessDialog(val lawyerBean: CaseSourceBean.CaseLawyerBean) :
    BaseDialogFragment() {

    override fun setLayoutId(): Int {
        return R.layout.dialog_match_lawyer_success
    }

    override fun initView() {
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart so the window settings apply each time the dialog starts.
        mWindow!!.setGravity(Gravity.CENTER)
        mWindow!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Both listeners are optional; when null, the button only dismisses.
     */
    var commentListener: View.OnClickListener? = null
    var dismissListener: View.OnClickListener? = null

    override fun setListener() {
        requireView().findViewById<TextView>(R.id.dialog_match_lawyer_bt1).setOnClickListener {
            // Dismisses before calling the listener, so the listener runs with the dialog already
            // closing.
            dismiss()
            commentListener?.onClick(it)
        }
        requireView().findViewById<TextView>(R.id.dialog_match_lawyer_bt2).setOnClickListener {
            dismiss()
            dismissListener?.onClick(it)
        }
    }

    override fun initData() {
        requireView().findViewById<TextView>(R.id.dialog_match_lawyer_name).text =
            String.format("去给%s律师一个五星好评呗~", lawyerBean.title)
    }
}
