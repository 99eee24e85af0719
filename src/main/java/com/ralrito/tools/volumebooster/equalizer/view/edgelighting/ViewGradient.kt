/*
 * Draws an animated border: a sweep gradient of the stored colours is rotated on each frame by
 * elapsed time times speed and stroked along a rounded path. The path is rebuilt on every draw
 * from the MyItem sizes and the shape read from preferences. buildPath collects corner points with
 * radii, roundedPolygon turns them into curves, and shape 2 adds a separate rounded hole. The
 * gradient is cached in shader and dropped when the colours or the size change, and hole settings
 * are written to preferences as soon as they are set.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.SweepGradient
import android.os.SystemClock
import android.view.View

import com.ralrito.tools.volumebooster.equalizer.model.MyItem
import com.ralrito.tools.volumebooster.equalizer.util.Util

import kotlin.math.hypot

/**
 * The lit edge: a border round the view in the stored colours, rotating at the stored speed, with
 * the item's stroke width and top/bottom corner radii and the cut-out of the chosen screen shape
 * (POSITON_VIEWSCREN_BORDER: 0 full, 1 water drop, 2 hole, 3 notch, 4 water drop U).
 */
class ViewGradient(context: Context) : View(context) {
    private var colors = IntArray(0)
    private var speed = 1
    private var item: MyItem? = null
    private var st3SizeW = 0f
    private var st3SizeH = 0f
    private var st3Left = 0
    private var st3Down = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
    }
    private val path = Path()
    private val rect = RectF()
    private val matrixRotate = Matrix()
    private var shader: SweepGradient? = null
    private val points = ArrayList<FloatArray>()

    init {
        updateAll()
    }

    /** Reloads colours, item and hole settings from storage and redraws; the shape is read on each draw. */
    fun updateAll() {
        // sharepreUti must be set before this view is built, as the constructor calls this method
        // and !! throws otherwise.
        val sp = Util.sharepreUti!!
        colors = parseColors(sp.listColor)
        item = sp.myItems
        speed = item?.speed ?: 1
        st3SizeW = sp.readSharedPrefsInt("st3_sizew", 0).toFloat()
        st3SizeH = sp.readSharedPrefsInt("st3_sizeh", 0).toFloat()
        st3Left = sp.readSharedPrefsInt("st3_left", 0)
        st3Down = sp.readSharedPrefsInt("st3_dow", 0)
        // Cleared so the next draw builds a gradient from the new colours.
        shader = null
        invalidate()
    }

    fun setListColor(list: List<String?>) {
        colors = parseColors(list)
        shader = null
        invalidate()
    }

    fun setSpeedGradienr(speed: Int) {
        this.speed = speed
    }

    fun setmT(item: MyItem?) {
        this.item = item
        invalidate()
    }

    fun setSt3SizeW(size: Float) {
        st3SizeW = size
        Util.sharepreUti!!.writeSharedPrefs("st3_sizew", size.toInt())
        invalidate()
    }

    fun setSt3SizeH(size: Float) {
        st3SizeH = size
        Util.sharepreUti!!.writeSharedPrefs("st3_sizeh", size.toInt())
        invalidate()
    }

    fun setSt3_left(left: Int) {
        st3Left = left
        Util.sharepreUti!!.writeSharedPrefs("st3_left", left)
        invalidate()
    }

    fun setSt3_down(down: Int) {
        st3Down = down
        Util.sharepreUti!!.writeSharedPrefs("st3_dow", down)
        invalidate()
    }

    /**
     * Null entries are dropped; a string Color.parseColor cannot read throws.
     */
    private fun parseColors(list: List<String?>): IntArray = list.filterNotNull().map { Color.parseColor(it) }.toIntArray()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        shader = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The colour list is first saved by the edge lighting screen after this view is built.
        if (colors.isEmpty()) colors = parseColors(Util.sharepreUti!!.listColor)
        val item = item ?: return
        if (colors.isEmpty() || width == 0 || height == 0) return
        val cx = width / 2f
        val cy = height / 2f
        // The first colour is repeated at the end so both sides of the 0/360 degree seam match:
        // [red, blue] becomes [red, blue, red].
        val sweep = shader ?: SweepGradient(cx, cy, colors + colors[0], null).also { shader = it }
        // At speed 1 this is 0.036 degrees per ms, 36 degrees a second, one turn in 10 s; the
        // hourly wrap equals 129600 degrees, exactly 360 turns, so for whole speeds it causes no
        // jump.
        val angle = SystemClock.uptimeMillis() % 3_600_000L * speed * 0.036f % 360f
        matrixRotate.setRotate(angle, cx, cy)
        sweep.setLocalMatrix(matrixRotate)
        paint.shader = sweep
        paint.strokeWidth = item.stroke
        buildPath(item, Util.sharepreUti!!.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", 0))
        canvas.drawPath(path, paint)
        // Keeps the animation going: each draw asks for the next frame, and the early returns
        // above end the loop.
        postInvalidateOnAnimation()
    }

    private fun buildPath(item: MyItem, shape: Int) {
        path.reset()
        points.clear()
        val s = item.stroke / 2
        val l = s
        val t = s
        val r = width - s
        val b = height - s
        val cx = width / 2f
        val rTop = item.getrTop()
        val rBot = item.getrBot()
        // Points go clockwise: top-left, any cut-out points from left to right, top-right,
        // bottom-right, bottom-left.
        point(l, t, rTop)
        when (shape) {
            1 -> {
                val d = item.getwInf()
                // Water drop: a V of width d that dips d/2 below the top, with each point rounded
                // by d/4.
                point(cx - d / 2, t, d / 4)
                point(cx, t + d / 2, d / 4)
                point(cx + d / 2, t, d / 4)
            }
            3 -> {
                // Notch: a trapezoid xTop wide at the top and xBot wide at the bottom, item.height
                // deep.
                val xTop = item.getxTop() / 2
                val xBot = item.getxBot() / 2
                val y = t + item.height
                point(cx - xTop, t, item.raTop)
                point(cx - xBot, y, item.raBot)
                point(cx + xBot, y, item.raBot)
                point(cx + xTop, t, item.raTop)
            }
            4 -> {
                val half = item.getwInf() / 2
                val y = t + item.gethInf()
                point(cx - half, t, item.getrTopInf())
                // A radius of half the width makes the bottom of the U a semicircle, within the
                // half-side cap that roundedPolygon applies.
                point(cx - half, y, half)
                point(cx + half, y, half)
                point(cx + half, t, item.getrTopInf())
            }
        }
        point(r, t, rTop)
        point(r, b, rBot)
        point(l, b, rBot)
        roundedPolygon()
        if (shape == 2) {
            // Hole: centred in a box 3/10 of the width wide starting st3Left from the left,
            // st3Down below a small top margin; the sizes widen or narrow it from a tenth of the width.
            val base = width / 10f
            val hw = (base + st3SizeW).coerceAtLeast(0f)
            val hh = (base + st3SizeH).coerceAtLeast(0f)
            val left = st3Left + width * 0.15f - hw / 2
            val top = t + width * 0.02f + st3Down
            rect.set(left, top, left + hw, top + hh)
            val rr = minOf(hw, hh) / 2
            // A separate closed sub-path, so the hole is stroked as its own ring; rr of half the
            // shorter side makes it a pill or a circle.
            path.addRoundRect(rect, rr, rr, Path.Direction.CW)
        }
    }

    private fun point(x: Float, y: Float, radius: Float) {
        points.add(floatArrayOf(x, y, radius))
    }

    /** Closed polygon through points, each corner rounded by its radius (at most half of either side). */
    private fun roundedPolygon() {
        val n = points.size
        val first = points[0]
        val last = points[n - 1]
        // Starts midway between the last and first points (the middle of the left edge) so the
        // first corner is rounded like the others.
        path.moveTo((first[0] + last[0]) / 2, (first[1] + last[1]) / 2)
        for (i in 0 until n) {
            val p = points[(i + n - 1) % n]
            val c = points[i]
            val q = points[(i + 1) % n]
            val d1 = hypot(p[0] - c[0], p[1] - c[1])
            val d2 = hypot(q[0] - c[0], q[1] - c[1])
            // Capped at half of each adjacent side so the curves of neighbouring corners cannot
            // cross; a zero radius or coincident points take the sharp branch, which also avoids
            // dividing by zero.
            val rad = minOf(c[2], d1 / 2, d2 / 2)
            if (rad <= 0f) {
                path.lineTo(c[0], c[1])
                continue
            }
            path.lineTo(c[0] + (p[0] - c[0]) * rad / d1, c[1] + (p[1] - c[1]) * rad / d1)
            // Example: corner (0,0), previous (0,100), next (200,0), radius 30: a line to (0,30),
            // then a curve with the corner as control point to (30,0).
            path.quadTo(c[0], c[1], c[0] + (q[0] - c[0]) * rad / d2, c[1] + (q[1] - c[1]) * rad / d2)
        }
        path.close()
    }
}
