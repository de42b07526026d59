/*
 * Shows a searchable list of users and lets each entry be called, opened in a WhatsApp chat or
 * sent funds through a dialog. The view model drives the screen: both `uiState` and
 * `filteredUsers` feed `updateList`, search text goes to `searchUsers`, and `onResume` and
 * swipe-to-refresh reload through `getMyUsers`. Adding funds runs from `openAddFundDialog` through
 * `showBalanceTypeList` and `validateAddFund` to `viewModel.addFund`. A later `Route.Add` in the
 * state opens a success dialog and then calls `onRouted`.
 */
package com.ri.rechargeportal.presentation.users

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMyUsersBinding
import com.ri.rechargeportal.databinding.AddFundDialogLayoutBinding
import com.ri.rechargeportal.domain.users.model.MyUserItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.users.adapter.MyUsersAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyUsersActivity : BaseActivity() {
    private lateinit var binding: ActivityMyUsersBinding
    private val viewModel: MyUsersActivityViewModel by viewModel()

    /**
     * Built lazily, on first access in `setupRecyclerView`, after `super.onCreate` has run. Each
     * row callback receives the clicked item, and only its mobile number or id is forwarded.
     */
    private val adapter by lazy {
        MyUsersAdapter(
            onCallClick = { onClickCall(it.mobileNo) },
            onWhatsAppClick = { onClickWhatsApp(it.mobileNo) },
            onAddFundClick = { openAddFundDialog(it.id) },
            preferenceHelper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyUsersBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        // The refresh callback clears the spinner as soon as the reload is requested. Progress is
        // then shown through `handleLoading` when the new state arrives.
        initSwipeToRefreshFeature {
            viewModel.getMyUsers()
            baseBinding.swipeToRefresh.isRefreshing = false
        }

        setupRecyclerView()
        initHeader()
        initClickListeners()
        // Both observers end in `updateList`, so whichever LiveData emits last decides which list
        // is on screen, the full one or the search result.
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.filteredUsers.observe(this) { updateList(it) }
    }

    private fun setupRecyclerView() {
        with(binding.rvUserListRecycler) {
            adapter = this@MyUsersActivity.adapter
        }
    }

    /**
     * A null list hides the recycler and leaves `tvNotFound` as it was. An empty list hides the
     * recycler and shows `tvNotFound`, without submitting, so the adapter keeps its previous items
     * out of sight. Only a non-empty list is submitted.
     */
    private fun updateList(users: List<MyUserItem>?) {
        val isNotEmpty = users?.isNotEmpty()
        binding.rvUserListRecycler.isVisible = isNotEmpty == true
        isNotEmpty?.let {
            binding.tvNotFound.isVisible = !it
        }
        if (isNotEmpty == true) {
            adapter.submitList(users)
        }
    }

    /**
     * This runs on every state emission, so the loading flag, error, list and route are all
     * re-applied from the one snapshot each time.
     */
    fun handleUiState(uiState: MyUsersActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleMyUsersState(uiState)
        handleRoute(uiState.route)
    }

    private fun handleMyUsersState(uiState: MyUsersActivityViewModel.UiState) {
        updateList(uiState.users)
    }

    private fun handleRoute(route: MyUsersActivityViewModel.Route?) {
        // After the success dialog opens, `onRouted` tells the view model that the route was
        // handled. No other route type exists, so `null` needs no action.
        when (route) {
            is MyUsersActivityViewModel.Route.Add -> {
                openSuccessDialog(route.message)
                viewModel.onRouted()
            }

            null -> {}
        }
    }

    private fun openSuccessDialog(message: String) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.success_dialog_layout, null)

        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(true)
            .create()

        // A transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        view.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message

        view.findViewById<MaterialButton>(R.id.btnOk)
            .setOnClickListener {
                dialog.dismiss()
            }

        dialog.show()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.my_users)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
        }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        // Every edit sends the whole current text to `searchUsers`, not just the change. The
        // filtered result comes back through `filteredUsers`.
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.searchUsers(s.toString())
            }
        })
        binding.btnAddUser.setOnClickListener {
            handleRedirection(AddNewUserActivity())
        }
    }

    /**
     * Plus signs and spaces are stripped before building the wa.me link, so "+91 98765 43210"
     * becomes "919876543210". Pinning the package to com.whatsapp makes `startActivity` throw when
     * the app is absent. That exception is caught and shown as the not-installed toast.
     */
    private fun onClickWhatsApp(whatsAppNumber: String?) {
        if (whatsAppNumber.isNullOrEmpty()) {
            showToastMessage(getString(R.string.WhatsApp_number_not_available))
            return
        }

        try {
            val phoneNumber = whatsAppNumber
                .replace("+", "")
                .replace(" ", "")

            val uri = "https://wa.me/$phoneNumber"

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(uri)
                setPackage("com.whatsapp")
            }

            startActivity(intent)
        } catch (e: Exception) {
            showToastMessage(getString(R.string.WhatsApp_not_installed))
        }
    }

    /**
     * `ACTION_DIAL` opens the dialer with the number filled in but does not place the call. A null
     * number and an empty number lead to the same toast.
     */
    private fun onClickCall(number: String?) {
        number?.let {
            if (it.isNotEmpty()) {
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${it.trim()}")
                )
                startActivity(intent)
            } else {
                showToastMessage(getString(R.string.Mobile_number_not_available))
            }
        } ?: run {
            showToastMessage(getString(R.string.Mobile_number_not_available))
        }
    }

    /**
     * The dialog cannot be cancelled by touching outside it or by pressing back. It closes only
     * through Cancel or after a successful validation in `validateAddFund`.
     */
    private fun openAddFundDialog(userId: String) {
        val dialogBinding = AddFundDialogLayoutBinding.inflate(layoutInflater)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        dialogBinding.btnCancel.setOnClickListener { dialog.dismiss() }

        dialogBinding.btnAdd.setOnClickListener {
            validateAddFund(
                dialogBinding = dialogBinding,
                userId = userId,
                dialog = dialog
            )
        }

        dialogBinding.etBalanceType.setOnClickListener {
            showBalanceTypeList(dialogBinding)
        }
    }

    /**
     * The options are rebuilt on every tap. "Utility" is offered only when the stored flag equals
     * exactly "Yes", otherwise "Main" is the only choice.
     */
    private fun showBalanceTypeList(
        dialogBinding: AddFundDialogLayoutBinding
    ) {
        val balanceTypeList = mutableListOf(
            "Main"
        )
        if (preferenceHelper.getStoredShowUtilityBal() == "Yes") {
            balanceTypeList += "Utility"
        }
        ListPopupWindow(this).apply {

            anchorView = dialogBinding.etBalanceType

            setAdapter(ArrayAdapter(
                this@MyUsersActivity,
                android.R.layout.simple_list_item_1,
                balanceTypeList
            ))

            width = dialogBinding.etBalanceType.width
            // A modal popup takes touches outside itself, so tapping elsewhere dismisses it rather
            // than reaching the dialog.
            isModal = true

            // Choosing an item fills the field and clears any earlier "select balance type" error.
            setOnItemClickListener { _, _, position, _ ->
                dialogBinding.etBalanceType.setText(balanceTypeList[position])
                dialogBinding.textInputLayoutBalanceType.error = null
                dialogBinding.textInputLayoutBalanceType.isErrorEnabled = false

                dismiss()
            }

            show()
        }
    }

    private fun validateAddFund(
        dialogBinding: AddFundDialogLayoutBinding,
        userId: String,
        dialog: AlertDialog
    ) {
        // Each field is trimmed, so a PIN of spaces counts as empty.
        val balanceType = dialogBinding.etBalanceType.text.toString().trim()
        val amount = dialogBinding.etAmount.text.toString().trim()
        val pin = dialogBinding.etTPin.text.toString().trim()
        val apiBalanceType = getBalanceType(balanceType)
        // Only the first failing check shows an error. For example, type "Main", amount "" and PIN
        // "12" report just the amount error, and the PIN is checked on a later tap. The amount is
        // checked only for being non-empty.
        when {
            balanceType.isEmpty() -> setTextInputError(
                dialogBinding.textInputLayoutBalanceType,
                R.string.Please_select_balance_type
            )

            amount.isEmpty() -> setTextInputError(
                dialogBinding.textInputLayoutAmount,
                R.string.Please_enter_amount
            )

            pin.length < 4 -> setTextInputError(
                dialogBinding.textInputLayoutTPin,
                R.string.Please_enter_valid_pin
            )

            else -> {

                listOf(
                    dialogBinding.etBalanceType to dialogBinding.textInputLayoutBalanceType,
                    dialogBinding.etAmount to dialogBinding.textInputLayoutAmount,
                    dialogBinding.etTPin to dialogBinding.textInputLayoutTPin
                ).forEach { (editText, layout) ->
                    clearErrorOnTextChange(editText, layout)
                }
                // `apiBalanceType` is the mapped value, so "Main" is sent as "Recharge".
                viewModel.addFund(userId, amount, pin, apiBalanceType)
                dialog.dismiss()
            }
        }
        // These run after every Add tap, pass or fail, so an error shown on amount or PIN is
        // cleared once that field is edited.
        clearErrorOnTextChange(dialogBinding.etAmount, dialogBinding.textInputLayoutAmount)
        clearErrorOnTextChange(dialogBinding.etTPin, dialogBinding.textInputLayoutTPin)
    }

    // Maps the displayed balance type to the value passed to addFund.
    private fun getBalanceType(type: String): String {
        // Any text other than the two popup choices maps to an empty string.
        return when (type) {
            "Main" -> "Recharge"
            "Utility" -> "Utility"
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded each time the screen resumes, for example after returning from
        // `AddNewUserActivity`, so newly added users appear.
        viewModel.getMyUsers()
        hideKeyboard()
    }
}
