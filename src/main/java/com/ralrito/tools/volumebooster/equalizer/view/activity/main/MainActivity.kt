/*
 * Runs the main screen: a two-page pager (equalizer, booster) with tab buttons, a media bar, a
 * settings drawer and an optional bottom banner. Page 0 is wired up as it attaches. Its permission
 * callback opens DialogPermission. Its save callback shows an interstitial, opens
 * SaveEffectActivity through saveLauncher and, on a true result, saves through the page. A local
 * broadcast receiver, registered in initData and removed in onDestroy, passes switch, edge and
 * media updates to the page and the media bar, and onResume and onPause report after 200 ms
 * whether the app is in front.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaMetadata
import android.media.session.PlaybackState
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.ads.control.ads.ITGAd
import com.ads.control.ads.ITGAdCallback
import com.ads.control.ads.wrapper.ApInterstitialAd
import com.ads.control.funtion.AdCallback
import com.google.android.gms.ads.LoadAdError
import com.ralrito.tools.volumebooster.BuildConfig
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallBackPermission
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallbackAds
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallbackSwitchButton
import com.ralrito.tools.volumebooster.equalizer.service.NotificationService
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.LanguageScreenITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.permission.PermissionActivity
import com.ralrito.tools.volumebooster.equalizer.view.activity.savefile.SaveEffectActivity
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity
import com.ralrito.tools.volumebooster.equalizer.view.dialog.DialogPermission
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.EdgeLightingActivity
import com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr.EqualizerFragment
import com.ralrito.tools.volumebooster.equalizer.view.fragment.volumefr.VolumeFragment

/**
 * Main screen: ViewMain2 with the equalizer (page 0) and booster (page 1) pages, the media bar and
 * the settings drawer.
 */
class MainActivity : BaseITGActivity() {
    /**
     * Set only in getView2; initView, the receiver and updateEdge read it, so they rely on
     * getView2 having run first.
     */
    lateinit var viewMain: ViewMain2
    /**
     * Null until page 0 is attached; until then the receiver and the save result skip the page, as
     * every use goes through a null-safe call.
     */
    var equalizerFragment: EqualizerFragment? = null
    /**
     * Holds the last dialog built by showDialogPermission, so permission and settings results can
     * make it recheck its switches; null before the first one.
     */
    var dialogPermission: DialogPermission? = null

