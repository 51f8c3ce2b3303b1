/*
 * Holds one order as received from the server, with nested types for its extension request,
 * messages, comments, replies and after-sales record. Timestamps are kept as epoch seconds in
 * private fields and exposed through get functions that multiply by 1000 and format the result
 * with TimeUtils, so callers get display strings rather than numbers. Avatar and image URL getters
 * prepend URLConstant.HOST_IMG on every read. All types implement Serializable, and each inner
 * class keeps a reference to its enclosing instance, so serializing one also writes the outer
 * object.
 */
package com.cytaren.app.order.bean

import com.blankj.utilcode.util.TimeUtils
import com.cytaren.app.network.URLConstant
import java.io.Serializable

class OrderBean : Serializable {
    var l_uid = 0
    var o_id = 0
    var uid = 0
    var lid = 0
    var meet_date: Long = 0
    var amount: String? = null
    var status = 0
    var status_name: String? = null
    var wait_reply = 0
    var wait_add_reply = 0
    var canReplaceLawyer = 0
    var canLengthen = 0
    var canAfter = 0
    var canExtendAccept = 0
    var can_comment = 0
    var can_add_comment = 0
    /**
     * These time fields are private, so the get functions, which return formatted strings, are the
     * only way to read them from outside; the raw seconds cannot be read back.
     */
    private var receive_time: Long = 0
    private var accept_time: Long = 0
    private var complete_time: Long = 0
    private var after_complete_time: Long = 0
    private var after_create_time: Long = 0
    var automatic_time: Long = 0
    var after_status = 0
    var title: String? = null
    var l_name: String? = null
    var u_name: String? = null
    var lengthen: Lengthen? = null
    var messages: List<Messages>? = null
    var add_comment: Add_comment? = null
    var is_add_comment = 0
    var comment: Comment? = null
    var after_service: After_service? = null
    private var create_time: Long = 0
    // Stored in seconds, read back in milliseconds
    var end_time: Long = 0
        get() = field * 1000
    /**
     * The getter prepends HOST_IMG on each read and throws NullPointerException while the field is
     * null; a value read and assigned back gains a second prefix.
     */
    var l_avatar: String? = null
        get() = URLConstant.HOST_IMG + field!!
    /**
     * Follows the same prefix-on-read and null rule as l_avatar.
     */
    var u_avatar: String? = null
        get() = URLConstant.HOST_IMG + field!!
    var canCall = 0
    var quantity = 0//购买数量
    var discount = 0f
    var pay_update_time: Long = 0
    var no = ""
    var meet_times = "" // 多个预约时间的话,g格式: 08:30-10:30,14:30-17:30,
    var meet_address = ""
    var goods_type = ""
    var pay_type = ""
    var paytime: Long = 0
        private set

    /**
     * pay_update_time is treated as seconds, so 1 becomes 1000 ms before formatting; an unset 0
     * formats as the epoch start in local time, not as an empty string.
     */
    val payUpdateTime: String
        get() = TimeUtils.millis2String(pay_update_time * 1000)
    val meetTime: String
        get() {
            // Trailing empty pieces are dropped so a closing comma adds no entry:
            // "08:30-10:30,14:30-17:30," gives two items, and an empty meet_times gives none, so
            // the method returns "".
            val list = meet_times.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            if (list.size > 0) {
                // A single slot is returned as is; with several, only the first and last are
                // joined with "-", so the example above yields "08:30-10:30-14:30-17:30" and any
                // middle slots are left out.
                return if (list.size == 1) list[0] else list[0] + "-" + list[list.size - 1]
            }
            return ""
        }

    /**
     * Like the other time getters, this formats seconds × 1000, while the matching setter takes
     * raw seconds, so a getter result cannot be passed back to the setter.
     */
    fun getAfter_complete_time(): String {
        return TimeUtils.millis2String(after_complete_time * 1000)
    }

