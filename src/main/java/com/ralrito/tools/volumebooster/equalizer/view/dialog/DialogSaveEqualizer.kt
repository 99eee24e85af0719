/*
 * Shows a save dialog built in code: a title, a single-line name field, and a row with Cancel and
 * Save buttons of equal width. onCreate installs the view, sizes the window from screen width, and
 * routes Save to dialogListener.onAllow and Cancel to onCancel. Neither handler reads the text or
 * dismisses the dialog, so the entered name stays in viewMain.edit.
 */
package com.ralrito.tools.volumebooster.equalizer.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.control.inter.DialogListener
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

class DialogSaveEqualizer(context: Context) : Dialog(context) {
    var dialogListener: DialogListener? = null

    class ViewMain(context: Context) : LinearLayout(context) {
        lateinit var tvTitle: TextView
        lateinit var edit: EditText
        lateinit var tvCancel: TextView
        lateinit var tvSave: TextView
        lateinit var lAction: LinearLayout

        /**
         * This no-argument addView sits beside the inherited ViewGroup.addView overloads; the
         * calls with arguments below resolve to those.
         */
        private fun addView() {

            tvTitle = TextView(context).apply {
                TextViewCustom.setTvAll(this, App.w * 5f / 100, Util.fontBold, ContextCompat.getColor(context, R.color.color_seekbar))
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(0, 0, 0, App.w * 4 / 100)
                text = context.getString(R.string.save_file)
            }

            edit = EditText(context).apply {
                // Size in raw pixels, 3.7% of screen width, so about 40 px when App.w is 1080.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, App.w * 3.7f / 100)
                setTextColor(Color.parseColor("#343C44"))
                typeface = Util.fontRegular
                setSingleLine()
                setPadding(App.w * 4 / 100, 0, App.w * 4 / 100, 0)
                hint = context.getString(R.string.file_name)
                setHintTextColor(Color.parseColor("#AABBC6"))
                setBackgroundColor(Color.TRANSPARENT)
                background = Util.bgrEditText(Color.parseColor("#AABBC6"))
            }

            tvCancel = TextView(context).apply {
                TextViewCustom.setTvAll(this, App.w * 4f / 100, Util.fontBold, Color.parseColor("#FBFBFB"))
                setBackgroundResource(R.drawable.bgr_change)
                text = context.getString(R.string.cancel)
                gravity = Gravity.CENTER
            }

            tvSave = TextView(context).apply {
                TextViewCustom.setTvAll(this, App.w * 4f / 100, Util.fontRegular, Color.parseColor("#FBFBFB"))
                setBackgroundResource(R.drawable.btn_allow)
                text = context.getString(R.string.save)
                gravity = Gravity.CENTER
            }

            // Inside apply, addView resolves to lAction itself, so both buttons go into this
            // horizontal row, not into ViewMain.
            lAction = LinearLayout(context).apply {
                // Zero width with weight 1 on each splits what is left after the 4% end margin: at
                // App.w 1080 the row is 702 px and the margin 43 px, leaving about 329 px per
                // button.
                addView(tvCancel, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(0, 0, App.w * 4 / 100, 0) })
                addView(tvSave, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }

            // From here the calls configure ViewMain itself as a vertical column padded 5% on each
            // side.
            setPadding(App.w * 5 / 100, App.w * 5 / 100, App.w * 5 / 100, App.w * 5 / 100)
            setBackgroundResource(R.drawable.bgr_dialog_save)
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Children are 65% wide; with 5% padding on both sides the column needs 75% of screen
            // width, inside the 80% window.
            addView(tvTitle, LayoutParams(App.w * 65 / 100, LayoutParams.WRAP_CONTENT))
            addView(edit, LayoutParams(App.w * 65 / 100, App.w * 10 / 100).apply { setMargins(0, 0, 0, App.w * 5 / 100) })
            addView(lAction, LayoutParams(App.w * 65 / 100, App.w * 10 / 100))
        }


        init {
            addView()
        }
    }

    var viewMain = ViewMain(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(viewMain)
        // Both dimensions come from screen width, so at App.w 1080 the window is 864 by 518 px
        // whatever the screen height.
        window!!.setLayout(App.w * 80 / 100, App.w * 48 / 100)
        viewMain.tvSave.setOnClickListener {
            if (dialogListener != null) {
                dialogListener!!.onAllow()
            }
        }
        viewMain.tvCancel.setOnClickListener {
            dialogListener?.onCancel()
        }
    }
}