    init {
        // Runs on attach, before the fragment's onCreate, also for pages restored by the pager.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is EqualizerFragment) {
                equalizerFragment = fragment
                fragment.setCallBackPms(object : CallBackPermission {
                    override fun onResult() = showDialogPermission()
                })
                fragment.setCallBackAds(object : CallbackAds {
                    // The held ad is used once: after it closes, or at once when none is ready,
                    // the field is cleared and a new ad is loaded before the save screen opens, so
                    // the next save never reuses a shown ad.
                    override fun onLoad() = showInter(mInterSave) {
                        mInterSave = null
                        loadInterSave()
                        saveLauncher.launch(Intent(this@MainActivity, SaveEffectActivity::class.java))
                    }
                })
            }
        }
    }

    /**
     * Registered while the activity is being constructed, before it is created, as
     * registerForActivityResult requires; only a result carrying INTENT_RESULT_KEY = true saves,
     * and a cancelled screen with no data does nothing.
     */
    private val saveLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.data?.getBooleanExtra(Constant.INTENT_RESULT_KEY, false) == true) {
                equalizerFragment?.run { viewMainFragment.saveFile() }
            }
        }

    /**
     * Used for the notification access settings; whatever comes back, the dialog rechecks, so
     * access granted there shows on its switch.
     */
    private val notificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            dialogPermission?.checkPermission()
        }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Constant.ACTION_SWITCH_EQUALIZER -> equalizerFragment?.run { viewMainFragment.switchEqualizer() }
                // The notification's switch set the stored flags: the page shows them.
                Constant.CHANGE_STATUS_EQUALIZER -> equalizerFragment?.viewMainFragment?.apply {
                    setSwStatus(Util.isEnableEqualizer)
                    updateUIVirtualizerBass()
                }
                Constant.KEY_ON_EDGE -> updateEdge()
                // A missing payload gives null and the update is skipped; the same holds for the
                // playback state below.
                Constant.UPDATE_INFO_MUSIC -> intent.getParcelableExtra<MediaMetadata>(Constant.INTENT_DATA_INFO_MUSIC)
                    ?.let { viewMain.viewControlMediaPlayer.updateUI(it) }
                Constant.UPDATE_STATUS_MUSIC_CONTROLLER -> intent.getParcelableExtra<PlaybackState>(Constant.INTENT_DATA_STATUS_MUSIC)
                    ?.let { viewMain.viewControlMediaPlayer.updateStatus(it) }
            }
        }
    }

    /**
     * No layout id: the screen's view comes from getView2.
     */
    override fun getView(): Int? = null

    override fun getView2(): View {
        viewMain = ViewMain2(this)
        return viewMain
    }

    override fun initView() {
        // FragmentStateAdapter builds pages only as the pager needs them, so equalizerFragment may
        // be set after initView has returned.
        viewMain.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) EqualizerFragment() else VolumeFragment()
        }
        viewMain.viewTopAction.apply {
            // Tab clicks go through selectPage, which moves the pager and highlights the chosen
            // tab.
            viewEqualizer.setOnClickListener { selectPage(0) }
            viewVolume.setOnClickListener { selectPage(1) }
            viewEdgeLighting.setOnClickListener { openEdgeLighting() }
        }
        viewMain.viewSetting.apply {
            viewEdgLighting.setOnClickListener { openEdgeLighting() }
            viewLanguage.setOnClickListener {
                startActivity(Intent(this@MainActivity, LanguageScreenITGActivity::class.java)
                    .putExtra(Constant.KEY_TRACKING_SCREEN_FROM, this@MainActivity.javaClass.simpleName))
            }
        }
        // INVISIBLE rather than GONE: the media bar and the pager are placed above the banner.
        if (!RemoteConfigUtils.getOnBannerHome()) {
            viewMain.bannerCollap.visibility = View.INVISIBLE
        } else {
            // Remote config on: the collapsible banner loads at the bottom; on failure it is
            // hidden the same way as when it is off.
            ITGAd.getInstance().loadCollapsibleBanner(this, BuildConfig.Collapsible_banner_home, "bottom",
                object : AdCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        super.onAdFailedToLoad(adError)
                        viewMain.bannerCollap.visibility = View.INVISIBLE
                    }
                })
        }
    }

    override fun initData() {
        // In-process broadcasts only; the five actions match the branches of receiver, and the
        // registration lasts until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            addAction(Constant.ACTION_SWITCH_EQUALIZER)
            addAction(Constant.CHANGE_STATUS_EQUALIZER)
            addAction(Constant.KEY_ON_EDGE)
            addAction(Constant.UPDATE_INFO_MUSIC)
            addAction(Constant.UPDATE_STATUS_MUSIC_CONTROLLER)
        })
        // Both ads start loading now so they may be ready by the first save or edge lighting
        // click; showInter goes straight on when they are not.
        loadInterSave()
        loadInterEdgeLighting()
        // When requestAllPermission gives false, the permission screen opens on top of this one,
        // tagged with this class name as its source.
        if (!Util.requestAllPermission(this)) {
            startActivity(Intent(this, PermissionActivity::class.java)
                .putExtra(Constant.KEY_TRACKING_SCREEN_FROM, javaClass.simpleName))
        }
    }

    /**
     * Done on the language screen opened from the drawer brings this single-task screen back:
     * rebuilding it applies the new language.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getStringExtra(Constant.KEY_TRACKING_SCREEN_FROM) == LanguageScreenITGActivity::class.java.simpleName) {
            recreate()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume, so access granted in system settings takes effect on return; an
        // already running service is not started twice, it gets another start command.
        if (Util.actionNotificationListenerSettingPermission(this)) {
            startService(Intent(this, NotificationService::class.java))
        }
        // A one-shot flag, cleared before the update so the edge view is rebuilt once for each
        // time it is set.
        if (App.updateEdge) {
            App.updateEdge = false
            updateEdge()
        }
        // true here and false in onPause, each sent 200 ms later by checkViewEdgeInApp.
        checkViewEdgeInApp(true)
        // Sent on every resume; the media bar itself is filled by the UPDATE_INFO_MUSIC and
        // UPDATE_STATUS_MUSIC_CONTROLLER broadcasts that receiver handles.
        Util.senActionBroadcast(this, Intent(Constant.SWITCH_BACK_UPDATE_MEDIA_DATA))
    }

    override fun onPause() {
        super.onPause()
        checkViewEdgeInApp(false)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any request code leads to a recheck; nothing happens if no dialog was ever shown.
        dialogPermission?.checkPermission()
    }

    private fun selectPage(position: Int) {
        viewMain.viewPager2.currentItem = position
        viewMain.viewTopAction.viewEqualizer.setChoose(position == 0)
        viewMain.viewTopAction.viewVolume.setChoose(position == 1)
    }

    /**
     * Same pattern as the save flow: the ad is cleared and reloaded after use, then
     * EdgeLightingActivity opens.
     */
    private fun openEdgeLighting() = showInter(mInterEdgeLight) {
        mInterEdgeLight = null
        loadInterEdgeLighting()
        startActivity(Intent(this, EdgeLightingActivity::class.java)
            .putExtra(Constant.KEY_TRACKING_SCREEN_FROM, javaClass.simpleName))
    }

    /** Shows the interstitial when one is ready, then goes on. */
    private fun showInter(ad: ApInterstitialAd?, next: () -> Unit) {
        // next runs exactly once either way: after the ad through onNextAction, or at once when
        // the ad is null or not ready.
        if (ad != null && ad.isReady) {
            ITGAd.getInstance().forceShowInterstitial(this, ad, object : ITGAdCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    next()
                }
            })
        } else {
            next()
        }
    }

    private fun updateEdge() {
        viewMain.onOffViewEdge(false)
        viewMain.updateViewEdge()
    }

    /** Delayed like EdgeLightingActivity's, so a pause and the next resume reach the service in order. */
    private fun checkViewEdgeInApp(isInApp: Boolean) {
        // A new main-looper Handler per call; as every call uses the same 200 ms delay, a pause
        // followed by a resume is delivered in that order.
        Handler(Looper.getMainLooper()).postDelayed({
            Util.senActionBroadcast(this, Intent(Constant.ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP)
                .putExtra(Constant.INTENT_CHECK_EDGE_LIGHTING_IN_APP, isInApp))
        }, 200)
    }

    private fun showDialogPermission() {
        // A new dialog each time; the field points at the newest one, which the permission and
        // settings results recheck.
        dialogPermission = DialogPermission(this).apply {
            callbackSwitchButton = CallbackSwitchButton { isCheck, switch ->
                if (!isCheck) return@CallbackSwitchButton
                // The switch is matched by identity against the dialog's three switches; switching
                // one off, or on when its permission is already held, requests nothing.
                when (switch) {
                    viewMainDialog.itAudio.swButton -> if (!Util.permissionAudioRecord(context)) {
                        ActivityCompat.requestPermissions(this@MainActivity,
                            arrayOf(Manifest.permission.RECORD_AUDIO), Constant.REQUEST_PERMISSION_AUDIO)
                    }
                    viewMainDialog.itStorage.swButton -> if (!Util.permissionWriteExternal(context)) {
                        // From Android 13 (TIRAMISU) audio files need READ_MEDIA_AUDIO; below it
                        // WRITE_EXTERNAL_STORAGE is asked for.
                        val storage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ActivityCompat.requestPermissions(this@MainActivity, arrayOf(storage),
                            Constant.REQUEST_PERMISSION_STORAGE)
                    }
                    viewMainDialog.itNotificationService.swButton ->
                        if (!Util.actionNotificationListenerSettingPermission(context)) {
                            // Goes through notificationLauncher, so returning from settings
                            // triggers the recheck.
                            Util.openNotificationSetting(this@MainActivity, notificationLauncher)
                        }
                }
            }
            show()
        }
    }
}
