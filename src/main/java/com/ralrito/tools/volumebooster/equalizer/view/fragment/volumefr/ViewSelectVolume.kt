/*
 * Builds a two-row grid of eight volume presets, from mute through 30% to 175% and max, and
 * reports taps by index. The init block gives every label the same off background, text size, font
 * and color. It places the first four labels in row l1 and the last four in row l2, and records
 * them in listVl in the same order as the indices the click listeners send. A host sets onClickPos
 * to receive the index, then calls setUIClicked with that index to highlight the choice;
 * setUIClicked first resets every label through setDefault.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickPos
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

import java.util.ArrayList

class ViewSelectVolume(context: Context) : LinearLayout(context) {
    /**
     * Receives the preset index, 0 to 7, on each tap. It must be set before the first tap, because
     * every listener force-unwraps it.
     */
    var onClickPos: OnClickPos? = null
    /**
     * Text color for unselected labels. colorTextChoose is applied only to the label passed to
     * setUIClicked.
     */
    val colorText: Int
    val colorTextChoose: Int
    val font = Util.fontBold
    var vlMute: TextView
    var vl30: TextView
    var vl60: TextView
    var vl100: TextView
    var vl125: TextView
    var vl150: TextView
    var vl175: TextView
    var vlMax: TextView
    var l1: LinearLayout
    var l2: LinearLayout
    val listVl: ArrayList<TextView>
    /**
     * Horizontal gap in pixels: 3% of App.w with integer division. For example, an App.w of 1080
     * gives 3240 / 100 = 32.
     */
    val mar: Int = App.w * 3 / 100

    init {
        colorText = ContextCompat.getColor(context, R.color.color_seekbar)
        colorTextChoose =
            ContextCompat.getColor(context, R.color.color_text_volume_choose)
        vlMute = TextView(context)
        vlMute.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vlMute, App.w * 4 / 100f, font, colorText)
        vlMute.gravity = Gravity.CENTER
        vlMute.text = context.getString(R.string.mute)
        vl30 = TextView(context)
        vl30.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl30, App.w * 4 / 100f, font, colorText)
        vl30.gravity = Gravity.CENTER
        vl30.text = "30%"
        vl60 = TextView(context)
        vl60.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl60, App.w * 4 / 100f, font, colorText)
        vl60.gravity = Gravity.CENTER
        vl60.text = "60%"
        vl100 = TextView(context)
        vl100.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl100, App.w * 4 / 100f, font, colorText)
        vl100.gravity = Gravity.CENTER
        vl100.text = "100%"
        vl125 = TextView(context)
        vl125.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl125, App.w * 4 / 100f, font, colorText)
        vl125.gravity = Gravity.CENTER
        vl125.text = "125%"
        vl150 = TextView(context)
        vl150.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl150, App.w * 4 / 100f, font, colorText)
        vl150.gravity = Gravity.CENTER
        vl150.text = "150%"
        vl175 = TextView(context)
        vl175.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vl175, App.w * 4 / 100f, font, colorText)
        vl175.gravity = Gravity.CENTER
        vl175.text = "175%"
        vlMax = TextView(context)
        vlMax.setBackgroundResource(R.drawable.volume_off)
        TextViewCustom.setTvAll(vlMax, App.w * 4 / 100f, font, colorText)
        vlMax.gravity = Gravity.CENTER
        vlMax.text = context.getString(R.string.max)
        l1 = LinearLayout(context)
        // Margins are split so each row has equal gaps. Mute has mar on both sides, 30% has none,
        // 60% has mar on both sides and 100% has it only on the right. This gives mar at the left
        // edge, mar between each pair and mar at the right edge. Width 0 with weight 1 lets the
        // four cells share the remaining width equally, and height is 12% of App.w, which is 129
        // for 1080.
        l1.addView(vlMute, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                mar,
                0,
                mar,
                0
            )
        })
        l1.addView(vl30, LayoutParams(0, App.w * 12 / 100, 1f))
        l1.addView(vl60, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                mar,
                0,
                mar,
                0
            )
        })
        l1.addView(vl100, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                0,
                0,
                mar,
                0
            )
        })


        l2 = LinearLayout(context)
        // Uses the same margin pattern as the first row, so the cells of the two rows line up
        // column by column.
        l2.addView(vl125, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                mar,
                0,
                mar,
                0
            )
        })
        l2.addView(vl150, LayoutParams(0, App.w * 12 / 100, 1f))
        l2.addView(vl175, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                mar,
                0,
                mar,
                0
            )
        })
        l2.addView(vlMax, LayoutParams(0, App.w * 12 / 100, 1f).apply {
            setMargins(
                0,
                0,
                mar,
                0
            )
        })

        // This order must match the indices the click listeners send, since setUIClicked uses the
        // same index to find the label.
        listVl = ArrayList()
        listVl.add(vlMute)
        listVl.add(vl30)
        listVl.add(vl60)
        listVl.add(vl100)
        listVl.add(vl125)
        listVl.add(vl150)
        listVl.add(vl175)
        listVl.add(vlMax)

        orientation = VERTICAL
        // The rows stack vertically. l1 gets mar above and below and l2 only below, so the space
        // between the rows is a single mar.
        addView(l1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, mar, 0, mar)
        })
        addView(l2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, 0, 0, mar)
        })

        vlMute.setOnClickListener {
            onClickPos!!.onClickView(0)
        }

        vl30.setOnClickListener {
            onClickPos!!.onClickView(1)
        }

        vl60.setOnClickListener {
            onClickPos!!.onClickView(2)
        }

        vl100.setOnClickListener {
            onClickPos!!.onClickView(3)
        }

        vl125.setOnClickListener {
            onClickPos!!.onClickView(4)
        }

        vl150.setOnClickListener {
            onClickPos!!.onClickView(5)
        }

        vl175.setOnClickListener {
            onClickPos!!.onClickView(6)
        }

        vlMax.setOnClickListener {
            onClickPos!!.onClickView(7)
        }

    }


    /**
     * Highlights only the label at pos, which must lie in 0 to 7. Any earlier highlight is cleared
     * first.
     */
    fun setUIClicked(pos: Int) {
        setDefault()
        listVl[pos].setBackgroundResource(R.drawable.volume_on)
        listVl[pos].setTextColor(colorTextChoose)
    }

    fun setDefault() {
        for (view in listVl) {
            view.setBackgroundResource(R.drawable.volume_off)
            view.setTextColor(colorText)
        }
    }

}
