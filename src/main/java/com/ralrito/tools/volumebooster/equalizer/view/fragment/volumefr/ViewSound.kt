/*
 * Lays out a volume row with a tinted speaker icon at the left and a horizontal seek bar, with
 * range 0 to 100, filling the rest of the width.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.view.customview.horizontalseekbar.SeekbarHorizontalTheme0

class ViewSound(context: Context) : RelativeLayout(context) {
    val imgSound:ImageView
    val horizontalSeekbar:SeekbarHorizontalTheme0= SeekbarHorizontalTheme0(context).apply {
       setMax(100)
    }
    val padding= App.w*5/100
    init {
        imgSound= ImageView(context).apply {
            setImageResource(R.drawable. icon_volume)
            setColorFilter(ContextCompat.getColor(context,R.color.color_seekbar))
            // The RIGHT_OF rule below refers to the icon by this id, so the icon needs an id
            // before the seek bar is added.
            id= 11314
        }
        setPadding(padding,0,padding,0)
        addView(imgSound,LayoutParams(App.w*9/100,App.w*9/100).apply { addRule(CENTER_VERTICAL) })
        // The seek bar is 8% of App.w tall and starts padding/2 to the right of the icon. With an
        // App.w of 1080, padding is 54 and the gap is 27.
        addView(horizontalSeekbar,LayoutParams(LayoutParams.MATCH_PARENT,App.w*8/100).apply {
            addRule(RIGHT_OF,imgSound.id)
            setMargins(padding/2,0,0,padding/2)
            addRule(CENTER_VERTICAL)
        })

    }


}
