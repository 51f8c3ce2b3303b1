/*
 * Success callbacks: a delete carrying a position, and an add without data.
 */
package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView

interface LanguageView : BaseIView {

    fun onDeleteSuccess(position: Int)

    fun onAddSuccess()
}
