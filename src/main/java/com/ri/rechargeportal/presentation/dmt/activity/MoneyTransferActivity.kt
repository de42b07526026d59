package com.ri.rechargeportal.presentation.dmt.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMoneyTransferBinding
import com.ri.rechargeportal.domain.dmt.model.BeneficiaryListDataItem
import com.ri.rechargeportal.domain.dmt.model.RemitterDetailsData
import com.ri.rechargeportal.domain.dmt.model.VerifyBeneficiaryRequest
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dmt.adapter.BeneficiaryListAdapter
import com.ri.rechargeportal.presentation.dmt.viewmodel.MoneyTransferActivityViewModel
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Screen : Beneficiary Listing + Account Verification
 *
 * INCOMING INTENT EXTRAS:
 *   "REMITTER_DATA"    (RemitterDetailsData) — shown in remitter card; forwarded to TransferActivity
 *   "MOBILE_NUMBER"    (String)              — remitter mobile; used to fetch beneficiary list
 *   "typeKey"          (String)              — forwarded downstream
 *   "utilityBal"       (String)              — forwarded to TransferActivity
 *
 * OUTGOING INTENT EXTRAS (to TransferActivity):
 *   "BENEFICIARY_DATA"  (BeneficiaryListDataItem) — the tapped beneficiary
 *   "REMITTER_DATA"     — forwarded from incoming
 *   "typeKey"           — forwarded from incoming
 *   "utilityBal"        — forwarded from incoming
 *
 * OUTGOING INTENT EXTRAS (to AddBeneficiaryActivity):
 *   "typeKey"           — forwarded from incoming
 *   "MOBILE_NUMBER"     — forwarded from incoming
 *
 * REDIRECTION (outgoing):
 *   → TransferActivity          (on transfer button click)
 *   → AddBeneficiaryActivity    (on add beneficiary click)
 */
class MoneyTransferActivity : BaseActivity() {

    private val viewModel: MoneyTransferActivityViewModel by viewModel()
    private lateinit var binding: ActivityMoneyTransferBinding

    // Created lazily on first access
    private val adapter by lazy {
        BeneficiaryListAdapter(
            object : BeneficiaryListAdapter.OnBeneficiaryActionListener {
                override fun onVerifyClick(item: BeneficiaryListDataItem) = handleVerifyClick(item)
                override fun onTransferClick(item: BeneficiaryListDataItem) = handleTransferClick(item)
                override fun onDeleteClick(item: BeneficiaryListDataItem) = handleDeleteClick(item)
            },
            getPreferenceHelper()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoneyTransferBinding.inflate(layoutInflater)
        // This screen's layout is placed inside the base activity's container, not set as the
        // content view.
        binding.root.also { baseBinding.detailContainer.addView(it) }
        // Pull-to-refresh is off. Reloads come only from onResume and from the delete dialog's OK.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        init()
        setUpRecyclerView()

        // Both observers are tied to this activity's lifecycle. Emissions are delivered only while
        // the screen is at least started.
        viewModel.uiState.observe(this, uiStateListener())
        viewModel.beneficiaryDetailsUiState.observe(this, beneficiaryDetailsListener())
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the beneficiary list every time the screen resumes
        viewModel.getBeneficiaryList(intent.getStringExtra("MOBILE_NUMBER"), intent.getStringExtra("typeKey"))
    }

    // region UI State Listener
    private fun uiStateListener() = Observer<MoneyTransferActivityViewModel.UiState> {
        handleUiState(it)
    }

    private fun handleUiState(uiState: MoneyTransferActivityViewModel.UiState) = with(uiState) {
        // Loading and error are applied before any route is handled in the same state.
        handleLoading(loading)
        showErrorDialog(error)
        handleRoute(route)
    }

    /**
     * REDIRECTION HANDLER — routes to correct screen based on ViewModel emission.
     *
     * Routes:
     *   AddBeneficiary → AddBeneficiaryActivity (carries typeKey and mobile number into next screen)
     *   Verify         → Success dialog (stays on this screen)
     *   Delete         → Delete result dialog (stays on this screen, reloads list on OK)
     *
     * NOTE: TransferActivity redirection lives in handleTransferClick below.
     */
    private fun handleRoute(route: MoneyTransferActivityViewModel.Route?) {
        route?.let {
            when (it) {
                is MoneyTransferActivityViewModel.Route.AddBeneficiary -> {
                    // Carry typeKey and mobile number forward to AddBeneficiaryActivity
                    val intent = Intent(this, AddBeneficiaryActivity::class.java)
                    // Each extra is passed through as read, so it is null here if the incoming
                    // intent lacked it.
                    intent.putExtra("typeKey", this.intent.getStringExtra("typeKey"))
                    intent.putExtra("MOBILE_NUMBER", this.intent.getStringExtra("MOBILE_NUMBER"))
                    startActivity(
                        intent,
                        ActivityOptionsCompat.makeCustomAnimation(
                            this,
                            R.anim.slide_in,
                            R.anim.slide_out
                        ).toBundle()
                    )
                }

                is MoneyTransferActivityViewModel.Route.Verify -> handleSuccessMessage(it.accountOwnerName)

                is MoneyTransferActivityViewModel.Route.Delete -> handleDeleteMessageDialog(it.message)
            }
            // Acknowledged after every non-null route, whichever branch ran. LiveData hands its
            // latest value to an observer that attaches again, so this keeps one route from being
            // acted on twice.
            viewModel.onRouted()
        }
    }

    private fun handleSuccessMessage(accountOwnerName: String) {
        // The message is the label, then an arrow on its own line, then the account owner's name.
        val stringBuilder = "${getString(R.string.name_as_per_your_account)}\n↓\n" + "$accountOwnerName"
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val alertDialog =
            AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        // Transparent window background, so only the inflated layout's own background shows.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = stringBuilder
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener { alertDialog.dismiss() }
        alertDialog.show()
    }

    private fun handleDeleteMessageDialog(message: String) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.success_dialog_layout, null)
        val alertDialog =
            AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        dialogView.findViewById<AppCompatTextView>(R.id.tvSuccessMessage).text = message
        // The reload is sent before the dialog closes. The result then arrives through
        // beneficiaryDetailsUiState.
        dialogView.findViewById<MaterialButton>(R.id.btnOk).setOnClickListener {
            // Reload list after delete so the deleted beneficiary disappears
            viewModel.getBeneficiaryList(
                intent.getStringExtra("MOBILE_NUMBER"),
                intent.getStringExtra("typeKey")
            )
            alertDialog.dismiss()
        }

