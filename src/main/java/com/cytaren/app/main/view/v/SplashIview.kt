/*
 * Splash view contract notified with a UserInfoBean once user info loads.
 */
package com.cytaren.app.main.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.main.bean.UserInfoBean

interface SplashIview : BaseIView {

    fun loadInfoSuccess(result: UserInfoBean)
}
