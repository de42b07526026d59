/*
 * Runs the new DTH connection form. The activity places its own layout inside the base screen,
 * lets the user pick an operator from a dialog, and collects the name, mobile number, address and
 * pin code. After the user confirms, it passes them to the view model. Each UiState the view model
 * emits updates the loading state, the error dialog, the per-field errors and a one-shot route. On
 * the Submit route a success dialog shows the returned message, and its OK button resets the
 * errors and leaves the screen.
 */
package com.ri.rechargeportal.presentation.dthsale.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDthsaleNewConnectionBinding
import com.ri.rechargeportal.domain.dthsale.model.DTHSaleOperatorsDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dthsale.dialog.DTHSaleOperatorDialog
import com.ri.rechargeportal.presentation.dthsale.viewmodel.DTHSaleNewConnectionActivityViewModel
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DTHSaleNewConnectionActivity : BaseActivity() {

    private lateinit var binding: ActivityDthsaleNewConnectionBinding
    private val viewModel: DTHSaleNewConnectionActivityViewModel by viewModel()
    /**
     * Set by the operator dialog, kept across recreation, and null until a pick is made. Submit checks the shown
     * operator name but sends this id.
     */
    private var selectedOperatorID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any listener or observer is set up, so a recreated screen still submits
        // the operator picked earlier. On a fresh start it stays null.
        selectedOperatorID = savedInstanceState?.getString("selectedOperatorID")
        binding = ActivityDthsaleNewConnectionBinding.inflate(layoutInflater)
        // The form's root is added to the base layout's detail container instead of being set as
        // the content view, and pull-to-refresh is switched off for this screen.
        getBaseBinding().detailContainer.addView(binding.root)
        getBaseBinding().swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        handleErrorTextChange()

        // The observer is registered last, so the views and listeners already exist when the first
        // state arrives.
        viewModel.uiState.observe(this) { value: DTHSaleNewConnectionActivityViewModel.UiState ->
            handleUiState(value)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("selectedOperatorID", selectedOperatorID)
    }

    /**
     * Every emitted state runs all four handlers in this order, so field errors and routing are
     * refreshed even when only the loading flag changed.
     */
    private fun handleUiState(value: DTHSaleNewConnectionActivityViewModel.UiState) {
        handleLoading(value.loading)
        showErrorDialog(value.error)
        handleErrorMessages(value)
        handleRoute(value)
    }

    private fun handleRoute(value: DTHSaleNewConnectionActivityViewModel.UiState) {
        value.route?.let {
            when (it) {
                // The success dialog opens only if the state also carries a message, but onRouted
                // is reported either way.
                DTHSaleNewConnectionActivityViewModel.Route.Submit -> {
                    handleSuccessDialog(value.message)
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let {
            openSuccessDialog(it)
        }
    }

    /**
     * The dialog is cancelable, so dismissing it with back or an outside tap neither clears errors
     * nor closes the activity. Only the OK button does both.
     */
    private fun openSuccessDialog(message: String) {
        val dialogView: View =
            LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)

        val alertDialog: AlertDialog = builder.create()
        // A transparent window background lets the inflated layout's own background define the
        // dialog's look.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccessMessage = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        tvSuccessMessage.text = message
        val btnOk: MaterialButton = dialogView.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            alertDialog.dismiss()
            viewModel.allErrorTextChange()
            onBackPressedDispatcher.onBackPressed()
        }
        alertDialog.show()
    }

    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.new_connection)
            // Both icons are hidden, so their click listeners set below cannot be triggered while
            // hidden.
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
        }
    }

    private fun initClickListeners() {

        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener{
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.etOperator.setOnClickListener {
            openDTHSaleOperatorDialog()
        }

        // Validation in the view model runs on every tap, but the confirmation opens only when all
        // five trimmed fields are non-empty. For example, a name of "  " trims to empty, so no
        // dialog appears. The request sends selectedOperatorID rather than the shown operator
        // text, and the amount field is not sent.
        binding.btnSubmit.setOnClickListener {
            val operator = binding.etOperator.text.toString().trim()
            val name = binding.etName.text.toString().trim()
            val mobileNumber = binding.etMobileNumber.text.toString().trim()
            val address = binding.etAddress.text.toString().trim()
            val pinCode = binding.etPinCode.text.toString().trim()
            viewModel.onSubmitClick(operator,name, mobileNumber, address, pinCode)
            if (operator.isNotEmpty() && name.isNotEmpty() && mobileNumber.isNotEmpty() && address.isNotEmpty() && pinCode.isNotEmpty()){
                showAlertDialog(
                    title = getString(R.string.Alert),
                    message = getString(R.string.are_you_sure_you_want_to_add_new_connection),
                    positiveButtonTitle = getString(R.string.Yes),
                    negativeButtonTitle = getString(R.string.No),
                    onYesClick = {
                        viewModel.makeDTHRequest(selectedOperatorID,name, mobileNumber, address, pinCode)
                    }
                )

            }
        }
    }

    private fun handleErrorMessages(value: DTHSaleNewConnectionActivityViewModel.UiState) {
        setTextInputError(binding.textInputLayoutOperator, value.operatorErrorMessage)
        setTextInputError(binding.textInputLayoutName, value.nameErrorMessage)
        setTextInputError(binding.textInputLayoutMobileNo, value.mobileNumberErrorMessage)
        setTextInputError(binding.textInputLayoutAddress, value.addressErrorMessage)
        setTextInputError(binding.textInputLayoutPinCode, value.pinCodeErrorMessage)
    }

    /**
     * The operator field is not in this list because it is filled by the dialog, and its error is
     * cleared in that dialog's callback instead.
     */
    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etName, binding.textInputLayoutName)
        clearErrorOnTextChange(binding.etMobileNumber, binding.textInputLayoutMobileNo)
        clearErrorOnTextChange(binding.etPinCode, binding.textInputLayoutPinCode)
        clearErrorOnTextChange(binding.etAddress, binding.textInputLayoutAddress)
    }

    /**
     * The pick callback fills the id, name, description and amount together, then turns off the
     * operator field's error.
     */
    private fun openDTHSaleOperatorDialog() {
        val dialog = DTHSaleOperatorDialog { selectedOperator: DTHSaleOperatorsDataItem ->
            selectedOperatorID = selectedOperator.id
            binding.etOperator.setText(selectedOperator.name)
            binding.tvDesc.text = selectedOperator.description
            binding.tvDesc.visible()
            // The amount comes only from the chosen operator and is not read again on submit.
            binding.etAmount.setText(selectedOperator.amount)
            binding.textInputLayoutOperator.error = null
            binding.textInputLayoutOperator.isErrorEnabled = false
        }
        dialog.show(supportFragmentManager, "Dialog")
    }


}
