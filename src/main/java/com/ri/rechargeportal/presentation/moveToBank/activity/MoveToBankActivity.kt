/*
 * Runs the screen for moving the balance passed in the "aepsBal" intent extra to one of the user's
 * saved bank accounts. The user picks a verified account from the list, chooses IMPS or NEFT, and
 * enters an amount and PIN; the view model then submits the payout. The view model publishes three
 * LiveData states: general UI state, payout charges and the account list. The activity caches the
 * fee strings and the chosen account id in fields so the charge preview and the submit call can
 * read them later. The account list is reloaded on every resume.
 */
package com.ri.rechargeportal.presentation.moveToBank.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat

import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMoveToBankBinding
import com.ri.rechargeportal.domain.moveToBank.model.UserBankAccountsDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.base.InputFilterMinMax
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.moveToBank.adapter.MyBankAccountsAdapter
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel.MyBankAccountsUiState
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel.PayoutChargesUiState
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel.Route
import com.ri.rechargeportal.presentation.moveToBank.viewmodel.MoveToBankActivityViewModel.UiState
import com.ri.rechargeportal.presentation.notification.NotificationActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

class MoveToBankActivity : BaseActivity() {

    private lateinit var binding: ActivityMoveToBankBinding
    private val viewModel: MoveToBankActivityViewModel by viewModel()

    /**
     * Set only when edit or check-status is tapped on an account whose status is exactly
     * "Verified". It stays null until then and is passed to onSubmitClick as it is. Deleting the
     * selected account clears it.
     */
    private var _userBankId: String? = null
    /**
     * Fee values stay as the strings received. They are parsed only in updateChargesAndTotal,
     * where a null or unparseable fee counts as 0.0.
     */
    private var _bankAccountAddCharge: String? = null
    private var _impsLessThan25000: String? = null
    private var _impsGreaterThan25000: String? = null
    private var _neftLessThan25000: String? = null
    private var _neftGreaterThan25000: String? = null
    private var enteredAmount: Double? = null
    /**
     * Set only from the payout mode popup. While it is null, no charge preview is computed beyond
     * the empty-amount zeros.
     */
    private var selectedPayoutMode: String? = null

    /**
     * The edit and check-status callbacks behave the same way. Any status other than "Verified"
     * shows an error and leaves the current selection unchanged.
     */
    private val adapter by lazy {
        MyBankAccountsAdapter(
            editAccountListener = { item ->
                if (item.status != "Verified") {
                    showErrorDialog(getString(R.string.bank_account_not_verified_msg))
                } else {
                    _userBankId = item.userBankId
                }
            },
            deleteAccountListener = { item ->
                handleDeleteItem(item)
            },
            checkStatusListener = { item ->
                if (item.status != "Verified") {
                    showErrorDialog(getString(R.string.bank_account_not_verified_msg))
                } else {
                    _userBankId = item.userBankId
                }
            }
        )
    }

