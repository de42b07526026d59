/*
 * Shows a full-screen, searchable list of user states and passes the tapped state back through the
 * constructor callback. onCreateDialog inflates the layout, attaches the lazily built adapter and
 * the search watcher, then fills the list, or shows the not-found view if the list is empty. Typed
 * text goes to the adapter's filter, and a tap runs the callback and then dismisses the dialog.
 */
package com.ri.rechargeportal.presentation.users.dialog.state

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
import com.ri.rechargeportal.domain.users.model.state.UserStateItem

/**
 * Every parameter has a default, so a no-argument constructor exists; an instance built through it
 * has no states and ignores selections.
 */
class UserStateDialog(
    private val states: List<UserStateItem> = emptyList(),
    private val onItemSelected: (UserStateItem) -> Unit = {}
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding
    private val adapter by lazy {
        UserStateAdapter { selectedState ->
            onItemSelected(selectedState)
            // Runs after the callback, so the caller receives the state before the dialog closes.
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        // Must run before setupSearch and handleUiState, because both read the lateinit binding
        // and would throw if it were still unset.
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)

        dialog.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }

        binding.rvListItem.adapter = adapter

        setupSearch()

        binding.ivClosed.setOnClickListener {
            dismiss()
        }

        handleUiState(states)

        return dialog
    }

    private fun handleUiState(stateList: List<UserStateItem>) {
        val isListEmpty = stateList.isEmpty()

        binding.rvListItem.isVisible = !isListEmpty
        binding.tvNotFound.isVisible = isListEmpty
        // Search is disabled for an empty list, so the filter never runs against an adapter that
        // was given no list.
        binding.etSearch.isEnabled = !isListEmpty

        if (!isListEmpty) {
            adapter.submitOriginalList(stateList)
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                adapter.filter.filter(s.toString())
            }
        })
    }
}
