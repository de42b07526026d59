/*
 * Shows a full-screen white dialog that lists cash-deposit banks, with a search box that narrows
 * the list and a close button. onCreateDialog inflates the layout, wires up close and search, then
 * hands the list to the adapter. Typed text goes to the adapter's filter, and the adapter's click
 * lambda reports the tapped bank and then dismisses.
 */
package com.ri.rechargeportal.presentation.cashDeposit.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankListDataItem
import com.ri.rechargeportal.presentation.cashDeposit.adapter.CashDepositBankListAdapter

/**
 * When both defaults are used, a pick calls a no-op and the null list keeps the list hidden and
 * search disabled.
 */
class CashDepositBanksDialog(
    private val onBankSelected: (CashDepositBankListDataItem) -> Unit = {},
    private val bankList: List<CashDepositBankListDataItem>? = null
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding

    // The adapter is lazy, so the search listener and the list setup share one instance; a pick
    // runs onBankSelected before dismiss.
    private val adapter by lazy {
        CashDepositBankListAdapter { selectedBank ->
            onBankSelected(selectedBank)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // binding is lateinit, so it must be set here before setupSearch and setupBankListAdapter
        // use it.
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
        binding.ivClosed.setOnClickListener {
            dismiss()
        }

        setupSearch()
        setupBankListAdapter(bankList)
        return dialog
    }

    private fun setupBankListAdapter(userList: List<CashDepositBankListDataItem>?) {
        // A null list gives null, which leaves tvNotFound as the layout set it; an empty list
        // shows tvNotFound; a non-empty list shows the list and enables search.
        val isListNotEmpty = userList?.isNotEmpty()
        binding.rvListItem.visibility = if (isListNotEmpty == true) View.VISIBLE else View.GONE
        isListNotEmpty?.let { binding.tvNotFound.visibility = if (it) View.GONE else View.VISIBLE }
        binding.etSearch.isEnabled = isListNotEmpty == true
        if (isListNotEmpty == true) {
            binding.rvListItem.adapter = adapter
            adapter.submitOriginalList(userList)
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.filter.filter(s.toString())
            }
        })
    }
}
