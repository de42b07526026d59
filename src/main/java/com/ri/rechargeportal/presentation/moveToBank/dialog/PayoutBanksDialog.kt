/*
 * Shows a full-screen dialog that lists payout banks and filters them as the user types. Creating
 * the dialog inflates the layout, wires the close button and the search watcher, then fills the
 * list from the bankList passed to the constructor. Tapping a bank passes that item to
 * onBankSelected and closes the dialog.
 */
package com.ri.rechargeportal.presentation.moveToBank.dialog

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
import com.ri.rechargeportal.domain.moveToBank.model.PayoutAllBanksDataItem
import com.ri.rechargeportal.presentation.moveToBank.adapter.PayoutAllBankAdapter

class PayoutBanksDialog(
    private val onBankSelected: (PayoutAllBanksDataItem?) -> Unit = {},
    private val bankList: List<PayoutAllBanksDataItem?>? = null,
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding


    // Created lazily on first use, so the list and the search filter share one instance. Each
    // selection reports the item first and then dismisses.
    private val adapter by lazy {
        PayoutAllBankAdapter { selectedBank ->
            onBankSelected(selectedBank)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        dialog.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }


        binding.apply {
            ivClosed.setOnClickListener { dismiss() }
            setupSearch()
            setupBankListAdapter(bankList)
        }

        return dialog
    }

    private fun setupBankListAdapter(userList: List<PayoutAllBanksDataItem?>?) {
        // Three states are possible: null when bankList is null, false when it is empty, and true
        // otherwise.
        val isNotEmptyData = userList?.isNotEmpty()
        binding.rvListItem.visibility = if (isNotEmptyData == true) View.VISIBLE else View.GONE

        // Runs only for a non-null list. With null, tvNotFound keeps its layout default, while the
        // list is hidden and search is disabled. With an empty list, tvNotFound is shown.
        isNotEmptyData?.let { state ->
            binding.tvNotFound.visibility = if (state) View.GONE else View.VISIBLE
        }

        binding.etSearch.isEnabled = isNotEmptyData == true

        // The adapter is attached and given data only when there are items. Otherwise the
        // RecyclerView has no adapter.
        if (isNotEmptyData == true) {
            binding.rvListItem.adapter = adapter
            adapter.submitOriginalList(userList)
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit passes the whole current text to the adapter's Filter, which runs the
            // filtering asynchronously.
            override fun afterTextChanged(s: Editable?) {
                val filterValue = s.toString()
                adapter.filter.filter(filterValue)
            }
        })
    }

}
