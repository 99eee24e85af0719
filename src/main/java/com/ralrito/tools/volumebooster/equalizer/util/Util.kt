/*
 * Collects app-wide helpers in one singleton: typefaces and bitmaps loaded from assets, permission
 * checks and system-settings intents, seeding of equalizer preset lists into preferences, small
 * view animations, haptic feedback and a reachability probe. The object's properties are set up
 * the first time Util is touched, reading App.INSTANCE and App.w at that moment, so the fonts and
 * sharepreUti exist before any method runs. The preference reads (isEnableEqualizer, iS10Band,
 * indexCustom, the vibration switch) all go through sharepreUti. volatility combines iS10Band with
 * the API-level check in versionAndroidFor10BandEqualizer.
 */
package com.ralrito.tools.volumebooster.equalizer.util

import android.Manifest
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.audiofx.Equalizer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO
import com.ralrito.tools.volumebooster.equalizer.model.EqualizerDTO
import com.ralrito.tools.volumebooster.equalizer.service.NotificationService

import java.io.IOException
import java.io.InputStream

object Util {
    private val APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName"
    private val APP_PKG_NAME_22 = "pkg"
    private val APP_DETAILS_PACKAGE_NAME = "com.android.settings"
    private val APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails"

    private val SCHEME = "package"

    /**
     * Each font is loaded eagerly while Util initializes, so a missing asset file makes the first
     * access to Util fail rather than a later call.
     */
    var fontSemiBold: Typeface = getTf("font/SVN_GilroySemiBold.otf",App.INSTANCE)
    var fontBold: Typeface = getTf("font/SVN_GilroyBold.otf",App.INSTANCE)
    var fontMedium: Typeface = getTf("font/SVN_GilroyMedium.otf",App.INSTANCE)
    var fontRegular: Typeface = getTf("font/SVN_GilroyRegular.otf",App.INSTANCE)
    var fontBlack: Typeface = getTf("font/SVN_GilroyBlack.otf",App.INSTANCE)

    /**
     * Copied once from App.w when Util initializes; bgrEditText reads App.w directly instead of
     * this field.
     */
    var w = App.w

    var sharepreUti: SharepreUtil? = SharepreUtil.getInstance(App.INSTANCE)
    fun getTf(path: String?, context: Context): Typeface =
        Typeface.createFromAsset(context.assets, path)


    /**
     * Copies by index into a primitive array of the same size, e.g. [3, 7] becomes intArrayOf(3,
     * 7); an empty list gives an empty array.
     */
    fun toInts(list: List<Int>): IntArray {
        val ints = IntArray(list.size)
        var i = 0
        while (i < ints.size) {
            ints[i] = list[i]
            i++
        }
        return ints
    }

    /**
     * ARGB_8888 keeps four bytes per pixel; the result is null when the path cannot be decoded.
     */
    fun getBitmapFromPath(s: String?): Bitmap? {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        return BitmapFactory.decodeFile(s, options)
    }

    /**
     * A null path throws at path!! inside the try, so it is logged like a missing asset and the
     * stream stays null before decoding.
     */
    fun Context.getBitmapFromAssets(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        val manager = assets
        var file: InputStream?
        try {
            file = manager.open(path!!)
        } catch (e: Exception) {
            file = null
            Log.d("~~~~~","getBitmapFromAssets: ${e.message}")
        }
        bitmap = BitmapFactory.decodeStream(file)
        file?.close()
        return bitmap
    }
    /**
     * Same steps as the Context extension above, with the context passed as a parameter for
     * callers outside an extension scope.
     */
    fun getBitmapFromAssets(path: String?,context: Context): Bitmap? {
        var bitmap: Bitmap? = null
        val manager = context.assets
        var file: InputStream?
        try {
            file = manager.open(path!!)
        } catch (e: Exception) {
            file = null
            Log.d("~~~~~","getBitmapFromAssets: ${e.message}")
        }
        bitmap = BitmapFactory.decodeStream(file)
        file?.close()
        return bitmap
    }

    /**
     * True only when this package is in the system's list of enabled notification listeners.
     */
    fun actionNotificationListenerSettingPermission(c: Context): Boolean {
        val sets: Set<String> = NotificationManagerCompat.getEnabledListenerPackages(c)
        return sets.contains(c.packageName)
    }

