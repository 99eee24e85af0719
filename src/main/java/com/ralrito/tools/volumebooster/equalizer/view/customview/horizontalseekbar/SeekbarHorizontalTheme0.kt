/*
 * Draws a horizontal slider and turns touch drags into a position from 0 to max. The track and its
 * filled part are lines sizeProgress * 2 thick, and the thumb is a white circle whose radius is
 * 22% of the height. Both ends are inset by that radius so the thumb stays inside the view.
 */
package com.ralrito.tools.volumebooster.equalizer.view.customview.horizontalseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnProgressChangeListener

import kotlin.math.roundToInt

/**
 * Horizontal seekbar, 0..max (100 unless set). Dragging reports start, each change and stop to
 * the listener; setPos does not report.
 */
class SeekbarHorizontalTheme0(context: Context) : View(context) {
    private var maxValue = 100
    private var position = 0
    private var sizeProgress = App.w * 0.5f / 100
    private var enable = true
    private var listener: OnProgressChangeListener? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#4DFFFFFF")
        strokeCap = Paint.Cap.ROUND
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_seekbar)
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setMax(max: Int) {
        maxValue = max
        invalidate()
    }

    fun setPos(pos: Int) {
        // Clamped to the current max; a later setMax does not clamp it again.
        position = pos.coerceIn(0, maxValue)
        invalidate()
    }

    fun setSize_progress(size: Float) {
        sizeProgress = size
        invalidate()
    }

    /**
     * When disabled, onTouchEvent returns false so touches pass on; drawing does not change.
     */
    fun setEnableSeekbar(enable: Boolean) {
        this.enable = enable
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener?) {
        this.listener = listener
    }

    private val thumbRadius get() = height * 0.22f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        val start = thumbRadius
        val end = width - thumbRadius
        // Example: width 300 and height 50 give radius 11 and a track from 11 to 289; position 50
        // of 100 puts the thumb at 150.
        val x = start + (end - start) * position / maxValue
        trackPaint.strokeWidth = sizeProgress * 2
        progressPaint.strokeWidth = sizeProgress * 2
        canvas.drawLine(start, cy, end, cy, trackPaint)
        canvas.drawLine(start, cy, x, cy, progressPaint)
        canvas.drawCircle(x, cy, thumbRadius, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parents such as a scroll view or pager from taking over the drag until UP
                // or CANCEL.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch()
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                listener?.onStopTrackingTouch()
            }
        }
        return true
    }

    private fun moveTo(x: Float) {
        val span = width - 2 * thumbRadius
        // Guards a view too narrow to hold the thumb, before dividing by span.
        if (span <= 0f) return
        // Example: width 300 and height 50 give span 278; a touch at x 150 gives (139 / 278) * 100
        // = 50, and touches past either end clamp to 0 or max.
        val p = ((x - thumbRadius) / span * maxValue).roundToInt().coerceIn(0, maxValue)
        // Reports only real changes, so a move within one step sends nothing.
        if (p != position) {
            position = p
            invalidate()
            listener?.onProgressChange(this, p, maxValue)
        }
    }
}
