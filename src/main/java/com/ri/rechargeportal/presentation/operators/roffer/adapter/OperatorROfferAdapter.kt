/*
 * Shows operator offers in a RecyclerView using the shared plan row layout, and hands a tapped
 * offer to the caller's callback. Lists arrive through ListAdapter's submitList, which diffs old
 * and new lists with Diff on a background thread before updating rows.
 */
package com.ri.rechargeportal.presentation.operators.roffer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.PlanItemLayoutBinding
import com.ri.rechargeportal.domain.operators.model.roffer.ROfferDataItem

class OperatorROfferAdapter(
    private val onItemClick: (ROfferDataItem) -> Unit
) : ListAdapter<ROfferDataItem, OperatorROfferAdapter.Holder>(Diff) {

    class Holder(val binding: PlanItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PlanItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val offer = getItem(position)
        /**
         * An amount of 100 shows as "₹ 100".
         */
        holder.binding.tvAmount.text = "₹ ${offer.amount}"
        /**
         * Rows are recycled, so the validity view is cleared here. Leaving it unset would show
         * whatever text an earlier binding of this row wrote there.
         */
        holder.binding.tvValidity.text = null
        holder.binding.tvDescription.text = offer.description
        holder.binding.root.setOnClickListener { onItemClick(offer) }
    }

    private object Diff : DiffUtil.ItemCallback<ROfferDataItem>() {
        /**
         * Equality also decides identity, so an offer with any changed field counts as a different
         * item rather than an updated one.
         */
        override fun areItemsTheSame(oldItem: ROfferDataItem, newItem: ROfferDataItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ROfferDataItem, newItem: ROfferDataItem) = oldItem == newItem
    }
}
