/*
 * Activates a cash deposit service for a charge read from stored preferences. The screen inflates
 * its own layout into the base activity's container, fills in the header and charge text, wires
 * the header and activate buttons, and then observes the view model's UI state. Tapping activate
 * asks for confirmation, and Yes sends the "typeKey" intent extra to the view model. Each state it
 * emits drives the loading indicator and the error dialog, and a route shows a success dialog
 * whose OK button opens the dashboard. After a route is handled, onRouted is called so that route
 * is not acted on again.
 */
package com.ri.rechargeportal.presentation.cashDeposit.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityCashDepositServiceActivationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositServiceActivationActivityViewModel.Route
import com.ri.rechargeportal.presentation.cashDeposit.viewmodel.CashDepositServiceActivationActivityViewModel.UiState
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class CashDepositServiceActivationActivity : BaseActivity() {

    private lateinit var binding : ActivityCashDepositServiceActivationBinding

    private val viewModel: CashDepositServiceActivationActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCashDepositServiceActivationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)

        // Pull-to-refresh from the base layout is switched off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false


        initHeader()
        init()
        initClickListeners()
        // The observer is registered after the views and listeners are set up. Every emitted state
        // runs all three handlers in order: loading, then error, then route.
        viewModel.uiState.observe(this) { handleUiState(it) }

    }


    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        handleErrorDialog(uiState.error)
        handleRoute(uiState)
    }

    private fun handleRoute(uiState: UiState) {
        // A null route returns early, so onRouted is only called after a route was actually
        // handled.
        val route = uiState.route ?: return

        when (route) {
            Route.DashboardActivity -> {
                handleSuccessMessage(message = uiState.message)
            }
        }

        // The route is cleared here. LiveData hands its last value to each new observer, so
        // without this a redelivered state could show the success dialog again.
        viewModel.onRouted()
    }

    private fun handleSuccessMessage(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.success_dialog_layout,
            null
        )

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message

        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()

            /// Open Dashboard
            handleFinishAnimationWithBack(DashboardActivity())

        }

        dialog.show()
    }

    private fun handleErrorDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.service_error_dialog_layout,
            null
        )

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        val tvTitle: AppCompatTextView = dialogView.findViewById(R.id.tvTitle)
        tvTitle.text = getString(R.string.Warning)

        val tvMessage: AppCompatTextView = dialogView.findViewById(R.id.tvMessage)
        tvMessage.text = message

        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { dialog.dismiss() }


        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The dialog is inflated on every state, but it is shown only when an error message
        // exists. For example, a state with loading true and error null builds the dialog and
        // shows nothing.
        if (message != null) {
            dialog.show()
        }
    }




    private fun initHeader() {

        binding.header.tvHeaderTitle.text = getString(R.string.cash_deposit_activation)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.btnActivate.setOnClickListener {
            // The details are read fresh on each tap. If charge is a decimal number, toInt
            // truncates it, so 49.9 shows as ₹49.
            val merchantDetails = preferenceHelper.getCashDepositServiceDetails()

            showAlertDialog(
                title = getString(R.string.confirm),
                message = getString(R.string.Do_you_want_to_activate_your_KYC_now) + "\n\n" + getString(
                    R.string.activation_charge
                ) + " : ₹" + merchantDetails?.charge?.toInt().toString(),
                positiveButtonTitle = getString(R.string.Yes),
                negativeButtonTitle = getString(R.string.No),
                onYesClick = {
                    viewModel.cashDepositActivate(intent.getStringExtra("typeKey"))
                }
            )
        }

    }

    private fun init() {
        val cashDepositDetails = preferenceHelper.getCashDepositServiceDetails()

        // This uses the same stored charge as the confirm dialog. A charge of 49 gives "Activation
        // charge (INR 49)" after the string resource.
        binding.tvChargeTitle.text = getString(R.string.activation_charge) + " (INR " + cashDepositDetails?.charge?.toInt().toString() + ")"

        binding.tvWelcomeText.text = preferenceHelper.getStoredNewsText()
        // A TextView with marquee ellipsizing only scrolls its text while it is selected.
        binding.tvWelcomeText.isSelected = true

    }

}
