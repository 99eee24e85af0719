/*
 * Robolectric tests of NotificationService's audio effects and of the notification, media bar and
 * overlay it drives. `startMain` grants permissions and notification-listener access, builds Main,
 * takes the service intent Main started and builds the service from it. `fx` reads the service's
 * private effect fields by reflection, so `service` must be assigned, by `startMain` or a direct
 * build, before any `fx` call. `clickNotification` inflates a notification's remote views, clicks
 * a button and delivers the resulting start intent to the running service. State passes between
 * screens and the service through the shared preferences in `Util.sharepreUti`.
 */
package com.ralrito.tools.volumebooster

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.DynamicsProcessing
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.ralrito.tools.volumebooster.equalizer.notification.NotificationMain
import com.ralrito.tools.volumebooster.equalizer.service.NotificationService
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar.VerticalSeekbarCustom
import com.ralrito.tools.volumebooster.equalizer.view.dialog.DialogWaringVolume
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.ViewEdge
import com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr.VolumeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowTransportControls
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class EffectsServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = Util.sharepreUti!!
    /**
     * lateinit: fx() throws if a test reads an effect before assigning this.
     */
    private lateinit var service: ServiceController<NotificationService>

    /** The service's effect on the global output mix (session 0), by its field name. */
    private fun <T : AudioEffect> fx(name: String): T =
        NotificationService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(service.get()) as T

    private fun idle() = ShadowLooper.idleMainLooper()

    /** Permissions and notification access granted: Main starts the service, which the system then creates. */
    private fun startMain(): ActivityController<MainActivity> {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
        // Putting the service's flattened component into the enabled-listeners setting makes it
        // count as an enabled notification listener.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = shadowOf(app).nextStartedService
        // Fails unless Main, once these grants are in place, started the service itself.
        assertEquals(NotificationService::class.java.name, intent.component!!.className)
        // Flags 0 and start id 1; idling afterwards runs whatever the start command posted.
        service = Robolectric.buildService(NotificationService::class.java, intent).create().startCommand(0, 1)
        idle()
        return main
    }

    private fun touch(v: View, action: Int, x: Float, y: Float) {
        // Down time and event time are both 0, and the looper is idled after every event so
        // handlers finish before the next one.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        idle()
    }

    /**
     * Depth-first, parents before children, without the group itself; indices such as [5]
     * therefore follow layout order.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val c = getChildAt(it)
        (if (type.isInstance(c)) listOf(type.cast(c)) else emptyList()) + ((c as? ViewGroup)?.all(type) ?: emptyList())
    }

    /** Taps a notification's button as the shade does; the service gets the intent it starts. */
    private fun clickNotification(n: Notification, id: Int) {
        // Cleared so that the next started service is the one this click produces.
        shadowOf(app).clearStartedServices()
        // Inflating the RemoteViews into a throwaway parent gives real views whose clicks fire
        // their PendingIntents.
        n.contentView.apply(app, FrameLayout(app)).findViewById<View>(id).performClick()
        // The intent the click started is handed to the already running service, as a new start
        // command with id 2.
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        idle()
    }

    @Test
    fun screensSetTheEffectsOnTheOutputMix() {
        val main = startMain().get()
        // The service must be in the foreground with the main notification's id.
        assertEquals(NotificationMain.Notification_ID, shadowOf(service.get()).lastForegroundNotificationId)
        val eq = main.equalizerFragment!!.viewMainFragment
        eq.viewTopEqualizer.imgSW.performClick()
        idle()
        val dp = fx<DynamicsProcessing>("dp")
        assertTrue(dp.enabled)
        // preset menu: Dance, stored in dB
        eq.viewTopEqualizer.viewMenu.performClick()
        idle()
        // Adapter position 2 is the Dance preset.
        eq.viewMenu.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals(listOf(8f, 6f, 2f, 0f, 0f, -4f, -6f, -6f, 0f, 0f), (0 until 10).map { dp.getPreEqBandByChannelIndex(0, it).gain })
        // 1KHZ band dragged to the top: slider 30 − 15 = 15 dB
        touch(eq.all(VerticalSeekbarCustom::class.java)[5], MotionEvent.ACTION_MOVE, 1f, 0f)
        assertEquals(15f, dp.getPreEqBandByChannelIndex(1, 5).gain)
        assertEquals(1000f, dp.getPreEqBandByChannelIndex(1, 5).cutoffFrequency)
        // off and on again keeps the level that the slider shows
        repeat(2) { eq.viewTopEqualizer.imgSW.performClick(); idle() }
        assertEquals(15f, dp.getPreEqBandByChannelIndex(1, 5).gain)
        // knobs: top is the middle (15 of 30), right is 24 of 30
        val bass = eq.circleViewBass.crollerView
        touch(bass, MotionEvent.ACTION_DOWN, bass.width / 2f, 0f)
        touch(bass, MotionEvent.ACTION_UP, bass.width / 2f, 0f)
        val vir = eq.circleVirtualizer.crollerView
        touch(vir, MotionEvent.ACTION_DOWN, vir.width.toFloat(), vir.height / 2f)
        // Strength is the knob's position out of 30, scaled to 1000: 15 / 30 gives 500 and 24 / 30
        // gives 800. The virtualizer is checked after a press alone, with no release.
        assertEquals(500, fx<BassBoost>("bass").roundedStrength.toInt())
        assertTrue(fx<BassBoost>("bass").enabled)
        assertEquals(800, fx<Virtualizer>("virtualizer").roundedStrength.toInt())
        assertTrue(fx<Virtualizer>("virtualizer").enabled)
        // booster page: 150 % asks first, then boosts by 50 %; 100 % clears the boost
        main.viewMain.viewTopAction.viewVolume.performClick()
        idle()
        val volume = main.supportFragmentManager.fragments.filterIsInstance<VolumeFragment>().single().viewMainVolumeFr
        volume.viewSelectVolume.vl150.performClick()
        (ShadowDialog.getLatestDialog() as DialogWaringVolume).tvOk!!.performClick()
        idle()
        val loudness = fx<LoudnessEnhancer>("loudness")
        // The boost is a target gain of 4000 millibels, and the enhancer is enabled with it.
        assertEquals(4000f, loudness.targetGain)
        assertTrue(loudness.enabled)
        volume.viewSelectVolume.vl100.performClick()
        idle()
        assertFalse(loudness.enabled)
        // 5-band switch in the drawer: Equalizer with the stored 5-band preset, levels in millibels
        main.viewMain.viewSetting.view5Band.iconRight.performClick()
        idle()
        // Switching to 5 bands releases the DynamicsProcessing, and reading a released effect
        // throws.
        assertThrows(IllegalStateException::class.java) { dp.enabled } // released
        val eq5 = fx<Equalizer>("eq")
        assertTrue(eq5.enabled)
        assertEquals(listOf<Short>(700, 300, 0, 400, 400), (0 until 5).map { eq5.getBandLevel(it.toShort()) })
        touch(eq.all(VerticalSeekbarCustom::class.java)[1], MotionEvent.ACTION_MOVE, 1f, 0f)
        // The 5-band slider runs 0..3000 with 0 mB at 1500, so the top is 3000 − 1500 = 1500 mB.
        assertEquals(1500.toShort(), eq5.getBandLevel(1))
    }

    /**
     * The notification's switch acts like Main's own switch, and the edge notification's button
     * toggles edge lighting.
     */
    @Test
    fun notificationButtonsSwitchTheEqualizerAndTheEdge() {
        // All four switches start on, so the first click in each loop turns them off.
        for (key in listOf("ONOFF_EQUALIZER", "ONOFF_BASSBOOST", "ON_OFF_VIRUALIZER", "ONOFFEDGE")) sp.writeSharedPrefs(key, true)
        // Main is left stopped, so changes reach it while it is in the background.
        val main = startMain().pause().stop()
        val notification = shadowOf(service.get()).lastForegroundNotification
        // as Main's own switch: bass and virtualizer follow, and the open Main shows it
        val eq = main.get().equalizerFragment!!.viewMainFragment
        for (on in listOf(false, true)) {
            clickNotification(notification, R.id.img_onOff)
            // The default is the opposite of the expected value, so a key that was never written
            // fails.
            assertEquals(on, sp.readSharedPrefsBoolean("ONOFF_EQUALIZER", !on))
            assertEquals(List(3) { on }, listOf(fx<DynamicsProcessing>("dp").enabled, fx<BassBoost>("bass").enabled,
                fx<Virtualizer>("virtualizer").enabled))
            assertEquals(if (on) R.drawable.sw_on else R.drawable.sw_off, shadowOf(eq.viewTopEqualizer.imgSW.drawable).createdFromResId)
            // Half alpha marks the bass and virtualizer knobs as inactive while the equalizer is
            // off.
            assertEquals(if (on) 1f else 0.5f, eq.circleViewBass.alpha)
            assertEquals(if (on) 1f else 0.5f, eq.circleVirtualizer.alpha)
        }
        // the edge switch: its notification and a resumed Main follow
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        for (on in listOf(false, true)) {
            // The edge notification is looked up again each time, since toggling posts a new one
            // whose status text must match the state.
            clickNotification(nm.getNotification(NotificationMain.Notification_ID_EDGE), R.id.img_cancel)
            assertEquals(on, sp.readSharedPrefsBoolean("ONOFFEDGE", !on))
            val text = nm.getNotification(NotificationMain.Notification_ID_EDGE).contentView.apply(app, FrameLayout(app))
                .findViewById<TextView>(R.id.txt_status_equalizer).text
            assertEquals(app.getString(if (on) R.string.edge_lighting_notification_on else R.string.edge_lighting_notification_off), text)
            // Main, resumed after the toggle, must show its edge only when edging is on.
            main.restart().resume()
            idle()
            assertEquals(on, main.get().viewMain.viewEdge.visibility == View.VISIBLE)
            main.pause().stop()
        }
        // the equalizer switch's PendingIntent declares its mutability, as API 31+ requires
        assertNotNull(PendingIntent.getService(app, 0, Intent(app, NotificationService::class.java)
            .setAction("ACTION_ON_OFF_EQUALIZER"), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE))
    }

    /**
     * With no media session, play opens a media search; with one, the bar shows its track and
     * sends its controls to it.
     */
    @Test
    fun mediaBarFollowsTheSessionAndDrivesIt() {
        val main = startMain().get()
        val bar = main.viewMain.viewControlMediaPlayer
        bar.imgPlay.performClick()
        idle()
        assertEquals("android.media.action.MEDIA_PLAY_FROM_SEARCH", shadowOf(app).nextStartedActivity.action)
        // The session is created only to obtain a token; the shadowed controller supplies the
        // metadata and state.
        val controller = MediaController(app, MediaSession(app, "player").sessionToken)
        shadowOf(controller).setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer").build())
        shadowOf(controller).setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1f).build())
        // Adding the controller to the session manager is what brings the track to the running
        // service and the bar.
        shadowOf(app.getSystemService(MediaSessionManager::class.java)).addController(controller)
        idle()
        assertEquals("Song", bar.tvSong.text)
        assertEquals("Singer", bar.tvSingerName.text)
        assertEquals(R.drawable.icon_pause, shadowOf(bar.imgPlay.drawable).createdFromResId)
        // Main opened again while the service runs asks for them on resume
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("Song", again.viewMain.viewControlMediaPlayer.tvSong.text)
        val sent = Shadow.extract<ShadowTransportControls>(controller.transportControls)
        // While playing, the play button sends pause; next and previous send skip actions.
        for ((button, action) in listOf(bar.imgPlay to PlaybackState.ACTION_PAUSE,
            bar.imgNext to PlaybackState.ACTION_SKIP_TO_NEXT, bar.imgPre to PlaybackState.ACTION_SKIP_TO_PREVIOUS)) {
            button.performClick()
            idle()
            assertEquals(action, sent.lastPerformedAction)
        }
        // paused: the bar shows play and play resumes
        val paused = PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 0f).build()
        shadowOf(controller).setPlaybackState(paused)
        // The state is both set and announced: the setter changes what the controller reports, and
        // the execute call runs the registered callbacks.
        shadowOf(controller).executeOnPlaybackStateChanged(paused)
        idle()
        assertEquals(R.drawable.icon_play, shadowOf(bar.imgPlay.drawable).createdFromResId)
        bar.imgPlay.performClick()
        idle()
        assertEquals(PlaybackState.ACTION_PLAY, sent.lastPerformedAction)
    }

    /**
     * The service alone, without Main, builds its effects from the stored values; destroying it
     * releases them.
     */
    @Test
    fun startAppliesTheStoredSettingsAndStopReleasesThem() {
        sp.writeSharedPrefs("POSITION_5_BAND", 6)
        sp.writeSharedPrefs("POS_BASSBO0ST", 30)
        sp.writeSharedPrefs("ON_OFF_VIRUALIZER", true)
        service = Robolectric.buildService(NotificationService::class.java).create()
        val dp = fx<DynamicsProcessing>("dp")
        val bass = fx<BassBoost>("bass")
        // The equalizer switch was not stored, so DP stays disabled even though its bands are
        // already set.
        assertFalse(dp.enabled)
        assertEquals(3f, dp.getPreEqBandByChannelIndex(0, 5).gain)
        // A stored bass position of 30, the top of 0..30, gives full strength 1000, though bass
        // stays disabled.
        assertEquals(1000, bass.roundedStrength.toInt())
        assertFalse(bass.enabled)
        assertTrue(fx<Virtualizer>("virtualizer").enabled)
        service.destroy()
        // Both effects must be released on destroy, so reading either one throws.
        for (released in listOf(dp, bass)) assertThrows(IllegalStateException::class.java) { released.enabled }
        // 5-band mode: Equalizer with the stored 5-band preset
        sp.writeSharedPrefs("IS10BANDS", false)
        sp.writeSharedPrefs("POSITION5BAND", 1)
        service = Robolectric.buildService(NotificationService::class.java).create()
        // In 5-band mode the service builds an Equalizer from 5-band preset 1, whose first band is
        // 1000 mB.
        assertEquals(1000.toShort(), fx<Equalizer>("eq").getBandLevel(0))
    }

    /**
     * The overlay appears only when edging is on, drawing over apps is allowed both in the prefs
     * and by the system, and the user is not inside the app.
     */
    @Test
    fun edgeShowsOverOtherAppsOnlyWhileOnAllowedAndAway() {
        sp.writeSharedPrefs("ONOFFEDGE", true)
        sp.writeSharedPrefs("DRAWOTHERAPP", true)
        ShadowSettings.setCanDrawOverlays(true)
        service = Robolectric.buildService(NotificationService::class.java).create()
        val wm = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        fun edges() = wm.views.filterIsInstance<ViewEdge>()
        // Exactly one edge view must have been added to the window manager on create.
        val overlay = edges().single().layoutParams as WindowManager.LayoutParams
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlay.type)
        // The overlay must not take touches, so input goes to the app beneath it.
        assertTrue(overlay.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
        fun send(i: Intent) { Util.senActionBroadcast(app, i); idle() }
        send(Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP").putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", true))
        // The in-app flag set to true removes the overlay; false puts it back.
        assertTrue(edges().isEmpty())
        send(Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP").putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", false))
        assertEquals(1, edges().size)
        sp.writeSharedPrefs("ONOFFEDGE", false)
        // With edging off in the prefs, this broadcast removes the overlay and cancels the edge
        // notification.
        send(Intent("KEY_ON_EDGE"))
        assertTrue(edges().isEmpty())
        assertEquals(null, shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationMain.Notification_ID_EDGE))
    }
}
