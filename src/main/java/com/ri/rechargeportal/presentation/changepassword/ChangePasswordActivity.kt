/*
 * Shows a password-change form inside the base activity's container, sends the three trimmed field
 * values to ChangePasswordViewModel and redraws from each UiState it emits. Loading, field errors,
 * an error dialog and a toast all come from that state. A Submit route moves the user on to the
 * next screen. After the activity shows a message or follows the route, it tells the view model,
 * so the next emission does not repeat it. Back and post-submit navigation both depend on
 * force-change flags read from preferenceHelper.
 */
package com.ri.rechargeportal.presentation.changepassword

import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityChangePasswordBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordActivity : BaseActivity() {
    private lateinit var binding: ActivityChangePasswordBinding
    private val viewModel: ChangePasswordViewModel by viewModel()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initClickListeners()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(this) {
            handleLoading(it.loading)
            handleRoute(it)
            handleAllFieldErrors(it)
            showErrorDialog(it.errorMessage)
            handleResponseMessage(it.responseMessage)
            // Clearing the messages after both have been shown stops a later emission from opening
            // the same dialog or toast again.
            if (it.errorMessage != null || it.responseMessage != null) viewModel.onMessageShown()
        }
    }


    private fun handleRoute(uiState: ChangePasswordViewModel.UiState) {
        uiState.route?.let {
            when (it) {
                is ChangePasswordViewModel.Route.Submit -> {
                    onClickSubmit()
                    // Clearing the route lets later emissions, such as those carrying field
                    // errors, arrive without navigating a second time.
                    viewModel.onRouted()
                }
            }
        }
    }

    /**
     * This runs on every emission and maps the three state messages to the old, new and confirm
     * layouts in turn.
     */
    private fun handleAllFieldErrors(uiState: ChangePasswordViewModel.UiState) {
        setTextInputError(
            binding.textInputLayoutOldPassword, uiState.currentPasswordErrorMessage
        )
        setTextInputError(
            binding.textInputLayoutNewPassword, uiState.newPasswordErrorMessage
        )
        setTextInputError(
            binding.textInputLayoutConfirmPassword, uiState.confirmPasswordErrorMessage
        )
    }

    private fun handleResponseMessage(response: String?) {
        response?.let {
            showToastMessage(it)
        }
    }

    /**
     * Initializes click listeners for the change password screen.
     */
    private fun initClickListeners() {
        binding.btnSubmit.setOnClickListener {
            // Values are trimmed first, so a field holding only spaces reaches the view model as
            // an empty string.
            val currentPassword = binding.etOldPassword.text.toString().trim()
            val newPassword = binding.etNewPassword.text.toString().trim()
            val confirmPassword = binding.etConfirmPassword.text.toString().trim()
            viewModel.onSubmitClick(currentPassword, newPassword, confirmPassword)
        }
        binding.header.tvHeaderTitle.text = getString(R.string.change_password)
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.header.ivBack.setOnClickListener {
            // Back logs the user out only when the force-password-change flag is exactly "Yes";
            // any other stored value returns to the dashboard.
            if (preferenceHelper.getStoredForcePasswordChangeStatus() == "Yes") {
                logOut()
            } else {
                handleFinishAnimationWithBack(DashboardActivity())
            }
        }
        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }
        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }
        // Each edit text is paired with its own layout, so typing in one field affects only that
        // field's error.
        clearErrorOnTextChange(
            binding.etOldPassword, binding.textInputLayoutOldPassword
        )
        clearErrorOnTextChange(
            binding.etNewPassword, binding.textInputLayoutNewPassword
        )
        clearErrorOnTextChange(
            binding.etConfirmPassword, binding.textInputLayoutConfirmPassword
        )
    }

    /**
     * This is reached only through the Submit route. A force-PIN flag of exactly "Yes" leads to
     * TPIN change, and any other value leads to the dashboard. Either way, the three view-model
     * text-change handlers are called afterwards.
     */
    private fun onClickSubmit() {
        if (preferenceHelper.getStoredForcePinChangeStatus() == "Yes") {
            handleRedirectionWithFinish(ChangeTPinActivity())
        } else {
            handleRedirectionWithFinish(DashboardActivity())
        }
        viewModel.onCurrentPasswordTextChange()
        viewModel.onNewPasswordTextChange()
        viewModel.onConfirmPasswordTextChange()
    }
}
