/*
 * Shows a contact screen whose phone, WhatsApp, email, address and manager cards are filled from
 * the view model's observed UI state, and whose social icons depend on links stored in
 * preferences. onCreate puts this screen's layout into the base activity's container, sets up the
 * header and click listeners, hides icons with no link, then starts observing state. Each state
 * update runs handleUiState, which updates loading, error and contact views in turn. Click
 * handlers read the shown text or the stored links and open the dialer, mail, WhatsApp or a social
 * app, falling back to a generic viewer or a toast.
 */
package com.ri.rechargeportal.presentation.contact

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityContactUsBinding
import com.ri.rechargeportal.domain.contactUs.model.ContactUsData
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContactUsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any view setup, so every helper below relies on onCreate having
     * run first.
     */
    private lateinit var binding: ActivityContactUsBinding

    /**
     * Resolved through Koin's viewModel delegate, so the instance lives with this activity's
     * view-model scope.
     */
    private val viewModel: ContactUsActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding = ActivityContactUsBinding.inflate(layoutInflater)
        binding = viewBinding
        // The layout is placed inside the base activity's container rather than set as the content
        // view, so the base header and refresh wrapper stay around it.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        // initializes all the UI Buttons click Listener
        initClickListeners()
        initSocialIcons()
        // Observation starts after listeners and icons are ready, so the first emitted state can
        // update views that are already wired.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }
    }

    /**
     * Loading and error are passed on every update, even when contact data is null, so their
     * handlers decide for themselves what to show.
     */
    private fun handleUiState(uiState: ContactUsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        uiState.run {
            handleContactUsUiState(uiState)
        }
    }

    /**
     * A null contactUsData hides the phone, WhatsApp and email views and clears the address, since
     * every field read below is null-safe.
     */
    private fun handleContactUsUiState(uiState: ContactUsActivityViewModel.UiState) {

        setupContactUs(uiState.contactUsData)

        binding.tvAddress.text = uiState.contactUsData?.address

        // The comparison is case-sensitive, so only the exact stored value "OTPFlow" hides both
        // manager cards; any other value falls through to the name checks.
        if (getPreferenceHelper().storedQuickSignUpFlowRef.equals("OTPFlow", ignoreCase = false)) {
            binding.cvPManager.hide()
            binding.cvManager.hide()
        } else {
            // Each manager card is shown only when its name is non-empty; the number and firm name
            // are copied even if they are null, leaving those text views empty.
            if (!uiState.contactUsData?.pos?.name.isNullOrEmpty()) {
                binding.cvPManager.visible()
                binding.tvPManagerName.text = uiState.contactUsData?.pos?.name
                binding.tvPManagerNumber.text = uiState.contactUsData?.pos?.mobileNo
            } else {
                binding.cvPManager.hide()
            }
            if (!uiState.contactUsData?.parent?.name.isNullOrEmpty()) {
                binding.cvManager.visible()
                binding.tvManagerName.text = uiState.contactUsData?.parent?.name
                binding.tvFirmName.text = uiState.contactUsData?.parent?.firmName
                binding.tvManagerNumber.text = uiState.contactUsData?.parent?.mobileNo
            } else {
                binding.cvManager.hide()
            }
        }
    }

    /**
     * For phone and WhatsApp the text view itself is hidden, while for email the whole cvEmail
     * card is hidden but tvEmail receives the text.
     */
    private fun setupContactUs(contactUsData: ContactUsData?) {

        // mobile number setup
        setTextOrHide(
            view = binding.tvMobileNumber,
            textView = binding.tvMobileNumber,
            value = contactUsData?.mobileNumber
        )

        // whatsApp setup
        setTextOrHide(
            view = binding.tvWhatsAppNumber,
            textView = binding.tvWhatsAppNumber,
            value = contactUsData?.whatsAppNumber
        )

        // email setup
        setTextOrHide(
            view = binding.cvEmail,
            textView = binding.tvEmail,
            value = contactUsData?.email
        )

    }

    /**
     * Null and empty values both hide the view; a value of only spaces counts as present and is
     * shown.
     */
    private fun setTextOrHide(
        view: View,
        textView: AppCompatTextView,
        value: String?
    ) {
        if (!value.isNullOrEmpty()) {
            view.visible()
            textView.text = value
        } else {
            view.hide()
        }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.contact_us)
    }

    /**
     * Icons that have a link are not set visible here, so they keep whatever visibility the layout
     * gives them.
     */
    private fun initSocialIcons() {
        val socialPlatforms = listOf(
            getPreferenceHelper().storedYoutubeValue to binding.ivYoutube,
            getPreferenceHelper().storedFacebookValue to binding.ivFacebook,
            getPreferenceHelper().storedInstagramValue to binding.ivInstagram,
            getPreferenceHelper().storedTelegramValue to binding.ivTelegram,
            getPreferenceHelper().storedWhatsAppValue to binding.ivWhatsapp
        )

        // hide every icon without a link; the card stays only if at least one link exists
        var allEmpty = true
        // Example: if only the Telegram link is stored, the other four icons become GONE, allEmpty
        // turns false, and the card stays visible.
        for ((link, icon) in socialPlatforms) {
            if (link.isNullOrEmpty()) {
                icon.visibility = View.GONE
            } else {
                allEmpty = false
            }
        }

        binding.cvSocialFollow.visibility = if (allEmpty) View.GONE else View.VISIBLE
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(
                NotificationActivity()
            )
        }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(
                NotificationActivity()
            )
        }
        //for social link and icon clicks
        binding.ivYoutube.setOnClickListener { clickYoutube() }
        binding.ivFacebook.setOnClickListener { clickFaceBook() }
        binding.ivInstagram.setOnClickListener { clickInstagram() }
        binding.ivTelegram.setOnClickListener { clickTelegram() }
        binding.ivWhatsapp.setOnClickListener { clickWhatsApp() }

        // The three contact handlers read the trimmed text currently shown, which
        // handleContactUsUiState set from the latest contact data.
        binding.tvMobileNumber.setOnClickListener { onClickCall(binding.tvMobileNumber.text.toString().trim()) }
        binding.tvWhatsAppNumber.setOnClickListener { onClickWhatsApps(binding.tvWhatsAppNumber.text.toString().trim()) }
        binding.tvEmail.setOnClickListener { onEmailClick(binding.tvEmail.text.toString().trim()) }
    }

    /**
     * The address is sent as a mailto URI with ACTION_SENDTO, so only apps that handle mailto
     * links are offered; if none exists, the exception message is appended to the toast.
     */
    private fun onEmailClick(email: String?) {
        email?.let {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = "mailto:$it".toUri()
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToastMessage(getString(R.string.no_email_app_found) + e.message)
            }
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is involved.
     */
    private fun onClickCall(number: String?) {
        if (!number.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_DIAL, "tel:${number.trim()}".toUri())
            startActivity(intent)
        } else {
            showToastMessage(getString(R.string.Mobile_number_not_available))
        }
    }

    private fun onClickWhatsApps(whatsAppNumber: String?) {
        if (!whatsAppNumber.isNullOrEmpty()) {
            try {
                val cleanNumber = whatsAppNumber.replace("+", "").replace(" ", "")

                val intent = Intent(Intent.ACTION_VIEW, "https://wa.me/$cleanNumber".toUri())
                // Pinning the package means the link opens only in WhatsApp; any exception shows
                // the not-installed toast with no browser fallback.
                intent.setPackage("com.whatsapp")
                startActivity(intent)

            } catch (e: Exception) {
                showToastMessage(getString(R.string.WhatsApp_not_installed))
            }
        } else {
            showToastMessage(getString(R.string.WhatsApp_number_not_available))
        }
    }

    /**
     * Unlike the other social handlers, this one treats a blank link as missing and uses the
     * stored value as the URI without adding a prefix.
     */
    private fun clickFaceBook() {
        val fb = getPreferenceHelper().storedFacebookValue
        if (!fb.isNullOrBlank()) {
            val uri = fb.toUri()
            val openInApp = Intent(Intent.ACTION_VIEW, uri).apply {
                setPackage("com.facebook.katana")
            }
            try {
                startActivity(openInApp)
            } catch (e: ActivityNotFoundException) {
                // The fallback drops the package so any app that can view the URI may handle it.
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        } else {
            showToastMessage(getString(R.string.Facebook_link_not_available))
        }
    }

    /**
     * Only null counts as missing here; a non-null value without an http or https scheme is
     * treated as a path on the YouTube site.
     */
    private fun clickYoutube() {
        val youtube = getPreferenceHelper().storedYoutubeValue
        if (youtube != null) {

            val url = if (youtube.startsWith("http://") || youtube.startsWith("https://")) {
                youtube
            } else {
                "https://www.youtube.com/$youtube"
            }
            try {
                val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                    setPackage("com.google.android.youtube")
                }
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
            }
        } else {
            showToastMessage(getString(R.string.YouTube_link_not_available))
        }
    }

    /**
     * Same app-first, browser-fallback pattern as the YouTube handler, with Instagram's web
     * address as the prefix for bare values.
     */
    private fun clickInstagram() {
        val instagram = getPreferenceHelper().storedInstagramValue
        if (instagram != null) {
            // Check if it's a full URL or just a username/profile
            val url = if (instagram.startsWith("http://") || instagram.startsWith("https://")) {
                instagram
            } else {
                // Assume it's a username/profile name
                "https://www.instagram.com/$instagram"
            }
            try {
                // Try to open in Instagram app first
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                intent.setPackage("com.instagram.android") // Instagram's package name
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If Instagram app is not installed, open in browser
                val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                startActivity(browserIntent)
            }
        } else {
            showToastMessage(getString(R.string.Instagram_link_not_available))
        }
    }

    /**
     * Same app-first, browser-fallback pattern as the YouTube handler, with the t.me prefix for
     * bare values.
     */
    private fun clickTelegram() {
        val telegram = getPreferenceHelper().storedTelegramValue
        if (telegram != null) {
            // Check if it's a full URL or just a username/channel
            val url = if (telegram.startsWith("http://") || telegram.startsWith("https://")) {
                telegram
            } else {
                // Assume it's a username/channel name
                "https://t.me/$telegram"
            }
            try {
                // Try to open in Telegram app first
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                intent.setPackage("org.telegram.messenger") // Telegram's package name
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If Telegram app is not installed, open in browser
                val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                startActivity(browserIntent)
            }
        } else {
            showToastMessage(getString(R.string.Telegram_link_not_available))
        }
    }

    /**
     * Same app-first, browser-fallback pattern, but the stored value is sorted into three cases
     * before the link is built.
     */
    private fun clickWhatsApp() {
        val whatsApp = getPreferenceHelper().storedWhatsAppValue
        if (whatsApp != null) {
            // Check if it's already a full URL
            val url = if (whatsApp.startsWith("http://") || whatsApp.startsWith("https://")) {
                whatsApp
            } else if (Regex("^[0-9+]+$").matches(whatsApp)) {
                // A phone number: drop the plus signs for the WhatsApp deep link
                "https://wa.me/${whatsApp.replace("+", "")}"
            } else {
                "https://wa.me/$whatsApp"
            }
            try {
                // Try to open in WhatsApp app first
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                intent.setPackage("com.whatsapp") // WhatsApp's package name
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If WhatsApp app is not installed, open in browser
                val browserIntent = Intent(Intent.ACTION_VIEW, url.toUri())
                startActivity(browserIntent)
            }
        } else {
            showToastMessage(getString(R.string.WhatsApp_link_not_available))
        }
    }

}
