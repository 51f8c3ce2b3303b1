package com.cytaren.app.network

/**
 * 网络请求码
 */
object HttpErrorCode {

    private val errMap: Map<String, String> = HashMap()

    /**
     * 获取code对应的值
     */
    // Unknown codes fall back to the "10000" text, so every code gets a message once the table
    // is filled.
    fun getCode2String(code: String): String? = errMap[code] ?: errMap["10000"]

    /**
     * Filled once, when the object is first accessed.
     */
    init {
        (errMap as HashMap).put("200", "请求成功")
        errMap.put("502", "token过期")
        errMap.put("1002", "操作失败")
        errMap.put("1003", "号码发送次数过多")
        errMap.put("1004", "号码已注册")
        errMap.put("1005", "验证码错误")
        errMap.put("1006", "号码未注册")
        errMap.put("1007", "账号或密码错误")
        errMap.put("1008", "家庭名字已存在")
        errMap.put("1009", "非创建人无法删除")
        errMap.put("1010", "手机格式不正确")
        errMap.put("1011", "家庭组已被创建人解散")
        errMap.put("1012", "密码错误次数过多,请两个小时后再试")
        errMap.put("10000", "操作失败,请确认后再试")

    }
}
