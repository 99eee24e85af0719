/*
 * Walks the first-run chain of splash, language choice, onboarding and then Main, each step driven
 * by advancing the main looper's clock rather than by waiting. Intents are read from the
 * application's shadow, which collects starts from every activity, so each test reads the one it
 * expects right after the action. chooseLanguage is the shared step for the two language tests: it
 * opens the list with a given caller name, picks a row by its title and presses done. The
 * onboarding tests read a flag from the package's default preferences file to tell finishing
 * through Start apart from skipping.
 */
package com.ralrito.tools.volumebooster

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.LanguageScreenITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.SystemUtil
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.onboarding.OnBoardingActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * A getter, so each access returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun splashWaitsForItsTimerThenOpensLanguage() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Half a second in, nothing has started; the further six seconds let the splash timer run
        // out.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertNull(started())
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(LanguageScreenITGActivity::class.java.name, started()!!.component!!.className)
        assertTrue(splash.isFinishing)
        // the stored preset lists exist before any screen reads them
        assertEquals(19, SharepreUtil.getInstance(app)!!.getListEqualizer().size)
    }

    @Test
    fun splashGoesOnWhenTheConfigComesAfterTheLastTick() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // getConfigSuccess is private, so it is reached by reflection; setting it false holds the
        // splash as though the remote config had not arrived.
        val configArrived = SplashActivity::class.java.getDeclaredField("getConfigSuccess").apply { isAccessible = true }
        configArrived.setBoolean(splash, false)
        // 5980 ms stops the clock just short of six seconds with the flag still unset, and no
        // screen has been started yet.
        ShadowLooper.idleMainLooper(5980, TimeUnit.MILLISECONDS)
        assertNull(started())
        // Setting the flag this late and idling one more second must still let the splash go on to
        // the language screen.
        configArrived.setBoolean(splash, true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(LanguageScreenITGActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun remoteConfigListenerReadsTheFetchedValues() {
        // completed is set false before init, as it would be on a fresh start.
        RemoteConfigUtils.completed = false
        var heard: Boolean? = null
        RemoteConfigUtils.init(object : RemoteConfigUtils.Listener {
            // The listener captures the value read at the moment loadSuccess runs; heard stays
            // null if it never runs.
            override fun loadSuccess() { heard = RemoteConfigUtils.getOnOpenHighFloor() }
        })
        ShadowLooper.idleMainLooper()
        assertEquals(true, heard)
    }

    private fun chooseLanguage(name: String, from: String): LanguageScreenITGActivity {
        // from names the caller; the language tests pass SplashActivity or MainActivity, and that
        // choice decides where done leads.
        val intent = Intent(app, LanguageScreenITGActivity::class.java).putExtra("key_tracking_screen_from", from)
        val screen = Robolectric.buildActivity(LanguageScreenITGActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val list = screen.findViewById<RecyclerView>(R.id.rcl_language)
        // Eight languages are listed, and done stays hidden until one of them is picked.
        assertEquals(8, list.adapter!!.itemCount)
        val done = screen.findViewById<View>(R.id.iv_done)
        assertEquals(View.GONE, done.visibility)
        // Rows are searched among the attached children only, so first throws if the named
        // language is not laid out on screen.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title).text == name }
        row.performClick()
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        return screen
    }

    @Test
    fun doneSavesTheLanguageAppliesItAndOpensOnboarding() {
        val screen = chooseLanguage("French", "SplashActivity")
        // Done saves the code, sets the start flag and switches the process locale at once.
        assertEquals("fr", SystemUtil.getPreLanguage(app))
        assertTrue(SharepreUtil.getInstance(app)!!.isStartLang(app))
        assertEquals("fr", Locale.getDefault().language)
        assertEquals(OnBoardingActivity::class.java.name, started()!!.component!!.className)
        assertTrue(screen.isFinishing)
        // every later screen applies the saved language
        val next = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        assertEquals("fr", next.resources.configuration.locales[0].language)
    }

    @Test
    fun fromMainDoneReturnsToMain() {
        chooseLanguage("Korean", "MainActivity")
        assertEquals("ko", SystemUtil.getPreLanguage(app))
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun onboardingNextThreeTimesThenStartOpensMain() {
        val ob = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val next = ob.findViewById<TextView>(R.id.tv_start)
        repeat(3) { next.performClick(); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        // After three presses the button reads Start and nothing has been started; only the fourth
        // press opens Main.
        assertEquals(ob.getString(R.string.start), next.text)
        assertNull(started())
        next.performClick()
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        // The flag lives in the default preferences file, named after the package plus
        // _preferences; it is set on this path and stays unset on skip, as the next test checks.
        assertTrue(app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            .getBoolean("IS_OPEN_ON_BOARDING", false))
    }

    @Test
    fun onboardingSkipOpensMainWithoutTheFlag() {
        val ob = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        ob.findViewById<View>(R.id.tv_skip).performClick()
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertTrue(ob.isFinishing)
        assertFalse(app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            .getBoolean("IS_OPEN_ON_BOARDING", false))
    }
}
