/*
 * Shows auto-credit entries in a RecyclerView list, with each row filled in by a view holder from
 * an AutoCreditDataItem. Each row's delete button passes that row's item to the constructor's
 * callback. Lists given to ListAdapter are diffed with AutoCreditDiffCallback.
 */
package com.ri.rechargeportal.presentation.khatabook.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.AutoCreditListItemLayoutBinding
import com.ri.rechargeportal.domain.khatabook.model.AutoCreditDataItem

class AutoCreditAdapter(

    private val onDeleteClick: (AutoCreditDataItem) -> Unit

) : ListAdapter<AutoCreditDataItem, AutoCreditAdapter.AutoCreditViewHolder>(AutoCreditDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoCreditViewHolder {
        val binding = AutoCreditListItemLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AutoCreditViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AutoCreditViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class AutoCreditViewHolder(private val binding: AutoCreditListItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AutoCreditDataItem) = with(binding) {

            tvShopName.text = item.firmName
            tvUserType.text = item.usertype
            tvType.text = "Type : " + item.type
            // Only an exact "Balance" type gets the "Bal : ₹" prefix, so value 500 reads "Bal :
            // ₹500". Any other type, for example "Time" with value 30, reads "Time : 30".
            tvTB.text = (if (item.type == "Balance") "Bal : ₹" else "Time : ") + item.value
            tvCreditAmount.text = "Credit Amount : ₹" + item.creditAmount
            tvUpFront.text = "Upfront : " + item.upfrontPercentage + "%"


            // The listener captures the item bound at this moment, and rebinding replaces it, so a
            // recycled row deletes the item it now shows.
            btnDelete.setOnClickListener {
                onDeleteClick.invoke(item)
            }
        }
    }
}
