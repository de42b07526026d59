/*
 * Shows beneficiaries as rows in a RecyclerView, with BeneficiaryDiffUtil working out list changes
 * through ListAdapter. Each bound row fills its text fields, starts with its detail sections
 * collapsed, and lets the "See More" button toggle them. The verify button appears only for
 * unverified entries, and the delete icon is hidden when the stored DMT2 provider is "IMWallet".
 * Every button tap passes the row's bound item to the listener.
 */
package com.ri.rechargeportal.presentation.dmt.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.BeneficiaryItemLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

class BeneficiaryListAdapter(
    private val listener: OnBeneficiaryActionListener,
    private val preferenceHelper: PreferenceHelper
) :
    ListAdapter<BeneficiaryListDataItem, BeneficiaryListAdapter.BeneficiaryViewHolder>(BeneficiaryDiffUtil()) {

    /**
     * Each callback receives the item that was bound to the row when it was last bound.
     */
    interface OnBeneficiaryActionListener {
        fun onVerifyClick(item: BeneficiaryListDataItem)
        fun onTransferClick(item: BeneficiaryListDataItem)
        fun onDeleteClick(item: BeneficiaryListDataItem)
    }

    inner class BeneficiaryViewHolder(private val binding: BeneficiaryItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BeneficiaryListDataItem) {
            binding.apply {
                tvName.text = "Name  :  ${item.beneficiaryName}"
                tvAccountNumber.text = item.accountNo
                tvBankName.text = item.bankName
                tvType.text = item.txnType
                tvIFSCCode.text = item.ifscCode
                // The text and visibility are reset on every bind because holders are recycled, so
                // a row left expanded would otherwise carry "See less" and open sections into a
                // new item.
                btnSeeMore.text = "See More"
                llBankName.isVisible = false
                llType.isVisible = false
                llIFSCCode.isVisible = false
                // See More button click
                btnSeeMore.setOnClickListener {

                    // The button's own text is the only expand state. On the first tap the text is
                    // "See More", so isSeeMore is true, the three sections show and the text
                    // becomes "See less". The next tap reverses this.
                    val isSeeMore = btnSeeMore.text == "See More"
                    btnSeeMore.text = if (isSeeMore) "See less" else "See More"
                    llBankName.isVisible = isSeeMore
                    llType.isVisible = isSeeMore
                    llIFSCCode.isVisible = isSeeMore
                }


                // Only the exact string "No" shows the verify button; any other value hides it.
                if (item.isVerified == "No") {
                    btnVerify.visible()
                } else {
                    btnVerify.hide()
                }

                // The preference is read on every bind. If it returns null, the comparison is
                // false and the delete icon stays visible.
                if (preferenceHelper.getDMT2ServiceDetails()?.provider == "IMWallet"){
                    ivDelete.hide()
                }else{
                    ivDelete.visible()

                }

                // The listeners are set again on each bind so that they capture the current item
                // and not one from an earlier, recycled binding.
                btnVerify.setOnClickListener {
                    listener.onVerifyClick(item)
                }
                btnTransfer.setOnClickListener {
                    listener.onTransferClick(item)
                }
                ivDelete.setOnClickListener {
                    listener.onDeleteClick(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeneficiaryViewHolder {
        val binding = BeneficiaryItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BeneficiaryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BeneficiaryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
