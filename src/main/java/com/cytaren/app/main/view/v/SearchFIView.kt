/*
 * Search results view contract receiving mutable attorney and case lists and a ChatUser from a
 * presenter.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.lawyer.bean.CaseBean
import com.cytaren.app.message.bean.ChatUser

interface SearchFIView : BaseIView {

    fun addAttorneylist(list: MutableList<AttorneyBean>)
    fun showCaseList(caseBean: MutableList<CaseBean>)

    fun showChatUserView(data: ChatUser)

}
