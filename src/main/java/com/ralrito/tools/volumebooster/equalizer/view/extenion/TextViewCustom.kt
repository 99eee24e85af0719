/*
 * Sets a TextView's raw-pixel text size, typeface and color in one call, offered both as an
 * extension and as a plain function.
 */
package com.ralrito.tools.volumebooster.equalizer.view.extenion

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

object TextViewCustom {
    fun TextView.setTvAll(size: Float, typeface: Typeface, color: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        this.typeface = typeface
        setTextColor(color)
    }

    /**
     * The extension compiles to the same JVM signature as this function, so renaming this one
     * avoids the clash.
     */
    @JvmName("setTvAllOf")
    fun setTvAll(tv: TextView, size: Float, typeface: Typeface, color: Int) = tv.setTvAll(size, typeface, color)

}
