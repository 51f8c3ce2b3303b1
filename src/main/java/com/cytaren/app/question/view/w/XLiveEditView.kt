/*
 * Treats each run of text from a "#" up to the next space, or to the end, as a topic, and colors
 * every occurrence of each topic. After every edit, afterTextChanged caps the length, rebuilds the
 * shared mTObjectsList by scanning the text, posts a topic that has no space after it on EventBus,
 * and then calls refreshEditTextUI to add the color. setObject appends to mTObjectsList and
 * inserts text at the cursor. onSelectionChanged reads the list to move the cursor out of a topic.
 * getObjects runs the same scan but returns a new list.
 */
package com.cytaren.app.question.view.w

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.cytaren.app.R
import com.cytaren.app.app.Config
import com.cytaren.app.message.bean.MessageEvent
import com.cytaren.app.question.bean.HtTypeBean
import com.cytaren.app.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class XLiveEditView : AppCompatEditText {
    private var preTextLength: Int = 0
    /**
     * Color of the topic spans; the constructor replaces it with index 1 of the TEditText
     * attributes when that is set.
     */
    private var mForegroundColor = FOREGROUND_COLOR
    private var mBackgroundColor = BACKGROUND_COLOR
    // Nullable: onSelectionChanged can be called by the super constructor before this is set
    private val mTObjectsList: MutableList<HtTypeBean>? = ArrayList()
    /**
     * Cap on the total number of characters; longer text is cut back to this many, and a toast
     * shows maxTips followed by the limit.
     */
    var maxLeng = 30
    var maxTips = "标题长度不能超过"

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = R.attr.editTextStyle) : super(context, attrs, defStyleAttr) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TEditText)
        mBackgroundColor = array.getColor(0, BACKGROUND_COLOR)
        mForegroundColor = array.getColor(1, FOREGROUND_COLOR)
        array.recycle()
        init()
    }

    constructor(context: Context) : this(context, null) {
    }


    /**
     * Runs on every cursor move, including the setSelection calls below, which come back in with
     * the cursor already past the topic. Example: in "a #ab c" the topic "#ab" spans 2..5, and a
     * cursor at 3, 4 or 5 moves to 6, after the space; in "a #ab" it moves to 5, the end.
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        if (mTObjectsList == null || mTObjectsList.size == 0) {
            return
        }
        var eveStr: String
        var eveStrLength: Int
        var startIndex = 0
        var endIndex: Int
        for (i in 0 until mTObjectsList.size) {
            eveStr = mTObjectsList[i].title
            eveStrLength = eveStr.length
            val textLength = this.text.toString().length
            endIndex = startIndex
            do {
                startIndex = this.text.toString().indexOf(eveStr, endIndex)
                endIndex = startIndex + eveStrLength
                if (startIndex == -1) {
                    break
                } else if (selStart > startIndex && selStart <= endIndex) {
                    // Keep the cursor out of a topic: move it behind the topic
                    if (endIndex + 1 > textLength) {
                        setSelection(endIndex)
                    } else {
                        setSelection(endIndex + 1)
                    }
                    break
                }
            } while (true)
        }
    }

    private fun init() {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // setText re-enters this watcher with the shortened text, so a pass that truncates
            // returns at once and the re-entered pass does the scan.
            override fun afterTextChanged(editable: Editable) {
                val text = this@XLiveEditView.text
                var start = 0
                val textLength = editable.toString().length
                if (textLength > maxLeng) {

                    setText(editable.subSequence(0, maxLeng).toString())
                    setSelection(maxLeng)
                    val tipStr = String.format(maxTips + "%d个字", maxLeng)
                    ToastUtils.showLong(tipStr)
                    return
                }

                val startIndex = text.toString().lastIndexOf("#")
                val endIndex = this@XLiveEditView.text.toString().indexOf(" ", startIndex)

                // Checks only the last "#", and only when no space follows it. Example: a "#" at 5
                // in 26 characters gives 21 > 20, so the text is cut to 25 characters and the
                // cursor set to 24.
                if (startIndex >= 0 && endIndex < 0 && textLength - startIndex > 20) {

                    setText(editable.subSequence(0, startIndex + 20).toString())
                    setSelection(startIndex + 19)
                    ToastUtils.showShort("话题长度不能超过20个字")
                    return
                }


                // Rebuilt from scratch on each edit, so a bean added by setObject stays only if
                // the scan finds it in the text.
                mTObjectsList!!.clear()
                // Example: "hi #abc #de" yields "#abc" (3..7), then "#de", which runs to the end,
                // so that one is also posted with Config.LIVE_HT_EDIT.
                while (start < textLength) {
                    val rightIndex = this@XLiveEditView.text.toString().indexOf("#", start)
                    val lastIndex = this@XLiveEditView.text.toString().indexOf(" ", rightIndex)

                    if (rightIndex >= 0 && lastIndex < 0) {
                        mTObjectsList!!.add(HtTypeBean(getText().toString().substring(rightIndex, textLength)))
                        EventBus.getDefault().post(MessageEvent(getText().toString().substring(rightIndex, textLength), Config.LIVE_HT_EDIT))
                        start = textLength
                    } else if (rightIndex >= 0 && lastIndex > 0 && lastIndex - rightIndex > 1) {
                        mTObjectsList!!.add(HtTypeBean(getText().toString().substring(rightIndex, lastIndex)))
                        start = lastIndex
                    } else {
                        start = textLength
                    }

                }
                preTextLength = textLength

                refreshEditTextUI(text.toString())
            }
        })
    }

    /**
     * Spans are added to the live Editable instead of replacing the text; EXCLUSIVE_EXCLUSIVE
     * keeps characters typed at either edge uncolored.
     */
    private fun refreshEditTextUI(content: String) {
        if (mTObjectsList!!.size == 0) {
            return
        }

        if (TextUtils.isEmpty(content)) {
            mTObjectsList.clear()
            return
        }
        val text = this.text!!
        val length = text.length

        var index = 0

        for (i in 0 until mTObjectsList.size) {
            val title = mTObjectsList[i].title

            while (index <= this.length()) {
                index = content.indexOf(title, index)

                if (index == -1) {
                    break
                }

                text.setSpan(ForegroundColorSpan(mForegroundColor), index,
                        index + title.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                index += title.length
            }
        }
    }

    /**
     * Pads the title with spaces so the scan finds it ended by a space; the insert runs the
     * watcher, which clears and rescans the list. With no cursor, the bean is only added to the
     * list.
     */
    fun setObject(bean: HtTypeBean?) {
        val selText: String
        if (bean == null) {
            return
        }
        selText = bean.title
        if (TextUtils.isEmpty(selText) || TextUtils.isEmpty("#")) {
            return
        }
        mTObjectsList!!.add(bean)
        val startSelection = this.selectionStart

        val text = this.text

        if (startSelection >= 0) {
            text!!.insert(startSelection, " " + selText + " ")

            setSelection(this.selectionStart)
        }
    }

    /**
     * Does not post events or touch mTObjectsList, so it can be called at any time to read the
     * topics now in the text.
     */
    fun getObjects(): List<HtTypeBean> {
        val textLength: Int
        var startIndex: Int
        var stopIndex: Int
        val hashBeanList: MutableList<HtTypeBean> = ArrayList()
        val content = text.toString()
        textLength = content.length
        startIndex = 0
        while (startIndex < textLength) {
            startIndex = this.text.toString().indexOf("#", startIndex)

            stopIndex = this.text.toString().indexOf(" ", startIndex)

            if (startIndex >= 0 && stopIndex < 0) {
                hashBeanList.add(HtTypeBean(getText().toString().substring(startIndex, textLength)))
                startIndex = textLength

            } else if (startIndex >= 0 && stopIndex > 0 && stopIndex - startIndex > 1) {
                hashBeanList.add(HtTypeBean(getText().toString().substring(startIndex, stopIndex)))
                startIndex = stopIndex
            } else {
                startIndex = textLength
            }

        }
        return hashBeanList
    }


    companion object {
        /**
         * Defaults kept when the TEditText attributes are absent.
         */
        private val FOREGROUND_COLOR = Color.parseColor("#FFA56E")
        private val BACKGROUND_COLOR = Color.parseColor("#FFDEAD")
    }
}
