package com.cytaren.app.source.bean

/**
 * 案件详情；调用方只用到下面的嵌套类
 */
class CaseSourceBean {

    //案件评价
    class CaseEvaluateBean {
        var name: String? = null
        var evaluate: String? = null
        var create_time: Long = 0
        var avatar: String? = null
    }

    //案件图片
    class ImgBean {
        var url: String? = null
    }

    //匹配到的律师
    class CaseLawyerBean {
        var title: String? = null
    }
}
