package com.cytaren.app.source.bean

/**
 * 抢案订单；调用方不读取任何字段
 */
class LawyerCaseOrderBean
