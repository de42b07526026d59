/*
 * Full-screen picker for a state. The adapter starts with every given state. Each change to the
 * search text refilters by name and shows the not-found text when nothing matches. Picking a row
 * passes the state to the callback and then dismisses the dialog.
 */
package com.ri.rechargeportal.b2cModule.presentation.profile.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.profile.model.StateItem
import com.ri.rechargeportal.presentation.profile.adapter.StateAdapter

/** Full-screen state picker with a search field; a pick calls [onStateSelected] and closes it. */
class StateDialog(
    private val onStateSelected: (StateItem) -> Unit = {},
    private val states: List<StateItem>? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Full-screen, no-title theme. The window is then stretched to match its parent and given
        // a white background.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        val adapter = StateAdapter { state ->
            onStateSelected(state)
            dismiss()
        }
        // A null list opens the dialog with no rows.
        val all = states.orEmpty()
        adapter.updateList(all)
        binding.rvListItem.adapter = adapter
        binding.etSearch.doAfterTextChanged { text ->
            val filtered = all.filter { it.name.contains(text.toString(), ignoreCase = true) }
            adapter.updateList(filtered)
            binding.tvNotFound.visibility = if (filtered.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        }
        binding.ivClosed.setOnClickListener { dismiss() }
        return dialog
    }
}
