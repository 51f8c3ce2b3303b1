/*
 * Small text helpers: null-aware joining, a null-or-empty test, and 3-4-4 spacing of a phone
 * number typed into an EditText.
 */
package com.cytaren.app.utils

import android.widget.EditText

object StringUtils {

    /**
     * 用 separator 连接；list 为 null 时返回 null
     */
    fun join(list: Collection<*>?, separator: String): String? {
        return list?.joinToString(separator)
    }

    fun isNotEmpty(text: CharSequence?): Boolean {
        return !text.isNullOrEmpty()
    }

    /**
     * 把手机号按 3-4-4 加空格写回输入框，如 "13812345678" 显示为 "138 1234 5678"。
     * 只在文本变化时才写回，所以可以在 TextWatcher 里调用。
     */
    fun phoneFormatNull(editText: EditText, text: String) {
        // Spaces are removed first, so text that is already spaced reformats the same way. For
        // example, "13812345" becomes "138 1234 5".
        val digits = text.replace(" ", "")
        val builder = StringBuilder()
        for (i in digits.indices) {
            if (i == 3 || i == 7) {
                builder.append(' ')
            }
            builder.append(digits[i])
        }
        val formatted = builder.toString()
        if (formatted != editText.text.toString()) {
            editText.setText(formatted)
            editText.setSelection(editText.text.length)
        }
    }
}
