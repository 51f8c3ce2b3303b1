package com.cytaren.app.order.bean

/**
 * 订单咨询接待；调用方不读取任何字段
 */
class AssistantBean
