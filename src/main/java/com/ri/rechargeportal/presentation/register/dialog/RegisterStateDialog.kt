/*
 * Shows a full-screen white dialog listing the states from RegisterStateDialogViewModel, filtered
 * live by the search box. The full list is kept in states whenever the LiveData emits; show()
 * filters it by the current query and replaces the inner StateAdapter's items. Tapping a row
 * passes the RegisterStateItem to the constructor callback and dismisses the dialog.
 */
package com.ri.rechargeportal.presentation.register.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.register.model.RegisterStateItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The sign-up forms' state picker: a searchable list; a pick runs [onItemSelected] and closes. */
class RegisterStateDialog(
    private val onItemSelected: (RegisterStateItem) -> Unit = {}
) : DialogFragment() {

    private val viewModel: RegisterStateDialogViewModel by viewModel()
    private lateinit var binding: CustomDialogForSelectListItemBinding
    // The unfiltered list; the adapter only ever holds a filtered copy of it.
    private var states: List<RegisterStateItem> = emptyList()
    private val adapter = StateAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fullscreen no-title theme together with the MATCH_PARENT window size makes the
        // dialog cover the whole screen.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        binding.rvListItem.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListItem.adapter = adapter
        binding.ivClosed.setOnClickListener { dismiss() }
        binding.etSearch.doAfterTextChanged { show(it.toString()) }
        // When the list arrives, the current search text is applied again, so a query typed before
        // loading finished still filters the list.
        viewModel.states.observe(this) {
            states = it
            show(binding.etSearch.text.toString())
        }
        return dialog
    }

    private fun show(query: String) {
        // Case-insensitive substring match on the trimmed query; a blank query matches every
        // state, and a null stateName is matched as "", so it only appears for a blank query. For
        // example " raj" matches "Rajasthan".
        adapter.items = states.filter { it.stateName.orEmpty().contains(query.trim(), ignoreCase = true) }
        adapter.notifyDataSetChanged()
        binding.rvListItem.isVisible = adapter.items.isNotEmpty()
        // With no match, or no states at all, the list hides and the not-found text shows.
        binding.tvNotFound.isVisible = adapter.items.isEmpty()
    }

    private inner class StateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<RegisterStateItem> = emptyList()

        /**
         * Uses the platform simple_list_item_1 layout, whose root is a TextView; the cast in
         * onBindViewHolder relies on that.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = item.stateName
            // The listener is set again on each bind, so a recycled row passes its current item,
            // not the one it was first bound to.
            holder.itemView.setOnClickListener {
                onItemSelected(item)
                dismiss()
            }
        }

        override fun getItemCount() = items.size
    }
}
