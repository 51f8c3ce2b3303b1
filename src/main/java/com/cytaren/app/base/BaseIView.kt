/*
 * Result and error callbacks for views; onOtherFault is optional.
 */
package com.cytaren.app.base

interface BaseIView {

    fun onSuccess(result: Any?)

    fun onFault(error: String)

    fun onOtherFault(error: Any?) {

    }


}
