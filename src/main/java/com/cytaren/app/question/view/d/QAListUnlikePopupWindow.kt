/*
 * A popup that appears beside a long-pressed anchor and offers two actions, reported through
 * LongClickItemListener, each of which also dismisses it. showAsLocation records the anchor's
 * bounds in aRect, offsets the popup and shows it. During layout, computeGravity compares the
 * popup's top with the anchor's vertical centre to pick BOTTOM or LEFT, and onPopupLayout moves
 * and rotates the arrow image to match.
 */
package com.cytaren.app.question.view.d

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.cytaren.app.R

import razerdp.basepopup.BasePopupWindow

class QAListUnlikePopupWindow(private val mContext: Context) : BasePopupWindow(mContext) {

    var onLongClickItemListener: LongClickItemListener? = null

    var mIvArrow: ImageView? = null

    interface LongClickItemListener {
        fun topClick()
        fun bomClick()
    }

    /**
     * Anchor bounds: left and right come from the view's parent-relative edges, while top and
     * bottom use the screen y from getLocationOnScreen.
     */
    var aRect = Rect()

    init {
        initialize()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.dialog_qa_unlike_layout)
    }

    private fun initialize() {
        mIvArrow = contentView.findViewById(R.id.iv_arrow)

        contentView.findViewById<View>(R.id.tv_qa_unlike_bt).setOnClickListener {
            onLongClickItemListener?.topClick()
            dismiss()
        }

        contentView.findViewById<View>(R.id.tv_qa_jubao_bt).setOnClickListener {
            onLongClickItemListener?.bomClick()
            dismiss()
        }

        setShowAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_in))

        setDismissAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_pop_out))

        setBackgroundColor(Color.TRANSPARENT)
    }


    override fun onPopupLayout(popupRect: Rect, anchorRect: Rect) {
        // Uses the stored aRect, not the anchorRect that is passed in.
        val gravity = computeGravity(popupRect, aRect)
        when (gravity) {
            Gravity.BOTTOM -> {
                mIvArrow!!.setVisibility(View.VISIBLE)
                // For a popup 200 wide and an arrow 16 wide, x becomes 200 − 40 = 160.
                mIvArrow!!.setTranslationX((popupRect.width() - mIvArrow!!.width * 2.5).toFloat())
                mIvArrow!!.setTranslationY(0f)
                mIvArrow!!.setRotation(0f)
            }
            Gravity.LEFT -> {

                //place arrow
                mIvArrow!!.setVisibility(View.VISIBLE)
                mIvArrow!!.setTranslationX(0f)
                // If the popup ends above the anchor's bottom, the arrow sits at its bottom edge,
                // and if it starts below the anchor's top, one arrow height down. Otherwise it
                // sits at the anchor's midpoint, so anchor top 500, height 100 and popup top 450
                // give 100.
                if (popupRect.bottom <= aRect.bottom) {
                    mIvArrow!!.setTranslationY((popupRect.height() - mIvArrow!!.height).toFloat())
                } else if (popupRect.top >= aRect.top) {
                    mIvArrow!!.setTranslationY(mIvArrow!!.height.toFloat())
                } else {
                    mIvArrow!!.setTranslationY(
                        (aRect.top - popupRect.top
                                + aRect.height() / 2).toFloat()
                    )
                }
                mIvArrow!!.setRotation(270f)
            }
            else -> {
            }
        }
    }

    override fun computeGravity(popupRect: Rect, anchorRect: Rect): Int {
        // For a popup top of 620 and an anchor centre of 600 the result is BOTTOM, and for 580 it
        // is LEFT.
        return if (popupRect.top - anchorRect.centerY() >= 0) {
            Gravity.BOTTOM
        } else {
            Gravity.LEFT
        }
    }

    fun showAsLocation(view: View) {
        var aLocation = IntArray(2);
        view.getLocationOnScreen(aLocation);
        aRect.set(view.left, aLocation[1], view.right, aLocation[1] + view.measuredHeight)
        // The popup is shifted up by half the anchor's height and right by half its width.
        setOffsetY(-view.measuredHeight / 2);
        setOffsetX(view.measuredWidth / 2)
        setPopupGravity(GravityMode.RELATIVE_TO_ANCHOR, 0);
        showPopupWindow(view)
    }
}
