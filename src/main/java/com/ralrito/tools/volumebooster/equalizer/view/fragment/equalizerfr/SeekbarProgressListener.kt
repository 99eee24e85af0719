/*
 * Connects one band slider to the audio side: each change vibrates and broadcasts the band index
 * with its level in the 10-band or 5-band form, while touch start and stop lock the outer scroll
 * view and refresh the preset title.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.content.Context
import android.content.Intent
import android.view.View

import com.ralrito.tools.volumebooster.equalizer.control.inter.OnProgressChangeListener
import com.ralrito.tools.volumebooster.equalizer.util.Util

class SeekbarProgressListener(private val context: Context, private val index: Int, private val fragment: ViewMainFragment) : OnProgressChangeListener {
    override fun onStartTrackingTouch() {
       // Scrolling stays off while a band is dragged and is turned back on in onStopTrackingTouch.
       fragment.scrollViewVertical.setScrollingEnabled(false)
    }

    override fun onProgressChange(v: View?, progress: Int, max: Int) {
        Util.playVibrator(context)

        if (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer()) {
            val intent = Intent("ACTION_CHANGE_INDEX_EQUALIZER_10BAND")
            intent.putExtra("values_10bands", index)
            // Level is the slider position minus the fragment's volatility offset, with no
            // rounding.
            intent.putExtra("values_10level", (progress - fragment.volatility))
            Util.senActionBroadcast(context, intent)
        } else {

            // floorDiv rounds toward negative infinity: with volatility 1500 and progress 1237,
            // the offset -263 becomes -27 * 10 = -270, not -260.
            val intent = Intent("ACTION_CHANGE_VALUES_EQUALIZER")
            // level is rounded down to a multiple of 10
            intent.putExtra("values_5levels", Math.floorDiv(progress - fragment.volatility, 10) * 10)
            intent.putExtra("values_5band", index)
            Util.senActionBroadcast(context, intent)
        }

    }

    override fun onStopTrackingTouch() {
        fragment.scrollViewVertical.setScrollingEnabled(true)
        // Shows the id of the saved preset that matches the sliders exactly, otherwise the custom
        // label.
        fragment.viewTopEqualizer.tvCurrentEqualizer.text = fragment.updateCheckCustomSaved()


    }

}
