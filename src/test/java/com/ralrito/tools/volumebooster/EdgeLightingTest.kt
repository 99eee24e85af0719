/*
 * Robolectric tests of the edge-lighting screen: leaving it for the main screen, editing the
 * colour list, sliders that redraw the edge preview and persist, screen shapes with their settings
 * rows, and the hole's vertical offset. Helpers open the activity and find its root view, send
 * synthetic touches, drag a custom slider to a percentage and read its private position back by
 * reflection. `drawn` records what the preview paints on a shadow canvas, and `passes` tests
 * whether that path comes near a point. Preferences from `Util.sharepreUti` carry state between
 * screens, so reopening the activity checks what was saved. Most steps idle the main looper so
 * posted work finishes before asserting.
 */
package com.ralrito.tools.volumebooster

import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Path
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.customview.horizontalseekbar.SeekbarHorizontalTheme0
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.EdgeLightingActivity
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.ViewMainEdgeLighting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import kotlin.math.hypot

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
class EdgeLightingTest {
    /**
     * Re-read on every access; `!!` throws if the shared preferences helper has not been set yet.
     */
    private val sp get() = Util.sharepreUti!!

    /**
     * A null intent builds the activity with its default intent.
     */
    private fun open(intent: android.content.Intent? = null): Pair<EdgeLightingActivity, ViewMainEdgeLighting> {
        // setup() runs create, start and resume before the view tree is searched.
        val a = Robolectric.buildActivity(EdgeLightingActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        // The first child of the content frame must be a ViewMainEdgeLighting, or the cast throws.
        return a to (a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewMainEdgeLighting)
    }

    /** Opens the screen and turns edge lighting on with its switch. */
    private fun openOn() = open().also {
        it.second.switchBtnTop.performClick()
        // Lets work posted by the switch's click run before the caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Down time and event time are both now, meta state is 0, and y defaults to the view's
     * vertical centre.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float = v.height / 2f) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /** Drags the slider to [p] percent; releases it unless told not to. */
    private fun drag(bar: SeekbarHorizontalTheme0, p: Int, release: Boolean = true) {
        // The track is inset by 22% of the bar's height at each end, and the percentage is mapped
        // between those insets: a bar 100 px high and 1000 px wide gives r = 22, so 80% lands at x
        // = 22 + 956 * 0.8 = 786.8.
        val r = bar.height * 0.22f
        val x = r + (bar.width - 2 * r) * p / 100
        touch(bar, MotionEvent.ACTION_DOWN, x)
        // A move follows at the same x, so the slider gets a drag as well as a press at that
        // point.
        touch(bar, MotionEvent.ACTION_MOVE, x)
        // Leaving the finger down lets a test see the preview before the value is stored.
        if (release) touch(bar, MotionEvent.ACTION_UP, x)
    }

    /**
     * Reflection on the private `position` field; renaming that field breaks every check that uses
     * this.
     */
    private fun pos(bar: SeekbarHorizontalTheme0) =
        SeekbarHorizontalTheme0::class.java.getDeclaredField("position").apply { isAccessible = true }.getInt(bar)

    /** The edge as the preview draws it: its path and stroke width. */
    private fun drawn(ms: ViewMainEdgeLighting): Pair<Path, Float> {
        // A bare Canvas is enough: under LEGACY graphics the shadow canvas records draw calls
        // instead of rendering them.
        val c = Canvas()
        ms.viewEdge.viewGradient.draw(c)
        // Index 0 is the first path the gradient view drew; its paint supplies the stroke width.
        return shadowOf(c).getDrawnPath(0) to shadowOf(c).getDrawnPathPaint(0).strokeWidth
    }

    /** Whether the path runs within 3 px of (x, y). */
    private fun Path.passes(x: Float, y: Float) = approximate(0.5f).toList().chunked(3).zipWithNext().any { (a, b) ->
        val dx = b[1] - a[1]
        // approximate() yields (fraction, x, y) triples, so a[1], a[2] are a point's x, y, and
        // each pair of neighbours is one segment of the flattened path.
        val dy = b[2] - a[2]
        // t projects (x, y) onto the segment, clamped to its ends; a zero-length segment uses its
        // start. For the segment (0,0)-(10,0) and the point (5,2), t = 50 / 100 = 0.5, the nearest
        // point is (5,0) and the distance is 2, which is under 3.
        val t = if (dx == 0f && dy == 0f) 0f else (((x - a[1]) * dx + (y - a[2]) * dy) / (dx * dx + dy * dy)).coerceIn(0f, 1f)
        hypot(a[1] + t * dx - x, a[2] + t * dy - y) < 3f
    }

    /**
     * The main screen's edge button must start the edge screen, and each exit must set
     * App.updateEdge so that Main, on resume, shows or hides its own edge and clears the flag.
     */
    @Test
    fun edgeFromMainShowsOnMainAfterBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().viewMain.viewTopAction.viewEdgeLighting.performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(EdgeLightingActivity::class.java.name, intent.component!!.className)
        // Main is stopped so that each pass can bring it back as if the user returned to it.
        main.pause().stop()
        // The first pass turns edging on and the second turns it off, so the second pass opens
        // with the preview already visible.
        for (on in listOf(true, false)) {
            val (a, ms) = open(intent)
            assertEquals(!on, ms.viewEdge.visibility == View.VISIBLE)
            ms.switchBtnTop.performClick()
            // The default is the opposite of the expected value, so a key that was never written
            // fails.
            assertEquals(on, sp.readSharedPrefsBoolean("ONOFFEDGE", !on))
            assertEquals(on, ms.viewEdge.visibility == View.VISIBLE)
            // Both exits are covered: the screen's back image in the first pass and the system
            // back in the second.
            if (on) ms.imgBack.performClick() else a.onBackPressed()
            assertTrue(a.isFinishing && App.updateEdge)
            main.restart().resume()
            ShadowLooper.idleMainLooper()
            assertFalse(App.updateEdge)
            assertEquals(on, main.get().viewMain.viewEdge.visibility == View.VISIBLE)
            main.pause().stop()
        }
    }

