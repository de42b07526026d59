/*
 * Runs a cash deposit form. It loads a bank list through the view model, lets the user pick a bank
 * in a dialog, and on submit starts a fingerprint capture when a USB device is attached. The
 * capture result comes back in onActivityResult, where the PID data is checked and sent with the
 * form values and location as a MakeTransactionRequest. The view model's UiState drives loading,
 * error dialogs, per-field errors and the Submit route, which shows a success dialog leading to
 * the receipt screen. selectedBankID is shared between the bank dialog callback and the request
 * built after capture.
 */
package com.ri.rechargeportal.presentation.cashDeposit.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMakeCaseDepositBinding
import com.ri.rechargeportal.domain.cashDeposit.model.CashDepositBankListDataItem
import com.ri.rechargeportal.domain.cashDeposit.model.MakeTransactionRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.cashDeposit.dialog.CashDepositBanksDialog
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.MakeCaseDepositActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import android.hardware.usb.UsbDevice
import org.koin.androidx.viewmodel.ext.android.viewModel

class MakeCaseDepositActivity : BaseActivity() {
    private lateinit var binding: ActivityMakeCaseDepositBinding
    private val viewModel: MakeCaseDepositActivityViewModel by viewModel()
    /**
     * Stays null until the bank list state is delivered; the dialog receives it as is, even if it
     * is still null.
     */
    private var bankList : List<CashDepositBankListDataItem>? = null
    /**
     * Overwritten with each scanned USB device's ids inside isFingerprintDeviceConnected.
     */
    private var vendorID = 0
    private var productID = 0
    /**
     * PID XML with an XML declaration line prepended; set only when a capture returns PID data.
     */
    private var fingerprint: String? = null
    /**
     * Set only by the bank dialog callback and sent as bankCode; stays null if no bank was picked.
     */
    private var selectedBankID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ActivityMakeCaseDepositBinding.inflate(layoutInflater)
        // The layout is placed inside the base activity's container rather than set as the content
        // view, and pull-to-refresh is turned off for this screen.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        getCurrentLocation()
        handleErrorTextChange()
        // The list type comes from the launching intent's typeKey extra, the same extra later sent
        // as the transaction type.
        viewModel.getCashDepositBankList(intent.getStringExtra("typeKey"))

