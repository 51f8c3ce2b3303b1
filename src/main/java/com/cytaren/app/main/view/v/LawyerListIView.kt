/*
 * Lawyer list view contract: a presenter delivers attorney lists and a ChatUser to show.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.message.bean.ChatUser

interface LawyerListIView :BaseIView {
    fun addAttorneylist(list: List<AttorneyBean>)

    fun showChatUserView(data: ChatUser)

}
