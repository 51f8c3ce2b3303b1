/*
 * Declares the comment screen's view callback, which receives file data as a string.
 */
package com.cytaren.app.order.view.v

import com.cytaren.app.base.BaseIView

/**
 *
 *@description 评论页面的IView
 *@package_name com.cytaren.app.order.view.v
 *
 */
interface CommentIView : BaseIView{
    fun showFile(data: String)
}
