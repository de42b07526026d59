/*
 * Asks for a remitter's mobile number and hands the trimmed text, with the incoming "typeKey", to
 * the view model on Search. It then renders the view model's UiState: the loader, an error dialog,
 * the number field's error and a one-shot Route. A Search route picks the next screen from its
 * status and forwards the number, status, remitter details and the incoming extras. After acting
 * on any route, the screen calls onRouted. LiveData redelivers its latest value to a new observer,
 * for example after rotation, so an uncleared route would open the next screen again.
 */
package com.ri.rechargeportal.presentation.dmt.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDmtserviceMoneyTransferFormBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt.viewmodel.DMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Looks a remitter up by mobile number. A known remitter ("Success") goes on to the beneficiary
 * list (MoneyTransferActivity); one still to be registered ("KYC") to RemitterRegistrationActivity.
 * Incoming extras: "typeKey", "utilityBal".
 */
class DMTServiceMoneyTransferFormActivity : BaseActivity() {

    private val viewModel: DMTServiceMoneyTransferFormActivityViewModel by viewModel()
    private lateinit var binding: ActivityDmtserviceMoneyTransferFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmtserviceMoneyTransferFormBinding.inflate(layoutInflater)
        // The form's layout is placed inside BaseActivity's shared container, which already holds
        // the common chrome.
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off because this form has nothing to
        // reload.
        baseBinding.swipeToRefresh.isEnabled = false

        binding.header.tvHeaderTitle.text = getString(R.string.Money_Transfer)
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        binding.btnSearch.setOnClickListener {
            viewModel.onSearchClick(
                binding.etSenderMobileNumber.text.toString().trim(),
                intent.getStringExtra("typeKey")
            )
        }
        clearErrorOnTextChange(binding.etSenderMobileNumber, binding.textInputLayoutMobileNo)

        // The activity is the lifecycle owner, so updates stop reaching handleUiState once it is
        // destroyed.
        viewModel.uiState.observe(this) { handleUiState(it) }
    }

    private fun handleUiState(uiState: DMTServiceMoneyTransferFormActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        setTextInputError(binding.textInputLayoutMobileNo, uiState.mobileNumberErrorMessage)
        // onRouted runs after every route, even when handleSearch navigates nowhere. The return
        // inside handleSearch only leaves that method.
        uiState.route?.let { route ->
            when (route) {
                is DMTServiceMoneyTransferFormActivityViewModel.Route.Search -> handleSearch(route)
            }
            viewModel.onRouted()
        }
    }

    private fun handleSearch(route: DMTServiceMoneyTransferFormActivityViewModel.Route.Search) {
        // Only "Success" and "KYC" lead anywhere. A status such as "Failed" returns early and the
        // user stays on the form.
        val target = when (route.status) {
            "Success" -> MoneyTransferActivity::class.java
            "KYC" -> RemitterRegistrationActivity::class.java
            else -> return
        }
        val next = Intent(this, target).apply {
            putExtra("typeKey", intent.getStringExtra("typeKey"))
            // The number is read again from the field when navigating, not taken from the value
            // that was searched.
            putExtra("MOBILE_NUMBER", binding.etSenderMobileNumber.text.toString().trim())
            putExtra("status", route.status)
            putExtra("REMITTER_DATA", route.remitterDetails)
            // "typeKey" and "utilityBal" are passed through unchanged, so the next screen receives
            // the same extras this one got.
            putExtra("utilityBal", intent.getStringExtra("utilityBal"))
        }
        startActivity(
            next,
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle()
        )
        viewModel.allErrorTextChange()
    }
}
