/*
 * Shows margin categories in a list or two-column grid and, after a category is tapped, switches
 * to a list of that category's margins. Two view model LiveData streams drive the screen: one
 * feeds loading and error handling, the other fills the category adapter and, when a selection
 * exists, the margin adapter. Which of the two views is on screen is tracked only through view
 * visibility. handleViews and handleBackStack flip that visibility, and both the header back icon
 * and system back check the items recycler to decide whether to return to the categories or leave.
 */
package com.ri.rechargeportal.presentation.margin

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMyMarginMainBinding
import com.ri.rechargeportal.domain.margin.model.MarginsCategory
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.margin.adapter.MarginsAdapter
import com.ri.rechargeportal.presentation.margin.adapter.MarginsMainCategoryAdapter
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyMarginMainActivity : BaseActivity() {
    private lateinit var binding: ActivityMyMarginMainBinding
    private val viewModel: MyMarginMainActivityViewModel by viewModel()
    /**
     * Starts false, so the first category adapter is built in list mode and setupRecyclerView asks
     * for a linear layout manager.
     */
    private var isGridLayout: Boolean = false

    /**
     * After a layout switch, recreateAdapters attaches a new instance, so this field may no longer
     * be the adapter the recycler uses.
     */
    private val adapter: MarginsMainCategoryAdapter by lazy {
        MarginsMainCategoryAdapter(isGridLayout) { item: MarginsCategory ->
            viewModel.onCategoryClicked(item)
            handleViews()
        }
    }
    private val marginAdapter: MarginsAdapter by lazy {
        MarginsAdapter(preferenceHelper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyMarginMainBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off for this screen.
        baseBinding.swipeToRefresh.isEnabled=false

        viewModel.uiState.observe(this) { state ->
            handleUiState(state)
        }

        setupRecyclerView()
        observeMarginsCategory()
        initHeader()
        initClickListeners()

        // While the margin details are shown, back returns to the category list
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The items recycler being visible means the margin details are showing.
                    if (binding.rvMarginMainCategoryItemsRecycler.isVisible) {
                        handleBackStack()
                    } else {
                        // The callback is disabled before re-dispatching so the default back
                        // handling runs instead of calling this callback again.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            },
        )
    }

    private fun handleUiState(state: MyMarginMainActivityViewModel.UiState) {
        handleLoading(state.loading)
        showErrorDialog(state.error)
    }

    private fun observeMarginsCategory() {
        viewModel.marginUiStateUiState.observe(this) { categoriesState ->
            (binding.rvMarginMainCategoryRecycler.adapter as MarginsMainCategoryAdapter)
                .submitList(categoriesState.marginsCategoryList)
            // A null selection leaves the margin list unchanged.
            categoriesState.selectedMargins?.let {
                marginAdapter.submitList(it)
            }
        }
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.my_margins)
    }


    private fun setupRecyclerView() {
        binding.rvMarginMainCategoryRecycler.adapter = adapter
        setRecyclerLayoutManager(isGridLayout.not())
        binding.rvMarginMainCategoryItemsRecycler.layoutManager =
            LinearLayoutManager(this@MyMarginMainActivity)
        binding.rvMarginMainCategoryItemsRecycler.adapter = marginAdapter
    }

    private fun initClickListeners() {
        binding.ivGrid.imageTintList = ContextCompat.getColorStateList(this, R.color.tintColorTwo)

        binding.header.ivBack.setOnClickListener {
            // Uses the same visibility test as system back: details go back to categories,
            // otherwise the screen moves to the dashboard.
            if (binding.rvMarginMainCategoryItemsRecycler.isVisible) {
                handleBackStack()
            } else {
                handleAnimationBack(DashboardActivity())
            }
        }

        binding.header.flSupport.setOnClickListener {
            openSupportDialog()
        }

        binding.header.ivWhatsappIcon.setOnClickListener {
            onClickWhatsApp()
        }

        binding.header.ivNotificationIcon.setOnClickListener {
            handleRedirection(NotificationActivity())
        }
        binding.ivList.setOnClickListener {
            handleLinearListClick()
        }
        binding.ivGrid.setOnClickListener {
            handleGridListClick()
        }
    }

    private fun setRecyclerLayoutManager(isLinear: Boolean) {
        // For example, isLinear false gives a GridLayoutManager with two columns.
        binding.rvMarginMainCategoryRecycler.layoutManager = if (isLinear) {
            LinearLayoutManager(this)
        } else {
            GridLayoutManager(this, 2)
        }
    }

    /**
     * Hides the category list and display-type toggle and shows the margin headers and items list.
     * The two view lists are the exact inverse of handleBackStack, so any view added here must
     * also be added there.
     */
    private fun handleViews() {
        listOf(
            binding.rvMarginMainCategoryRecycler,
            binding.llDisplayType,
            binding.line3,
        ).forEach {
            it.visibility = View.GONE
        }

        listOf(
            binding.line1,
            binding.tvMargin,
            binding.tvSurcharge,
            binding.line2,
            binding.rvMarginMainCategoryItemsRecycler,
        ).forEach {
            it.visibility = View.VISIBLE
        }
    }

    private fun handleBackStack() {
        listOf(
            binding.rvMarginMainCategoryRecycler,
            binding.llDisplayType,
            binding.line3,
        ).forEach {
            it.visibility = View.VISIBLE
        }

        listOf(
            binding.line1,
            binding.tvMargin,
            binding.tvSurcharge,
            binding.line2,
            binding.rvMarginMainCategoryItemsRecycler,
        ).forEach {
            it.visibility = View.GONE
        }
    }

    /**
     * The active icon gets tintColorOne and the inactive one tintColorTwo. Before any toggle,
     * initClickListeners sets only the grid icon's tint.
     */
    private fun handleLinearListClick() {
        binding.ivList.imageTintList = ContextCompat.getColorStateList(this, R.color.tintColorOne)
        binding.ivGrid.imageTintList = ContextCompat.getColorStateList(this, R.color.tintColorTwo)
        isGridLayout = false
        recreateAdapters()
    }

    private fun handleGridListClick() {
        binding.ivGrid.imageTintList = ContextCompat.getColorStateList(this, R.color.tintColorOne)
        binding.ivList.imageTintList = ContextCompat.getColorStateList(this, R.color.tintColorTwo)
        isGridLayout = true
        recreateAdapters()
    }

    /**
     * The grid flag is a constructor argument, so switching modes needs a new adapter. The new
     * adapter is refilled from the view model's current category list, which is null if nothing
     * has loaded yet. For example, with isGridLayout true it is given isLinear false, which
     * produces the two-column grid.
     */
    private fun recreateAdapters() {
        val newAdapter = MarginsMainCategoryAdapter(isGridLayout) { item: MarginsCategory ->
            viewModel.onCategoryClicked(item)
            handleViews()
        }
        newAdapter.submitList(viewModel.marginUiStateUiState.value?.marginsCategoryList)
        binding.rvMarginMainCategoryRecycler.adapter = newAdapter

        setRecyclerLayoutManager(isLinear = !isGridLayout)
    }
}
