/*
 * Puts the refer-and-earn screen inside the base activity's container and fills it from referral
 * settings that the view model loads when it is created. Each UiState emission drives the loading
 * indicator, the error dialog, and the earn text, subtitle, terms and share message. The share
 * button and the terms dialog read whatever the latest emission held. The referral code comes from
 * preferenceHelper, not from the view model.
 */
package com.ri.rechargeportal.presentation.refer

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityReferAndEarnBinding
import com.ri.rechargeportal.databinding.ReferralTermsAndConditionDialogLayoutBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReferAndEarnActivity : BaseActivity() {
    private lateinit var binding: ActivityReferAndEarnBinding
    private val viewModel: ReferAndEarnActivityViewModel by viewModel()
    private var termsConditions:String?=null
    private var message:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferAndEarnBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is switched off, so this screen offers no manual reload of the settings.
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        init()


        // LiveData replays the current state to a new observer, such as after rotation, so every
        // emission reruns all three handlers.
        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    private fun handleUiState(uiState: ReferAndEarnActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handelInitData(uiState)
    }

    private fun handelInitData(uiState: ReferAndEarnActivityViewModel.UiState) {
        // A bonusType of exactly "One Time" gives a rupee prefix. Anything else, including missing
        // settings, gives a percent prefix: bonusValue 50 shows "Earn ₹50" or "Earn %50".
        val isOneTime = uiState.referralSettingsData?.bonusType== "One Time"
        if (isOneTime == true){
            binding.tvEarnAmount.text ="Earn ₹"+(uiState.referralSettingsData?.bonusValue ?: "")
        }else{
            binding.tvEarnAmount.text ="Earn %"+(uiState.referralSettingsData?.bonusValue ?: "")
        }
        binding.tvSubTitle.text =uiState.referralSettingsData?.subTitle
        // Kept in fields because the terms dialog and the share button read them later, on click,
        // rather than when the state arrives.
        termsConditions =uiState.referralSettingsData?.termsConditions
         message =uiState.referralSettingsData?.message
    }


    private fun init() {
        binding.tvReferralCode.text = preferenceHelper.storedReferralCode
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.refer_earn)

    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.btnRefer.setOnClickListener {
            // trimIndent strips the common leading indentation of the server text, and a null
            // message goes to the share chooser as a null extra.
            val message =message?.trimIndent()
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, message)
            }
            startActivity(Intent.createChooser(intent, "Share via"))
        }


        binding.tvTermsAndCondition.setOnClickListener{
            openTermsAndConditionDialog()
        }
        binding.tvTrackRefer.setOnClickListener{
            handleRedirection(MyReferralsActivity())
        }

        // Copies what the label shows, which is the stored referral code set in init.
        binding.clReferCode.setOnClickListener {
            val textToCopy = binding.tvReferralCode.text.toString()
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Referral Code", textToCopy)
            clipboard.setPrimaryClip(clip)
            showToastMessage(getString(R.string.Referral_code_copied))
        }


    }

    private fun openTermsAndConditionDialog() {
        val dialogBinding =ReferralTermsAndConditionDialogLayoutBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .setCancelable(true)
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is shown before its WebView gets content, so it stays empty if no terms have
        // arrived yet.
        dialog.show()
     val html = termsConditions?.trimIndent()
        dialogBinding.webView.settings.javaScriptEnabled = true
        if (html != null) {
            // With no base URL, the server HTML renders as an inline document decoded as UTF-8.
            dialogBinding.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }

        dialogBinding.ivClose.setOnClickListener {
            dialog.dismiss()
        }
    }
}
