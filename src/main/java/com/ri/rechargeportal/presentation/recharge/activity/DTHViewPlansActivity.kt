/*
 * Shows the DTH plans for the operator passed in the intent extras and turns a tapped plan into a
 * prefilled recharge. onCreate places its layout inside the base activity's container and asks the
 * shared view model for plans by operator number and id. Every UI state it then gets drives the
 * loading indicator, the error dialog and the list. A tapped plan opens DTHRechargeActivity with
 * the plan amount and closes this screen.
 */
package com.ri.rechargeportal.presentation.recharge.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDthviewPlansBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.viewplans.adapter.DTHOperatorViewPlansAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class DTHViewPlansActivity : BaseActivity() {

    private lateinit var binding: ActivityDthviewPlansBinding
    private val viewModel: MobileAndDTHRechargeActivityViewModel by viewModel()

    /**
     * The adapter is built lazily on first use in setupRecyclerView, so the activity context and
     * resources it refers to already exist.
     */
    private val adapter: DTHOperatorViewPlansAdapter by lazy {
        DTHOperatorViewPlansAdapter {
            // The plan amount loses its rupee sign and outer spaces, so "₹ 299" becomes "299"; a
            // null amount stays null and is sent as a null extra.
            val amount = it.amount?.replace("₹", "")?.trim()
            val intent = Intent(this, DTHRechargeActivity::class.java).apply {
                putExtra("selectedAmount", amount)
            }

            val options = ActivityOptionsCompat.makeCustomAnimation(
                /* context = */ this,
                /* enterResId = */ R.anim.pop_enter,
                /* exitResId = */ R.anim.pop_exit
            )
            startActivity(intent, options.toBundle())
            // Finishing here removes the plans list from the back stack, so Back from the recharge
            // screen skips it.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDthviewPlansBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh is turned off because this screen has nothing to refresh.
        baseBinding.swipeToRefresh.isEnabled = false

        // The request starts before the observer below is registered; the screen relies on that
        // observer receiving the state the request produces.
        viewModel.getDTHPlans(
            intent.getStringExtra("selectedOperatorNumber"),
            intent.getStringExtra("selectedOperatorId")
        )

        viewModel.uiState.observe(this, ::handleUiState)

        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    fun handleUiState(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        // The error is passed on each emission, whether or not it is set.
        showErrorDialog(message = uiState.error)
        handleDTHPlansUiState(uiState = uiState)
    }

    private fun handleDTHPlansUiState(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        when {
            // A null or empty list hides the recycler and shows the not-found text. Both views are
            // set in each branch, so the screen stays consistent when the state flips between
            // empty and filled.
            uiState.dthPlans.isNullOrEmpty() -> {
                binding.rvDTHPlansRecycler.hide()
                binding.tvNotFound.visible()
            }

            else -> {
                adapter.submitList(uiState.dthPlans)
                binding.tvNotFound.hide()
                binding.rvDTHPlansRecycler.visible()
            }
        }
    }

    private fun initHeader() {
        // The title comes straight from the caller's extra and is null if that extra is absent.
        binding.header.tvHeaderTitle.text = intent.getStringExtra("selectedOperatorName")
    }

    private fun initClickListeners() {
        binding.header.apply {
            ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
            flSupport.setOnClickListener { openSupportDialog() }
            ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
            ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        }
    }

    private fun setupRecyclerView() {
        binding.rvDTHPlansRecycler.adapter = adapter
    }
}
