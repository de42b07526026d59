/*
 * Shows a summary report for a chosen date range, split into recharge, AEPS and utility tabs. Both
 * date fields start at today. Two date pickers let the user change them, keeping the To date
 * inside the From date's month and not after today. Each change clears the cached sections and
 * asks the view model for a new summary, passing the dd-MM-yyyy text of both fields. Observed UI
 * states fill the three section fields, and the tab pager is rebuilt only once all three are
 * non-null.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityTodaySummaryReportBinding
import com.ri.rechargeportal.domain.report.model.todaySummary.AEPSItem
import com.ri.rechargeportal.domain.report.model.todaySummary.RechargeItem
import com.ri.rechargeportal.domain.report.model.todaySummary.UtilityItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.todaySummary.TodaySummaryReportPagerAdapter
import com.ri.rechargeportal.presentation.report.viewmodel.TodaySummaryReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TodaySummaryReportActivity : BaseActivity() {

    private lateinit var binding: ActivityTodaySummaryReportBinding
    private val viewModel: TodaySummaryReportActivityViewModel by viewModel<TodaySummaryReportActivityViewModel>()
    private lateinit var adapter: TodaySummaryReportPagerAdapter
    /**
     * Kept so the previous mediator can be detached before a new one is attached when the pager is
     * rebuilt.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Kept so the previous listener can be removed before a new one is added, which stops
     * listeners piling up across rebuilds.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null

    private var selectedFromDate: Calendar? = null
    private var selectedToDate: Calendar? = null

    /**
     * True only after the user picks a To date; while false, changing the From date replaces the
     * To date with the computed maximum.
     */
    private var isToDateManuallySelected: Boolean = false
    private var isAEPSAvailable: String? = null
    private var isUtilityAvailable: String? = null

    /**
     * Null means the section has not arrived for the current range; onDateChanged sets all three
     * back to null.
     */
    private var rechargeItemList: RechargeItem? = null
    private var aepsItemList: AEPSItem? = null
    private var utilityItemList: UtilityItem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTodaySummaryReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)

        // Pull-to-refresh is turned off here, so new data is loaded only through the date pickers.
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        // Must run before the fields are read below, because the first request takes its dates
        // from the text views.
        setDefaultDates()

        val todaySummaryFromDate = binding.tvFromDate.text.toString().trim()
        val todaySummaryToDate = binding.tvToDate.text.toString().trim()
        viewModel.todaySummary(todaySummaryFromDate, todaySummaryToDate)

        // The observer is registered after the first request is sent; LiveData still hands over
        // the latest state when observation starts.
        viewModel.uiState.observe(this, Observer(::handleUiState))
    }

    private fun handleUiState(uiState: TodaySummaryReportActivityViewModel.UiState) {
        handleLoading(uiState.loading) // Loading Api Response
        showErrorDialog(uiState.error) // Show Error Response

        // Stored before the section handlers run, because setupViewPager passes these flags to the
        // adapter.
        isAEPSAvailable = uiState.aepsSection
        isUtilityAvailable = uiState.utilitySection

        // Each handler re-checks readiness, so when all three lists are present the pager can be
        // rebuilt once per handler call.
        handleRechargeSummaryUiState(uiState)   // Recharge
        handleAEPSSummaryUiState(uiState)       // AEPS
        handleUtilitySummaryUiState(uiState)    // Utility
    }


    private fun handleRechargeSummaryUiState(rechargeSummaryUiState: TodaySummaryReportActivityViewModel.UiState?) {
        rechargeItemList = rechargeSummaryUiState?.rechargeItemList
        checkAndSetupViewPager()
    }

    private fun handleAEPSSummaryUiState(aepsSummaryUiState: TodaySummaryReportActivityViewModel.UiState?) {
        aepsItemList = aepsSummaryUiState?.aepsItemList
        checkAndSetupViewPager()
    }

    private fun handleUtilitySummaryUiState(utilitySummaryUiState: TodaySummaryReportActivityViewModel.UiState?) {
        utilityItemList = utilitySummaryUiState?.utilityItemList
        checkAndSetupViewPager()
    }

    private fun setupViewPager() {
        adapter = TodaySummaryReportPagerAdapter(
            this,
            isAEPSAvailable, isUtilityAvailable,
            rechargeItemList, aepsItemList, utilityItemList
        )
        binding.viewPager.adapter = adapter

        // Detaching stops the old mediator from syncing the tab layout with a pager whose adapter
        // has just been replaced.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, pos ->
            tab.text = adapter.getTabTitle(pos)
        }.also { it.attach() }

        // Runs after attach, because attach is what creates the tabs that get custom views.
        setCustomTabTextStyle()
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Today_Summary)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener { handleAnimationBack(DashboardActivity()) }
        binding.header.flSupport.setOnClickListener { openSupportDialog() }
        binding.header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }
        binding.header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }

        binding.tvFromDate.setOnClickListener { showFromDatePicker() }
        binding.tvToDate.setOnClickListener { showToDatePicker() }
    }

    private fun setDefaultDates() {
        val todayDate = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = todayDate }
        // The pattern matches the format the pickers write, so every request gets dates shaped as
        // day-month-year.
        val todaySummaryFormattedDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(todayDate)
        binding.tvFromDate.text = todaySummaryFormattedDate
        binding.tvToDate.text = todaySummaryFormattedDate
    }

    private fun setCustomTabTextStyle() {
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            val tabTextView = TextView(this).apply {
                text = tab?.text
                gravity = Gravity.CENTER
                // Padding values are in pixels, as TextView.setPadding takes them.
                setPadding(40, 20, 40, 20)

                // Set text color: selected and unselected tabs are both white
                setTextColor(if (i == 0) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.white))

                setTypeface(null, Typeface.BOLD)
                // Set background drawable for selected/unselected
                background = if (i == 0) ContextCompat.getDrawable(context, R.drawable.tab_selected_bg) else ContextCompat.getDrawable(context, R.drawable.tab_unselected_bg)
            }
            // Tab 0 starts with the selected background; the listener below moves that background
            // as the selection changes.
            tab?.customView = tabTextView
        }

        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabTextView = tab?.customView as? TextView ?: return
                tabTextView.background = ContextCompat.getDrawable(tabTextView.context, R.drawable.tab_selected_bg)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabTextView = tab?.customView as? TextView ?: return
                tabTextView.background = ContextCompat.getDrawable(tabTextView.context, R.drawable.tab_unselected_bg)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
        tabSelectedListener = listener
        binding.tabLayout.addOnTabSelectedListener(listener)
    }

    /**
     * Gives the latest allowed To date for a From date. If the From date is in the current month
     * and year, the result is the earlier of now and that month's last day. Example: From 10
     * March, today 18 March gives 18 March. Otherwise the result is that month's last day, so From
     * 5 Feb 2024 gives 29 Feb 2024.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val result = Calendar.getInstance()

        if (from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            from.get(Calendar.YEAR) == today.get(Calendar.YEAR)
        ) {
            val endOfFromMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(
                    Calendar.DAY_OF_MONTH, getActualMaximum(
                        Calendar.DAY_OF_MONTH
                    )
                )
            }
            result.timeInMillis = minOf(today.timeInMillis, endOfFromMonth.timeInMillis)
        } else {
            // The result copies the From date's time of day, because only the day of month is
            // changed.
            result.timeInMillis = from.timeInMillis
            result.set(
                Calendar.DAY_OF_MONTH,
                from.getActualMaximum(
                    Calendar.DAY_OF_MONTH
                )
            )
        }

        return result
    }

    private fun showFromDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on the stored From date, or on today if none is stored.
        val currentDate = selectedFromDate ?: calendar
        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            val selectedCal = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(
                    Calendar.MONTH, month
                )
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }

            // Calendars made by getInstance keep the current time of day, so the comparisons below
            // use full timestamps, not just dates.
            selectedFromDate = selectedCal
            binding.tvFromDate.text = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)

            // Gives the To date used when the current one must be replaced. Example: From 5 Feb
            // 2024 gives 29 Feb 2024, or today if February is the current month.
            val defaultToDate = selectedFromDate?.let { calculateMaxToDate(it) }

            // The To date is replaced when it was never picked by hand, is missing, falls before
            // the new From date, or falls after its maximum. Example: a hand-picked 20 Jan with a
            // new From of 5 Feb is replaced. Both branches then reload the summary.
            if (!isToDateManuallySelected || selectedToDate == null || selectedToDate!!.before(selectedFromDate) || selectedToDate!!.after(
                    defaultToDate
                )
            ) {

                selectedToDate = defaultToDate
                binding.tvToDate.text =
                    String.format(Locale.US, "%02d-%02d-%04d", selectedToDate?.get(Calendar.DAY_OF_MONTH), selectedToDate?.let { it.get(Calendar.MONTH) + 1 }, selectedToDate?.get(Calendar.YEAR))

                // Once replaced, the To date counts as automatic again, so the next From change
                // may move it too.
                isToDateManuallySelected = false // Reset flag
                onDateChanged()
            } else {
                onDateChanged()
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(
            Calendar.MONTH
        ), currentDate.get(Calendar.DAY_OF_MONTH)).apply { datePicker.maxDate = calendar.timeInMillis }.show()
    }

    /**
     * setDefaultDates sets selectedFromDate to today along with the field, so the To picker
     * refuses to open only while no From date is set.
     */
    private fun showToDatePicker() {
        val fromDate = selectedFromDate
        if (fromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // The To picker is limited to the range from the From date up to calculateMaxToDate of it.
        val maxDate = calculateMaxToDate(fromDate)
        // The picker opens on the current To date if it is still within range, otherwise on the
        // maximum. After setDefaultDates no To Calendar is stored, so the first opening starts at
        // the maximum.
        val defaultDate = selectedToDate?.takeIf {
            !it.before(fromDate) && !it.after(maxDate)
        } ?: maxDate

        DatePickerDialog(this, { _, year, month, dayOfMonth ->
            selectedToDate = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(
                    Calendar.MONTH, month
                )
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            binding.tvToDate.text = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)

            // This marks the To date as manual, so later From changes keep it while it stays
            // within the new range.
            isToDateManuallySelected = true
            onDateChanged()
        }, defaultDate.get(Calendar.YEAR), defaultDate.get(
            Calendar.MONTH
        ), defaultDate.get(Calendar.DAY_OF_MONTH))
            .apply {
                datePicker.minDate = fromDate.timeInMillis
                datePicker.maxDate = maxDate.timeInMillis
            }.show()
    }

    /**
     * A new pager is built only when all three sections are present, so a half-loaded response
     * never shows partial tabs.
     */
    private fun checkAndSetupViewPager() {
        if (rechargeItemList != null && aepsItemList != null && utilityItemList != null) {
            setupViewPager()
        }
    }

    private fun onDateChanged() {
        // Clearing the sections makes checkAndSetupViewPager wait until the new range's response
        // supplies all three lists.
        rechargeItemList = null
        aepsItemList = null
        utilityItemList = null

        // The request dates are read from the text fields, which the pickers set in the same
        // dd-MM-yyyy format as setDefaultDates.
        val todaySummaryFromDate = binding.tvFromDate.text.toString().trim()
        val todaySummaryToDate = binding.tvToDate.text.toString().trim()
        viewModel.todaySummary(todaySummaryFromDate, todaySummaryToDate)
    }
}
