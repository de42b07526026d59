/*
 * Shows a full-screen, searchable list of banks; picking one calls onBankSelected and closes the
 * dialog. onCreateDialog inflates the lateinit binding first, because both setupSearch and
 * setupBankListAdapter read it. Typed text is sent to the adapter's filter, and the adapter is
 * created lazily with the selection callback.
 */
package com.ri.rechargeportal.presentation.dmt.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.dmt.model.DMTBanksDataItem
import com.ri.rechargeportal.presentation.dmt.adapter.DMTBankListAdapter

class DMTBankDialog(
    private val onBankSelected: (DMTBanksDataItem) -> Unit = {},
    private val bankList: List<DMTBanksDataItem>? = null
) : DialogFragment() {
    private lateinit var binding: CustomDialogForSelectListItemBinding
    // The adapter is built on first access. Its click callback forwards the chosen bank before
    // dismissing, so the caller gets the item even though the dialog closes.
    private val adapter: DMTBankListAdapter by lazy { DMTBankListAdapter{ selectedBank ->
        onBankSelected.invoke(selectedBank)
        dismiss()
    } }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        // The window is sized to fill the screen and given a white background so the fullscreen
        // theme does not show through.
        dialog.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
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

    private fun setupBankListAdapter(userList: List<DMTBanksDataItem>?) {
        binding.apply {
            // This value is null when no list was passed, and true or false otherwise. For an
            // empty list it is false, so the list is hidden, "not found" shows and search is
            // disabled. For a null list, the list is hidden and search is disabled.
            var isListNotEmpty = userList?.isNotEmpty()
            rvListItem.isVisible = isListNotEmpty == true
            // The "not found" label is left untouched when no list was given
            isListNotEmpty?.let { tvNotFound.isVisible = !it }
            etSearch.isEnabled = isListNotEmpty == true

            // The adapter is attached and filled only when there are items, so filtering has an
            // original list to work from.
            if (isListNotEmpty == true) {
                rvListItem.adapter = adapter
                adapter.submitOriginalList(userList)
            }

        }
    }
    private fun setupSearch() {
        binding.apply {
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val query = s.toString()
                    // Every edit runs the filter again on the whole current text, not just the
                    // changed part.
                    adapter.filter.filter(query)
                }
            })
        }
    }
}
