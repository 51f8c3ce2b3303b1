/*
 * View contract that receives a mutable list of CaseBean entries.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CaseBean

interface XiaIview : BaseIView {

    fun showCaseList(caseBean: MutableList<CaseBean>)
}
