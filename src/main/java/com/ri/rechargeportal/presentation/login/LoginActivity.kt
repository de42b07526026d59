/*
 * Runs the login screen: it asks for location and then notification permission, reads phone,
 * password and OTP input, and hands it to LoginViewModel. It also routes the user from the view
 * model's UiState. Input flows one way, from click and keyboard listeners into view-model calls.
 * State flows back through a single observer that applies loading, routing, field errors, the
 * error dialog and OTP visibility. Both permission launchers have to be registered in onCreate
 * before they can be launched, and logging in is refused until fine location is granted.
 */
package com.ri.rechargeportal.presentation.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity.QuickLoginActivity
import com.ri.rechargeportal.databinding.ActivityLoginBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinActivity
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.forgotpassword.ForgotPasswordActivity
import com.ri.rechargeportal.presentation.register.SignUpActivity
import com.ri.rechargeportal.presentation.webview.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen content is inflated into the detail container of BaseActivity; helpers such as
 * showAlertDialog, handleRedirection and preferenceHelper come from that base class.
 */
class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    private val viewModel: LoginViewModel by viewModel()
    /**
     * Registered in onCreate, because registerForActivityResult must be called before the activity
     * reaches STARTED; launching it before registration throws because the lateinit is unset.
     */
    private lateinit var locationPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Assigned only on API 33 and above, so every launch goes through
     * requestNotificationPermission, which repeats the version check.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {

        // The window background is set before super.onCreate, so it is in place when the base
        // layout is created.
        window.setBackgroundDrawableResource(R.drawable.ic_main_bg_img)

        super.onCreate(savedInstanceState)

        // Set the status bar icons and text color to dark
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
        }
        // Both launchers are registered before any request below uses them.
        registerLocationPermission()
        registerNotificationPermission()

        binding = ActivityLoginBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is switched off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false

        // Location is asked first. Notification permission is asked here only when location is
        // already held; otherwise the location callback asks for it after a grant, so the two
        // system prompts come one after another.
        if (!isLocationPermissionGranted()) {
            requestLocationPermission()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!isNotificationPermissionGranted()) {
                    requestNotificationPermission()
                }
            }
        }

        setColoredTerms()

        initClickListeners()
        init()

        observeViewModel()
    }

    private fun observeViewModel() {
        // Every emission reapplies the whole state, so each handler must be safe to run repeatedly
        // with the same values.
        viewModel.uiState.observe(this) { state ->
            handleLoading(state.loading)
            handleRoute(state)
            handleAllFieldErrors(state)
            showErrorDialog(state.errorMessage)
            handleOtpVisibility(state.otpFieldVisible)
        }
    }

    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun registerLocationPermission() {
        // On a grant, the callback continues to the notification prompt. On a denial,
        // shouldShowRequestPermissionRationale returning false means the system will not prompt
        // again, so a dialog offers the settings screen instead. When it returns true, only a
        // toast explains that login needs location.
        locationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    // Permission granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        if (!isNotificationPermissionGranted()) {
                            requestNotificationPermission()
                        }
                    }
                } else {
                    // PERMISSION DENIED (1st time or not)

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        showAlertDialog(
                            title = getString(R.string.Permission_Required),
                            message = getString(R.string.location_Permission_Required_msg),
                            positiveButtonTitle = getString(R.string.go_to_Settings),
                            negativeButtonTitle = getString(R.string.No),
                            onYesClick = {
                                openAppSettings()
                            })
                    } else {
                        showToastMessage(message = getString(R.string.Location_permission_is_required_for_login))
                    }
                }
            }
    }

    private fun requestLocationPermission() {
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun isNotificationPermissionGranted(): Boolean {
        // Below API 33 notifications need no runtime permission, so they count as granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    private fun registerNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unlike location, a denial that still allows a rationale shows nothing, and a grant
            // needs no follow-up.
            notificationPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (!isGranted) {
                        // PERMISSION DENIED (1st time or not)

                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.POST_NOTIFICATIONS
                            )
                        ) {
                            showAlertDialog(
                                title = getString(R.string.Permission_Required),
                                message = getString(R.string.notification_Permission_Required_msg),
                                positiveButtonTitle = getString(R.string.go_to_Settings),
                                negativeButtonTitle = getString(R.string.No),
                                onYesClick = {
                                    openAppSettings()
                                })
                        }
                    }
                }
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun openAppSettings() {
        // The package URI opens this app's own details page, where the user can change permissions
        // that can no longer be requested in-app.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    private fun init() {
        if ("No".equals("Yes", ignoreCase = true)) {
            binding.btnBackToCustomer.visible()
        } else {
            binding.btnBackToCustomer.hide()
        }

        // A non-empty "MOBILE_NO" extra fills in the phone field; an absent or empty extra leaves
        // it untouched.
        if (!intent.getStringExtra("MOBILE_NO").isNullOrEmpty()) {
            binding.etPhone.setText(intent.getStringExtra("MOBILE_NO"))
        }
    }

    // ============================
    // UI → VIEWMODEL
    // ============================

    private fun initClickListeners() {
        // Login proceeds only with fine location granted; otherwise the tap just starts the
        // permission request. All three fields are trimmed and sent, including the OTP even while
        // its layout is hidden.
        binding.btnLogin.setOnClickListener {
            if (isLocationPermissionGranted()) {

                val mobile = binding.etPhone.text.toString().trim()
                val password = binding.etPassword.text.toString().trim()
                val otp = binding.etOTP.text.toString().trim()

                viewModel.onLoginClick(
                    mobile = mobile, password = password, otp = otp
                )

            } else {
                requestLocationPermission()
            }
        }

        // The keyboard's Done action on the password field runs the same permission check and
        // login call as the button. It returns true so the IME does not apply its default
        // handling.
        binding.etPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!isLocationPermissionGranted()) {
                    requestLocationPermission()
                    return@setOnEditorActionListener true
                }

                val mobile = binding.etPhone.text.toString().trim()
                val password = binding.etPassword.text.toString().trim()
                val otp = binding.etOTP.text.toString().trim()

                viewModel.onLoginClick(
                    mobile = mobile, password = password, otp = otp
                )
                // Unlike the button path, the keyboard is dismissed here, because the action came
                // from the soft keyboard.
                hideKeyboard()

                true
            } else {
                false
            }
        }

        // Same Done handling as the password field, for when the OTP field is the last one the
        // user types into.
        binding.etOTP.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!isLocationPermissionGranted()) {
                    requestLocationPermission()
                    return@setOnEditorActionListener true
                }

                val mobile = binding.etPhone.text.toString().trim()
                val password = binding.etPassword.text.toString().trim()
                val otp = binding.etOTP.text.toString().trim()

                viewModel.onLoginClick(
                    mobile = mobile, password = password, otp = otp
                )
                hideKeyboard()

                true
            } else {
                false
            }
        }

        binding.btnBackToCustomer.setOnClickListener {
            handleFinishAnimationWithBack(QuickLoginActivity())
        }

        binding.tvCreateAccount.setOnClickListener {
            viewModel.onCreateAccountClick()
        }

        binding.tvForgotPassword.setOnClickListener {
            viewModel.onForgotPasswordClick()
        }

        binding.ivWhatsappIcon.setOnClickListener {
            viewModel.onWhatsAppClick()
        }

        binding.ivCallIcon.setOnClickListener {
            viewModel.onCallClick()
        }

        // 🔥 AUTO CLEAR ERROR ON TYPING
        clearErrorOnTextChange(binding.etPhone, binding.textInputLayoutPhone)
        // Each field's error is cleared as soon as the user edits it, so a stale message does not
        // linger until the next submit.
        clearErrorOnTextChange(binding.etPassword, binding.textInputLayoutPassword)
        clearErrorOnTextChange(binding.etOTP, binding.textInputLayoutOTP)
    }

    // ============================
    // VIEWMODEL → UI
    // ============================

    private fun handleRoute(uiState: LoginViewModel.UiState) {
        // A null route means nothing to navigate. After handling a route, onRouted tells the view
        // model it was consumed, so a later emission carrying the same state does not repeat the
        // navigation.
        uiState.route?.let { route ->
            when (route) {
                is LoginViewModel.Route.Login -> {
                    onClickLogin()
                }

                is LoginViewModel.Route.CreateAccount -> {
                    onClickCreateAccount()
                }

                is LoginViewModel.Route.ForgotPassword -> {
                    onClickForgotPassword()
                }

                is LoginViewModel.Route.WhatsApp -> {
                    onClickWhatsApp()
                }

                is LoginViewModel.Route.Call -> {
                    onClickCall()
                }
            }
            viewModel.onRouted() // consume event
        }
    }

    private fun onClickLogin() {
        // Forced changes take precedence in order. If both flags are "Yes", the password screen
        // wins and the PIN screen is never chosen here. Only when neither flag is "Yes" is the
        // flow reference stored and the dashboard opened.
        if ("Yes" == preferenceHelper.storedForcePasswordChangeStatus) {
            handleRedirectionWithFinish(ChangePasswordActivity())
        } else if ("Yes" == preferenceHelper.storedForcePinChangeStatus) {
            handleRedirectionWithFinish(ChangeTPinActivity())
        } else {
            preferenceHelper.storeQuickSignUpFlowRef("PasswordFlow")
            handleRedirectionWithFinish(DashboardActivity())
        }

        // These three view-model calls run whichever screen was chosen above.
        viewModel.onMobileNumberTextChange()
        viewModel.onPasswordTextChange()
        viewModel.onOTPTextChange()
    }

    private fun onClickCreateAccount() {
        handleRedirection(SignUpActivity())
    }

    private fun onClickForgotPassword() {
        handleRedirection(ForgotPasswordActivity())
    }

    private fun handleAllFieldErrors(uiState: LoginViewModel.UiState) {
        // Each layout takes its message straight from the state on every emission, so the view
        // model decides when an error shows or goes away.
        setTextInputError(binding.textInputLayoutPhone, uiState.mobileNumberErrorMessage)

        setTextInputError(binding.textInputLayoutPassword, uiState.passwordErrorMessage)

        setTextInputError(binding.textInputLayoutOTP, uiState.otpErrorMessage)
    }

    private fun handleOtpVisibility(otpFieldVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden OTP field takes no layout space.
        binding.textInputLayoutOTP.visibility = if (otpFieldVisible) View.VISIBLE else View.GONE
    }

    private fun setColoredTerms() {
        val fullText = "By logging into the app, you agree to the Terms and Conditions"
        val spannableString = SpannableString(fullText)

        // "Terms and Conditions" starts at index 42 of the 62-character sentence, so the span
        // covers 42 to 62, the end of the text. endIndex is computed before the check, but it is
        // used only when the phrase was found.
        val startIndex = fullText.indexOf("Terms and Conditions")
        val endIndex = startIndex + "Terms and Conditions".length

        if (startIndex != -1) {
            val colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary)

            // Tapping the phrase opens WebViewActivity with the terms address and a tracking key
            // as extras, using the slide animations.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {

                    val intent = Intent(this@LoginActivity, WebViewActivity::class.java).apply {
                        putExtra("TERMS_AND_CONDITION_URL", "https://www.portal.example/terms_conditions/direct")
                        putExtra("TrackKey", "Terms")
                    }
                    val options = ActivityOptionsCompat.makeCustomAnimation(
                        this@LoginActivity, R.anim.slide_in, R.anim.slide_out
                    )
                    startActivity(intent, options.toBundle())
                }

                // The super call keeps the default link styling; the underline and primary color
                // are then applied on top.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = colorPrimary
                }
            }

            // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text later inserted at its
            // edges.
            spannableString.setSpan(
                clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvTermsAndCondition.apply {
                text = spannableString
                // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan,
                // and the link would do nothing.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT // prevent default highlight
            }
        }
    }

}
