/*
 * Lists saved five-band equalizer presets by id, each row a line of text built in code over a thin
 * gray divider. Its data comes from Util.sharepreUti.getListEqualizer5Band when the adapter is
 * created or on updateList, or from setListEqualizer. Every change rebinds all rows. A tap hands
 * the row's position to onClickAdapter, which the caller looks up in the same list.
 */
package com.ralrito.tools.volumebooster.equalizer.control.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrito.tools.volumebooster.equalizer.App
import com.ralrito.tools.volumebooster.equalizer.control.inter.OnClickAdapter
import com.ralrito.tools.volumebooster.equalizer.model.Equalizer5BandDTO
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.extenion.TextViewCustom

class Equalizer5BandAdapter : RecyclerView.Adapter<Equalizer5BandAdapter.ViewHolder>() {
    var onClickAdapter: OnClickAdapter? = null
    /**
     * The list is loaded in the constructor, so Util.sharepreUti must be initialized first;
     * otherwise the !! throws a NullPointerException.
     */
    var listEqualizerDTO: ArrayList<Equalizer5BandDTO> = Util.sharepreUti!!.getListEqualizer5Band()

    fun updateList() {
        listEqualizerDTO = Util.sharepreUti!!.getListEqualizer5Band()
        notifyDataSetChanged()
    }

    /**
     * Stores the given list reference, so later edits to that list appear only after another
     * notify call.
     */
    fun setListEqualizer(list: ArrayList<Equalizer5BandDTO>){
        listEqualizerDTO = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val itemsView = ItemsView(context)
        return ViewHolder(itemsView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvName.text = listEqualizerDTO[position].id
        // The final row drops its divider so the list ends without a line; with 5 presets, that is
        // position 4.
        if (position == listEqualizerDTO.size - 1) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        // Rows bound while onClickAdapter is null get no listener until they are bound again.
        if (onClickAdapter != null) {
            holder.itemView.setOnClickListener { onClickAdapter!!.onClickAdapter(position) }
        }
    }

    override fun getItemCount(): Int {

        return listEqualizerDTO.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView
        var divider: View

        init {
            // This cast relies on onCreateViewHolder always building an ItemsView.
            val itemsView = itemView as ItemsView
            tvName = itemsView.tvName
            divider = itemsView.divider
        }
    }

    @SuppressLint("ViewConstructor")
    class ItemsView(context: Context) : LinearLayout(context) {
        var tvName: TextView
        var divider: View

        init {
            tvName = TextView(context)
            // Text size is 3.89% of App.w, about 42 px at 1080 px wide.
            TextViewCustom.setTvAll(
                tvName,
                App.w * 3.89f / 100,
                Util.fontRegular,
                Color.WHITE
            )
            tvName.gravity = Gravity.START
            // Padding is 4% of App.w at the start and 2% on the other sides, in integer pixels: 43
            // and 21 on a 1080 px wide screen.
            tvName.setPadding(App.w * 4 / 100, App.w * 2 / 100, App.w * 2 / 100, App.w * 2 / 100)
            tvName.ellipsize = TextUtils.TruncateAt.END
            tvName.maxLines = 2
            divider = View(context)
            divider.setBackgroundColor(Color.parseColor("#7B7B7B"))
            orientation = VERTICAL
            addView(tvName, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // The divider height is a fixed 2 px, not scaled with the screen like the text.
            addView(divider, LayoutParams.MATCH_PARENT, 2)
        }
    }
}
