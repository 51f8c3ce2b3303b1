/*
 * Profile view contract that displays user info and account data supplied by a presenter.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.AccountBean
import com.cytaren.app.main.bean.UserInfoBean

interface MyIview : BaseIView {

    fun showUser(data: UserInfoBean)
    fun showAccount(data: AccountBean)
}