    /**
     * Below Android 13 the storage write permission is checked; from Android 13 on, the audio
     * media read permission is checked instead. A null context throws at context!!.
     */
    fun permissionWriteExternal(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        }
        return ContextCompat.checkSelfPermission(
            context!!, Manifest.permission.READ_MEDIA_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun permissionAudioRecord(context: Context): Boolean = ContextCompat.checkSelfPermission(
        context, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED


    /**
     * Checks run in order and stop at the first false, so the listener lookup is skipped when
     * audio recording is denied.
     */
    fun requestAllPermission(context: Context): Boolean {
        return permissionAudioRecord(context) && permissionWriteExternal(context)
                && (actionNotificationListenerSettingPermission(context))
    }

    /**
     * The "package/class" string of NotificationService goes under the fragment-args key both as a
     * direct extra and inside a bundle, so the settings screen can scroll to this listener; any
     * launch failure only shows a toast.
     */
    fun openNotificationSetting(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {
        val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
        val bundle = Bundle()
        val cn =
            context.packageName + "/" + NotificationService::class.java.name
        bundle.putString(":settings:fragment_args_key", cn)
        intent.putExtra(":settings:fragment_args_key", cn)
        intent.putExtra(":settings:show_fragment_args", bundle)
        try {
            activityResultLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Please open Setting", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a service.
     */
    fun intentToMusicApp(context:Context){
        val intent = Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH")
        intent.putExtra(android.provider.MediaStore.EXTRA_MEDIA_FOCUS, "vnd.android.cursor.item/*")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Names and values are paired by index, so nameListEqualizer must have at least as many
     * entries as arraylistValues(), or the loop goes out of bounds.
     */
    fun createDataForEqualizer() {
        val arrEqualizer = SharepreUtil.arraylistValues()!!
        val nameEqualizer: Array<String> = SharepreUtil.nameListEqualizer
        val equalizerDTOList = ArrayList<EqualizerDTO>()
        for (i in arrEqualizer.indices) {
            equalizerDTOList.add(EqualizerDTO(nameEqualizer[i], arrEqualizer[i]))
        }
        sharepreUti!!.saveListEqualizer(equalizerDTOList)
    }

    /**
     * The device's built-in presets come first in the list, followed by the stored five-band
     * presets, and the combined list is saved in one call.
     */
    fun createData5band() {
        val equalizer5BandDTOList = ArrayList<Equalizer5BandDTO>()
        var bands = IntArray(5)
        // The effect is opened on session 0 with the highest priority; if the platform rejects
        // that with a RuntimeException, it is opened again with priority 1.
        val equalizer: Equalizer = try {
            Equalizer(Int.MAX_VALUE, 0)
        } catch (e: RuntimeException) {
            Equalizer(1, 0)
        }
        val numOfPresets = equalizer.numberOfPresets
        for (i in 0 until numOfPresets) {
            equalizer.usePreset(i.toShort())
            val numOfbands = equalizer.numberOfBands
            // bands has room for five levels, so a device reporting more than five bands throws
            // out of bounds here.
            for (j in 0 until numOfbands) bands[j] = equalizer.getBandLevel(j.toShort()).toInt()
            equalizer5BandDTOList.add(
                Equalizer5BandDTO(
                    equalizer.getPresetName(i.toShort()),
                    bands
                )
            )
            // A fresh array per preset keeps each DTO from being handed the same array that the
            // next preset overwrites.
            bands = IntArray(5)
        }
        // The presets are read, so the effect is let go of the output mix.
        equalizer.release()
        // arraylistValues5band() is read again on each pass, and its element at i must be an
        // IntArray; a null list leaves the DTO null and the !! below throws.
        for (i in SharepreUtil.name_euqalizer5band.indices) {
            val arrEqualizer5band: List<*>? = SharepreUtil.arraylistValues5band()
            var equalizer5BandDTO: Equalizer5BandDTO? = null
            if (arrEqualizer5band != null) {
                equalizer5BandDTO = Equalizer5BandDTO(
                    SharepreUtil.name_euqalizer5band[i],
                    arrEqualizer5band[i] as IntArray
                )
            }
            equalizer5BandDTOList.add(equalizer5BandDTO!!)
        }
        sharepreUti!!.saveListEqualizerFor5Band(equalizer5BandDTOList)
    }

    /**
     * Both animators have a null target so LayoutTransition can apply them to whichever child
     * appears or disappears; each fades alpha over 300 ms, decelerating.
     */
    fun animLayoutSearch(): LayoutTransition {
        val disappearing = ObjectAnimator.ofPropertyValuesHolder(
            null, PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        )
        disappearing.setDuration(300)
        disappearing.setInterpolator(DecelerateInterpolator())

        // Change Appearing Animation
        var appearing = ObjectAnimator.ofPropertyValuesHolder(
            null, PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )
        appearing.setDuration(300)
        appearing.setInterpolator(DecelerateInterpolator())

        val changeTransition = LayoutTransition()
        changeTransition.setAnimator(LayoutTransition.APPEARING, appearing)
        changeTransition.setAnimator(LayoutTransition.DISAPPEARING, disappearing)
        return changeTransition
    }

     /**
      * Delivered through LocalBroadcastManager, so only receivers registered with it in this
      * process get the intent.
      */
     fun senActionBroadcast(context: Context, intent: Intent){
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    val isEnableEqualizer: Boolean get() {
        return sharepreUti!!.readSharedPrefsBoolean("ONOFF_EQUALIZER", false)
    }

    fun iS10Band(): Boolean {
        return sharepreUti!!.readSharedPrefsBoolean("IS10BANDS", true)
    }
    /**
     * Returns 15 when the 10-band mode is on and the device is Android 9 or later, otherwise 1500;
     * for example, 10-band on an Android 8 device gives 1500.
     */
    fun volatility(): Int {
        return if (iS10Band() && versionAndroidFor10BandEqualizer()) 15 else 1500
    }

    fun indexCustom(): Int {
        return sharepreUti!!.readSharedPrefsInt("INDEX_CUSTOM", 0)
    }

    /**
     * Vibration is on unless the IS_VIBRATE preference was saved as false; each branch gives a 30
     * ms pulse, at amplitude 1 where an amplitude can be set.
     */
    fun playVibrator(context: Context) {
        if (!sharepreUti!!.readSharedPrefsBoolean("IS_VIBRATE", true)) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator.vibrate(
                VibrationEffect.createOneShot(30, 1)
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
                VibrationEffect.createOneShot(
                    30,
                    1
                )
            )
        } else {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(30)
        }
    }
    /**
     * Android 9 (API 28) is the first level counted as supporting the 10-band equalizer.
     */
    fun versionAndroidFor10BandEqualizer(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    /**
     * Tries the market scheme first; if no app handles it, the store's web page opens instead, and
     * that second start is not guarded.
     */
    fun Context.launchMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val openAppMarket = Intent(Intent.ACTION_VIEW, uri)
        openAppMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(openAppMarket)
        } catch (e: ActivityNotFoundException) {
            val openAppStoreWebPage = Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
            startActivity(openAppStoreWebPage)
        }
    }
    /**
     * The packageName parameter shadows the Context property, so the details screen is for
     * whatever package the caller passes in, not necessarily this app.
     */
    fun Context.showInstalledAppDetails(packageName: String?,launcher: ActivityResultLauncher<Intent>) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts(SCHEME, packageName, null)
        intent.data = uri
        launcher.launch(intent)
    }

    /**
     * Fades the view from half to full opacity over 100 ms, then clears the animation so it is not
     * left attached to the view.
     */
    fun addClickEffect(view: View) {
        val fadeIn = AlphaAnimation(0.5f, 1.0f)
        fadeIn.duration = 100L
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                view.clearAnimation()
            }
            override fun onAnimationRepeat(animation: Animation?) {
            }
            override fun onAnimationStart(animation: Animation?) {
            }
        })
        view.startAnimation(fadeIn)
    }

    /**
     * The corner radius is 1.3% of App.w, e.g. a width of 1080 gives 14.04 px on all four corners;
     * the outline is a 2 px stroke in the given color. RECTANGLE is also the default shape, so
     * older versions still get a rectangle.
     */
    fun bgrEditText(color: Int): GradientDrawable {
        val shape = GradientDrawable()
        val radius = App.w * 1.3f / 100
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shape.shape = GradientDrawable.RECTANGLE
        }
        shape.cornerRadii =
            floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        shape.setStroke(2, color)
        return shape
    }
    /**
     * Sends one ping and treats exit code 0 as reachable; waitFor blocks the calling thread until
     * the process ends, and an I/O error or interruption returns false.
     */
    fun isNetworkAvailable(): Boolean {
        val runtime = Runtime.getRuntime()
        try {
            val ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8")
            return ipProcess.waitFor() == 0
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }
}
