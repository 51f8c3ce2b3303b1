/*
 * Counts down a coupon on the details screen. Every second (the 1000 ms interval) it writes the
 * remaining time, as formatted by Utils, into the given TextView. When the time runs out it plays
 * the dismiss animation on the coupons layout and hides it.
 */
package com.cytaren.app.lawyer.view.a

import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.cytaren.app.R
import com.cytaren.app.utils.Utils

class CouponCountDownTimer(private val initTime: Long, private val detailsActivity: LawyerDetailsActivity, private val text: TextView)
    : CountDownTimer(initTime, 1000) {

    override fun onFinish() {
        val anim = AnimationUtils.loadAnimation(detailsActivity, R.anim.coupon_pop1_dismiss)
        detailsActivity.findViewById<RelativeLayout>(R.id.coupons).startAnimation(anim)
        detailsActivity.findViewById<RelativeLayout>(R.id.coupons).visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        text.text = Utils.getCounDownTimeStr(millisUntilFinished,1)
    }
}
