/*
 * Collects a sender mobile number and hands it, with the launching intent's "typeKey", to the view
 * model's search. The activity renders every UiState the view model emits: it toggles loading,
 * shows errors, sets the field error and follows any pending route. A Search route with status
 * "Success" opens the money transfer screen, forwarding the type key, the typed number, the status
 * and "utilityBal". The route is cleared through onRouted before navigating, so a re-delivered
 * state does not open the screen twice.
 */
package com.ri.rechargeportal.presentation.dmt_express.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.app.ActivityOptionsCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityExDmtserviceMoneyTransferFormBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceMoneyTransferFormActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExDMTServiceMoneyTransferFormActivity : BaseActivity() {

    private val viewModel: ExDMTServiceMoneyTransferFormActivityViewModel by viewModel()
    private lateinit var binding: ActivityExDmtserviceMoneyTransferFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExDmtserviceMoneyTransferFormBinding.inflate(layoutInflater)
        // The form is inflated into the base layout's container rather than set as the content
        // view, so the shared header and base chrome stay around it.
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is switched off, so a swipe on this form triggers
        // nothing.
        baseBinding.swipeToRefresh.isEnabled=false
        initHeader()
        initClickListeners()
        handleErrorTextChange()
        // LiveData re-sends its latest state to a new observer, for example after rotation, so
        // handleUiState must cope with seeing the same state again.
        viewModel.uiState.observe(this) { state ->
            handleUiState(state)
        }
    }

    //--------------------- HEADER ----------------------

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Money_Transfer)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { this.handleRedirection(NotificationActivity())  }


        // Search button click
        binding.btnSearch.setOnClickListener {
            val senderMobileNo =
                binding.etSenderMobileNumber.text.toString().trim()

            // The type key may be null if the launching intent lacked it; the view model receives
            // it as is.
            viewModel.onSearchClick(
                senderMobileNo,
                intent.getStringExtra("typeKey")
            )
        }

        // Close keyboard on 10 digit
        binding.etSenderMobileNumber.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // This fires only when the length is exactly 10, so text pasted straight from
                    // 9 to 11 characters leaves the keyboard open; a null Editable compares false.
                    if (s?.length == 10) hideKeyboard()
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }
            }
        )
    }

    //--------------------- UI STATE ----------------------

    fun handleUiState(state: ExDMTServiceMoneyTransferFormActivityViewModel.UiState) {

        handleLoading(state.loading)
        showErrorDialog(state.error)
        // A route is acted on only when one is set; loading, error and field messages are applied
        // on every emission.
        state.route?.let { handleRoute(it) }
        handleErrorMessages(state)
    }

    //--------------------- ROUTES ----------------------

    private fun handleRoute(route: ExDMTServiceMoneyTransferFormActivityViewModel.Route) =
        when (route) {

            is ExDMTServiceMoneyTransferFormActivityViewModel.Route.Search ->
            {
                // The route is cleared before navigating, so a repeat emission of this state
                // carries a null route and does not start the activity again.
                viewModel.onRouted()
                handleSearchClick(route.status)
            }
        }

    //--------------------- SEARCH REDIRECTION ----------------------

    private fun handleSearchClick(status: String) {
        // Only "Success" maps to a screen; any other status gives null, so nothing is started but
        // the error reset below still runs.
        val targetActivity = when (status) {

            "Success" ->
                ExDMTMoneyTransferActivity::class.java

            else -> null
        }

        targetActivity?.let {
            val intent = Intent(this, it).apply {

                // The label is needed because the local val named intent, still being initialised
                // here, shadows the activity's launching intent.
                putExtra("typeKey", this@ExDMTServiceMoneyTransferFormActivity.intent.getStringExtra("typeKey"))
                putExtra("MOBILE_NUMBER", binding.etSenderMobileNumber.text.toString().trim())
                putExtra("status", status)
                if (status.equals("Success")){
                    putExtra("utilityBal",this@ExDMTServiceMoneyTransferFormActivity.intent.getStringExtra("utilityBal"))
                }

            }

            startActivity(
                intent,
                ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.slide_in,
                    R.anim.slide_out
                ).toBundle()
            )
        }

        // This runs after the navigation attempt whatever the status was.
        viewModel.allErrorTextChange()

    }


    //--------------------- ERROR HANDLING ----------------------

    private fun handleErrorMessages(
        state: ExDMTServiceMoneyTransferFormActivityViewModel.UiState
    ) {
        setTextInputError(binding.textInputLayoutMobileNo, state.mobileNumberErrorMessage)
    }


    private fun handleErrorTextChange() {
        // Clears the mobile field's error as soon as the user edits it, so a stale message does
        // not stay after a correction.
        clearErrorOnTextChange(binding.etSenderMobileNumber, binding.textInputLayoutMobileNo)
    }

    //--------------------- ON RESUME ----------------------

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the transfer screen, so the
        // keyboard starts hidden each time.
        hideKeyboard()
    }
}
