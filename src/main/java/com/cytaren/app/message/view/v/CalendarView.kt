package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.message.bean.ImAvrBean

interface CalendarView : BaseIView {
    fun getAvrSuccess(data: ImAvrBean)
}
