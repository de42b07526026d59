/*
 * Shows exchange type keys as a single-choice list. Each row shows its key with underscores turned
 * into arrows, and a highlight color when it is the selected key. A tap stores the key, redraws
 * every row so the old highlight goes away, then reports the key to the caller.
 */
package com.ri.rechargeportal.presentation.movetowallet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R

/**
 * The exchange types (keys such as "Utility_Recharge", shown as "Utility → Recharge"). A tap
 * marks the row and hands its key to onTypeClick.
 */
class ExchangeTypeAdapter(
    private val onTypeClick: (String) -> Unit
) : ListAdapter<String, ExchangeTypeAdapter.ViewHolder>(Differ()) {

    /**
     * Stored as the key rather than a position, so the highlight follows the key if the list order
     * changes. It is null until the first tap.
     */
    private var selected: String? = null

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = getItem(position)
        holder.textView.text = type.replace("_", " → ")
        holder.textView.setBackgroundColor(
            ContextCompat.getColor(holder.textView.context, if (type == selected) R.color.Tara else R.color.white)
        )
        holder.textView.setOnClickListener {
            selected = type
            // A full redraw is needed because the row that was highlighted before may be anywhere
            // in the list.
            notifyDataSetChanged()
            onTypeClick(type)
        }
    }

    /**
     * Items are plain strings, so identity and content both come down to string equality.
     */
    private class Differ : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(old: String, new: String) = old == new
        override fun areContentsTheSame(old: String, new: String) = old == new
    }
}
