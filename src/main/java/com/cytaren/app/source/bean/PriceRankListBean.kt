package com.cytaren.app.source.bean

/**
 * 加急匹配的价格档位
 */
class PriceRankListBean {
    var key: Int = 0
    var `val`: String? = null
}
