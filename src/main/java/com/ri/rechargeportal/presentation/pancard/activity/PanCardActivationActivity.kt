package com.ri.rechargeportal.presentation.pancard.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityFintechServiceActivationBinding
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel.Route
import com.ri.rechargeportal.presentation.pancard.viewmodel.PanCardActivationActivityViewModel.UiState
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Activates the PAN card service for its activation charge. */
class PanCardActivationActivity : BaseActivity() {

    private lateinit var binding: ActivityFintechServiceActivationBinding
    private val viewModel by viewModel<PanCardActivationActivityViewModel>()

    private val charge: Double? get() = preferenceHelper.getPancardServiceDetails()?.charge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFintechServiceActivationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.Pancard_Activation)
        binding.tvChargeTitle.text = "${getString(R.string.activation_charge)} (INR ${charge?.toInt() ?: 0})"
        binding.tvWelcomeText.text = preferenceHelper.getStoredNewsText()
        binding.tvWelcomeText.isSelected = true
        initClickListeners()

        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    private fun handleUiState(uiState: UiState) {
        handleLoading(uiState.loading)
        showServiceErrorDialog(uiState.error)
        when (uiState.route) {
            Route.DashboardActivity -> {
                showSuccessDialog(uiState.message)
                viewModel.onRouted()
            }

            null -> Unit
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.btnActivate.setOnClickListener {
            showAlertDialog(
                getString(R.string.confirm),
                getString(R.string.Do_you_want_to_activate_your_KYC_now) + "\n\n" +
                    getString(R.string.activation_charge) + " : ₹" + (charge?.toInt() ?: 0),
                getString(R.string.Yes),
                getString(R.string.No),
                { viewModel.pancardActivate() }
            )
        }
    }

    private fun showSuccessDialog(message: String?) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
            handleFinishAnimationWithBack(DashboardActivity())
        }
        dialog.show()
    }

    private fun showServiceErrorDialog(message: String?) {
        if (message == null) return
        val dialogView = LayoutInflater.from(this).inflate(R.layout.service_error_dialog_layout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).setCancelable(true).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)
        dialogView.findViewById<AppCompatTextView>(R.id.tvMessage).text = message
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
