/*
 * Forwards the bass rotary control to the rest of the app: every progress step vibrates and
 * broadcasts the converted value as a Short, and releasing the knob stores its raw position for
 * ViewMainFragment to restore.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.content.Context
import android.content.Intent

import com.ralrito.tools.volumebooster.equalizer.test.Croller2
import com.ralrito.tools.volumebooster.equalizer.util.Util

class BassCrollerListener(private val context: Context, private val fragment: ViewMainFragment) : Croller2.onProgressChangedListener {
    override fun onStart() {
    }

    override fun onProgressChanged(progress: Int) {
        Util.playVibrator(context)
        val intentChangeValuesVIewBass = Intent("ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS")
        intentChangeValuesVIewBass.putExtra("INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS", fragment.circleViewBass.crollerView.getRealValue(progress).toShort())

        Util.senActionBroadcast(context, intentChangeValuesVIewBass)
    }

    override fun onEnd() {
        // Saves the raw progress rather than getRealValue, because the restore path passes it
        // straight back to setProgress.
        fragment.sharepreUtil.writeSharedPrefs("POS_BASSBO0ST", fragment.circleViewBass.crollerView.progress)
    }
}
