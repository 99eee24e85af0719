/*
 * Hosts the equalizer screen, a view built in code, and fills its ad frame with the cached home
 * native ad. It also wires the save-preset dialog and shows a one-time tap-target hint on the
 * equalizer switch. onCreate builds the view once and onCreateView hands back that same object.
 * onViewCreated then finds the ad frame, registers this fragment as the shared AdsConfig listener
 * and tries a cached ad, and later load callbacks fill or empty the frame until onDestroyView
 * unregisters. populateHome stops the ad from being placed twice.
 */
package com.ralrito.tools.volumebooster.equalizer.view.fragment.equalizerfr

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment

import com.ads.control.ads.ITGAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.call_back.PreLoadNativeListener
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallBackPermission
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallbackAds
import com.ralrito.tools.volumebooster.equalizer.control.inter.DialogListener
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickPos
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.fragment.ads_native_config.AdsConfig

class EqualizerFragment : Fragment(), PreLoadNativeListener {
    lateinit var viewMainFragment: ViewMainFragment
    /**
     * This is copied into the view during onCreate, so setCallBackPms has to run before that for
     * the view to see it.
     */
    var callBackPermission: CallBackPermission? = null
    var callbackAds: CallbackAds? = null
    private var shimmerFrameLayout: ShimmerFrameLayout? = null
    private var frAds: FrameLayout? = null
    /**
     * This flag is never reset. Because onCreateView returns the view built in onCreate, a
     * recreated view keeps the frame it already filled.
     */
    private var populateHome = false
    fun setCallBackAds(callbackAds: CallbackAds) {
        this.callbackAds = callbackAds
    }

