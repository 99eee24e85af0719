/*
 * RecyclerView adapter for the language list. Each row shows the flag, name and check state of a
 * LanguageModel from lists. Tapping the row or its radio button passes that same model to
 * iClickLanguage. setSelectLanguage keeps the check marks in the shared models and rebinds every
 * row.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.language.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.IClickLanguage
import com.ralrito.tools.volumebooster.equalizer.view.activity.language.model.LanguageModel

class LanguageAdapter(
    private val context: Context,
    private val lists: MutableList<LanguageModel>,
    private val iClickLanguage: IClickLanguage
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The ids are looked up once per holder and reused each time the holder is rebound.
         */
        var imgAvatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var rbActive: RadioButton = itemView.findViewById(R.id.rb_active)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_item_language, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = lists[position]
        holder.imgAvatar.setImageResource(data.image)
        holder.tvTitle.text = data.languageName
        // The check state comes from the model, so a recycled row shows its own language's state.
        holder.rbActive.isChecked = data.isCheck
        holder.itemView.setOnClickListener { iClickLanguage.onClick(data) }
        // The radio button has its own listener because it takes its own clicks; a tap on it does
        // not reach the row's listener.
        holder.rbActive.setOnClickListener { iClickLanguage.onClick(data) }
    }

    override fun getItemCount(): Int = lists.size

    /**
     * Checks the row with the given language code and clears every other row.
     */
    fun setSelectLanguage(model: LanguageModel) {
        for (data in lists) {
            // Rows are compared by code, so two rows with the same isoLanguage would both end up
            // checked.
            data.isCheck = data.isoLanguage == model.isoLanguage
        }
        // A full refresh is used because any row's check state may have changed.
        notifyDataSetChanged()
    }
}
