/*
 * Checks PermissionActivity's switches and its allow button under Robolectric. Each
 * runtime-permission switch must request exactly its own permission with its own request code, and
 * a denial delivered through onRequestPermissionsResult must uncheck it and show two toasts; the
 * notification switch instead opens the system listener settings. The allow button refuses with a
 * toast while anything is missing and, after grantAll, starts MainActivity and finishes. Toasts
 * and started intents are kept in shared queues, so the test resets or clears them before each
 * step it checks.
 */
package com.ralrito.tools.volumebooster

import android.Manifest
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.permission.PermissionActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    @Test
    fun switchesRequestAndAllowNeedsAll() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        val shadow = shadowOf(screen)
        // Each switch asks for its permission; a denial unchecks it with the two toasts.
        for ((id, permission, code) in listOf(Triple(R.id.sw_audio_record, Manifest.permission.RECORD_AUDIO, 111),
            Triple(R.id.sw_read_store, Manifest.permission.READ_MEDIA_AUDIO, 222))) {
            val switch = screen.findViewById<SwitchCompat>(id)
            switch.performClick()
            assertArrayEquals(arrayOf(permission), shadow.lastRequestedPermission.requestedPermissions)
            assertEquals(code, shadow.lastRequestedPermission.requestCode)
            // Clearing the toast record first means only the toasts from this denial are checked.
            ShadowToast.reset()
            // Calling the result callback directly takes the place of the user denying the system
            // dialog.
            screen.onRequestPermissionsResult(code, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
            assertFalse(switch.isChecked)
            assertTrue(ShadowToast.showedToast(app.getString(R.string.permission_denied)))
            assertTrue(ShadowToast.showedToast(app.getString(R.string.go_setting_permission)))
        }
        shadow.clearNextStartedActivities()
        screen.findViewById<View>(R.id.sw_notification).performClick()
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.nextStartedActivity.action)

        val allow = screen.findViewById<View>(R.id.button_allow)
        shadow.clearNextStartedActivities()
        allow.performClick()
        assertEquals(app.getString(R.string.permission_accept_action), ShadowToast.getTextOfLatestToast())
        // While notification access is still off, nothing is started and the screen stays open.
        assertNull(shadow.nextStartedActivity)
        assertFalse(screen.isFinishing)

        grantAll()
        allow.performClick()
        assertEquals(MainActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
        // Back to the Main that opened this screen, not a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
            app.packageManager.getActivityInfo(ComponentName(app, MainActivity::class.java), 0).launchMode)
    }
}
