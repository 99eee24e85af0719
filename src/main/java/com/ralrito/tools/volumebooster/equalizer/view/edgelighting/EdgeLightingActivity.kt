/*
 * Edge-lighting settings screen: it edits the shared MyItem geometry, the gradient color list, the
 * on/off flag and the draw-over-other-apps flag, and previews each change live. getView2 must run
 * before initView, because it loads the lateinit fields (shareUtil, stringColor, viewMainSetting)
 * that initView and the listeners read. Seekbar moves update myItem and the preview in
 * onProgressChange. The item is saved and ACTION_UPDATE_ALL_EDGE_LIGHTING is broadcast only when a
 * drag ends. Flag changes go to shared preferences first and are then announced with KEY_ON_EDGE,
 * so any receiver that re-reads the preferences sees the new value.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.ads.control.ads.ITGAd
import com.ads.control.funtion.AdCallback
import com.google.android.gms.ads.LoadAdError
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.broadcast.MyBroadcastReceiver
import com.ralrito.tools.volumebooster.equalizer.control.adapter.ColorAdapter
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnProgressChangeListener
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnRemove
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.model.MyItem
import com.ralrito.tools.volumebooster.equalizer.model.viewmodel.ViewMainModel
import com.ralrito.tools.volumebooster.equalizer.util.RemoteConfigUtils
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.base.BaseITGActivity
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import com.jaredrummler.android.colorpicker.ColorShape

class EdgeLightingActivity : BaseITGActivity(), OnProgressChangeListener,
    ColorPickerDialogListener {

    /**
     * Screen width copied from App.w in getView2. Every seekbar-to-pixel mapping below scales by
     * it, so with w = 0 each size becomes 0 and each restore divides by zero.
     */
    private var w = 0
    private var viewMainModel: ViewMainModel? = null
    private lateinit var viewMainSetting: ViewMainEdgeLighting
    private var colorAdapter: ColorAdapter? = null
    /**
     * Edit mode for the color list. While true, the adapter shows remove controls and the edit
     * label reads "done".
     */
    var check: Boolean = false
    var myItem: MyItem? = null
    /**
     * Hex color strings shared by reference with the adapter and pushed to the gradient preview.
     * onRemove never lets it drop below three entries.
     */
    lateinit var stringColor: ArrayList<String>

    lateinit var shareUtil: SharepreUtil


    override fun initData() {

    }

    private var myBroadcast: MyBroadcastReceiver? = null

    /**
     * Registers a receiver for ACTION_CANCEL_NOTIEDGE each time the screen starts. When that
     * action arrives, the switch and preview are re-synced with the stored flag.
     */
    override fun onStart() {
        super.onStart()
        myBroadcast = MyBroadcastReceiver()
        myBroadcast!!.onCreateReceiver(this, "ACTION_CANCEL_NOTIEDGE", broadCastReceiver)
    }

    private val broadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            val action = intent.action
            if (action == "ACTION_CANCEL_NOTIEDGE") {
                try {
                    // Re-reads ONOFFEDGE from preferences instead of taking it from the intent.
                    // Any exception, for example shareUtil not yet initialized, is only logged.
                    onOFFViewEdge(shareUtil.readSharedPrefsBoolean("ONOFFEDGE", false))
                } catch (e: java.lang.Exception) {
                    Log.d("AAAAAA", "onReceive: ")
                }
            }
        }
    }


    override fun initView() {
        // If the stored flag is on, KEY_ON_EDGE is broadcast first; the switch and preview then
        // follow the flag.
        checkScreenEdge(shareUtil.readSharedPrefsBoolean("ONOFFEDGE", false))
        viewMainSetting.onclick = (object : OnClick {
            override fun onCLickView(v: View?) {
                if (v == viewMainSetting.imageAddColor) {
                    // The picker starts at red. The chosen color is handled in onColorSelected.
                    ColorPickerDialog.newBuilder()
                        .setDialogTitle(R.string.edge_light_color)
                        .setPresetsButtonText(R.string.yes)
                        .setCustomButtonText(R.string.custom)
                        .setColor(Color.RED)
                        .setAllowCustom(true)
                        .setAllowPresets(true)
                        .setColorShape(ColorShape.CIRCLE)
                        .show(this@EdgeLightingActivity)
                }
            }
        })
        val lm = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        colorAdapter = ColorAdapter()
        // The adapter gets the same list object, so later edits to stringColor are followed by
        // setStrings to redraw it.
        colorAdapter!!.setStrings(stringColor)
        viewMainSetting.recyclerView.layoutManager = lm
        viewMainSetting.recyclerView.adapter = colorAdapter
        colorAdapter!!.onRemove = (object : OnRemove {
            override fun onRemove(pos: Int) {
                // Keeps at least three colors. With exactly three entries a remove tap does
                // nothing; with four, position pos is dropped, the list is saved and both adapter
                // and preview are refreshed.
                if (stringColor.size <= 3) return
                stringColor.removeAt(pos)
                shareUtil.saveListColorEdge(stringColor)
                colorAdapter!!.setStrings(stringColor)
                viewMainSetting.viewEdge.viewGradient.setListColor(stringColor)
            }
        })
        // Restores positions from the saved item before this activity is attached as the seekbars'
        // listener below.
        restoreSeekbarPositions()

        // All nine seekbars share this activity as listener, and onProgressChange tells them apart
        // by comparing the view against each seekbar.
        viewMainSetting.view1.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view2.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view3.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.view4.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.settingScreenBorder.view4.horizontalSeekbar.setOnProgressChangeListener(this)
        viewMainSetting.settingScreenBorder.view5.horizontalSeekbar.setOnProgressChangeListener(this)

        /** load banner ads */
        if (!RemoteConfigUtils.getOnBannerEdge()) {
            // Remote config turns the edge banner off, so its container is hidden and no ad
            // request is made.
            viewMainSetting.bannerCollap.visibility = View.GONE
        } else {
            loadBannerAds()
        }
    }

    private fun loadBannerAds() {
        ITGAd.getInstance().loadCollapsibleBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "bottom", object: AdCallback(){
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                // A failed load hides the container instead of leaving empty space.
                viewMainSetting.bannerCollap.visibility = View.GONE
            }
        })
    }

    override fun getView(): Int? = null

    /**
     * Loads state in order: width, the preferences helper (Util.sharepreUti!! throws if it is
     * null), the saved item and the color list. It then builds the root view and sets both
     * switches from the stored flags.
     */
    override fun getView2(): View {
        w = App.w
        viewMainModel = ViewModelProvider(this).get(ViewMainModel::class.java)
        stringColor = arrayListOf()
        shareUtil = Util.sharepreUti!!
        myItem = shareUtil.myItems
        stringColor = shareUtil.listColor
        viewMainSetting = ViewMainEdgeLighting(this)
        viewMainSetting.setEnableSwTop(viewMainSetting.sharepre_ulti.readSharedPrefsBoolean("ONOFFEDGE", false))
        viewMainSetting.checkThemeONOFF(viewMainSetting.sharepre_ulti.readSharedPrefsBoolean("ONOFFEDGE", false))
        viewMainSetting.settingScreenBorder.onOffView(viewMainSetting.sharepre_ulti.readSharedPrefsBoolean("ONOFFEDGE", false))
        viewMainSetting.switchBtnTop.setOnClickListener {
            // The toggle inverts the stored flag, updates all dependent views, writes the flag and
            // only then broadcasts KEY_ON_EDGE.
            val flag: Boolean = !viewMainSetting.sharepre_ulti.readSharedPrefsBoolean("ONOFFEDGE", false)
            viewMainSetting.setEnableSwTop(flag)
            viewMainSetting.checkThemeONOFF(flag)
            viewMainSetting.settingScreenBorder.onOffView(flag)
            viewMainSetting.onOffViewEdge(flag)
            viewMainSetting.sharepre_ulti.writeSharedPrefs("ONOFFEDGE", flag)
            Util.senActionBroadcast(viewMainSetting.context, Intent("KEY_ON_EDGE"))
        }
        viewMainSetting.setEnableSwDrawOtherApp(shareUtil.readSharedPrefsBoolean("DRAWOTHERAPP", false))
        viewMainSetting.switchBtnSecond.setOnClickListener {
            // From API 23 the overlay permission is needed. Without it the tap opens the
            // explanation dialog instead of toggling, and the flag is set later from the
            // permission result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    dialogPermissionDraw()
                } else {
                    val flag: Boolean = !shareUtil.readSharedPrefsBoolean("DRAWOTHERAPP", false)
                    viewMainSetting.setEnableSwDrawOtherApp(flag)
                    viewMainSetting.sharepre_ulti.writeSharedPrefs("DRAWOTHERAPP", flag)
                    Util.senActionBroadcast(viewMainSetting.context, Intent("KEY_ON_EDGE"))
                    // Re-announces that the edge view is in the app after the flag change.
                    checkViewEdgeInApp(true)
                }
            } else {
                val flag: Boolean = !shareUtil.readSharedPrefsBoolean("DRAWOTHERAPP", false)
                viewMainSetting.setEnableSwDrawOtherApp(flag)
                viewMainSetting.sharepre_ulti.writeSharedPrefs("DRAWOTHERAPP", flag)
                Util.senActionBroadcast(viewMainSetting.context, Intent("KEY_ON_EDGE"))
                checkViewEdgeInApp(true)
            }
        }
        viewMainSetting.imgBack.setOnClickListener {
            // Both exits, this one and onBackPressed, set App.updateEdge before finishing.
            App.updateEdge = true
            finish()
        }
        viewMainSetting.txtEdit.setOnClickListener {
            check = !check
            if (check)
                viewMainSetting.txtEdit.text = getString(R.string.done)
            else
                viewMainSetting.txtEdit.text = getString(R.string.edit)
            colorAdapter!!.setIsCheckRemove(check)
        }
        // Seeds default colors if the stored list is empty; this runs before initView hands the
        // list to the adapter.
        onCheckListColor()
        viewMainSetting.visibility = View.VISIBLE
        return viewMainSetting
    }

    private fun checkViewEdgeInApp(isInApp: Boolean){
        // Posts to the main looper 200 ms later, then broadcasts
        // ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP with isInApp as its boolean extra. It is sent
        // true from onResume and after a draw-over-app toggle, false from onPause.
        Handler(Looper.getMainLooper()).postDelayed({
            Util.senActionBroadcast(this,Intent("ACTION_CHECK_VIEW_EDGE_LIGHTING_IN_APP").apply {
                putExtra("INTENT_CHECK_EDGE_LIGHTING_IN_APP", isInApp)
            })
        }, 200)
    }

    // Restores the seekbar positions from the saved item
    private fun restoreSeekbarPositions() {
        val width = w

        val w1p7:Float = width / 7.0f
        val w1p10: Float = width / 10.0f
        val w5:Float = width / 5.0f
        val w2p3:Float = width * 2.0f / 3.0f
        val w1p2:Float = width / 2.0f
        val w1p4:Float = width / 4.0f
        val w1p3:Float = width / 3.0f
        val w1p8:Float = width / 8.0f

        // Inverse of onProgressChange: progress = value * 100 / (w / 7). With w = 1080 and rTop ≈
        // 77.1 px, this gives 77.1 * 100 / 154.3 ≈ 50, and toInt truncates.
        viewMainSetting.view1.horizontalSeekbar.setPos(((myItem!!.getrTop()  * 100.0f / w1p7).toInt()))
        viewMainSetting.view2.horizontalSeekbar.setPos(((myItem!!.getrBot()  * 100.0f / w1p7).toInt()))
        // Stroke is stored as progress / 2, so a stroke of 4.5 restores to 9; speed is progress /
        // 10, so speed 3 restores to 30.
        viewMainSetting.view3.horizontalSeekbar.setPos((myItem!!.stroke * 2).toInt())
        viewMainSetting.view4.horizontalSeekbar.setPos(myItem!!.speed * 10)
        // The border mode decides which item fields the settingScreenBorder seekbars map to. Mode
        // 1 and mode 4 use the Inf fields, and every other mode uses xTop, xBot and height; all but
        // mode 1 restore the two radii.
        if (viewMainSetting.positionViewBoder == 1) {
            viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.getwInf() * 100 / w1p2).toInt())
        } else {
            if (viewMainSetting.positionViewBoder == 4) {
                viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.getwInf() * 100f/ w1p3).toInt())
                viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setPos((myItem!!.gethInf() * 100f / w1p4).toInt())
                viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setPos((myItem!!.getrTopInf() * 100f / w1p8).toInt())
            } else {
                viewMainSetting.settingScreenBorder.view1.horizontalSeekbar.setPos((myItem!!.getxTop() *100f /w2p3).toInt())
                viewMainSetting.settingScreenBorder.view2.horizontalSeekbar.setPos((myItem!!.getxBot() *100f /w2p3).toInt())
                viewMainSetting.settingScreenBorder.view3.horizontalSeekbar.setPos((myItem!!.height * 100f / w5).toInt())
            }
            viewMainSetting.settingScreenBorder.view4.horizontalSeekbar.setPos((myItem!!.raTop * 100f / w1p10).toInt())
            viewMainSetting.settingScreenBorder.view5.horizontalSeekbar.setPos((myItem!!.raBot * 100f / w1p10).toInt())
        }
    }

    /**
     * Each seekbar runs 0..100 and stands for a percentage of a fraction of the screen width w.
     * With w = 1080, view1 at 50 gives rTop = 1080 / 7 * 50 / 100 ≈ 77.1 px.
     * restoreSeekbarPositions applies the inverse mapping, so any change to a fraction here must be
     * mirrored there.
     */
    override fun onProgressChange(v: View?, progress: Int, max: Int) {
        // w5 and w1p10 use integer division before conversion, so with w = 1085 they are 217 and
        // 108, while w / 7.0f keeps its fraction.
        val w2p3:Float = w * 2.0f / 3.0f
        val w5:Float = (w / 5).toFloat()
        val w1p10: Float = (w / 10).toFloat()

        if (v == viewMainSetting.view1.horizontalSeekbar) {
            myItem!!.setrTop((w / 7.0f) * progress / 100f)
        } else if (v == viewMainSetting.view2.horizontalSeekbar) {
            myItem!!.setrBot((w / 7.0f) * progress / 100f)
        } else if (v == viewMainSetting.view3.horizontalSeekbar) {
            // Progress 0 is ignored, so the stroke keeps its previous value and the smallest
            // stroke set here is 0.5.
            if (progress == 0) return
            myItem!!.stroke = progress / 2f
        } else if (v == viewMainSetting.view4.horizontalSeekbar) {
            // Below 10 the speed would be 0, so the change is ignored. Integer division maps
            // 10..19 to 1 and 100 to 10.
            if (progress < 10) return
            myItem!!.speed = progress / 10
            viewMainSetting.viewEdge.viewGradient.setSpeedGradienr(myItem!!.speed)
        } else if (v == viewMainSetting.settingScreenBorder.view1.horizontalSeekbar) {
            when {
                viewMainSetting.positionViewBoder == 1 -> {
                    // Each border mode scales this seekbar to a different share of the width: mode
                    // 1 by w / 2, mode 4 by w / 3, and every other mode writes xTop over two
                    // thirds of w. With w = 1080 and progress 50, mode 1 gives 270 px.
                    myItem!!.setwInf(progress * (w / 2.0f) / 100)
                }
                viewMainSetting.positionViewBoder == 4 -> {
                    myItem!!.setwInf(progress * (w / 3.0f) / 100)
                }
                else -> {
                    myItem!!.setxTop(progress * w2p3 / 100)
                }
            }
        } else if (v == viewMainSetting.settingScreenBorder.view2.horizontalSeekbar) {
            // Only mode 3 maps this seekbar and the next one to xBot and height; every other mode
            // writes hInf over w / 4 and rTopInf over w / 8.
            if (viewMainSetting.positionViewBoder == 3) myItem!!.setxBot(progress * w2p3 / 100)
            else myItem!!.sethInf(progress * (w / 4.0f) / 100)
        } else if (v == viewMainSetting.settingScreenBorder.view3.horizontalSeekbar) {
            if (viewMainSetting.positionViewBoder == 3) myItem!!.height = progress * w5 / 100
            else myItem!!.setrTopInf(progress * (w / 8.0f) / 100)
        } else if (v == viewMainSetting.settingScreenBorder.view4.horizontalSeekbar) {
            // Both corner radii span a tenth of the width, for example 108 px at full scale with w
            // = 1080.
            myItem!!.raTop = progress * w1p10 / 100
        } else if (v == viewMainSetting.settingScreenBorder.view5.horizontalSeekbar) {
            myItem!!.raBot = progress * w1p10 / 100
        }
        // The whole item goes to the preview after every move, including moves that matched no
        // seekbar. Nothing is saved until onStopTrackingTouch.
        viewMainSetting.viewEdge.viewGradient.setmT(myItem)
    }


    override fun onStartTrackingTouch() {

    }

    override fun onStopTrackingTouch() {
        // Saves once per finished drag rather than on every progress step, then tells listeners to
        // reload all edge lighting.
        shareUtil.saveItems(myItem)
        Util.senActionBroadcast(this, Intent("ACTION_UPDATE_ALL_EDGE_LIGHTING"))
    }

    /**
     * Updates only the preview and the top switch; it neither reads nor writes preferences.
     */
    fun onOFFViewEdge(isCheck: Boolean) {
        viewMainSetting.onOffViewEdge(isCheck)
        viewMainSetting.setEnableSwTop(isCheck)
    }

    override fun onBackPressed() {
        App.updateEdge = true
        finish()
    }


    private fun onCheckListColor() {
        // An empty stored list gets three default colors, which matches the minimum that onRemove
        // keeps.
        if (stringColor.size == 0) {
            val listColor: ArrayList<String> = ArrayList()
            listColor.add("#04FB49")
            listColor.add("#FFC700")
            listColor.add("#FF493E")
            shareUtil.saveListColorEdge(listColor)
            // Refills the existing list in place so that any holder of this reference sees the
            // saved values.
            stringColor.clear()
            stringColor.addAll(shareUtil.listColor)
        }
    }

    private fun checkScreenEdge(check: Boolean) {
        if (check) {
            Util.senActionBroadcast(this, Intent("KEY_ON_EDGE"))
        }
        onOFFViewEdge(check)
    }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * registerForActivityResult requires. The result code is ignored: the permission is checked
     * again, and the switch and DRAWOTHERAPP follow that check.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            val granted: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.canDrawOverlays(this)
            } else {
                true
            }
            viewMainSetting.setEnableSwDrawOtherApp(granted)
            shareUtil.writeSharedPrefs("DRAWOTHERAPP", granted)
            if (granted) {
                Util.senActionBroadcast(this, Intent("KEY_ON_EDGE"))
                Toast.makeText(
                    this,
                    getString(R.string.permission_granted),
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                    .show()
            }
        }

    /**
     * Builds a non-cancelable dialog, so it closes only through one of its two buttons.
     */
    private fun dialogPermissionDraw() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_permission_overlay)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val txtCancel: TextView = dialog.findViewById(R.id.txt_cancel)
        val txtAllow: TextView = dialog.findViewById(R.id.txt_allow)

        txtAllow.typeface = Util.fontMedium
        txtCancel.typeface = Util.fontRegular
        txtAllow.setOnClickListener {
            // Opens the overlay settings page for this package only if permission is still
            // missing; the dialog closes either way.
            if (!Settings.canDrawOverlays(this)) {
                val intent: Intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + this.packageName)
                )
                activityResultLauncher.launch(intent)
            }
            dialog.dismiss()
        }
        txtCancel.setOnClickListener {
            // Turns the switch view off without writing DRAWOTHERAPP.
            viewMainSetting.setEnableSwDrawOtherApp(false)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        // The ARGB int is written as unpadded hex, so opaque red 0xFFFF0000 becomes "#ffff0000".
        // Duplicates are appended as well.
        stringColor.add("#" + Integer.toHexString(color))
        shareUtil.saveListColorEdge(stringColor)
        colorAdapter!!.setStrings(stringColor)
        viewMainSetting.viewEdge.viewGradient.setListColor(stringColor)
    }

    override fun onDialogDismissed(dialogId: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Reports that the edge view has left the app, 200 ms after pausing.
        checkViewEdgeInApp(false)
    }

    override fun onResume() {
        super.onResume()
        checkViewEdgeInApp(true)
    }
}
