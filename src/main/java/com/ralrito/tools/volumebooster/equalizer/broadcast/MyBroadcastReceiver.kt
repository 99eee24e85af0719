/*
 * Registers and unregisters a receiver with LocalBroadcastManager, which delivers only broadcasts
 * sent inside this app. A receiver added with onCreateReceiver listens for a single action and is
 * removed with onDestroyReceiver, using the same instance.
 */
package com.ralrito.tools.volumebooster.equalizer.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class MyBroadcastReceiver {
    fun onCreateReceiver(c: Context?, mAction: String?, mMessageReceiver: BroadcastReceiver?) {
        val mIntentFilter = IntentFilter()
        mIntentFilter.addAction(mAction)
        try {
            // A null context or receiver makes the !! throw inside the try. The catch only logs,
            // so nothing is registered and the caller sees no error.
            val localBroadcastManager = LocalBroadcastManager.getInstance(c!!)
            localBroadcastManager.registerReceiver(mMessageReceiver!!, mIntentFilter)
        } catch (e: Exception) {
            Log.d("QQQQQQ", "onCreateReceiver: ")
        }
    }

    fun onDestroyReceiver(c: Context?, mMessageReceiver: BroadcastReceiver?) {
        try {
            val localBroadcastManager = LocalBroadcastManager.getInstance(c!!)
            localBroadcastManager.unregisterReceiver(mMessageReceiver!!)
        } catch (e: Exception) {
            Log.d("AAAA", "onDestroyReceiver: ")
        }
    }
}
