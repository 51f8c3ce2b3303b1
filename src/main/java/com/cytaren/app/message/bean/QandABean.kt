package com.cytaren.app.message.bean

/**
 * 常用问题
 */
data class QandABean(val content : String ,val title : String,var isOpen : Boolean = false)
