package com.cytaren.app.main.bean

/**
 * Until its fields are set, an instance reads as offline with zero users.
 */
class OnlineAssistantBean {
    var type:Int = 0
    var assistant_uid:Int=0
    //正在沟通用户数目
    var count:Int=0

    //是否上线  true 上线   false 下线
    var open:Boolean=false
}