    fun setAfter_complete_time(after_complete_time: Long) {
        this.after_complete_time = after_complete_time
    }

    fun getAfter_create_time(): String {
        return TimeUtils.millis2String(after_create_time * 1000)
    }

    fun setAfter_create_time(after_create_time: Long) {
        this.after_create_time = after_create_time
    }

    fun getReceive_time(): String {
        return TimeUtils.millis2String(receive_time * 1000)
    }

    fun setReceive_time(receive_time: Long) {
        this.receive_time = receive_time
    }

    fun getAccept_time(): String {
        return TimeUtils.millis2String(accept_time * 1000)
    }

    fun setAccept_time(accept_time: Long) {
        this.accept_time = accept_time
    }

    fun getComplete_time(): String {
        return TimeUtils.millis2String(complete_time * 1000)
    }

    fun setComplete_time(complete_time: Long) {
        this.complete_time = complete_time
    }

    fun getCreate_time(): String {
        return TimeUtils.millis2String(create_time * 1000)
    }

    fun setCreate_time(create_time: Long) {
        this.create_time = create_time
    }

    /**
     * Nested rather than inner, so it can be created without an OrderBean; both image lists start
     * empty instead of null.
     */
    class Lengthen : Serializable {
        var id = 0
        var create_time: Long = 0
        var day = 0
        var reason = ""
        var operation_time: Long = 0
        var status = 0
        var refuse_reason = ""
        var images: List<Messages.Images> = ArrayList()
        var refuse_images: List<Messages.Images> = ArrayList()
    }

    /**
     * Being inner, each instance must be created through an enclosing OrderBean.
     */
    inner class Messages : Serializable {
        var id = 0
        private var create_time: Long = 0
        var type = 0
        var content: String? = null
        var images: List<Images>? = null

        fun getCreate_time(): String {
            return TimeUtils.millis2String(create_time * 1000)
        }

        fun setCreate_time(create_time: Long) {
            this.create_time = create_time
        }

        /**
         * Also used for the image lists of Lengthen, Add_comment, Comment and Reply; url follows
         * the same prefix-on-read and null rule as the avatar fields.
         */
        inner class Images : Serializable {
            var id = 0
            var url: String? = null
                get() = URLConstant.HOST_IMG + field!!
        }
    }

    inner class Add_comment : Serializable {
        var id = 0
        private var create_time: Long = 0
       var content: String? = null
        var canReply = 0
        var reply: Reply? = null
        var img: List<OrderBean.Messages.Images>? = null

        fun getCreate_time(): String {
            return TimeUtils.millis2String(create_time * 1000)
        }

        fun setCreate_time(create_time: Long) {
            this.create_time = create_time
        }
    }

    inner class Comment : Serializable {
        var id = 0
        private var create_time: Long = 0
       var content: String? = null
        var canReply = 0
        var reply: Reply? = null
        var img: List<Messages.Images>? = null

        fun getCreate_time(): String {
            return TimeUtils.millis2String(create_time * 1000)
        }

        fun setCreate_time(create_time: Long) {
            this.create_time = create_time
        }
    }

    /**
     * Used through the reply field of both Add_comment and Comment.
     */
    inner class Reply : Serializable {
        private var create_time: Long = 0
       var content: String? = null

        var img: List<Messages.Images>? = null

        fun getCreate_time(): String {
            return TimeUtils.millis2String(create_time * 1000)
        }

        fun setCreate_time(create_time: Long) {
            this.create_time = create_time
        }
    }

    inner class After_service : Serializable {
        var id = 0
        var no: String? = null
        var status = 0
        var status_name: String? = null
        private var create_time: Long = 0
        var reply_type = 0
        var user_money: String? = null
        fun getCreate_time(): String {
            return TimeUtils.millis2String(create_time * 1000)
        }

        fun setCreate_time(create_time: Long) {
            this.create_time = create_time
        }
    }
}
