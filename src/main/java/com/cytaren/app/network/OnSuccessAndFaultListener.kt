/*
 * Callbacks for request outcomes; onOtherFault does nothing unless overridden.
 */
package com.cytaren.app.network

interface OnSuccessAndFaultListener {
    fun onSuccess(data: Any?)
    fun onFault(errorMsg: String)
    fun onOtherFault(errorMsg: Any?) {

    }//其他数据有误
}
