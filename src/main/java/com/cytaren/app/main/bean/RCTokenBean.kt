package com.cytaren.app.main.bean

class RCTokenBean {
    /**
     * {
     *     "code": 200,
     *     "userId": "new_1000000",
     *     "token": "<token>"
     * }
     */
    var code = 0
    /**
     * These default to empty strings, so check for empty rather than null.
     */
    var userId: String = ""
    var token: String = ""

}
