/*
 * Limits how often full-screen ads appear by remembering when one was last shown.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils

object CheckTimeShowFullAds {
    private var lastShowFullAds: Long = 0L

    fun isTimeShowFullAds(): Boolean {
        var status = false
        val nowTime = System.currentTimeMillis()
        // With an interval of 30, the last show must be at least 30000 ms ago, and the initial
        // value of 0 passes the first check.
        if (lastShowFullAds <= nowTime - RemoteConfigUtils.getOnInterTimeBooster() * 1000) {
            status = true
        }
        return status
    }

    fun logShowedFullAds() {
        lastShowFullAds = System.currentTimeMillis()
    }
}
