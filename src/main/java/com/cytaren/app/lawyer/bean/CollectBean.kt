package com.cytaren.app.lawyer.bean

/**
 * 关注、收藏记录
 */
class CollectBean {
    //记录ID，取消关注/收藏时回传
    var id: Int = 0
}
