/*
 * Builds the boost screen body: a circular booster control with an "Extra Boost" title at the
 * center, flanked by two narrow visualizer columns at the left and right edges. Each column is a
 * VisualizerViewCustom, a transparent rounded card that stacks a background image, a
 * VisualizerView and a frame image.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.customview.circlebooster.BoosterCircle
import com.ralrito.tools.volumebooster.equalizer.view.customview.visualizerview.VisualizerView
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

class ViewVisualizer(context: Context) : RelativeLayout(context) {
    /**
     * Side margin for the two columns, 5% of App.w; for example, 54 for 1080.
     */
    private val mar= App.w*5/100
    inner class VisualizerViewCustom(context: Context):CardView(context){
        var viewVisualizer: VisualizerView
        private var relativeLayout: RelativeLayout
        /**
         * Added first, so it draws behind the visualizer.
         */
        private val img:ImageView= ImageView(context).apply {
            setImageResource(R.drawable.bgr_vr1)
            scaleType= ImageView.ScaleType.FIT_XY
        }
        /**
         * Added last in init, so it draws over the visualizer. Its 3 pixel padding matches the
         * visualizer's 3 pixel margins.
         */
        val img2:ImageView= ImageView(context).apply {
            setPadding(3,3,3,3)
            setImageResource(R.drawable.bgr_vr2)
            scaleType= ImageView.ScaleType.FIT_XY
        }
        init {
            viewVisualizer= VisualizerView(context)
            relativeLayout= RelativeLayout(context)
            relativeLayout.addView(img,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
            relativeLayout.addView(viewVisualizer,FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT).apply { setMargins(3,3,3,3) })
            relativeLayout.addView(img2,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)

            // Corner radius is 1% of App.w, so 10.8 for 1080. The transparent background and zero
            // elevation leave only the stacked images visible.
            radius= App.w.toFloat()/100f
            setCardBackgroundColor(Color.TRANSPARENT)
            elevation=0f

            addView(relativeLayout,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
        }
    }
    var viewVisualizer1: VisualizerViewCustom
    var viewVisualizer2: VisualizerViewCustom
    var tvTitle: TextView
    var viewSeekbar: BoosterCircle
    var lCenter: LinearLayout
    init {
        viewVisualizer1= VisualizerViewCustom(context)
        viewVisualizer2= VisualizerViewCustom(context)
        tvTitle= TextView(context).apply {
            TextViewCustom.setTvAll(this, App.w*7/100f, Util.fontBold, Color.WHITE)
            text= "Extra Boost"
            gravity= Gravity.CENTER
        }
        viewSeekbar= BoosterCircle(context).apply {
            // The booster's own name label is hidden, so tvTitle below the circle is the only
            // label shown.
            tvName.visibility= View.GONE
        }
        lCenter= LinearLayout(context).apply {
            gravity= Gravity.CENTER_HORIZONTAL
            orientation= LinearLayout.VERTICAL
            // The circle is a square 45% of App.w wide, with the title under it in the vertical
            // column.
            addView(viewSeekbar,RelativeLayout.LayoutParams(App.w*45/100,App.w*45/100))
            addView(tvTitle,RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT))
        }
        // Each column is 7% of App.w wide and spans the full height. The first sits at the start
        // with mar on its left; the second is aligned to the end with mar on its right.
        addView(viewVisualizer1,LayoutParams(App.w*7/100,LayoutParams.MATCH_PARENT).apply { setMargins(mar,0,0,0) })
        addView(lCenter,LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
        addView(viewVisualizer2,LayoutParams(App.w*7/100,LayoutParams.MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_END)
            setMargins(0,0,mar,0)
        })

    }

}
