package com.cytaren.app.source.bean

/**
 * 购买了案源的律师
 */
class CaseLawyerBuyBean {
    var avatar: String? = null
    var title: String? = null
    var tabs_name: String? = null
    var law_office: String? = null
}
