/*
 * Turns integer counters stored in preferences into badge totals. getMessageNum and getMyNum
 * return 0 unless the stored user type is 1, and otherwise add three saved counters. getSystemNum
 * adds two counters with no user-type check. Nothing is cached, so each call reflects the latest
 * saved values.
 */
package com.cytaren.app.utils

import android.util.Log
import com.cytaren.app.app.Config

object NumUtils {


    /**消息
     */
    fun getMessageNum(): Int {
        // Any user type other than 1, including the default 0 when none is saved, short-circuits
        // to 0.
        return if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 1) {
            var caseNum = PreferencesUtil.getValue(Config.USER_CASE_NUM, 0) as Int
            //系统
            var systemNum = PreferencesUtil.getValue(Config.MESSAGE_NUM, 0) as Int
            var daifukuan = PreferencesUtil.getValue(Config.DAIFUKUAN_NUM, 0) as Int
            var daiyanshou = PreferencesUtil.getValue(Config.DAIYANSHOU_NUM, 0) as Int
            var daipijia = PreferencesUtil.getValue(Config.DAIPINGJIA_NUM, 0) as Int
            Log.d("..........", PreferencesUtil.getInt(Config.USER_CASE_NUM, 0).toString() + "--" + PreferencesUtil.getInt(Config.FUWU_NUM, 0).toString() + "--"
                    + PreferencesUtil.getInt(Config.MESSAGE_NUM, 0).toString())
            // The total is the case, FUWU and message counters; for example saved values 2, 1 and
            // 3 give 6.
            PreferencesUtil.getValue(Config.USER_CASE_NUM, 0) as Int + PreferencesUtil.getValue(Config.FUWU_NUM, 0) as Int + PreferencesUtil.getValue(Config.MESSAGE_NUM, 0) as Int
        } else {
            0
        }
    }

    //我的消息
    fun getMyNum(): Int {
        return if (PreferencesUtil.getValue(Config.USER_TYPE, 0) == 1) {
            var caseNum = PreferencesUtil.getValue(Config.USER_CASE_NUM, 0) as Int
            var systemNum = PreferencesUtil.getValue(Config.MESSAGE_NUM, 0) as Int
            var daifukuan = PreferencesUtil.getValue(Config.DAIFUKUAN_NUM, 0) as Int
            var daiyanshou = PreferencesUtil.getValue(Config.DAIYANSHOU_NUM, 0) as Int
            var daipijia = PreferencesUtil.getValue(Config.DAIPINGJIA_NUM, 0) as Int
            // Reads three keys named by literal strings rather than Config constants, so writers
            // must save under exactly these names; values 1, 0 and 4 give 5.
            PreferencesUtil.getValue("AWAITPAYMENT", 0) as Int + PreferencesUtil.getValue("AWAITCHECK", 0) as Int + PreferencesUtil.getValue("AWAITCOMMENT", 0) as Int
        } else {
            0
        }
    }

    //我的消息（维权）
    fun getSystemNum(): Int {
        return  PreferencesUtil.getValue(Config.SYSTEM_NUM, 0) as Int + PreferencesUtil.getValue(Config.FUWU_NUM, 0) as Int
    }
}
