/*
 * Serializable record pairing a creation time with an integer mark.
 */
package com.cytaren.app.main.bean

import java.io.Serializable

data class ActiveBean(val create_time:Long,val mark:Int) : Serializable{
}
