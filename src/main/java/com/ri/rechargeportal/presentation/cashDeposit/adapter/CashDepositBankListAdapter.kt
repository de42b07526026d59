/*
 * Shows bank names in a one-line list and reports the tapped bank through onBankClick.
 * submitOriginalList replaces the full list and shows all of it. The Filter from getFilter narrows
 * what is shown to names containing the search text, ignoring case, while the full list is kept
 * for the next search. Both paths redraw the whole list with notifyDataSetChanged.
 */
package com.ri.rechargeportal.presentation.cashDeposit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankListDataItem

/** The cash deposit banks, filtered by name as the dialog's search text changes. */
class CashDepositBankListAdapter(
    private val onBankClick: (CashDepositBankListDataItem) -> Unit
) : RecyclerView.Adapter<CashDepositBankListAdapter.ViewHolder>(), Filterable {

    /**
     * The full list last submitted. Every search filters from this list, never from shownList, so
     * widening a query brings rows back.
     */
    private var originalList: List<CashDepositBankListDataItem> = emptyList()
    /**
     * The rows actually displayed; getItemCount and onBindViewHolder read only this list.
     */
    private var shownList: List<CashDepositBankListDataItem> = emptyList()

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun submitOriginalList(list: List<CashDepositBankListDataItem>?) {
        // A null list is treated as empty, and any active search is dropped until the filter runs
        // again.
        originalList = list.orEmpty()
        shownList = originalList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bank = shownList[position]
        holder.textView.text = bank.name
        // The listener is set on every bind, so a recycled row always reports the bank it
        // currently shows.
        holder.textView.setOnClickListener { onBankClick(bank) }
    }

    override fun getItemCount(): Int = shownList.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank query becomes the empty string, which every name contains, so all
            // banks show. A bank with a null name matches only that empty query.
            val query = constraint?.toString()?.trim().orEmpty()
            // Runs on the Filter's worker thread and reads originalList as it is at that moment.
            val matches = originalList.filter { it.name.orEmpty().contains(query, ignoreCase = true) }
            return FilterResults().apply { values = matches; count = matches.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the main thread. If the results are missing or not a list, the full list is
            // shown again.
            shownList = results?.values as? List<CashDepositBankListDataItem> ?: originalList
            notifyDataSetChanged()
        }
    }
}
