package com.cytaren.app.question.view.w

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * Writes a text with a styled tag after it: a comment with its time (and the name it replies to),
 * or a long text cut to maxLen with an "expand" tag that shows the whole text when tapped.
 */
class ThemeTextViewUtil {

    fun addTagToTextView(context: Context, textView: TextView, content: String, tag: String, onTagClick: View.OnClickListener?, replyTo: String) {
        val text = SpannableStringBuilder()
        if (replyTo.isNotEmpty()) {
            text.append("回复 ")
            append(text, "$replyTo：", ForegroundColorSpan(Color.parseColor("#576B95")))
        }
        text.append(content)
        append(text, tag, ForegroundColorSpan(Color.parseColor("#999999")), AbsoluteSizeSpan(12, true))
        textView.text = text
        onTagClick?.let { textView.setOnClickListener(it) }
    }

    fun addTagToTextView(context: Context, textView: TextView, content: String, tag: String, maxLen: Int) {
        if (content.length <= maxLen) {
            textView.text = content
            return
        }
        val text = SpannableStringBuilder(content.substring(0, maxLen)).append("…")
        append(text, tag, object : ClickableSpan() {
            override fun onClick(widget: View) {
                textView.text = content
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FFBA00")
                ds.isUnderlineText = false
            }
        })
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun append(text: SpannableStringBuilder, part: String, vararg spans: Any) {
        val start = text.length
        text.append(part)
        spans.forEach { text.setSpan(it, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}
