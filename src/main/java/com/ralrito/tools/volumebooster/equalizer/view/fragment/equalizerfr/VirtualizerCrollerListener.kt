/*
 * Forwards the virtualizer rotary control: every progress step vibrates and broadcasts the
 * converted value as a Short, and releasing the knob stores its raw position under the key
 * ViewMainFragment reads to restore it.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.content.Context
import android.content.Intent

import com.ralrito.tools.volumebooster.equalizer.test.Croller2
import com.ralrito.tools.volumebooster.equalizer.util.Util

class VirtualizerCrollerListener(private val context: Context, private val fragment: ViewMainFragment) : Croller2.onProgressChangedListener {
    override fun onStart() {
    }

    override fun onProgressChanged(progress: Int) {

        // 3D_Sound;

        Util.playVibrator(context)
        val intentChangeValuesVIewEU = Intent("ACTION_CHANGE_VALUE_3D_BASS")
        intentChangeValuesVIewEU.putExtra("INTENT_CHANGE_VALUES_3D_SOUND", fragment.circleVirtualizer.crollerView.getRealValue(progress).toShort())
        Util.senActionBroadcast(context, intentChangeValuesVIewEU)
    }

    override fun onEnd() {
        // The raw progress is stored so it can be fed back to setProgress unchanged.
        fragment.sharepreUtil.writeSharedPrefs("POS_3DSOUND", fragment.circleVirtualizer.crollerView.progress)
    }
}
