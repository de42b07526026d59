/*
 * Holds three adapters for the margin screens: MarginsAdapter shows the rows of one category,
 * MarginsMainCategoryAdapter shows the category chooser, and SpinnerCategoryAdapter holds the
 * spinner's names. The two RecyclerView adapters are ListAdapters, so callers hand them whole new
 * lists through submitList and DiffUtil works out which rows changed. The spinner adapter instead
 * rewrites its own backing list in place.
 */
package com.ri.rechargeportal.presentation.margin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.MarginListItemLayoutBinding
import com.ri.rechargeportal.datastore.PreferenceHelper
import com.ri.rechargeportal.domain.margin.model.Margin
import com.ri.rechargeportal.domain.margin.model.MarginsCategory

/** One operator's margin and surcharge per row. */
class MarginsAdapter(
    private val preferenceHelper: PreferenceHelper
) : ListAdapter<Margin, MarginsAdapter.ViewHolder>(object : DiffUtil.ItemCallback<Margin>() {
    /**
     * Rows are matched by operator name, so two margins with the same operator name in one list
     * are treated as the same row.
     */
    override fun areItemsTheSame(oldItem: Margin, newItem: Margin) = oldItem.operatorName == newItem.operatorName
    /**
     * Uses Margin's equals; when it reports a difference, the row is rebound.
     */
    override fun areContentsTheSame(oldItem: Margin, newItem: Margin) = oldItem == newItem
}) {
    class ViewHolder(val binding: MarginListItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(MarginListItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvOperatorName.text = item.operatorName
            tvMargin.text = item.margin
            tvSurcharge.text = item.surcharge
        }
    }
}

/** The operator categories, as a list or as a two-column grid; a tap hands the category on. */
class MarginsMainCategoryAdapter(
    private val isGridLayout: Boolean,
    private val onCategoryClick: (MarginsCategory) -> Unit
) : ListAdapter<MarginsCategory, MarginsMainCategoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<MarginsCategory>() {
    /**
     * Categories are matched by their category name.
     */
    override fun areItemsTheSame(oldItem: MarginsCategory, newItem: MarginsCategory) = oldItem.category == newItem.category
    override fun areContentsTheSame(oldItem: MarginsCategory, newItem: MarginsCategory) = oldItem == newItem
}) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.tvCategoryName)
    }

    // isGridLayout is fixed for the adapter's lifetime, so every row uses the same layout and
    // viewType is ignored.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            if (isGridLayout) R.layout.margin_category_grid_item_layout else R.layout.margin_category_list_item_layout,
            parent, false
        )
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.category
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener { onCategoryClick(item) }
    }
}

/** The spinner's category names. */
class SpinnerCategoryAdapter(
    context: Context,
    private val items: ArrayList<String>
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, items) {

    /**
     * items is the list handed to the ArrayAdapter constructor, so clearing and refilling it
     * changes what the spinner shows. Null names become empty strings.
     */
    fun updateData(categories: List<String?>) {
        items.clear()
        items.addAll(categories.map { it.orEmpty() })
        notifyDataSetChanged()
    }
}
