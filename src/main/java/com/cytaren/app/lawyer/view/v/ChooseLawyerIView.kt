package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.beans.SelectAttorneyBean

/**
 * Both the list and its entries are nullable, so implementers must handle each.
 */
interface ChooseLawyerIView : BaseIView {

    /**
     * 律师列表
     */
    fun chooseLaywer(list: MutableList<SelectAttorneyBean?>?)

}
