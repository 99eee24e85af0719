/*
 * Lays out one row: an icon slot at the left, hidden from the start, a name label and a value
 * label side by side along the top, and a horizontal seekbar under the name that fills the
 * remaining width. Every size is computed from the screen width in pixels, so the row scales with
 * the display width rather than with screen density.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.intuit.sdp.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.customview.horizontalseekbar.SeekbarHorizontalTheme0
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom.setTvAll

@SuppressLint("ViewConstructor")
class ViewSeekbarEdgeLighting(context: Context) : RelativeLayout(context) {

    private var w = resources.displayMetrics.widthPixels
    /**
     * Integer math: a 1080-pixel width gives 162 here, and (1080 - 162) / 2 = 459 for sizeTextW,
     * so the two labels split the width left beside a 15% icon.
     */
    private var sizeW = w * 15 / 100
    /**
     * Float math keeps the fraction, 39.96 for a 1080 width, and both labels apply it as a raw
     * pixel size.
     */
    private var sizeText = w * 3.7f / 100
    private var sizeTextW = (w - sizeW) / 2
    /**
     * These ids exist only so the RelativeLayout rules below can refer to sibling views.
     */
    private val ID_IMG = 111
    private val ID_NAME = 222
    private val ID_POS = 333
    lateinit var img: ImageView
    lateinit var name: TextView
    lateinit var pos: TextView
    lateinit var horizontalSeekbar: SeekbarHorizontalTheme0

    init {
        img = ImageView(context).apply {
            id = ID_IMG
            visibility = GONE
        }
        addView(img, LayoutParams(App.w * 15 / 100, App.w * 15 / 100))

        name = TextView(context).apply {
            setTvAll(sizeText, Util.fontRegular, Color.WHITE)
            id = ID_NAME
            gravity = Gravity.START
            setPadding(App.w * 2 / 100, 0, 0, 0)
        }

        addView(
            name, LayoutParams(sizeTextW, LayoutParams.WRAP_CONTENT)
                .apply {
                    addRule(ALIGN_PARENT_TOP)
                    addRule(RIGHT_OF, ID_IMG)
                }
        )

        pos = TextView(context).apply {
            id = ID_POS
            text = ""
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText)
            gravity = Gravity.END or Gravity.BOTTOM
        }

        addView(
            pos, LayoutParams(sizeTextW, LayoutParams.WRAP_CONTENT).apply {
                addRule(RIGHT_OF, ID_NAME)
                setMargins(0, 0, context.resources.getDimensionPixelSize(R.dimen._10sdp), 0)
            }
        )

        horizontalSeekbar = SeekbarHorizontalTheme0(context).apply {
            setSize_progress(App.w * 0.3f / 100)
        }
        addView(
            horizontalSeekbar, LayoutParams(LayoutParams.MATCH_PARENT, sizeW / 2)
                .apply {
                    addRule(RIGHT_OF, ID_IMG)
                    addRule(BELOW, ID_NAME)
                }
        )
    }

}
