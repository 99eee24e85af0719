/*
 * Inflates R.layout.dialog_warning over a transparent window and wires its two buttons to
 * onDialogListener: tv_change to onCancel and tv_ok to onAllow.
 */
package com.ralrito.tools.volumebooster.equalizer.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.control.inter.DialogListener

class DialogWaringVolume(context: Context) : Dialog(context) {
    /**
     * Null until onCreate looks them up.
     */
    var tvTitle: TextView? = null
    var tvOk: TextView? = null
    var pos: Int = -1
    /**
     * Must be assigned before either button is clicked; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onDialogListener: DialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_warning)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvOk = findViewById<TextView>(R.id.tv_ok)
        findViewById<TextView>(R.id.tv_change).setOnClickListener { onDialogListener.onCancel() }
        tvOk!!.setOnClickListener { onDialogListener.onAllow() }
    }
}
