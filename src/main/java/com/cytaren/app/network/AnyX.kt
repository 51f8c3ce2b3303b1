package com.cytaren.app.network

/**
 * Catch-all answer for the calls whose data carries one or two loose fields.
 */
class AnyX {
    var group_id: String = ""
    var toUser: String? = null
    var weChat: String? = null
    var call: Int = 0
    var qid: String = ""
    var vote_count: Int = 0
    var sqToken: String = ""
}
