package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.bean.PushBean

interface PushView : BaseIView {
    fun getdata(data: List<PushBean>)
}
