/*
 * Shows bill-payment operators of one type. It reuses the holder and bindOperator from
 * MobileAndDTHOperatorAdapter, so both lists draw the same tiles. submitFilteredList filters the
 * given list by type, ignoring case, then redraws.
 */
package com.ri.rechargeportal.presentation.operators.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.OperatorItemLayoutBinding
import com.ri.rechargeportal.domain.operators.model.OperatorDataItemResponse

/** Bill-payment operators of one service type ([typeKey]). */
class RechargeAndBillPaymentOperatorsAdapter(
    private val typeKey: String?,
    private val onItemClick: (OperatorDataItemResponse) -> Unit
) : RecyclerView.Adapter<MobileAndDTHOperatorAdapter.Holder>() {

    private var operators: List<OperatorDataItemResponse> = emptyList()

    /** Shows the operators of this adapter's type and returns their count. */
    fun submitFilteredList(list: List<OperatorDataItemResponse>?): Int {
        // A null list clears the rows and returns 0. When typeKey is null, only operators whose
        // type is also null match, because a null String compared with equals only matches null.
        operators = list.orEmpty().filter { it.type.equals(typeKey, ignoreCase = true) }
        notifyDataSetChanged()
        return operators.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MobileAndDTHOperatorAdapter.Holder(OperatorItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = operators.size

    override fun onBindViewHolder(holder: MobileAndDTHOperatorAdapter.Holder, position: Int) =
        bindOperator(holder.binding, operators[position], onItemClick)
}
