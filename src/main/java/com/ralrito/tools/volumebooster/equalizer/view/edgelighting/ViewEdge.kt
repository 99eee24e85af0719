package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout

// container holding the gradient edge view
class ViewEdge(context: Context) : RelativeLayout(context) {
    var viewGradient: ViewGradient = ViewGradient(context)
    init {
        //view Gradient
        setBackgroundColor(Color.TRANSPARENT)
        // -1 is MATCH_PARENT, so the gradient fills the whole container.
        addView(viewGradient, -1, -1)
    }
}
