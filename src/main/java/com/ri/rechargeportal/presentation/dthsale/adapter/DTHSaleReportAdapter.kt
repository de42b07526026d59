/*
 * Shows DTH-sale report rows in a RecyclerView and can add one extra loading row after the data.
 * submitList replaces the whole list and refreshes every row. showLoadingFooter inserts or removes
 * the position at index list.size, and getItemCount and getItemViewType count that position only
 * while the footer flag is set. Each row's margin button is shown only when the stored preference
 * is "Yes", and it passes the item and the row view to the callback.
 */
package com.ri.rechargeportal.presentation.dthsale.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.DthsaleReportItemLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleReportDataItem
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

/** DTH-sale report rows, plus a loading footer after the last row while a further page loads. */
class DTHSaleReportAdapter(
    private val onMarginClick: (DTHSaleReportDataItem, View) -> Unit,
    private val preferenceHelper: PreferenceHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only through submitList, so the notifications always match the list's contents.
     */
    private val list = mutableListOf<DTHSaleReportDataItem>()
    private var isLoadingAdded = false

    fun submitList(newList: List<DTHSaleReportDataItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        // Returns early when nothing changes, so the same insert or remove is never reported
        // twice. With 10 rows, show(true) inserts position 10 and the count becomes 11;
        // show(false) removes position 10 again.
        if (show == isLoadingAdded) return
        isLoadingAdded = show
        if (show) notifyItemInserted(list.size) else notifyItemRemoved(list.size)
    }

    /**
     * The footer always sits at index list.size, for example position 10 when there are 10 rows.
     */
    override fun getItemViewType(position: Int) = if (position == list.size && isLoadingAdded) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    override fun getItemCount() = if (isLoadingAdded) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The footer holder is an anonymous holder with no binding and nothing to fill in.
        return if (viewType == VIEW_TYPE_ITEM) ItemHolder(DthsaleReportItemLayoutBinding.inflate(inflater, parent, false))
        else object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading_footer, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only data rows are bound; the footer position, equal to list.size, is skipped.
        if (holder is ItemHolder && position < list.size) holder.bind(list[position])
    }

    inner class ItemHolder(private val binding: DthsaleReportItemLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DTHSaleReportDataItem) = with(binding) {
            tvRequestId.text = "Request ID : #${item.id}"
            tvOperatorName.text = "Operator : ${item.operatorName}"
            tvCustomerName.text = "Customer : ${item.customerName} (${item.customerMobileNo})"
            tvAddress.text = "Address : ${item.address} - ${item.pinCode}"
            tvCreatedDate.text = "Created : ${item.createdDate}"
            tvAmount.text = item.amount
            tvStatus.text = item.status
            // Exactly "Success" is tinted green and "Failure" red; any other text, including null,
            // is tinted yellow.
            tvStatus.backgroundTintList = ContextCompat.getColorStateList(
                root.context,
                when (item.status) {
                    "Success" -> R.color.green
                    "Failure" -> R.color.red
                    else -> R.color.yellow
                }
            )
            // The margin area is hidden again on every bind because holders are reused between
            // items.
            clMargins.hide()
            if (preferenceHelper.storedShowMarginRefSM == "Yes") btnMargin.visible() else btnMargin.hide()
            // The listener is set again on each bind, so it refers to the item now shown in this
            // holder.
            btnMargin.setOnClickListener { onMarginClick(item, root) }
        }
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }
}
