package com.cytaren.app.utils.aspectjx

/**
 * 标记防重复点击的点击方法。只是标记：本工程里没有处理它的切面。
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick
