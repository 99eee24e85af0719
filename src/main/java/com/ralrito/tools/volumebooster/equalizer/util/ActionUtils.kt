/*
 * Settings shortcuts: a fixed array of seven explicit intents that name vendor auto-start or
 * background-protection screens, and a method that opens this app's page in the system settings.
 */
package com.ralrito.tools.volumebooster.equalizer.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object ActionUtils {
    /**
     * Phone makers' auto-start settings screens; the first one that resolves is opened.
     */
    val AUTO_START_INTENTS = arrayOf(
        component("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
        component("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
        component("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
        component("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
        component("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
        component("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
        component("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity")
    )

    /**
     * The intent names only a component, with no action or data, so it can resolve only when that
     * package and activity exist on the device.
     */
    private fun component(pkg: String, cls: String): Intent =
        Intent().setComponent(ComponentName(pkg, cls))

    /**
     * Opens this app's page in the system settings.
     */
    fun showInstalledAppDetails(context: Context) {
        // The data Uri has the form "package:<this app's package>", which tells the settings
        // screen which app's details to show.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", context.packageName, null))
        context.startActivity(intent)
    }
}
