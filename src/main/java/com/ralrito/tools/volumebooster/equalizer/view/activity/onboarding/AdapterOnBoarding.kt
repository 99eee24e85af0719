/*
 * Supplies the onboarding pager's pages. Each page inflates one layout, loads its item's image
 * resource through Glide with a fallback drawable on error, and shows the item's text. setList
 * swaps in the whole list and redraws every page.
 */
package com.ralrito.tools.volumebooster.equalizer.view.activity.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ralrito.tools.volumebooster.R

class AdapterOnBoarding : RecyclerView.Adapter<AdapterOnBoarding.ViewHolder>() {

    /**
     * Stays null until setList runs, and pages bound while it is null stay empty.
     */
    var listItems: ArrayList<OnBoardingModel>? = null
    fun setList(listItems: ArrayList<OnBoardingModel>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imvOnBoarding: ImageView = itemView.findViewById(R.id.imgOnBoarding)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.items_on_boarding, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        listItems?.let {
            Glide.with(holder.itemView.context)
                .load(it[position].srcImg)
                .error(R.drawable.bgr)
                .into(holder.imvOnBoarding)
            holder.tvContent.text = it[position].content
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at four pages, so the list given to setList must hold at least four
        // items or binding a page indexes past its end.
        return 4
    }
}
