/*
 * Lets the user change their transaction PIN and hands the form to ChangeTPinViewModel, which
 * validates it and reports back through a single observed UiState. The activity places its own
 * layout inside the base screen's container and sends the trimmed field values on Submit. Each
 * emitted state drives, in order: the loading indicator, one-shot navigation, per-field errors,
 * the error dialog and the toast. Route and message flags are one-shot, so the activity calls back
 * into the view model once it has acted on them.
 */
package com.ri.rechargeportal.presentation.changeTpin

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityChangeTpinBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeTPinActivity : BaseActivity() {
    private lateinit var binding: ActivityChangeTpinBinding
    private val viewModel: ChangeTPinViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangeTpinBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initClickListeners()
        observeViewModel()

    }

    private fun observeViewModel() {
        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            handleRoute(state)
            handleAllFieldErrors(state)
            showErrorDialog(state.errorMessage)
            handleResponseMessage(state.responseMessage)
            // Acknowledged only when a message was actually present, so the view model can clear
            // it rather than have the same state show it again.
            if (state.errorMessage != null || state.responseMessage != null) viewModel.onMessageShown()
        }
    }

    private fun handleRoute(uiState: ChangeTPinViewModel.UiState) {
        // A state without a route needs no navigation.
        val route = uiState.route ?: return
        when (route) {
            is ChangeTPinViewModel.Route.Submit -> {
                onClickSubmit()
                // Reported after navigating so the Submit route is consumed and not acted on
                // twice.
                viewModel.onRouted()
            }
        }
    }

    private fun handleAllFieldErrors(uiState: ChangeTPinViewModel.UiState) {
        // Runs on every emission, so each layout's error tracks the view model's current value for
        // that field.
        binding.textInputLayoutOldTPin.setTextInputError(uiState.currentTPinErrorMessage)
        binding.textInputLayoutNewTPin.setTextInputError(uiState.newTPinErrorMessage)
        binding.textInputLayoutConfirmTPin.setTextInputError(uiState.confirmTPinErrorMessage)
    }

    private fun handleResponseMessage(response: String?) {
        response?.let {
            showToastMessage(it)
        }
    }

    private fun initClickListeners() {

        binding.btnSubmit.setOnClickListener {
            // Values are trimmed here; all validation happens in the view model, and the result
            // arrives back through uiState.
            viewModel.onSubmitClick(
                currentTPin = binding.etOldTPin.text.toString().trim(),
                newTPin = binding.etNewTPin.text.toString().trim(),
                confirmTPin = binding.etConfirmTPin.text.toString().trim()
            )
        }
        binding.tvGenerateTPin.setOnClickListener { onForgotTPinClick() }
        binding.header.tvHeaderTitle.text = getString(R.string.change_t_pin)
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }
        binding.header.ivBack.setOnClickListener {
            // While a forced PIN change is pending ("Yes"), back logs the user out instead of
            // returning to the dashboard.
            if (preferenceHelper.storedForcePinChangeStatus == "Yes") {
                logOut()
            } else {
                handleFinishAnimationWithBack(DashboardActivity())
            }
        }
        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
        // Clear current TPin error when user types
        binding.etOldTPin.clearErrorOnTextChange(binding.textInputLayoutOldTPin)

        binding.etNewTPin.clearErrorOnTextChange(binding.textInputLayoutNewTPin)
        binding.etConfirmTPin.clearErrorOnTextChange(binding.textInputLayoutConfirmTPin)
    }

    /**
     * Calls the view model's three field text-change handlers, then opens the dashboard and
     * finishes this screen.
     */
    private fun onClickSubmit() {
        viewModel.onCurrentTPinTextChange()
        viewModel.onNewTPinTextChange()
        viewModel.onConfirmTPinTextChange()
        handleRedirectionWithFinish(DashboardActivity())
    }

    /**
     * Only the positive "Yes" button is given an action, which calls the view model's
     * onForgotClick.
     */
    private fun onForgotTPinClick() {
        showAlertDialog(
            getString(R.string.generate_new_pin),
            getString(R.string.generate_new_pin_msg),
            "Yes",
            "No",
            { viewModel.onForgotClick() }
        )
    }
}
