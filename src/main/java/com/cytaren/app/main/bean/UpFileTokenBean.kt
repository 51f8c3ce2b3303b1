/*
 * Serializable holder whose upToken stays an empty string until assigned.
 */
package com.cytaren.app.main.bean

import java.io.Serializable

/**上传文件token*/
class UpFileTokenBean : Serializable {
    var upToken: String = ""
}
