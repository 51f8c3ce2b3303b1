package com.cytaren.app.utils

import com.cytaren.app.app.App
import io.rong.imkit.RongIM

/**
 * Starts the IM kit for this app.
 */
class InitRongSdk {
    fun initRongYun() {
        RongIM.init(App.appContext!!, APP_KEY)
    }

    companion object {
        private const val APP_KEY = "YOUR_RONG_APP_KEY"
    }
}
