package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.ServerTimeBean

/**
 * Both lists have the same signatures as DatailsGoodsIView.
 */
interface ReleaseGoodsIView : BaseIView {
    /**
     * 设置路由文件
     *
     * @param data
     */
    fun showFile(data: String)


    /**
     *  获取商品时常列表
     */
    fun loadGoodsTimes(data: List<ServerTimeBean>)

    /**
     * 获取商品类型
     */
    fun loadGoodsTypes(data: List<ServerTimeBean>)


}
