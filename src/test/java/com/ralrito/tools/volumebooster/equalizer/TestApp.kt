package com.ralrito.tools.volumebooster.equalizer

import android.provider.Settings
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util

/**
 * Robolectric takes this application for tests (Test + the app's class name). Each test gets a
 * new application, as each start of the app gets a new process: the process-wide singletons that
 * held the previous test's preferences are set anew before App runs, and NotificationManagerCompat
 * forgets the notification access it cached (it keeps it while the setting is unset).
 */
class TestApp : App() {
    override fun onCreate() {
        INSTANCE = this
        SharepreUtil.instanse = null
        Util.sharepreUti = SharepreUtil.getInstance(this)
        Settings.Secure.putString(contentResolver, "enabled_notification_listeners", "")
        super.onCreate()
    }
}
