/*
 * Stacks a VerticalSeekbarCustom over a centred, one-line label, both as wide as the view.
 */
package com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom.setTvAll

/**
 * One equalizer band: the slider with its frequency label below.
 */
class EqualizerVerticalView(context: Context) : LinearLayout(context) {
    val verticalSeekbar = VerticalSeekbarCustom(context)
    val tvName = TextView(context).apply {
        // Text size is 3% of App.w, so it scales with screen width.
        setTvAll(App.w * 3f / 100, Util.fontMedium, Color.WHITE)
        gravity = Gravity.CENTER
        maxLines = 1
    }

    init {
        orientation = VERTICAL
        // Height 0 with weight 1: the slider takes all height left after the label.
        addView(verticalSeekbar, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(tvName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
