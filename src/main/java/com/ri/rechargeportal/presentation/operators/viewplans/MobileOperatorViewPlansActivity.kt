/*
 * Shows recharge plans for the mobile number and operator passed in the launching intent, grouped
 * under category keys, and passes a tapped plan's amount and description to
 * MobileRechargeActivity. onCreate asks the shared view model for plans, then observes two states:
 * a general loading and error state, and a plans state holding the category keys and a map from
 * key to plans. The category field opens a dropdown of those keys, and picking one swaps the list
 * to that category's plans. The search box instead shows the view model's search results, and
 * clearing it shows the selected category again.
 */
package com.ri.rechargeportal.presentation.operators.viewplans

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.app.ActivityOptionsCompat
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMobileOperatorViewPlansBinding
import com.ri.rechargeportal.domain.operators.model.viewPlans.VPlanDataResponse
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.operators.MobileAndDTHRechargeActivityViewModel
import com.ri.rechargeportal.presentation.operators.viewplans.adapter.MobileOperatorViewPlansAdapter
import com.ri.rechargeportal.presentation.recharge.activity.MobileRechargeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class MobileOperatorViewPlansActivity : BaseActivity() {

    private lateinit var binding: ActivityMobileOperatorViewPlansBinding
    private val viewModel: MobileAndDTHRechargeActivityViewModel by viewModel()
    /**
     * Set from the latest plans state in handlePlansKeys. It stays null until a non-empty key list
     * arrives, so tapping the category field before then opens nothing.
     */
    private var plansKeys: List<String>? = null

    /**
     * Built on first access, which is either setupRecyclerView or the first submitList, whichever
     * runs first.
     */
    private val adapter: MobileOperatorViewPlansAdapter by lazy {
        MobileOperatorViewPlansAdapter(
            onItemClick = { vPlan ->

                val intent = Intent(this, MobileRechargeActivity::class.java).apply {
                    // Because finish() follows startActivity, this screen leaves the back stack
                    // and pressing back on the recharge screen does not return here.
                    putExtra("selectedAmount", vPlan.amount)
                    putExtra("selectedDesc", vPlan.description)

                }

                val optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    this,
                    R.anim.pop_enter,
                    R.anim.pop_exit
                )

                startActivity(intent, optionsCompat.toBundle())
                finish()
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileOperatorViewPlansBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is turned off, so plans are fetched only once,
        // here, from the intent extras.
        baseBinding.swipeToRefresh.isEnabled = false
        viewModel.getViewPlans(
            intent.getStringExtra("selectedOperatorNumber"),
            intent.getStringExtra("selectedOperatorId")
        )
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.plansUiState.observe(this) { handlePlansKeys(it) }
        initHeader()
        initClickListeners()
        setupRecyclerView()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = intent.getStringExtra("selectedOperatorName")
    }

    private fun handleUiState(uiState: MobileAndDTHRechargeActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        // Closing the error dialog goes back to the recharge screen with the finish animation.
        showErrorDialog(uiState.error) {
            handleFinishAnimationWithBack(MobileRechargeActivity())
        }
    }

    private fun handlePlansKeys(uiState: MobileAndDTHRechargeActivityViewModel.RechargePlansUiState) {
        val keys = uiState.plansKeys
        // A null or empty key list leaves the screen as it is, and plansKeys keeps its earlier
        // value.
        if (keys.isNullOrEmpty()) return
        // The first category is chosen only while the field is empty, so a later emission does not
        // undo the user's choice. For example, with keys ["Talktime", "Data"] and an empty field,
        // "Talktime" is shown.
        if (binding.etSelectPlan.text.isNullOrEmpty()) {
            val firstKey = keys.first()
            binding.etSelectPlan.setText(firstKey)
            showPlansForSelectedKey(firstKey, uiState.plansMap)
        }
        this.plansKeys = uiState.plansKeys
    }

    private fun showPlansForSelectedKey(
        selectedKey: String,
        plansMap: Map<String, List<VPlanDataResponse>>?
    ) {
        // A missing key or a null map gives an empty list. The recycler is then hidden and the
        // not-found text shown, while the adapter keeps its old list.
        val plans = plansMap?.get(selectedKey).orEmpty()
        binding.rvViewPlansRecycler.visibility =
            if (plans.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvNotFound.visibility =
            if (plans.isEmpty()) View.VISIBLE else View.GONE
        if (plans.isNotEmpty()) {
            adapter.submitList(plans)
        }
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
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
        binding.etSelectPlan.setOnClickListener {
            plansKeys?.let { openViewPlansKeyList(it) }
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // Empty
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Empty
            }

            override fun afterTextChanged(updatedQuery: Editable?) {
                val query = updatedQuery.toString()
                // An empty query shows the selected category again, but only if a category is set
                // and the plans map has loaded.
                if (query.isEmpty()) {
                    // Cleared search: show the plans of the selected category again
                    val selectedKey = binding.etSelectPlan.text?.toString()
                    val plansMap = viewModel.plansUiState.value?.plansMap
                    if (!selectedKey.isNullOrEmpty() && plansMap != null) {
                        showPlansForSelectedKey(selectedKey, plansMap)
                    }
                    return
                }
                // What counts as a match is decided by the view model. A non-empty result replaces
                // the list, and an empty one hides the list and shows the not-found text.
                val filteredPlansList = viewModel.searchPlans(query)
                if (filteredPlansList.isNotEmpty()) {
                    adapter.submitList(filteredPlansList)
                    binding.tvNotFound.hide()
                    binding.rvViewPlansRecycler.visible()
                } else {
                    binding.rvViewPlansRecycler.hide()
                    binding.tvNotFound.visible()
                }
            }
        })
    }

    /**
     * Each tap creates a new modal popup, sized to the category field's width.
     */
    private fun openViewPlansKeyList(plansKeys: List<String>) {
        val listPopupWindow = ListPopupWindow(this)
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, plansKeys)
        listPopupWindow.apply {
            anchorView = binding.etSelectPlan
            setAdapter(adapter)
            width = binding.etSelectPlan.width
            isModal = true
            setOnItemClickListener { _, _, position, _ ->
                val selectedKey = plansKeys[position]
                binding.etSelectPlan.setText(selectedKey)
                // If the plans state has no value yet, only the field text changes.
                viewModel.plansUiState.value?.let { data ->
                    showPlansForSelectedKey(selectedKey, data.plansMap)
                }
                dismiss()
                hideKeyboard()
            }
            show()
        }
    }

    private fun setupRecyclerView() {
        // Plan lists reach the recycler later through submitList, on selecting a category or on
        // search.
        binding.rvViewPlansRecycler.adapter = adapter
    }
}
