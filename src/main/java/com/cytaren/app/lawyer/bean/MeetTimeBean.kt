/*
 * Holds one meeting time slot; reading status returns 1 (greyed out) when stored nonzero or when
 * the Utils check returns true.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.utils.Utils
import java.io.Serializable

/**
 * 当前类note：
 * status： 0-开启选择 1-置灰不可选择
 */
class MeetTimeBean : Serializable {
    var choice = 0
    var date = ""
    var time = ""
    var status = 0
        get() = if (field == 0) {
            if (Utils.dataTime4HHUpMeetTime(date, time)) 1 else 0
        } else 1
}
