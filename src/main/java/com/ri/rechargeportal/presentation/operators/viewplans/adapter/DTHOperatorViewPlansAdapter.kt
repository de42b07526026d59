/*
 * Lists DTH plans in a RecyclerView with the shared plan row layout and reports a tapped plan
 * through onItemClick. Lists are supplied with submitList and diffed by Diff.
 */
package com.ri.rechargeportal.presentation.operators.viewplans.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.PlanItemLayoutBinding
import com.ri.rechargeportal.domain.operators.model.dthPlans.DTHPlanDataItem

class DTHOperatorViewPlansAdapter(
    private val onItemClick: (DTHPlanDataItem) -> Unit
) : ListAdapter<DTHPlanDataItem, DTHOperatorViewPlansAdapter.Holder>(Diff) {

    class Holder(val binding: PlanItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PlanItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val plan = getItem(position)
        /**
         * Unlike the mobile plan and offer lists, the amount is shown as given, with no currency
         * prefix, and the plan's name fills the description view.
         */
        holder.binding.tvAmount.text = plan.amount
        holder.binding.tvValidity.text = plan.validity
        holder.binding.tvDescription.text = plan.name
        holder.binding.root.setOnClickListener { onItemClick(plan) }
    }

    private object Diff : DiffUtil.ItemCallback<DTHPlanDataItem>() {
        /**
         * Whole-object equality serves as identity, so a plan whose fields change is treated as a
         * removal and an insertion rather than an in-place change.
         */
        override fun areItemsTheSame(oldItem: DTHPlanDataItem, newItem: DTHPlanDataItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: DTHPlanDataItem, newItem: DTHPlanDataItem) = oldItem == newItem
    }
}
