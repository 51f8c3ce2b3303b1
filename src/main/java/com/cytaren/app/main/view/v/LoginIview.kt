/*
 * Login view contract with a single callback fired once login succeeds.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView

interface LoginIview : BaseIView {

    fun loginSuccess()
}