    /**
     * The binding must be inflated and attached to the base container before the init helpers
     * touch its views. Observers are registered last, so each LiveData delivers its current value
     * once the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoveToBankBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off here; the account list is refreshed in onResume instead.
        getBaseBinding().swipeToRefresh.isEnabled = false

        initHeader()
        init()
        initClickListeners()
        // The submit handler reads latitude and longitude when the button is clicked, not at this
        // point.
        getCurrentLocation()
        setupRecyclerView()
        handleErrorTextChange()

        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.payoutChargesUiState.observe(this) { handlePayoutChargesUiState(it) }
        viewModel.myBankAccountsUiState.observe(this) { handleMyBankAccountsUiState(it) }
    }

    private fun setupRecyclerView() {
        binding.rvBankAccountRecycler.adapter = adapter
    }

    /**
     * A null or empty list shows the not-found text and hides the list. The list is handed to
     * submitList exactly as received.
     */
    private fun handleMyBankAccountsUiState(uiState: MyBankAccountsUiState) {
        adapter.submitList(uiState.userBankAccounts)
        binding.tvNotFound.visibility = if (uiState.userBankAccounts.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.rvBankAccountRecycler.visibility = if (uiState.userBankAccounts.isNullOrEmpty()) View.GONE else View.VISIBLE
    }


    /**
     * If a mode is already chosen, the preview is recomputed so fees that arrive after the user
     * picked a mode replace the zero fallback. For example, with NEFT and 10000 entered, a null
     * fee first shows ₹0.00; once "5" arrives it shows ₹5.00 and a net of ₹10005.00.
     */
    private fun handlePayoutChargesUiState(uiState: PayoutChargesUiState) {
        _bankAccountAddCharge = uiState.payoutCharges?.bankAccountAddCharge
        _impsLessThan25000 = uiState.payoutCharges?.impsLessThan25000
        _impsGreaterThan25000 = uiState.payoutCharges?.impsGreaterThan25000
        _neftLessThan25000 = uiState.payoutCharges?.neftLessThan25000
        _neftGreaterThan25000 = uiState.payoutCharges?.neftGreaterThan25000
        if (selectedPayoutMode != null) updateChargesAndTotal()
    }

    /**
     * Every emission runs all four handlers in order: loading, error dialog, route, then field
     * errors.
     */
    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)
        handleErrorMessages(uiState)
    }

    /**
     * Only a non-null route opens a dialog. The view model is told right after the dialog opens
     * that the route was handled.
     */
    private fun handleRoute(uiState: UiState) {
        uiState.route?.let {
            when (it) {
                is Route.Submit -> handleSuccessMessage(it.message)
                is Route.Delete -> handleDeleteMessageDialog(it.message)
            }
            viewModel.onRouted()
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK navigates back to the
     * dashboard, asks the view model to clear its error texts, and then dismisses.
     */
    private fun handleSuccessMessage(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
        val dialog = builder.create()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        tvMessage.text = message
        btnOk.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
            viewModel.allErrorTextChange()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * This reuses the success layout. OK here stays on the screen and reloads the account list, so
     * the deleted account disappears.
     */
    private fun handleDeleteMessageDialog(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val tvMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        tvMessage.text = message
        btnOk.setOnClickListener {
            viewModel.getMyBankAccounts()
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun handleErrorMessages(uiState: UiState) {
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutTPin, uiState.tPinErrorMessage)
        setTextInputError(binding.textInputLayoutPaymentMode, uiState.payoutModeErrorMessage)
        // The bank error is a string resource id shown as a toast. It appears again on every
        // emission that still carries it.
        uiState.bankErrorMessage?.let { showToastMessage(getString(it)) }
    }

    /**
     * The payment mode field is not wired here; its error is cleared in the popup's item click.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(editText = binding.etAmount, textInputLayout = binding.textInputLayoutAmount)
        clearErrorOnTextChange(editText = binding.etTPin, textInputLayout = binding.textInputLayoutTPin)
    }

    private fun init() {
        // If the extra is missing, string concatenation renders "₹null".
        binding.tvAEPSBalance.text = "₹" + intent.getStringExtra("aepsBal")
        // The amount field uses InputFilterMinMax with the bounds 1 and 200000.
        binding.etAmount.filters = arrayOf<InputFilter>(InputFilterMinMax(1, 200000))
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.move_to_bank)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleFinishAnimationWithBack(DashboardActivity())
        }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.etPaymentMode.setOnClickListener {
            openPayoutModeList()
        }
        // Values are sent as trimmed raw text, with no checks here. The view model validates them
        // and reports problems back through the error fields of UiState.
        binding.btnSubmit.setOnClickListener {
            viewModel.onSubmitClick(
                payoutMode = binding.etPaymentMode.text.toString().trim(),
                amount = binding.etAmount.text.toString().trim(),
                pin = binding.etTPin.text.toString().trim(),
                userBankId = _userBankId,
                latitude = latitude,
                longitude = longitude
            )
        }
        // The preview is recomputed after every edit. updateChargesAndTotal reads the field text
        // itself rather than enteredAmount.
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enteredAmount = s.toString().toDoubleOrNull()
                updateChargesAndTotal()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // This passes the cached add-account charge, which is null if the charges state has not
        // arrived yet.
        binding.btnAddBankAccount.setOnClickListener {
            val intent = Intent(this, AddBankAccountActivity::class.java).apply {
                putExtra("ACCOUNT_CHARGE", _bankAccountAddCharge)
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out)
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * The popup offers just the two fixed modes. It is modal and matches the field's current
     * width.
     */
    private fun openPayoutModeList() {
        val options = listOf("IMPS", "NEFT")
        val listPopupWindow = ListPopupWindow(this).apply {
            anchorView = binding.etPaymentMode
            setAdapter(ArrayAdapter(this@MoveToBankActivity, android.R.layout.simple_list_item_1, options))
            width = binding.etPaymentMode.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                val selectedOption = options[position]
                binding.etPaymentMode.setText(selectedOption)
                selectedPayoutMode = selectedOption
                binding.textInputLayoutPaymentMode.error = null
                binding.textInputLayoutPaymentMode.isErrorEnabled = false
                dismiss()
                // The preview runs after selectedPayoutMode is stored, so it sees the new mode.
                updateChargesAndTotal()
            }
        }
        listPopupWindow.show()
    }

    /**
     * The tier is picked from the mode and whether the amount is below 25000; exactly 25000 uses
     * the upper tier. For example, IMPS with 30000 entered and an upper-tier fee of "10" gives
     * charges 10.0 and a net of ₹30010.00. An empty field shows zeros. Non-numeric text or no mode
     * returns early and leaves the previous text on screen.
     */
    private fun updateChargesAndTotal() {
        val amountText = binding.etAmount.text.toString().trim()
        if (amountText.isEmpty()) {
            binding.tvCharges.text = "Charges Apply :- ₹0.00"
            binding.tvTotalAmount.text = "Net Amount :- ₹0.00"
            binding.tvCharges.visible()
            binding.tvTotalAmount.visible()
            return
        }
        val amount = amountText.toDoubleOrNull() ?: return
        val mode = selectedPayoutMode ?: return
        // The "0" branch is reached only when the mode is neither IMPS nor NEFT. A null or
        // unparseable tier string falls back to 0.0 through the elvis operator.
        val charges = when {
            mode == "IMPS" && amount < 25000 -> _impsLessThan25000
            mode == "IMPS" && amount >= 25000 -> _impsGreaterThan25000
            mode == "NEFT" && amount < 25000 -> _neftLessThan25000
            mode == "NEFT" && amount >= 25000 -> _neftGreaterThan25000
            else -> "0"
        }?.toDoubleOrNull() ?: 0.0
        val total = amount + charges
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        binding.tvCharges.text = String.format("Charges Apply :- ₹%.2f", charges)
        binding.tvTotalAmount.text = String.format("Net Amount :- ₹%.2f", total)
        binding.tvCharges.visible()
        binding.tvTotalAmount.visible()
    }

    /**
     * The user must confirm before the delete runs. If the account being deleted is the selected
     * one, the selection is cleared first so a later submit cannot send its id.
     */
    private fun handleDeleteItem(item: UserBankAccountsDataItem) {
        showAlertDialog(
            title = getString(R.string.Alert),
            message = getString(R.string.Are_you_sure_you_want_to_delete),
            positiveButtonTitle = getString(R.string.Yes),
            negativeButtonTitle = getString(R.string.No),
            onYesClick = {
                if (_userBankId == item.userBankId) _userBankId = null
                viewModel.deleteMyBankAccount(item.userBankId)
            }
        )
    }

    /**
     * Reloading on every resume also covers coming back from AddBankAccountActivity, so a newly
     * added account shows up.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getMyBankAccounts()
    }
}
