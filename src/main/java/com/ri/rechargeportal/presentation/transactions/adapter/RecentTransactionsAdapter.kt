/*
 * Binds each RecentTransactionsData into a row and forwards the row's button taps to the
 * OnTransactionClickListener given to the constructor. ListAdapter runs Diff to decide which rows
 * change. Every bind reads the margin flag from PreferenceHelper again, so a changed flag shows
 * once rows are rebound. Views are looked up on each bind and no references are kept, so a
 * recycled holder can take any item.
 */
package com.ri.rechargeportal.presentation.transactions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.transactions.model.RecentTransactionsData
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

/** Recent recharge rows with their margin, receipt, repeat and complain buttons. */
class RecentTransactionsAdapter(
    private val clickListener: OnTransactionClickListener,
    private val preferenceHelper: PreferenceHelper
) : ListAdapter<RecentTransactionsData, RecentTransactionsAdapter.Holder>(Diff) {

    /**
     * The host screen implements this. onMarginClick also gets the row's itemView, so the listener
     * can work inside that row. onComplainClick gets only the recharge id.
     */
    interface OnTransactionClickListener {
        fun onMarginClick(item: RecentTransactionsData, view: View)
        fun onReceiptClick(item: RecentTransactionsData)
        fun onRepeatRechargeClick(item: RecentTransactionsData)
        fun onComplainClick(transactionId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.recent_transactions_item_layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // requireViewById throws IllegalArgumentException if the layout has no view with that id,
        // so a missing id fails on the first bind.
        private fun text(id: Int): AppCompatTextView = ViewCompat.requireViewById(itemView, id)

        fun bind(item: RecentTransactionsData) {
            text(R.id.tvRechargeId).text = "Recharge ID : #${item.rechargeId}"
            text(R.id.tvOperatorName).text = "Operator : ${item.operatorName}"
            text(R.id.tvClientName).text = "Client Name : ${item.firmName}"
            text(R.id.tvMobileNumber).text = "Number : ${item.rechargeNumber ?: "N/A"}"
            text(R.id.tvOperatorId).text = "Opt. ID : ${item.operatorRef ?: "N/A"}"
            text(R.id.tvCreatedDate).text = "Created : ${item.createdDate}"
            text(R.id.tvUpdatedDate).text = "Updated : ${item.updatedDate}"
            // A null balance shows as "Balance : ₹N/A"; the number and operator ref fall back to
            // "N/A" the same way.
            text(R.id.tvBalance).text = "Balance : ₹${item.userBalance ?: "N/A"}"
            text(R.id.tvAmount).text = item.amount
            // Null or unparsable cashback counts as 0.0, which hides the field. For example,
            // "2.50" is shown, while "0" and "abc" are hidden. The raw string is still set as the
            // text.
            val cashback = item.cashback?.toDoubleOrNull() ?: 0.0
            text(R.id.tvCashBack).apply { if (cashback > 0.0) visible() else hide(); text = item.cashback }
            text(R.id.tvStatus).apply {
                text = item.status
                // The match is exact and case-sensitive: only "Success" is green and only
                // "Failure" is red. "success", null and any other value get yellow.
                backgroundTintList = ContextCompat.getColorStateList(
                    itemView.context,
                    when (item.status) {
                        "Success" -> R.color.green
                        "Failure" -> R.color.red
                        else -> R.color.yellow
                    }
                )
            }
            // The margins panel is collapsed on every bind, so a recycled holder never carries an
            // open panel over to another item.
            ViewCompat.requireViewById<View>(itemView, R.id.clMargins).hide()
            text(R.id.btnMargin).apply {
                // The button shows only when the stored flag equals exactly "Yes".
                if (preferenceHelper.storedShowMarginRefSM == "Yes") visible() else hide()
                setOnClickListener { clickListener.onMarginClick(item, itemView) }
            }
            text(R.id.btnComplain).apply {
                if (item.makeComplain == "Yes") visible() else hide()
                // When rechargeId is null, a tap on complain does nothing.
                setOnClickListener { item.rechargeId?.let(clickListener::onComplainClick) }
            }
            text(R.id.btnReceipt).setOnClickListener { clickListener.onReceiptClick(item) }
            text(R.id.btnRepeat).setOnClickListener { clickListener.onRepeatRechargeClick(item) }
        }
    }

    /**
     * Rows are the same item when rechargeId matches, and they are redrawn when equals differs.
     * Two items whose rechargeId is null count as the same row.
     */
    private object Diff : DiffUtil.ItemCallback<RecentTransactionsData>() {
        override fun areItemsTheSame(oldItem: RecentTransactionsData, newItem: RecentTransactionsData) = oldItem.rechargeId == newItem.rechargeId
        override fun areContentsTheSame(oldItem: RecentTransactionsData, newItem: RecentTransactionsData) = oldItem == newItem
    }
}
