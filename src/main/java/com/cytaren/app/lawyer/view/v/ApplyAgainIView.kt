/*
 * Callbacks an implementing view receives: one takes a file string, the other a mutable
 * LawyerCardBean list.
 */
package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.LawyerCardBean

interface ApplyAgainIView : BaseIView {


    /**
     * 路由跳转文件
     */
    fun showFile(file: String)

    /**
     * 律师认证图片
     */
   fun loadLawyerAuthPic(list: MutableList<LawyerCardBean>)


}
