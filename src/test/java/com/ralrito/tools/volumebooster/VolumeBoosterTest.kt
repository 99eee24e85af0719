/*
 * Tests the Boost page of Main: preset buttons, the warning dialog for levels above 100%, the
 * rotary knob, the LoudnessEnhancer that raises volume past the system maximum, and the hand-off
 * to the notification service. Each test opens Main on the Boost tab through boostPage, acts
 * through clicks, synthetic touches or simulated system volume changes, and reads the result from
 * the AudioManager, the highlighted buttons, the knob position or the page's private enhancer
 * field. Assertions follow a looper idle long enough for any delayed work, since the knob applies
 * its value only after a short rest.
 */
package com.ralrito.tools.volumebooster

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Visualizer
import android.provider.Settings
import android.view.MotionEvent
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.fragment.ads_native_config.AdsConfig
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr.ViewMainVolumeFr
import com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr.VolumeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class VolumeBoosterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** Main, Boost tab: the volume page as the app shows it. */
    private fun boostPage(): ViewMainVolumeFr {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.viewMain.viewTopAction.viewVolume.performClick()
        ShadowLooper.idleMainLooper()
        // The page belongs to VolumeFragment; it must be shown with a height so that clicks and
        // touches reach laid-out views.
        val page = (main.supportFragmentManager.fragments.first { it is VolumeFragment } as VolumeFragment).viewMainVolumeFr
        assertTrue(page.isShown && page.height > 0)
        return page
    }

    /** The system volume changes and Settings.System reports it, as on a device. */
    private fun systemReports(volume: Int) {
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        // notifyChange on the volume_music_speaker settings URI alerts any observer of it, and
        // idling then runs whatever those observers post.
        app.contentResolver.notifyChange(Settings.System.getUriFor("volume_music_speaker"), null)
        ShadowLooper.idleMainLooper()
    }

    /**
     * Labels of the preset buttons drawn in the chosen color, which are the ones the page marks as
     * current.
     */
    private fun ViewMainVolumeFr.lit() = viewSelectVolume.listVl.filter { it.currentTextColor == viewSelectVolume.colorTextChoose }.map(TextView::getText)
    /**
     * Read by reflection from the private field; null means no boost is in effect.
     */
    private fun ViewMainVolumeFr.enhancer() = ViewMainVolumeFr::class.java.getDeclaredField("loudnessEnhancer").apply { isAccessible = true }.get(this) as LoudnessEnhancer?
    private fun ViewMainVolumeFr.knob() = viewVisualizer.viewSeekbar.crollerView

    @Test
    fun boostTab_30PercentSetsVolume_150PercentAsksThenBoosts() {
        val page = boostPage()
        val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        page.viewSelectVolume.vl30.performClick()
        // 30% of the maximum with integer division: a maximum of 15 gives 450 / 100 = 4.
        assertEquals(max * 30 / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC))
        systemReports(max * 30 / 100)
        assertEquals(listOf("30%"), page.lit())

        page.viewSelectVolume.vl150.performClick()
        // Above 100% the page asks first through the warning dialog, and only OK applies the
        // boost.
        assertTrue(page.dialogWarnings.isShowing)
        page.dialogWarnings.tvOk!!.performClick()
        assertFalse(page.dialogWarnings.isShowing)
        // 150% becomes an enabled enhancer with target gain 4000 and puts the knob at step 23,
        // beyond the steps of the system range.
        assertEquals(4000f, page.enhancer()!!.targetGain, 0f)
        assertTrue(page.enhancer()!!.enabled)
        assertEquals(listOf("150%"), page.lit())
        assertEquals(23, page.knob().progress)

        // A volume button clears the boost.
        page.viewSelectVolume.vlMute.performClick()
        // Mute sets volume 0 and drops the enhancer, so a boost does not outlast a plain volume
        // choice.
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertNull(page.enhancer())
    }

    @Test
    fun cancelChangesNothing_outsideVolumeChangeMovesButtonsAndKnob() {
        val page = boostPage()
        val max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // An outside change to 60% lights only the 60% button and, with this stream maximum, moves
        // the knob to the same number as the volume.
        systemReports(max * 60 / 100)
        assertEquals(listOf("60%"), page.lit())
        assertEquals(max * 60 / 100, page.knob().progress)

        page.viewSelectVolume.vlMax.performClick()
        // tv_change is the dialog's other exit: the dialog closes and volume, enhancer and buttons
        // keep their earlier state.
        page.dialogWarnings.findViewById<TextView>(R.id.tv_change).performClick()
        assertFalse(page.dialogWarnings.isShowing)
        assertNull(page.enhancer())
        assertEquals(listOf("60%"), page.lit())
        assertEquals(max * 60 / 100, am.getStreamVolume(AudioManager.STREAM_MUSIC))

        // Full volume lights 100% and puts the knob at step 15, the end of the system range; zero
        // lights Mute.
        systemReports(max)
        assertEquals(listOf("100%"), page.lit())
        assertEquals(15, page.knob().progress)
        systemReports(0)
        assertEquals(listOf("Mute"), page.lit())
        // A volume that falls between the presets lights no button at all.
        systemReports(max / 2 - 1)
        assertEquals(emptyList<CharSequence>(), page.lit())
    }

    /** Touches the dial at the angle of [progress]. */
    private fun ViewMainVolumeFr.turn(action: Int, progress: Int) {
        val knob = knob()
        // The angle in degrees is 120 plus 10 per step, 300 degrees over 30 steps; step 10 lands
        // at 220 degrees.
        val a = Math.toRadians(120.0 + 300.0 * progress / 30)
        // The touch point sits at a radius of 0.4 of the knob's width from its centre.
        val r = knob.width * 0.4
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (knob.width / 2 + r * cos(a)).toFloat(), (knob.height / 2 + r * sin(a)).toFloat(), 0))
    }

    @Test
    fun knobSetsVolumeOrBoostAfter50msRestAndStoresPosition() {
        val page = boostPage()
        val knob = page.knob()
        fun touch(action: Int, progress: Int) = page.turn(action, progress)
        touch(MotionEvent.ACTION_DOWN, 10)
        assertEquals(10, knob.progress)
        // The knob follows the touch at once, but at 40 ms the volume is still 0; 20 ms more pass
        // the rest time and volume 10 is set.
        ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS)
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC))
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        assertEquals(10, am.getStreamVolume(AudioManager.STREAM_MUSIC))

        touch(MotionEvent.ACTION_MOVE, 25)
        // Step 25 lies beyond the system range, so releasing there boosts: gain 6000, button 175%,
        // and the step is saved as POS_BOOST_VOLUME.
        touch(MotionEvent.ACTION_UP, 25)
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS)
        assertEquals(6000f, page.enhancer()!!.targetGain, 0f)
        assertEquals(listOf("175%"), page.lit())
        assertEquals(25, Util.sharepreUti!!.readSharedPrefsInt("POS_BOOST_VOLUME", 0))
    }

    @Test
    fun dialSpreadsAVolumeRangeOf25OverItsFirst15Steps() {
        shadowOf(am).setStreamMaxVolume(25)
        val page = boostPage()
        // With a maximum of 25 the first 15 steps still span the whole volume: volume 15 maps to
        // step 15 × 15 / 25 = 9, and step 15 maps back to volume 25.
        systemReports(15)
        assertEquals(9, page.knob().progress)
        page.turn(MotionEvent.ACTION_DOWN, 15)
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS)
        assertEquals(25, am.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun stopReleasesTheVisualizerAndDestroyLetsTheAdListenerGo() {
        grantAll()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().viewMain.viewTopAction.viewVolume.performClick()
        ShadowLooper.idleMainLooper()
        val fragment = main.get().supportFragmentManager.fragments.first { it is VolumeFragment }
        // The Visualizer is private to VolumeFragment and is read by reflection before and after
        // the lifecycle round trip.
        val visualizer = VolumeFragment::class.java.getDeclaredField("visualizer").apply { isAccessible = true }
        val first = visualizer.get(fragment) as Visualizer
        // Stopping releases the first Visualizer, so reading its enabled state throws, and
        // starting again creates a new one.
        main.pause().stop().restart().start().resume()
        assertThrows(IllegalStateException::class.java) { first.enabled }
        assertNotSame(first, visualizer.get(fragment))
        // After destroy, the static preload listener in AdsConfig must be null.
        main.pause().stop().destroy()
        assertNull(AdsConfig.preLoadNativeListener)
    }

    @Test
    fun withNotificationAccessBoostAndClearGoToTheService() {
        // Writing the service component straight into the secure setting grants notification
        // access.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/com.ralrito.tools.volumebooster.equalizer.service.NotificationService")
        val page = boostPage()
        val sent = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            // Each broadcast is logged as action:extra, with -1 standing for a missing
            // VALUE_BOOST_VOLUME.
            override fun onReceive(c: Context, i: Intent) { sent.add("${i.action}:${i.getIntExtra("VALUE_BOOST_VOLUME", -1)}") }
        }, IntentFilter("ACTION_BOOSTER_VOLUME").apply { addAction("CLEAR_VALUE_BOOST") })
        page.viewSelectVolume.vl150.performClick()
        page.dialogWarnings.tvOk!!.performClick()
        page.viewSelectVolume.vl100.performClick()
        ShadowLooper.idleMainLooper()
        // With access, 150% sends the extra boost of 50 to the service and 100% sends a clear with
        // no value, and the page holds no enhancer of its own afterwards.
        assertEquals(listOf("ACTION_BOOSTER_VOLUME:50", "CLEAR_VALUE_BOOST:-1"), sent)
        assertNull(page.enhancer())
    }
}
