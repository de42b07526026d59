/*
 * Inflates the form into BaseActivity's container, observes the view model's UiState and gateway
 * list, and loads the gateway settings at start. Balance type and payment mode are picked from a
 * ListPopupWindow, and the chosen gateway is kept in this activity. Proceed sends the gateway, the
 * amount and the balance type to onProceedClick, which validates them. When the UiState carries a
 * Generated route, the route is consumed first, then the status screen opens with the transaction
 * and this screen's flow extras, and this activity finishes.
 */
package com.ri.rechargeportal.presentation.addfund

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.app.ActivityOptionsCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAddFundOnlineBinding
import com.ri.rechargeportal.domain.addfund.model.PaymentGatewayItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Online top-up: amount, balance type and the gateway's payment mode; Proceed generates a gateway
 * transaction and hands it to GeneratedTransactionStatusActivity, which opens the payment app and
 * tracks the payment. In the payment-gateway flow of a recharge ("PAYMENT_GATEWAY_FLOW" "Yes") the
 * amount and the pending recharge's data come from the intent.
 */
class AddFundOnlineActivity : BaseActivity() {
    private lateinit var binding: ActivityAddFundOnlineBinding
    private val viewModel: AddFundOnlineActivityViewModel by viewModel()
    /**
     * Filled from the gateways LiveData. It stays empty until the settings call succeeds, and
     * until then the payment mode popup lists nothing.
     */
    private var gateways: List<PaymentGatewayItem> = emptyList()
    /**
     * Set only by picking a payment mode. While it is null, Proceed reports a missing payment
     * mode.
     */
    private var selectedGateway: PaymentGatewayItem? = null
    /**
     * Read from the intent on every access; any value other than "Yes", including a missing extra,
     * means a normal top-up.
     */
    private val isGatewayFlow get() = intent.getStringExtra("PAYMENT_GATEWAY_FLOW") == "Yes"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddFundOnlineBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        init()
        initClickListeners()
        clearErrorOnTextChange(binding.etAmount, binding.textInputLayoutAmount)
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.gateways.observe(this) { gateways = it }
        // Runs on every onCreate, so a recreated activity asks for the settings again while the
        // view model keeps its state.
        viewModel.getPaymentGatewaySettings()
    }

    private fun init() {
        binding.header.tvHeaderTitle.text = getString(R.string.Add_Fund_Online)
        // The balances are shown exactly as passed in the intent; a missing extra shows just the
        // rupee sign.
        binding.tvMainBalance.text = "₹${intent.getStringExtra("mainBal").orEmpty()}"
        binding.tvUtilityBalance.text = "₹${intent.getStringExtra("utilityBal").orEmpty()}"
        if (isGatewayFlow) {
            // The recharge needs exactly this amount in the main wallet.
            binding.etAmount.setText(intent.getStringExtra("PAYMENT_GATEWAY_FLOW_AMOUNT"))
            // A disabled field does not react to taps, so the balance type popup can't replace
            // "Main" in this flow.
            binding.etAmount.isEnabled = false
            binding.etBalanceType.setText("Main")
            binding.etBalanceType.isEnabled = false
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.etBalanceType.setOnClickListener {
            // Utility is offered only when the stored flag is exactly "Yes". The selection
            // callback does nothing, because Proceed reads the chosen text from the field.
            val types = if (preferenceHelper.storedShowUtilityBal == "Yes") listOf("Main", "Utility") else listOf("Main")
            showListPopup(binding.etBalanceType, binding.textInputLayoutBalType, types) {}
        }
        binding.etPaymentMode.setOnClickListener {
            // The popup index maps straight into gateways because the names are built from that
            // same list in the same order; a gateway with a null name shows as an empty row.
            showListPopup(binding.etPaymentMode, binding.textInputLayoutPaymentMode, gateways.map { it.name.orEmpty() }) {
                selectedGateway = gateways[it]
            }
        }
        binding.btnProceed.setOnClickListener {
            // The fields are read at click time. PAYMENT_GATEWAY_FLOW_DATA is null outside the
            // recharge flow and is passed on as is.
            viewModel.onProceedClick(
                binding.etAmount.text.toString().trim(),
                binding.etBalanceType.text.toString().trim(),
                selectedGateway,
                intent.getStringExtra("PAYMENT_GATEWAY_FLOW_DATA"),
            )
        }
    }

    /**
     * Shows a modal dropdown as wide as the anchor field. Picking a row writes its text into the
     * field, clears that layout's error, passes the index to onSelected and closes the popup.
     */
    private fun showListPopup(
        anchor: TextInputEditText,
        layout: TextInputLayout,
        items: List<String>,
        onSelected: (Int) -> Unit,
    ) {
        ListPopupWindow(this).apply {
            anchorView = anchor
            setAdapter(ArrayAdapter(this@AddFundOnlineActivity, android.R.layout.simple_list_item_1, items))
            width = anchor.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                anchor.setText(items[position])
                layout.error = null
                layout.isErrorEnabled = false
                onSelected(position)
                dismiss()
            }
            show()
        }
    }

    /**
     * Each emission redraws loading, the error dialog and the three field errors from the current
     * state.
     */
    private fun handleUiState(uiState: AddFundOnlineActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        setTextInputError(binding.textInputLayoutAmount, uiState.amountErrorMessage)
        setTextInputError(binding.textInputLayoutBalType, uiState.walletTypeErrorMessage)
        setTextInputError(binding.textInputLayoutPaymentMode, uiState.gatewayErrorMessage)
        (uiState.route as? AddFundOnlineActivityViewModel.Route.Generated)?.let { route ->
            viewModel.onRouted()
            openTransactionStatus(route)
        }
    }

    private fun openTransactionStatus(route: AddFundOnlineActivityViewModel.Route.Generated) {
        val intent = Intent(this, GeneratedTransactionStatusActivity::class.java).apply {
            putExtra("gateway_data", route.item)
            // Only the gateway type "PhonePe" adds the FromPhonePeRef marker; other types send no
            // marker.
            if (route.gatewayType == "PhonePe") putExtra("FromPhonePeRef", "FromPhonePe")
            // The flow marker and the operator image are forwarded unchanged, so the status screen
            // can tell whether it belongs to a pending recharge.
            putExtra("PAYMENT_GATEWAY_FLOW", getIntent().getStringExtra("PAYMENT_GATEWAY_FLOW"))
            putExtra("selectedOperatorImg", getIntent().getStringExtra("selectedOperatorImg"))
        }
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle())
        // This form is closed, so going back from the status screen does not return to it.
        finish()
    }
}
