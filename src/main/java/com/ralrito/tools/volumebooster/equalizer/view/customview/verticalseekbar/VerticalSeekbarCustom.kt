package com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.view.MotionEvent

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util

/**
 * A vertical slider drawn as a dark rounded track with a filled bar, a bitmap thumb and tick
 * lines. It keeps pos and max from BaseVerticalSeekbar: onTouchEvent rewrites pos and calls
 * invalidate, and onDraw repaints everything from pos.
 */
class VerticalSeekbarCustom(context: Context) : BaseVerticalSeekbar(context) {
    private var radiusR = 0f

    /**
     * This is 7% of App.w, and drawLineCustom uses half of it to inset both ends of the
     * odd-numbered tick lines.
     */
    private var withLine = 7 * App.w / 100.0f
    private var path = Path()

    private var w = 0
    private var h = 0
    private var widthThumdSize = 0
    private var sizeWidth = 0.0f
    private var rect: Rect
    private var rectF: RectF
    private var bitmap: Bitmap?
    private var seek_w = 0
    private var seek_h = 0
    private var paint: Paint
    private var painShadow: Paint
    private var gradient: LinearGradient? = null

    private var isMoving = false
    private var rBoundText: Rect
    private var rF: RectF

    init {
        pos = 0
        max = 100

        // w and h hold the screen size from display metrics, not the view size. w sizes the thumb
        // and the bar, and h sets the gradient length in setEnableEffect.
        w = resources.displayMetrics.widthPixels
        h = resources.displayMetrics.heightPixels

        // Integer maths: a 1080-pixel-wide screen gives a thumb size of 86 and a bar width of
        // 12.96.
        widthThumdSize = w * 8 / 100
        sizeWidth = w * 1.2f / 100f

        rect = Rect()
        rectF = RectF()
        bitmap =
            Util.getBitmapFromAssets("icon/icon_thumb_vertical_seekbar.png", context)

        // The !! means a missing asset throws here, during construction.
        seek_w = bitmap!!.width
        seek_h = bitmap!!.height

        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        bgPaint.color = Color.parseColor("#88000000")
        bgPaint.strokeWidth = 0.8f *  App.w / 100f
        this.bgPaint = bgPaint

        val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.style = Paint.Style.FILL
        // gradient is still null at this point, so the fill has no shader until setEnableEffect is
        // called.
        progressPaint.setShader(gradient)
        progressPaint.setShadowLayer(0.8f * App.w / 100.0f, 0f, 0f, ContextCompat.getColor(context, R.color.color_seekbar))
        this.progressPaint = progressPaint
        val thumbPaint = Paint()
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.setFilterBitmap(true)
        thumbPaint.isAntiAlias = true
        // The thumb shape drawn in onDraw uses this transparent colour, so only the bitmap drawn
        // over it shows.
        thumbPaint.color = Color.TRANSPARENT
        this.thumbPaint = thumbPaint
        color = Color.parseColor("#FB8704")


        // One paint is shared by the thumb bitmap, the tick lines and the value text.
        // drawLineCustom changes its colour, so the order of drawing in onDraw decides the text
        // colour.
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        paint.textSize = 5 * App.w / 100.0f
        paint.typeface = Util.fontBold


        painShadow = Paint(Paint.ANTI_ALIAS_FLAG)
        painShadow.style = Paint.Style.FILL
        painShadow.strokeCap = Paint.Cap.ROUND

        rF = RectF()
        rBoundText = Rect()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This is recomputed on every draw, so the corner radius follows the current view width.
        radiusR = width / 8.0f

        try {
            // The track runs from 10% to 90% of the height and is three bar widths wide; with
            // height 1000 it spans 100 to 900.
            rF.set(
                (width / 2 - sizeWidth * 3 / 2), (height / 10.0f), (width / 2 + sizeWidth * 3 / 2),
                (height - height / 10.0f)
            )
            // The stroke pass draws the border, then the fill pass paints the inside black over
            // the same rectangle. Only the outer half of the stroke stays visible.
            bgPaint.style = Paint.Style.STROKE
            bgPaint.color = ContextCompat.getColor(context, R.color.color_border)
            canvas.drawRoundRect(rF, radiusR, radiusR, bgPaint)

            bgPaint.style = Paint.Style.FILL
            bgPaint.color = Color.parseColor("#000000")
            canvas.drawRoundRect(rF, radiusR, radiusR, bgPaint)
        } catch (e: Exception) {
            // If drawing the track throws, the fill, thumb, ticks and label are all skipped for
            // this frame.
            return
        }
        // Integer maths over 80% of the height, drawn as if pos were at least 1. With height
        // 1000, max 100 and pos 50: 800 - 50*800/100 = 400. The fill top is then drawn at 400 +
        // 100 = 500.
        val unfilledHeight = height - height / 5 - maxOf(pos, 1) * (height - height / 5) / max
        // The fill's bottom sits at 89% of the height, just inside the track. With height 1000 and
        // pos 50, the fill spans from 500 to 890.
        canvas.drawRoundRect(
            width / 2 - sizeWidth / 2f,
            (unfilledHeight.toFloat() + (height / 10.0f)),
            (width / 2 + sizeWidth / 2f),
           (height * 1.0f - height * 11 / 100 ),
            radiusR,
            radiusR,
            progressPaint!!
        )
        // Thumb bounds depend on the aspect ratio of the thumb bitmap
        if (seek_h - seek_w > 1) {
            // For a tall bitmap the rectangle widens by one bar width and starts a quarter thumb
            // above the fill top. With thumb 86 and a fill top of 500, it spans 478.5 to 607.5.
            rectF.set((width / 2.0f) - widthThumdSize / 2.0f-sizeWidth/2f,
                        (unfilledHeight + height / 10.0f ) - widthThumdSize / 4.0f,
                        (width / 2.0f) + widthThumdSize / 2.0f+sizeWidth/2f,
                        (unfilledHeight + height / 10.0f) + widthThumdSize +
                                widthThumdSize / 4.0f)
            canvas.drawRect(rectF, thumbPaint!!)
        } else {
            if (seek_w == seek_h) {
                // For a square bitmap the thumb is centred on the fill top.
                rectF.set((width / 2.0f) - widthThumdSize / 2.0f,
                            (unfilledHeight + height / 10.0f) - widthThumdSize / 2.0f,
                            (width / 2.0f) + widthThumdSize / 2.0f,
                            (unfilledHeight + height / 10.0f) + widthThumdSize / 2.0f)
                canvas.drawCircle(
                    rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, thumbPaint!!
                )
            } else {
                // For a wide bitmap the thumb starts a quarter above the fill top and ends half a
                // thumb below it, using integer division.
                rectF.set((width / 2.0f) - widthThumdSize / 2.0f,
                            (unfilledHeight + height / 10.0f) - widthThumdSize / 4.0f,
                            (width / 2.0f) + widthThumdSize / 2.0f,
                            (unfilledHeight + height / 10.0f) + widthThumdSize / 2)
                canvas.drawRect(rectF, thumbPaint!!)
            }
        }
        if (bitmap != null) {
            // A null source rectangle scales the whole bitmap into rectF. rectF also serves as the
            // touch target for ACTION_DOWN, so hit testing uses the bounds from the last draw.
            canvas.drawBitmap(bitmap!!, (null), rectF, paint)
        }
        drawLineCustom(canvas)
        if (isMoving){
            // The label sits a third of the width above the thumb. If that lands at or above half
            // the width from the top, it is pinned there; with width 120, any y up to 60 becomes
            // 40.
            var y=(rectF.top -(width/3))
            if (y <= width/2 )y=width/3.0f
            // The label shows pos minus Util.volatility(), not pos itself.
            val text = "" + (pos - Util.volatility())
            paint.getTextBounds(text, 0, text.length, rBoundText)
            // rBoundText.right serves as the text width to centre the label horizontally.
            canvas.drawText(
                text,
                (width / 2).toFloat() - rBoundText.right / 2.0f,
                y,
                paint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun drawLineCustom(canvas: Canvas) {
        paint.color = Color.parseColor("#F0E8DD")

        // The height is cut into 16 steps, and lines are drawn for i = 2 to 14, from 2/16 to 14/16
        // of the height. Each line is split around the thumb column.
        val h= height / 16.0f
        for(i in 2 until 15){
            if (i % 2 == 0) {
                // Even lines start at x = 10 and end a quarter thumb from the right edge, while
                // odd lines are inset by withLine/2 on both ends.
                canvas.drawLine(10f, i.toFloat() * h, (width / 2.0f) - (widthThumdSize / 2), i.toFloat() * h, paint)
                canvas.drawLine(
                    (width / 2.0f) + (widthThumdSize / 2),
                    i.toFloat() * h,
                    width * 1.0f - widthThumdSize/4, i.toFloat() * h,
                    paint
                )
            } else {
                canvas.drawLine(
                    withLine/2,
                    i.toFloat() * h,
                    (width / 2.0f) - (widthThumdSize / 2),
                    i.toFloat() * h, paint
                )
                canvas.drawLine(
                    (width / 2.0f) + (widthThumdSize / 2),
                    i.toFloat() * h,
                    width - withLine/2,
                    i.toFloat() * h, paint
                )
            }
        }

        // The colour is restored after the ticks so that the label drawn later in onDraw uses
        // color_seekbar.
        paint.color = ContextCompat.getColor(context, R.color.color_seekbar)
    }

    /**
     * This swaps the fill shader. Enabled uses three equal seekbar colours, a flat fill, and
     * disabled uses a grey ramp. Either gradient spans from y = 0 to a third of the screen height,
     * and CLAMP extends the last colour below that.
     */
    fun setEnableEffect(isEnable: Boolean) {
        if (isEnable) {

            gradient = LinearGradient(
                0f, 0f, 0f,
                (h / 3).toFloat(),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.color_seekbar),
                    ContextCompat.getColor(context, R.color.color_seekbar),
                    ContextCompat.getColor(context, R.color.color_seekbar)
                )
                , null, Shader.TileMode.CLAMP
            )
            progressPaint!!.shader = gradient
            painShadow.setShadowLayer(
                App.w / 100.0f, 0f, 0f,
                Color.parseColor("#F8277D")
            )
        } else {
            gradient = LinearGradient(
                0f, 0f, 0f,
                (h / 3).toFloat(),
                intArrayOf(
                    Color.parseColor("#575757")
                    ,Color.parseColor("#6D6D6D")
                , Color.parseColor("#6D6D6D")
                    ,Color.parseColor("#858585")
                )
                , null, Shader.TileMode.CLAMP
            )
            progressPaint!!.shader = gradient
            painShadow.setShadowLayer(App.w / 100.0f, 0f, 0f, Color.TRANSPARENT)
        }
        // Without this call the new shader would only show on the next unrelated redraw.
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> if (enable) {

                // Returning false on DOWN outside the thumb rejects the gesture, so the view gets
                // no moves for it. When enable is false, the DOWN falls through to the final
                // return true.
                if (!rectF.contains(event.x, event.y)) return false
                if(onProgressChangeListener!=null){
                    onProgressChangeListener!!.onStartTrackingTouch()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (enable) {
                    // isMoving stays true from the first move until UP and keeps the value label
                    // drawn.
                    isMoving = true
                    // Touch maps over the track that onDraw uses, from 90% of the height (0) up to
                    // 10% (max). With height 1000 and max 100, y = 300 gives 75. The clamp below
                    // keeps drags outside the track within 0..max.
                    pos = ((height * 0.9f - event.y) * max / (height * 0.8f)).toInt()

                    // Touches above 10% or below 90% of the height would give values past max or
                    // below zero without this clamp.
                    if (pos > max) pos = max
                    else if (pos < 0) pos = 0
                    // The listener is called on every move event, even when pos is unchanged.
                    if (onProgressChangeListener != null) onProgressChangeListener!!.onProgressChange(
                        this,
                        pos,
                        max
                    )
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> if (enable) {
                if(onProgressChangeListener!=null){
                    onProgressChangeListener!!.onStopTrackingTouch()
                }
                // Clearing the flag and redrawing removes the value label.
                isMoving = false
                invalidate()
            }
        }
        // Every event except a rejected DOWN is consumed.
        return true
    }
}
