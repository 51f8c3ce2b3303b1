package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.bean.HistoryMessageBean
import com.cytaren.app.message.bean.UpMessageBean

interface ImHistoryView : BaseIView {
    fun getDaySuccess(datas: MutableList<HistoryMessageBean>, push: Boolean)
    fun getUpSuccess(datas: UpMessageBean)
    fun getNextSuccess(datas: UpMessageBean)
}
