/*
 * Lists banks by name in plain one-line rows and hands a tapped bank to the caller. Callers
 * replace the whole list through updateList.
 */
package com.ri.rechargeportal.presentation.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.profile.model.BankItem

/** The bank picker's rows; a tap hands the bank to [onItemClick]. */
class BankAdapter(private val onItemClick: (BankItem) -> Unit) : RecyclerView.Adapter<BankAdapter.ViewHolder>() {

    private var banks: List<BankItem> = emptyList()

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun updateList(list: List<BankItem>) {
        banks = list
        // There is no diffing, so every update redraws the whole list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = banks.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bank = banks[position]
        holder.textView.text = bank.bankName
        holder.textView.setOnClickListener { onItemClick(bank) }
    }
}
