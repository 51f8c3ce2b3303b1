/*
 * Lists a seller's Goods with price, reference price and sales count, and in any mode other than
 * "message" lets each row be deleted, put up, taken down or opened for editing. The adapter is
 * also the presenter's view. A click records the action in stateType, showDialog stores the row
 * position and item, and confirming the shared dialog calls loadUpDown. Its onSuccess reads those
 * fields back to remove or update that row. Because one set of fields serves every row, each
 * result is applied to the row the most recent dialog was opened for.
 */
package com.cytaren.app.lawyer.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cytaren.app.R
import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.presenter.LawyerPresenter
import com.cytaren.app.lawyer.view.a.DetailsGoodsActivity
import com.cytaren.app.utils.ImageLoaderUtils
import com.cytaren.app.utils.ToastUtils
import com.cytaren.app.utils.UIHelper
import com.cytaren.app.widget.dialog.CommonDialogFragment

class GoodsListAdapter(layoutResId: Int, data: List<*>?, private val childFragmentManager: FragmentManager,
                       private val messageType: String) : BaseQuickAdapter<Goods, BaseViewHolder>(
    layoutResId,
    data as MutableList<Goods>
),
    BaseIView {
    /**
     * -1 means delete, 0 take down, 1 put up; onSuccess branches on it to pick the toast and the
     * change to the list.
     */
    private var stateType: Int = 0
    private val mDialog: CommonDialogFragment
    private var goodsData: Goods? = null
    private var mPosition: Int = 0
    private val mPresenter : LawyerPresenter<BaseIView>

    init {
        mDialog = CommonDialogFragment()
        mPresenter = LawyerPresenter()
        mPresenter.attachView(this)
    }

    override fun convert(helper: BaseViewHolder, item: Goods) {
        ImageLoaderUtils.display(
            mContext,
            helper.getView<View>(R.id.goods_item_img) as ImageView,
            item.avatar_img
        )
        helper.setText(R.id.goods_item_title,item.t_name + "-" + item.d_name)
        helper.setText(
            R.id.goods_item_price,
            UIHelper.showPrice(item.price)
        )
        helper.setText(
            R.id.goods_item_ref_price,
            "线下价:" + UIHelper.showPrice(item.ref_price)
        )
        helper.setText(R.id.goods_item_payment, String.format("%s人付款", item.sales_num))
        val delete = helper.getView<TextView>(R.id.goods_item_delete)
        val state = helper.getView<TextView>(R.id.goods_item_state)
        val goods_imte_compile = helper.getView<TextView>(R.id.goods_imte_compile)
        if (messageType == "message") {
            delete.visibility = View.GONE
            state.visibility = View.GONE
            goods_imte_compile.setText("发送")
        } else {
            //删除
            delete.setOnClickListener {
                // helper.layoutPosition is read inside the listener, so it gives the row's
                // position at click time, after any earlier removals.
                stateType = -1
                showDialog(
                    "确定要删除此服务吗？",
                    item.id.toString() + "",
                    "-1",
                    helper.layoutPosition,
                    item
                )
            }
            //状态
            if (item.status == 0) {
                state.setText("上架")
            } else {
                state.setText("下架")
            }
            // The status string sent to loadUpDown is the target state: "1" for an item at status
            // 0, otherwise "0".
            state.setOnClickListener {
                if (item.status == 0) {
                    stateType = 1
                    showDialog(
                        "确定要上架此服务吗？",
                        item.id.toString() + "",
                        "1",
                        helper.layoutPosition,
                        item
                    )
                } else {
                    stateType = 0
                    showDialog(
                        "确定要下架此服务吗？",
                        item.id.toString() + "",
                        "0",
                        helper.layoutPosition,
                        item
                    )
                }
            }


            goods_imte_compile
                .setOnClickListener {
                    var intent = Intent(mContext, DetailsGoodsActivity::class.java)
                    intent.putExtra("GoodsItem", item)
                    mContext.startActivity(intent)

                }
        }


    }

    override fun onSuccess(result: Any?) {
        if (stateType == -1) {
            // remove drops the item from the data and notifies the adapter, so later rows shift
            // down by one position.
            remove(mPosition)
            ToastUtils.showShort("删除成功")
        } else if (stateType == 0) {
            ToastUtils.showShort("下架成功")
            // The stored item's status is changed in place, and setData puts it back at mPosition
            // so the state button's label refreshes on rebind.
            goodsData!!.status = 0
            setData(mPosition, goodsData!!)
        } else {
            ToastUtils.showShort("上架成功")
            goodsData!!.status = 1
            setData(mPosition, goodsData!!)
        }
    }

    override fun onFault(error: String) {
        ToastUtils.showShort(error)
    }

    /**
     * The same dialog instance is shown for every row, and each call replaces its click listener,
     * so OK only ever sends the id and status of the latest request.
     */
    private fun showDialog(message: String, id: String, status: String, position: Int, data: Goods) {
        mPosition = position
        goodsData = data
        mDialog.show(childFragmentManager, CommonDialogFragment::class.java.simpleName)
        mDialog.setData("提示", message, "确定", "取消")

        mDialog.setOnDialogClickListener(object : CommonDialogFragment.OnDialogClickListener {
            override fun onOkClick() {
                mPresenter.loadUpDown(id, status)
            }

            override fun onCancelClick() {

            }
        })
    }
}
