/*
 * Foreground notification-listener service that owns the audio effects on session 0 and copies
 * stored preferences into them. The app's screens drive it through local broadcasts: onCreate
 * subscribes to every key of actions, and receiver runs the matching lambda. onStartCommand
 * handles the notification's toggle buttons by flipping preferences and then reapplying them. The
 * equalizer engine is either DynamicsProcessing (10 bands) or Equalizer (5 bands); createEngine
 * keeps at most one of them. Its listener access also lets it read media sessions: follow tracks
 * the first active controller, and sendMedia relays that controller's metadata and playback state.
 */
package com.ralrito.tools.volumebooster.equalizer.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.media.MediaMetadata
import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Build
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.model.viewmodel.ViewMainModel
import com.ralrito.tools.volumebooster.equalizer.notification.NotificationMain
import com.ralrito.tools.volumebooster.equalizer.test.Croller2
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.ViewEdge

/**
 * Applies the app's effect broadcasts to the global output mix (session 0), keeps the app's
 * notifications, shows the edge over other apps and follows the active media session.
 */
class NotificationService : NotificationListenerService() {
    /**
     * This is read anew on every use. It throws a NullPointerException if Util has no preferences
     * instance yet.
     */
    private val sp get() = Util.sharepreUti!!
    // Band frequencies in Hz from the labels, e.g. "1KHZ" gives 1000.
    private val hz = SharepreUtil.NEW_HZ_NAME.map {
        // "500HZ" becomes 500f. The list size also sets how many DynamicsProcessing pre-EQ bands
        // exist, and hz[band] is each band's cutoff frequency.
        val n = it.removeSuffix("HZ")
        if (n.endsWith("K")) n.dropLast(1).toFloat() * 1000 else n.toFloat()
    }
    /**
     * This is never drawn. It is used only for getRealValue, which turns a stored knob position
     * into an effect strength.
     */
    private val knob by lazy { Croller2(this) }
    /**
     * After createEngine, at most one of dp and eq is non-null. set10 and set5 do nothing for the
     * engine that is absent.
     */
    private var dp: DynamicsProcessing? = null
    private var eq: Equalizer? = null
    /**
     * These are created in onCreate before the receiver is registered, so any lambda that touches
     * them runs after initialization.
     */
    private lateinit var bass: BassBoost
    private lateinit var virtualizer: Virtualizer
    private lateinit var loudness: LoudnessEnhancer
    private lateinit var notificationMain: NotificationMain
    private lateinit var sessionManager: MediaSessionManager
    private var controller: MediaController? = null
    private var viewEdge: ViewEdge? = null
    /**
     * True while the app reports that it is in front; this hides the overlay.
     */
    private var inApp = false

    /**
     * Each key is both a route and a subscription, because onCreate adds every key to the
     * IntentFilter. Adding an entry therefore needs no other registration.
     */
    private val actions: Map<String, (Intent) -> Unit> = mapOf(
        "KEY_ONOFF_EQUALIZER" to { _ -> applyOnOff() },
        "ACTION_SWITCH_EQUALIZER" to { _ -> createEngine(); applyAll() },
        "ACTION_CHANGE_INDEX_EQUALIZER_10BAND" to { set10(it.getIntExtra("values_10bands", 0), it.getIntExtra("values_10level", 0)) },
        "ACTION_CHANGE_VALUES_EQUALIZER" to { set5(it.getIntExtra("values_5band", 0), it.getIntExtra("values_5levels", 0)) },
        "ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL" to { it.getIntArrayExtra("INTENT_DATA_VALUE_EQUALIZER_10_BAND")!!.forEachIndexed(::set10) },
        "ACTION_UPDATE_EQUALIZER_5_BAND_FOR_ALL" to { it.getIntArrayExtra("INTENT_DATA_VALUE_EQUALIZER_5_BAND")!!.forEachIndexed(::set5) },
        "ACTION_CHANGE_VALUE_VIEW_ITEMS_BASS" to { bass.setStrength(it.getShortExtra("INTENT_CHANGE_VALUES_VIEW_ITEMS_BASS", 0)) },
        "ACTION_CHANGE_VALUE_3D_BASS" to { virtualizer.setStrength(it.getShortExtra("INTENT_CHANGE_VALUES_3D_SOUND", 0)) },
        "ACTION_UPDATE_VIR" to { _ -> applySwitches() },
        // Same scale as ViewMainVolumeFr.boostLoudness: 100 % gives 8000 mB.
        "ACTION_BOOSTER_VOLUME" to {
            // For example, 50 gives 50 / 100f * 8000 = 4000 mB, and 25 gives 2000. Any boost turns
            // the enhancer on; only CLEAR_VALUE_BOOST turns it off.
            loudness.setTargetGain((it.getIntExtra("VALUE_BOOST_VOLUME", 0) / 100f * 8000).toInt())
            loudness.setEnabled(true)
        },
        "CLEAR_VALUE_BOOST" to { _ -> loudness.setEnabled(false) },
        "KEY_ON_EDGE" to { _ ->
            if (sp.readSharedPrefsBoolean("ONOFFEDGE", false)) notificationMain.createNotificationEdgeLighting()
            else notificationMain.notificationManager.cancel(NotificationMain.Notification_ID_EDGE)
            // The overlay follows the same ONOFFEDGE preference as the notification.
            updateEdge()
        },
        "ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP" to {
            // A missing extra reads as false, which allows the overlay to show again.
            inApp = it.getBooleanExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", false)
            updateEdge()
        },
        "ACTION_UPDATE_ALL_EDGE_LIGHTING" to { _ -> updateEdge() },
        "SWITCH_BACK_UPDATE_MEDIA_DATA" to { _ -> sendMedia() },
        "action_previous" to { _ -> controller?.transportControls?.skipToPrevious() },
        "action_next" to { _ -> controller?.transportControls?.skipToNext() },
        "action_start" to { _ ->
            val c = controller
            // With no followed session, the play button opens a music app through Util instead of
            // sending a transport command.
            if (c == null) Util.intentToMusicApp(this)
            else if (c.playbackState?.state == PlaybackState.STATE_PLAYING) c.transportControls.pause()
            else c.transportControls.play()
        },
    )

