/*
 * User-type login view contract that receives a mutable list of cases.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CaseBean

interface LoginUserTypeIview : BaseIView {
    fun showCaseList(caseBean: MutableList<CaseBean>)

}
