/*
 * Tells a list adapter that auto-credit rules with the same id are the same row, and that a row
 * needs rebinding only when the old and new items are no longer equal.
 */
package com.ri.rechargeportal.presentation.khatabook.adapter

import androidx.recyclerview.widget.DiffUtil
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem

class AutoCreditDiffCallback : DiffUtil.ItemCallback<AutoCreditDataItem>() {
    override fun areItemsTheSame(oldItem: AutoCreditDataItem, newItem: AutoCreditDataItem) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: AutoCreditDataItem, newItem: AutoCreditDataItem) = oldItem == newItem
}
