/*
 * Shows operator tiles for one service type in a plain RecyclerView adapter. The caller passes the
 * full list to submitFilteredList, which keeps the operators whose type matches the adapter's type
 * regardless of case. It then redraws the rows and returns how many were kept. Rows are drawn by
 * bindOperator, which the bill-payment adapter also uses.
 */
package com.ri.rechargeportal.presentation.operators.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.OperatorItemLayoutBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse

/** Operator tiles of one service [type]; submitFilteredList keeps only that type. */
class MobileAndDTHOperatorAdapter(
    private val type: String,
    private val onItemClick: (OperatorDataItemResponse) -> Unit
) : RecyclerView.Adapter<MobileAndDTHOperatorAdapter.Holder>() {

    /**
     * Empty until the first submit, so the list starts with no rows.
     */
    private var operators: List<OperatorDataItemResponse> = emptyList()

    class Holder(val binding: OperatorItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    /** Shows the operators of this adapter's type and returns their count (null for a null list). */
    fun submitFilteredList(list: List<OperatorDataItemResponse>?): Int? {
        // A null list leaves the current rows as they are and returns null, which differs from an
        // empty result of 0.
        list ?: return null
        // Case is ignored, so "prepaid" matches "Prepaid"; an operator whose type is null never
        // matches.
        operators = list.filter { it.type.equals(type, ignoreCase = true) }
        notifyDataSetChanged()
        return operators.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(OperatorItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = operators.size

    override fun onBindViewHolder(holder: Holder, position: Int) = bindOperator(holder.binding, operators[position], onItemClick)
}

internal fun bindOperator(binding: OperatorItemLayoutBinding, operator: OperatorDataItemResponse, onClick: (OperatorDataItemResponse) -> Unit) {
    binding.tvOperatorName.text = operator.name
    // Glide shows the app logo when the logo URL is null or fails to load.
    Glide.with(binding.ivOperatorLogo).load(operator.logo).error(R.drawable.logo).fallback(R.drawable.logo).into(binding.ivOperatorLogo)
    // The listener captures this operator, so a recycled view reports the operator it was last
    // bound to.
    binding.root.setOnClickListener { onClick(operator) }
}
