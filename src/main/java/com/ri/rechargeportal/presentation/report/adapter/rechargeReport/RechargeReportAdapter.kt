/*
 * Shows a recharge report as a scrolling list of transaction rows, with an optional loading footer
 * row after the last item for pagination. The caller replaces all rows with submitList and toggles
 * the footer with showLoadingFooter. The footer is never stored in the list; a flag adds one extra
 * position, so the item count and view types come from the list size plus that flag. Binding a row
 * fills its texts, picks the status colour and button visibility from the item and a stored
 * preference, and sends each tap to the listener with that row's item.
 */
package com.ri.rechargeportal.presentation.report.adapter.rechargeReport

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.report.model.rechargeReport.RechargeReportData
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

class RechargeReportAdapter(
    private val listener: OnTransactionClickListener,
    private val preference: PreferenceHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only real transactions; the footer is not an entry here, so list indices match adapter
     * positions for every row before the footer.
     */
    private val list: MutableList<RechargeReportData> = mutableListOf()

    // Pagination variables
    private var isLoadingAdded = false

    /**
     * The two values must differ because onCreateViewHolder picks the layout by comparing against
     * VIEW_TYPE_ITEM, and any other value gets the footer layout.
     */
    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    override fun getItemViewType(position: Int): Int {
        // The footer always sits at index list.size. For example, with 10 items and the footer
        // shown, position 10 is the footer and positions 0 to 9 are rows.
        return if (position == list.size && isLoadingAdded) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // Adds one position for the footer, so 10 items with the footer give a count of 11.
        return if (isLoadingAdded) list.size + 1 else list.size
    }

    // --- Submit Data ---
    fun submitList(newList: List<RechargeReportData>) {
        // The footer flag is left as it is, so a footer that is showing stays after the new rows.
        list.clear() // Replace data
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        if (show) addLoadingFooter() else removeLoadingFooter()
    }

    private fun addLoadingFooter() {
        // This guard stops a second footer insert. Without it the flag and the notifications would
        // drift apart.
        if (!isLoadingAdded) {
            isLoadingAdded = true
            // The flag is set before the notification so that getItemCount already includes the
            // footer when the RecyclerView asks for it; list.size is the footer's position.
            notifyItemInserted(list.size)
        }
    }

    private fun removeLoadingFooter() {
        if (isLoadingAdded) {
            // The flag is cleared first so the count has already dropped by one when the removal
            // at the footer's position is reported.
            isLoadingAdded = false
            notifyItemRemoved(list.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.recent_transactions_item_layout,
                parent,
                false
            )
            TransactionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_loading_footer,
                parent,
                false
            )
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // LoadingViewHolder needs no data, so only transaction rows are bound.
        if (holder is TransactionViewHolder) {
            // Safety Check: Ensure we aren't binding index out of bounds if loading footer is active
            if (position < list.size) {
                holder.bind(list[position])
            }
        }
    }

    /**
     * This is inner so bind can reach the adapter's listener and preference. The views are looked
     * up once per holder and then reused across recycled rows.
     */
    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvRechargeId: AppCompatTextView = itemView.findViewById(R.id.tvRechargeId)
        private val tvClientName: AppCompatTextView = itemView.findViewById(R.id.tvClientName)
        private val tvOperatorName: AppCompatTextView = itemView.findViewById(R.id.tvOperatorName)
        private val tvStatus: AppCompatTextView = itemView.findViewById(R.id.tvStatus)
        private val tvMobileNumber: AppCompatTextView = itemView.findViewById(R.id.tvMobileNumber)
        private val tvOperatorId: AppCompatTextView = itemView.findViewById(R.id.tvOperatorId)
        private val tvCreatedDate: AppCompatTextView = itemView.findViewById(R.id.tvCreatedDate)
        private val tvUpdatedDate: AppCompatTextView = itemView.findViewById(R.id.tvUpdatedDate)
        private val tvAmount: AppCompatTextView = itemView.findViewById(R.id.tvAmount)
        private val tvBalance: AppCompatTextView = itemView.findViewById(R.id.tvBalance)
        private val tvErrorMessage: AppCompatTextView = itemView.findViewById(R.id.tvErrorMessage)
        private val tvCashBack: AppCompatTextView = itemView.findViewById(R.id.tvCashBack)

        private val ivMobileNoCopy: AppCompatImageView = itemView.findViewById(R.id.ivMobileNoCopy)
        private val ivOperatorIdCopy: AppCompatImageView = itemView.findViewById(R.id.ivOperatorIdCopy)

        private val btnComplain: AppCompatTextView = itemView.findViewById(R.id.btnComplain)
        private val btnMargin: AppCompatTextView = itemView.findViewById(R.id.btnMargin)
        private val btnReceipt: AppCompatTextView = itemView.findViewById(R.id.btnReceipt)
        private val btnRepeat: AppCompatTextView = itemView.findViewById(R.id.btnRepeat)

        /**
         * Holders are recycled, so each visibility choice below sets both the shown and hidden
         * case. Otherwise a row would keep state from the item it showed before.
         */
        fun bind(item: RechargeReportData) {
            // --- Text Setup ---
            tvRechargeId.text = "Recharge ID : #${item.recentTransactionId}"
            tvOperatorName.text = "Operator : ${item.operatorName}"
            tvClientName.text = "Client Name : ${item.biUserId} - ${item.firmName}"

            // Mobile Number
            tvMobileNumber.text = if (item.rechargeNumber.isEmpty()) "Mobile : N/A"
            else "Mobile : ${item.rechargeNumber}"

            // Operator ID
            tvOperatorId.text = if (item.operatorId.isNullOrEmpty()) {
                "Opt. ID : N/A"
            } else {
                // Long IDs are cut to 12 characters plus an ellipsis. A 16-character ID shows its
                // first 12 characters, while a 15-character ID is shown whole.
                if (item.operatorId.length > 15) "Opt. ID : ${item.operatorId.take(12)}..."
                else "Opt. ID : ${item.operatorId}"
            }

            // Cashback
            val cashBackValue = item.cashback?.toDoubleOrNull() ?: 0.0
            // The text must be present and parse above zero. "2.5" is shown, while "0.00", "abc"
            // or null hide the view, because a failed parse counts as 0.0.
            if (!item.cashback.isNullOrEmpty() && cashBackValue > 0.0) {
                tvCashBack.visible()
                tvCashBack.text = item.cashback
            } else {
                tvCashBack.hide()
            }

            // Id Copy Visibility
            if (item.operatorId.isNullOrEmpty()) {
                ivOperatorIdCopy.hide()
            } else {
                ivOperatorIdCopy.visible()
            }

            // Date
            tvCreatedDate.text = "Created : ${item.createdDateTime}"

            // Update Date Logic: hidden for the "omeasy" plan
            val planCode = "flexi"
            if (planCode.equals("omeasy", ignoreCase = true)) {
                tvUpdatedDate.visibility = View.INVISIBLE
                tvBalance.visibility = View.INVISIBLE
            } else {
                tvUpdatedDate.visible()
                tvUpdatedDate.text = "Updated : ${item.updatedDateTime}"
            }

            // Balance, amount and status are shown as given, with no formatting of the values.
            tvBalance.text = "Balance : ₹${item.userBalance}"
            tvAmount.text = item.amount
            // The colour below matches exact, case-sensitive strings, so "success" falls through
            // to colorPrimarySecond.
            tvStatus.text = item.status

            // Status Color
            val statusColorRes = when (item.status) {
                "Success" -> R.color.green_
                "Failure" -> R.color.red
                "Pending" -> R.color.yellow
                else -> R.color.colorPrimarySecond
            }
            // Safe way to get color using ContextCompat
            tvStatus.backgroundTintList = ContextCompat.getColorStateList(itemView.context, statusColorRes)

            // --- Button Logic ---

            // 1. Margin Button
            if (preference.storedShowMarginRefSM == "Yes") {
                // The margin button depends only on the stored preference being exactly "Yes", not
                // on the item.
                btnMargin.visible()
            } else {
                btnMargin.hide()
            }

            // 2. Complain Button
            if (item.makeComplain == "Yes") {
                // Only an item value of exactly "Yes" shows the button; any other value, including
                // null, hides it.
                btnComplain.visible()
            } else {
                btnComplain.hide()
            }

            // --- Listeners ---

            btnComplain.setOnClickListener {
                // The listener is notified first. After that, when makeComplain is "No", the error
                // message appears and a main-thread callback hides it after 5000 ms.
                listener.onComplainClick(item)

                // Show Error Message UI Logic
                if (item.makeComplain == "No") {
                    tvErrorMessage.visible()
                    Handler(Looper.getMainLooper()).postDelayed({
                        tvErrorMessage.visibility = View.GONE
                    }, 5000)
                } else {
                    tvErrorMessage.hide()
                }
            }

            // Each bind replaces the click listeners, so a tap always reports the item that is
            // currently bound. The margin callback also gets the row view.
            btnMargin.setOnClickListener {
                listener.onMarginClick(item, itemView)
            }

            btnReceipt.setOnClickListener {
                listener.onReceiptClick(item)
            }

            btnRepeat.setOnClickListener {
                listener.onRepeatClick(item)
            }

            ivMobileNoCopy.setOnClickListener {
                listener.onMobileNumberCopy(item)
            }

            ivOperatorIdCopy.setOnClickListener {
                listener.onOperatorIdCopy(item)
            }
        }
    }

    /**
     * The footer layout has no dynamic content, so this holder has no fields and no bind step.
     */
    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // --- Communication Interface ---
    interface OnTransactionClickListener {
        fun onComplainClick(item: RechargeReportData)
        fun onMarginClick(item: RechargeReportData, view: View)
        fun onReceiptClick(item: RechargeReportData)
        fun onRepeatClick(item: RechargeReportData)
        fun onMobileNumberCopy(item: RechargeReportData)
        fun onOperatorIdCopy(item: RechargeReportData)
    }
}
