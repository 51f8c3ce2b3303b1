/*
 * View callback receiving one string result through showFile, extending BaseIView.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView

interface ConsultIView : BaseIView {

    fun showFile(data: String)

}