    /**
     * Adding a colour appends it, and edit mode removes rows but keeps at least three colours.
     */
    @Test
    fun colourListKeepsAtLeastThree() {
        val (a, ms) = openOn()
        assertEquals(listOf("#04FB49", "#FFC700", "#FF493E"), sp.listColor)
        ms.imageAddColor!!.performClick()
        ShadowLooper.idleMainLooper()
        val picker = a.supportFragmentManager.findFragmentByTag("color-picker-dialog") as DialogFragment
        (picker.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The picker's colour is stored as eight lowercase hex digits, unlike the three defaults.
        assertEquals(listOf("#04FB49", "#FFC700", "#FF493E", "#ffff0000"), sp.listColor)
        assertEquals(4, ms.recyclerView.adapter!!.itemCount)
        ms.txtEdit.performClick()
        ShadowLooper.idleMainLooper()
        // Two removals of the first row from four colours: the first leaves three, and the second
        // changes nothing, because three is the floor.
        repeat(2) {
            ms.recyclerView.getChildAt(0).findViewById<View>(R.id.img_remove).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("#FFC700", "#FF493E", "#ffff0000"), sp.listColor)
        assertEquals(3, ms.recyclerView.adapter!!.itemCount)
    }

    /**
     * Four sliders: view3 sets stroke, view4 speed, and view1 and view2 the top and bottom corner
     * radius.
     */
    @Test
    fun slidersDrawTheEdgeAndSurviveReopening() {
        val (_, ms) = openOn()
        val s0 = sp.myItems!!.stroke
        drag(ms.view3.horizontalSeekbar, 80, release = false)
        assertEquals(40f, drawn(ms).second)
        // While the finger is still down, the preview uses 40 but the stored stroke is unchanged.
        assertEquals(s0, sp.myItems!!.stroke)
        // The release is sent at x 0, yet the stored stroke below is 40, so the value comes from
        // the drag, not from the release point.
        touch(ms.view3.horizontalSeekbar, MotionEvent.ACTION_UP, 0f)
        drag(ms.view4.horizontalSeekbar, 90)
        val h = ms.viewEdge.viewGradient.height
        // At 0% radius the corner is square and the path runs by a point 20 px in from the top or
        // bottom corner; at 100% the rounded corner stays away from it.
        for ((bar, y) in listOf(ms.view1.horizontalSeekbar to 20f, ms.view2.horizontalSeekbar to h - 20f)) {
            drag(bar, 0)
            assertTrue(drawn(ms).first.passes(20f, y))
            drag(bar, 100)
            assertFalse(drawn(ms).first.passes(20f, y))
        }
        val item = sp.myItems!!
        // Stroke 40 from the slider at 80% and speed 9 from the slider at 90%.
        assertEquals(listOf(40f, 9f), listOf(item.stroke, item.speed.toFloat()))
        // At 100% the top radius is App.w / 7; for an App.w of 1080 that is about 154.29.
        assertEquals(App.w / 7f, item.getrTop(), 0.01f)
        // A fresh activity must restore all four slider positions and draw with the stored stroke.
        val (_, again) = open()
        assertEquals(listOf(100, 100, 80, 90), listOf(again.view1, again.view2, again.view3, again.view4).map { pos(it.horizontalSeekbar) })
        assertEquals(40f, drawn(again).second)
    }

    /**
     * Each shape stores its index, shows only its own settings rows, and redraws the edge with or
     * without its cut-out.
     */
    @Test
    fun shapeShowsItsSettingsAndRedraws() {
        val (_, ms) = openOn()
        val w = ms.viewEdge.viewGradient.width
        val item = sp.myItems!!
        val rows = ms.settingScreenBorder.run { listOf(view1, view2, view3, view4, view5) }
        // index in viewScreenShapesList (Full, Water drop, Hole, Notch, Water drop U), rows shown, a point of its cut-out
        val notchBottom = w / 2f to item.stroke / 2 + item.height
        // The top of the hole: 15% across, and 2% of the width below half the stroke.
        val holeTop = w * 0.15f to item.stroke / 2 + w * 0.02f
        // Notch shows all five rows, Water drop one, and Hole and Full none; only Notch and Hole
        // carry a cut-out point.
        for ((shape, shown, point) in listOf(Triple(3, 5, notchBottom), Triple(1, 1, null), Triple(2, 0, holeTop), Triple(0, 0, null))) {
            ms.viewScreenShapesList[shape].performClick()
            assertEquals(shape, sp.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", -1))
            // Only Hole shows the separate water-drop panel.
            assertEquals(shape == 2, ms.viewWaterDrop.visibility == View.VISIBLE)
            assertEquals(shown > 0, ms.settingScreenBorder.visibility == View.VISIBLE)
            if (shown > 0) assertEquals(shown, rows.count { it.visibility == View.VISIBLE })
            val path = drawn(ms).first
            // The path must pass one of the cut-out points exactly when the shape has one, so
            // Water drop and Full must miss both.
            assertEquals(point != null, listOf(notchBottom, holeTop).any { path.passes(it.first, it.second) })
        }
        ms.viewScreenShapesList[3].performClick()
        assertEquals(listOf("Top width", "Bottom width", "Height", "Top radius", "Bottom radius"), rows.map { it.name.text.toString() })
        // the Notch's radius rows reopen where they were dragged
        ShadowLooper.idleMainLooper()
        drag(rows[3].horizontalSeekbar, 70)
        drag(rows[4].horizontalSeekbar, 40)
        // The reopened screen must put both radius sliders back where they were dragged.
        assertEquals(listOf(70, 40), open().second.settingScreenBorder.run { listOf(view4, view5) }.map { pos(it.horizontalSeekbar) })
    }

    @Test
    fun holeVerticalOffsetSurvivesReopening() {
        val (_, ms) = openOn()
        ms.viewScreenShapesList[2].performClick()
        ShadowLooper.idleMainLooper()
        // With Hole selected, the fourth slider of the water-drop panel stores the downward offset
        // as a percentage of App.w.
        drag(ms.viewWaterDrop.view4.horizontalSeekbar, 10)
        val down = App.w / 100 * 10
        assertEquals(down, sp.readSharedPrefsInt("st3_dow", -1))
        // The reopened screen's control pad must start from the stored offset.
        val pad = open().second.viewWaterDrop.viewControlHold
        pad.draw(Canvas())
        // A press low on the pad, at its centre column, moves the hole down by exactly one from
        // the restored value.
        touch(pad, MotionEvent.ACTION_DOWN, pad.width / 2f, pad.width * 0.9f)
        assertEquals(down + 1, sp.readSharedPrefsInt("st3_dow", -1))
    }
}
