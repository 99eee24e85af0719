/*
 * Drives the main screen under Robolectric: it opens MainActivity without permissions, then clicks
 * the top tab bar and the settings drawer rows and checks the page shown, the underline views and
 * each screen or link started. The two top-level helpers are shared with the other tests of the
 * package: grantAll puts the app in the fully permitted state, and startMain returns a Main whose
 * pending main-looper work has run. Started intents are read in order from the activity's shadow
 * queue, so every click that starts a screen must be matched by one read, in the same order.
 */
package com.ralrito.tools.volumebooster

import android.Manifest
import android.content.ComponentName
import android.provider.Settings
import android.view.View
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.service.NotificationService
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.LanguageScreenITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.permission.PermissionActivity
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.EdgeLightingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Record audio, media audio and notification access, as the user grants them in the settings. */
fun grantAll() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
    // Notification access is read from the enabled_notification_listeners secure setting, so
    // writing the service's flattened component there counts as the user enabling it.
    Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
        ComponentName(app, NotificationService::class.java).flattenToString())
}

/** Main as onboarding opens it, once App has stored the preset lists; its pages are created. */
fun startMain(): MainActivity =
    Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun tabsAndDrawerRows() {
        val main = startMain()
        val started = shadowOf(main)
        // Each call pops one intent from the queue, so the reads below must follow the order in
        // which the clicks start screens.
        fun next() = started.nextStartedActivity
        // Without the permissions Main sends the user on to the permission screen.
        assertEquals(PermissionActivity::class.java.name, next().component!!.className)
        // The ad stand-in has no banner; the pages keep the room above the media bar.
        assertNotEquals(View.VISIBLE, main.viewMain.bannerCollap.visibility)
        assertTrue(main.viewMain.viewPager2.height > 0)

        val top = main.viewMain.viewTopAction
        top.viewVolume.performClick()
        // The Boost tab is pager page 1 and the equalizer page 0; each tab shows its own underline
        // view and hides the other's.
        assertEquals(1, main.viewMain.viewPager2.currentItem)
        assertEquals(View.VISIBLE, top.viewVolume.viewBellow.visibility)
        assertEquals(View.GONE, top.viewEqualizer.viewBellow.visibility)
        top.viewEqualizer.performClick()
        assertEquals(0, main.viewMain.viewPager2.currentItem)
        assertEquals(View.VISIBLE, top.viewEqualizer.viewBellow.visibility)
        top.viewEdgeLighting.performClick()
        // Edge lighting opens a separate activity rather than a pager page, from the tab bar and
        // from the drawer alike.
        assertEquals(EdgeLightingActivity::class.java.name, next().component!!.className)

        val drawer = main.viewMain.viewSetting
        drawer.viewEdgLighting.performClick()
        assertEquals(EdgeLightingActivity::class.java.name, next().component!!.className)
        drawer.viewLanguage.performClick()
        val language = next()
        assertEquals(LanguageScreenITGActivity::class.java.name, language.component!!.className)
        // The caller name passed here is what lets the language screen return to Main after done
        // instead of going on to onboarding.
        assertEquals("MainActivity", language.getStringExtra(Constant.KEY_TRACKING_SCREEN_FROM))
        // Vibration shows on at first: one tap turns it off.
        drawer.viewVibration.iconRight.performClick()
        assertFalse(Util.sharepreUti!!.readSharedPrefsBoolean("IS_VIBRATE", true))
        drawer.viewRate.performClick()
        // The store link is started only after the clock moves, so 200 ms are idled before the
        // intent is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals("market://details?id=${main.packageName}", next().dataString)
    }
}
