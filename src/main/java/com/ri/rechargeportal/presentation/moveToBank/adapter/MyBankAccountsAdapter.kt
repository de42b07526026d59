/*
 * Shows saved bank accounts with at most one selected row, tracked by selectedId. That ID is a
 * user bank ID and is kept across list updates. A tap on a Verified account's row or status chip
 * selects it and redraws the list so the old row loses its tint. The matching callback is called
 * whether or not the account is verified.
 */
package com.ri.rechargeportal.presentation.moveToBank.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.MyBankAccountItemLayoutBinding
import com.ri.rechargeportal.domain.moveToBank.model.UserBankAccountsDataItem

/**
 * One row per saved bank account. Tapping the row picks it for the payout, the status chip checks
 * its verification, and the delete icon asks to remove it; each callback gets the row's item.
 */
class MyBankAccountsAdapter(
    private val editAccountListener: (UserBankAccountsDataItem) -> Unit,
    private val deleteAccountListener: (UserBankAccountsDataItem) -> Unit,
    private val checkStatusListener: (UserBankAccountsDataItem) -> Unit,
) : ListAdapter<UserBankAccountsDataItem, MyBankAccountsAdapter.ViewHolder>(Differ()) {

    /**
     * Null until a verified account is tapped. An ID missing from the current list tints no row.
     */
    private var selectedId: String? = null

    class ViewHolder(val binding: MyBankAccountItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(MyBankAccountItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvBankName.text = item.bankName
            tvAccountHolderName.text = item.accountHolderName
            tvAccountNumber.text = item.accountNumber
            tvIFSCCode.text = item.ifscCode
            tvStatus.text = item.status
            // Any status other than exactly "Verified", null included, is shown in red.
            tvStatus.setTextColor(
                ContextCompat.getColor(root.context, if (item.status == "Verified") R.color.green else R.color.red)
            )
            // The picked account is tinted; only a verified one can become the payout target.
            root.backgroundTintList = ContextCompat.getColorStateList(
                root.context, if (item.userBankId == selectedId) R.color.Tara else R.color.white
            )
            root.setOnClickListener {
                if (item.status == "Verified") select(item.userBankId)
                // The callback fires for unverified accounts too; only the selection is limited to
                // Verified ones.
                editAccountListener(item)
            }
            tvStatus.setOnClickListener {
                if (item.status == "Verified") select(item.userBankId)
                checkStatusListener(item)
            }
            ivDelete.setOnClickListener { deleteAccountListener(item) }
        }
    }

    private fun select(id: String) {
        selectedId = id
        // Every row is rebound, since both the old and the new selected rows change tint and their
        // positions are not tracked.
        notifyDataSetChanged()
    }

    private class Differ : DiffUtil.ItemCallback<UserBankAccountsDataItem>() {
        /**
         * Rows are matched by userBankId. The selection tint is not part of the diffed content,
         * which is why select refreshes the list by hand.
         */
        override fun areItemsTheSame(old: UserBankAccountsDataItem, new: UserBankAccountsDataItem) =
            old.userBankId == new.userBankId

        override fun areContentsTheSame(old: UserBankAccountsDataItem, new: UserBankAccountsDataItem) = old == new
    }
}
