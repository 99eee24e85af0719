/*
 * Robolectric tests of Main's equalizer page: choosing a preset from the menu and dragging a band,
 * saving a named preset through a dialog and the save screen, switching to 5 bands, and the
 * permission dialog behind the on/off switch. `listen` records local broadcasts into `sent`, and
 * the tests read it by order; `bands` collects the band views, `draw` renders a view to a real
 * bitmap under NATIVE graphics, and `touch` presses at a view's horizontal centre. Slider
 * positions and broadcast values are checked against the preset tables in SharepreUtil.
 */
package com.ralrito.tools.volumebooster

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.control.adapter.Equalizer10BandAdapter
import com.ralrito.tools.volumebooster.equalizer.control.adapter.Equalizer5BandAdapter
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.savefile.SaveEffectActivity
import com.ralrito.tools.volumebooster.equalizer.view.customview.verticalseekbar.EqualizerVerticalView
import com.ralrito.tools.volumebooster.equalizer.view.dialog.DialogPermission
import com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr.ViewMainFragment
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EqualizerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled in arrival order by every receiver that listen() registers; JUnit uses a new test
     * instance for each test, so it starts empty.
     */
    private val sent = mutableListOf<Intent>()

    /**
     * Each call registers a new receiver for all the given actions.
     */
    private fun listen(vararg actions: String) = LocalBroadcastManager.getInstance(app).registerReceiver(
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { sent.add(intent) }
        }, IntentFilter().apply { actions.forEach { addAction(it) } })

    private fun page(main: MainActivity) = main.equalizerFragment!!.viewMainFragment

    /**
     * The scroll view's only child is the row of bands; any child that is not an
     * EqualizerVerticalView makes the cast throw.
     */
    private fun bands(page: ViewMainFragment) = (page.scrollViewVertical.getChildAt(0) as ViewGroup)
        .let { row -> (0 until row.childCount).map { row.getChildAt(it) as EqualizerVerticalView } }

    /**
     * The view must already be laid out, since createBitmap throws on a width or height of 0.
     */
    private fun draw(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }

    private fun touch(view: View, action: Int, y: Float) = view.dispatchTouchEvent(
        MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, view.width / 2f, y, 0))

    @Test
    fun presetsAndBandDrag() {
        grantAll()
        val page = page(startMain())
        listen(Constant.ACTION_UPDATE_EQUALIZER_10_BAND_FOR_ALL, Constant.ACTION_CHANGE_INDEX_EQUALIZER_10BAND)
        page.viewTopEqualizer.viewMenu.performClick()
        // Advancing the clock 100 ms lets the menu's delayed work finish before its visibility is
        // checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, page.viewMenu.visibility)
        val presets = (page.viewMenu.adapter as Equalizer10BandAdapter).listEqualizerDTO
        assertEquals(SharepreUtil.nameListEqualizer.toList(), presets.map { it.id })
        // Nineteen built-in presets, in the same order as their names.
        assertEquals(19, page.viewMenu.adapter!!.itemCount)

        // Scrolling first makes sure a view holder exists at position 6 to click.
        page.viewMenu.scrollToPosition(6)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        page.viewMenu.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Rock", page.viewTopEqualizer.tvCurrentEqualizer.text)
        assertEquals(View.GONE, page.viewMenu.visibility)
        // Sliders run 0..30 around 15 for 0 dB.
        assertEquals(SharepreUtil.int_rock.map { it + 15 }, bands(page).map { it.verticalSeekbar.pos })
        // Exactly one broadcast, carrying the preset's raw values (−15..15), not the slider
        // positions.
        assertArrayEquals(SharepreUtil.int_rock, sent.single().getIntArrayExtra(Constant.INTENT_DATA_VALUE_EQUALIZER_10_BAND))

        // Bands move only while the equalizer is on.
        page.viewTopEqualizer.imgSW.performClick()
        assertTrue(Util.isEnableEqualizer)
        val bar = bands(page)[1].verticalSeekbar
        // Drawn once before it is touched, so the press can be placed by the thumb's drawn
        // position.
        draw(bar)
        val h = bar.height
        // The track runs from 90% of the height down to 10%; the press lands 1 px below the thumb.
        // With h 500, max 30 and pos 20 the track is 400 px and y = 500 − 100 − 8000 / 30 + 50 + 1
        // = 185 (the middle term is integer division, giving 266).
        touch(bar, MotionEvent.ACTION_DOWN, h - h / 5 - bar.pos * (h - h / 5) / bar.max + h / 10f + 1)
        // The thumb follows the finger along the drawn track (90% of the height down to 10%).
        touch(bar, MotionEvent.ACTION_MOVE, h * 0.9f - 25 * h * 0.8f / bar.max - 1)
        ShadowLooper.idleMainLooper()
        // Position 25 is 25 − 15 = 10 dB.
        assertEquals(10, sent.last().getIntExtra("values_10level", 0))
        // Dragging to the very top gives position 30, which is 15 dB, for band index 1.
        touch(bar, MotionEvent.ACTION_MOVE, 0f)
        touch(bar, MotionEvent.ACTION_UP, 0f)
        ShadowLooper.idleMainLooper()
        val drag = sent.last()
        assertEquals(Constant.ACTION_CHANGE_INDEX_EQUALIZER_10BAND, drag.action)
        assertEquals(1, drag.getIntExtra("values_10bands", -1))
        assertEquals(15, drag.getIntExtra("values_10level", 0))
        // After a manual drag the preset label reads custom.
        assertEquals(app.getString(R.string.custom), page.viewTopEqualizer.tvCurrentEqualizer.text)
    }

    @Test
    fun savePreset() {
        grantAll()
        val main = startMain()
        val page = page(main)
        val dialog = page.dialogSave
        val edit = dialog.viewMain.edit
        page.viewTopEqualizer.viewSaveEq.performClick()
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertTrue(dialog.isShowing)
        // An empty name shows the whitespace warning and saves nothing.
        dialog.viewMain.tvSave.performClick()
        assertEquals(app.getString(R.string.white_space_warning), ShadowToast.getTextOfLatestToast())
        edit.setText("Rock")
        dialog.viewMain.tvSave.performClick()
        assertEquals(app.getString(R.string.already_exits), ShadowToast.getTextOfLatestToast())
        // A duplicate name also turns the text field red; its left edge is sampled at mid-height.
        assertEquals(Color.RED, draw(edit).getPixel(1, edit.height / 2))
        // Neither rejected name opens the save screen.
        assertNull(shadowOf(main).nextStartedActivity)

        // A valid name goes through the save screen; its cancel leaves the dialog open.
        edit.setText("Mine")
        // Cancel first, then save, with the same name each time.
        for (button in listOf(R.id.img_cancel, R.id.btn_save)) {
            dialog.viewMain.tvSave.performClick()
            val request = shadowOf(main).nextStartedActivityForResult.intent
            assertEquals(SaveEffectActivity::class.java.name, request.component!!.className)
            val save = Robolectric.buildActivity(SaveEffectActivity::class.java, request).setup().get()
            save.findViewById<View>(button).performClick()
            assertTrue(save.isFinishing)
            // The save screen's result code and intent are handed back to Main, as the system
            // would deliver them.
            shadowOf(main).receiveResult(request, shadowOf(save).resultCode, shadowOf(save).resultIntent)
            // Cancelling leaves the dialog open and the list at 19 presets.
            if (button == R.id.img_cancel) assertTrue(dialog.isShowing && Util.sharepreUti!!.getListEqualizer().size == 19)
        }
        assertFalse(dialog.isShowing)
        assertEquals("Mine", Util.sharepreUti!!.getListEqualizer()[19].id)
        assertEquals(20, page.viewMenu.adapter!!.itemCount)
        assertEquals("Mine", page.viewTopEqualizer.tvCurrentEqualizer.text)
        // The new preset is the 20th, at index 19, and it becomes the selected 10-band position.
        assertEquals(19, Util.sharepreUti!!.readSharedPrefsInt(SharepreUtil.POSITION_10_BAND, 0))
    }

    @Test
    fun fiveBandSwitchRebuildsPage() {
        val main = startMain()
        val page = page(main)
        // The drawer's 5-band switch rebuilds the page with the 5-band adapter.
        main.viewMain.viewSetting.view5Band.iconRight.performClick()
        ShadowLooper.idleMainLooper()
        // The host's Equalizer has no presets of its own, so the list holds the 13 named ones.
        val presets = (page.viewMenu.adapter as Equalizer5BandAdapter).listEqualizerDTO
        assertEquals(SharepreUtil.name_euqalizer5band.toList(), presets.map { it.id })
        assertEquals("Acoustic", page.viewTopEqualizer.tvCurrentEqualizer.text)
        val bands = bands(page)
        // Positions are on 0..3000 with 1500 as 0 mB, so 2200 is +700 mB and 1800 is +300 mB.
        assertEquals(listOf(2200, 1800, 1500, 1900, 1900), bands.take(5).map { it.verticalSeekbar.pos })
        assertEquals(3000, bands[0].verticalSeekbar.max)
        assertEquals(SharepreUtil.NEW_HZ_NAME_5_BAND.toList(), bands.take(5).map { it.tvName.text })
        // Rows past the fifth band are hidden, not removed.
        assertTrue(bands.drop(5).all { it.visibility == View.GONE })
    }

    @Test
    fun switchWithoutPermissionsAsksForThem() {
        val main = startMain()
        val page = page(main)
        // Without the permissions, the switch opens the permission dialog and leaves the equalizer
        // off.
        page.viewTopEqualizer.imgSW.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DialogPermission
        assertTrue(dialog.isShowing)
        assertFalse(Util.isEnableEqualizer)

        val items = dialog.viewMainDialog
        items.itAudio.swButton.performClick()
        assertArrayEquals(arrayOf(Manifest.permission.RECORD_AUDIO), shadowOf(main).lastRequestedPermission.requestedPermissions)
        // A denied audio result must turn the audio row's switch back off.
        main.onRequestPermissionsResult(Constant.REQUEST_PERMISSION_AUDIO, arrayOf(Manifest.permission.RECORD_AUDIO),
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(items.itAudio.swButton.isChecked)
        items.itStorage.swButton.performClick()
        assertArrayEquals(arrayOf(Manifest.permission.READ_MEDIA_AUDIO), shadowOf(main).lastRequestedPermission.requestedPermissions)
        items.itNotificationService.swButton.performClick()
        // Notification access has no runtime prompt; its row opens the listener settings screen
        // for a result.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(main).nextStartedActivityForResult.intent.action)

        // All granted: the dialog closes and the switch turns the equalizer on.
        grantAll()
        main.onRequestPermissionsResult(Constant.REQUEST_PERMISSION_STORAGE, arrayOf(Manifest.permission.READ_MEDIA_AUDIO),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertFalse(dialog.isShowing)
        page.viewTopEqualizer.imgSW.performClick()
        assertTrue(Util.isEnableEqualizer)
    }
}
