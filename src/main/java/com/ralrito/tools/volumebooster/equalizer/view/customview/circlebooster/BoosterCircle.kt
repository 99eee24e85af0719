/*
 * Builds a labelled rotary control: a tick ring fills a frame, the knob sits on top of it inset on
 * each side, and a name label sits below. Ring only draws; the knob and the label are public
 * fields for the caller to set up.
 */
package com.ralrito.tools.volumebooster.equalizer.view.customview.circlebooster

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.test.Croller2
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom.setTvAll

/**
 * A knob (crollerView) inside a tick ring (circle), with its name below.
 */
class BoosterCircle(context: Context) : LinearLayout(context) {

    /** Ring of max tick marks drawn round the knob. */
    class Ring(context: Context) : View(context) {
        private var max = 40
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66FFFFFF") }

        fun setMax(max: Int) {
            this.max = max
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val cx = width / 2f
            val cy = height / 2f
            // Radius of the largest circle that fits the view, so the ticks stay on a circle in a
            // non-square view.
            val r = minOf(cx, cy)
            paint.strokeWidth = r * 0.015f
            // Ticks run clockwise from the 3 o'clock position (angle 0, y grows downward) and span
            // 90% to 100% of the radius; with max 40 they are 9 degrees apart, with a stroke of
            // 1.5% of the radius.
            for (i in 0 until max) {
                val a = Math.toRadians(360.0 * i / max)
                val c = Math.cos(a).toFloat()
                val s = Math.sin(a).toFloat()
                canvas.drawLine(cx + c * r * 0.9f, cy + s * r * 0.9f, cx + c * r, cy + s * r, paint)
            }
        }
    }

    val circle = Ring(context)
    val crollerView = Croller2(context)
    val tvName = TextView(context).apply {
        setTvAll(App.w * 4f / 100, Util.fontMedium, Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val frame = FrameLayout(context).apply {
            addView(circle, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // An inset of 3% of App.w on every side keeps the knob inside the ring's outer edge.
            val m = App.w * 3 / 100
            addView(crollerView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { setMargins(m, m, m, m) })
        }
        // Height 0 with weight 1: the frame takes all height left after the label's wrapped
        // height.
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(tvName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
