package com.cytaren.app.source.bean

/**
 * 案件详情
 */
class CaseSourceBean {
    var case_info: LawyerCaseSourceBean.CaseInfoBean? = null
    var img_list: List<ImgBean>? = null
    var buy_lawyer: List<CaseLawyerBuyBean>? = null
    var case_evaluate: List<CaseEvaluateBean>? = null
    //确认的律师
    var lawyer: CaseLawyerBean? = null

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
