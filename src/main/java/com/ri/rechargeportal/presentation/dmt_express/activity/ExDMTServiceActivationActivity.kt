/*
 * Hosts the express DMT activation screen. The Activate button asks for confirmation and, on Yes,
 * sends the typeKey extra with the current latitude and longitude to the view model. The view
 * model's UI state comes back through handleUiState, which applies loading, builds an error dialog
 * and handles the Activation route by showing the returned message. Once a route is handled,
 * viewModel.onRouted clears it. Acknowledging the success dialog leaves the screen.
 */
package com.ri.rechargeportal.presentation.dmt_express.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityExDmtserviceActivationBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTServiceActivationActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExDMTServiceActivationActivity : BaseActivity() {

    private val viewModel: ExDMTServiceActivationActivityViewModel by viewModel()
    private lateinit var binding:ActivityExDmtserviceActivationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExDmtserviceActivationBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        init()
        initClickListeners()

        viewModel.uiState.observe(this, ::handleUiState)
    }
    /**
     * Invoked on every state emission; the error dialog is rebuilt each time but shown only when
     * the error is non-null.
     */
    fun handleUiState(uiState: ExDMTServiceActivationActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        handleErrorDialog(uiState.error)
        handleRoute(uiState)

    }

    private fun handleRoute(uiState: ExDMTServiceActivationActivityViewModel.UiState) {
       // Routing and onRouted run only for a non-null route, so states without a route leave the
       // view model untouched.
       if (uiState.route!=null){
           when (uiState.route) {
               ExDMTServiceActivationActivityViewModel.Route.Activation -> {
                   handleSuccessMessage(uiState.message)

               }
           }
           // Clearing the route stops a re-delivered state from showing the success dialog a
           // second time.
           viewModel.onRouted()
       }
    }

    private fun init() {
        // The news text comes from stored preferences; selecting the view lets it scroll if its
        // layout uses marquee ellipsizing.
        binding.tvWelcomeText.text = preferenceHelper.storedNewsText
        binding.tvWelcomeText.isSelected = true
    }
    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.express_dmt_Activation)
    }

    private fun initClickListeners() {

        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.btnActivate.setOnClickListener {
            // The location lookup starts before the confirmation appears; latitude and longitude
            // are read inside the lambda, only when Yes is tapped.
            getCurrentLocation()
            // The activation request is sent only from the onYesClick callback, with the typeKey
            // extra, which is null if the intent lacks it.
            showAlertDialog(
                title = getString(R.string.confirm),
                message = "${getString(R.string.Do_you_want_to_activate_your_KYC_now)}\n\n${getString(R.string.activation_charge)} : ₹\$0",
                positiveButtonTitle = getString(R.string.Yes),
                negativeButtonTitle = getString(R.string.No),
                onYesClick = {
                    viewModel.dmtServiceActivate(intent.getStringExtra("typeKey"),latitude,longitude)

                }
            )
        }

    }

    /**
     * The dialog is non-cancelable, so the user must press OK; OK dismisses it, triggers back
     * navigation and finishes the activity, leaving the activation screen.
     */
    private fun handleSuccessMessage(message: String?) {
        val dialogBuilder = AlertDialog.Builder(this@ExDMTServiceActivationActivity)
        val view = LayoutInflater.from(this@ExDMTServiceActivationActivity)
            .inflate(R.layout.success_dialog_layout, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccess: AppCompatTextView = view.findViewById(R.id.tvSuccessMessage)
        tvSuccess.text = message

        val btnOk: MaterialButton = view.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            dialog.dismiss()
            onBackPressedDispatcher.onBackPressed()
            finish()
        }

        dialog.show()
    }

    /**
     * Unlike the success dialog, this one can be cancelled with back or an outside tap.
     */
    private fun handleErrorDialog(message: String?) {
        val dialogBuilder = AlertDialog.Builder(this@ExDMTServiceActivationActivity)
        val view = LayoutInflater.from(this@ExDMTServiceActivationActivity)
            .inflate(R.layout.service_error_dialog_layout, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(true)
        val dialog = dialogBuilder.create()

        // The title is always the warning string; only the message text depends on the error
        // value.
        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.Warning)
        // An empty error message means the activation is still pending
        view.findViewById<AppCompatTextView>(R.id.tvMessage).text =
            if (message?.length == 0) getString(R.string.activation_status_pending_message) else message

        view.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            dialog.dismiss()
        }


        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Shown only for a non-null message: null means no error, while an empty string still
        // shows the pending text set above. For example, error "" shows the pending message and
        // error null shows nothing.
        message?.let { dialog.show() }
    }


}
