/*
 * Builds a vertical panel of five ViewSeekbarEdgeLighting rows for shape dimensions, with a spacer
 * below. The constructor creates the rows and adds them in order, so view1 to view5 sit top to
 * bottom. setTextforView labels the rows and picks how many show for a shape type. onOffView dims
 * and locks all five rows together.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.intuit.sdp.R
import com.ralrito.tools.volumebooster.equalizer.Constant

// view setting screen
class SettingScreenBorder(context: Context) : LinearLayout(context) {
    /**
     * Padding in pixels from the _8sdp dimension, applied to the top and right of each row.
     */
    private val padding: Int
    /**
     * Side in pixels, from _40sdp, of the square layout given to each row's hidden image.
     */
    private val size_img: Int
    var view1: ViewSeekbarEdgeLighting
    var view2: ViewSeekbarEdgeLighting
    var view3: ViewSeekbarEdgeLighting
    var view4: ViewSeekbarEdgeLighting
    var view5: ViewSeekbarEdgeLighting
    /**
     * Labels rows from string resources and sets visibility by type: 1 shows one row, 4 shows
     * three, any other value shows all five. view1 is never hidden, and a row is relabeled only
     * when it is shown.
     */
    fun setTextforView(typeView: Int) {
        // check and set value for view 1 2 3 4 5
        when (typeView) {
            // Rows 2 to 5 are removed from layout, so with the weights set in init view1 takes all
            // the weighted height.
            1 -> {
                view1.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.width)
                view2.visibility = GONE
                view3.visibility = GONE
                view4.visibility = GONE
                view5.visibility = GONE
            }
            // Rows 2 and 3 are made visible again in case an earlier type 1 call hid them.
            4 -> {
                view1.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.width)
                view2.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.height)
                view3.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.top_radius)
                view2.visibility = VISIBLE
                view3.visibility = VISIBLE
                view4.visibility = GONE
                view5.visibility = GONE
            }
            else -> {
                // Any other type, for example 2, labels and shows all five rows, with separate top
                // and bottom widths and radii.
                view1.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.top_width)
                view2.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.bottom_width)
                view3.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.height)
                view4.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.top_radius)
                view5.name.text = context.getString(com.ralrito.tools.volumebooster.R.string.bottom_radius)
                view2.visibility = VISIBLE
                view3.visibility = VISIBLE
                view4.visibility = VISIBLE
                view5.visibility = VISIBLE
            }
        }
    }

    /**
     * Applies to all five rows, including rows that are gone, so a row shown later already matches
     * the current state.
     */
    fun onOffView(ischeck: Boolean) {
        // enable and disable view
        if (ischeck) {
            view1.alpha = Constant.NO_ALPHA
            view2.alpha = Constant.NO_ALPHA
            view3.alpha = Constant.NO_ALPHA
            view4.alpha = Constant.NO_ALPHA
            view5.alpha = Constant.NO_ALPHA
        } else {
            view1.alpha = Constant.ALPHA
            view2.alpha = Constant.ALPHA
            view3.alpha = Constant.ALPHA
            view4.alpha = Constant.ALPHA
            view5.alpha = Constant.ALPHA
        }
        // Dimming alone would leave the bars movable, so each seekbar is also switched with the
        // same flag.
        view1.horizontalSeekbar.setEnableSeekbar(ischeck)
        view2.horizontalSeekbar.setEnableSeekbar(ischeck)
        view3.horizontalSeekbar.setEnableSeekbar(ischeck)
        view4.horizontalSeekbar.setEnableSeekbar(ischeck)
        view5.horizontalSeekbar.setEnableSeekbar(ischeck)
    }

    init {
        orientation = VERTICAL
        size_img =
            (context.resources.getDimensionPixelSize(R.dimen._40sdp))
        padding =
            (context.resources.getDimensionPixelSize(R.dimen._8sdp))
        view1 = ViewSeekbarEdgeLighting(
            context
        )
        // The image gets a fixed square size but is hidden, so each row shows only its name and
        // seekbar.
        view1.img.layoutParams = RelativeLayout.LayoutParams(size_img, size_img)
        view1.img.visibility = GONE
        view1.setPadding(0, padding, padding, 0)
        view2 = ViewSeekbarEdgeLighting(
            context
        )
        view2.img.layoutParams = RelativeLayout.LayoutParams(size_img, size_img)
        view2.img.visibility = GONE
        view2.setPadding(0, padding, padding, 0)
        view3 = ViewSeekbarEdgeLighting(
            context
        )
        view3.img.layoutParams = RelativeLayout.LayoutParams(size_img, size_img)
        view3.img.visibility = GONE
        view3.setPadding(0, padding, padding, 0)
        view4 = ViewSeekbarEdgeLighting(
            context
        )
        view4.img.layoutParams = RelativeLayout.LayoutParams(size_img, size_img)
        view4.img.visibility = GONE
        view4.setPadding(0, padding, padding, 0)
        view5 = ViewSeekbarEdgeLighting(
            context
        )
        view5.img.layoutParams = RelativeLayout.LayoutParams(size_img, size_img)
        view5.img.visibility = GONE
        view5.setPadding(0, padding, padding, 0)
        // Each row has zero height and weight 1, so visible rows split the height left after the
        // spacer equally: with three showing, each gets a third, and gone rows take no share.
        val layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams2 =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams3 =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        val layoutParams4 =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        addView(view1, layoutParams)
        addView(view2, layoutParams2)
        addView(view3, layoutParams3)
        addView(view4, layoutParams4)
        addView(view5, layoutParams4)
        // Bottom spacer of 200 raw pixels, not a scaled dimension.
        addView(
            View(context),
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
        )
    }
}
