package com.ri.rechargeportal.presentation.dmt.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem

/** Rows are the same beneficiary when their ids match; their contents when every field matches. */
class BeneficiaryDiffUtil : DiffUtil.ItemCallback<BeneficiaryListDataItem>() {
    override fun areItemsTheSame(oldItem: BeneficiaryListDataItem, newItem: BeneficiaryListDataItem) =
        oldItem.beneficiaryID == newItem.beneficiaryID

    override fun areContentsTheSame(oldItem: BeneficiaryListDataItem, newItem: BeneficiaryListDataItem) =
        oldItem == newItem
}
