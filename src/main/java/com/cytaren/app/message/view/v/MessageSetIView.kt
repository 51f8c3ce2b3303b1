package com.cytaren.app.message.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.network.AnyX

interface MessageSetIView : BaseIView {
    fun onGetWeChatSuccess(any: AnyX?)
    fun callLawyerSuccess(any: Any?)
}
