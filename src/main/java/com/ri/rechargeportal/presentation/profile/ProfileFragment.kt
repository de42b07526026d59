/*
 * Shows the signed-in user's profile inside the base fragment's detail container and runs its
 * actions: editing, password and TPIN changes, eKYC details, certificate download, logout and a
 * biometric login switch. The displayed values come straight from the preference helper in init,
 * which runs both when the view is created and on every resume. Button clicks go to
 * ProfileFragmentViewmodel. Its UiState comes back through handleUiState, where routes are acted
 * on and then cleared with onRouted, and a URL in the state starts a download. The biometric
 * switch first asks for confirmation in a dialog, then shows a system BiometricPrompt, and only a
 * successful authentication saves the per-user setting.
 */
package com.ri.rechargeportal.presentation.profile

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.CompoundButton
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import com.bumptech.glide.Glide
import com.ri.rechargeportal.R
import com.ri.rechargeportal.b2cModule.presentation.loginAndSignUp.activity.QuickLoginActivity
import com.ri.rechargeportal.b2cModule.presentation.profile.activity.EditProfilePersonalDetailsActivity
import com.ri.rechargeportal.b2cModule.presentation.profile.activity.KYCVerificationDetailsActivity
import com.ri.rechargeportal.databinding.FragmentProfileBinding
import com.ri.rechargeportal.presentation.base.BaseFragment
import com.ri.rechargeportal.presentation.changeTpin.ChangeTPinActivity
import com.ri.rechargeportal.presentation.changepassword.ChangePasswordActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.invisible
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.login.LoginActivity
import com.ri.rechargeportal.presentation.profile.newUI.EditProfileDetailsActivity
import com.ri.rechargeportal.utils.Constants
import java.net.URLConnection
import org.koin.androidx.viewmodel.ext.android.viewModel
import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class ProfileFragment : BaseFragment() {
    private val viewModel: ProfileFragmentViewmodel by viewModel()
    /**
     * Set to null in onDestroyView. Every access goes through ?., so callbacks that arrive after
     * the view is gone do nothing.
     */
    private var binding: FragmentProfileBinding? = null
    /**
     * Set in onViewCreated to the stored id, or to an empty string when none is stored, so it is
     * non-null from then on. Biometric lookups and saves are keyed by it.
     */
    private var userId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is inflated separately and added into the base fragment's container instead
        // of being returned as the fragment's view. Pull-to-refresh on that base layout is turned
        // off for this screen.
        binding = FragmentProfileBinding.inflate(layoutInflater)
        getBaseBinding()?.detailContainer?.addView(binding?.root)
        getBaseBinding()?.swipeToRefresh?.isEnabled = false

        userId = getPreferenceHelper().getStoredUserId() ?: ""

        // Observing with the view lifecycle stops delivery once the view is destroyed, and the
        // latest state is delivered to a new view that observes.
        viewModel.uiState.observe(viewLifecycleOwner) { handleUiState(it) }

        initFragmentClickListener()
        init()

        // The biometric showcase is scheduled only when it has not been dismissed before and the
        // refer prompt has already been shown. The 1200 ms delay runs on the main thread. If the
        // view is gone by then, the null binding means the showcase is skipped.
        if (getPreferenceHelper().isBioMetricPromptShown().not()) {
            if (getPreferenceHelper().isReferPromptShown()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    showBioMetricPrompt()
                }, 1200)
            }
        }
    }

    /**
     * Each UiState field is handled separately and in this order, so one state can both navigate
     * and show loading or an error. A non-null url starts a download.
     */
    fun handleUiState(uiState: ProfileFragmentViewmodel.UiState) {
        handleRoutes(uiState.route)
        handleLoading(uiState.loading)
        handleShowErrorAlertDialog(uiState.error)

        uiState.url?.let {
            downloadCertificate(it)
        }
    }

    /**
     * Hands the URL to the system DownloadManager, so the file is saved to the public Downloads
     * folder and a notification appears on completion.
     */
    private fun downloadCertificate(url: String?) {
        try {
            val uri = url?.toUri()
            // The file name is the URL's last path segment, e.g. .../files/cert_42.pdf gives
            // cert_42.pdf. With no segment, the name becomes download_ followed by the current
            // time in milliseconds.
            val fileName = uri?.lastPathSegment ?: "download_${System.currentTimeMillis()}"
            val mimeType = URLConnection.guessContentTypeFromName(fileName) ?: "*/*"

            val request = android.app.DownloadManager.Request(uri).apply {
                setTitle(fileName)
                setDescription("Downloading...")
                setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
                setMimeType(mimeType)
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            }

            // If the service can't be obtained, for example because the fragment is detached and
            // activity is null, a toast is shown and nothing is enqueued.
            val downloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as? android.app.DownloadManager
            downloadManager?.enqueue(request) ?: run {
                handleToastResponse("Download Manager not available!")
                return
            }

            handleToastResponse("Download Complete: $fileName")

        } catch (e: Exception) {
            // Any exception while building or enqueueing the request is only printed, and no
            // message reaches the user.
            e.printStackTrace()
        }
    }

    /**
     * Refreshes every displayed value from stored preferences. It is called from onViewCreated and
     * again in onResume, so edits made in other screens appear on return.
     */
    fun init() {
        // Only the exact string Verified counts as verified. Any other value, including null,
        // gives the red badge and the unverified icon.
        val isVerified = (getPreferenceHelper().getStoredKYCStatus() == "Verified")

        if (isVerified) {
            binding?.cvVerifyBtn?.backgroundTintList =
                ContextCompat.getColorStateList(requireActivity(), R.color.green)
            binding?.ivVerify?.visible()
            binding?.ivUnVerify?.hide()
        } else {
            binding?.cvVerifyBtn?.backgroundTintList =
                ContextCompat.getColorStateList(requireActivity(), R.color.red)
            binding?.ivVerify?.hide()
            binding?.ivUnVerify?.visible()
        }
        binding?.tvUsername?.text = getPreferenceHelper().getStoredFirmName()
        // A Retailer who signed up through the OTP flow is labelled User. Everyone else sees the
        // stored user type unchanged.
        if (getPreferenceHelper().getStoredQuickSignUpFlowRef().equals("OTPFlow") &&
            getPreferenceHelper().getStoredUserType().equals("Retailer")
        ) {
            binding?.tvUserDesignation?.text = "User"
        } else {
            binding?.tvUserDesignation?.text = getPreferenceHelper().getStoredUserType()
        }

        // When no image URL is stored, the bundled placeholder icon is loaded into the profile
        // image instead.
        if (!getPreferenceHelper().getStoredProfileImage().isNullOrEmpty()) {
            binding?.ivProfile?.let { Glide.with(this).load(getPreferenceHelper().getStoredProfileImage()).into(it) }
        } else {
            binding?.ivProfile?.let { Glide.with(this).load(R.drawable.ic_user_dummy_icon).into(it) }
        }

        // Rows for setting the PIN, changing the password and changing the TPIN
        val pinAndPasswordViews = listOf(
            binding?.setPinBottomLine,
            binding?.ivChangePassword,
            binding?.tvChangePassword,
            binding?.changePasswordBottomLine,
            binding?.ivChangeTPin,
            binding?.tvChangeTPin
        )

        if ("No".equals("Yes", true)) {
            if (getPreferenceHelper().getStoredQuickSignUpFlowRef() == "PasswordFlow") {
                pinAndPasswordViews.forEach {
                    it?.visible()
                }
            } else if (getPreferenceHelper().getStoredQuickSignUpFlowRef() == "OTPFlow") {
                pinAndPasswordViews.forEach {
                    it?.hide()
                }
            }
        } else {
            pinAndPasswordViews.forEach {
                it?.visible()
            }
        }

        val isCertificateEnabled ="No".equals( "Yes", ignoreCase = true)

        if (isCertificateEnabled) {
            binding?.DownloadCertificateBottomLine?.visible()
            binding?.ivDownloadCertificate?.visible()
            binding?.tvDownloadCertificate?.visible()
        } else {
            binding?.DownloadCertificateBottomLine?.hide()
            binding?.ivDownloadCertificate?.hide()
            binding?.tvDownloadCertificate?.hide()
        }

        // The eKYC row appears only when the QKYC flag is exactly Yes (case-sensitive). The PKYC
        // and AKYC flags below match yes in any case, and both must match to get the verified
        // string and icon.
        if (getPreferenceHelper().getStoredQKYCRef().equals("Yes", ignoreCase = false)) {
            val kycStatusString = if (getPreferenceHelper().getStoredPKYCRef().equals("Yes", true) &&
                getPreferenceHelper().getStoredAKYCRef().equals("Yes", true)
            ) {
                binding?.iveKYCVerifyIcon?.visible()
                binding?.iveKYCUnVerifyIcon?.invisible()
                context?.getString(R.string.quick_ekyc_verified)
            } else {
                binding?.iveKYCVerifyIcon?.hide()
                binding?.iveKYCUnVerifyIcon?.visible()
                context?.getString(R.string.quick_ekyc_verification)
            }

            // The string resource is expected to span exactly two lines, and only then is the
            // second line styled.
            val lines = kycStatusString?.split("\n")

            if (kycStatusString != null && lines?.size == 2) {
                val spannable = SpannableString(kycStatusString)

                // The second line is shown smaller and in gray
                val start = kycStatusString.indexOf(lines[1])
                // Worked example: for the text A\nBC, lines[1] is BC, start is 2 and end is 4, so
                // both spans cover just BC.
                val end = start + lines[1].length

                // 0.75 scales the second line's text to three quarters of the view's text size.
                spannable.setSpan(RelativeSizeSpan(0.75f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.shuttle_gray)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding?.tveKYC?.text = spannable
            } else {
                // With any other line count, or when there is no context and the string is null,
                // the text is set without styling.
                binding?.tveKYC?.text = kycStatusString
            }
        } else {
            // Without QKYC, the whole eKYC row is hidden: its divider, both icons and the label.
            binding?.setEKYCTopLine?.hide()
            binding?.iveKYCVerifyIcon?.hide()
            binding?.iveKYCUnVerifyIcon?.hide()
            binding?.tveKYC?.hide()
        }
    }

    /**
     * Wires every tap on the profile. Most taps only notify the view model, which answers with a
     * Route in UiState that handleRoutes acts on. The method is also called again after each
     * biometric result to restore the switch and its listener.
     */
    private fun initFragmentClickListener() {
        binding?.tvChangePassword?.setOnClickListener {
            viewModel.onChangePasswordClick()
        }
        binding?.tvChangeTPin?.setOnClickListener {
            viewModel.onChangeTPinClick()
        }
        // eKYC details open directly, without a round trip through the view model.
        binding?.tveKYC?.setOnClickListener {
            handleRedirection(KYCVerificationDetailsActivity::class.java)
        }
        binding?.btnEditProfile?.setOnClickListener {
            viewModel.onEditClick()
        }
        binding?.tvDownloadCertificate?.setOnClickListener {
            // The view model handles the certificate request, and a later state carrying its url
            // starts downloadCertificate. The drawer closes only when the fragment is hosted by
            // DashboardActivity.
            viewModel.getCertificate()
            val activity = activity as? DashboardActivity
            activity?.closeDrawer()
        }
        binding?.tvLogoutBtn?.setOnClickListener {
            viewModel.onLogoutClick()
        }

        // The switch is set to the stored value before its listener is attached, so this
        // programmatic change opens no dialog.
        val isEnabled = userId?.let { getPreferenceHelper().isBiometricEnabled(it) } ?: false
        binding?.switchBiometric?.isChecked = isEnabled

        // Declared lateinit so the listener can refer to itself and reattach after a cancel
        // reverts the switch.
        lateinit var switchListener: CompoundButton.OnCheckedChangeListener

        // On cancel the switch is reverted with the listener detached, so the dialog is not shown again
        switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Turning the switch on asks for confirmation. Yes leads to authentication, and
                // the switch stays on until the result arrives.
                handleShowAlertDialog(
                    getString(R.string.enable_biometric),
                    getString(R.string.enable_biometric_msg),
                    onYesClick = {
                        showBiometricPrompt(true)
                    },
                    onNoClick = {
                        binding?.switchBiometric?.setOnCheckedChangeListener(null)
                        binding?.switchBiometric?.isChecked = false
                        binding?.switchBiometric?.setOnCheckedChangeListener(switchListener)
                    }
                )
            } else {
                // Turning the switch off works the same way, and cancelling puts the switch back
                // on.
                handleShowAlertDialog(
                    getString(R.string.disable_biometric),
                    getString(R.string.disable_biometric_msg),
                    onYesClick = {
                        showBiometricPrompt(false)
                    },
                    onNoClick = {
                        binding?.switchBiometric?.setOnCheckedChangeListener(null)
                        binding?.switchBiometric?.isChecked = true
                        binding?.switchBiometric?.setOnCheckedChangeListener(switchListener)
                    }
                )
            }
        }

        binding?.switchBiometric?.setOnCheckedChangeListener(switchListener)
    }

    /**
     * Authenticates the user before the biometric setting changes, where isEnabling is the state
     * the user asked for. Callbacks run on the main executor, so they can update views directly.
     */
    private fun showBiometricPrompt(isEnabling: Boolean) {
        val executor = ContextCompat.getMainExecutor(requireContext())
        val biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The setting is stored per user id. After the listener is detached,
                // initFragmentClickListener reads the stored value back into the switch and
                // attaches a fresh listener.
                userId?.let { id ->
                    getPreferenceHelper().setBiometricEnabled(id, isEnabling)
                }
                binding?.switchBiometric?.setOnCheckedChangeListener(null)
                initFragmentClickListener()

                handleToastResponse(
                    if (isEnabling)
                        getString(R.string.biometric_enabled)
                    else
                        getString(R.string.biometric_disabled)
                )
            }

            // On an error, such as the user cancelling the prompt, the switch returns to its
            // previous state with the listener detached, so no new dialog appears.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                handleToastResponse(getString(R.string.biometric_auth_failed))
                binding?.switchBiometric?.setOnCheckedChangeListener(null)
                binding?.switchBiometric?.isChecked = !isEnabling
                initFragmentClickListener()
            }

            // A rejected attempt reverts the switch the same way an error does.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                handleToastResponse(getString(R.string.biometric_auth_failed))
                binding?.switchBiometric?.setOnCheckedChangeListener(null)
                binding?.switchBiometric?.isChecked = !isEnabling
                initFragmentClickListener()
            }
        })
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_auth))
            .setSubtitle(getString(R.string.use_fingerprint_or_pin))
            .setAllowedAuthenticators(Constants.BIOMETRIC_AUTHENTICATORS)
            .build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Shows a spotlight over the biometric row, clBio. The dismissal flag it saves stops
     * onViewCreated from scheduling it again.
     */
    private fun showBioMetricPrompt() {
        activity?.let {
            WindowCompat.setDecorFitsSystemWindows(it.window, true)
        }

        // Posted to the root so it runs after the pending layout pass, once the target view has
        // been measured.
        binding?.root?.post {
            MaterialShowcaseView.Builder(requireActivity())
                .setTarget(binding?.clBio)
                .setTitleText("Enable Biometric Login")
                .setContentText("Use your fingerprint for faster and secure access.")
                .setDismissText("Got it \uD83D\uDC4D")
                .setMaskColour(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
                .setContentTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .setTitleTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .setDismissTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .withRectangleShape(false)
                .setFadeDuration(400)
                .setListener(object : IShowcaseListener {
                    override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {
                    }

                    override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                        // Window insets handling is applied again on dismiss, matching the setting
                        // applied before the showcase was shown.
                        activity?.let {
                            WindowCompat.setDecorFitsSystemWindows(it.window, true)
                        }
                        // Mark biometric prompt as shown
                        getPreferenceHelper().setBioMetricPromptShown(true)
                    }
                })
                .build()
                .show(requireActivity())
        }
    }

    /**
     * Runs the navigation for a route, then calls onRouted so the view model clears it. This keeps
     * the same route from being acted on again when the state is delivered anew.
     */
    private fun handleRoutes(route: ProfileFragmentViewmodel.Route?) {
        route?.run {
            when (this) {
                is ProfileFragmentViewmodel.Route.ChangePassword -> callChangePasswordScreen()
                is ProfileFragmentViewmodel.Route.ChangeTPin -> callChangeTPINScreen()
                is ProfileFragmentViewmodel.Route.EditProfile -> callEditProfileScreen()
                is ProfileFragmentViewmodel.Route.Logout -> handleLogout()
            }

            viewModel.onRouted()
        }
    }

    private fun callChangePasswordScreen() {
        handleRedirection(ChangePasswordActivity::class.java)
    }

    /**
     * Logout happens only after the user confirms. Yes clears part of the stored preferences
     * before finishing to a login screen.
     */
    private fun handleLogout() {
        handleShowAlertDialog(
            getString(R.string.logout),
            getString(R.string.Are_you_sure_you_want_to_logout),
            onYesClick = {
                getPreferenceHelper().clearSomePreference()

                if ("No".equals("Yes", ignoreCase = true)) {
                    val isQuickSignUp = getPreferenceHelper().getStoredQuickSignUpFlowRef()

                    if (!isQuickSignUp.isNullOrEmpty()) {
                        if (getPreferenceHelper().getStoredQuickSignUpFlowRef() == "OTPFlow") {
                            handleFinishAnimationWithBack(QuickLoginActivity::class.java)
                        } else {
                            handleFinishAnimationWithBack(LoginActivity::class.java)
                        }
                    } else {
                        handleFinishAnimationWithBack(LoginActivity::class.java)
                    }
                } else {
                    handleFinishAnimationWithBack(LoginActivity::class.java)
                }
            }
        )
    }

    private fun callEditProfileScreen() {
        // OTP-flow users edit through the personal-details screen. Any other flow, or none stored,
        // opens EditProfileDetailsActivity.
        if(getPreferenceHelper().getStoredQuickSignUpFlowRef().equals("OTPFlow")){
            handleRedirection(EditProfilePersonalDetailsActivity::class.java)
        }else{
            handleRedirection(EditProfileDetailsActivity::class.java)
        }
    }

    private fun callChangeTPINScreen() {
        handleRedirection(ChangeTPinActivity::class.java)
    }

    override fun onDestroyView() {
        // The binding is released before super. Pending posts and callbacks then find null and do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        init()
    }

}
