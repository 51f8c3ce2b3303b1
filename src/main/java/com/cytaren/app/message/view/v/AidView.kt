package com.cytaren.app.message.view.v

import android.content.Context
import com.cytaren.app.base.BaseIView

interface AidView : BaseIView {
    /** The assistant tageId to open a chat with, as fromId. */
    fun onSuccess(context: Context, tageId: String, fromId: String)
}
