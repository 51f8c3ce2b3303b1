/*
 * Parses price text as BigDecimal rather than double, so rounding works on decimal digits;
 * checkPoint adds the symbol to checkPointNoPrice's result.
 */
package com.cytaren.app.utils

import com.cytaren.app.app.Config
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 价格显示。金额保留两位小数（四舍五入）；无法解析的文本原样返回。
 */
object UIHelper {

    /**
     * 带货币符号，去掉末尾的 ".00"：如 "100.00" 得到 "¥100"，"99.5" 得到 "¥99.50"
     */
    fun checkPoint(price: String): String {
        return "${Config.symbol}${checkPointNoPrice(price)}"
    }

    /**
     * 不带货币符号，去掉末尾的 ".00"：如 "100.00" 得到 "100"，"99.5" 得到 "99.50"
     */
    fun checkPointNoPrice(price: String): String {
        // Surrounding spaces are trimmed before parsing, so " 99.5 " rounds to "99.50", while
        // "abc" comes back as "abc".
        val value = price.trim().toBigDecimalOrNull() ?: return price
        val text = value.setScale(2, RoundingMode.HALF_UP).toPlainString()
        return if (text.endsWith(".00")) text.substring(0, text.length - 3) else text
    }

    /**
     * 带货币符号，始终两位小数：如 "100" 得到 "¥100.00"
     */
    fun showPrice(price: String): String {
        // Unlike checkPointNoPrice, text that cannot be parsed still gets the symbol in front of
        // it.
        val value = price.trim().toBigDecimalOrNull() ?: return "${Config.symbol}$price"
        return "${Config.symbol}${value.setScale(2, RoundingMode.HALF_UP).toPlainString()}"
    }

    /**
     * 两位小数，如 12.5f 得到 "12.50"
     */
    fun formatFloatValue2(value: Float): String {
        // Building from the float's text rounds the digits a reader sees. 1.005f gives "1.01",
        // while the float's exact binary value is just under 1.005 and would give "1.00".
        return BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }
}
