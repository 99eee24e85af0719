/*
 * Turns FFT bytes into 24 levels from 0 to 1 in updateVisualizer and draws them in onDraw; levels
 * is replaced as a whole array.
 */
package com.ralrito.tools.volumebooster.equalizer.view.customview.visualizerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R

import kotlin.math.hypot
import kotlin.math.log10

/**
 * Spectrum bars from Visualizer FFT bytes, stacked bottom (low) to top (high); each bar's length
 * follows its band's magnitude.
 */
class VisualizerView(context: Context) : View(context) {
    private val bars = 24
    private var levels = FloatArray(bars)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_seekbar)
    }

    /** bytes: [0] DC, [1] Nyquist, then (real, imaginary) pairs for bins 1 until size / 2. */
    fun updateVisualizer(bytes: ByteArray) {
        val bins = bytes.size / 2 - 1
        val out = FloatArray(bars)
        if (bins > 0) {
            for (i in 0 until bars) {
                val f = i.toFloat() / bars
                // Squared spacing gives low frequencies more bars: with 1024 bytes (511 bins), bar
                // 12 reads bin 128 and bar 23 reads bin 469, and k always stays below bins.
                val k = 1 + ((bins - 1) * f * f).toInt()
                val mag = hypot(bytes[2 * k].toFloat(), bytes[2 * k + 1].toFloat())
                // Log scale where a magnitude of 128 gives 1: a magnitude of 12 gives about 0.53,
                // and larger ones clamp to 1.
                out[i] = (log10(1f + mag) / log10(129f)).coerceAtMost(1f)
            }
        }
        levels = out
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowH = height.toFloat() / bars
        val cx = width / 2f
        for (i in 0 until bars) {
            val half = width * levels[i] / 2f
            val bottom = height - i * rowH
            // Each bar is centred, levels[i] times the width wide, and fills the lower 70% of its
            // row.
            canvas.drawRect(cx - half, bottom - rowH * 0.7f, cx + half, bottom, paint)
        }
    }
}