        viewModel.uiState.observe(this, uiStateObserver())
        viewModel.cashDepositBankListUiState.observe(this, bankListObserver())
    }

    private fun bankListObserver() =
        Observer<MakeCaseDepositActivityViewModel.CashDepositBankListUiState> { state ->
            handleCashDepositBankListUiState(state)
        }

    private fun uiStateObserver() =
        Observer<MakeCaseDepositActivityViewModel.UiState> { state ->
            handleUiState(state)
        }


    /**
     * Each UiState emission is applied whole: loading, error dialog, route and all field errors
     * are handled again every time.
     */
    private fun handleUiState(uiState: MakeCaseDepositActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleErrorMessages(uiState)
    }

    private fun handleCashDepositBankListUiState(uiState: MakeCaseDepositActivityViewModel.CashDepositBankListUiState) {
        // Only caches the list; the dialog reads it when opened, so a tap before the list arrives
        // passes null.
        bankList = uiState.bankList
    }

    private fun openBankDialog() {
        // Picking a bank stores its id, shows its name in the field and clears that field's error,
        // since handleErrorTextChange wires no text watcher for the bank field.
        val dialog = CashDepositBanksDialog(
            onBankSelected = { selectedBanK ->
                selectedBankID = selectedBanK.id
                binding.etSelectBank.setText(selectedBanK.name)
                binding.textInputLayoutBank.error = null
                binding.textInputLayoutBank.isErrorEnabled = false
            },
            bankList = bankList
        )
        dialog.show(supportFragmentManager, "BankDialog")
    }

    private fun handleRoute(route: MakeCaseDepositActivityViewModel.Route?) {
        route?.let {
            when (route) {
                is MakeCaseDepositActivityViewModel.Route.Submit -> {
                    showSuccessDialog(route.message, route.cashDepositId)
                    // Called right after the dialog is shown, so the view model learns the route
                    // was handled; the dialog itself stays until OK is tapped.
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun showSuccessDialog(message: String?, cashDepositId: String?) {
        val context = this
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.success_dialog_layout, null)
        // Not cancelable, so OK is the only way out and it always leads to the receipt screen.
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        // Order: start the receipt activity with the deposit id, finish this one, tell the view
        // model to reset error text, then dismiss the dialog.
        btnOk.setOnClickListener {
            val intent = Intent(this, CashDepositTransactionReceiptActivity::class.java)
            intent.putExtra("CASH_DEPOSIT_ID", cashDepositId)
            val options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in, R.anim.slide_out)
            startActivity(intent, options.toBundle())
            finish()
            viewModel.allErrorTextChange()

            dialog.dismiss()
        }
        dialog.show()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.make_case_deposit)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etSelectBank.setOnClickListener {
            openBankDialog()
        }

        binding.btnSubmit.setOnClickListener {
            // Values are trimmed, so a field holding only spaces counts as empty.
            val aadhaarNo = binding.etAdharNumber.text.toString().trim()
            val phoneNo = binding.etPhone.text.toString().trim()
            val amount = binding.etAmount.text.toString().trim()
            val bankName = binding.etSelectBank.text.toString().trim()

            // The view model receives every submit, including ones with empty fields, while the
            // capture below runs only when all four fields are filled.
            viewModel.onSubmitClick(
                aadhaarNo = aadhaarNo,
                selectBank = bankName,
                phoneNo = phoneNo,
                amount = amount,
            )

            if (aadhaarNo.isNotEmpty() && phoneNo.isNotEmpty() && amount.isNotEmpty() && bankName.isNotEmpty()) {

                val isFingerprintDeviceConnected = isFingerprintDeviceConnected()
                if (isFingerprintDeviceConnected) {
                    // The result is handled in onActivityResult, which reacts only to
                    // rdServiceRequestCode.
                    startFingerprintCapture("")
                } else {
                    handleErrorDialog(getString(R.string.fingerprint_device_not_connected))
                }
            }
        }
    }

    /**
     * Walks the devices UsbManager lists, writing each one's vendor and product ids into the
     * fields; with no device attached it returns false and leaves the fields unchanged.
     */
    private fun isFingerprintDeviceConnected(): Boolean {
        val usbManager = getSystemService(USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        val deviceIterator = deviceList.values.iterator()

        while (deviceIterator.hasNext()) {
            val device: UsbDevice = deviceIterator.next()
            vendorID = device.vendorId
            productID = device.productId
            if (device.vendorId == vendorID && device.productId == productID) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a cancelable warning dialog but shows it only for a non-null message, so null does
     * nothing visible.
     */
    fun handleErrorDialog(message: String?) {
        val context = this
        val dialogView = LayoutInflater.from(context).inflate(R.layout.service_error_dialog_layout, null)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = message

        val btnOk = dialogView.findViewById<MaterialButton>(R.id.btnOk)

        btnOk.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        if (message != null) {
            dialog.show()
        }
    }

    private fun handleErrorMessages(uiState: MakeCaseDepositActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutAdhaarNumber, uiState.adhaarNumberErrorMessage)
        setTextInputError(binding.textInputLayoutBank, uiState.bankErrorMessage)
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberErrorMessage)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
    }

    /**
     * The bank field gets no watcher here; its error is cleared in the bank dialog callback
     * instead.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etAdharNumber, binding.textInputLayoutAdhaarNumber)
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
    }

    /**
     * Form fields are read again here, so any edits made while capture was running are what get
     * sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == rdServiceRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val aadhaarNo = binding.etAdharNumber.text.toString().trim()
                val phoneNo = binding.etPhone.text.toString().trim()
                val amount = binding.etAmount.text.toString().trim()
                val pidData = data.getStringExtra("PID_DATA")
                // An OK result with no PID_DATA extra does nothing: no toast and no request.
                if (pidData != null) {
                    fingerprint = "<?xml version=\"1.0\"?>\n$pidData"

                    // A missing error code or "0" lets the request proceed; any other code shows a
                    // toast with the info and code, then stops.
                    val (errCode, errInfo) = parsePidError(pidData)
                    if (errCode != null && errCode != "0") {
                        showToastMessage(
                            "${getString(R.string.Fingerprint_failed)}: $errInfo (Code: $errCode)"
                        )
                        return
                    }


                    // The phone number goes in beneName and the Aadhaar number in custRefNo;
                    // latitude and longitude are the base activity's values as they stand at this
                    // moment.
                    val makeTransactionRequest = MakeTransactionRequest(
                        bankCode = selectedBankID,
                        beneName = phoneNo,
                        custRefNo = aadhaarNo,
                        amount = amount,
                        latitude = latitude,
                        longitude = longitude,
                        pidData = fingerprint,
                        type = intent.getStringExtra("typeKey"),
                    )
                    viewModel.makeTransaction(makeTransactionRequest)
                    hideKeyboard()
                }

            } else {
                // Covers a non-OK result as well as an OK result that carries no data.
                showToastMessage(getString(R.string.fingerprint_capture_failed))
            }
        }
    }
}
