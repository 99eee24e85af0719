/*
 * Builds one navigation drawer row from three parts: a left icon, a single-line title that scrolls
 * as a marquee, and a right switch icon. They are laid out by weights 1 : 7.2 : 1.8, out of 10.
 * The type argument only decides whether the switch icon is visible. statusIconRight replaces the
 * starting sw_on image with an on or off drawable.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main.navigationdrawer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

@SuppressLint("ViewConstructor")
class ItemsViewSetting(context: Context, var sourceIcon: Int, var nameItem: String, type: Int) :
    LinearLayout(context) {
    lateinit var iconLeft: ImageView
    lateinit var tvName: TextView
    lateinit var iconRight: ImageView

    init {
        iconLeft = ImageView(context)
        iconLeft.setImageResource(sourceIcon)
        tvName = TextView(context)
        TextViewCustom.setTvAll(
            tvName,
            4.2f * App.w / 100f,
            Util.fontMedium,
            Color.WHITE
        )
        tvName.setPadding((App.w * 5) / 100, 0, (App.w * 5) / 100, 0)
        tvName.gravity = Gravity.CENTER_VERTICAL
        tvName.text = nameItem
        tvName.isSingleLine = true
        // A marquee only runs while the TextView is selected. Making it focusable and setting
        // isSelected starts it without real focus, and a repeat limit of -1 keeps it scrolling
        // forever.
        tvName.ellipsize = TextUtils.TruncateAt.MARQUEE
        tvName.isFocusable = true
        tvName.setHorizontallyScrolling(true)
        tvName.isFocusableInTouchMode = true
        tvName.marqueeRepeatLimit = -1
        tvName.isSelected = true


        iconRight = ImageView(context)
        iconRight.setImageResource(R.drawable.sw_on)
        // Only switch-type items (type 1) show the right icon
        if (type == 1) {
            iconRight.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the 1.8-weight cell, so titles in rows of either type
            // stay the same width and line up.
            iconRight.visibility = View.INVISIBLE
        }

        gravity = Gravity.CENTER_VERTICAL
        addView(iconLeft, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(tvName, LayoutParams(0, LayoutParams.MATCH_PARENT, 7.2f))
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.8f)
        // This 4% of App.w right margin is removed before the weights are split, so all three
        // cells shrink in proportion.
        layoutParams.setMargins(0,0,(App.w*4)/100,0)
        addView(iconRight,layoutParams)
    }

    /**
     * It swaps the image even while the icon is invisible, so it can be called on rows of any type
     * without effect on layout.
     */
    fun statusIconRight(isStatus: Boolean) {
        if (isStatus) iconRight.setImageResource(R.drawable.icon_sw_v2_on) else iconRight.setImageResource(R.drawable.icon_sw_v2_off)
    }
}
