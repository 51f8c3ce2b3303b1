/*
 * Dialog callback for an order's price. On confirm, it sets the activity's mClickType to the edit
 * path and asks its presenter to update that order's price with the dialog's text. Cancel does
 * nothing.
 */
package com.cytaren.app.order.view.a

import com.cytaren.app.order.bean.OrderBean
import com.cytaren.app.widget.dialog.DialogEditTextFragment

class OrderPriceDialogClickListener(private val activity:OrderDetailsActivity, private val bean: OrderBean) : DialogEditTextFragment.OnDialogClickListener {
    override fun onOkClick() {
        activity.mClickType = "/api/v1/order/edit"
        activity.presenter.loadOrderUpdatePrice(bean.o_id.toString()+"",activity.mEditTextDialog!!.editText,"")
    }

    override fun onCancelClick() {

    }

}
