/*
 * Walks the user through granting audio recording, storage or media-audio access and a
 * notification setting, then opens MainActivity. Each switch, when turned on, starts a runtime
 * permission request or opens a settings screen. Runtime results come back through
 * onRequestPermissionsResult by request code, and the settings screen's result comes back through
 * activityResultLauncher. Both paths update the switches and give the Allow button its btn_allow
 * background once Util.requestAllPermission reports true. A native ad is also placed into the ad
 * frame at most once, either from initView or from the preload callback, whichever finds
 * nativeAdViewPermission first.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import com.ads.control.ads.ITGAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.util.ActionUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity

class PermissionActivity : BaseITGActivity(), PreLoadNativeListener {
    private var swRecord: SwitchCompat? = null
    private var swStore: SwitchCompat? = null
    private var swNotification: SwitchCompat? = null
    private var imvFinish: ImageView? = null
    private var btnAllow: TextView? = null
    private var frAds: FrameLayout? = null
    /**
     * Becomes true after the ad is populated, so that initAds and onLoadNativeSuccess never
     * populate the frame twice.
     */
    private var populatePermission = false
    private var shimmer: ShimmerFrameLayout? = null

    override fun getView(): Int? {
        return R.layout.activity_permission
    }

    override fun getView2(): View? {
        return null
    }

    override fun initView() {
        swRecord = findViewById(R.id.sw_audio_record)
        swStore = findViewById(R.id.sw_read_store)
        swNotification = findViewById(R.id.sw_notification)
        btnAllow = findViewById(R.id.button_allow)
        imvFinish = findViewById(R.id.imv_finish)
        btnAllow?.setOnClickListener {
            // Only when Util.requestAllPermission returns true does the user move on; otherwise a
            // toast asks them to accept and the screen stays open.
            if (Util.requestAllPermission(this)) {
                val mIntent = Intent(this, MainActivity::class.java)
                // Passes the caller's simple class name, "PermissionActivity", to MainActivity;
                // finish() then removes this screen so back from MainActivity does not return
                // here.
                mIntent.putExtra("key_tracking_screen_from", javaClass.simpleName)
                startActivity(mIntent)
                finish()
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.permission_accept_action),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Only the checked state acts: turning a switch off revokes nothing, and turning it on
        // when access is already held issues no request.
        swRecord?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!Util.permissionAudioRecord(this)) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        Constant.REQUEST_PERMISSION_AUDIO
                    )
                }
            }
        }

        swStore?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!Util.permissionWriteExternal(this)) {
                    // On API 33 (TIRAMISU) and above this asks for READ_MEDIA_AUDIO, and below
                    // that for WRITE_EXTERNAL_STORAGE, under the same request code.
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        Constant.REQUEST_PERMISSION_STORAGE
                    )
                }
            }
        }
        swNotification?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!Util.actionNotificationListenerSettingPermission(this)) {
                    // The result of the settings screen is handled by activityResultLauncher, not
                    // by onRequestPermissionsResult.
                    Util.openNotificationSetting(this, activityResultLauncher)
                }
            }
        }

        imvFinish?.setOnClickListener { finish() }

        // action enable all service when open this screen
        if (Util.actionNotificationListenerSettingPermission(this)) swNotification?.isChecked = true
        // Setting isChecked here fires the listeners above, but each listener re-tests the same
        // condition and finds it true, so no prompt appears when the screen opens.
        if (Util.permissionAudioRecord(this)) swRecord?.isChecked = true
        if (Util.permissionWriteExternal(this)) swStore?.isChecked = true
        initAds()
    }

    /**
     * The shimmer and frame are looked up here because onLoadNativeSuccess reuses them; if the
     * callback fired before this ran, they would still be null there.
     */
    private fun initAds() {
        shimmer = findViewById(R.id.shimmer_large)
        frAds = findViewById(R.id.fr_ads)
        if (!populatePermission) {
            if (nativeAdViewPermission != null) {
                ITGAd.getInstance()
                    .populateNativeAdView(this, nativeAdViewPermission, frAds, shimmer)
                populatePermission = true
            } else {
                // When no ad is ready yet, the frame is emptied and the flag stays false, so a
                // later onLoadNativeSuccess can still fill it.
                frAds!!.removeAllViews()
            }
        }
    }

    override fun initData() {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // These request codes must match the ones passed to requestPermissions for audio and
        // storage. Results with any other code are ignored.
        when (requestCode) {
            Constant.REQUEST_PERMISSION_AUDIO -> {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_granted), Toast.LENGTH_SHORT)
                        .show()
                    swRecord?.isChecked = true
                } else {
                    // Unchecking the switch calls its listener with false, which does nothing, so
                    // a denial does not start a new request.
                    swRecord?.isChecked = false
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                        .show()
                    Toast.makeText(
                        this,
                        getString(R.string.go_setting_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The button background is only ever set to btn_allow here and is never reset, so
                // it changes once every requirement is met.
                if (Util.requestAllPermission(this)) btnAllow?.setBackgroundResource(R.drawable.btn_allow)
            }
            Constant.REQUEST_PERMISSION_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_granted), Toast.LENGTH_SHORT)
                        .show()
                    swStore?.isChecked = true
                } else {
                    swStore?.isChecked = false
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                        .show()
                    Toast.makeText(
                        this,
                        getString(R.string.go_setting_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                if (Util.requestAllPermission(this)) btnAllow?.setBackgroundResource(R.drawable.btn_allow)
            }
        }
    }

    /**
     * Because super is not called, the back button has no effect; the user can leave only through
     * Allow or the finish icon.
     */
    override fun onBackPressed() {

    }

    /**
     * This is registered as a property initializer so that registration happens while the activity
     * is constructed, before it is started, as the Activity Result API requires.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Util.requestAllPermission(this)) {
                btnAllow?.setBackgroundResource(R.drawable.btn_allow)
                swNotification?.isChecked = true
                // Only the first intent that resolves to an activity is launched, and the loop
                // then stops. If launching it throws, the app details screen is shown instead, and
                // the loop still stops.
                for (intent in ActionUtils.AUTO_START_INTENTS) {
                    if (packageManager.resolveActivity(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        ) != null
                    ) {
                        try {
                            startActivity(intent)
                        } catch (e: Exception) {
                            ActionUtils.showInstalledAppDetails(this)
                        }
                        break
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                    .show()
                Toast.makeText(this, getString(R.string.go_setting_permission), Toast.LENGTH_SHORT)
                    .show()
            }
        }

    /**
     * This repeats the initAds check for the case where the ad arrives after the screen was set
     * up.
     */
    override fun onLoadNativeSuccess() {
        if (!populatePermission) {
            if (nativeAdViewPermission != null) {
                ITGAd.getInstance()
                    .populateNativeAdView(this, nativeAdViewPermission, frAds, shimmer)
                populatePermission = true
            } else {
                Log.e("AdsDebug",
                    "LanguageActivity initAds nativeAdViewLanguage e$nativeAdViewPermission"
                )
            }
        }
    }

    override fun onLoadNativeFail() {
    }
}
