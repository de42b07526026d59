/*
 * Shows the margins screen: a spinner of categories above a list of margins, placed inside the
 * base activity's detail container. onCreate inflates the layout, wires the header buttons and
 * attaches both adapters, and only then starts observing the view model, so the adapters exist
 * before the first state arrives. Spinner picks go to the view model by position. The observed
 * margin state fills the spinner, reapplies its selection and submits the margins to the list.
 */
package com.ri.rechargeportal.presentation.margin

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMyMarginsBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.margin.adapter.MarginsAdapter
import com.ri.rechargeportal.presentation.margin.adapter.SpinnerCategoryAdapter
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyMarginsActivity : BaseActivity() {
    private lateinit var binding: ActivityMyMarginsBinding
    private val viewModel: MyMarginsActivityViewModel by viewModel()

    /**
     * Both adapters are lazy, so each is built on first access during onCreate. The spinner
     * adapter starts with an empty list that handleMarginUiState fills later.
     */
    private val marginAdapter by lazy { MarginsAdapter(preferenceHelper) }
    private val spinnerAdapter by lazy { SpinnerCategoryAdapter(this, ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyMarginsBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)

        // The refresh gesture is disabled here. The callback passed next only stops the refresh
        // indicator and reloads nothing.
        baseBinding.swipeToRefresh.isEnabled = false

        initSwipeToRefreshFeature {
            baseBinding.swipeToRefresh.isRefreshing = false
        }

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setupSpinner()
        observeViewModel()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.my_margins)
    }

    private fun initClickListeners() {
        binding.header.apply {
            ivBack.setOnClickListener {
                handleAnimationBack(DashboardActivity())
            }

            flSupport.setOnClickListener {
                openSupportDialog()
            }

            ivWhatsappIcon.setOnClickListener {
                onClickWhatsApp()
            }

            ivNotificationIcon.setOnClickListener {
                handleRedirection(NotificationActivity())
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvMarginRecycler.apply {
            adapter = marginAdapter
        }
    }

    private fun setupSpinner() {
        binding.spinner.apply {
            adapter = spinnerAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only the position is passed on, so it must line up with the order in which
                    // category names were given to spinnerAdapter.updateData.
                    viewModel.onCategorySelected(position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do nothing
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.uiState.observe(this) { state ->
            handleUiState(state)
        }

        viewModel.marginUiState.observe(this) { marginState ->
            handleMarginUiState(marginState)
        }
    }

    internal fun handleUiState(uiState: MyMarginsActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
    }

    internal fun handleMarginUiState(uiState: MyMarginsActivityViewModel.MarginUiState) {
        // Update spinner
        uiState.marginsCategoryList?.let { categories ->
            spinnerAdapter.updateData(categories.map { it.category })
        }

        // This runs after updateData so the index refers to the refreshed category names. It is
        // reapplied on every margin state, even when only the margins changed, so the spinner
        // follows the view model's selected index.
        val selectedIndex = uiState.selectedCategoryIndex
        binding.spinner.setSelection(selectedIndex)

        // Update RecyclerView
        uiState.selectedMargins?.let { margins ->
            marginAdapter.submitList(margins)
        }
    }
}
