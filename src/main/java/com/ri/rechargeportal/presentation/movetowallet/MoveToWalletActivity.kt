/*
 * Lets the user move money between wallet balances and previews the net amount of the transfer. It
 * shows the balances passed in the launching intent and lists exchange types from the view model,
 * and the Exchange button hands the trimmed amount, T-PIN and selected type to the view model. The
 * view model's uiState LiveData drives the loading indicator, error dialog, routing, success
 * dialog, field errors and the type list. calculateFinalAmount reads exchangeSettingsData for
 * charges and bonus, and it reruns when the amount text changes, when a type is picked or when
 * settings arrive.
 */
package com.ri.rechargeportal.presentation.movetowallet

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMoveToWalletBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.movetowallet.MoveToWalletActivityViewModel.Route
import com.ri.rechargeportal.presentation.movetowallet.MoveToWalletActivityViewModel.UiState
import com.ri.rechargeportal.presentation.movetowallet.adapter.ExchangeTypeAdapter
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MoveToWalletActivity : BaseActivity() {

    private lateinit var binding: ActivityMoveToWalletBinding
    private val viewModel by viewModel<MoveToWalletActivityViewModel>()
    /**
     * Built on first use, by setUpRecyclerView or a state update. Picking an item stores its value
     * and recomputes the preview straight away.
     */
    private val adapter: ExchangeTypeAdapter by lazy {
        ExchangeTypeAdapter { item ->
            selectedExchangeType = item
            calculateFinalAmount()
        }
    }

    /**
     * Stays null until the user picks a type. While it is null, calculateFinalAmount returns early
     * and the Exchange click passes null to the view model.
     */
    private var selectedExchangeType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen's layout is placed inside the base activity's container, and pull-to-refresh
        // is turned off for this screen.
        binding = ActivityMoveToWalletBinding.inflate(layoutInflater).also { binding ->
            baseBinding.detailContainer.addView(binding.root)
            baseBinding.swipeToRefresh.isEnabled = false
        }

        // Views, listeners and the recycler adapter are set up before the observers are
        // registered, so the first emitted state finds every view ready.
        initHeader()
        initClickListeners()
        init()
        setUpRecyclerView()
        handleErrorTextChange()
        viewModel.uiState.observe(this, ::handleUiState)
        // Recomputes once settings load, because the user may have typed an amount and picked a
        // type before charge and bonus data were available.
        viewModel.exchangeSettingsData.observe(this) {
            calculateFinalAmount()
        }
    }

    /**
     * Each emission reapplies every part of the state. Null fields such as error, route or message
     * have no effect.
     */
    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        handleSuccessDialog(uiState.message)
        handleErrorMessages(uiState)
        handleExchangeTypesUiState(uiState)
    }

    private fun handleRoute(route: Route?) {
        // Exchange is the only route. After handling it, the activity reports back through
        // onRouted.
        route?.let {
            when (route) {
                Route.Exchange -> {
                    onExchangeClick()
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun handleExchangeTypesUiState(uiState: UiState) {
        // A null list and an empty list both hide the recycler and show the not-found text. In
        // that case nothing is submitted, so the adapter keeps its earlier items.
        val isListEmpty = uiState.exchangeTypes.isNullOrEmpty()

        binding.rvExchangeTypeRecycler.isVisible = !isListEmpty
        binding.tvNotFound.isVisible = isListEmpty

        if (!isListEmpty) {
            adapter.submitList(uiState.exchangeTypes)
        }
    }


    private fun setUpRecyclerView() {
        binding.rvExchangeTypeRecycler.adapter = adapter
    }

    private fun handleSuccessDialog(message: String?) {
        message?.let { openSuccessDialog(it) }
    }

    /**
     * Field errors are set from every state. Typing in a field clears its error again, through
     * handleErrorTextChange.
     */
    private fun handleErrorMessages(uiState: UiState) {
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutTPin, uiState.pinErrorMessage)
        handleSelectedTypeErrorMessage(uiState.typeErrorMessage)
    }

    /**
     * The value is a string resource id. A toast appears for each observed state that carries one.
     */
    private fun handleSelectedTypeErrorMessage(typeErrorMessage: Int?) {
        typeErrorMessage?.let {
            showToastMessage(getString(it))
        }
    }

    private fun init() {
        // A card is shown only when its stored flag is exactly "Yes". A missing intent extra
        // leaves the text null.
        if (preferenceHelper.storedShowUtilityBal == "Yes") {
            binding.tvUtilityBalance.text = intent.getStringExtra("utilityBal")
            binding.cvUtilityBal.visible()
        }
        if (preferenceHelper.storedShowAEPSBal == "Yes") {
            binding.tvAEPSBalance.text = intent.getStringExtra("aepsBal")
            binding.cvAEPSBal.visible()
        }
        binding.tvMainBalance.text = intent.getStringExtra("mainBal")
    }

    private fun initHeader() {
        binding.header.apply {
            tvHeaderTitle.text = getString(R.string.Move_To_Wallet)
            ivWhatsappIcon.hide()
            ivNotificationIcon.hide()
            ivLogoutIcon.hide()
        }
    }

    private fun openSuccessDialog(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        // A transparent window lets the dialog layout's own background show.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val message1 = dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage)
        message1.text = message
        val ok = dialogView.findViewById<MaterialButton>(R.id.btnOk)
        // Tapping OK closes the dialog and returns to the dashboard. Cancelling by back or outside
        // tap only dismisses it.
        ok.setOnClickListener {
            alertDialog.dismiss()
            handleAnimationBack(DashboardActivity())
        }
        alertDialog.show()
    }

    private fun handleErrorTextChange() {
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        clearErrorOnTextChange(binding.etTPin, binding.textInputLayoutTPin)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            handleAnimationBack(DashboardActivity())
        }
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                calculateFinalAmount()
            }
        })
        // Only whitespace is trimmed here. Validating the amount, PIN and type is left to the view
        // model.
        binding.btnExchange.setOnClickListener {
            val amount = binding.etAmount.text.toString().trim()
            val tPin = binding.etTPin.text.toString().trim()
            viewModel.onExchangeClick(
                amount,
                tPin,
                selectedExchangeType
            )
        }
        binding.header.apply {
            ivWhatsappIcon.setOnClickListener {
                onClickWhatsApp()
            }
            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
            flSupport.setOnClickListener { openSupportDialog() }
        }
    }

    private fun onExchangeClick() {
        viewModel.onAllErrorStateChange()
    }

    /**
     * Each early return leaves the charges, bonus and net-amount labels as they were last drawn.
     */
    private fun calculateFinalAmount() {
        val amountText = binding.etAmount.text.toString()
        if (amountText.isEmpty()) {
            return
        }
        val selectedType = selectedExchangeType ?: return
        // Text that is not a number, such as "12a", stops the calculation.
        var amount = amountText.toDoubleOrNull() ?: return
        val data = viewModel.exchangeSettingsData.value ?: return

        // An unknown type name matches no setting, so the charges label is hidden.
        val selectedCharge = when (selectedType) {
            "Utility_Recharge" -> data.charges?.utilityRecharge
            "Recharge_Utility" -> data.charges?.rechargeUtility
            "AEPS_Recharge" -> data.charges?.aepsRecharge
            "AEPS_Utility" -> data.charges?.aepsUtility
            else -> null
        }

        val selectedBonus = when (selectedType) {
            "Utility_Recharge" -> data.bonus?.utilityRecharge
            "Recharge_Utility" -> data.bonus?.rechargeUtility
            "AEPS_Recharge" -> data.bonus?.aepsRecharge
            "AEPS_Utility" -> data.bonus?.aepsUtility
            else -> null
        }

        // Charges are deducted first; a percentage bonus is computed on the amount left after charges.
        if (selectedCharge != null) {
            // With amount 1000 and a Percentage charge of "2", the deduction is 20, leaving 980. A
            // flat charge of "10" leaves 990. An unparseable value counts as 0, but the label
            // still shows the raw value.
            val deduction = if (selectedCharge.type == "Percentage") {
                (selectedCharge.value?.toDoubleOrNull() ?: 0.0) * amount / 100.0
            } else {
                selectedCharge.value?.toDoubleOrNull() ?: 0.0
            }
            amount -= deduction

            // Any type other than "Percentage" is shown and computed as a flat rupee amount.
            val display = if (selectedCharge.type == "Percentage") {
                "%"
            } else {
                "₹"
            }

            binding.tvCharges.visible()
            binding.tvCharges.text = "Charges : ${selectedCharge.value} $display"
        } else {
            binding.tvCharges.hide()
        }
        if (selectedBonus != null) {
            // Continuing the example, a Percentage bonus of "1" on 980 adds 9.8, giving 989.8.
            val additional = if (selectedBonus.type == "Percentage") {
                (selectedBonus.value?.toDoubleOrNull() ?: 0.0) * amount / 100.0
            } else {
                selectedBonus.value?.toDoubleOrNull() ?: 0.0
            }
            amount += additional
            val display = if (selectedBonus.type == "Percentage") {
                "%"
            } else {
                "₹"
            }
            binding.tvBonus.visible()
            binding.tvBonus.text = "Bonus : ${selectedBonus.value} $display"
        } else {
            binding.tvBonus.hide()
        }
        binding.tvFinalAmount.visible()
        // The net amount is rounded to two decimals in the default locale, so 989.8 shows as "Net
        // Amount : ₹989.80".
        binding.tvFinalAmount.text = String.format("Net Amount : ₹%.2f", amount)
    }
}
