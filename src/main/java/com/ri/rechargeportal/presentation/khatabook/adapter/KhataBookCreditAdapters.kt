/*
 * Holds two adapters for the credit ledger screens. Both draw rows with the platform's two-line
 * list item through one shared private holder. The ledger adapter is a ListAdapter that diffs on
 * whole-item equality. The history adapter keeps its own list and redraws all of it on each
 * submit, and it adds one progress-bar row after the items, switched on and off by
 * showLoadingFooter.
 */
package com.ri.rechargeportal.presentation.khatabook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditHistoryItem
import com.ri.rechargeportal.domain.khatabook.model.KhataBookCreditLedgerItem

private class TwoLineHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
) {
    /**
     * Looks both text views up on every bind. The second string may hold a newline, so the remark
     * appears under the amounts in text2.
     */
    fun bind(first: String, second: String) {
        itemView.findViewById<TextView>(android.R.id.text1).text = first
        itemView.findViewById<TextView>(android.R.id.text2).text = second
    }
}

/** Ledger lines: date and user, then credit, debit, the outstanding after it and the remark. */
class KhataBookCreditLedgerAdapter : ListAdapter<KhataBookCreditLedgerItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<KhataBookCreditLedgerItem>() {
        /**
         * With no id to compare, an item counts as the same row only when it is equal, so a
         * changed line shows as a removal plus an insert.
         */
        override fun areItemsTheSame(oldItem: KhataBookCreditLedgerItem, newItem: KhataBookCreditLedgerItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: KhataBookCreditLedgerItem, newItem: KhataBookCreditLedgerItem) = oldItem == newItem
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TwoLineHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as TwoLineHolder).bind(
            "${item.date} · ${item.firmName}",
            "Credit ₹${item.credit} · Debit ₹${item.debit} · Balance ₹${item.balance}\n${item.remark.orEmpty()}"
        )
    }
}

/** Credit history rows, and a loading row at the end while the next page loads. */
class KhataBookCreditHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<KhataBookCreditHistoryItem> = emptyList()
    private var showFooter = false

    fun submitList(list: List<KhataBookCreditHistoryItem>) {
        items = list
        // Each submit replaces the whole list, so callers pass every loaded row, not just the
        // newest page.
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        // Asking for the state the footer is already in does nothing, so a second footer is never
        // inserted and a missing one is never removed.
        if (show == showFooter) return
        showFooter = show
        // The footer always sits at index items.size. For 10 items it is inserted at or removed
        // from position 10.
        if (show) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }

    override fun getItemCount() = items.size + if (showFooter) 1 else 0

    /**
     * View type 0 is a data row and 1 is the footer, which is the only position at or past
     * items.size.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) TwoLineHolder(parent) else object : RecyclerView.ViewHolder(ProgressBar(parent.context)) {}

    /**
     * An entry mode of "Loan" is shown as "On Credit"; any other mode is shown as given.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position has no item, so binding stops here, before the cast to
        // TwoLineHolder.
        val item = items.getOrNull(position) ?: return
        (holder as TwoLineHolder).bind(
            "${item.date} · ${item.firmName} · ${if (item.entryMode == "Loan") "On Credit" else item.entryMode}",
            "Amount ₹${item.amount} + Upfront ₹${item.upfrontAmount} = ₹${item.totalAmount}\n${item.remark.orEmpty()}"
        )
    }
}
