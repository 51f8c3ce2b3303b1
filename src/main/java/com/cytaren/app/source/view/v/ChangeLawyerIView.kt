/*
 * Extends BaseIView with showFile, which ChangeLawyerReasonActivity uses to receive upload
 * results.
 */
package com.cytaren.app.source.view.v

import com.cytaren.app.base.BaseIView

interface ChangeLawyerIView:BaseIView {
    fun showFile(data:String)
    override fun onOtherFault(error: Any?){
        super.onOtherFault(error)
    }
}
