/*
 * User data view contract receiving one string result via showFile.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView

interface UserDataIView  : BaseIView {

    fun showFile(data: String)

}
