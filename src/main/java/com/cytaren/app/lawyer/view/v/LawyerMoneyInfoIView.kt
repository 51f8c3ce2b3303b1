/*
 * One view callback taking a mutable LawyerMoneyChildBean list that may be null, so implementers
 * check it.
 */
package com.cytaren.app.lawyer.view.v

import com.taldevex.app.lawyer.bean.LawyerMoneyChildBean
import com.cytaren.app.base.BaseIView

interface LawyerMoneyInfoIView:BaseIView {
    /**
     * 设置数据
     * @param list
     */
    fun showLawyerMoneyDay(list: MutableList<LawyerMoneyChildBean>?)
}
