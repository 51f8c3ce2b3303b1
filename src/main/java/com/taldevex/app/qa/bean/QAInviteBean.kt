/*
 * Immutable holder of five invite fields with generated equals, hashCode and copy.
 */
package com.taldevex.app.qa.bean

data class QAInviteBean(val id: String, val is_invite: Int, val nick_name: String, val introduction: String, val user_avatar: String)
