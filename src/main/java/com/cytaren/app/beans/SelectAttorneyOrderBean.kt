package com.cytaren.app.beans

/**
 * 打包下单的一项，以 JSON 提交
 */
class SelectAttorneyOrderBean(
    var goods_id: Int,
    var lawyer_id: Int,
    var title: String,
    var price: String,
    var value: String,
    var quantity: Int
)
