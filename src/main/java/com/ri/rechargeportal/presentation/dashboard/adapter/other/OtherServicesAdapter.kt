/*
 * Shows service entries, each a map whose "value" key names the service, as clickable tiles with a
 * name and an icon. OtherDiffUtil diffs the submitted lists, and onBindViewHolder passes the item
 * at each position to the holder's bind, which fills the views and sends taps back to onItemClick
 * with the whole map.
 */
package com.ri.rechargeportal.presentation.dashboard.adapter.other

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ServicesItemLayoutBinding
import com.ri.rechargeportal.utils.Constants

class OtherServicesAdapter(
    private val onItemClick: (Map<String, Any>) -> Unit, private val context: Context
) : ListAdapter<Map<String, Any>, OtherServicesAdapter.OtherServicesViewHolder>(OtherDiffUtil()) {

    inner class OtherServicesViewHolder(private val binding: ServicesItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Map<String, Any>) {
            val service = item["value"]?.toString() ?: "N/A"
            if ("No".equals("Yes", ignoreCase = true)) {
                val mixedColor = Constants.getColorFromXml(context, position)
                binding.cvRoot.backgroundTintList = ColorStateList.valueOf(mixedColor)
            }
            // Only the exact spelling "Pancard" is relabelled; the icon lookup below still uses
            // the unchanged string.
            binding.tvServiceItemName.text = if (service == "Pancard") "Pan Card" else service
            // The key is lowercased with spaces removed, so "Mobile Recharge" looks up
            // "mobilerecharge"; names not in SERVICES_ICONS fall back to R.drawable.logo.
            binding.ivServiceItemIcon.setImageResource(
                Constants.SERVICES_ICONS[service.lowercase().replace(" ", "")
                    .trim()] ?: R.drawable.logo
            )
            // The listener is reset on every bind, so a recycled holder reports the item it now
            // shows.
            binding.root.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): OtherServicesViewHolder {
        val binding = ServicesItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OtherServicesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: OtherServicesViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
