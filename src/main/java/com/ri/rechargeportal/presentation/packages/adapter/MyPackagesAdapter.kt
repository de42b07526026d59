/*
 * Binds package items into list rows through ListAdapter and passes each row's two buttons on to
 * the caller's callbacks. DiffCallback matches rows by package id and redraws a row when any of
 * its fields differs.
 */
package com.ri.rechargeportal.presentation.packages.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.MyPackagesListItemLayoutBinding
import com.ri.rechargeportal.domain.packages.model.MyPackagesDataItem

/** The user's packages; a row's edit button opens its details, the margin button its margins. */
class MyPackagesAdapter(
    private val openDetailDialog: (MyPackagesDataItem) -> Unit,
    private val onMarginClick: (MyPackagesDataItem) -> Unit
) : ListAdapter<MyPackagesDataItem, MyPackagesAdapter.ViewHolder>(DiffCallback()) {

    class ViewHolder(val binding: MyPackagesListItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(MyPackagesListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvPackageName.text = item.slabName
            // Packages for distributors are stored as "Reseller"; they are shown as the picker names them.
            tvUserType.text = if (item.slabUsertype == "Reseller") "Distributor" else item.slabUsertype
            tvDescription.text = item.remark
            btnEdit.setOnClickListener { openDetailDialog(item) }
            btnMargin.setOnClickListener { onMarginClick(item) }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MyPackagesDataItem>() {
        /**
         * Matching by id lets an edited package update its row in place instead of being removed
         * and added again.
         */
        override fun areItemsTheSame(oldItem: MyPackagesDataItem, newItem: MyPackagesDataItem) = oldItem.id == newItem.id
        /**
         * Full equality decides whether the row needs rebinding.
         */
        override fun areContentsTheSame(oldItem: MyPackagesDataItem, newItem: MyPackagesDataItem) = oldItem == newItem
    }
}
