/*
 * Draws service entries that arrive as maps. bind reads the "value" entry both as the tile's label
 * and as the key for its icon, and a tap hands the whole map back to onItemClick. Diffing goes to
 * OtherDiffUtil, which matches items by their "key" entry and compares contents with map equality.
 */
package com.ri.rechargeportal.presentation.dashboard.adapter.fintech

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ServicesItemLayoutBinding
import com.ri.rechargeportal.presentation.dashboard.adapter.other.OtherDiffUtil
import com.ri.rechargeportal.utils.Constants

/** The fintech tiles (money transfer, AEPS, mATM): the server's "value" with its icon. */
class FintechServicesAdapter(
    private val onItemClick: (Map<String, Any>) -> Unit
) : ListAdapter<Map<String, Any>, FintechServicesAdapter.FintechViewHolder>(OtherDiffUtil()) {

    inner class FintechViewHolder(private val binding: ServicesItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Map<String, Any>) {
            // A missing "value" shows "N/A". A value that is not a string is shown through its
            // toString.
            val service = item["value"]?.toString() ?: "N/A"
            binding.tvServiceItemName.text = service
            // The icon key is the label lower-cased with spaces removed, so "Money Transfer" looks
            // up "moneytransfer". A label with no entry in SERVICES_ICONS falls back to
            // R.drawable.logo.
            binding.ivServiceItemIcon.setImageResource(
                Constants.SERVICES_ICONS[service.lowercase().replace(" ", "")] ?: R.drawable.logo
            )
            // The callback gets the original map, not the label, so a handler can read "key" or
            // any other entry.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FintechViewHolder(
        ServicesItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: FintechViewHolder, position: Int) = holder.bind(getItem(position))
}
