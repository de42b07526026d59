/*
 * Shows each ReportCategory as a title plus a vertical list of report rows built by hand as text
 * views, not as a nested list. The expanded state lives in the categories list itself: a title tap
 * replaces that entry with a copy whose isExpanded is flipped and rebinds only that position.
 * updateData swaps the whole list in place.
 */
package com.ri.rechargeportal.presentation.report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.ItemReportCategoryBinding
import com.ri.rechargeportal.domain.report.model.ReportCategory
import com.ri.rechargeportal.domain.report.model.ReportCategoryItem

/** The report categories; a tap on a title opens or closes its reports, a tap on a report runs [onItemClick]. */
class ReportFragmentAdapter(
    private val categories: MutableList<ReportCategory>,
    private val onItemClick: (ReportCategoryItem) -> Unit
) : RecyclerView.Adapter<ReportFragmentAdapter.CategoryHolder>() {

    /**
     * The adapter keeps the list object given to the constructor and copies the new entries into
     * it, so a caller holding that object sees the change too.
     */
    fun updateData(list: MutableList<ReportCategory>) {
        categories.clear()
        categories.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryHolder(ItemReportCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.title
        holder.title.setOnClickListener {
            // The position is read at click time, because the bound position can be stale after
            // inserts or removals; NO_POSITION means the holder is no longer bound.
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // The entry is replaced by a copy with only isExpanded flipped, keeping the other
            // fields.
            categories[index] = categories[index].copy(isExpanded = !categories[index].isExpanded)
            notifyItemChanged(index)
        }
        // Rows are rebuilt on each bind; removing the old views first stops a recycled holder from
        // collecting rows of several categories.
        holder.items.removeAllViews()
        // A collapsed category still builds its rows; they are only hidden.
        holder.items.visibility = if (category.isExpanded) View.VISIBLE else View.GONE
        category.reportItems.orEmpty().forEach { item ->
            val row = AppCompatTextView(holder.itemView.context).apply {
                text = item.reportName
                // Padding and drawable padding are raw pixels, not dp.
                setPadding(24, 24, 24, 24)
                // icon is used as a drawable resource id at the start side; null leaves the row
                // without an icon.
                item.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                compoundDrawablePadding = 24
                setOnClickListener { onItemClick(item) }
            }
            holder.items.addView(row)
        }
    }

    class CategoryHolder(binding: ItemReportCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.tvCategoryTitle
        val items = binding.llReportItems
    }
}
