/*
 * Mutable holder whose fields all start as empty strings.
 */
package com.cytaren.app.question.bean

class HtTypeBean( title:String) {
    var title: String = ""
    var hots: String = ""
    var id: String = ""
    var hot_num: String = ""
    var user_num: String = ""
    var author_num: String = ""

    /**
     * The constructor's title is a plain parameter, not a property, so init copies it into the
     * field.
     */
    init {
        this.title = title
    }
}
