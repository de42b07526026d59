/*
 * Binds fund request items to row views through a ListAdapter. When submitList gets a new list,
 * the Differ compares it with the old one by id and by equality, so only rows that changed are
 * redrawn. Each row shows the amount, a status coloured by its text, the payment details, the
 * reference number and the request date.
 */
package com.ri.rechargeportal.presentation.fundRequest

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.FundRequestHistoryItemLayoutBinding
import com.ri.rechargeportal.domain.fundRequest.model.FundRequestHistoryItem

/** One row per fund request, its status coloured: approved green, rejected red, pending yellow. */
class FundRequestHistoryAdapter :
    ListAdapter<FundRequestHistoryItem, FundRequestHistoryAdapter.ViewHolder>(Differ()) {

    class ViewHolder(val binding: FundRequestHistoryItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(FundRequestHistoryItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // The amount is shown exactly as it arrives, after the rupee sign, with no number
            // formatting.
            tvAmount.text = "₹${item.amount}"
            tvStatus.text = item.status
            // Status matching is exact and case-sensitive. "Success" is green like "Approved" and
            // "Failure" is red like "Rejected". Any other text, including a different letter case,
            // falls to yellow.
            tvStatus.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    when (item.status) {
                        "Approved", "Success" -> R.color.green
                        "Rejected", "Failure" -> R.color.red
                        else -> R.color.yellow
                    }
                )
            )
            // In Kotlin string templates a null field prints as the text "null".
            tvDetails.text = "${item.paymentMode} · ${item.balanceType} · ${item.bankName}"
            tvReferenceNumber.text = "Ref : ${item.referenceNumber}"
            tvDate.text = item.requestDate
        }
    }

    private class Differ : DiffUtil.ItemCallback<FundRequestHistoryItem>() {
        /**
         * Items with the same id are treated as the same request, so a changed status is drawn as
         * an update of that row rather than as a removal and an insert.
         */
        override fun areItemsTheSame(old: FundRequestHistoryItem, new: FundRequestHistoryItem) = old.id == new.id
        /**
         * Compares items with equals, so a change in any compared field rebinds the row.
         */
        override fun areContentsTheSame(old: FundRequestHistoryItem, new: FundRequestHistoryItem) = old == new
    }
}
