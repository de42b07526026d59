package com.ri.rechargeportal.presentation.dthsale.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A one-line list for the select dialogs: shows [label] of each item and reports the tapped one. */
class SelectTextAdapter<T>(
    private val label: (T) -> String?,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<SelectTextAdapter.Holder>() {

    private var all: List<T> = emptyList()
    private var shown: List<T> = emptyList()
    private var lastQuery: String = ""

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submitOriginalList(list: List<T>) {
        all = list
        filter(lastQuery)
    }

    /** Keeps the items whose label contains [query], ignoring case; returns how many are shown. */
    fun filter(query: String): Int {
        lastQuery = query
        shown = all.filter { label(it).orEmpty().contains(query.trim(), ignoreCase = true) }
        notifyDataSetChanged()
        return shown.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = shown.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = shown[position]
        holder.text.text = label(item)
        holder.text.setOnClickListener { onClick(item) }
    }
}
