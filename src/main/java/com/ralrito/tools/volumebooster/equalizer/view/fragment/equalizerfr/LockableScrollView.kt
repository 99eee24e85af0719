package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.content.Context
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * Horizontal scroll view whose scrolling can be switched off (while a band is dragged).
 */
class LockableScrollView(context: Context) : HorizontalScrollView(context) {
    private var scrollable = true

    fun setScrollingEnabled(enabled: Boolean) {
        scrollable = enabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)
}
