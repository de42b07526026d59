/*
 * Hosts the money transfer screen inside the base activity's container and reacts to a view-model
 * UI state that carries loading, error and a one-shot route. Each state emission goes through
 * handleUiState, which passes the route to handleRoute. Handled routes are cleared with
 * viewModel.onRouted so they are not replayed. The beneficiary list is requested on every resume,
 * and again after a delete message is acknowledged, using the MOBILE_NUMBER and typeKey intent
 * extras. Verify and Delete routes open non-cancelable dialogs built from the shared success
 * layout.
 */
package com.ri.rechargeportal.presentation.dmt_express.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityExDmtmoneyTransferBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt_express.viewmodel.ExDMTMoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExDMTMoneyTransferActivity : BaseActivity() {

    /**
     * Resolved through Koin, so the instance belongs to the activity's view-model store and
     * survives configuration changes.
     */
    private val viewModel: ExDMTMoneyTransferActivityViewModel by viewModel()
    private lateinit var binding: ActivityExDmtmoneyTransferBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExDmtmoneyTransferBinding.inflate(layoutInflater)
        // The screen's own layout is nested in the base activity's detail container;
        // pull-to-refresh is off, and the list is reloaded in onResume instead.
        baseBinding.detailContainer.addView(binding.root)
        baseBinding.swipeToRefresh.isEnabled = false


        initHeader()
        initClickListeners()
        init()
        setUpRecyclerView()

        viewModel.uiState.observe(this, ::handleUiState)
    }

    private fun init() {


    }

    private fun setUpRecyclerView() {


    }

    /**
     * Applies the three parts of the state in a fixed order: loading, then error, then the route.
     */
    fun handleUiState(uiState: ExDMTMoneyTransferActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)

    }

    private fun handleRoute(route: ExDMTMoneyTransferActivityViewModel.Route?) {
        // Binding the route to r lets the branches read subtype fields such as message and
        // accountOwnerName through smart casts.
        when (val r = route) {
            is ExDMTMoneyTransferActivityViewModel.Route.AddBeneficiary -> {

            }

            is ExDMTMoneyTransferActivityViewModel.Route.Delete -> {
                handleDeleteMessageDialog(r.message)
            }

            is ExDMTMoneyTransferActivityViewModel.Route.Verify -> {
                handleSuccessMessage(r.accountOwnerName)
            }

            // With no pending route it returns early, so onRouted is not called.
            null -> return
        }

        // Clears the route after handling, so a later emission of the same state, such as LiveData
        // re-delivering its last value after rotation, does not open the same dialog again.
        viewModel.onRouted()
    }

    private fun handleSuccessMessage(accountOwnerName: String?) {
        val dialogBuilder = AlertDialog.Builder(this@ExDMTMoneyTransferActivity)
        val view = LayoutInflater.from(this@ExDMTMoneyTransferActivity)
            .inflate(R.layout.success_dialog_layout, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccess: AppCompatTextView = view.findViewById(R.id.tvSuccessMessage)
        // The text is the label, a down arrow and the name on three lines; a null name is rendered
        // as the text null by the string template.
        tvSuccess.text = "${getString(R.string.name_as_per_your_account)}\n↓\n${accountOwnerName}"

        val btnOk: MaterialButton = view.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun handleDeleteMessageDialog(message: String?) {
        val dialogBuilder = AlertDialog.Builder(this@ExDMTMoneyTransferActivity)
        val view = LayoutInflater.from(this@ExDMTMoneyTransferActivity)
            .inflate(R.layout.success_dialog_layout, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(false)
        val dialog = dialogBuilder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val tvSuccess: AppCompatTextView = view.findViewById(R.id.tvSuccessMessage)
        tvSuccess.text = message

        val btnOk: MaterialButton = view.findViewById(R.id.btnOk)
        btnOk.setOnClickListener {
            // Acknowledging the delete message reloads the beneficiary list with the same extras
            // used in onResume before the dialog closes.
            viewModel.getBeneficiaryList(
                intent.getStringExtra("MOBILE_NUMBER"),
                intent.getStringExtra("typeKey")
            )
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Money_Transfer)
    }


    private fun initClickListeners() {

        binding.header.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.btnAddBeneficiary.setOnClickListener { viewModel.onAddBeneficiaryClick() }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and on every return to the screen, so the list is fetched on first
        // show and fetched again when coming back from other screens; missing extras are passed as
        // null.
        viewModel.getBeneficiaryList(
                intent.getStringExtra("MOBILE_NUMBER"),intent.getStringExtra("typeKey")
            )

    }
}
