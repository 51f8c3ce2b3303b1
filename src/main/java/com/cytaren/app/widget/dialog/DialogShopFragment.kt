/*
 * Shows a centered list dialog of CaseBean items loaded from the network and hands the tapped item
 * to the host activity. onStart sizes the window and starts HomeModel.loadCase, whose result comes
 * back through OnSuccessAndFaultSub to onSuccess, onFault or onOtherFault. onSuccess builds the
 * adapter and wires item clicks to callBackValue, which onAttach takes from the host activity, and
 * each pick dismisses the dialog. setData must be called before the dialog is shown, because
 * initImmersionBar reads the title and onSuccess requires str.
 */
package com.cytaren.app.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import com.gyf.immersionbar.ImmersionBar
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.adapter.DialogShopAdapter
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.main.model.HomeModel
import com.cytaren.app.network.OnSuccessAndFaultListener
import com.cytaren.app.network.OnSuccessAndFaultSub
import com.cytaren.app.network.Parms
import com.cytaren.app.utils.ToastUtils

class DialogShopFragment : BaseDialogFragment(), BaseIView, OnSuccessAndFaultListener {
    /**
     * Set in onAttach from the host activity. The host must implement CallBackValue, or the cast
     * there throws.
     */
    lateinit var callBackValue: CallBackValue
    private var attorneyLocalAdapter: DialogShopAdapter? = null
    private var title: String? = null
    private var str: String? = null

    override fun onStart() {
        super.onStart()
        val parms = Parms.instant
        // The request runs on every onStart, so a dialog that starts again loads the list again.
        HomeModel.loadCase(OnSuccessAndFaultSub(this), parms.getMap(), parms.sign)
        mWindow!!.setGravity(Gravity.CENTER)
        // For example, an mWidth of 1080 and an mHeight of 1920 give 864 by 1344 with integer
        // division.
        mWindow!!.setLayout(mWidth * 4 / 5, mHeight * 7 / 10)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rv_shop_dialog = requireView().findViewById<RecyclerView>(R.id.rv_shop_dialog)
        // Only the layout manager is set here. The adapter is attached later in onSuccess.
        rv_shop_dialog.layoutManager = LinearLayoutManager(context)

    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun setListener() {
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_shop
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this).init()
        val tv_title = requireView().findViewById<TextView>(R.id.shop_dialog_title)
        tv_title.text = title
    }

    fun setData(title: String, str: String) {
        this.title = title
        this.str = str
    }

    @OnClick(R.id.dialog_bg_ll, R.id.next_to_shop)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.dialog_bg_ll -> {

            }
            R.id.next_to_shop -> {

            }
            else -> {

            }
        }
    }

    interface CallBackValue {
        fun SendMessageValue(strValue: CaseBean)
    }

    override fun onSuccess(result: Any?) {
        // The result must be a list. The cast does not check the element type.
        val data = result as MutableList<CaseBean>
        attorneyLocalAdapter = DialogShopAdapter(R.layout.dialog_shop_item, data, str!!)

        val rl_dialog_shop: RecyclerView = requireView().findViewById(R.id.rv_shop_dialog)
        rl_dialog_shop.adapter = attorneyLocalAdapter
        // The clicked position indexes the adapter's data, so the bean sent is the one shown in
        // that row. The dialog closes after each pick.
        attorneyLocalAdapter!!.setOnItemClickListener { adapter, view, position ->
            callBackValue.SendMessageValue(attorneyLocalAdapter!!.data[position])
            this@DialogShopFragment.dismiss()
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    override fun onOtherFault(error: Any?) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callBackValue = activity as CallBackValue
    }
}
