/*
 * Shows the operators for one bill or recharge category, named by the "typeKey" extra, and lets
 * the user search the list and pick an operator to open FetchBillActivity. The view model feeds
 * two observed streams into the same adapter: operatorsUiState, which this activity narrows to the
 * category, and filteredOperators, the search results requested on every change to the search box.
 * Picking an operator forwards that operator's details, plus balances and typeKey from this
 * activity's own intent, to the next screen.
 */
package com.ri.rechargeportal.presentation.operators

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityRechargeAndBillPaymentOperatorsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.adapter.RechargeAndBillPaymentOperatorsAdapter
import com.ri.rechargeportal.presentation.operators.fetchbill.FetchBillActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class RechargeAndBillPaymentOperatorsActivity : BaseActivity() {

    private val binding by lazy { ActivityRechargeAndBillPaymentOperatorsBinding.inflate(layoutInflater) }
    private val viewModel: MobileAndDTHOperatorActivityViewModel by viewModel()
    private val adapter by lazy {
        // The adapter gets the category key, and its click callback builds and launches the
        // FetchBillActivity intent.
        RechargeAndBillPaymentOperatorsAdapter(intent.getStringExtra("typeKey")) { operator ->

            val intent = Intent(this, FetchBillActivity::class.java).apply {
                putExtra("selectedOperatorName", operator.name)
                putExtra("selectedOperatorId", operator.id)
                putExtra("selectedOperatorImg", operator.logo)
                // Inside apply, the local val intent hides Activity.intent, so the qualified
                // receiver is needed to read extras from the intent that launched this activity.
                putExtra("mainBal", this@RechargeAndBillPaymentOperatorsActivity.intent.getStringExtra("mainBal"))
                putExtra("utilityBal", this@RechargeAndBillPaymentOperatorsActivity.intent.getStringExtra("utilityBal"))
                putExtra("typeKey", this@RechargeAndBillPaymentOperatorsActivity.intent.getStringExtra("typeKey"))
                putExtra(
                    "selectedOperatorIsFetchBillValue",
                    operator.isFetchBill
                )
                putExtra(
                    "selectedOperatorInputFields",
                    ArrayList(operator.inputFields)
                )
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(
                this,
                R.anim.slide_in,
                R.anim.slide_out
            )
            startActivity(intent, options.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This screen's layout is placed inside the base activity's container instead of being set
        // as the content view.
        baseBinding.detailContainer.addView(binding.root)

        baseBinding.swipeToRefresh.isEnabled = false

        viewModel.uiState.observe(this) { state ->
            handleUiState(state)
        }

        viewModel.operatorsUiState.observe(this) { state ->
            handleOperatorsUiState(state)
        }

        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    private fun handleUiState(uiState: MobileAndDTHOperatorActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    private fun handleOperatorsUiState(uiState: MobileAndDTHOperatorActivityViewModel.OperatorsUiState) {
        // Matching ignores case, so an operator whose type is "electricity" is kept when typeKey
        // is "Electricity".
        val operators = uiState.operators?.filter {
            it.type.equals(intent.getStringExtra("typeKey"), ignoreCase = true)
        }

        // isEmpty stays null while the operator list is null, and that case leaves the recycler's
        // visibility as it was.
        val isEmpty = operators?.isEmpty()

        binding.apply {
            // The list visibility is only touched once the operators are known
            isEmpty?.let { rvOperatorsRecycler.isVisible = !it }
            // Null counts as not empty here, so the not-found text stays hidden until a list has
            // actually arrived.
            tvNotFound.isVisible = isEmpty == true
        }

        // An empty result is never submitted, so the adapter keeps its previous items behind the
        // hidden recycler.
        if (isEmpty == false && operators != null) {
            adapter.submitFilteredList(operators)
        }
    }


    private fun initHeader() {
        // A missing or unknown typeKey falls back to the app name as the title.
        binding.header.tvHeaderTitle.text = getString(
            when (intent.getStringExtra("typeKey")) {
                "CableTV" -> R.string.CableTV_Operators
                "Electricity" -> R.string.Electricity_Operators
                "Landline" -> R.string.Landline_Operators
                "PipedGas" -> R.string.PipedGas_Operators
                "Gas" -> R.string.Gas_Operators
                "Water" -> R.string.Water_Operators
                "Broadband" -> R.string.Broadband_Operators
                "Finance" -> R.string.Finance_Operators
                "Postpaid" -> R.string.Postpaid_Operators
                "Insurance" -> R.string.Insurance_Operators
                "Fastag" -> R.string.Fastag_Operators
                else -> R.string.app_name
            }
        )
    }

    // ================= CLICKS =================

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.etSearch.doAfterTextChanged {
            viewModel.searchOperators(it.toString())
        }
    }

    // ================= RECYCLER =================

    private fun setupRecyclerView() {
        binding.rvOperatorsRecycler.adapter = adapter

        viewModel.filteredOperators.observe(this) { list ->
            if (adapter.submitFilteredList(list) > 0) {
                binding.tvNotFound.hide()
                binding.rvOperatorsRecycler.visible()
            } else {
                binding.rvOperatorsRecycler.hide()
                binding.tvNotFound.visible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hideKeyboard()
        // Clearing the text fires the doAfterTextChanged listener, which calls searchOperators
        // with an empty query each time the screen resumes.
        binding.etSearch.setText("")
    }
}
