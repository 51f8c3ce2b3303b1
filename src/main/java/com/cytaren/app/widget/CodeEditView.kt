/*
 * Reacts to its own text changes: each change calls onInput, and a change that leaves four
 * characters after trimming also calls onSucess with that code.
 */
package com.cytaren.app.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * Input of the 4-digit SMS code: reports every change, and the code once all four digits are in.
 */
class CodeEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    private var onInputListener: OnInputListener? = null

    val phoneCode: String
        get() = text.toString().trim()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter refuses any input beyond four characters.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs for deletions and for setText too, because afterTextChanged follows any
                // edit.
                onInputListener?.onInput()
                // Fires each time the length reaches four, so deleting a digit and typing it again
                // calls onSucess a second time.
                if (phoneCode.length == CODE_LENGTH) onInputListener?.onSucess(phoneCode)
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        onInputListener = listener
    }

    interface OnInputListener {
        fun onInput()
        fun onSucess(code: String?)
    }

    companion object {
        private const val CODE_LENGTH = 4
    }
}
