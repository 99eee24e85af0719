package com.ralrito.tools.volumebooster.equalizer

import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util

/**
 * Robolectric takes this application for tests (Test + the app's class name). Each test gets a
 * new application, as each start of the app gets a new process: the process-wide singletons that
 * held the previous test's preferences are set anew before App runs.
 */
class TestApp : App() {
    override fun onCreate() {
        INSTANCE = this
        SharepreUtil.instanse = null
        Util.sharepreUti = SharepreUtil.getInstance(this)
        super.onCreate()
    }
}
