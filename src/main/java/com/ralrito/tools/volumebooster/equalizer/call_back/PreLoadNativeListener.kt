/*
 * Callback reporting whether a native load succeeded or failed.
 */
package com.ralrito.tools.volumebooster.equalizer.call_back

interface PreLoadNativeListener {
    fun onLoadNativeSuccess()
    fun onLoadNativeFail()
}
