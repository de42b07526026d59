/*
 * Shows a full-screen list of DTH-sale operators to pick from. It shares the host activity's
 * DTHSaleNewConnectionActivityViewModel, observes its operator state, and passes the non-null
 * operators, labelled by name, to a SelectTextAdapter. It asks the view model to load operators
 * each time the dialog is created. Typing in the search box filters the list, and a tap calls the
 * callback and then dismisses.
 */
package com.ri.rechargeportal.presentation.dthsale.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsDataItem
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleNewConnectionActivityViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Lists the DTH-sale operators (loaded through the new-connection view model) to pick one. */
class DTHSaleOperatorDialog(
    private val onOperatorSelected: (DTHSaleOperatorsDataItem) -> Unit = {}
) : DialogFragment() {

    // activityViewModel returns the instance owned by the host activity, so the dialog and the
    // activity share one operator state.
    private val viewModel: DTHSaleNewConnectionActivityViewModel by activityViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        val adapter = SelectTextAdapter<DTHSaleOperatorsDataItem>({ it.name }) {
            onOperatorSelected(it)
            dismiss()
        }
        binding.rvListItem.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListItem.adapter = adapter
        binding.ivClosed.setOnClickListener { dismiss() }
        // filter returns the number of matches; zero shows the not-found text, for example for a
        // query that no operator name contains.
        binding.etSearch.doAfterTextChanged {
            binding.tvNotFound.visibility = if (adapter.filter(it.toString()) == 0) View.VISIBLE else View.GONE
        }
        // Null entries are dropped before the list is submitted. submitOriginalList applies the
        // last query again, so a list that arrives after the user typed is still filtered.
        viewModel.dthSaleOperatorUiState.observe(this) { state ->
            state.dthSaleOperator?.let { adapter.submitOriginalList(it.filterNotNull()) }
        }
        // Asks for a fresh load on every creation, even if the view model already holds operators.
        viewModel.getDTHSaleOperators()
        // A full-screen theme whose background is replaced with white, and a window stretched to
        // match the parent in both directions.
        return Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(binding.root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }
}