        alertDialog.show()
    }
    // endregion

    // region Beneficiary Details (List) Listener
    private fun beneficiaryDetailsListener() = Observer<MoneyTransferActivityViewModel.BeneficiaryDetailsUiState> {
        handleBeneficiaryDetailsUiState(it)
    }

    private fun handleBeneficiaryDetailsUiState(uiState: MoneyTransferActivityViewModel.BeneficiaryDetailsUiState) = with(uiState) {
        // Treats a null list the same as an empty one.
        val isEmpty = beneficiaryList.isNullOrEmpty()
        binding.rvBeneficiaryRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.tvNotFound.visibility = if (isEmpty) View.VISIBLE else View.GONE
        // On a null or empty list, submitList is skipped. The adapter keeps its previous rows, and
        // only the visibility of the list and the not-found text changes.
        if (!isEmpty) adapter.submitList(beneficiaryList)
    }
    // endregion

    // region View Listener Initializers
    private fun setUpRecyclerView() {
        binding.rvBeneficiaryRecycler.adapter = adapter
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Money_Transfer)
    }

    private fun initClickListeners() = with(binding.header) {
        // Going through the dispatcher lets any registered back callbacks run, not just finish().
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        flSupport.setOnClickListener { openSupportDialog() }
        ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        // REDIRECTION: add beneficiary → ViewModel route → AddBeneficiaryActivity (handled in handleRoute)
        binding.btnAddBeneficiary.setOnClickListener {
            viewModel.onAddBeneficiaryClick()
        }
    }

    private fun init() {
        binding.tvName.text = intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA")?.name
        binding.tvMobileNumber.text = intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA")?.mobile
        // If the extra or its limit is missing, the string template prints "₹null".
        binding.tvAvailableLimit.text = "₹${intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA")?.limit}"
    }
    // endregion

    // region Beneficiary Action Handlers

    /**
     * Called from the adapter's action listener when user taps the delete button on a beneficiary row.
     * Shows confirmation dialog → calls viewModel.deleteBeneficiaryDetails → list reloaded on OK.
     */
    private fun handleDeleteClick(item: BeneficiaryListDataItem) {
        showAlertDialog(
            getString(R.string.Alert),
            getString(R.string.are_you_sure_you_want_to_delete_this_beneficiary_account),
            getString(R.string.Yes),
            getString(R.string.No),
            {
                // Confirmed — fire delete API; handleDeleteMessageDialog reloads list on OK
                viewModel.deleteBeneficiaryDetails(
                    intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA")?.mobile,
                    item.beneficiaryID, "", "",
                    intent.getStringExtra("typeKey")
                )
            }
        )
    }

    /**
     * Called from the adapter's action listener when user taps the transfer button on a beneficiary row.
     * Passes BENEFICIARY_DATA + REMITTER_DATA + typeKey + utilityBal into TransferActivity.
     */
    private fun handleTransferClick(item: BeneficiaryListDataItem) {
        startActivity(
            Intent(this, TransferActivity::class.java).apply {
                putExtra("BENEFICIARY_DATA", item)
                // Re-read as a plain Parcelable and forwarded unchanged. TransferActivity receives
                // the same RemitterDetailsData this screen got.
                putExtra("REMITTER_DATA", intent.getParcelableExtra<Parcelable>("REMITTER_DATA"))
                putExtra("typeKey", intent.getStringExtra("typeKey"))
                putExtra("utilityBal", intent.getStringExtra("utilityBal"))
            },
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in, R.anim.slide_out).toBundle()
        )
    }

    /**
     * Called from the adapter's action listener when user taps the verify button on a beneficiary row.
     * Fetches location first, then calls viewModel.verifyBeneficiaryDetails after user confirms.
     */
    private fun handleVerifyClick(item: BeneficiaryListDataItem) {
        // Location lookup starts before the dialog. The latitude and longitude are read inside the
        // confirm callback, so the request gets whatever values exist when the user taps Yes.
        getCurrentLocation()
        showAlertDialog(
            getString(R.string.Confirmation),
            getString(R.string.are_you_sure_you_want_to_verify_this_beneficiary_account) + "\n\n" +
                    getString(R.string.verification_charge) + " : ₹${getPreferenceHelper().getDMT2ServiceDetails()?.verificationCharge?.toInt()}",
            getString(R.string.Yes),
            getString(R.string.No),
            {
                // Confirmed — fire verify API; result arrives as Route.Verify
                viewModel.verifyBeneficiaryDetails(
                    VerifyBeneficiaryRequest(
                        intent.getParcelableExtra<RemitterDetailsData>("REMITTER_DATA")?.mobile,
                        item.beneficiaryName, item.bankID, item.accountNo,
                        item.ifscCode, "", item.beneficiaryID,
                        latitude, longitude,
                        intent.getStringExtra("typeKey"), item.bankName
                    )
                )
            }
        )
    }
    // endregion
}
