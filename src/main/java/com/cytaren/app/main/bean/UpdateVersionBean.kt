/*
 * Serializable update-check holder: its numeric fields default to 0 and its text fields to null
 * until assigned.
 */
package com.cytaren.app.main.bean

import java.io.Serializable

class UpdateVersionBean : Serializable {
    var is_new: Int = 0
    var version: String? = null
    var apk_url: String? = null
    var update_log: String? = null
    var size: String? = null
    var md5: String? = null
    var constraint: Int = 0
    var update_time: Int = 0
    var versionCode:Int = 0
}
