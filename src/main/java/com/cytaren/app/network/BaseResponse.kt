package com.cytaren.app.network

/**
 * The backend's answer: {code, message, data}; code 200 is success.
 */
class BaseResponse<T> {
    var code: Int = 0
    var message: String? = null
    var data: T? = null

    constructor()

    constructor(code: Int, message: String) {
        this.code = code
        this.message = message
    }

    val isSuccess: Boolean
        get() = code == 200
}