    fun setCallBackPms(callBackPermission: CallBackPermission?) {
        this.callBackPermission = callBackPermission
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewMainFragment = ViewMainFragment(requireContext())
        viewMainFragment.apply {
            callBackPermission = this@EqualizerFragment.callBackPermission
            // The position argument is ignored, and any click shows the enable-equalizer hint
            // anchored on the switch image.
            callbackPos = (object : OnClickPos {
                override fun onClickView(pos: Int) {
                    showIntro(
                        getString(R.string.title_enable_eq),
                        getString(R.string.content_enable_eq),
                        viewMainFragment.viewTopEqualizer.imgSW,
                        Util.isEnableEqualizer
                    )
                }
            })
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns the same instance on every call without inflating anything, and the inflater and
        // container go unused.
        return viewMainFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        shimmerFrameLayout = view.findViewById(R.id.shimmer_small)
        frAds = viewMainFragment.viewFrame.findViewById(R.id.fr_ads)
        // Registering before initAd means an ad that finishes loading after the check below still
        // reaches this fragment.
        AdsConfig.setPreLoadNativeListenerCallback(this)
        initAd()
    }

    private fun initAd() {
        // A cached ad is shown right away. Otherwise, unless the home ad is already shown, the
        // frame is emptied and the ad waits for onLoadNativeSuccess.
        if (RemoteConfigUtils.onOpenNativeHome && AdsConfig.nativeAdViewHome != null && !populateHome) {
            ITGAd.getInstance().populateNativeAdView(
                requireActivity(),
                AdsConfig.nativeAdViewHome,
                frAds, shimmerFrameLayout
            )
            // Marks the home ad as shown, so later success callbacks leave the frame alone.
            populateHome = true
        } else if (!populateHome) {
            frAds?.removeAllViews()
        }
    }

    override fun onStart() {
        super.onStart()
        viewMainFragment.scrollRight()
        viewMainFragment.apply {
            // onStart runs each time the fragment becomes visible, and each run replaces the
            // dialog listener with a fresh one.
            dialogSave.dialogListener = (object : DialogListener {
                override fun onCancel() {
                    // Clearing the name first means the dialog opens empty the next time.
                    dialogSave.viewMain.edit.text.clear()
                    dialogSave.dismiss()
                }

                override fun onAllow() {
                    if (validCheck()) {
                        // Saving is left to callbackAds. Nothing is stored here, so with no
                        // callback set a valid name does nothing.
                        callbackAds?.onLoad()
                    } else {
                        // An empty name only gets this toast, without the vibration or the red
                        // border below.
                        if (viewMainFragment.dialogSave.viewMain.edit.text.toString().isEmpty()) {
                            Toast.makeText(
                                dialogSave.context, dialogSave.context.getString(R.string.white_space_warning),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Util.playVibrator(viewMainFragment.dialogSave.context)
                            viewMainFragment.dialogSave.viewMain.edit.background =
                                Util.bgrEditText(Color.RED)
                            val texNameEq = viewMainFragment.dialogSave.viewMain.edit.text.toString()
                            // The toast shows when either check returns false, for example when
                            // the 5-band check passes but the 10-band one does not.
                            if (!isEqualizer5BandAlready(texNameEq) || !isEqualizer10BandAlready(texNameEq)
                            ) {
                                Toast.makeText(
                                    dialogSave.context,
                                    dialogSave.context.getString(R.string.already_exits),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            // Restore the default edit text background after the warning flash
                            val handler = Handler(Looper.getMainLooper())
                            // The reset is posted on the main looper, so it runs on the UI thread
                            // 2000 ms after the red flash, even if the dialog has closed by then.
                            handler.postDelayed({
                                viewMainFragment.dialogSave.viewMain.edit.background =
                                    Util.bgrEditText("#AABBC6".toColorInt())
                            }, 2000)
                        }
                    }

                }
            })
        }
    }


    /**
     * Only calls through; the ad and dialog setup live in onViewCreated and onStart.
     */
    override fun onResume() {
        super.onResume()
    }

    private fun showIntro(
        title: String,
        textContent: String,
        view: View,
        isShowCase: Boolean
    ) {
        // The hint appears only while the equalizer is off and the showcase flag has not been
        // written. For example, with the equalizer already on, a click shows nothing. The !!
        // throws if Util.sharepreUti was never set.
        if (!isShowCase && !Util.sharepreUti!!.readSharedPrefsBoolean(SharepreUtil.IS_PRESS_SHOWCASE_VIEW, false)) {
            TapTargetView.showFor(
                requireActivity(),
                TapTarget.forView(
                    view,
                    title,
                    textContent
                ).outerCircleColor(R.color.color_seekbar)
                    .outerCircleAlpha(0.96f)
                    .targetCircleColor(android.R.color.white)
                    .titleTextSize(30)
                    .titleTextColor(android.R.color.white)
                    .descriptionTextSize(20)
                    .descriptionTextColor(android.R.color.white)
                    .textColor(android.R.color.white)
                    .textTypeface(Typeface.SANS_SERIF)
                    .dimColor(android.R.color.black)
                    .drawShadow(false)
                    .cancelable(true)
                    .tintTarget(false)
                    .transparentTarget(false)
                    .icon(ContextCompat.getDrawable(requireContext(), R.drawable.icon_sw_on))
                    .targetRadius(60),
                object : TapTargetView.Listener() {
                    override fun onTargetClick(view: TapTargetView) {
                        super.onTargetClick(view)
                        // Only a tap on the target sets the flag. Cancelling the hint by tapping
                        // outside writes nothing, so the hint appears again on the next click.
                        Util.sharepreUti!!.writeSharedPrefs(SharepreUtil.IS_PRESS_SHOWCASE_VIEW, true)
                    }
                }
            )
        }
    }

    override fun onLoadNativeSuccess() {
        // Both ad slots report here. A success from the extra-boost load while no home ad is
        // cached or shown empties the frame.
        if (RemoteConfigUtils.onOpenNativeHome && AdsConfig.nativeAdViewHome != null && !populateHome) {
            // The listener is held in a process-wide object, so this callback can arrive while the
            // fragment has no activity, and then nothing is populated.
            activity?.let {
                ITGAd.getInstance().populateNativeAdView(
                    it,
                    AdsConfig.nativeAdViewHome,
                    frAds,
                    shimmerFrameLayout
                )
            }
            populateHome = true
        } else if (!populateHome) {
            frAds?.removeAllViews()
        }
    }

    override fun onLoadNativeFail() {
        // A failure from either slot empties this frame, because the listener is shared, unless
        // the home ad is already shown.
        if (!populateHome) frAds?.removeAllViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener lives in a process-wide object, so it is let go with this view.
        if (AdsConfig.preLoadNativeListener === this) AdsConfig.preLoadNativeListener = null
    }
}
