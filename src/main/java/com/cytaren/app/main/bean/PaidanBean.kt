package com.cytaren.app.main.bean

/**
 * 律师换绑提示；调用方不读取任何字段
 */
class PaidanBean
