/*
 * Shows a fixed list of countries as one-line text rows and reports a tapped row's country to
 * onCountryClick; the list is set at construction and never changes.
 */
package com.ri.rechargeportal.presentation.transactions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.domain.transactions.model.CountryData

/** The quick-share country picker's rows: name and dial code. */
class CountryAdapter(
    private val countries: List<CountryData>,
    private val onCountryClick: (CountryData) -> Unit
) : RecyclerView.Adapter<CountryAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast holds because the platform's simple_list_item_1 layout is a single TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = countries.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = countries[position]
        // Example: name X and dial code +1 show as "X (+1)".
        holder.text.text = "${country.name} (${country.dialCode})"
        holder.text.setOnClickListener { onCountryClick(country) }
    }
}
