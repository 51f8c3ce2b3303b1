/*
 * Callbacks taking a file string and a DynamicStateBean list.
 */
package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.DynamicStateBean

/**
 * The list and its entries may be null.
 */
interface DynamiStateIView : BaseIView {


    /**
     * 路由跳转文件
     */
    fun showFile(data: String)


    /**
     * 获取动态列表
     *  @param data [MutableList] 动态列表
     */
    fun showListDynamicState(data: MutableList<DynamicStateBean?>?)


}
