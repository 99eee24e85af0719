/*
 * Builds the equalizer screen as one RelativeLayout: an ad frame on top, then a title bar, a
 * scrolling row of ten vertical band sliders, bass and virtualizer rotary controls pinned to the
 * bottom, and a hidden preset list. The init block creates and lays out the views and wires the
 * listeners. It then restores the switch, the knob positions, the bass and virtualizer flags and
 * the active preset from SharepreUtil, ending with switchEqualizer. User changes go out as
 * broadcasts through Util.senActionBroadcast or LocalBroadcastManager, and the slider and knob
 * listener classes read this view's internal fields back. A slider position equals the preset
 * value plus Util.volatility(): setAllProgress adds it and getAllProgressFor10Band subtracts it.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.control.adapter.Equalizer10BandAdapter
import com.ralrito.tools.volumebooster.equalizer.control.adapter.Equalizer5BandAdapter
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallBackPermission
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickAdapter
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickPos
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnTouch
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO
import com.ralrito.tools.volumebooster.equalizer.model.EqualizerDTO
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.customview.circlebooster.BoosterCircle
import com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar.EqualizerVerticalView
import com.ralrito.tools.volumebooster.equalizer.view.dialog.DialogSaveEqualizer

import java.util.Arrays

class ViewMainFragment(context: Context) : RelativeLayout(context) {
    var viewTopEqualizer: ViewTopEqualizer
    var scrollViewVertical: LockableScrollView

    private var viewEq1: EqualizerVerticalView
    private var viewEq2: EqualizerVerticalView
    private var viewEq3: EqualizerVerticalView
    private var viewEq4: EqualizerVerticalView
    private var viewEq5: EqualizerVerticalView
    private var viewEq6: EqualizerVerticalView
    private var viewEq7: EqualizerVerticalView
    private var viewEq8: EqualizerVerticalView
    private var viewEq9: EqualizerVerticalView
    private var viewEq10: EqualizerVerticalView


    /**
     * Sliders in band order. The list index is the band index sent by SeekbarProgressListener and
     * also the position in a preset's value array. In 5-band mode only indices 0 to 4 stay
     * visible.
     */
    private var listSeekbar: ArrayList<EqualizerVerticalView>

    // 10band vertical view;
    private var lVerticalSeekbar: LinearLayout


    /**
     * Internal so the knob listeners can read getRealValue and progress from it.
     */
    internal var circleViewBass: BoosterCircle
    internal var circleVirtualizer: BoosterCircle
    private var lCircleSeekbar: LinearLayout


    /**
     * Only one of the two adapters is attached to viewMenu at a time, picked by the same mode test
     * that switchEqualizer uses.
     */
    var equalizer10BandAdapter = Equalizer10BandAdapter()
    var equalizer5BandAdapter = Equalizer5BandAdapter()
    var viewMenu: RecyclerView

    /**
     * Assigned from Util.sharepreUti, so it is the same object the methods below also reach
     * through Util.sharepreUti.
     */
    internal var sharepreUtil: SharepreUtil

    var inflater: LayoutInflater
    val viewFrame: View

    var dialogSave: DialogSaveEqualizer

    private var relativeLayoutAll: RelativeLayout
    /**
     * Called with 0 when the slider row or the knob row is clicked; while it is null those clicks
     * do nothing.
     */
    var callbackPos: OnClickPos? = null
    private val listener = OnTouch()
    /**
     * Called when the switch is tapped but Util.requestAllPermission returns false.
     */
    var callBackPermission: CallBackPermission? = null

    init {

        viewTopEqualizer = ViewTopEqualizer(context)
        // The ids let the BELOW and ABOVE rules in relativeLayoutAll anchor to the title bar and
        // the knob row; a view without an id cannot serve as an anchor.
        viewTopEqualizer.id = 465465

        scrollViewVertical = LockableScrollView(context)
        scrollViewVertical.id = 7816

        viewEq1 = EqualizerVerticalView(context)
        viewEq2 = EqualizerVerticalView(context)
        viewEq3 = EqualizerVerticalView(context)
        viewEq4 = EqualizerVerticalView(context)
        viewEq5 = EqualizerVerticalView(context)
        viewEq6 = EqualizerVerticalView(context)
        viewEq7 = EqualizerVerticalView(context)
        viewEq8 = EqualizerVerticalView(context)
        viewEq9 = EqualizerVerticalView(context)
        viewEq10 = EqualizerVerticalView(context)

        listSeekbar = ArrayList()

        // The order of these adds fixes each slider's band index.
        listSeekbar.add(viewEq1)
        listSeekbar.add(viewEq2)
        listSeekbar.add(viewEq3)
        listSeekbar.add(viewEq4)
        listSeekbar.add(viewEq5)
        listSeekbar.add(viewEq6)
        listSeekbar.add(viewEq7)
        listSeekbar.add(viewEq8)
        listSeekbar.add(viewEq9)
        listSeekbar.add(viewEq10)


        // 10band vertical view;
        lVerticalSeekbar = LinearLayout(context)
        // Each slot is 16% of App.w, and the margins add eleven 4% gaps, so the row is about twice
        // the width. With App.w = 1080 it is 10 * 172 + 11 * 43 = 2193 px, which is why the row
        // sits inside scrollViewVertical.
        lVerticalSeekbar.orientation = LinearLayout.HORIZONTAL

        lVerticalSeekbar.gravity = Gravity.RIGHT
        lVerticalSeekbar.addView(viewEq1, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(App.w * 4 / 100, 0, 0, 0)
        })
        lVerticalSeekbar.addView(viewEq2, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(App.w * 4 / 100, 0, App.w * 4 / 100, 0)
        })
        lVerticalSeekbar.addView(viewEq3, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT))
        lVerticalSeekbar.addView(viewEq4, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(App.w * 4 / 100, 0, App.w * 4 / 100, 0)
        })
        lVerticalSeekbar.addView(viewEq5, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, App.w * 4 / 100, 0)
        })
        lVerticalSeekbar.addView(viewEq6, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, App.w * 4 / 100, 0)
        })
        lVerticalSeekbar.addView(viewEq7, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT))
        lVerticalSeekbar.addView(viewEq8, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(App.w * 4 / 100, 0, App.w * 4 / 100, 0)
        })

        lVerticalSeekbar.addView(viewEq9, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT))
        lVerticalSeekbar.addView(viewEq10, RelativeLayout.LayoutParams(App.w * 16 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(App.w * 4 / 100, 0, App.w * 4 / 100, 0)


        })


        // Bass and virtualizer ;

        circleViewBass = BoosterCircle(context)
        circleViewBass.tvName.setText("Bass")

        circleVirtualizer = BoosterCircle(context)

        circleVirtualizer.tvName.setText("Virtualizer")

        lCircleSeekbar = LinearLayout(context)
        lCircleSeekbar.id = 4648
        lCircleSeekbar.gravity = Gravity.CENTER_HORIZONTAL

        // Two knobs of 45% each plus a 3% gap fill 93% of App.w.
        lCircleSeekbar.addView(circleViewBass, RelativeLayout.LayoutParams(App.w * 45 / 100, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, App.w * 3 / 100, 0)
        })

        lCircleSeekbar.addView(circleVirtualizer, RelativeLayout.LayoutParams(App.w * 45 / 100, ViewGroup.LayoutParams.MATCH_PARENT))


        // The preset list starts hidden and is toggled by the title bar's menu button; picking a
        // preset hides it again.
        viewMenu = RecyclerView(context).apply {
            setBackgroundResource(R.drawable.bgr_menu)
            setPadding(0, App.w * 2 / 100, 0, App.w * 2 / 100)
            visibility = GONE
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = if (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer())
                equalizer10BandAdapter
            else
                equalizer5BandAdapter


        }
        // Throws NullPointerException if Util.sharepreUti is still null when this view is
        // constructed.
        sharepreUtil = Util.sharepreUti!!
        inflater = LayoutInflater.from(context)
        // Inflated without attaching so it can be added further down with its own top-aligned
        // layout params.
        viewFrame = inflater.inflate(R.layout.native_ads_small, this, false)

        dialogSave = DialogSaveEqualizer(context)
        // Back presses and outside touches do not close the dialog; saveFile closes it with
        // cancel().
        dialogSave.setCancelable(false)


        relativeLayoutAll = RelativeLayout(context).apply {

            scrollViewVertical.addView(lVerticalSeekbar, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            scrollViewVertical.setOnTouchListener(listener)


            // The title bar is 17% of App.w tall.
            addView(viewTopEqualizer, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.w * 17 / 100).apply {
                setMargins(App.w * 4 / 100, 0, App.w * 4 / 100, 0)

            })


            // The integer math runs step by step: with App.w = 1080, 4/100 gives 43, so the
            // margins are 86 on the left and right, 21 on top and 14 at the bottom.
            addView(lCircleSeekbar, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.w * 47 / 100).apply {
                setMargins(App.w * 4 / 100 * 2, App.w * 4 / 100 / 2, App.w * 4 / 100 * 2, App.w * 4 / 100 / 3)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)

            })
            // Fills the space between the title bar and the knob row.
            addView(scrollViewVertical, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                addRule(BELOW, viewTopEqualizer.id)
                addRule(RelativeLayout.ABOVE, lCircleSeekbar.id)
            })

            // Added last so it draws over the slider row when shown; its height uses App.h rather
            // than App.w.
            addView(viewMenu, RelativeLayout.LayoutParams(App.w * 35 / 100, App.h * 45 / 100).apply {
                addRule(RelativeLayout.BELOW, viewTopEqualizer.id)
                setMargins(App.w * 4 / 100, 0, 0, App.w * 4 / 100)


            })

        }

        // The ad frame sits at the top, and everything else is placed below it using viewFrame's
        // id from the inflated layout.
        addView(viewFrame, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_TOP, TRUE)
            setMargins(0, 0, 0, App.w * 3 / 100)
        })
        addView(relativeLayoutAll, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.BELOW, viewFrame.id)
        })

        // The first labels depend on Util.iS10Band() alone; switchEqualizer relabels the visible
        // sliders at the end of init. arrayHZ must hold at most ten names, or listSeekbar[index]
        // throws.
        var arrayHZ = if (Util.iS10Band()) SharepreUtil.NEW_HZ_NAME else SharepreUtil.NEW_HZ_NAME_5_BAND

        arrayHZ.forEachIndexed { index, s -> listSeekbar[index].tvName.setText(s) }

        listSeekbar.forEach {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                it.setFocusable(FOCUSABLE)
            }
            it.isFocusableInTouchMode = true
            it.isNestedScrollingEnabled = false
        }

        // Toggles the preset list; an identical listener set further down replaces this one.
        viewTopEqualizer.viewMenu.setOnClickListener { if (viewMenu.visibility == VISIBLE) viewMenu.visibility = GONE else viewMenu.visibility = VISIBLE }


        viewTopEqualizer.viewSaveEq.setOnClickListener {
            dialogSave.show()
        }

        // Toggles the equalizer only when all permissions are granted; otherwise the host is told
        // through callBackPermission.
        viewTopEqualizer.imgSW.setOnClickListener {
            if (Util.requestAllPermission(context)) {
                enableEqualizer()
            } else {
                callBackPermission?.onResult()
            }
        }

        viewTopEqualizer.viewMenu.setOnClickListener {
            if (viewMenu.visibility == VISIBLE)
                viewMenu.visibility = GONE
            else viewMenu.visibility = VISIBLE


        }

        // Each slider gets its own listener, which carries the slider's list index as its band.
        listSeekbar.forEachIndexed { index, verticalSeekbarControl ->
            verticalSeekbarControl.verticalSeekbar.setOnProgressChangeListener(SeekbarProgressListener(context, index, this))

        }

        // A tap on a 10-band preset is applied only when Util.iS10Band() is true. The sliders and
        // title update, the index is saved under POSITION_5_BAND (the key switchEqualizer reads in
        // 10-band mode), and the values are broadcast. The list closes in either case.
        equalizer10BandAdapter.onClickAdapter = (object : OnClickAdapter {
            override fun onClickAdapter(pos: Int) {
                if (Util.iS10Band()) {
                    updateUI(equalizer10BandAdapter.listEqualizerDTO[pos])
                    sharepreUtil.writeSharedPrefs("POSITION_5_BAND", pos)
                    val intentUpdateEq = Intent("ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL")
                    intentUpdateEq.putExtra("INTENT_DATA_VALUE_EQUALIZER_10_BAND",
                            equalizer10BandAdapter.listEqualizerDTO[pos].value)
                    Util.senActionBroadcast(context, intentUpdateEq)
                }
                viewMenu.visibility = GONE
            }


        })
        // A tap on a 5-band preset follows the same flow without a mode check and saves the index
        // under POSITION5BAND.
        equalizer5BandAdapter.onClickAdapter = (object : OnClickAdapter {
            override fun onClickAdapter(pos: Int) {
                updateUI5Band(equalizer5BandAdapter.listEqualizerDTO[pos])
                sharepreUtil.writeSharedPrefs("POSITION5BAND", pos)
                val intentUpdateEq = Intent("ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL")
                intentUpdateEq.putExtra("INTENT_DATA_VALUE_EQUALIZER_5_BAND", equalizer5BandAdapter.listEqualizerDTO[pos].value)
                Util.senActionBroadcast(context, intentUpdateEq)
                viewMenu.visibility = GONE
            }
        })

        // Restore order: switch state and slider enablement, then knob positions, then the bass
        // and virtualizer on/off flags, and finally the mode, slider range and active preset.
        setSwStatus(Util.isEnableEqualizer)

        updateProgressBassAndVirualizer()
        updateUIVirtualizerBass()
        switchEqualizer()

        // The knob listeners are attached only after the saved positions have been set.
        circleViewBass.crollerView.setOnProgressChangedListener(BassCrollerListener(context, this))
        circleVirtualizer.crollerView.setOnProgressChangedListener(VirtualizerCrollerListener(context, this))

    }

    /**
     * Jumps to -App.w, then after one second starts a 2.8 s timer that ticks every 3 ms and sets
     * the x scroll to -(2000 - remaining ms). That is about 800 at the first tick and moves toward
     * -2000 as time runs out. onFinish does nothing, so the last tick's position stays.
     */
    fun scrollRight() {
        scrollViewVertical.scrollTo(-App.w, 0)

        val countDownTimer = object : CountDownTimer(2800, 3) {
            override fun onTick(mills: Long) {
                scrollViewVertical.scrollTo(-(2000 - mills).toInt(), 0)
            }

            override fun onFinish() {
            }
        }
        Handler(Looper.getMainLooper()).postDelayed({
            countDownTimer.start()
        }, 1000)
    }


    /**
     * Replaces the slider labels with the given numbers. More than ten values throws
     * IndexOutOfBoundsException; fewer leave the remaining labels unchanged.
     */
    fun updateIndex(data: IntArray) {
        data.forEachIndexed { index, i -> listSeekbar[index].tvName.setText(i.toString()) }
    }

    /**
     * 10-band sliders get a range of 30 and 5-band sliders 3000; switchEqualizer calls this before
     * setting positions.
     */
    private fun setMax(iS10Band: Boolean) {
        val max = if (iS10Band) 30 else 3000
        listSeekbar.forEach {
            it.verticalSeekbar.setMax(max)

        }

    }

    /**
     * Shifts each value by Util.volatility() into slider units; for example, a value of -300 with
     * volatility 1500 gives position 1200. Only the first data10Band.size sliders are touched.
     */
    private fun setAllProgress(data10Band: IntArray) {

        data10Band.forEachIndexed { index, i ->
            listSeekbar[index].verticalSeekbar.setPosition(i + Util.volatility())

        }
    }

    /**
     * count is 10 or 5, and the first count sliders are read whether or not they are visible.
     */
    private fun getAllProgressFor10Band(count: Int): IntArray {
        val result = IntArray(count)
        for (i in 0 until count) {
            // Inverse of setAllProgress, using the current Util.volatility() rather than the
            // volatility field.
            result[i] = listSeekbar[i].verticalSeekbar.pos - Util.volatility()
        }
        return result

    }

    /**
     * Updates the switch image, enables or disables every slider and rebinds the row click
     * callbacks. Nothing is persisted here; enableEqualizer does that.
     */
    internal fun setSwStatus(isEnable: Boolean) {
        if (isEnable)
            viewTopEqualizer.imgSW.setImageResource(R.drawable.sw_on)
        else
            viewTopEqualizer.imgSW.setImageResource(R.drawable.sw_off)

        updateStatusEqualizer(isEnable)
        setShowcaseView()
    }

    /**
     * Compares the current slider values with each saved preset of the active mode. Arrays.equals
     * needs the same length and the same values in the same order. Returns the first match's id
     * (throwing if that id is null), otherwise the custom string.
     */
    internal fun updateCheckCustomSaved(): String {
        if (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer()) {
            val tempValues = getAllProgressFor10Band(10)
            val listCustom = sharepreUtil.getListEqualizer()

            listCustom.forEach {
                if (Arrays.equals(tempValues, it.value)) {
                    return it.id!!
                }
            }
        } else {
            val tempValues = getAllProgressFor10Band(5)
            val listCustom = sharepreUtil.getListEqualizer5Band()

            listCustom.forEach {
                if (Arrays.equals(tempValues, it.value)) {
                    return it.id!!
                }
            }
        }
        return context.getString(R.string.custom)
    }


    /**
     * Rebinds both row click listeners; each call from setSwStatus replaces the previous ones.
     */
    private fun setShowcaseView() {

        lVerticalSeekbar.setOnClickListener {
            callbackPos?.onClickView(0)
        }
        lCircleSeekbar.setOnClickListener {
            callbackPos?.onClickView(0)
        }

    }


    /**
     * Hides sliders 5 to 9 and relabels 0 to 4. It does not make 0 to 4 visible; they keep
     * whatever visibility they already have.
     */
    private fun updateSeekbarFor5Band() {
        for (i in listSeekbar.indices) {
            if (i > 4)
                listSeekbar[i].visibility = GONE
            else
                listSeekbar[i].tvName.text = SharepreUtil.NEW_HZ_NAME_5_BAND[i]
        }
    }

    /**
     * Shows all ten sliders and relabels them; NEW_HZ_NAME needs at least ten entries.
     */
    private fun updateSeekbarFor10Band() {
        for (i in listSeekbar.indices) {
            listSeekbar[i].visibility = VISIBLE
            listSeekbar[i].tvName.text = SharepreUtil.NEW_HZ_NAME[i]

        }

    }

    /**
     * Declared after init, so this initializer runs after the init block: switchEqualizer sets the
     * field during init, and this line then sets it again to Util.volatility().
     * SeekbarProgressListener reads it, and it matches the offset used by setAllProgress only
     * while Util.volatility() is unchanged since the last switchEqualizer call.
     */
    var volatility: Int = Util.volatility()

    private fun updateStatusEqualizer(isEnable: Boolean) {
        listSeekbar.forEach {
            it.verticalSeekbar.setEnableSeekbar(isEnable)
            it.verticalSeekbar.setEnableEffect(isEnable)
        }
    }

    /**
     * The title shows the preset id, and the sliders show its values.
     */
    private fun updateUI(equalizerDTO: EqualizerDTO) {
        viewTopEqualizer.tvCurrentEqualizer.text = equalizerDTO.id
        setAllProgress(equalizerDTO.value)
    }

    private fun updateUI5Band(equalizer5BandDTO: Equalizer5BandDTO) {
        viewTopEqualizer.tvCurrentEqualizer.text = equalizer5BandDTO.id

        // Throws if the preset has no values.
        setAllProgress(equalizer5BandDTO.value!!)
    }


    /**
     * Reapplies the stored bass and virtualizer flags, defaulting to off; each call rewrites the
     * flag and sends ACTION_UPDATE_VIR.
     */
    internal fun updateUIVirtualizerBass() {
        onOffVir(sharepreUtil.readSharedPrefsBoolean("ON_OFF_VIRUALIZER", false))
        onOffBassSound(sharepreUtil.readSharedPrefsBoolean("ONOFF_BASSBOOST", false))

    }

    /**
     * Raw knob positions written by the knob listeners' onEnd, or 0 when never saved.
     */
    private fun updateProgressBassAndVirualizer() {

        val pos3dSound = sharepreUtil.readSharedPrefsInt("POS_3DSOUND", 0)
        val posBassBoost = sharepreUtil.readSharedPrefsInt("POS_BASSBO0ST", 0)

        circleVirtualizer.crollerView.setProgress(pos3dSound)
        circleViewBass.crollerView.setProgress(posBassBoost)

    }

    /**
     * Dims the knob when it is off, enables or disables its input, persists the flag and
     * broadcasts ACTION_UPDATE_VIR. The intent has no extras, so the new state lives only in
     * shared prefs.
     */
    private fun onOffVir(isON: Boolean) {
        val intentVir = Intent("ACTION_UPDATE_VIR")
        if (isON) {
            circleVirtualizer.alpha = Constant.NO_ALPHA
        } else {
            circleVirtualizer.alpha = Constant.ALPHA
        }
        circleVirtualizer.crollerView.setEnable(isON)
        sharepreUtil.writeSharedPrefs("ON_OFF_VIRUALIZER", isON)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentVir)

    }

    /**
     * Works like onOffVir but for bass, and sends the same ACTION_UPDATE_VIR action.
     */
    private fun onOffBassSound(isON: Boolean) {
        val intentVir = Intent("ACTION_UPDATE_VIR")
        if (isON) {
            circleViewBass.alpha = Constant.NO_ALPHA
        } else {
            circleViewBass.alpha = Constant.ALPHA
        }
        circleViewBass.crollerView.setEnable(isON)
        sharepreUtil.writeSharedPrefs("ONOFF_BASSBOOST", isON)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentVir)
    }


    /**
     * The mode needs both Util.iS10Band() and the version check. The saved preset index defaults
     * to 0, and an index past the end of the stored list throws. The range is set before the
     * positions, and KEY_ONOFF_EQUALIZER is broadcast last.
     */
    fun switchEqualizer() {
        volatility = Util.volatility()
        if (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer()) {
            val position10band = sharepreUtil.readSharedPrefsInt("POSITION_5_BAND", 0)
            setMax(true)
            updateSeekbarFor10Band()
            val equalizerDTO = sharepreUtil.getListEqualizer()[position10band]
            updateUI(equalizerDTO)
            viewMenu.adapter = equalizer10BandAdapter
        } else {
            setMax(false)
            val position5Band = sharepreUtil.readSharedPrefsInt("POSITION5BAND", 0)
            updateSeekbarFor5Band()
            val equalizer5BandDTO = sharepreUtil.getListEqualizer5Band()[position5Band]
            updateUI5Band(equalizer5BandDTO)
            viewMenu.adapter = equalizer5BandAdapter
        }
        val intent = Intent("KEY_ONOFF_EQUALIZER")
        Util.senActionBroadcast(context, intent)
    }

    /**
     * True only when the name is non-blank and no saved preset of the current mode uses it. The
     * mode here is chosen by Util.iS10Band() alone, without the version check that saveFile uses.
     */
    fun validCheck(): Boolean {

        if (dialogSave.viewMain.edit.text!!.trim().isNotEmpty()
                && isEqualizer10BandAlready(dialogSave.viewMain.edit.text.toString())
                && Util.iS10Band())
            return true
        if (dialogSave.viewMain.edit.text!!.trim().isNotEmpty()
                && isEqualizer5BandAlready(dialogSave.viewMain.edit.text.toString())
                && !Util.iS10Band())
            return true
        return false

    }

    /**
     * Returns true when no saved 10-band preset has exactly this id, meaning the name is free;
     * returns false on the first match.
     */
    fun isEqualizer10BandAlready(id: String): Boolean {
        for (i in Util.sharepreUti!!.getListEqualizer()) {
            if (i.id == id) {

                return false
            }
        }
        return true
    }

    /**
     * Works like isEqualizer10BandAlready, but over the 5-band list.
     */
    fun isEqualizer5BandAlready(id: String): Boolean {
        for (i in Util.sharepreUti!!.getListEqualizer5Band()) {
            if (i.id == id) {

                return false
            }
        }
        return true
    }

    /**
     * A blank name becomes the custom string plus Util.indexCustom(), so index 3 gives the custom
     * string followed by 3. INDEX_CUSTOM is increased in both branches, even when a name was
     * typed.
     */
    fun saveFile() {
        var nameDialog = dialogSave.viewMain.edit.text!!.trim().toString()
        if (nameDialog.isEmpty()) {
            nameDialog = context.getString(R.string.custom) + Util.indexCustom()
        }
        when (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer()) {

            true -> {
                Util.sharepreUti!!.writeSharedPrefs("INDEX_CUSTOM", (Util.indexCustom() + 1))
                val listEqualizer10 = sharepreUtil.getListEqualizer()
                // Stores the current positions minus Util.volatility(), the form setAllProgress
                // expects, and then selects the new last entry.
                listEqualizer10.add(EqualizerDTO(nameDialog, getAllProgressFor10Band(10)))
                Util.sharepreUti!!.saveListEqualizer(listEqualizer10)
                Util.sharepreUti!!.writeSharedPrefs("POSITION_5_BAND", listEqualizer10.size - 1)
                viewTopEqualizer.tvCurrentEqualizer.text = nameDialog
                equalizer10BandAdapter.updateList()
            }
            else -> {
                Util.sharepreUti!!.writeSharedPrefs("INDEX_CUSTOM", (Util.indexCustom() + 1))
                val listEqualizer5 = sharepreUtil.getListEqualizer5Band()
                listEqualizer5.add(Equalizer5BandDTO(nameDialog, getAllProgressFor10Band(5)))
                Util.sharepreUti!!.saveListEqualizerFor5Band(listEqualizer5)
                Util.sharepreUti!!.writeSharedPrefs("POSITION5BAND", listEqualizer5.size - 1)
                viewTopEqualizer.tvCurrentEqualizer.text = nameDialog
                equalizer5BandAdapter.updateList()

            }
        }
        // Clears the field so the next save starts empty, then closes the dialog.
        Toast.makeText(context, context.getString(R.string.saved), Toast.LENGTH_SHORT).show()
        dialogSave.viewMain.edit.text.clear()
        dialogSave.cancel()
    }

    /**
     * Flips the enabled state taken from Util.isEnableEqualizer and forces bass and virtualizer to
     * match, so turning the equalizer on also turns both on even if they were off before.
     */
    fun enableEqualizer() {
        val isEnable = !Util.isEnableEqualizer
        setSwStatus(isEnable)
        sharepreUtil.writeSharedPrefs("ONOFF_EQUALIZER", isEnable)
        onOffBassSound(isEnable)
        onOffVir(isEnable)

        val intent = Intent("KEY_ONOFF_EQUALIZER")
        Util.senActionBroadcast(context, intent)
    }

}
