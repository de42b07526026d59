/*
 * Shared list adapter for the report screens: subclasses only implement bind, turning one item
 * into calls on RowHolder.show and RowHolder.actions. Data rows take positions 0 to items.size -
 * 1; while isLoadingAdded is true, one footer row sits at position items.size with the
 * item_loading_footer layout. submitList replaces all data rows, while showLoadingFooter inserts
 * or removes only the footer.
 */
package com.ri.rechargeportal.presentation.report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ItemReportRowBinding
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

/**
 * The reports' list adapter: one item_report_row per item, described by [bind], plus a loading
 * footer row after the last item while a further page loads.
 */
abstract class ReportRowsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the rows; submitList copies into it rather than keeping the
     * caller's list.
     */
    private val items = mutableListOf<T>()
    private var isLoadingAdded = false

    /** Replaces the rows; a paging caller passes every row loaded so far. */
    fun submitList(list: List<T>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        // A repeated call with the same value is ignored, so the footer is never inserted twice or
        // removed when absent.
        if (show == isLoadingAdded) return
        isLoadingAdded = show
        // The footer's position is always items.size: with 20 rows it is inserted or removed at
        // position 20.
        if (show) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }

    override fun getItemCount() = if (isLoadingAdded) items.size + 1 else items.size

    /**
     * Position items.size is only asked for while the footer is on, because otherwise getItemCount
     * equals items.size.
     */
    override fun getItemViewType(position: Int) = if (position == items.size) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_ITEM) RowHolder(ItemReportRowBinding.inflate(inflater, parent, false))
        else object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading_footer, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders need no binding; the position check keeps the footer position from
        // indexing past items.
        if (holder is RowHolder && position < items.size) bind(holder, items[position])
    }

    protected abstract fun bind(row: RowHolder, item: T)

    class RowHolder(private val binding: ItemReportRowBinding) : RecyclerView.ViewHolder(binding.root) {

        // A non-null amount gets the rupee prefix, so "150" shows as "₹ 150"; a null amount or
        // status hides its view.
        fun show(title: String, details: String, amount: String?, status: String?) = with(binding) {
            tvTitle.text = title
            tvDetails.text = details
            tvAmount.text = amount?.let { "₹ $it" }
            tvAmount.visibility = if (amount == null) View.GONE else View.VISIBLE
            tvStatus.text = status
            tvStatus.visibility = if (status == null) View.GONE else View.VISIBLE
        }

        /** Shows the action buttons that have a handler; a recycled row starts with its margins closed. */
        fun actions(onMargin: ((View) -> Unit)? = null, onReceipt: (() -> Unit)? = null, onRefund: (() -> Unit)? = null) {
            binding.clMargins.hide()
            binding.btnMargin.setText(R.string.see_more)
            // The margin handler is wrapped in a no-argument lambda that passes this row's
            // itemView. Each button is hidden when its handler is null, and its listener is set
            // again either way, so a recycled row never keeps an earlier item's action.
            listOf(binding.btnMargin to onMargin?.let { { it(itemView) } }, binding.btnReceipt to onReceipt, binding.btnRefund to onRefund)
                .forEach { (button, action) ->
                    if (action == null) button.hide() else button.visible()
                    button.setOnClickListener { action?.invoke() }
                }
        }
    }

    companion object {
        /**
         * View types telling data rows apart from the loading footer in onCreateViewHolder.
         */
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }
}
