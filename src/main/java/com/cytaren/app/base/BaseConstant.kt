/*
 * Intent extra keys shared by the base activity and fragment when starting screens.
 */
package com.cytaren.app.base

object BaseConstant {

    /**
     * 隐私协议是否同意
     */
    const val   ACTIVITY_CONSENT_AGREEMENT_KEY="ACTIVITY_CONSENT_AGREEMENT_KEY"

    const val ACTIVITY_BIND_KEY = "ACTIVITY_BIND_KEY"
    const val ACTIVITY_BIND_KEY_OTHER = "ACTIVITY_BIND_KEY_"
}
