/*
 * Binds a list of string pairs to the platform's two-line list item, with the first value in text1
 * and the second in text2. ListAdapter compares each newly submitted list with the old one through
 * DiffCallback and rebinds only the rows that changed.
 */
package com.ri.rechargeportal.presentation.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** Rows of a plain report list: a first line and a second line under it. */
class TwoLineListAdapter : ListAdapter<Pair<String, String>, TwoLineListAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws if the inflated layout lacks the id, so a wrong layout fails when
         * the holder is created instead of when it is bound.
         */
        val first: TextView = ViewCompat.requireViewById(view, android.R.id.text1)
        val second: TextView = ViewCompat.requireViewById(view, android.R.id.text2)
    }

    class DiffCallback : DiffUtil.ItemCallback<Pair<String, String>>() {
        /**
         * A pair has no separate key, so identity and content are both plain equality. An edited
         * pair is treated as one row removed and another inserted, and equal pairs repeated in a
         * list count as the same row.
         */
        override fun areItemsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Pair<String, String>, newItem: Pair<String, String>) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    /**
     * Both lines come from the same item of the list last submitted.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.first.text = getItem(position).first
        holder.second.text = getItem(position).second
    }
}
