/*
 * Copies the resultStatus, result and memo entries of a raw result map into read-only properties.
 * Other keys are ignored, and a null map leaves all three null.
 */
package com.cytaren.app.utils

/**
 * 支付宝支付结果。resultStatus 为 "9000" 表示支付成功。
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String? = null
        private set
    var result: String? = null
        private set
    var memo: String? = null
        private set

    init {
        if (rawResult != null) {
            for ((key, value) in rawResult) {
                when (key) {
                    "resultStatus" -> resultStatus = value
                    "result" -> result = value
                    "memo" -> memo = value
                }
            }
        }
    }
}
