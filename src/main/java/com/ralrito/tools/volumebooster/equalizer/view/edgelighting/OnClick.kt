package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.view.View

// callback for a clicked view
interface OnClick {
    /**
     * Implementations receive the exact view that was clicked.
     */
    fun onCLickView(v: View?)
}
