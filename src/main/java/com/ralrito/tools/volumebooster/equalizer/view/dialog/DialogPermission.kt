/*
 * Builds a permission dialog in code: a rounded card with a title and three rows for audio,
 * notification service and storage, each with an icon, a label and a switch. The card is built
 * when the dialog is constructed. onCreate then gives every switch a checked-change listener that
 * passes the new state and that switch to callbackSwitchButton. After that, checkPermission sets
 * each switch from the matching Util check and cancels the dialog when Util.requestAllPermission
 * returns true.
 */
package com.ralrito.tools.volumebooster.equalizer.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.control.inter.CallbackSwitchButton
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

class DialogPermission(context: Context) : Dialog(context) {
    /**
     * Receives every switch change; while it is null, toggles are ignored.
     */
    var callbackSwitchButton: CallbackSwitchButton? = null

    class ViewItemsPermission(context: Context, var src: Int, var name: String) : RelativeLayout(context) {
        lateinit var imgIcon: ImageView
        lateinit var tvName: TextView
        lateinit var swButton: SwitchCompat

        private fun addViewItem() {
            imgIcon = ImageView(context).apply {
                setImageResource(src)
                // The icon and switch need ids so the label's RIGHT_OF and LEFT_OF rules can refer
                // to them; every row reuses the same two ids, and the rules only resolve among
                // siblings inside one row.
                id = 145456
            }

            tvName = TextView(context).apply {
                TextViewCustom.setTvAll(this, App.w * 3.89f / 100, Util.fontMedium, Color.parseColor("#343C44"))
                gravity = Gravity.START
                setPadding(App.w * 4 / 100, 0, 0, 0)
                text = name
            }

            swButton = SwitchCompat(context).apply {
                id = 47987
            }

            gravity = Gravity.CENTER_VERTICAL
            // The icon is a square 6% of screen width, so 64 px when App.w is 1080.
            addView(imgIcon, LayoutParams(App.w * 6 / 100, App.w * 6 / 100).apply { addRule(CENTER_VERTICAL, TRUE) })
            // Switch width is 14% of screen width in integer math, so 151 px when App.w is 1080,
            // pinned to the end edge.
            addView(swButton, LayoutParams(App.w * 14 / 100, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_VERTICAL, TRUE); addRule(ALIGN_PARENT_END, TRUE) })
            // The MATCH_PARENT width is narrowed by RIGHT_OF and LEFT_OF to the gap between icon
            // and switch.
            addView(tvName, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { addRule(RIGHT_OF, imgIcon.id); addRule(LEFT_OF, swButton.id) })
        }

        init {
            addViewItem()
        }
    }

    class ViewMainDialog(context: Context) : CardView(context) {
        lateinit var tvTitle: TextView
        lateinit var itAudio: ViewItemsPermission
        lateinit var itNotificationService: ViewItemsPermission
        lateinit var itStorage: ViewItemsPermission
        lateinit var linearLayout: LinearLayout

        /**
         * Shared spacing unit: 5.5% of screen width truncated to Int, so 59 px when App.w is 1080.
         */
        var pad = (App.w * 5.5f / 100).toInt()

        private fun addViewTitle() {
            tvTitle = TextView(context).apply {
                setPadding(0, 0, 0, pad * 2)
                TextViewCustom.setTvAll(this, App.w * 5f / 100, Util.fontBold, ContextCompat.getColor(context, R.color.color_seekbar))
                gravity = Gravity.CENTER
                text = context.getString(R.string.permission)
            }
        }

        private fun addViewItems() {
            itAudio = ViewItemsPermission(context, R.drawable.icon_audio, context.getString(R.string.audio))
            itNotificationService = ViewItemsPermission(context, R.drawable.icon_noti, context.getString(R.string.notification_service)).apply {
                setPadding(0, pad, 0, pad)
            }
            itStorage = ViewItemsPermission(context, R.drawable.icon_storage, context.getString(R.string.storage))

            linearLayout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad, pad, pad)
                gravity = Gravity.CENTER_HORIZONTAL
                setBackgroundResource(R.drawable.bgr_dialog_save)
                addView(tvTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                addView(itAudio, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                addView(itNotificationService, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                addView(itStorage, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, 0, pad)
                })
            }
        }

        init {
            // The title must exist first, because addViewItems adds tvTitle to the column;
            // reversing these calls would read an uninitialized lateinit.
            addViewTitle()
            addViewItems()
            // 100.toFloat() binds before the division, so this is App.w * 2 / 100f: 21.6 px for
            // App.w 1080, with no integer truncation.
            radius = App.w * 2 / 100.toFloat()
            addView(linearLayout, App.w * 75 / 100, LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Built with the dialog, before onCreate, so its switches already exist when listeners are
     * attached and checkPermission runs.
     */
    var viewMainDialog = ViewMainDialog(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the window's own background transparent so only the card's background shows; the
        // !! throws if the dialog has no window.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(viewMainDialog)

        // Each listener passes its own switch so the callback can tell the three rows apart.
        viewMainDialog.itAudio.swButton.setOnCheckedChangeListener { button, isCheck ->
            if (callbackSwitchButton != null) {
                callbackSwitchButton!!.onChange(isCheck, viewMainDialog.itAudio.swButton)
            }
        }

        viewMainDialog.itStorage.swButton.setOnCheckedChangeListener { button, isCheck ->
            if (callbackSwitchButton != null) {
                callbackSwitchButton!!.onChange(isCheck, viewMainDialog.itStorage.swButton)
            }
        }

        viewMainDialog.itNotificationService.swButton.setOnCheckedChangeListener { button, isCheck ->
            if (callbackSwitchButton != null) {
                callbackSwitchButton!!.onChange(isCheck, viewMainDialog.itNotificationService.swButton)
            }
        }

        // Runs after the listeners are attached, so any switch it changes also fires
        // callbackSwitchButton.onChange, since CompoundButton reports changes made in code.
        checkPermission()
    }

    // Syncs the switches with the granted permissions and closes once everything is granted.
    fun checkPermission() {
        viewMainDialog.itNotificationService.swButton.isChecked = Util.actionNotificationListenerSettingPermission(context)
        viewMainDialog.itStorage.swButton.isChecked = Util.permissionWriteExternal(context)
        viewMainDialog.itAudio.swButton.isChecked = Util.permissionAudioRecord(context)
        // cancel() rather than dismiss(), so any cancel listener on this dialog also runs.
        if (Util.requestAllPermission(context)) cancel()
    }

}
