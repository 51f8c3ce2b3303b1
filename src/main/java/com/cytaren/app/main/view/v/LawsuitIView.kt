/*
 * Lawsuit view contract receiving a ChatUser to show and a mutable list of CaseBean entries.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.message.bean.ChatUser

interface LawsuitIView : BaseIView {
    fun showLawsuitUserView(data: ChatUser)
    fun showCaseList(caseBean: MutableList<CaseBean>)

}
