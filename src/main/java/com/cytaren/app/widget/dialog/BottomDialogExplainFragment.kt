/*
 * Shows a bottom sheet explaining a lawyer's deposit guarantee. initData(cash, goods) stores the
 * amount before the view exists, and the base class's onViewCreated then calls initData(), which
 * either hides the deposit block or fills in its text. The close button records an entry through
 * UserActiveUtils and dismisses the sheet.
 */
package com.cytaren.app.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.cytaren.app.R
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.utils.UserActiveUtils

class BottomDialogExplainFragment : BaseDialogFragment() {
    private var cash = 0.0
    private var mGoods: Goods? = null

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.BOTTOM)
        mWindow!!.setWindowAnimations(R.style.take_photo_anim)
        mWindow!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
    }

    override fun setLayoutId():Int {
        return R.layout.pop_details_explain
    }

    override fun initView() {

    }

    override fun initData() {
        // A zero amount hides the deposit row, and so does the initial 0.0 left when
        // initData(cash, goods) was never called.
        if (cash == 0.0) {
            requireView().findViewById<LinearLayout>(R.id.personage_money_LinearLayout).visibility = View.GONE
        } else {
            // %s formats the Double as text, e.g. a cash value of "200" appears as 200.0 in the
            // sentence.
            val string = String.format(
                    "律师已加入诚信保障并缴纳%s保障金，当服务出现纠纷时，平台会从保障金里为用户先行赔付。",
                    cash)
            val view = requireView().findViewById<TextView>(R.id.personage_money_text)
            view.text = string

        }
    }

    fun initData(cash: String,goods: Goods) {
        this.cash = cash.toDouble()
        mGoods = goods
    }

    override fun setListener() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        ButterKnife.bind(this, contentView!!)
        return contentView
    }

    @OnClick(R.id.pop_details_close)
    fun onViewClicked() {
        UserActiveUtils.getInstant().addActiveBean(2400)
        dismiss()
    }
}
