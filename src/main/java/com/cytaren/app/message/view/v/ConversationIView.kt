package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.ValidOrderBean
import com.cytaren.app.message.bean.AutoThinkBean
import com.cytaren.app.message.bean.ChatUser
import com.cytaren.app.message.bean.ImHistoryOrderBean
import com.cytaren.app.message.bean.ImLawyerBean
import com.cytaren.app.message.bean.OrderCallTypeBean

interface ConversationIView : BaseIView {
    fun onLoadCallTypeSuccess(bean: OrderCallTypeBean)
    fun onThinkSuccess(list: MutableList<AutoThinkBean>)
    fun onTipsSuccess(list: MutableList<AutoThinkBean>)
    fun showLawsuitUserView(bean: ChatUser)
    fun showImHistoryOrderBean(bean: ImHistoryOrderBean)
    fun addDetailsAttorney(attorneyBean: ImLawyerBean)
    fun onValidOrderSuccess(bean: ValidOrderBean)
    fun onValidOrderFault(error: String)
}
