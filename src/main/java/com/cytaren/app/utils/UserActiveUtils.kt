/*
 * Records activity marks with a timestamp in seconds in a list held by the companion. It hands
 * them all out as one JSON array and then empties the list. getInstant creates one instance
 * lazily, but the list is shared no matter which instance adds to it.
 */
package com.cytaren.app.utils

import com.alibaba.fastjson.JSON
import com.cytaren.app.main.bean.ActiveBean

class UserActiveUtils private constructor() {

    companion object {
        private var instance: UserActiveUtils? = null
        val instant: UserActiveUtils
            @JvmName("instantValue") get() = getInstant()
        fun getInstant(): UserActiveUtils {
            instance?.let {
                return it
            } ?: kotlin.run {
                instance = UserActiveUtils()
                return instance!!
            }
        }

        val activeBeans = arrayListOf<ActiveBean>()
    }

    fun addActiveBean(mark: Int) {
        // The time is in whole seconds since the epoch.
        activeBeans.add(ActiveBean(System.currentTimeMillis() / 1000, mark))
    }

    /**
     * Returns "" when nothing has been recorded. Otherwise it serializes the list and then clears
     * it, so each entry is returned only once.
     */
    fun getActiveJson(): String {
        if (activeBeans.size > 0) {
            val str = JSON.toJSONString(activeBeans)
            activeBeans.clear()
            return str
        } else {
            return ""
        }
    }


}
