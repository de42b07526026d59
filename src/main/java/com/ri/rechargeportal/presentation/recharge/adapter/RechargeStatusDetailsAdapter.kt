/*
 * Binds a list of title/value rows; ListAdapter diffs each submitted list against the last one
 * using Diff, so only changed rows are rebound.
 */
package com.ri.rechargeportal.presentation.recharge.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.DetailsItemLayoutBinding
import com.ri.rechargeportal.domain.recharge.model.DetailsData

/** Title / value rows of a recharge's details. */
class RechargeStatusDetailsAdapter : ListAdapter<DetailsData, RechargeStatusDetailsAdapter.Holder>(Diff) {

    class Holder(val binding: DetailsItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(DetailsItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = getItem(position)
        holder.binding.tvTitle.text = row.title
        /**
         * A null value shows "N/A" instead of an empty cell.
         */
        holder.binding.tvValue.text = row.value ?: "N/A"
    }

    private object Diff : DiffUtil.ItemCallback<DetailsData>() {
        /**
         * The title is the row's identity, so a row whose value changes is rebound in place; two
         * rows with the same title count as the same item.
         */
        override fun areItemsTheSame(oldItem: DetailsData, newItem: DetailsData) = oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: DetailsData, newItem: DetailsData) = oldItem == newItem
    }
}
