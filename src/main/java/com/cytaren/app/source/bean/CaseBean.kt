package com.cytaren.app.source.bean

/**
 * Result type of postCase; order_id, type and caseid (the new case's id) are non-null and have no
 * defaults.
 */
data class CaseBean(
    val order_id: String,
    val type: String,
    val caseid: String
)
