/*
 * Lists the offers fetched for the phone number and operator ID in the launching intent, and hands
 * a chosen offer's amount and description to MobileRechargeActivity. onCreate puts this layout
 * inside the base activity's container and asks the view model for offers. It then observes
 * UiState, where each update goes through the shared loading and error handling before the list is
 * shown or hidden. The adapter's callback opens the recharge screen with custom animations and
 * closes this one.
 */
package com.ri.rechargeportal.presentation.operators.roffer

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.isVisible
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityOperatorRoffersBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel.UiState
import com.ri.rechargeportal.presentation.operators.roffer.adapter.OperatorROfferAdapter
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class OperatorROffersActivity : BaseActivity() {

    private lateinit var binding: ActivityOperatorRoffersBinding

    private val viewModel by viewModel<MobileAndDTHRechargeActivityViewModel>()

    /**
     * Built on first use, either in setupRecyclerView or when the first state update arrives. The
     * callback passes the chosen plan's values under the "selectedAmount" and "selectedDesc" keys.
     */
    private val adapter by lazy {
        OperatorROfferAdapter { plan ->
            val intent = Intent(this, MobileRechargeActivity::class.java).apply {
                putExtra("selectedAmount", plan.amount)
                putExtra("selectedDesc", plan.description)
            }
            val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.pop_enter, R.anim.pop_exit)
            startActivity(intent, options.toBundle())
            // Finishing here takes this screen off the back stack, so going back from the recharge
            // screen skips it.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOperatorRoffersBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // The offers are only requested once in onCreate, so the base pull-to-refresh gesture is
        // turned off.
        baseBinding.swipeToRefresh.isEnabled = false
        val mobile = intent.getStringExtra("selectedOperatorNumber")
        val operatorId = intent.getStringExtra("selectedOperatorId")
        // Either extra may be null if the caller left it out; both values are passed on unchecked.
        viewModel.getROffers(mobile, operatorId)
        viewModel.uiState.observe(this, ::handleUiState)
        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    private fun handleUiState(state: UiState) {
        //region Handling or intercepting the update and providing a response... ( Shared Error and Loading Handler )
        handleLoading(state.loading)
        showErrorDialog(state.error)
        //endregion

        //region Handling Operator Plans...
        handleOperatorROfferUiState(state)
        //endregion
    }

    private fun handleOperatorROfferUiState(state: UiState) {
        // Null and empty plans are treated the same way and show tvNotFound. Because submitList is
        // then skipped, the adapter keeps whatever list it had before.
        val isEmpty = state.plans.isNullOrEmpty()
        with(binding) {
            rvROfferRecycler.isVisible = !isEmpty
            tvNotFound.isVisible = isEmpty
            if (!isEmpty) adapter.submitList(state.plans)
        }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = intent.getStringExtra("selectedOperatorName")
    }

    private fun initClickListeners() {
        binding.header.apply {
            ivBack.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            flSupport.setOnClickListener {
                openSupportDialog()
            }

            ivWhatsappIcon.setOnClickListener {
                onClickWhatsApp()
            }
        }
        binding.header.apply {
            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvROfferRecycler.adapter = adapter
    }
}
