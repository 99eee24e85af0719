/*
 * Builds a vertical settings panel that edits the hole drawn by viewMainEdgeLighting's
 * viewEdge.viewGradient: a shape choice between circleShape and capsuleShape, size seekbars, a
 * direction pad, left/center/right radio buttons and two position seekbars. Each input pushes its
 * value straight to viewGradient, and most also write it to SharepreUtil under keys such as
 * "st3_sizew", "st3_sizeh", "Posittion_hole", "position_radio" and "st3_left". The init block
 * reads those keys back to restore the radio selection, the offsets and the shape mode, then calls
 * checkView to label the seekbars. Every handler dereferences viewMainEdgeLighting with !!, so it
 * must be assigned before the user touches anything. checkViewOnOFF dims and disables all controls
 * together.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.intuit.sdp.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnProgressChangeListener
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

/**
 * Listens to the four seekbars through onProgressChange and to the two shape views through
 * onClick. Both paths end at viewGradient and SharepreUtil.
 */
class ViewWaterDrop(context: Context) : LinearLayout(context), OnProgressChangeListener,
    View.OnClickListener {
    /**
     * Host that owns viewEdge. It is not set here, so the owner must assign it before the first
     * event reaches this view.
     */
    var viewMainEdgeLighting: ViewMainEdgeLighting? = null
    /**
     * Horizontal hole offset in pixels. Radio clicks set it, the direction pad steps it by one,
     * and init and onStopTrackingTouch reload it from "st3_left".
     */
    private var st3Left = 0
    /**
     * Vertical offset stepped by the direction pad.
     */
    private var st3PosDow = 0
    private var st3PosUp = 0
    private var st3Right = 0
    private var radius = 0

    /**
     * 0 when circleShape was clicked, 1 for capsuleShape. It is stored as "Posittion_hole".
     */
    private var position = 0
    private var positionRadio = 0
    var intent = Intent()
    /**
     * Width from App.w, used to turn seekbar percentages and radio choices into pixel offsets.
     */
    private val w = App.w
    var h = App.h
    private var sharepreUtil: SharepreUtil? = null
    private var size_img = 0
    private var padding = 0
    var circleShape: ViewScreenShape? = null
    var capsuleShape: ViewScreenShape? = null
    lateinit var view1: ViewSeekbarEdgeLighting
    lateinit var view2: ViewSeekbarEdgeLighting
    lateinit var view3: ViewSeekbarEdgeLighting
    lateinit var view4: ViewSeekbarEdgeLighting
    lateinit var viewControlHold: ViewControlHolder
    var textviewPos: TextView? = null

    var rg: RadioGroup? = null
    /**
     * Builds a two-state tint so the button keeps a faded form of its color while disabled and the
     * full color while enabled.
     */
    private fun changeColorRaidoButton(radioButton: RadioButton) {
        val colorStateList =
            ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_enabled)),
                intArrayOf(Color.parseColor("#666EECFF"),
                    Color.parseColor(
                        "#6EECFF")))
        radioButton.buttonTintList = (colorStateList)
        radioButton.invalidate()
        radioButton.setTextColor(Color.WHITE)
    }

    var linearlayoutTop: LinearLayout? = null

    /**
     * pos 1 shows separate width and height seekbars. Any other value leaves only view1 as a
     * single size seekbar and hides view2. It also marks which shape view is selected.
     */
    private fun checkView(pos: Int) {
        if (pos == 1) {
            view1.name.text = (context.getString(com.ralrito.tools.volumebooster.R.string.width))
            view2.name.text = (context.getString(com.ralrito.tools.volumebooster.R.string.height))
            capsuleShape!!.checkSelected(true)
            circleShape!!.checkSelected(false)
            view2.visibility = VISIBLE
            view1.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_with_dropscreen)
            view2.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_height_dropscreen)
        } else {
            capsuleShape!!.checkSelected(false)
            circleShape!!.checkSelected(true)
            view1.name.text = (context.getString(com.ralrito.tools.volumebooster.R.string.size))
            view1.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_size)
            view2.visibility = GONE
        }
    }

    /**
     * Size seekbars map progress p to (p - 50) * 2. For example, 75 gives 50, 50 gives 0 and 0
     * gives -100. The position seekbars use percentages of w instead.
     */
    override fun onProgressChange(v: View, progress: Int, max: Int) {

        if (v === view1.horizontalSeekbar) {
            // When the key is unread, the default of 1 selects the width-only path. Any other mode
            // writes the same value to width and height so the hole stays equal-sided.
            if (sharepreUtil!!.readSharedPrefsInt("Posittion_hole", 1) == 1) {
                val st3SizeW = (progress - 50) * 2
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeW(st3SizeW.toFloat())
                sharepreUtil!!.writeSharedPrefs("st3_sizew", st3SizeW)
            } else {
                val st3SizeW = (progress - 50) * 2
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeW(st3SizeW.toFloat())
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeH(st3SizeW.toFloat())
                sharepreUtil!!.writeSharedPrefs("st3_sizew", st3SizeW)
                sharepreUtil!!.writeSharedPrefs("st3_sizeh", st3SizeW)
            }
        } else if (view3.horizontalSeekbar == v) {

            // w / 100 is integer division, done first. With w = 1080, progress 50 gives 10 * 50 =
            // 500, not 540. This value is only sent to viewGradient; it is not saved here.
            viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_left(w / 100 * progress)
        } else if (view4.horizontalSeekbar === v) {
            viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_down(w / 100 * progress)
        } else {
            val st3SizeH = (progress - 50) * 2
            viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeH(st3SizeH.toFloat())
            sharepreUtil!!.writeSharedPrefs("st3_sizeh", st3SizeH)
        }
    }

    override fun onStartTrackingTouch() {}
    /**
     * Reloads the offsets from storage so the direction pad continues from saved values after a
     * drag.
     */
    override fun onStopTrackingTouch() {
        st3Left = sharepreUtil!!.readSharedPrefsInt("st3_left", 0)
        st3PosDow = sharepreUtil!!.readSharedPrefsInt("st3_dow", 0)
    }

    var imageView: ImageView

    /**
     * true restores full opacity and input; false fades every control to half opacity and disables
     * the seekbars, the direction pad, the shape views and the radio buttons.
     */
    fun checkViewOnOFF(ishcheck: Boolean) {

        if (ishcheck) {
            view4.alpha = Constant.NO_ALPHA
            view3.alpha = Constant.NO_ALPHA
            view2.alpha = Constant.NO_ALPHA
            view1.alpha = Constant.NO_ALPHA
            viewControlHold.alpha = Constant.NO_ALPHA
            circleShape!!.alpha = Constant.NO_ALPHA
            capsuleShape!!.alpha = Constant.NO_ALPHA
            imageView.alpha = Constant.NO_ALPHA
            textviewPos!!.alpha = Constant.NO_ALPHA
            rg!!.alpha = Constant.NO_ALPHA

        } else {
            view4.alpha = Constant.ALPHA
            view3.alpha = Constant.ALPHA
            view2.alpha = Constant.ALPHA
            view1.alpha = Constant.ALPHA
            viewControlHold.alpha = Constant.ALPHA
            circleShape!!.alpha = Constant.ALPHA
            capsuleShape!!.alpha = Constant.ALPHA
            imageView.alpha = Constant.ALPHA
            textviewPos!!.alpha = Constant.ALPHA
            rg!!.alpha = Constant.ALPHA
        }
        viewControlHold.isEnable = ishcheck
        circleShape!!.isClickable = ishcheck
        capsuleShape!!.isClickable = ishcheck
        view1.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view2.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view3.horizontalSeekbar.setEnableSeekbar(ishcheck)
        view4.horizontalSeekbar.setEnableSeekbar(ishcheck)
        for (i in 0 until rg!!.childCount) rg!!.getChildAt(i).isEnabled = ishcheck
    }

    override fun onClick(v: View) {
        // Missing keys read as 0, so both sizes start equal and a first click on capsuleShape
        // gives 0 * 3 = 0.
        var sizeH = sharepreUtil!!.readSharedPrefsInt("st3_sizeh", 0).toFloat()
        var sizeW = sharepreUtil!!.readSharedPrefsInt("st3_sizew", 0).toFloat()

        position = if (v === circleShape) {
            0
        } else {
            1
        }
        // Circle keeps width equal to height; capsule widens an equal-sided hole three times
        sizeW =
            if (position == 0) {

                if (sizeH != sizeW) {
                    sizeH
                } else {
                    sizeW
                }
            } else {
                if (sizeH == sizeW) {
                    sizeH * 3
                } else {
                    sizeW
                }
            }
        // Example: with stored height 20 and width 20, clicking capsuleShape sends width 60 and
        // height 20. Clicking circleShape then, with height 20 and width 60, sends 20 for both.
        viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeW(sizeW)
        viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3SizeH(sizeH)
        // Saving the mode makes later onProgressChange calls take the matching branch.
        sharepreUtil!!.writeSharedPrefs("Posittion_hole", position)
        checkView(position)

    }

    /**
     * Construction order matters: circleShape, capsuleShape and view1 through view4 must exist before
     * checkView runs at the end, and sharepreUtil must be set before any read.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        sharepreUtil = Util.sharepreUti
        size_img = resources.getDimensionPixelSize(R.dimen._40sdp)
        padding = resources.getDimensionPixelSize(R.dimen._8sdp)
        linearlayoutTop = LinearLayout(context)
        linearlayoutTop!!.orientation = HORIZONTAL
        linearlayoutTop!!.gravity = Gravity.CENTER_HORIZONTAL

        circleShape = ViewScreenShape(context)
        circleShape!!.textView.text = (context.getString(com.ralrito.tools.volumebooster.R.string.circle_type))
        circleShape!!.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.img_hole)

        capsuleShape = ViewScreenShape(context)
        capsuleShape!!.textView.text = (context.getString(com.ralrito.tools.volumebooster.R.string.capsule_type))
        capsuleShape!!.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.img_hole2)
        circleShape!!.setOnClickListener(this)
        capsuleShape!!.setOnClickListener(this)
        view1 = ViewSeekbarEdgeLighting(context)
        view1.img.layoutParams =
            RelativeLayout.LayoutParams((size_img), (size_img))
        view1.setPadding(0, padding, padding, 0)

        view2 = ViewSeekbarEdgeLighting(context)
        view2.img.layoutParams =
            RelativeLayout.LayoutParams((size_img), (size_img))
        view2.setPadding(0, padding, padding, 0)
        view3 = ViewSeekbarEdgeLighting(context)
        view3.name.text = (context.getString(com.ralrito.tools.volumebooster.R.string.posittion_horizontal))
        view3.img.layoutParams =
            RelativeLayout.LayoutParams((size_img), (size_img))
        view3.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_r_l)
        view3.setPadding(0, padding, padding, 0)
        view4 = ViewSeekbarEdgeLighting(context)
        view4.name.text = (context.getString(com.ralrito.tools.volumebooster.R.string.position_vertical))
        view4.img.layoutParams =
            RelativeLayout.LayoutParams((size_img), (size_img))
        view4.img.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_up)
        view4.setPadding(0, padding, padding, 0)
        // Weights 1, 0.4 and 1 give each shape view 1/2.4 of the row and the blank spacer 0.4/2.4.
        val params1 = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
        val params2 = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f)
        val params4 = LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.4f)
        linearlayoutTop!!.addView(circleShape, params1)
        linearlayoutTop!!.addView(View(getContext()), params4)
        linearlayoutTop!!.addView(capsuleShape, params2)

        // The shape row is 36 percent of App.w wide. For example, 1080 gives 1080 * 36 / 100 = 388
        // pixels.
        val params = LayoutParams((App.w * 36 / 100), LayoutParams.WRAP_CONTENT)
        addView(linearlayoutTop, params)
        addView(view1)
        addView(view2)
        val layoutPos = LinearLayout(context)
        layoutPos.orientation = HORIZONTAL
        layoutPos.gravity = Gravity.CENTER_VERTICAL
        imageView = ImageView(context)
        imageView.setImageResource(com.ralrito.tools.volumebooster.R.drawable.icon_posittion)
        layoutPos.addView(imageView, LayoutParams(size_img, size_img))
        val textView = TextView(context)
        TextViewCustom.setTvAll(textView,
            App.w * 4f / 100,
            Util.fontRegular,
            Color.WHITE)
        textView.text = (context.getString(com.ralrito.tools.volumebooster.R.string.position))
        textView.setPadding(20, 0, 0, 0)
        textviewPos = textView
        layoutPos.addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        layoutPos.setPadding(padding, padding, padding, padding)
        val layoutParamsRl =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(layoutPos, layoutParamsRl)
        val radioButton = arrayOfNulls<RadioButton>(5)
        rg = RadioGroup(getContext())
        rg!!.gravity = Gravity.CENTER_HORIZONTAL
        rg!!.orientation = HORIZONTAL
        // Builds the left, center and right buttons. Each one is checked only if its index equals
        // the stored "position_radio", which defaults to 0 (left).
        for (i in 0 until 3) {
            radioButton[i] = RadioButton(context)
            if (i == 0) {
                radioButton[i]!!.text = (context.getString(com.ralrito.tools.volumebooster.R.string.left))
            } else if (i == 1) {
                radioButton[i]!!.text = (context.getString(com.ralrito.tools.volumebooster.R.string.Center))
            } else {
                radioButton[i]!!.text = (context.getString(com.ralrito.tools.volumebooster.R.string.right))
            }
            radioButton[i]!!.setTextColor(Color.WHITE)
            // Ids 100 to 102 give each button a distinct id inside the RadioGroup, which the group
            // needs to keep a single button checked.
            radioButton[i]!!.id = 100 + i
            radioButton[i]!!.isChecked =
                i == sharepreUtil!!.readSharedPrefsInt("position_radio", 0)
            rg!!.addView(radioButton[i])
        }
        for (i in 0 until 3) {
            if (radioButton[i] != null) {
                changeColorRaidoButton(radioButton[i]!!)
            }
            radioButton[i]!!.setOnClickListener { view ->

                // Horizontal offset of the hole for the left, center and right choices
                if (view === radioButton[0]) {
                    positionRadio = 0

                    st3Left = 0
                } else if (view === radioButton[1]) {
                    positionRadio = 1

                    // With w = 1080, center gives 540 - 162 = 378. Right gives 1080 - 162 * 2 =
                    // 756, and left is always 0.
                    st3Left = w / 2 - w * 3 / 20
                } else {
                    positionRadio = 2

                    st3Left = w - w * 3 / 20 * 2
                }
                // Saving both keys lets init restore the checked button, and lets init and
                // onStopTrackingTouch restore the offset.
                sharepreUtil!!.writeSharedPrefs("position_radio", positionRadio)
                sharepreUtil!!.writeSharedPrefs("st3_left", st3Left)
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_left(st3Left)
            }
        }
        addView(rg)
        // Restores the offsets that the direction pad starts stepping from.
        st3Left = sharepreUtil!!.readSharedPrefsInt("st3_left", 0)
        st3PosDow = sharepreUtil!!.readSharedPrefsInt("st3_dow", 0)
        st3PosUp = sharepreUtil!!.readSharedPrefsInt("st3_posup", 0)
        st3Right = sharepreUtil!!.readSharedPrefsInt("st3_right", 0)
        radius = sharepreUtil!!.readSharedPrefsInt("radius", 0)

        // The direction pad is a fixed 180sdp square, with padding above and below.
        val sizeControl =
            LayoutParams(resources.getDimensionPixelSize(R.dimen._180sdp),
                resources.getDimensionPixelSize(R.dimen._180sdp))
        sizeControl.setMargins(0, padding, 0, padding)
        viewControlHold = ViewControlHolder(context)
        viewControlHold.setEnabled(true)

        viewControlHold.onControl = (object : ViewControlHolder.OnControl {
            override fun up() {
                // Each press moves the field by one pixel and sends the new value. Up lowers
                // st3PosDow, down raises it, left lowers st3Left and right raises it.
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_down(--st3PosDow)
            }

            override fun down() {
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_down(++st3PosDow)
            }

            override fun left() {
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_left(--st3Left)
            }

            override fun right() {
                viewMainEdgeLighting!!.viewEdge.viewGradient.setSt3_left(++st3Left)
            }
        })


        // All four seekbars share this view as their listener, and onProgressChange tells them
        // apart by reference.
        view1.horizontalSeekbar.setOnProgressChangeListener(this)
        view2.horizontalSeekbar.setOnProgressChangeListener(this)
        view3.horizontalSeekbar.setOnProgressChangeListener(this)
        view4.horizontalSeekbar.setOnProgressChangeListener(this)

        addView(viewControlHold, sizeControl)
        addView(view3)
        addView(view4)
        // Ends the panel with a blank view 200 pixels tall.
        addView(View(getContext()),
            LayoutParams(LayoutParams.MATCH_PARENT, 200))
        // The saved shape mode defaults to 1, which shows both width and height seekbars when
        // nothing has been stored yet.
        checkView(sharepreUtil!!.readSharedPrefsInt("Posittion_hole", 1))
    }

}
