/*
 * Keeps two lists. original holds everything given to submitOriginalList, and shown holds the list
 * that positions and the item count read. The filter always searches original and swaps shown.
 * Subclasses supply only the label function.
 */
package com.ri.rechargeportal.presentation.users.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One-line rows of a picker dialog: [submitOriginalList] sets the full list, [getFilter] keeps the
 * rows whose label contains the typed text, and a tap hands the row's item to [onItemClick].
 */
open class SearchableListAdapter<T>(
    private val label: (T) -> String?,
    private val onItemClick: (T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private var original: List<T> = emptyList()
    private var shown: List<T> = emptyList()

    fun submitOriginalList(list: List<T>) {
        original = list
        // A new list resets any active filter to show everything.
        shown = list
        notifyDataSetChanged()
    }

    /**
     * The root of simple_list_item_1 is a TextView, which is why onBindViewHolder can cast
     * itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = shown[position]
        (holder.itemView as TextView).text = label(item)
        // The listener is set again on each bind, so a recycled row taps its current item.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount() = shown.size

    override fun getFilter() = object : Filter() {
        // A null or blank constraint trims to "", which matches every row. A null label is
        // searched as "". For example, "raj" keeps "Rajasthan".
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            val text = constraint?.toString()?.trim().orEmpty()
            values = original.filter { label(it).orEmpty().contains(text, ignoreCase = true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // If the results hold no list, shown falls back to the full original list.
            shown = results?.values as? List<T> ?: original
            notifyDataSetChanged()
        }
    }
}
