/*
 * Shows states as single-line text rows; updateList replaces the whole list and redraws every row,
 * and a tap on a row passes that row's state to the callback.
 */
package com.ri.rechargeportal.presentation.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.profile.model.StateItem

/** The state picker's rows; a tap hands the state to [onItemClick]. */
class StateAdapter(private val onItemClick: (StateItem) -> Unit) : RecyclerView.Adapter<StateAdapter.ViewHolder>() {

    private var states: List<StateItem> = emptyList()

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun updateList(list: List<StateItem>) {
        states = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = states.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val state = states[position]
        holder.textView.text = state.name
        // Set on every bind because rows are recycled; the lambda captures this position's state,
        // so a reused row reports its new item.
        holder.textView.setOnClickListener { onItemClick(state) }
    }
}
