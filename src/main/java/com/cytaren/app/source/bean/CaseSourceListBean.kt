package com.cytaren.app.source.bean

/**
 * 我的委托列表
 */
class CaseSourceListBean {
    var data: List<DataBean>? = null

    class DataBean {
        var id: Int = 0
        var category_name: String? = null
        var price_rand_name: String? = null
        var status_name: String? = null
        var create_time: String? = null
        var avatar: String? = null
    }
}
