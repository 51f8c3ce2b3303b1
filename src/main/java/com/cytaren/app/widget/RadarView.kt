/*
 * start posts a runnable that turns the sweep line by 6° and redraws, then reposts itself every 30
 * ms while isRunning is true. stop, and detaching from the window, clear the flag and drop the
 * pending post.
 */
package com.cytaren.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The radar shown while lawyers are matched: rings and a sweeping line that turns while started.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f; color = Color.parseColor("#FFBA00") }
    private val sweep = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 4f; color = Color.parseColor("#FFBA00") }
    private var angle = 0f
    var isRunning = false
        private set

    private val turn = object : Runnable {
        override fun run() {
            // Sixty steps make a full turn, about 1.8 s, and the modulo keeps the angle between 0
            // and 354.
            angle = (angle + 6f) % 360f
            invalidate()
            if (isRunning) postDelayed(this, 30)
        }
    }

    fun start() {
        // Without this guard, a second start would post a second chain and double the speed.
        if (isRunning) return
        isRunning = true
        post(turn)
    }

    fun stop() {
        isRunning = false
        removeCallbacks(turn)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Pulled in by 2 pixels so the outer ring stays inside the view; the three rings sit at
        // one third, two thirds and all of r.
        val r = minOf(cx, cy) - 2f
        for (i in 1..3) canvas.drawCircle(cx, cy, r * i / 3, ring)
        val rad = Math.toRadians(angle.toDouble())
        canvas.drawLine(cx, cy, cx + (r * Math.cos(rad)).toFloat(), cy + (r * Math.sin(rad)).toFloat(), sweep)
    }
}
