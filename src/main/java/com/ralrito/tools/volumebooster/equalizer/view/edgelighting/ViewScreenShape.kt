/*
 * Shows one selectable screen shape item, with an image stacked above a centered label.
 * checkSelected switches both between the selected and unselected looks, and setTExt sets the
 * label text.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

// item view showing a screen shape image with its label
class ViewScreenShape(context: Context) : LinearLayout(context) {
    var textView: TextView
    var img: ImageView
    private var isSelect = false
    private var sizeImg: Int
    private val size: Float
    var isClick = false
    /**
     * Selected items get the settings border background and white text; unselected items get the
     * edge background and gray text.
     */
    fun checkSelected(ischeck: Boolean) {
        //if select and not select change color
        if (ischeck) {
            img.setBackgroundResource(R.drawable.img_background_border_settings)
            textView.setTextColor(Color.WHITE)
        } else {
            img.setBackgroundResource(R.drawable.img_bgr_edge)
            textView.setTextColor(Color.GRAY)
        }
    }

    fun setTExt(s: String) {
        textView.text = s
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.START
        // Text size is 3% of screen width in pixels, so 32.4 on a 1080 pixel wide screen.
        size = context.resources.displayMetrics.widthPixels * 3f / 100
        // Image height is 15% of App.w, and its padding below is 2% of App.w per side; if App.w
        // were 1000, the image would be 150 tall with 20 padding.
        sizeImg = App.w * 15 / 100
        textView = TextView(context)
        TextViewCustom.setTvAll(textView, size, Util.fontRegular, Color.WHITE)
        textView.gravity = Gravity.CENTER
        img = ImageView(context)
        img.scaleType = ImageView.ScaleType.FIT_XY
        img.setPadding(2 * App.w / 100, 2 * App.w / 100, 2 * App.w / 100, 2 * App.w / 100)
        val layoutParams1 = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeImg)
        addView(img, layoutParams)
        addView(textView, layoutParams1)
        // isSelect starts false, so every item first shows the unselected look.
        checkSelected(isSelect)
    }
}
