/*
 * Shows a list of color strings as colored cards, each with a remove icon that is shown or hidden
 * for the whole list at once. A tap on an icon passes that row's position to onRemove. The adapter
 * never edits its own list, so the caller must update it and call setStrings.
 */
package com.ralrito.tools.volumebooster.equalizer.control.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnRemove

class ColorAdapter : RecyclerView.Adapter<ColorAdapter.ViewHolder>() {
    /**
     * Must be set before the first holder is created; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onRemove: OnRemove

    fun setIsCheckRemove(check: Boolean) {
        isCheckRemoved = check
        notifyDataSetChanged()
    }

    private var strings: ArrayList<String>? = null

    private var isCheckRemoved = false

    fun setStrings(strings: ArrayList<String>?) {
        this.strings = strings
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_color, parent, false)

        return ViewHolder(view, onRemove)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each entry must be a color string that Color.parseColor accepts, such as "#FF0000". Any
        // other value throws IllegalArgumentException during binding.
        holder.cardView.setCardBackgroundColor(Color.parseColor(strings!![position]))
        if (isCheckRemoved) {
            holder.imageView.visibility = View.VISIBLE
        } else {
            holder.imageView.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {

        // setStrings must be called with a non-null list before the RecyclerView asks for the
        // count, or this !! throws.
        return strings!!.size
    }

    class ViewHolder(itemView: View, var onRemove: OnRemove) : RecyclerView.ViewHolder(itemView) {
        var cardView: CardView
        var imageView: ImageView

        init {
            cardView = itemView.findViewById(R.id.cardview)
            imageView = itemView.findViewById(R.id.img_remove)
            imageView.setOnClickListener {
                onRemove.onRemove(adapterPosition)
            }
        }


    }
}
