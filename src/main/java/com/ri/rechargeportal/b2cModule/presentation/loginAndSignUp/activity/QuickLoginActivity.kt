/*
 * Runs the quick-login screen. It places its layout inside the base activity's container, asks for
 * fine location permission and then, on Android 13 and later, notification permission. When the
 * login button is tapped, it passes the trimmed phone number to the view model. Each UiState the
 * view model emits sets the loading state, the field error, the error dialog, a toast and an
 * optional route. A GO route with status "Signup", "OTP" or "Password" opens the matching screen
 * with the number attached and closes this one. Location comes before notifications, so the two
 * system permission dialogs never appear together.
 */
package com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.viewmodel.QuickLoginActivityViewModel
import com.ri.rechargeportal.databinding.ActivityQuickLoginBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.webview.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuickLoginActivity : BaseActivity() {

    private lateinit var binding: ActivityQuickLoginBinding
    private val viewModel: QuickLoginActivityViewModel by viewModel()

    /**
     * Set by registerLocationPermission during onCreate; launching it before then throws because
     * the lateinit property has no value yet.
     */
    private lateinit var locationPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Assigned only on Android 13 and later, so every launch must sit behind the same SDK check
     * that requestNotificationPermission uses.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result launchers must be registered before the activity reaches STARTED, so registration
        // comes ahead of any request below.
        registerLocationPermission()
        registerNotificationPermission()
        binding = ActivityQuickLoginBinding.inflate(layoutInflater)
        getBaseBinding().detailContainer.addView(binding.root)
        getBaseBinding().swipeToRefresh.isEnabled = false

        // Notifications are asked for here only when location is already granted; otherwise the
        // location result callback asks for them after a grant.
        if (!isLocationPermissionGranted()) {
            requestLocationPermission()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionGranted()) {
            requestNotificationPermission()
        }
        setColoredTerms()
        initClickListeners()
        init()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Every emission runs all five handlers, so each one has to cope with a state that carries
        // nothing for it.
        viewModel.uiState.observe(this) { uiState ->
            handleLoading(uiState.loading)
            handleRoute(uiState)
            handleAllFieldErrors(uiState)
            showErrorDialog(uiState.error)
            uiState.message?.let { showToastMessage(it) }
        }
    }

    private fun handleRoute(uiState: QuickLoginActivityViewModel.UiState) {
        // A null route means there is nowhere to go, so the error and message handling after this
        // call still runs.
        val route = uiState.route ?: return

        when (val r = route) {
            is QuickLoginActivityViewModel.Route.GO -> {
                // The status is matched on exact, case-sensitive strings; any other value gives
                // null, so nothing is opened but the reset calls below still run.
                val target = when (r.status) {
                    "Signup" -> QuickSignUpActivity::class.java
                    "OTP" -> OTPVerificationActivity::class.java
                    "Password" -> LoginActivity::class.java
                    else -> null
                }

                if (target != null) {
                    val intent = Intent(this, target).apply {
                        // The number is read from the field again at routing time rather than
                        // taken from the value passed to onGoClick.
                        this.putExtra("MOBILE_NO", binding.etPhone.text.toString().trim())
                        // Only the OTP screen gets the TRACKING extra.
                        if (target == OTPVerificationActivity::class.java){
                            putExtra("TRACKING", "FromLogin")
                        }
                    }
                    val optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                        this, R.anim.slide_in, R.anim.slide_out
                    )
                    startActivity(intent, optionsCompat.toBundle())
                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return here.
                    finish()
                }
                // These run whether or not a target matched.
                viewModel.onMobileNumberTextChange()
                viewModel.onRouted()
            }
        }
    }

    private fun setColoredTerms() {
        val tvTermsAndCondition = "By logging into the app, you agree to the Terms and Conditions"
        val spannableString = SpannableString(tvTermsAndCondition)
        // In this text startIndex is 42 and endIndex is 62, which covers the last 20 characters,
        // so the span ends exactly at the end of the string.
        val startIndex = tvTermsAndCondition.indexOf("Terms and Conditions")
        val endIndex = startIndex + "Terms and Conditions".length

        // If the phrase were missing, indexOf would return -1 and the text would be left without a
        // span or a link.
        if (startIndex != -1) {
            val linkColor = ContextCompat.getColor(this, R.color.Congress_Blue)
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@QuickLoginActivity, WebViewActivity::class.java)
                    intent.putExtra(
                        "TERMS_AND_CONDITION_URL", "https://www.portal.example/terms_conditions/direct"
                    )
                    intent.putExtra("TrackKey", "Terms")
                    val optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                        this@QuickLoginActivity, R.anim.slide_in, R.anim.slide_out
                    )
                    startActivity(intent, optionsCompat.toBundle())
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    // Sets the link colour explicitly instead of the theme's default link colour.
                    ds.color = linkColor
                }
            }
            spannableString.setSpan(
                clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvTermsAndCondition.apply {
                text = spannableString
                // Without LinkMovementMethod the ClickableSpan never receives taps; the
                // transparent highlight hides the press tint.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
    }

    private fun isLocationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun registerLocationPermission() {
        locationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationPermissionGranted()) {
                        requestNotificationPermission()
                    }
                } else {
                    // After a denial, a false rationale result means the system will not show the
                    // prompt again, so app settings is the only way left to grant it.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        showAlertDialog(
                            getString(R.string.Permission_Required),
                            getString(R.string.location_Permission_Required_msg),
                            getString(R.string.go_to_Settings),
                            getString(R.string.No),
                            onYesClick = {
                                openAppSettings()
                            }
                        )
                    } else {
                        // The user can still be asked again, so only a short reason is shown here.
                        showToastMessage(getString(R.string.Location_permission_is_required_for_login))
                    }
                }
            }
    }

    private fun requestLocationPermission() {
        locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun isNotificationPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        }
        // Below Android 13 notifications need no runtime grant, so the permission counts as
        // granted.
        return true
    }

    private fun registerNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                    if (!granted) {
                        // The rationale check works the same as for location; a denial that can
                        // still be asked again gets no message.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.POST_NOTIFICATIONS
                            )
                        ) {
                            showAlertDialog(
                                getString(R.string.Permission_Required),
                                getString(R.string.notification_Permission_Required_msg),
                                getString(R.string.go_to_Settings),
                                getString(R.string.No),
                                onYesClick = {
                                    openAppSettings()
                                }
                            )
                        }
                    }
                }
        }
    }

    private fun requestNotificationPermission() {
        // Matches the guard in registerNotificationPermission, so the lateinit launcher is never
        // read while unassigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The package-scheme Uri opens this app's own details page in system settings.
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }

    // Tightens logo and phone field spacing on 720px-wide, short screens
    private fun init() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels


        // Both checks must hold: for example 720×1184 matches, while 720×1280 or 1080×1150 does
        // not.
        if (width == 720 && height in 1101..1199) {
            // The cast assumes the parent is a ConstraintLayout; any other parent makes it throw
            // ClassCastException.
            val paramsLogo =
                binding.ivLogo.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            paramsLogo.height = resources.getDimensionPixelSize(R.dimen._150dp)
            paramsLogo.topMargin = resources.getDimensionPixelSize(R.dimen._15dp)
            // Assigning the params again is what asks the view to lay itself out with the new size
            // and margin.
            binding.ivLogo.layoutParams = paramsLogo

            val paramsEtPhone =
                binding.textInputLayoutPhone.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
            paramsEtPhone.topMargin = resources.getDimensionPixelSize(R.dimen._15dp)
            binding.textInputLayoutPhone.layoutParams = paramsEtPhone
        }
    }

    private fun initClickListeners() {
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Hides the keyboard once the length is exactly 10; no other check of the input is
                // done here.
                if (s?.length == 10) {
                    hideKeyboard()
                }
            }
        })
        binding.btnLogin.setOnClickListener {
            // Login cannot go ahead without location; tapping the button without it just asks for
            // the permission again.
            if (isLocationPermissionGranted()) {
                val phone = binding.etPhone.text.toString().trim()
                viewModel.onGoClick(phone)
            } else {
                requestLocationPermission()
            }
        }
        // Clears the layout's error when the text changes, so a stale message does not stay after
        // the user edits.
        binding.etPhone.clearErrorOnTextChange(binding.textInputLayoutPhone)
    }

    private fun handleAllFieldErrors(uiState: QuickLoginActivityViewModel.UiState) {
        // The error shown always comes from the latest state, so the view model controls both
        // setting it and clearing it.
        binding.textInputLayoutPhone.setTextInputError(uiState.mobileNumberErrorMessage)
    }

}
