/*
 * Shows PaymentAndComplainServicesItem entries as tiles with the service title and the app logo,
 * and passes the tapped item to onItemClick. The class is open so DashboardComplainServiceAdapter
 * can reuse it without changes. Both screens therefore share this binding and diff logic.
 * DiffCallback ties row identity to serviceTitle and uses item equality for contents.
 */
package com.ri.rechargeportal.presentation.dashboard.adapter.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.data.dashboard.model.PaymentAndComplainServicesItem
import com.ri.rechargeportal.databinding.ServicesItemLayoutBinding

/** Tiles of the payment section; also used for the complain section. */
open class DashboardPaymentServicesAdapter(
    private val onItemClick: (PaymentAndComplainServicesItem) -> Unit,
    private val context: Context
) : ListAdapter<PaymentAndComplainServicesItem, DashboardPaymentServicesAdapter.ServiceViewHolder>(DiffCallback()) {

    inner class ServiceViewHolder(private val binding: ServicesItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PaymentAndComplainServicesItem) {
            binding.tvServiceItemName.text = item.serviceTitle
            // Every tile gets the same logo drawable. Unlike the fintech tiles, there is no
            // per-service icon lookup here.
            binding.ivServiceItemIcon.setImageResource(R.drawable.logo)
            // A listener is set on each bind, so a recycled view always reports the item it
            // currently shows.
            binding.root.setOnClickListener { onItemClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<PaymentAndComplainServicesItem>() {
        /**
         * Identity is the title. A renamed service is therefore animated as a removal plus an
         * insertion, not as an update.
         */
        override fun areItemsTheSame(oldItem: PaymentAndComplainServicesItem, newItem: PaymentAndComplainServicesItem) =
            oldItem.serviceTitle == newItem.serviceTitle

        /**
         * With the same title, any other differing field makes DiffUtil rebind the row in place.
         */
        override fun areContentsTheSame(oldItem: PaymentAndComplainServicesItem, newItem: PaymentAndComplainServicesItem) =
            oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ServiceViewHolder(
        ServicesItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) = holder.bind(getItem(position))
}
