/*
 * Builds the main screen's top bar as one horizontal row: a menu icon followed by three tab-like
 * items, all sized as fractions of App.w. Each item is an inner RelativeLayout holding a centred
 * icon-and-title stack, with an underline pinned to its bottom edge. setChoose moves an item
 * between the highlighted look (color_seekbar tint, underline shown) and the plain look
 * (color_gray tint, underline gone). The constructor starts with the equalizer item highlighted
 * and the volume item plain. The items share no state, so code that switches tabs must call
 * setChoose on every item it wants changed.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

@SuppressLint("ViewConstructor")
class ViewTopActionViewMain(context: Context) : LinearLayout(context) {
    /**
     * Integer arithmetic truncates: with App.w = 1080 this is 4320 / 100 = 43 px. The inner items
     * also read it for their title's top margin.
     */
    val pad = (App.w * 4) / 100

    lateinit var imgMenu: ImageView
    lateinit var imgGift: ImageView
    lateinit var viewEqualizer: ViewItemsOption
    lateinit var viewVolume: ViewItemsOption
    lateinit var viewEdgeLighting: ViewItemsOption


    init {
        imgMenu = ImageView(context)
        imgMenu.setImageResource(R.drawable.icon_menu)
        // Only half of pad is used on the left, which moves the menu icon closer to the row's
        // leading edge than the other sides' padding would.
        imgMenu.setPadding(pad / 2, pad, pad, pad)

        imgGift = ImageView(context)
        imgGift.setImageResource(R.drawable.icon_edge_lighting)
        imgGift.setPadding(pad, pad, pad, pad)

        viewEqualizer = ViewItemsOption(context)
        viewEqualizer.img.setImageResource(R.drawable.icon_equalizer)
        viewEqualizer.setChoose(true)
        viewVolume = ViewItemsOption(context)
        viewVolume.img.setImageResource(R.drawable.icon_volume)
        viewVolume.setChoose(false)

        viewEdgeLighting = ViewItemsOption(context)
        viewEdgeLighting.img.setImageResource(R.drawable.icon_edge_lighting)
        viewEdgeLighting.tvTitle.text = "Edge"

        // The edge item starts with its underline hidden, and setChoose is never called on it
        // here, so its icon and title get no tint from that method.
        viewEdgeLighting.viewBellow.visibility = View.GONE

        // Width 0 with weight 1 splits the row equally between the four children, each at
        // the full height.
        addView(imgMenu, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(viewEqualizer, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(viewVolume, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
        // LinearLayout takes margins out of the row before it splits the weights, so this 5% of
        // App.w gap narrows all four cells equally, not just the last.
        layoutParams.setMargins(0, 0, (App.w * 5) / 100, 0)
        addView(viewEdgeLighting, layoutParams)
    }

    /**
     * Declared inner so it can read the outer pad for the title margin.
     */
    inner class ViewItemsOption(context: Context) : RelativeLayout(context) {
        lateinit var img: ImageView
        lateinit var viewBellow: View
        lateinit var tvTitle: TextView
        lateinit var linear: LinearLayout

        init {

            img = ImageView(context)
            img.id = 4324234
            viewBellow = View(context)
            viewBellow.setBackgroundColor(ContextCompat.getColor(context, R.color.color_seekbar))

            tvTitle = TextView(context)
            TextViewCustom.setTvAll(
                tvTitle,
                4 * App.w / 100f,
                Util.fontBold,
                ContextCompat.getColor(context, R.color.color_gray)
            )

            linear = LinearLayout(context)
            linear.orientation = LinearLayout.VERTICAL
            linear.gravity = Gravity.CENTER_HORIZONTAL
            // The icon is a square of 5% of App.w per side, e.g. 54 px when App.w is 1080.
            linear.addView(img, LayoutParams((App.w * 5) / 100, (App.w * 5) / 100))
            var layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, pad / 2, 0, 0)
            linear.addView(tvTitle, layoutParams)

            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Only horizontal centring is requested, so the stack sits at the top of the item.
            layoutParams.addRule(CENTER_HORIZONTAL, TRUE)
            addView(linear, layoutParams)

            // Underline indicator for the selected tab
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, (0.8f * App.w / 100).toInt())
            layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE)
            // The underline spans the item minus 5% of App.w on each side. Its height of 0.8% of
            // App.w is truncated to an int, e.g. 8.64 becomes 8 px for 1080.
            layoutParams.setMargins((App.w * 5) / 100, 0, (App.w * 5) / 100, 0)
            addView(viewBellow, layoutParams)
        }


        /**
         * Both branches set the tint, the text colour and the underline visibility, so one call
         * fully decides the look whatever the previous state was, and repeated calls change
         * nothing.
         */
        fun setChoose(isChoose: Boolean) {
            if (isChoose) {
                img.setColorFilter(ContextCompat.getColor(context, R.color.color_seekbar))
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_seekbar))
                viewBellow.visibility = View.VISIBLE
            } else {
                img.setColorFilter(ContextCompat.getColor(context, R.color.color_gray))
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_gray))
                viewBellow.visibility = View.GONE
            }
        }

    }
}
