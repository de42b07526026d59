/*
 * Opens a full-screen dialog that lists the user packages matching the given user type, with a
 * search box and a close icon. onCreateDialog inflates the binding first, because the lateinit
 * binding is used by adapter setup, setupSearch and handleUiState. Typed text goes to the
 * adapter's filter. Picking a row passes the item to onItemSelected and then dismisses the dialog.
 */
package com.ri.rechargeportal.presentation.users.dialog.packages

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ri.rechargeportal.databinding.CustomDialogForSelectListItemBinding
import com.ri.rechargeportal.domain.users.model.packages.UserPackageItem

class UserPackagesDialog(
    private val onItemSelected: (UserPackageItem) -> Unit = {},
    private val packages: List<UserPackageItem> = emptyList(),
    private val userType: String = "",
) : DialogFragment() {

    private lateinit var binding: CustomDialogForSelectListItemBinding

    // The adapter is built lazily on its first access, when the list's adapter is assigned. Its
    // click lambda forwards the selection before dismissing.
    private val adapter: UserPackageAdapter by lazy {
        UserPackageAdapter { selectedItem ->
            onItemSelected.invoke(selectedItem)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CustomDialogForSelectListItemBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        // The window may be null, so safe calls are used. It is stretched to fill the screen on a
        // white background.
        dialog.window.also {
            it?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            it?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }

        binding.rvListItem.adapter = adapter
        setupSearch()
        binding.ivClosed.setOnClickListener {
            dismiss()
        }
        handleUiState(packages)

        return dialog
    }

    // For example, userType "Distributor" maps to "Reseller", so a package whose packageUserType
    // is "reseller" matches because case is ignored. An unmapped type maps to "", so only packages
    // with an empty packageUserType match. With no matches, the list is hidden, "not found" is
    // shown and search is disabled. The adapter then gets no list from this call.
    private fun handleUiState(state: List<UserPackageItem>) {
        val packageUser = getPackageUser()
        val filteredData = state.filter {
            it.packageUserType.equals(packageUser, ignoreCase = true)
        }
        val isEmptyData = filteredData.isEmpty()
        binding.rvListItem.visibility = if (isEmptyData) View.GONE else View.VISIBLE
        binding.tvNotFound.visibility = if (isEmptyData) View.VISIBLE else View.GONE
        binding.etSearch.isEnabled = !isEmptyData
        if (!isEmptyData) {
            adapter.submitOriginalList(filteredData)
        }
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The whole current text is passed to the filter after every edit, not just the
                // changed part.
                adapter.filter.filter(s.toString())
            }
        })
    }

    // Maps the user type to the package user type used for filtering
    private fun getPackageUser() = when (userType) {
        "Distributor" -> "Reseller"
        "Retailer" -> "Retailer"
        else -> ""
    }
}
