/*
 * Builds the edge-lighting settings screen in code as a RelativeLayout. The screen has a scrolling
 * column with two header rows, each holding a switch image. Below them are a color card, with an
 * add button and a horizontal list, and a border card, with four seekbar rows, a row of five
 * screen-shape tiles and two detail panels that share one slot. A banner is pinned to the bottom
 * and a full-size edge overlay sits on top of everything. The init block reads the display width
 * and shared preferences, then initViewTop assembles the tree and restores the saved shape.
 * Tapping a tile highlights it, stores its index under one preference key and shows the matching
 * panel; callers swap switch bitmaps, dim or lock the controls, and show or remove the overlay
 * through the public methods.
 */
package com.ralrito.tools.volumebooster.equalizer.view.edgelighting

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ads.control.ads.bannerAds.ITGBannerAdView
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.Constant
import com.ralrito.tools.volumebooster.equalizer.data.SharepreUtil
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom.setTvAll

import java.util.ArrayList

class ViewMainEdgeLighting(context: Context) : RelativeLayout(context), View.OnClickListener {
    /**
     * These hard-coded ids let RelativeLayout rules such as RIGHT_OF and BELOW point at sibling
     * views, so each id used by a rule has to stay distinct within its parent.
     */
    val ID_BACK = 111
    val ID_0 = 100
    val ID_1 = 110
    val SCROLLVIEW_ID = 10125
    lateinit var viewTopSetting: RelativeLayout
    lateinit var titleSetting: TextView
    lateinit var viewTopSecond: RelativeLayout
    private lateinit var vFull: ViewScreenShape
    private lateinit var vNotch: ViewScreenShape
    private lateinit var vHole: ViewScreenShape
    private lateinit var vWaterDrop: ViewScreenShape
    private lateinit var vWaterDropU: ViewScreenShape
    /**
     * Both bitmaps are decoded once per instance and shared by the two switch images, so toggling
     * a switch only swaps which bitmap is shown.
     */
    var bitmapOn = Util.getBitmapFromAssets("icon/sw_on.png", context)
    var bitmapOff = Util.getBitmapFromAssets("icon/sw_off.png", context)
    lateinit var switchBtnTop: ImageView
    lateinit var titleSecond: TextView
    /**
     * This initializer runs before the init block because property initializers and init blocks
     * run in declaration order. Its fixed id is what the seekbar block in rC2 is placed BELOW.
     */
    var tvBorderSetting: TextView = TextView(context).apply {
        id = 1214443
        setTvAll(App.w * 4.4f / 100, Util.fontRegular, Color.WHITE)
        text = context.getString(R.string.border_setting)
    }
    lateinit var switchBtnSecond: ImageView
    lateinit var imgBack: ImageView
    private lateinit var rInscrollview: RelativeLayout
    lateinit var view1: ViewSeekbarEdgeLighting
    lateinit var view2: ViewSeekbarEdgeLighting
    lateinit var view3: ViewSeekbarEdgeLighting
    lateinit var view4: ViewSeekbarEdgeLighting
    private val ID_4 = 130
    lateinit var settingScreenBorder: SettingScreenBorder
    private lateinit var txtEdgeLightColor: TextView
    lateinit var txtEdit: TextView
    lateinit var recyclerView: RecyclerView
    var imageAddColor: ImageView? = null
    var onclick: OnClick? = null
    lateinit var viewSeekbar: LinearLayout
    lateinit var sharepre_ulti: SharepreUtil
    private lateinit var rC1: RelativeLayout
    private lateinit var rC2: RelativeLayout
    /**
     * Holds the selected shape index, using the same numbering that onClick assigns (0 to 4). The
     * init block gives it its first value from preferences, with a default of 1.
     */
    var positionViewBoder: Int
    lateinit var viewEdge: ViewEdge
    lateinit var nestedScrollView: ScrollView
    lateinit var lAddView1: LinearLayout
    lateinit var lAddView2: LinearLayout
    lateinit var lAddView3: LinearLayout
    lateinit var lAddView4: LinearLayout
    lateinit var img1: ImageView
    lateinit var img2: ImageView
    lateinit var img3: ImageView
    lateinit var img4: ImageView
    lateinit var bannerCollap: ITGBannerAdView
    lateinit var viewScreenShapesList: ArrayList<ViewScreenShape>
    private lateinit var lScreenShape: LinearLayout
    lateinit var viewWaterDrop: ViewWaterDrop
    lateinit var txtScreenShape: TextView
    /**
     * w and sizeW both receive the display width in pixels in the init block. sizeH is a tenth of
     * that width, e.g. 108 px on a 1080 px wide screen.
     */
    private var w = 0
    private var sizeW: Int = 0
    private var sizeH: Int = 0
    /**
     * Must run only after the init block has set sharepre_ulti, rC1, rC2 and viewEdge, because
     * this method pads rC1, reads preferences and adds viewEdge. The finished tree is the scroll
     * view above the banner, with viewEdge added last so it draws over both.
     */
    private fun initViewTop() {
        // Spacing comes from App.w rather than the display metrics. At 1080 this gives white = 43
        // and two = 21 after integer division.
        val white = App.w * 4 / 100
        val two = App.w * 2 / 100
        rInscrollview = RelativeLayout(context)
        viewTopSetting = RelativeLayout(context)
        viewTopSetting.setId(ID_0)
        // Both header rows are sizeH tall. This row gets an end margin only, so its switch is
        // inset from the right edge while the back icon sits near the left.
        val paramTopSetting = LayoutParams(LayoutParams.MATCH_PARENT, sizeH)
        paramTopSetting.setMargins(0, App.w * 5 / 100, white, 0)
        rInscrollview.addView(viewTopSetting, paramTopSetting)
        imgBack = ImageView(context)
        imgBack.setImageResource(R.drawable.right_white)
        imgBack.setId(ID_BACK)
        imgBack.setPadding(two, two, two, two)
        nestedScrollView = ScrollView(context)
        nestedScrollView.setId(SCROLLVIEW_ID)
        nestedScrollView.setOverScrollMode(OVER_SCROLL_NEVER)
        lAddView1 = LinearLayout(context)
        lAddView2 = LinearLayout(context)
        lAddView3 = LinearLayout(context)
        lAddView4 = LinearLayout(context)
        img1 = ImageView(context)
        img2 = ImageView(context)
        img3 = ImageView(context)
        img4 = ImageView(context)
        img1.setImageResource(R.drawable.imgradian1)
        img2.setImageResource(R.drawable.imgradian2)
        img3.setImageResource(R.drawable.img_with)
        img4.setImageResource(R.drawable.img_speed)

        // The back icon is a square sizeH wide that fills the row height. The title is placed to
        // its right through the ID_BACK rule.
        val paramsImgBack = LayoutParams(sizeH, RelativeLayout.LayoutParams.MATCH_PARENT)
        paramsImgBack.addRule(ALIGN_PARENT_START)
        viewTopSetting.addView(imgBack, paramsImgBack)
        titleSetting = TextView(context)
        titleSetting.setTvAll(
            App.w * 4.4f / 100,
            Util.fontRegular,
            Color.WHITE
        )
        titleSetting.text = titleSetting.context.getString(R.string.edge_lighting)
        titleSetting.setGravity(Gravity.CENTER_VERTICAL)
        val paramsTitleSetting = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        paramsTitleSetting.addRule(RelativeLayout.RIGHT_OF, ID_BACK)
        viewTopSetting.addView(titleSetting, paramsTitleSetting)
        // This image shows nothing until setEnableSwTop assigns one of the two bitmaps.
        switchBtnTop = ImageView(context)
        val paramsSwitchBtnTop =
            LayoutParams((App.w * 12 / 100), LayoutParams.MATCH_PARENT)
        paramsSwitchBtnTop.addRule(ALIGN_PARENT_END)
        viewTopSetting.addView(switchBtnTop, paramsSwitchBtnTop)
        viewTopSecond = RelativeLayout(context)
        viewTopSecond.setId(ID_1)
        val paramsTopSecond =
            LayoutParams(LayoutParams.WRAP_CONTENT, sizeH)
        // Stacks the second header under the first through its ID_0 id.
        paramsTopSecond.addRule(RelativeLayout.BELOW, ID_0)
        paramsTopSecond.setMargins(white, 0, white, white)
        rInscrollview.addView(viewTopSecond, paramsTopSecond)
        titleSecond = TextView(context)
        titleSecond.setTvAll(
            App.w * 4.0f / 100,
            Util.fontRegular,
            Color.WHITE
        )
        titleSecond.setText(R.string.allow_on_the_app)
        titleSecond.setGravity(Gravity.CENTER_VERTICAL)
        val paramsTitleSecond = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        paramsTitleSecond.addRule(ALIGN_PARENT_START)
        viewTopSecond.addView(titleSecond, paramsTitleSecond)
        switchBtnSecond = ImageView(context)
        val paramsSwitchBtnSecond =
            LayoutParams((App.w * 12 / 100), LayoutParams.MATCH_PARENT)
        paramsSwitchBtnSecond.addRule(ALIGN_PARENT_END)
        viewTopSecond.addView(switchBtnSecond, paramsSwitchBtnSecond)
        txtEdgeLightColor = TextView(context)
        txtEdgeLightColor.setTvAll(
            App.w * 4.4f / 100,
            Util.fontRegular,
            Color.WHITE
        )
        txtEdgeLightColor.setId(ID_4)
        txtEdgeLightColor.setText(R.string.edge_light_color)
        txtEdit = TextView(context)
        txtEdit.setTvAll(
            App.w * 4.0f / 100,
            Util.fontRegular,
            Color.WHITE
        )
        txtEdit.setText(txtEdit.context.getString(R.string.edit))
        txtEdit.setId(124141)
        recyclerView = RecyclerView(context)
        // With clipToPadding off, the 2.5% start padding shows as a gap before the first item.
        // Items then scroll through that gap instead of being cut off at the padding edge.
        val padding = (App.w * 2.5f / 100).toInt()
        recyclerView.setPadding(padding, 0, 0, 0)
        recyclerView.setClipToPadding(false)
        imageAddColor = ImageView(context)
        imageAddColor!!.setImageResource(R.drawable.img_addcolor)
        // Taps are forwarded to onclick, which is dereferenced with !!. A listener must be
        // assigned before the add-color image can be tapped.
        imageAddColor!!.setOnClickListener { v: View -> onclick!!.onCLickView(v) }

        val paramsRC1 = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // rC1 is the color card: the title at its start, the edit label at its end, and the Layout
        // row below them.
        paramsRC1.addRule(BELOW, viewTopSecond.getId())
        paramsRC1.setMargins(white, 0, white, 0)

        val Layout = LinearLayout(context)
        Layout.setId(4464889)
        // The add-color image is an 11% square at the start of the row, and the list takes the
        // remaining width.
        Layout.addView(
            imageAddColor,
            RelativeLayout.LayoutParams(
                App.w * 11 / 100,
                App.w * 11 / 100
            )
        )
        Layout.addView(
            recyclerView,
            RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
        Layout.setPadding(0, white, 0, 0)

        val params2Layout = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params2Layout.addRule(BELOW, txtEdgeLightColor.getId())
        rC1.setPadding(white, white, white, white)
        val paramsTxtEdgeLightColor = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        paramsTxtEdgeLightColor.addRule(ALIGN_PARENT_START, TRUE)
        rC1.addView(txtEdgeLightColor, paramsTxtEdgeLightColor)

        val paramstxtEdit =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        paramstxtEdit.addRule(ALIGN_PARENT_END)
        rC1.addView(txtEdit, paramstxtEdit)
        rC1.addView(Layout, params2Layout)
        rInscrollview.addView(rC1, paramsRC1)
        val paramstvBorderSetting = LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        paramstvBorderSetting.addRule(ALIGN_PARENT_TOP, TRUE)
        id = 14524556
        paramstvBorderSetting.setMargins(App.w * 5 / 100, white, white, white)
        rC2.addView(tvBorderSetting, paramstvBorderSetting)
        //topRadius
        view1 = ViewSeekbarEdgeLighting(context)
        view1.name.setText(view1.context.getString(R.string.top_radius))
        val paramsView1 =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        paramsView1.setMargins(white, 0, white, white)
        view1.setLayoutParams(paramsView1)

        //bottomRadius
        view2 = ViewSeekbarEdgeLighting(context)
        view2.name.setText(view2.context.getString(R.string.bottom_radius))
        val paramsView2 =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        paramsView2.setMargins(white, 0, white, white)
        view2.setLayoutParams(paramsView2)

        view3 = ViewSeekbarEdgeLighting(context)
        view3.name.setText(view3.context.getString(R.string.width))
        val paramsView3 =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        paramsView3.setMargins(white, 0, white, white)
        view3.setLayoutParams(paramsView3)

        view4 = ViewSeekbarEdgeLighting(context)
        view4.name.setText(view4.context.getString(R.string.speed))
        val paramsView4 =
            LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        paramsView4.setMargins(white, 0, white, 0)
        view4.setLayoutParams(paramsView4)

        viewSeekbar = LinearLayout(context)
        viewSeekbar.setId(9920848)
        viewSeekbar.setOrientation(LinearLayout.VERTICAL)
        viewSeekbar.addView(view1)
        viewSeekbar.addView(view2)
        viewSeekbar.addView(view3)
        viewSeekbar.addView(view4)
        // The four seekbar rows share a block fixed at one third of the screen height, e.g. 780 px
        // on a 2340 px tall screen, whatever their own heights.
        val h = context.resources.displayMetrics.heightPixels / 3
        val paramsviewSeekbar =
            LayoutParams(LayoutParams.MATCH_PARENT, h)
        paramsviewSeekbar.addRule(BELOW, tvBorderSetting.getId())
        paramsviewSeekbar.setMargins(0, 0, 0, 0)
        rC2.addView(viewSeekbar, paramsviewSeekbar)
        // Five tiles weigh 1.6 each and four spacers weigh 0.5 each, for a total of 10. Each tile
        // therefore gets 16% of the row width and each gap gets 5%.
        val paramsvFull =
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.6f)
        val paramsvWaterDrop =
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.6f)
        val paramsvHole =
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.6f)
        val paramsvNotch =
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.6f)
        val paramsvWaterDropU =
            LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.6f)
        vFull = ViewScreenShape(context)
        vFull.textView.text = vFull.context.getString(R.string.full)
        vFull.img.setImageResource(R.drawable.img_full)
        vWaterDrop = ViewScreenShape(context)
        vWaterDrop.textView.text = vWaterDrop.context.getString(R.string.water_drop)
        vWaterDrop.img.setImageResource(R.drawable.img_water)
        vHole = ViewScreenShape(context)
        vHole.textView.text = vHole.context.getString(R.string.hole)
        vHole.img.setImageResource(R.drawable.img_hole)
        vNotch = ViewScreenShape(context)
        vNotch.textView.text = vNotch.context.getString(R.string.notch)
        vNotch.img.setImageResource(R.drawable.img_notch)
        vWaterDropU = ViewScreenShape(context)
        vWaterDropU.textView.text = vWaterDropU.context.getString(R.string.water_drop_u)
        vWaterDropU.img.setImageResource(R.drawable.img_water)

        txtScreenShape = TextView(context)
        txtScreenShape.setText(txtScreenShape.context.getString(R.string.screen_shape))
        // The size is in pixels: 43.2 px for a width of 1080.
        txtScreenShape.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeW * 4.0f / 100)
        txtScreenShape.setTypeface(Util.fontMedium)
        val viewLScreenShape = LinearLayout(context)
        viewLScreenShape.id = 4654564
        viewLScreenShape.orientation = LinearLayout.HORIZONTAL
        // The on-screen order is Full, WaterDrop, WaterDropU, Hole, Notch. This differs from the
        // index order used by viewScreenShapesList and onClick.
        viewLScreenShape.addView(vFull, paramsvFull)
        viewLScreenShape.addView(
            View(viewLScreenShape.context),
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f)
        )
        viewLScreenShape.addView(vWaterDrop, paramsvWaterDrop)
        viewLScreenShape.addView(
            View(viewLScreenShape.context),
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f)
        )
        viewLScreenShape.addView(vWaterDropU, paramsvWaterDropU)
        viewLScreenShape.addView(
            View(viewLScreenShape.context),
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f)
        )
        viewLScreenShape.addView(vHole, paramsvHole)
        viewLScreenShape.addView(
            View(viewLScreenShape.context),
            LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 0.5f)
        )
        viewLScreenShape.addView(vNotch, paramsvNotch)
        lScreenShape = viewLScreenShape
        val paramslScreenShape =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        paramslScreenShape.setMargins(white, white, white, white)
        paramslScreenShape.addRule(BELOW, viewSeekbar.getId())
        rC2.addView(lScreenShape, paramslScreenShape)
        // Must come after all five tiles are created, because it copies their references into the
        // list.
        initSetupListView()
        settingScreenBorder = SettingScreenBorder(context)
        settingScreenBorder.setVisibility(GONE)
        // Both detail panels are placed BELOW lScreenShape in the same slot, and
        // checkPositionViewBorder decides which one shows.
        settingScreenBorder.setTextforView(sharepre_ulti.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", 1))
        val paramssettingScreenBorder =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        paramssettingScreenBorder.addRule(BELOW, lScreenShape.getId())
        paramssettingScreenBorder.setMargins(white, 0, 0, white)
        rC2.addView(settingScreenBorder, paramssettingScreenBorder)
        viewWaterDrop = ViewWaterDrop(context)
        // Gives the water-drop panel a reference back to this screen.
        viewWaterDrop.viewMainEdgeLighting = this
        val paramsviewWaterDrop =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        paramsviewWaterDrop.addRule(BELOW, lScreenShape.getId())
        paramsviewWaterDrop.setMargins(white, 0, 0, white)
        setVisibility(GONE)
        rC2.addView(viewWaterDrop, paramsviewWaterDrop)
        // Restores the saved shape: the panel choice here, and in the loop the highlight of the
        // tile whose list index equals the stored value. A stored value outside 0 to 4 highlights
        // no tile and leaves the panels unchanged.
        checkPositionViewBorder(sharepre_ulti.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", 0))
        for (i in 0 until viewScreenShapesList.size) {
            if (i == sharepre_ulti.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", 0)) {
                viewScreenShapesList[i].checkSelected(true)
            }
        }
        val paramsrC2 =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Places the border card under the color card, using the id given to rC1 in the init
        // block.
        paramsrC2.addRule(RelativeLayout.BELOW, rC1.getId())
        paramsrC2.setMargins(white, white, white, white)
        rInscrollview.addView(rC2, paramsrC2)

        bannerCollap = ITGBannerAdView(context)
        bannerCollap.setId(464846)
        // The scroll view fills the space above the banner, and the banner is pinned to the bottom
        // edge.
        nestedScrollView.addView(rInscrollview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(nestedScrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            addRule(ABOVE, bannerCollap.id)
        })
        addView(bannerCollap, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        })
        // viewEdge starts GONE (set in the init block). Once shown through onOffViewEdge, it
        // covers the whole screen.
        addView(viewEdge, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        clickElement()
    }

    /**
     * These five tiles are the only views given this class as click listener, which is why onClick
     * can cast any incoming view to ViewScreenShape. setOnClickListener also makes a view
     * clickable, so calling this after checkThemeONOFF(false) would undo that lock.
     */
    private fun clickElement() {
        vNotch.setOnClickListener(this)
        vWaterDrop.setOnClickListener(this)
        vWaterDropU.setOnClickListener(this)
        vHole.setOnClickListener(this)
        vFull.setOnClickListener(this)
    }

    /**
     * Traced by index: 2 (vHole) shows viewWaterDrop; 1, 3 and 4 show settingScreenBorder; 0
     * (vFull) hides both; any other value changes nothing.
     */
    private fun checkPositionViewBorder(positionViewScreenShape: Int) {
        when (positionViewScreenShape) {
            2 -> {
                viewWaterDrop.setVisibility(VISIBLE)
                settingScreenBorder.setVisibility(GONE)
            }

            3, 4, 1 -> {
                viewWaterDrop.setVisibility(GONE)
                settingScreenBorder.setVisibility(VISIBLE)
            }

            0 -> {
                viewWaterDrop.setVisibility(GONE)
                settingScreenBorder.setVisibility(GONE)
            }

            else -> {}
        }
    }

    /**
     * The list order defines the index scheme: a tile's position in this list equals the value
     * onClick stores for it.
     */
    private fun initSetupListView() {
        viewScreenShapesList = ArrayList()
        viewScreenShapesList.add(vFull)
        viewScreenShapesList.add(vWaterDrop)
        viewScreenShapesList.add(vHole)
        viewScreenShapesList.add(vNotch)
        viewScreenShapesList.add(vWaterDropU)
    }

    /**
     * Toggles only clickability; the faded look comes from the alpha calls in checkThemeONOFF.
     */
    private fun onOffViewScreenShape(enable: Boolean) {
        vFull.setClickable(enable)
        vNotch.setClickable(enable)
        vHole.setClickable(enable)
        vWaterDrop.setClickable(enable)
        vWaterDropU.setClickable(enable)
    }

    /**
     * When disabled, the shape row, the seekbars, the color list and the add button fade to
     * Constant.ALPHA and stop taking input; enabled restores Constant.NO_ALPHA. txtEdit keeps full
     * opacity in both states and only loses clickability.
     */
    fun checkThemeONOFF(enable: Boolean) {
        if (!enable) {
            lScreenShape.setAlpha(Constant.ALPHA)
            viewSeekbar.setAlpha(Constant.ALPHA)
            recyclerView.setAlpha(Constant.ALPHA)
            imageAddColor!!.setAlpha(Constant.ALPHA)
        } else {
            lScreenShape.setAlpha(Constant.NO_ALPHA)
            viewSeekbar.setAlpha(Constant.NO_ALPHA)
            recyclerView.setAlpha(Constant.NO_ALPHA)
            imageAddColor!!.setAlpha(Constant.NO_ALPHA)
        }
        onOffViewScreenShape(enable)
        txtEdit.setClickable(enable)
        imageAddColor!!.setClickable(enable)
        view1.horizontalSeekbar.setEnableSeekbar(enable)
        view2.horizontalSeekbar.setEnableSeekbar(enable)
        view3.horizontalSeekbar.setEnableSeekbar(enable)
        view4.horizontalSeekbar.setEnableSeekbar(enable)
        viewWaterDrop.checkViewOnOFF(enable)
    }

    /**
     * Only changes visibility. After removeViewEdge the view is detached, so this has no visible
     * effect.
     */
    fun onOffViewEdge(check: Boolean) {
        if (check) viewEdge.visibility = VISIBLE else viewEdge.visibility = GONE
    }

    /**
     * Detaches the overlay, but the viewEdge field still holds it, and onClick keeps invalidating
     * its gradient view.
     */
    fun removeViewEdge() {
        removeView(viewEdge)
    }

    /**
     * Shows one of the two shared bitmaps; the second header's switch works the same way below.
     */
    fun setEnableSwTop(isEnable: Boolean) {
        if (isEnable) {
            switchBtnTop.setImageBitmap(bitmapOn)
        } else {
            switchBtnTop.setImageBitmap(bitmapOff)
        }
    }

    fun setEnableSwDrawOtherApp(isEnable: Boolean) {
        if (isEnable) {
            switchBtnSecond.setImageBitmap(bitmapOn)
        } else {
            switchBtnSecond.setImageBitmap(bitmapOff)
        }
    }

    /**
     * Clears every tile first, so exactly one stays highlighted, even when the same tile is tapped
     * twice.
     */
    override fun onClick(view: View?) {
        for (viewScreenShape in viewScreenShapesList) {
            viewScreenShape.checkSelected(false)
        }
        (view as ViewScreenShape?)!!.checkSelected(true)
        // The stored border position is the index of the tapped shape
        if (view == vFull) {
            positionViewBoder = 0
        } else if (view == vWaterDrop) {
            positionViewBoder = 1
        } else if (view == vHole) {
            positionViewBoder = 2
        } else if (view == vNotch) {
            positionViewBoder = 3
        } else {
            positionViewBoder = 4
        }
        // The preference, the visible panel and the border card text all take the same index,
        // which keeps them in step. For example, tapping vNotch stores 3 and shows
        // settingScreenBorder.
        sharepre_ulti.writeSharedPrefs("POSITON_VIEWSCREN_BORDER", positionViewBoder)
        checkPositionViewBorder(positionViewBoder)
        settingScreenBorder.setTextforView(positionViewBoder)
        // Requests a redraw of the overlay's gradient view once the new index is stored.
        viewEdge.viewGradient.invalidate()
    }

    init {
        // Copies the display width into w as well, because sizeH is derived from w on the next
        // line.
        sizeW = context.resources.displayMetrics.widthPixels.also {
            w = it
        }
        sizeH = w / 10
        this.setBackgroundResource(R.drawable.img_bgr)
        // The !! throws if Util.sharepreUti has not been set before this screen is constructed.
        sharepre_ulti = Util.sharepreUti!!
        rC1 = RelativeLayout(context)
        rC1.setId(123444)
        rC1.setBackgroundResource(R.drawable.bgr_rc)
        rC2 = RelativeLayout(context)
        rC2.setId(1846489)
        rC2.setBackgroundResource(R.drawable.bgr_rc)
        positionViewBoder = sharepre_ulti.readSharedPrefsInt("POSITON_VIEWSCREN_BORDER", 1)
        viewEdge = ViewEdge(context)
        viewEdge.setVisibility(GONE)
        // Runs last, since it relies on every field assigned above.
        initViewTop()
    }
}
