/*
 * Builds the main screen as a DrawerLayout with two children. The content layer stacks the top
 * action bar, a ViewPager2, a bottom column holding the player bar and an ad frame, a collapsible
 * banner at the very bottom, and an edge-lighting overlay. A settings panel sits in the start
 * drawer. Settings toggles save their flags through Util.sharepreUti and announce some changes
 * with local broadcasts. Util.sharepreUti must be set before construction, because init reads it
 * through a non-null assertion.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2

import com.ads.control.ads.bannerAds.ITGBannerAdView
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.util.ZoomOutviewTransformer
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.navigationdrawer.ViewSetting
import com.ralrito.tools.volumebooster.equalizer.view.edgelighting.ViewEdge

class ViewMain2(context: Context) : DrawerLayout(context) {
    lateinit var viewTopAction: ViewTopActionViewMain
    lateinit var viewPager2: ViewPager2
    lateinit var viewControlMediaPlayer: ViewControlMediaPlayer
    lateinit var viewAds: FrameLayout
    lateinit var viewEdge: ViewEdge
    lateinit var bannerCollap: ITGBannerAdView
    lateinit var viewSetting: ViewSetting
    private lateinit var viewBottom: LinearLayout
    private lateinit var relativeLayoutAll: RelativeLayout

    init {
        viewTopAction = ViewTopActionViewMain(context).apply {
            id = 123242
            viewEqualizer.tvTitle.text = "Equalizer"
            viewVolume.tvTitle.text = "Boost"
        }
        // Swiping is disabled, so pages change only when code sets the current item. An
        // offscreenPageLimit of 2 keeps up to two pages on each side of the current one created.
        viewPager2 = ViewPager2(context).apply {
            setPageTransformer(ZoomOutviewTransformer())
            isUserInputEnabled = false
            offscreenPageLimit = 2
        }
        viewControlMediaPlayer = ViewControlMediaPlayer(context)
        // Starts as GONE, so the bottom column is only as tall as the player bar until something
        // shows the ad frame.
        viewAds = FrameLayout(context).apply {
            id = 112154
            visibility = View.GONE
        }

        viewEdge = ViewEdge(context).apply {
            viewGradient.updateAll()
        }
        bannerCollap = ITGBannerAdView(context).apply {
            id = 232445
        }
        viewSetting = ViewSetting(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
            viewVibration.iconRight.setOnClickListener {
                // Reads the stored flag (default true) and flips it, so the icon and the saved
                // value always agree. Throws if Util.sharepreUti is still null.
                val b = !Util.sharepreUti!!.readSharedPrefsBoolean("IS_VIBRATE", true)
                viewVibration.statusIconRight(b)
                Util.sharepreUti!!.writeSharedPrefs("IS_VIBRATE", b)
            }
            view5Band.iconRight.setOnClickListener {
                // Here b is the new IS10BANDS value, while the icon shows its inverse, so the
                // switch reads as on when five bands are active. For example, a stored true
                // becomes b = false, the icon turns on, and false is saved. The broadcast then
                // lets listeners react to the new band count.
                val b = !Util.sharepreUti!!.readSharedPrefsBoolean("IS10BANDS", true)
                view5Band.statusIconRight(!b)
                Util.sharepreUti!!.writeSharedPrefs("IS10BANDS", b)
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(Intent("ACTION_SWITCH_EQUALIZER"))
            }
            viewRate.setOnClickListener {
                // Opens the store listing 200 ms after the tap, with the call posted on the main
                // looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    with(Util) { context.launchMarket() }
                }, 200L)
            }
        }
        viewBottom = LinearLayout(context).apply {
            id = 814668
            orientation = LinearLayout.VERTICAL
            // Each slot is 8% of screen height in integer math. App.h = 2000 gives 160 px for the
            // player bar, and another 160 px for the ad frame once it is visible.
            addView(
                viewControlMediaPlayer,
                DrawerLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, App.h * 8 / 100
                )
            )
            addView(
                viewAds,
                DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.h * 8 / 100)
            )
        }
        relativeLayoutAll = RelativeLayout(context).apply {
            setBackgroundResource(R.drawable.img_bgr)
            // The top bar's height tracks screen width (14%). Its top margin of
            // App.statusBarHeight keeps it below the status bar.
            addView(viewTopAction, DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.w * 14 / 100).apply {
                setMargins(0, App.statusBarHeight, 0, 0)
            })
            addView(bannerCollap, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            })
            // The ABOVE and BELOW rules chain the banner, bottom column, pager and top bar
            // together by id. The pager gets whatever height is left between the top bar and the
            // bottom column, minus a 4% gap.
            addView(viewBottom, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ABOVE, bannerCollap.id)
            })
            addView(viewPager2, RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.BELOW, viewTopAction.id)
                addRule(RelativeLayout.ABOVE, viewBottom.id)
                setMargins(0, App.w * 4 / 100, 0, 0)
            })
            // Added last, so it draws over all other content as a full-screen overlay.
            addView(
                viewEdge,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Sets the overlay's starting visibility from the stored flag. This call must come after
        // viewEdge is created.
        onOffViewEdge(false)
        // DrawerLayout treats the child without a gravity as the content and the START-gravity
        // child as the drawer.
        addView(relativeLayoutAll, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Settings drawer slides in from the start edge
        addView(this.viewSetting, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.START
            setMargins(-100 * App.w / 100, 0, 0, 0)
        })
        viewTopAction.imgMenu.setOnClickListener {
            // Opens viewSetting, which is the only child with START gravity.
            openDrawer(Gravity.START)
        }
    }

    /**
     * Visibility follows the stored ONOFFEDGE flag, which defaults to false, so the overlay stays
     * hidden until that flag is written as true.
     */
    fun onOffViewEdge(isPlaying: Boolean) {
        if (Util.sharepreUti!!.readSharedPrefsBoolean("ONOFFEDGE", false)) {
            viewEdge.visibility = View.VISIBLE
        } else {
            viewEdge.visibility = View.GONE
        }
    }

    /**
     * Does nothing while the overlay is hidden. Otherwise it refreshes the gradient and broadcasts
     * ACTION_UPDATE_ALL_EDGE_LIGHTING, so receivers of that action can refresh too.
     */
    fun updateViewEdge() {
        if (viewEdge.visibility == View.VISIBLE) {
            viewEdge.viewGradient.updateAll()
            Util.senActionBroadcast(context, Intent("ACTION_UPDATE_ALL_EDGE_LIGHTING"))
        }
    }
}
