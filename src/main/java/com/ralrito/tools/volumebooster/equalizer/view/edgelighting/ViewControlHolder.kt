/*
 * Draws a directional pad and sends taps on its four edge zones to an OnControl listener. onDraw
 * builds every path once, on the first draw, from the view's width. It then draws a glowing
 * diamond, a gradient circle, a center dot and four outward arrows. onTouchEvent maps a touch to
 * up, right, down or left using the width saved in that first draw, and only while isEnable is
 * true. All geometry uses width alone, so it fits a square view.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.Log
import android.view.MotionEvent
import android.view.View

class ViewControlHolder(
    context: Context
) : View(context) {
    /**
     * While false, touches are only logged and no listener call is made.
     */
    var isEnable = false

    private var paint2: Paint
    private var paint3: Paint
    var shader: Shader
    var mt: Matrix
    private val paint: Paint
    /**
     * Set on the first draw and 0 before it, so no touch zone can match until the view has been
     * drawn.
     */
    var w = 0f
    var margin = 0f
    var path: Path? = null
    var path2: Path? = null
    var path3: Path? = null
    var path4: Path? = null
    /**
     * Must be set before isEnable is turned on, because the touch handler dereferences it with !!.
     */
    var onControl: OnControl? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Paths are built only while path is null, so a later size change does not rebuild them.
        if (path == null) {
            path = Path()
            path2 = Path()
            path3 = Path()
            path4 = Path()
            w = width.toFloat()
            // Math.cos reads 45.0 as radians, about 0.525; for a 400 pixel width the margin is
            // 0.525 * 200 / 2, about 52.5.
            margin = (Math.cos(45.0) * width / 2).toFloat() / 2
            val size = 3
            val shader = LinearGradient(
                0f,
                0f,
                0f,
                width.toFloat(),
                intArrayOf(Color.parseColor("#7490D1"), Color.parseColor("#74AFC9"), Color.parseColor("#74D1C0")),
                null,
                Shader.TileMode.CLAMP
            )
            shader.setLocalMatrix(matrix)
            this.shader = shader
            paint.shader = this.shader
            // Rounded square inset by margin with 80 pixel corner radii; drawn rotated, it becomes
            // the diamond.
            path?.addRoundRect(
                RectF(
                    margin,
                    margin,
                    width - margin,
                    width - margin
                ),
                floatArrayOf(80f, 80f, 80f, 80f, 80f, 80f, 80f, 80f),
                Path.Direction.CW
            )
            path2?.addCircle(
                (width / 2).toFloat(),
                (width / 2).toFloat(),
                (width / 4).toFloat(),
                Path.Direction.CW
            )
            path3?.addCircle(
                (width / 2).toFloat(),
                (width / 2).toFloat(),
                (width / 10).toFloat(),
                Path.Direction.CW
            )
            // Four triangles, one per side, each pointing outward, with the tip margin/2 from the
            // edge and the base on the margin line, margin/size to each side of center. With
            // margin 52.5 the tip is 26.25 in and the base spans 35.
            path4?.moveTo(w / 2, margin / 2)
            path4?.lineTo(w / 2 + margin / size, margin)
            path4?.lineTo(w / 2 - margin / size, margin)
            path4?.moveTo(margin / 2, w / 2)
            path4?.lineTo(margin, w / 2 - margin / size)
            path4?.lineTo(margin, w / 2 + margin / size)
            path4?.moveTo(w / 2, w - margin / 2)
            path4?.lineTo(w / 2 - margin / size, w - margin / 2 - margin / 2)
            path4?.lineTo(w / 2 + margin / size, w - margin / 2 - margin / 2)
            path4?.moveTo(w - margin / 2, w / 2)
            path4?.lineTo(w - margin, w / 2 - margin / size)
            path4?.lineTo(w - margin, w / 2 + margin / size)
        }
        // Only the diamond is rotated 45 degrees about the center; restore keeps the circles and
        // arrows upright.
        canvas.save()
        canvas.rotate(45f, (width / 2).toFloat(), (width / 2).toFloat())
        canvas.drawPath(path!!, paint2)
        canvas.restore()
        canvas.drawPath(path2!!, paint)
        canvas.drawPath(path3!!, paint3)
        canvas.drawPath(path4!!, paint3)
    }

    /**
     * Top and bottom bands span x from w/4 to 3w/4 within w/4 of their edge; left and right bands
     * span y the same way. Corners and the middle fire nothing. For w 400, a touch at (200, 50)
     * calls up.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isEnable) {
            if (event.x < 3 * w / 4 && event.x > w / 4 && event.y < w / 4) {
                onControl!!.up()
            } else if (event.x <= w && event.x > 3 * w / 4 && event.y < 3 * w / 4 && event.y > w / 4) {
                onControl!!.right()
            } else if (event.x < 3 * w / 4 && event.x > w / 4 && event.y > 3 * w / 4) {
                onControl!!.down()
            } else if (event.x < w / 4 && event.y < 3 * w / 4 && event.y > w / 4) {
                onControl!!.left()
            }
        } else {
            Log.d("AAA", "onTouchEvent: ")
        }
        return super.onTouchEvent(event)
    }

    interface OnControl {
        fun left()
        fun up()
        fun right()
        fun down()
    }

    init {
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = Color.RED
        paint.maskFilter = (BlurMaskFilter(
            20f,
            BlurMaskFilter.Blur.INNER
        ))
        paint2 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint2.style = Paint.Style.FILL
        paint2.color = Color.WHITE
        paint2.setShadowLayer(20f, 0f, 0f, Color.parseColor("#ffffff"))
        paint3 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint3.style = Paint.Style.FILL
        paint3.color = Color.parseColor("#7490D1")
        shader = Shader()
        mt = Matrix()
        // This 10 pixel inner blur replaces the 20 pixel one set above, so the center circle uses
        // it.
        paint.maskFilter = (BlurMaskFilter(10f, BlurMaskFilter.Blur.INNER))
    }
}
