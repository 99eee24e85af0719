/*
 * A layout that pairs a dial inside ViewVisualizer with a row of preset buttons in
 * ViewSelectVolume to control the music stream and a loudness boost above it. Dial values 0..15
 * set the system volume directly. Values above 15 are a boost: the value is tripled and either
 * broadcast locally as ACTION_BOOSTER_VOLUME when Util reports notification-listener permission,
 * or applied through a LoudnessEnhancer held by this view. Presets 0..3 set the volume directly,
 * while presets 4..7 open a warning dialog first. A settings content observer keeps the dial and
 * buttons in step with volume changes made elsewhere, and POS_BOOST_VOLUME stores the dial
 * position across instances.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.broadcast.SettingsContentObserver
import com.ralrito.tools.volumebooster.equalizer.control.inter.DialogListener
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnChangeValue
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickPos
import com.ralrito.tools.volumebooster.equalizer.test.Croller2
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.dialog.DialogWaringVolume

class ViewMainVolumeFr(context: Context) : RelativeLayout(context) {

    /**
     * Click counter kept in 0..2 by the preset handler; it picks which path each click takes.
     */
    private var indexAd: Int = 0

    lateinit var viewVisualizer: ViewVisualizer

    lateinit var viewSelectVolume: ViewSelectVolume
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    /**
     * Read once, at construction; only used in init to highlight a preset when no stored boost is
     * restored.
     */
    private val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val dialogWarnings = DialogWaringVolume(context)
    private val relativeAll: RelativeLayout
    var newVolume = 0
    /**
     * Created lazily by boostLoudness and released by setVolumeAudioManager when there is no
     * listener permission, so each plain volume change drops any local boost.
     */
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private val inflater = LayoutInflater.from(context)
    val viewFrame = inflater.inflate(R.layout.native_ads_small, this, false)
    val shimmerSmall = inflater.inflate(R.layout.shimmer_ads_small, this, false)
    /**
     * Restamped in init and whenever a preset click takes the indexAd == 0 path.
     */
    var timeCheckAds = System.currentTimeMillis()
    var timeShowAds = 30000L

    var settingsContentObserver: SettingsContentObserver? = null


    var onClickBooster : ((Int) -> Unit)? = null

    /**
     * The pending dial action; it is replaced on each progress event, so only the last value
     * within 50 ms is applied.
     */
    var runnable: Runnable? = null
    var handle = Handler(Looper.getMainLooper())

    fun updateValueCircleBoosVolume(value: Int) {
        viewVisualizer.viewSeekbar.crollerView.setProgress(value)
    }

    /**
     * Lets the indexAd == 2 click path call onClickBooster only once per instance.
     */
    var firstJoin = true

    /**
     * Integer percentages of the stream maximum, e.g. maxVolume 15 gives 0, 4, 9 and 15 for
     * positions 0..3. Positions 4..7 only open the dialog and return. Any other position falls
     * through with newVolume left from the previous call.
     */
    fun updateVolume(pos: Int) {
        when (pos) {
            0 -> newVolume = 0
            1 -> newVolume = maxVolume * 30 / 100
            2 -> newVolume = maxVolume * 60 / 100
            3 -> newVolume = maxVolume
            4, 5, 6, 7 -> {
                dialogWarnings.pos = pos
                dialogWarnings.show()
                return
            }
        }
        setVolumeAudioManager(newVolume)
    }

    /**
     * Flag 0 changes the volume without showing system UI. Setting a plain volume also clears any
     * boost, by broadcast or by tearing down the enhancer, and stores position 0.
     */
    fun setVolumeAudioManager(value: Int) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0)
        if (Util.actionNotificationListenerSettingPermission(context)) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("CLEAR_VALUE_BOOST"))
        } else {
            if (loudnessEnhancer != null) {
                loudnessEnhancer?.setEnabled(false)
                loudnessEnhancer?.release()
                loudnessEnhancer = null
            }
        }
        Util.sharepreUti!!.writeSharedPrefs("POS_BOOST_VOLUME", 0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * Integer division means a preset volume can be a step off, so each preset also accepts nearby
     * percentages. With maxVolume 15, value 14 equals 15*99/100, so preset 3 is highlighted. With
     * a small maximum the bands can overlap, and the earlier branch wins.
     */
    fun checkButtonVolumeStatus(value: Int) {
        if (value == 0) {
            viewSelectVolume.setUIClicked(0)
        } else if (value == maxVolume * 60 / 100 ||
            value == (maxVolume * 59 / 100) ||
            value == (maxVolume * 58 / 100)
        ) {
            viewSelectVolume.setUIClicked(2)
        } else if (value == (maxVolume * 30 / 100) ||
            value == (maxVolume * 29 / 100) ||
            value == (maxVolume * 31 / 100)
        ) {
            viewSelectVolume.setUIClicked(1)
        } else if (value == maxVolume ||
            value == (maxVolume * 99 / 100) ||
            value == (maxVolume * 97 / 100) ||
            value == (maxVolume * 98 / 100)
        ) {
            viewSelectVolume.setUIClicked(3)
        } else {
            viewSelectVolume.setDefault()
        }
    }

    fun boostLoudness(boost: Int) {
        val desiredGain = 8000f
        // 100.toFloat() binds first, so this is float division and a boost of 45 gives 0.45
        // without truncation.
        val boostFactor: Float = boost / 100.toFloat()
        // The target gain is in millibels, e.g. dial 30 gives boost 90 and 7200 mB, and preset 7
        // gives boost 100 and 8000 mB.
        val boostAmount = (boostFactor * desiredGain).toInt()
        if (loudnessEnhancer == null) {
            loudnessEnhancer = getLoudnessEnhancer()
        }
        loudnessEnhancer?.let {
            try {
                it.setTargetGain(boostAmount)
                it.enabled = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getLoudnessEnhancer(): LoudnessEnhancer? {
        return try {
            LoudnessEnhancer(AudioManager.AUDIO_SESSION_ID_GENERATE)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    init {
        viewVisualizer = ViewVisualizer(context).apply {
            viewSeekbar.circle.setMax(100)
            // Explicit ids let the BELOW rule for the preset row refer to this view.
            id = 454614
        }

        viewSelectVolume = ViewSelectVolume(context).apply {
            id = 89788
        }


        relativeAll = RelativeLayout(context).apply {
            addView(
                viewVisualizer,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    (App.h * 35) / 100
                ).apply {
                    setMargins(0, (App.w * 2) / 100, 0, (App.w * 5) / 100)
                    addRule(ALIGN_PARENT_TOP, TRUE)
                }
            )
            addView(
                viewSelectVolume,
                LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // Places the preset row under the visualizer, whose height is 35% of App.h.
                    addRule(BELOW, viewVisualizer.id)
                }
            )
        }
        timeCheckAds = System.currentTimeMillis()
        // The handler is on the main looper, so the observer's callback can update views directly.
        settingsContentObserver = SettingsContentObserver(Handler(Looper.getMainLooper()))


        // notifyForDescendants is true, so a change under any Settings.System URI fires the
        // observer, including volume changes made by this view.
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true,
            settingsContentObserver!!
        )
        addView(
            viewFrame,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(ALIGN_PARENT_TOP, TRUE)
                setMargins(0, 0, 0, (App.w * 2) / 100)
            })
        addView(
            relativeAll,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                addRule(BELOW, viewFrame.id)
            })

        // A stored value above 15 means a boost was active, so the dial is restored. Otherwise the
        // preset matching the current system volume is highlighted.
        val volumeBooster = Util.sharepreUti!!.readSharedPrefsInt("POS_BOOST_VOLUME", 0)
        if (volumeBooster > 15) {
            updateValueCircleBoosVolume(volumeBooster)
        } else {
            checkButtonVolumeStatus(currentVolume)
        }
        // Clicks cycle through indexAd 0..2; some of them go to the booster callback instead of changing volume
        viewSelectVolume.onClickPos = (object : OnClickPos {
            override fun onClickView(pos: Int) {
                if (indexAd == 0) {
                    timeCheckAds = System.currentTimeMillis()
                    onClickBooster?.invoke(pos)
                } else if (indexAd == 2 && firstJoin) {
                    firstJoin = false
                    onClickBooster?.invoke(pos)
                } else {
                    updateVolume(pos)
                }
                indexAd++
                if (indexAd >= 3) {
                    indexAd = 0
                }
            }

        })

        viewVisualizer.viewSeekbar.crollerView.setOnProgressChangedListener(object :
            Croller2.onProgressChangedListener {
            override fun onStart() {
            }

            // Vibrates on every step but applies the value after a 50 ms quiet period. Each
            // runnable captures its own progress.
            override fun onProgressChanged(progress: Int) {
                Util.playVibrator(context)
                if (runnable != null) {
                    handle.removeCallbacks(runnable!!)
                }
                runnable = Runnable {
                    if (progress > 15) {
                        if (Util.actionNotificationListenerSettingPermission(context)) {
                            LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(
                                    Intent("ACTION_BOOSTER_VOLUME").putExtra(
                                        "VALUE_BOOST_VOLUME",
                                        progress * 3
                                    )
                                )
                        } else boostLoudness(progress * 3)
                    } else setVolumeAudioManager(maxVolume * progress / 15)
                }
                handle.postDelayed(runnable!!, 50)
            }

            override fun onEnd() {
                // Maps the final boost position back to presets 4..7, taking one step of slack
                // around the dial positions that onAllow sets.
                val progress = viewVisualizer.viewSeekbar.crollerView.progress
                if (progress > 15) {
                    when (progress) {
                        18 -> viewSelectVolume.setUIClicked(4)
                        22, 23 -> viewSelectVolume.setUIClicked(5)
                        25, 26 -> viewSelectVolume.setUIClicked(6)
                        29, 30 -> viewSelectVolume.setUIClicked(7)
                        else -> viewSelectVolume.setDefault()
                    }
                }
                // Stored even when 0..15; only values above 15 are restored by init.
                Util.sharepreUti!!.writeSharedPrefs("POS_BOOST_VOLUME", progress)
            }

        })

        settingsContentObserver!!.onChangeValue = object : OnChangeValue {
            override fun onChangeValue(any: Any) {
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                // Full volume puts the dial at 15, the boost threshold. Otherwise the volume is
                // scaled onto 0..15, e.g. maxVolume 25 and volume 10 give 6.
                if (volume == maxVolume) {
                    updateValueCircleBoosVolume(15)
                    viewSelectVolume.setUIClicked(3)
                } else {
                    updateValueCircleBoosVolume(volume * 15 / maxVolume)
                    checkButtonVolumeStatus(volume)
                }
            }
        }

        dialogWarnings.onDialogListener = (object : DialogListener {
            override fun onAllow() {
                // pos here is the dial position, while progress is the boost value sent on, e.g.
                // preset 4 sends boost 25 and moves the dial to 18, which onEnd maps back to
                // preset 4. Any other preset sends boost 1 and puts the dial at 0.
                var pos = 0
                var progress = 0
                when (dialogWarnings.pos) {
                    4 -> {
                        progress = 25
                        pos = 18
                    }
                    5 -> {
                        progress = 50
                        pos = 23
                    }
                    6 -> {
                        progress = 75
                        pos = 26
                    }
                    7 -> {
                        progress = 100
                        pos = 30
                    }
                    else -> progress = 1
                }
                viewSelectVolume.setUIClicked(dialogWarnings.pos)
                if (Util.actionNotificationListenerSettingPermission(context)) {
                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(
                            Intent("ACTION_BOOSTER_VOLUME").putExtra(
                                "VALUE_BOOST_VOLUME",
                                progress
                            )
                        )
                } else boostLoudness(progress)
                updateValueCircleBoosVolume(pos)
                dialogWarnings.cancel()

            }

            // Dismisses the dialog without changing the volume, the boost or the highlighted
            // preset.
            override fun onCancel() {
                dialogWarnings.cancel()
            }

        })
    }
}
