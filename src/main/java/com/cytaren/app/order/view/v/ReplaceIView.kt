/*
 * Declares the view callbacks for the two replace results, each of which may receive a null
 * ReplaceBean.
 */
package com.cytaren.app.order.view.v

import com.taldevex.app.order.bean.ReplaceBean
import com.cytaren.app.base.BaseIView

/**
 *
 *@package_name com.cytaren.app.order.view.v
 *
 */
interface ReplaceIView : BaseIView {

    fun onReplaceLawyerSuccess(bean: ReplaceBean?)

    fun onReplaceOrderSuccess(bean: ReplaceBean?)

}
