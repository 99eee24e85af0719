/*
 * Builds a top bar in code with three parts: a menu showing the current equalizer name and a
 * triangle icon, a save button to the right of that menu, and a switch image pinned to the
 * trailing edge. Every size, padding and margin is a fraction of App.w, so the whole bar scales
 * with that value. Callers use the public fields to attach listeners or change the text and
 * images.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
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
class ViewTopEqualizer(context: Context) : RelativeLayout(context) {
    lateinit var viewImg: ImageView
    var tvCurrentEqualizer: TextView

    lateinit var viewSaveEq: ImageView
    lateinit var imgSW: ImageView
    lateinit var viewMenu: LinearLayout

    init {
        tvCurrentEqualizer = TextView(context)
        // The text size is 3.7 percent of App.w, so with App.w at 1000 it is 37.
        TextViewCustom.setTvAll(
            tvCurrentEqualizer,
            3.7f * App.w / 100.0f,
            Util.fontBold,
            ContextCompat.getColor(context, R.color.color_seekbar)
        )
        tvCurrentEqualizer.text = context.getString(R.string.default_a)
        tvCurrentEqualizer.gravity = Gravity.CENTER
        tvCurrentEqualizer.setPadding(App.w * 2 / 100, 0, 0, 0)

        // Keeping the name to one line that ends in an ellipsis stops a long preset name from
        // overflowing the fixed-width menu.
        tvCurrentEqualizer.maxLines = 1
        tvCurrentEqualizer.ellipsize = TextUtils.TruncateAt.END

        viewImg = ImageView(context)
        viewImg.setImageResource(R.drawable.icon_triangle)
        viewImg.setPadding(
            (App.w * 2 / 100),
            (App.w * 3 / 100),
            (App.w * 5 / 100),
            (App.w * 3 / 100)
        )

        viewMenu = LinearLayout(context).apply {
            // The RIGHT_OF rule below refers to this id to place the save button beside the menu.
            this.id = 123423
            this.setBackgroundResource(R.drawable.bgr_menu2)
            // Both children have zero width, so weights 7 and 3 split the menu's width 70/30
            // between the name and the icon.
            addView(
                tvCurrentEqualizer,
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    7f
                )
            )
            addView(
                viewImg,
                LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    3f
                )
            )
        }


        viewSaveEq = ImageView(context).apply {
            this.setBackgroundResource(R.drawable.bgr_save)
            this.setPadding(
                (App.w * 4 / 100),
                (App.w * 4 / 100),
                (App.w * 4 / 100),
                (App.w * 4 / 100)
            )
            this.setImageResource(R.drawable.img_save_eq)
        }

        imgSW = ImageView(context).apply {
            this.setImageResource(R.drawable.sw_on)
        }

        // Integer division truncates the sizes: with App.w at 1080, the menu is 356 by 129 pixels.
        addView(viewMenu, LayoutParams(App.w * 33 / 100, App.w * 12 / 100).apply {
            this.addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
        })
        addView(viewSaveEq, LayoutParams(App.w * 12 / 100, App.w * 12 / 100).apply {
            this.setMargins(App.w * 5 / 100, 0, App.w * 5 / 100, 0)
            this.addRule(RIGHT_OF, viewMenu.id)
            this.addRule(CENTER_VERTICAL, RelativeLayout.TRUE)

        })
        // The switch fills the bar's height and aligns to the parent's end, so it stays at the
        // trailing edge whatever width the menu has.
        addView(imgSW, LayoutParams(App.w * 17 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.addRule(ALIGN_PARENT_END, RelativeLayout.TRUE)
            this.addRule(CENTER_VERTICAL, RelativeLayout.TRUE)
        })
    }
}
