/*
 * Shows a full-screen list of the user's own users, so the DTH-sale report can be filtered by one
 * of them. It shares the host activity's DTHSaleReportActivityViewModel, observes myUsersUiState,
 * and passes the users to a SelectTextAdapter labelled by firm name. It asks for the users each
 * time the dialog is created. Search typing filters the list and shows the not-found text when
 * nothing matches; a tap calls the callback and dismisses.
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
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/** Lists the user's own users (loaded through the report's view model) to filter the report by one. */
class UsersDialogForDTHSaleReport(
    private val onUserSelected: (MyUserItem) -> Unit = {}
) : DialogFragment() {

    // The host activity's instance, so the user list loaded here stays in the report screen's view
    // model.
    private val viewModel: DTHSaleReportActivityViewModel by activityViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        // A null firmName shows as an empty row, and after orEmpty in filter it matches only an
        // empty query.
        val adapter = SelectTextAdapter<MyUserItem>({ it.firmName }) {
            onUserSelected(it)
            dismiss()
        }
        binding.rvListItem.layoutManager = LinearLayoutManager(requireContext())
        binding.rvListItem.adapter = adapter
        binding.ivClosed.setOnClickListener { dismiss() }
        binding.etSearch.doAfterTextChanged {
            binding.tvNotFound.visibility = if (adapter.filter(it.toString()) == 0) View.VISIBLE else View.GONE
        }
        // Unlike the operator dialog, the list goes in as received, with no null filtering.
        viewModel.myUsersUiState.observe(this) { state -> state.users?.let { adapter.submitOriginalList(it) } }
        // getMyUsers fetches again on every call, so each opening makes a new request.
        viewModel.getMyUsers()
        return Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(binding.root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }
}
