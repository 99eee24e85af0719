package com.ralrito.tools.volumebooster.equalizer.broadcast

import android.database.ContentObserver
import android.os.Handler
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnChangeValue

/**
 * Passes each observed settings change on to onChangeValue, on the handler's thread.
 */
class SettingsContentObserver(handler: Handler) : ContentObserver(handler) {
    var onChangeValue: OnChangeValue? = null

    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        onChangeValue?.onChangeValue(selfChange)
    }
}
