package com.cytaren.app.lawyer.view.v

import com.cytaren.app.base.BaseIView
import com.cytaren.app.lawyer.bean.Goods
import com.cytaren.app.lawyer.bean.ServerTimeBean

/**
 * The goods payload, the times and types lists and their ServerTimeBean items are non-null.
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
    fun loadGoodsTimes(data: List<ServerTimeBean>)

    /**
     * 获取商品类型列表
     */
    fun loadGoodsTypes(data: List<ServerTimeBean>)

}
