/*
 * Declares the withdrawal screen's view callbacks, one for the withdrawal check result and one for
 * the user's information.
 */
package com.cytaren.app.order.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.UserInfoBean
import com.cytaren.app.order.bean.WithdrawalCheckBean

/**
 *
 *@description 提现页面的IView
 *@package_name com.cytaren.app.order.view.v
 *
 */
interface WithdrawIView : BaseIView {


    fun showJsonData(data: WithdrawalCheckBean)

    fun showUser(data: UserInfoBean)
}