    /**
     * Actions that are not in the map look up to null and are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            actions[intent.action]?.invoke(intent)
        }
    }

    /**
     * Any change to metadata or playback state re-sends both through sendMedia.
     */
    private val mediaCallback = object : MediaController.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadata?) = sendMedia()
        override fun onPlaybackStateChanged(state: PlaybackState?) = sendMedia()
    }

    /**
     * Each change to the active sessions makes the service follow the new first controller.
     */
    private val sessionsListener = MediaSessionManager.OnActiveSessionsChangedListener { follow(it) }

    override fun onCreate() {
        super.onCreate()
        notificationMain = NotificationMain(this)
        // The foreground notification is started before any effect or receiver is set up. The !!
        // throws if NotificationMain returns no notification.
        startForeground(NotificationMain.Notification_ID, notificationMain.createNotificationMain()!!)
        // In these constructors the first 0 is the priority and the last 0 is audio session 0,
        // which attaches the effect to the global output mix.
        bass = BassBoost(0, 0)
        virtualizer = Virtualizer(0, 0)
        loudness = LoudnessEnhancer(0)
        // createEngine must come before applyAll, because applyAll chooses the preset list and the
        // setter by whether dp is non-null.
        createEngine()
        applyAll()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter().apply { actions.keys.forEach(::addAction) })
        if (sp.readSharedPrefsBoolean("ONOFFEDGE", false)) notificationMain.createNotificationEdgeLighting()
        updateEdge()
        // Passing this listener's component lets getActiveSessions return other apps' sessions.
        // The current list is fetched once here, because the listener only reports later changes.
        sessionManager = getSystemService(MediaSessionManager::class.java)
        val component = ComponentName(this, NotificationService::class.java)
        sessionManager.addOnActiveSessionsChangedListener(sessionsListener, component)
        follow(sessionManager.getActiveSessions(component))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            // As the app's switch (ViewMainFragment.enableEqualizer): bass and virtualizer follow.
            "ACTION_ON_OFF_EQUALIZER" -> {
                // The new value is the opposite of the equalizer switch, and bass and virtualizer
                // are set to match it. For example, if the equalizer is on, all three become off,
                // even if bass had been left on.
                val on = !sp.readSharedPrefsBoolean("ONOFF_EQUALIZER", false)
                listOf("ONOFF_EQUALIZER", "ONOFF_BASSBOOST", "ON_OFF_VIRUALIZER").forEach { sp.writeSharedPrefs(it, on) }
                applyOnOff()
                // The screens refresh their switch from the preferences just written.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("CHANGE_STATUS_EQUALIZER"))
            }
            "ACTION_ON_OFF_EDGE" -> {
                // Flips the edge preference. The edge notification is then rebuilt, the screens
                // are told, and App.updateEdge is raised before the overlay is updated.
                sp.writeSharedPrefs("ONOFFEDGE", !sp.readSharedPrefsBoolean("ONOFFEDGE", false))
                notificationMain.createNotificationEdgeLighting()
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("ACTION_CANCEL_NOTIEDGE"))
                App.updateEdge = true
                updateEdge()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // The receiver is unregistered before the effects are released, so no broadcast lambda can
        // reach a released effect.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        sessionManager.removeOnActiveSessionsChangedListener(sessionsListener)
        controller?.unregisterCallback(mediaCallback)
        viewEdge?.let { (getSystemService(WINDOW_SERVICE) as WindowManager).removeView(it) }
        dp?.release()
        eq?.release()
        bass.release()
        virtualizer.release()
        loudness.release()
        super.onDestroy()
    }

    /** 10-band mode (Android 9+) uses DynamicsProcessing with ten pre-EQ bands, else Equalizer. */
    private fun createEngine() {
        // The old engine is released and both fields are cleared before the new one is built, so
        // switching modes never leaves two equalizers on session 0.
        dp?.release()
        eq?.release()
        dp = null
        eq = null
        if (Util.iS10Band() && Util.versionAndroidFor10BandEqualizer()) {
            // Two channels and a pre-EQ with one band per hz entry; the multiband compressor,
            // post-EQ and limiter are all off.
            dp = DynamicsProcessing(0, 0, DynamicsProcessing.Config.Builder(
                DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 2,
                true, hz.size, false, 0, false, 0, false).build())
        } else {
            eq = Equalizer(0, 0)
        }
    }

    private fun set10(band: Int, db: Int) {
        // In EqBand(enabled, cutoff, gain), gain is in dB, so 3 means +3 dB at hz[band]. A band at
        // or past hz.size throws IndexOutOfBoundsException.
        dp?.setPreEqBandAllChannelsTo(band, DynamicsProcessing.EqBand(true, hz[band], db.toFloat()))
    }

    private fun set5(band: Int, millibels: Int) {
        // Levels are in millibels, so 300 is +3 dB. toShort keeps only the low 16 bits of values
        // outside the Short range.
        eq?.setBandLevel(band.toShort(), millibels.toShort())
    }

    /** The stored selected preset, knob strengths and switches. */
    private fun applyAll() {
        // The 10-band list is indexed by the POSITION_5_BAND key, and the 5-band list by
        // POSITION5BAND. An index past the end of a list throws.
        if (dp != null) sp.getListEqualizer()[sp.readSharedPrefsInt("POSITION_5_BAND", 0)].value.forEachIndexed(::set10)
        else sp.getListEqualizer5Band()[sp.readSharedPrefsInt("POSITION5BAND", 0)].value!!.forEachIndexed(::set5)
        // knob.max is 30, so position 15 gives 15 * 1000 / 30 = 500 and position 30 gives 1000.
        bass.setStrength(knob.getRealValue(sp.readSharedPrefsInt("POS_BASSBO0ST", 0)).toShort())
        virtualizer.setStrength(knob.getRealValue(sp.readSharedPrefsInt("POS_3DSOUND", 0)).toShort())
        // Enabling comes last, so the levels are set before the effects switch on.
        applyOnOff()
    }

    /** The stored switches alone: the levels in use stay. */
    private fun applyOnOff() {
        // The same switch drives whichever engine exists.
        val on = sp.readSharedPrefsBoolean("ONOFF_EQUALIZER", false)
        dp?.setEnabled(on)
        eq?.setEnabled(on)
        applySwitches()
    }

    private fun applySwitches() {
        bass.setEnabled(sp.readSharedPrefsBoolean("ONOFF_BASSBOOST", false))
        virtualizer.setEnabled(sp.readSharedPrefsBoolean("ON_OFF_VIRUALIZER", false))
    }

    /** A full-screen, untouchable overlay holds the edge while it is on and the app is not in front. */
    private fun updateEdge() {
        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        // All four must hold. For example, if the edge is on but overlay permission was revoked,
        // show is false and an existing overlay is removed.
        val show = sp.readSharedPrefsBoolean("ONOFFEDGE", false) && sp.readSharedPrefsBoolean("DRAWOTHERAPP", false)
                && Settings.canDrawOverlays(this) && !inApp
        // The view is added only when absent and removed only when present, so repeated calls
        // never stack overlays.
        if (show && viewEdge == null) {
            viewEdge = ViewEdge(this)
            // NOT_TOUCHABLE lets touches pass through to the apps below. From Android O,
            // TYPE_APPLICATION_OVERLAY is used, and TYPE_PHONE before that.
            wm.addView(viewEdge, WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT))
        } else if (!show && viewEdge != null) {
            wm.removeView(viewEdge)
            viewEdge = null
        }
        // An overlay that is already showing is redrawn with the current settings even when show
        // did not change.
        viewEdge?.viewGradient?.updateAll()
    }

    private fun follow(controllers: List<MediaController>?) {
        // The callback is moved to the new controller. A null or empty list leaves controller
        // null, and sendMedia then sends nothing.
        controller?.unregisterCallback(mediaCallback)
        controller = controllers?.firstOrNull()
        controller?.registerCallback(mediaCallback)
        sendMedia()
    }

    private fun sendMedia() {
        // Without a followed session, nothing is sent.
        val c = controller ?: return
        val lbm = LocalBroadcastManager.getInstance(this)
        c.metadata?.let {
            // Metadata goes both to the shared view model and to a broadcast. Playback state is
            // only broadcast.
            ViewMainModel.getInstance().updateMediaData(it)
            lbm.sendBroadcast(Intent("UPDATE_INFO_MUSIC").putExtra("INTENT_DATA_INFO_MUSIC", it))
        }
        c.playbackState?.let {
            lbm.sendBroadcast(Intent("UPDATE_STATUS_MUSIC_CONTROLLER").putExtra("INTENT_DATA_STATUS_MUSIC", it))
        }
    }
}
