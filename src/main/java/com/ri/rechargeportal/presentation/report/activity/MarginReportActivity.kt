/*
 * Shows a margin report screen where the user picks an optional operator and a From/To date range.
 * Search asks the view model for the first page, and reaching the end of the list asks it for
 * more. Two observed streams drive the UI: one carries loading, errors, navigation and the footer
 * spinner, and the other carries the report list, which swaps the filter panel for the results.
 * Both dates are passed on as the dd-MM-yyyy text of the fields. The To date is capped by
 * calculateMaxToDate, and isToDateManuallySelected decides whether a new From date overwrites it.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityMarginReportBinding
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.marginReport.MarginReportsAdapter
import com.ri.rechargeportal.presentation.report.dialog.OperatorDialog
import com.ri.rechargeportal.presentation.report.viewmodel.MarginReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MarginReportActivity : BaseActivity() {

    private val viewModel: MarginReportActivityViewModel by viewModel()
    private val adapter: MarginReportsAdapter by lazy { MarginReportsAdapter() }
    /**
     * Null means no operator is chosen. Search turns null into "", and the clear button resets it
     * to null, so the scroll listener may pass either.
     */
    private var selectedOperatorID: String? = null
    /**
     * Set to today by setDefaultDates, so it is non-null from the start.
     */
    private var selectedFromDate: Calendar? = null
    /**
     * Stays null until a date is picked, even though setDefaultDates already shows today in the To
     * field.
     */
    private var selectedToDate: Calendar? = null
    private lateinit var binding: ActivityMarginReportBinding
    /**
     * True only after the user picks a To date directly. It is reset when the From picker
     * overwrites the To date.
     */
    private var isToDateManuallySelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMarginReportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // The report reloads only through search and scrolling, not through swipe-to-refresh.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        setDefaultDates()

        // Observers are attached after the default dates are filled in, so any list they deliver
        // lands on an initialised screen.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }

        viewModel.marginReportsUiState.observe(this) { uiState ->
            handleMarginReportsUiState(uiState)
        }
    }

    private fun handleUiState(uiState: MarginReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState.route)
        // The footer spinner in the adapter follows isLoadingMore from the same state object as
        // the main loading flag.
        adapter.showLoadingFooter(uiState.isLoadingMore)
    }

    private fun handleMarginReportsUiState(uiState: MarginReportActivityViewModel.MarginReportsUiState) {
        // A null list means no search has produced results yet, so the filter panel stays visible.
        // Any non-null list, even an empty one, hides the filter. An empty list shows tvNotFound
        // instead of the recycler.
        uiState.list?.let { list ->
            binding.rvMarginReportRecycler.isVisible = list.isNotEmpty()
            binding.tvNotFound.isVisible = list.isEmpty()
            binding.clFilter.hide()
            adapter.submitList(list)

        } ?: run {
            binding.clFilter.visible()
            binding.rvMarginReportRecycler.hide()
            binding.tvNotFound.hide()
        }
    }


    private fun handleRoute(route: MarginReportActivityViewModel.Route?) {
        route?.let {
            when (it) {
                MarginReportActivityViewModel.Route.DashboardActivity -> {
                    handleAnimationBack(DashboardActivity())
                }
            }
            // The route is acted on here and then reported back, so the same route is not handled
            // twice.
            viewModel.onRouted()
        }
    }

    private fun setupRecyclerView() {
        binding.rvMarginReportRecycler.adapter = adapter
        binding.rvMarginReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val totalItemCount = layoutManager.itemCount
                val visibleItemCount = layoutManager.childCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

                // ✅ Check if user reached end AND first visible item is valid
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && firstVisibleItem >= 0) {
                    // Reads the current field text rather than the Calendar fields, so paging uses
                    // whatever dates the fields show now.
                    val fromDate = binding.etFromDate.text.toString().trim()
                    val toDate = binding.etToDate.text.toString().trim()
                    viewModel.getMarginReport(fromDate, toDate, selectedOperatorID)
                }
            }
        })
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.Margin_Report)
    }

    private fun initClickListeners() {
        binding.header.ivBack.setOnClickListener {
            viewModel.onBackClick()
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
        // Open Operator Dialog
        binding.etOperator.setOnClickListener {
            openOperatorDialog()
        }
        binding.ivClearOperator.setOnClickListener {
            binding.ivClearOperator.hide()
            binding.etOperator.setText("")
            selectedOperatorID = null
        }

        binding.etFromDate.setOnClickListener { showFromDatePicker() }
        binding.etToDate.setOnClickListener { showToDatePicker() }

        binding.btnSearch.setOnClickListener {
            // Turns a missing operator into an empty string, so the first-page request never gets
            // null. Later paging requests then reuse "".
            if (selectedOperatorID.isNullOrEmpty()) {
                selectedOperatorID = ""
            }

            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            viewModel.getInitialMarginReports(fromDate, toDate, selectedOperatorID)
        }
    }

    private fun setDefaultDates() {
        val today = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = today }
        // Locale.US keeps ASCII digits. The pattern matches the %02d-%02d-%04d strings the pickers
        // write, so both fields always share one format.
        val defaultDate = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today)

        binding.etFromDate.setText(defaultDate)
        binding.etToDate.setText(defaultDate)
    }

    private fun openOperatorDialog() {
        val operatorDialog = OperatorDialog(
            onOperatorSelected = { operator ->
                selectedOperatorID = operator.id
                binding.etOperator.setText(operator.name)
                binding.ivClearOperator.visible()
            }
        )
        operatorDialog.show(supportFragmentManager, "OperatorDialog")
    }

    /**
     * Returns the latest allowed To date for a given From date. The result carries the current or
     * From time of day, not midnight.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val max = Calendar.getInstance()

        // Only month and year are compared. For example, a From date of the 10th when today is the
        // 20th of the same month gives today. A From date in an earlier 30-day month gives the
        // 30th of that month.
        val isSameMonthAsToday = from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                from.get(Calendar.YEAR) == today.get(Calendar.YEAR)

        if (isSameMonthAsToday) {
            // Max date = min(today, last day of from month)
            val lastDayOfFromMonth = Calendar.getInstance().apply {
                timeInMillis = from.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }

            // In the current month, the cap is today, because today can never be later than the
            // month's last day.
            max.timeInMillis = minOf(
                today.timeInMillis,
                lastDayOfFromMonth.timeInMillis
            )
        } else {
            // Max date = last day of from date month (even if it's in future)
            max.timeInMillis = from.timeInMillis
            // setting DAY_OF_MONTH to the month's actual maximum handles 28-, 29-, 30- and 31-day
            // months.
            max.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return max
    }

    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        val initialCalendar = selectedFromDate ?: today

        val datePicker = android.app.DatePickerDialog(
            this,
            { _, year, month, day ->
                val newFrom = Calendar.getInstance().apply { set(year, month, day) }
                selectedFromDate = newFrom

                // The month from the picker is zero-based, so 1 is added for display.
                val formatted = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                binding.etFromDate.setText(formatted)

                // Default To date = latest allowed To date for the new From date
                val newDefaultTo = selectedFromDate?.let { calculateMaxToDate(it) }

                // The To date is replaced if it was never picked by hand, is unset, falls before
                // the new From date, or is past the new cap. The !! calls only run after the null
                // check has failed, because || short-circuits.
                val shouldAutoUpdateTo =
                    !isToDateManuallySelected ||
                            selectedToDate == null ||
                            selectedToDate!!.before(selectedFromDate) ||
                            selectedToDate!!.after(newDefaultTo)

                if (shouldAutoUpdateTo) {
                    selectedToDate = newDefaultTo

                    val formattedTo = String.format(
                        Locale.US, "%02d-%02d-%04d",
                        selectedToDate?.get(Calendar.DAY_OF_MONTH),
                        selectedToDate?.get(Calendar.MONTH)!! + 1,
                        selectedToDate?.get(Calendar.YEAR)
                    )
                    binding.etToDate.setText(formattedTo)

                    // An auto-filled To date counts as not manual, so the next From change may
                    // replace it again.
                    isToDateManuallySelected = false
                }
            },
            initialCalendar.get(Calendar.YEAR),
            initialCalendar.get(Calendar.MONTH),
            initialCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // A From date can't be later than today, and calculateMaxToDate caps the To date for it.
        datePicker.datePicker.maxDate = today.timeInMillis
        datePicker.show()
    }

    private fun showToDatePicker() {
        // setDefaultDates sets selectedFromDate to today along with the fields, so this refuses
        // only while no From date is set.
        if (selectedFromDate == null) {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        val calendar = selectedFromDate ?: return
        val maxTo = calculateMaxToDate(calendar)

        // A previously chosen To date is reopened only if it lies between From and the cap.
        // Otherwise the picker opens on the cap. For example, a To date on the 31st after From
        // moves into a 30-day month opens on the 30th.
        val initialCal = selectedToDate?.takeIf {
            !it.before(calendar) && !it.after(maxTo)
        } ?: maxTo

        // Declare the DatePickerDialog variable (nullable)
        val endDatePicker = if (initialCal != null) {
            DatePickerDialog(
                this,
                { _, year, month, day ->
                    val newTo = Calendar.getInstance().apply { set(year, month, day) }
                    selectedToDate = newTo
                    val formatted = String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)
                    binding.etToDate.setText(formatted)

                    // Marks the choice as manual, so a later From change keeps it while it stays
                    // within the new range.
                    isToDateManuallySelected = true
                },
                initialCal.get(Calendar.YEAR),
                initialCal.get(Calendar.MONTH),
                initialCal.get(Calendar.DAY_OF_MONTH)
            )
        } else {
            null
        }

        // Apply min and max date only if endDatePicker is not null
        endDatePicker?.datePicker?.apply {
            // The picker's range runs from the From date to the cap, so a picked To date never
            // precedes From or crosses into the next month.
            minDate = calendar.timeInMillis
        }

        if (maxTo != null) {
            endDatePicker?.datePicker?.apply {
                maxDate = maxTo.timeInMillis
            }
        }

        endDatePicker?.show()  // Safely call show() if not null
    }

}
