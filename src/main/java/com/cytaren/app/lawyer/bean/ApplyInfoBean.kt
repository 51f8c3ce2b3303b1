/*
 * Holds the lawyer application record returned by loadApplyInfo, with plain identity fields and
 * six image-path properties whose getters put URLConstant.HOST_IMG in front of the stored path.
 */
package com.cytaren.app.lawyer.bean

import com.cytaren.app.network.URLConstant

class ApplyInfoBean {

    var id: Int = 0
    var status: Int = 0
    var real_name: String? = null
    var id_number: String? = null
    var license_number: String? = null

    // Image paths are returned prefixed with the image host
    var lawyer_certificate: String? = null
        get() = URLConstant.HOST_IMG + field!!

    /**
     * Like the other prefixed properties, this one keeps the raw path in its backing field and
     * adds the host on every read. Because of field!!, reading it while the stored path is null
     * throws a NullPointerException.
     */
    var lawyer_certificate_demo: String? = null
        get() = URLConstant.HOST_IMG + field!!

    var hand_id_number: String? = null
        get() = URLConstant.HOST_IMG + field!!

    var hand_id_number_demo: String? = null
        get() = URLConstant.HOST_IMG + field!!

    var audit_certificate: String? = null
        get() = URLConstant.HOST_IMG + field!!

    var audit_certificate_demo: String? = null
        get() = URLConstant.HOST_IMG + field!!

    var reason: String? = null
}
