/*
 * Builds the navigation drawer: a banner and five setting rows stacked in a vertical LinearLayout
 * that is 80% of App.w wide and full height. The vibration and 5-band rows are type 1 and show
 * switches. Rate, edge lighting and language are type 0. At construction the switch images are
 * read from shared prefs "IS_VIBRATE" and "IS10BANDS", both defaulting to true, so
 * Util.sharepreUti must be set first or the !! throws. The rows are public so outside code can
 * attach clicks and update icons; this class listens to nothing and writes no prefs.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.main.navigationdrawer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.navigation.NavigationView
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.util.Util

class ViewSetting(context: Context) : NavigationView(context) {

    private val imgBanner: ImageView
    val viewVibration: ItemsViewSetting
    val view5Band: ItemsViewSetting
    val viewRate: ItemsViewSetting
    val viewEdgLighting: ItemsViewSetting
    val viewLanguage: ItemsViewSetting
    private lateinit var lAll: LinearLayout

    init {
        imgBanner = ImageView(context)
        imgBanner.setImageResource(R.drawable.banner)

        viewVibration = ItemsViewSetting(
            context,
            R.drawable.icon_vibration,
            context.getString(R.string.vibrate), 1
        )

        view5Band = ItemsViewSetting(
            context,
            R.drawable.icon_equalizer_st,
            context.getString(R.string.equalizer_5band), 1
        )

        viewRate = ItemsViewSetting(
            context,
            R.drawable.icon_rate,
            context.getString(R.string.rate), 0
        )

        viewEdgLighting = ItemsViewSetting(
            context,
            R.drawable.icon_edge_lighting,
            context.getString(R.string.edge_lighting), 0
        )

        viewLanguage = ItemsViewSetting(
            context,
            R.drawable.icon_language,
            context.getString(R.string.language), 0
        )

        lAll = LinearLayout(context)
        lAll.orientation = LinearLayout.VERTICAL
        lAll.gravity = Gravity.START
        lAll.setPadding((App.w * 5) / 100, 0, 0, 0)
        lAll.setBackgroundResource(R.drawable.img_bgr)

        val pad = (App.w * 4) / 100

        // Banner height is half of App.w. Its top margin is App.statusBarHeight.
        val layoutParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 50) / 100)
        // The banner gets a right margin of pad, and the whole stack already has a 5% left padding
        // from lAll.
        layoutParams.setMargins(0, App.statusBarHeight, pad, 0)
        lAll.addView(imgBanner, layoutParams)

        // Each row is 12% of App.w tall, e.g. 129 px for 1080. Margins vary: vibration and edge
        // lighting get pad above and below, 5-band gets pad below, and rate and language get none.
        var rowParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 12) / 100)
        rowParams.setMargins(0, pad, 0, pad)
        lAll.addView(viewVibration, rowParams)

        rowParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 12) / 100)
        rowParams.setMargins(0, 0, 0, pad)
        lAll.addView(view5Band, rowParams)

        lAll.addView(viewRate, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 12) / 100))
        rowParams =
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 12) / 100)
        rowParams.setMargins(0, pad, 0, pad)
        lAll.addView(viewEdgLighting, rowParams)


        lAll.addView(
            viewLanguage,
            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (App.w * 12) / 100)
        )

        // GONE drops both the 5-band row and its bottom margin when
        // Util.versionAndroidFor10BandEqualizer() returns false.
        if (!Util.versionAndroidFor10BandEqualizer()) {
            view5Band.visibility = View.GONE
        }

        // If the pref was never written the default true shows the switch as on.
        viewVibration.statusIconRight(Util.sharepreUti!!.readSharedPrefsBoolean("IS_VIBRATE", true))

        // The 5-band switch is on when the 10-band mode is off
        view5Band.statusIconRight(Util.sharepreUti!!.readSharedPrefsBoolean("IS10BANDS", true).not())

        // This lets the drawer apply system window insets instead of drawing under the system
        // bars.
        fitsSystemWindows = true

        setBackgroundColor(ContextCompat.getColor(context, R.color.color_navi))
        addView(lAll, FrameLayout.LayoutParams(80 * App.w / 100, LayoutParams.MATCH_PARENT))
    }
}
