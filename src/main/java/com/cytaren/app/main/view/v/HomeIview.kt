/*
 * Home screen view contract: a presenter feeds it service entries, featured attorney lists, online
 * assistant data, and a ChatUser for either the chat or the lawsuit callback.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.AttorneyBean
import com.cytaren.app.main.bean.HomeServerBean
import com.cytaren.app.main.bean.OnlineAssistantBean
import com.cytaren.app.message.bean.ChatUser

interface HomeIview : BaseIView {

    fun addHomeServerList(consultationBeans: List<HomeServerBean>)

    fun addAttorneyBoutique(attorneyBeanList: List<AttorneyBean>)


    fun getOnlineAssistant(data: OnlineAssistantBean)

    fun showChatUserView(data: ChatUser)
    fun showLawsuitUserView(data: ChatUser)

}
