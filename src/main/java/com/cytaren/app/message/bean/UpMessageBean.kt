package com.cytaren.app.message.bean

/**
 * 聊天历史记录的一页
 */
class UpMessageBean {
    var list: MutableList<HistoryMessageBean> = ArrayList()
    //逗号分隔
    var content: String = ""
    var index: String = ""
    var item_id: String = ""
}
