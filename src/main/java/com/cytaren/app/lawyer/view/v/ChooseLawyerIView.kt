package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.beans.SelectAttorneyBean

/**
 * The list and its entries are non-null.
 */
interface ChooseLawyerIView : BaseIView {

    /**
     * 律师列表
     */
    fun chooseLaywer(list: List<SelectAttorneyBean>)

}
