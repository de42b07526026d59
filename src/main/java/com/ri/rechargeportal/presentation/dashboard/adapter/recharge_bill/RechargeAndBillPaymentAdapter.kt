/*
 * Shows recharge and bill-payment entries, each a map whose "value" key names the service, as
 * clickable tiles with a label and an icon. RechargeDiffUtil diffs the submitted lists, and
 * onBindViewHolder passes the item at each position to the holder's bind, which fills the views
 * and returns taps to onItemClick with the whole map.
 */
package com.ri.rechargeportal.presentation.dashboard.adapter.recharge_bill

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ServicesItemLayoutBinding
import com.ri.rechargeportal.utils.Constants

class RechargeAndBillPaymentAdapter(
    private val onItemClick: (Map<String, Any?>) -> Unit,private val context: Context
) : ListAdapter<Map<String, Any?>, RechargeAndBillPaymentAdapter.RechargeViewHolder>(
    RechargeDiffUtil()
) {

    inner class RechargeViewHolder(private val binding: ServicesItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Map<String, Any?>) {
            // A missing key or a null value, which Any? allows here, shows as "N/A" and is also
            // used as the icon key.
            val service = item["value"]?.toString() ?: "N/A"

            if ("No".equals("Yes", ignoreCase = true)) {
                val mixedColor = Constants.getColorFromXml(context, position)
                binding.cvRoot.backgroundTintList = ColorStateList.valueOf(mixedColor)
            }
            binding.tvServiceItemName.text = service
            // The lookup key is the name lowercased with spaces removed, so "DTH Recharge" becomes
            // "dthrecharge"; names absent from SERVICES_ICONS get R.drawable.logo.
            binding.ivServiceItemIcon.setImageResource(
                Constants.SERVICES_ICONS[service.lowercase().replace(" ", "")]
                    ?: R.drawable.logo
            )
            binding.root.setOnClickListener{
                onItemClick(item)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RechargeViewHolder {
        val binding = ServicesItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RechargeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RechargeViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
