/*
 * Writes screen views, screen-to-screen moves and named events to logcat under one tag, at debug
 * level.
 */
package com.ralrito.tools.volumebooster.equalizer.util

import android.os.Bundle
import android.util.Log

/**
 * Records screens and events in the log.
 */
object ITGTrackingHelper {
    private const val TAG = "ITGTracking"

    fun addScreenTrack(screenName: String) {
        Log.d(TAG, "screen: $screenName")
    }

    fun fromScreenToScreen(from: String, to: String) {
        Log.d(TAG, "screen: $from -> $to")
    }

    fun logEvent(eventName: String, params: Bundle?) {
        // When params is null, only the event name is printed.
        Log.d(TAG, "event: $eventName ${params ?: ""}")
    }
}
