/*
 * Holds two avatar paths, each read back with the image host prefixed.
 */
package com.cytaren.app.message.bean

import com.cytaren.app.network.URLConstant

class ImAvrBean {
    var from_avatar = ""
    get()=URLConstant.HOST_IMG+field
    var to_avatar = ""
    get()=URLConstant.HOST_IMG+field

}
