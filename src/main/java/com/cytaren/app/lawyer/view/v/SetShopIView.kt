/*
 * View callbacks taking a file string and a ShopBean, which may be null.
 */
package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.ShopBean

interface SetShopIView : BaseIView {

    /**
     * 路由跳转文件
     */
    fun showFile(data: String)


    /**
     * 获取店铺详情
     */
    fun loadShopBeanSuccess(s: ShopBean?)

}
