/*
 * Serializable holder whose resource_id stays an empty string until assigned.
 */
package com.cytaren.app.main.bean

import java.io.Serializable

/**上传文件资源ID*/
class UpFileSourceBean : Serializable {
    var resource_id: String = ""
}
