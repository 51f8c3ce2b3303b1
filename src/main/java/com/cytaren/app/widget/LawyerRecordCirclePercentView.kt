/*
 * Draws a full grey ring and, over it, an arc whose sweep is the stored percentage; setPercentage
 * clamps the value and redraws.
 */
package com.cytaren.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring around the record button: the share of the recording time used, 0 to 100.
 */
class LawyerRecordCirclePercentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.parseColor("#EEEEEE") }
    private val progress = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.parseColor("#FFBA00") }
    private val oval = RectF()
    var percentage = 0f
        private set

    fun setPercentage(percentage: Float) {
        // Values outside the range are clamped: 150 becomes 100 and -5 becomes 0.
        this.percentage = percentage.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Inset by 4, half the 8-pixel stroke, so the ring is not cut off at the view's edges.
        oval.set(4f, 4f, width - 4f, height - 4f)
        canvas.drawArc(oval, 0f, 360f, false, track)
        // Starts at the top (-90°) and runs clockwise, so 25 sweeps 90°.
        canvas.drawArc(oval, -90f, 360f * percentage / 100f, false, progress)
    }
}
