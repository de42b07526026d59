/*
 * Holds two lists: originalList, set by submitOriginalList, and shownList, which getItemCount and
 * onBindViewHolder read. The filter builds a subset of originalList, and publishResults swaps that
 * subset into shownList. A new submit resets shownList to the full list, dropping any active
 * filter. Every change uses notifyDataSetChanged, so the whole list is redrawn each time.
 */
package com.ri.rechargeportal.presentation.dmt.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem

/**
 * The bank picker's list: one row per bank name; a tap hands the bank to onBankClick. The filter
 * keeps the banks whose name contains the query, ignoring case, out of the original list.
 */
class DMTBankListAdapter(
    private val onBankClick: (DMTBanksDataItem) -> Unit
) : RecyclerView.Adapter<DMTBankListAdapter.ViewHolder>(), Filterable {

    private var originalList: List<DMTBanksDataItem> = emptyList()
    private var shownList: List<DMTBanksDataItem> = emptyList()

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun submitOriginalList(list: List<DMTBanksDataItem>?) {
        // A null list is stored as empty, so the adapter simply shows no rows.
        originalList = list.orEmpty()
        shownList = originalList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bank = shownList[position]
        holder.textView.text = bank.bankName
        // The listener is reset on every bind, so a recycled row reports the bank it now shows.
        holder.textView.setOnClickListener { onBankClick(bank) }
    }

    override fun getItemCount(): Int = shownList.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank query trims to "", which every name contains, so all banks are kept.
            // For example, " hdfc " keeps "HDFC Bank".
            val query = constraint?.toString()?.trim().orEmpty()
            return FilterResults().apply {
                // A bank with a null name is compared as "" and therefore only matches an empty
                // query. The filter always reads originalList, so narrowing a query never depends
                // on the previous result.
                values = originalList.filter { it.bankName.orEmpty().contains(query, ignoreCase = true) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // If results are missing or their values are not a list, the full original list is
            // shown again.
            shownList = results?.values as? List<DMTBanksDataItem> ?: originalList
            notifyDataSetChanged()
        }
    }
}
