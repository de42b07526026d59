/*
 * Shows the KYC screen inside the base activity's container and passes each button's trimmed input
 * to the view model. The observer redraws on every state. It shows loading and the error dialog,
 * toasts a message, and fills each text field only while that field is empty. Each section counts
 * as verified when the state says so or the stored ref is "Yes". While not verified, the Aadhaar
 * section moves from Send OTP to OTP entry once a requestId exists.
 */
package com.ri.rechargeportal.b2cModule.presentation.profile.activity

import android.os.Bundle
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.profile.viewmodel.KYCVerificationDetailsActivityViewModel
import com.ri.rechargeportal.databinding.ActivityKycVerificationDetailsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Quick e-KYC: Aadhaar by OTP, then PAN. A section already verified (as stored, or just now)
 * shows its verified mark instead of its buttons.
 */
class KYCVerificationDetailsActivity : BaseActivity() {

    private lateinit var binding: ActivityKycVerificationDetailsBinding
    private val viewModel: KYCVerificationDetailsActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKycVerificationDetailsBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh of the base layout is turned off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.kyc_verification)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.btnSendOtp.setOnClickListener { viewModel.sendAadhaarOTP(binding.etAadhaarNumber.text.toString().trim()) }
        binding.btnVerifyAadhaar.setOnClickListener { viewModel.verifyAadhaar(binding.etOtp.text.toString().trim()) }
        binding.btnVerifyPan.setOnClickListener {
            // Upper-casing lets a PAN typed in lower case, such as "abcde1234f", pass the view
            // model's all-capitals pattern as "ABCDE1234F".
            viewModel.verifyPan(binding.etPanNumber.text.toString().trim().uppercase(), binding.etPanName.text.toString().trim())
        }

        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            showErrorDialog(uiState.error)
            uiState.message?.let { showToastMessage(it) }
            // Profile values fill each field only while it is empty, so later state changes never
            // overwrite what the user typed.
            if (binding.etAadhaarNumber.text.isNullOrEmpty()) binding.etAadhaarNumber.setText(uiState.aadhaarNumber)
            if (binding.etPanNumber.text.isNullOrEmpty()) binding.etPanNumber.setText(uiState.panNumber)
            if (binding.etPanName.text.isNullOrEmpty()) binding.etPanName.setText(uiState.panName)

            // A verification from this session or a stored "Yes" both count, so a returning
            // verified user sees the mark at once.
            val aadhaarVerified = uiState.aadhaarVerified || preferenceHelper.storedAKYCRef == "Yes"
            val panVerified = uiState.panVerified || preferenceHelper.storedPKYCRef == "Yes"
            binding.tvAadhaarVerified.isVisible = aadhaarVerified
            // Trace: with requestId null, only Send OTP shows. After an OTP is sent, requestId is
            // set, and the OTP field and verify button show. After verifying, requestId is null
            // again and aadhaarVerified is true, so only the mark shows.
            binding.btnSendOtp.isVisible = !aadhaarVerified && uiState.requestId == null
            binding.tilOtp.isVisible = !aadhaarVerified && uiState.requestId != null
            binding.btnVerifyAadhaar.isVisible = !aadhaarVerified && uiState.requestId != null
            binding.tvPanVerified.isVisible = panVerified
            binding.btnVerifyPan.isVisible = !panVerified
        }
    }
}
