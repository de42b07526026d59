/*
 * Lists khata book users in a RecyclerView and shows each user's balances, contact details and,
 * optionally, their package name. Each row sends its call, WhatsApp, give-credit, repayment and
 * change-limit buttons to the matching constructor callback with that row's item. The stored
 * show-package preference is read again on every bind. Rows with a positive outstanding balance
 * get a highlight tint. DiffCallback matches rows by id and compares their contents by equality.
 */
package com.ri.rechargeportal.presentation.khatabook.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.KhataBookUserListItemLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.khatabook.model.KhataBookUsersItem
import com.ri.rechargeportal.presentation.extensions.visible

class KhataBookUsersAdapter(
    private val onGiveCreditClick: (KhataBookUsersItem) -> Unit,
    private val onRepaymentClick: (KhataBookUsersItem) -> Unit,
    private val onChangeLimitClick: (KhataBookUsersItem) -> Unit,
    private val onCallClick: (KhataBookUsersItem) -> Unit,
    private val onWhatsAppClick: (KhataBookUsersItem) -> Unit,
    private val preferenceHelper: PreferenceHelper

) : ListAdapter<KhataBookUsersItem, KhataBookUsersAdapter.ViewHolder>(DiffCallback()) {

    inner class ViewHolder(private val binding: KhataBookUserListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A holder is reused across items, so every view whose state depends on the item is set in
         * both branches to clear state left over from an earlier row.
         */
        fun bind(item: KhataBookUsersItem) = with(binding) {


            tvShopName.text = item.firmName
            tvMobileNumber.text = item.mobileNo
            tvEmail.text = item.userEmail
            tvUserType.text = item.userType
            tvMainBalance.text = item.balanceRecharge
            tvUtilityBalance.text = item.balanceUtility
            tvOutStandingBal.text = item.balanceOutstanding
            tvOutStandingBalLimit.text = item.balanceOutstandingLimit

            // Only an exact, case-sensitive "Yes" shows the package name; any other value hides
            // it.
            if (preferenceHelper.getStoredShowPackageValue() == "Yes") {
                tvPackageName.visible()
                tvPackageName.text = item.slabName
            } else {
                // GONE removes the view from the layout instead of leaving a blank space, and it
                // undoes a visible() call made when this holder showed an earlier row.
                tvPackageName.visibility = View.GONE
            }

            ivCall.setOnClickListener {
                onCallClick(item)
            }

            ivWhatsApp.setOnClickListener {
                onWhatsAppClick(item)
            }

            btnGiveCredit.setOnClickListener { onGiveCreditClick(item) }

            btnRePayment.setOnClickListener { onRepaymentClick(item) }

            btnChangeLimit.setOnClickListener { onChangeLimitClick(item) }

            // The outstanding balance arrives as text, and text that does not parse counts as 0.0.
            // So "250.50" gets the lavender blush tint, while "0", "-10" or "" stay white.
            if ((item.balanceOutstanding.toDoubleOrNull() ?: 0.0) > 0.0) {
                cv.backgroundTintList = ContextCompat.getColorStateList(
                    itemView.context, R.color.Lavender_blush
                )
            } else {
                // Without this reset, a recycled card would keep the tint from an earlier row that
                // had a debt.
                cv.backgroundTintList = ContextCompat.getColorStateList(
                    itemView.context, R.color.white
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KhataBookUsersAdapter.ViewHolder {
        val binding = KhataBookUserListItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KhataBookUsersAdapter.ViewHolder, position: Int) {

        val item = getItem(position)

        holder.bind(item)

    }

    class DiffCallback : DiffUtil.ItemCallback<KhataBookUsersItem>() {
        override fun areItemsTheSame(
            oldItem: KhataBookUsersItem,
            newItem: KhataBookUsersItem
        ): Boolean {
            // A matching id marks the same user, so DiffUtil updates that row in place instead of
            // removing it and inserting a new one.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: KhataBookUsersItem,
            newItem: KhataBookUsersItem
        ): Boolean {
            // Relies on KhataBookUsersItem's equals, and a matched row is rebound only when this
            // returns false.
            return oldItem == newItem
        }
    }

}
