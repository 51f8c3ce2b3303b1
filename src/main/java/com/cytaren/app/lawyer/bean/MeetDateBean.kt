/*
 * Stores one meeting date entry built from date, name, week and time, and time_2 formats time on
 * each read.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.utils.Utils

import java.io.Serializable

class MeetDateBean (var date : String, var  name : String, var week : String,var  time : Long) :Serializable{
    var status : Int = 0
    val time_2 : String
        get() = Utils.formatTimeYMD(time)
}
