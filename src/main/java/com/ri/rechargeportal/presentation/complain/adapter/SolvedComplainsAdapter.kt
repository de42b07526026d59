/*
 * Feeds a RecyclerView of solved complaints, with an optional loading row shown after the last
 * item. The list holds the data, and isLoadingAdded marks whether the extra footer row at position
 * list.size exists. getItemCount, getItemViewType and the footer methods all agree on this rule.
 * submitList replaces the data but keeps the footer flag. Each item row shows labelled fields with
 * an N/A fallback, and a See More / See less button expands or collapses a details card.
 */
package com.ri.rechargeportal.presentation.complain.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.SolvedComplainsItemLayoutBinding
import com.ri.rechargeportal.domain.complain.model.SolvedComplainsDataItem
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible

class SolvedComplainsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<SolvedComplainsDataItem>()
    /**
     * When true, the adapter reports one extra row at index list.size for the footer.
     */
    private var isLoadingAdded = false

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    /**
     * Replaces every item and redraws the whole list; the footer, if present, stays after the new
     * last item.
     */
    fun submitList(newList: List<SolvedComplainsDataItem>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    fun showLoadingFooter(show: Boolean) {
        if (show) addLoadingFooter() else removeLoadingFooter()
    }

    private fun addLoadingFooter() {
        // The flag makes repeated calls with the same value harmless; without it, notifying twice
        // would make RecyclerView's count go out of step with getItemCount.
        if (!isLoadingAdded) {
            // The flag is set before notifying, so getItemCount already includes the footer when
            // RecyclerView asks.
            isLoadingAdded = true
            notifyItemInserted(list.size)
        }
    }

    private fun removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false
            // The footer always sits at list.size, so that is the position removed; for example,
            // with 10 items the footer is at position 10.
            notifyItemRemoved(list.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: with 10 items and the footer shown, the count is 11, and position 10 gives
        // VIEW_TYPE_LOADING while 0 to 9 give VIEW_TYPE_ITEM.
        return if (position == list.size && isLoadingAdded) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getItemCount(): Int = if (isLoadingAdded) list.size + 1 else list.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val binding = SolvedComplainsItemLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            SolvedViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_loading_footer, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no data to bind, and the position check keeps list from being read at
        // index list.size.
        if (holder is SolvedViewHolder && position < list.size) {
            holder.bind(list[position])
        }
    }

    inner class SolvedViewHolder(private val binding: SolvedComplainsItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: SolvedComplainsDataItem) {

            binding.tvComplainId.text = "Complain ID : ${item.id}"
            setTextOrNA(binding.tvMessage, "Message", item.message)
            setTextOrNA(binding.tvFirmName, "Firm Name", item.firmName)
            setTextOrNA(binding.tvRechargeId, "Recharge ID", item.rechargeId)
            setTextOrNA(binding.tvCreatedDate, "Solved On", item.solvedCreatedDate)
            setTextOrNA(binding.tvOperatorName, "Operator Name", item.operatorName)
            setTextOrNA(binding.tvRechargeNumber, "Recharge No.", item.rechargeNumber)
            setTextOrNA(
                binding.tvCreatedRechargeDate,
                "Created",
                item.rechargeCreatedDate
            )
            setTextOrNA(
                binding.tvUpdatedRechargeDate,
                "Updated",
                item.rechargeUpdatedDate
            )

            if (!item.adminMessage.isNullOrEmpty()) {
                binding.tvAdminReply.visible()
                binding.tvAdminReply.text = "Reply : ${item.adminMessage}"
            } else {
                binding.tvAdminReply.hide()
            }

            if (!item.rechargeId.isNullOrEmpty()){
                binding.btnShowMore.visible()
            }else{
                binding.btnShowMore.hide()
            }

            if (!item.status.isNullOrEmpty()){
                binding.tvStatus.text = item.status
            }else{
                binding.tvStatus.text = "N/A"
            }

            if (!item.amount.isNullOrEmpty()){
                binding.tvAmount.text = item.amount
            }else{
                binding.tvAmount.text = "N/A"
            }

            // Rows are recycled, so the collapsed state is reset on every bind; otherwise an
            // expanded card from an earlier item would show on this one.
            binding.btnShowMore.text = "See More"
            binding.line.setVisible(false)
            binding.cvMoreDetails.setVisible(false)

            binding.btnShowMore.setOnClickListener {

                // The button's own text holds the expand state: "See More" means it is collapsed
                // now, so this tap expands it.
                val isShow = binding.btnShowMore.text == "See More"

                binding.btnShowMore.text = if (isShow) "See less" else "See More"
                binding.line.setVisible(isShow)
                binding.cvMoreDetails.setVisible(isShow)
            }

        }

        private fun setTextOrNA(view: AppCompatTextView, label: String, value: String?) {
            // Null and empty values both become N/A; for example, firmName null gives "Firm Name :
            // N/A", and "ABC" gives "Firm Name : ABC".
            view.text = "$label : ${value.takeIf { !it.isNullOrEmpty() } ?: "N/A"}"
        }

        fun View.setVisible(visible: Boolean) {
            // GONE rather than INVISIBLE, so a collapsed card and line take no space in the row.
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
