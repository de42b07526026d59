/*
 * Activates the DMT service type named by the "typeKey" intent extra, either "DMT1" or "DMT2".
 * init reads that type's stored charge and shows it with the stored news text. The activate button
 * requests the location and shows a confirmation that includes the charge. Yes passes the key,
 * latitude and longitude to viewModel.dmtServiceActivate. Each UiState from the view model then
 * drives the loading indicator, an error dialog and a route to the dashboard through a success
 * dialog. Any other or missing typeKey leaves the title and charge label unset, and the button
 * then does nothing.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDmtserviceActivationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceActivationActivityViewModel.Route
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceActivationActivityViewModel.UiState
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class DMTServiceActivationActivity : BaseActivity() {

    private lateinit var binding: ActivityDmtserviceActivationBinding
    /**
     * Koin resolves the view model lazily, tied to this activity's lifecycle.
     */
    private val viewModel by viewModel<DMTServiceActivationActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmtserviceActivationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        init()
        initClickListeners()

        // Each emitted state, including the current one when observation starts, goes through
        // handleUiState.
        viewModel.uiState.observe(this@DMTServiceActivationActivity) { uiState ->
            handleUiState(uiState)
        }
    }

    /**
     * When route is null, let is skipped and nothing happens.
     */
    private fun handleRoute(uiState: UiState) = uiState.route?.let { route ->
        when (route) {

            Route.DashboardActivity -> {
                handleSuccessMessage(uiState.message)
                // onRouted is called once the dialog is shown, because handleRoute runs on every
                // emission and a route still set would open the dialog again.
                viewModel.onRouted()
            }
        }
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        // This runs on every state, but the dialog is shown only when error is non-null.
        handleErrorDialog(uiState.error)
        handleRoute(uiState)
    }

    private fun handleSuccessMessage(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)

        // The dialog cannot be cancelled, so Ok is the only way out: it dismisses and goes to the
        // dashboard.
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // The window background is made transparent so only the inflated layout's own drawing
        // shows around the content.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message

        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            alertDialog.dismiss()
            handleFinishAnimationWithBack(DashboardActivity())
        }

        alertDialog.show()
    }

    private fun handleErrorDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)

        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(true)
            .create()

        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)

        // An empty message means the activation is still pending
        val messageText = if (message?.isEmpty() == true) getString(R.string.activation_status_pending_message) else message
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = messageText

        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            alertDialog.dismiss()
        }

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // The dialog is built on every call but shown only for a non-null message.
        message?.let {
            alertDialog.show()
        }
    }

    private fun initHeader() {
        val header = binding.header

        // An unknown or absent key leaves the layout's default header title.
        val receivedType = intent.getStringExtra("typeKey")
        receivedType?.let {
            when (it) {
                "DMT1" -> {
                    header.tvHeaderTitle.text = getString(R.string.DMT1_Activation)
                }

                "DMT2" -> {
                    header.tvHeaderTitle.text = getString(R.string.DMT2_Activation)
                }
            }
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.header.apply {
            flSupport.setOnClickListener { openSupportDialog() }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
        }

        binding.btnActivate.setOnClickListener {
            // This only requests the location; latitude and longitude are read later, when Yes is
            // tapped in the dialog.
            getCurrentLocation()

            val clickedKey = intent.getStringExtra("typeKey")
            clickedKey?.let {
                when (clickedKey) {
                    "DMT1" -> {
                        showDMTActivationDialog("DMT1")
                    }

                    "DMT2" -> {
                        showDMTActivationDialog("DMT2")
                    }
                }
            }
        }
    }

    private fun showDMTActivationDialog(clickedKey: String) {
        var chargeValue: Double? = null

        // Any key other than DMT1 or DMT2 returns before a dialog is built.
        when (clickedKey) {
            "DMT1" -> {
                val dmt1Price = preferenceHelper.getDMT1ServiceDetails()
                chargeValue = dmt1Price?.charge
            }

            "DMT2" -> {
                val dmt2Price = preferenceHelper.getDMT2ServiceDetails()
                chargeValue = dmt2Price?.charge
            }

            else -> return
        }

        // toInt truncates, so a charge of 49.99 shows as 49; missing service details or a null
        // charge gives 0.
        val charge = chargeValue?.toInt() ?: 0
        // trimIndent strips the shared indent, leaving the question, a blank line, then the charge
        // line with the rupee sign.
        showAlertDialog(
            getString(R.string.confirm),
            """
                ${getString(R.string.Do_you_want_to_activate_your_KYC_now)}

                ${getString(R.string.activation_charge)} : ₹${charge}
            """.trimIndent(),
            getString(R.string.Yes),
            getString(R.string.No),
            {
                // This lambda runs from the confirmation dialog's callback, so activation starts
                // only after the user confirms.
                viewModel.dmtServiceActivate(
                    clickedKey, latitude, longitude
                )
            })
    }

    private fun init() {
        val clickedKey = intent.getStringExtra("typeKey")
        var charge: String? = null

        clickedKey?.let {
            when (clickedKey) {
                "DMT1" -> {
                    val dmt1Price = preferenceHelper.getDMT1ServiceDetails()

                    // A stored charge of 100.0 becomes "100", and the label reads the
                    // activation_charge string followed by "(INR 100)".
                    charge = (dmt1Price?.charge?.toInt() ?: 0).toString()

                    binding.tvChargeTitle.text = "${getString(R.string.activation_charge)} (INR $charge)"
                }

                "DMT2" -> {
                    val dmt2Price = preferenceHelper.getDMT2ServiceDetails()

                    charge = (dmt2Price?.charge?.toInt() ?: 0).toString()

                    binding.tvChargeTitle.text = "${getString(R.string.activation_charge)} (INR $charge)"

                }
            }
        }

        // The news text is shown whatever the key, even when no charge label was set.
        val welcomeText = preferenceHelper.getStoredNewsText()
        binding.tvWelcomeText.text = welcomeText
        // Selecting the view lets a marquee ellipsize, if the layout sets one, start scrolling.
        binding.tvWelcomeText.isSelected = true
    }
}
