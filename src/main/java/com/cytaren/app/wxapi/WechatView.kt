/*
 * WechatView adds one callback to BaseIView, for a successful subscribe-message bind.
 */
package com.cytaren.app.wxapi

import com.cytaren.app.base.BaseIView

interface WechatView : BaseIView {
    fun onOpenWechatSucceful()
}
