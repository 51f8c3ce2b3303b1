/*
 * Shows a centered list dialog of CaseBean items and hands the tapped item back to the hosting
 * activity. The caller must run setData before the dialog starts, since onStart builds the
 * DialogShopAdapter from the stored list and str, while initImmersionBar fills in the title.
 * onAttach binds the activity as the CallBackValue receiver, and each item tap sends that row's
 * bean through it and then dismisses the dialog.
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
import com.cytaren.app.lawyer.adapter.DialogShopAdapter
import com.cytaren.app.lawyer.bean.CaseBean

class DialogGoodsFragment : BaseDialogFragment() {
    private var title: String? = null
    private var str: String? = null
    private var list: List<CaseBean>? = null

    private var attorneyLocalAdapter: DialogShopAdapter? = null

    /**
     * Set in onAttach; the host activity must implement CallBackValue or the cast there throws.
     */
    lateinit var callBackValue: DialogGoodsFragment.CallBackValue

    override fun initData() {}

    override fun onStart() {
        super.onStart()
        mWindow!!.setGravity(Gravity.CENTER)
        // Sizes the window from the base class dimensions with integer math, e.g. 1080 x 2160
        // gives 864 x 1512.
        mWindow!!.setLayout(mWidth * 4 / 5, mHeight * 7 / 10)
        mWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //背景透明
        val rvStoreList = requireView().findViewById<RecyclerView>(R.id.rv_shop_dialog)
        rvStoreList.layoutManager = LinearLayoutManager(context)
        // str!! throws if setData was not called before the dialog starts.
        attorneyLocalAdapter = DialogShopAdapter(R.layout.dialog_shop_item, list, str!!)
        rvStoreList.adapter = attorneyLocalAdapter
        attorneyLocalAdapter!!.setOnItemClickListener { adapter, view, position ->
            callBackValue.SendMessageValue(attorneyLocalAdapter!!.data[position])
            dismiss()
        }
    }

    override fun initImmersionBar() {
         super.initImmersionBar()
         ImmersionBar.with(this).init()
         requireView().findViewById<TextView>(R.id.shop_dialog_title).setText(title)
     }

    //调用了该方法才可以打开
    fun setData(title: String, str: String, list: List<CaseBean>) {
        this.title = title
        this.str = str
        this.list = list
    }

    @OnClick(R.id.shop_dialog_title, R.id.rv_shop_dialog)
    fun onViewClicked(view: View) {
        view.id
    }

    interface CallBackValue {
        fun SendMessageValue(strValue: CaseBean?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context);
        callBackValue = activity as DialogGoodsFragment.CallBackValue;
    }

    override fun setLayoutId(): Int = R.layout.dialog_shop;

    override fun initView() {
    }

    override fun setListener() {

    }
}
