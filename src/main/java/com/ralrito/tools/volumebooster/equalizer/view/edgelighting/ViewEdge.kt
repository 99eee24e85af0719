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
        // The gradient fills the whole container.
        addView(viewGradient, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
