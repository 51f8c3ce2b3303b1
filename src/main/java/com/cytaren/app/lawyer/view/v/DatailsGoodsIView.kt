package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.ServerTimeBean

/**
 * The goods payload is non-null, but the times and types lists and their ServerTimeBean items may
 * be null.
 */
interface DatailsGoodsIView : BaseIView {

    /**
     * 路由跳转文件
     */
    fun showFile(data: String)


    /**
     * 获取商品数据
     */
    fun showDetailsGoods(data: Goods)

    /**
     *  获取商品时常列表
     */
    fun loadGoodsTimes(data: MutableList<ServerTimeBean?>?)

    /**
     * 获取商品类型列表
     */
    fun loadGoodsTypes(data: MutableList<ServerTimeBean?>?)

}
