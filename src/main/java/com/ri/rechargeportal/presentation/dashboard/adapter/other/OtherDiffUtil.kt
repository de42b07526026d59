package com.ri.rechargeportal.presentation.dashboard.adapter.other

import androidx.recyclerview.widget.DiffUtil

/** Services are the same item when their "key" matches. */
class OtherDiffUtil : DiffUtil.ItemCallback<Map<String, Any>>() {
    override fun areItemsTheSame(oldItem: Map<String, Any>, newItem: Map<String, Any>) = oldItem["key"] == newItem["key"]

    override fun areContentsTheSame(oldItem: Map<String, Any>, newItem: Map<String, Any>) = oldItem == newItem
}
