/*
 * Shows the DMT (money transfer) transaction report. At the top is a filter form: user, date
 * range, status, sender number and DMT type. The rows appear in a list that loads more entries as
 * the user scrolls. Search sends the current field values to the view model's getInitialDMTReport.
 * Reaching the end of the list sends the same fields, read again from the form, to getDMTReport.
 * Two LiveData streams drive the screen: UiState controls loading, errors, navigation and the
 * loading footer, and DMTReportUiState decides whether the form or the results are shown. The two
 * date pickers share selectedFromDate, selectedToDate and isToDateManuallySelected. Together they
 * keep To Date on or after From Date, inside From Date's month and not after the present moment.
 */
package com.ri.rechargeportal.presentation.report.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityDmtreportBinding
import com.ri.rechargeportal.domain.report.model.dmt.DMTReportDataItem
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.dmt.activity.DMTTransactionReceiptActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.dmt.DMTReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForDMTReport
import com.ri.rechargeportal.presentation.report.viewmodel.DMTReportActivityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The layout is added into the base activity's detail container. Header widgets are reached
 * through binding.header, while the base class owns baseBinding and its swipe-to-refresh.
 */
class DMTReportActivity : BaseActivity() {

    /**
     * This is assigned first thing in onCreate, after super.onCreate. Any access before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityDmtreportBinding
    /**
     * The view model comes from Koin's viewModel delegate, so the instance is tied to this
     * activity's ViewModelStore.
     */
    private val viewModel: DMTReportActivityViewModel by viewModel()

    /**
     * The adapter is built on first access, which happens in setupRecyclerView. Its click handler
     * keeps a reference to this activity and forwards row clicks to the private marginClick and
     * onReceiptButtonClick.
     */
    private val adapter by lazy {
        DMTReportAdapter(TransactionClickHandler(this), preferenceHelper)
    }

    /**
     * This is set to today by setDefaultDates in onCreate. While it is null, showToDatePicker
     * refuses to open.
     */
    private var selectedFromDate: Calendar? = null
    /**
     * This stays null after setDefaultDates, even though the To Date field shows today. Both
     * pickers treat null as "use calculateMaxToDate".
     */
    private var selectedToDate: Calendar? = null
    /**
     * This becomes true only when the user picks a To Date. A later From Date pick overwrites To
     * Date whenever this is false, and then clears it again.
     */
    private var isToDateManuallySelected = false
    /**
     * This is filled by the users dialog. If the user field is empty when Search runs, it is
     * replaced with the stored logged-in user id. It is passed to the view model unchanged,
     * possibly as null.
     */
    private var selectedUserID: String? = null
    /**
     * This holds the type code sent to the view model: field text DMR1 maps to DMT1 and IMWLT maps
     * to DMT2. Any other text, such as an empty field, keeps the previous value, which starts as
     * DMT2.
     */
    private var selectDMTType = "DMT2"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDmtreportBinding.inflate(layoutInflater)
        baseBinding.detailContainer.addView(binding.root)
        // Pull-to-refresh from the base layout is switched off, so reloading is only triggered by
        // Search and by scrolling.
        baseBinding.swipeToRefresh.isEnabled = false

        initHeader()
        initClickListeners()
        setupRecyclerView()
        // This fills the text fields with today and sets selectedFromDate to today, so the To Date
        // picker opens without a From Date being picked first.
        setDefaultDates()

        // Observers are attached after the views, adapter and default dates are set up, so the
        // first emission can touch all of them.
        viewModel.uiState.observe(this) { uiState ->
            handleUiState(uiState)
        }
        viewModel.dmtReportUiState.observe(this) { uiState ->
            handleDMTReportUiState(uiState)
        }
    }

    /**
     * Loading and error go to the BaseActivity helpers on every emission. The footer on the
     * adapter follows isLoadingMore, so it is removed once a page request is no longer loading.
     */
    private fun handleUiState(uiState: DMTReportActivityViewModel.UiState) {
        handleLoading(uiState.loading)
        showErrorDialog(uiState.error)
        handleRoute(uiState)

        if (uiState.isLoadingMore) {
            // Show loading at the bottom
            adapter.showLoadingFooter(true)
        } else {
            // Hide loading
            adapter.showLoadingFooter(false)
        }
    }

    /**
     * A null list means the form is shown and the results are hidden. A non-empty list shows the
     * rows and hides the form. An empty list shows tvNotFound, hides the rows and also keeps the
     * form hidden.
     */
    private fun handleDMTReportUiState(uiState: DMTReportActivityViewModel.DMTReportUiState) {
        uiState.list?.let { item ->
            binding.rvDMTReportRecycler.isVisible = item.isNotEmpty()
            binding.tvNotFound.isGone = item.isNotEmpty()
            binding.clFilter.hide()
            adapter.submitList(item)
        } ?: run {
            binding.clFilter.visible()
            binding.rvDMTReportRecycler.hide()
            binding.tvNotFound.hide()
        }
    }

    /**
     * The only route is the dashboard. onRouted is called straight after handleAnimationBack to
     * tell the view model the route was acted on.
     */
    private fun handleRoute(uiState: DMTReportActivityViewModel.UiState) {
        uiState.route?.let { route ->
            when (route) {
                DMTReportActivityViewModel.Route.DashboardActivity -> {
                    handleAnimationBack(DashboardActivity())
                    viewModel.onRouted()
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvDMTReportRecycler.adapter = adapter

        // Loading more depends on the scroll position, not on a button, so it only fires after the
        // user scrolls.
        binding.rvDMTReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // If the layout manager is not a LinearLayoutManager, the callback returns without
                // loading anything.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

                // Calculate if we're at the bottom
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the check
                // below excludes that case. For example, with itemCount 20, 6 attached children
                // and first visible 14: 14+6=20 and 20≥20, so a load fires. With first visible 13,
                // the sum is 19 and it does not.
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // When the user scrolls to the bottom, load more data
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                    firstVisibleItemPosition >= 0) {
                    // Load more data via the view model
                    val fromDate = binding.etFromDate.text.toString().trim()
                    // These values are read from the fields at scroll time, not kept from the last
                    // search. An edit made after searching therefore changes the next page's
                    // filters.
                    val toDate = binding.etToDate.text.toString().trim()
                    val status = binding.etStatus.text.toString().trim()
                    val sender = binding.etSenderMobileNumber.text.toString().trim()
                    val dmtType = binding.etDMTType.text.toString().trim()

                    // This is the same field-to-code mapping as Search. Unknown text leaves
                    // selectDMTType unchanged.
                    when (dmtType) {
                        "DMR1" -> selectDMTType = "DMT1"
                        "IMWLT" -> selectDMTType = "DMT2"
                    }

                    // This takes the same six arguments, in the same order, as getInitialDMTReport
                    // in the Search handler.
                    viewModel.getDMTReport(fromDate, toDate, selectedUserID, status, sender, selectDMTType)
                }
            }
        })
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.dmt_report)
    }

    /**
     * The header buttons delegate to BaseActivity helpers. The filter fields open dialogs and
     * popups that write the chosen value back into the field.
     */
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

        // Only the text and the icon are cleared here. selectedUserID is kept, but Search sees the
        // empty field and swaps it for the stored user id.
        binding.ivClearUser.setOnClickListener {
            binding.ivClearUser.hide()
            binding.etUser.setText("")
        }

        binding.etUser.setOnClickListener {
            openUsersDialog()
        }

        binding.etFromDate.setOnClickListener {
            showFromDatePicker()
        }

        binding.etToDate.setOnClickListener {
            showToDatePicker()
        }

        binding.etStatus.setOnClickListener {
            openStatusList()
        }

        binding.etDMTType.setOnClickListener {
            openDMTTypeList()
        }

        binding.btnSearch.setOnClickListener {
            // Without a selected user, search for the logged-in user
            if (binding.etUser.text.toString().trim().isEmpty()) {
                // When the user field has text, the id chosen in the users dialog is kept.
                selectedUserID = preferenceHelper.storedUserId
            }
            val fromDate = binding.etFromDate.text.toString().trim()
            val toDate = binding.etToDate.text.toString().trim()
            val status = binding.etStatus.text.toString().trim()
            val sender = binding.etSenderMobileNumber.text.toString().trim()
            val dmtType = binding.etDMTType.text.toString().trim()

            when (dmtType) {
                "DMR1" -> selectDMTType = "DMT1"
                "IMWLT" -> selectDMTType = "DMT2"
            }
            // "ALL" and empty fields are passed as plain strings. The dates go in the dd-MM-yyyy
            // form in which they are displayed.
            viewModel.getInitialDMTReport(fromDate, toDate, selectedUserID, status, sender, selectDMTType)
        }
    }

    /**
     * Only the From calendar is created here. To Date gets text but no Calendar, so the pickers
     * work out its bounds from selectedFromDate.
     */
    private fun setDefaultDates() {
        // Display current date in UI
        val currentDate = Calendar.getInstance().time
        selectedFromDate = Calendar.getInstance().apply { time = currentDate }
        // Locale.US keeps ASCII digits whatever the device locale is. The pattern matches the
        // pickers' "%02d-%02d-%04d" day-month-year output; for example, day 5 with zero-based
        // month 2 becomes 05-03-yyyy.
        val displayDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US) // UI Format
        val displayDate = displayDateFormat.format(currentDate)
        binding.etFromDate.setText(displayDate)
        binding.etToDate.setText(displayDate)
    }

    /**
     * Works on the clicked row's own view: it toggles the margin panel, swaps the button tint and
     * label, and fills the firm name and margins according to item.usertype.
     */
    private fun marginClick(item: DMTReportDataItem, view: View) {
        val clMargin = view.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvUserFirmName = view.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvUserMargin = view.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentUsername1 = view.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentUsername2 = view.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = view.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val tvToggleMarginLayout = view.findViewById<AppCompatTextView>(R.id.btnMargin)
        val usertype = item.usertype

        // Visibility is read before toggling. true means the panel is now being hidden, so the
        // button goes light_gray; an opening panel gets Pattens_Blue.
        val isVisible = clMargin.isVisible
        clMargin.visibility = if (isVisible) View.GONE else View.VISIBLE

        val bgColor = if (isVisible) R.color.light_gray else R.color.Pattens_Blue
        tvToggleMarginLayout.backgroundTintList =
            ContextCompat.getColorStateList(view.context, bgColor)

        // Any label other than see_more, including an unexpected one, becomes see_more.
        tvToggleMarginLayout.text = if (tvToggleMarginLayout.text.toString().trim() == getString(R.string.see_more)) {
            getString(R.string.see_less)
        } else {
            getString(R.string.see_more)
        }

        // Retailer and Distributor show their own margin plus up to two parent rows.
        // MasterDistributor and any other type set only the firm name and own margin, and leave
        // the parent views as they are.
        when (usertype) {
            "Retailer" -> {
                tvUserFirmName.text = item.firmName
                tvUserMargin.text = item.retailerMargin
                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentUsername1.text = item.parentName1
                    tvParentUsername1.visible()
                    tvParentMargin1.visible()
                    // If a parent has a name but no type, its row is shown and its margin text is
                    // left unchanged.
                    if (!item.parentType1.isNullOrEmpty()) {
                        // The margin shown for a parent depends on the parent's type, not the
                        // row's. For example, parentType1 "Distributor" shows distributorMargin,
                        // and an unrecognised type falls back to apiMargin.
                        val parentMargin1 = when (item.parentType1) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                        tvParentMargin1.text = parentMargin1
                    }
                } else {
                    tvParentUsername1.hide()
                    tvParentMargin1.hide()
                }
                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentUsername2.text = item.parentName2
                    tvParentUsername2.visible()
                    tvParentMargin2.visible()
                    if (!item.parentType2.isNullOrEmpty()) {
                        val parentMargin1 = when (item.parentType2) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                        tvParentMargin2.text = parentMargin1
                    }
                } else {
                    tvParentUsername2.hide()
                    tvParentMargin2.hide()
                }
            }
            "Distributor" -> {
                tvUserFirmName.text = item.firmName
                tvUserMargin.text = item.distributorMargin
                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentUsername1.text = item.parentName1
                    tvParentUsername1.visible()
                    tvParentMargin1.visible()
                    if (!item.parentType1.isNullOrEmpty()) {
                        val parentMargin1 = when (item.parentType1) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                        tvParentMargin1.text = parentMargin1
                    }
                } else {
                    tvParentUsername1.hide()
                    tvParentMargin1.hide()
                }
                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentUsername2.text = item.parentName2
                    tvParentUsername2.visible()
                    tvParentMargin2.visible()
                    if (!item.parentType2.isNullOrEmpty()) {
                        val parentMargin1 = when (item.parentType2) {
                            "Retailer" -> item.retailerMargin
                            "Distributor" -> item.distributorMargin
                            "MasterDistributor" -> item.masterDistributorMargin
                            else -> item.apiMargin
                        }
                        tvParentMargin2.text = parentMargin1
                    }
                } else {
                    tvParentUsername2.hide()
                    tvParentMargin2.hide()
                }
            }
            "MasterDistributor" -> {
                tvUserFirmName.text = item.firmName
                tvUserMargin.text = item.masterDistributorMargin
            }
            else -> {
                tvUserFirmName.text = item.firmName
                tvUserMargin.text = item.apiMargin
            }
        }
    }

    /**
     * Being a nested class inside DMTReportActivity, it can call the activity's private methods
     * through the reference it is given.
     */
    private class TransactionClickHandler(
        private val activity: DMTReportActivity
    ) : DMTReportAdapter.OnTransactionClickListener {
        override fun onMarginClick(item: DMTReportDataItem, view: View) {
            activity.marginClick(item, view)
        }

        override fun onReceiptClick(item: DMTReportDataItem) {
            activity.onReceiptButtonClick(item)
        }
    }

    /**
     * The id and the origin flag travel as string-keyed extras, DMT_ID and trackClick.
     */
    private fun onReceiptButtonClick(item: DMTReportDataItem) {
        val intent = Intent(this, DMTTransactionReceiptActivity::class.java)
        intent.putExtra("DMT_ID", item.dmtID)
        intent.putExtra("trackClick", "FROM_DMT_REPORT")
        startActivityWithAnimation(intent)
    }

    /**
     * The callback keeps the user's id for the query and puts only the firm name in the field. The
     * clear icon appears so the choice can be undone.
     */
    private fun openUsersDialog() {
        val usersDialog = UsersDialogForDMTReport { selectedUser ->
            // Set both the text and ID
            selectedUserID = selectedUser.id
            binding.etUser.setText(selectedUser.firmName)
            binding.ivClearUser.visible()
        }
        // The dialog is shown through supportFragmentManager with the tag "UsersDialog".
        usersDialog.show(supportFragmentManager, "UsersDialog")
    }

    /**
     * The chosen label is written into the field as it stands, so the view model receives texts
     * such as "ALL" or "Refunded".
     */
    private fun openStatusList() {
        val statuses = listOf("ALL", "Success", "Failure", "Refunded", "Pending")
        val popup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, statuses)

        popup.setAnchorView(binding.etStatus) // Attach to the EditText
        popup.setAdapter(adapter)
        popup.width = binding.etStatus.width // Match EditText width
        popup.isModal = true // Ensure it blocks interactions outside

        popup.setOnItemClickListener { _, _, position, _ ->
            val selectedStatus = statuses[position]
            binding.etStatus.setText(selectedStatus) // Set selected value
            popup.dismiss() // Close popup
        }

        popup.show()
    }

    /**
     * These two labels are the only ones the DMR1/IMWLT mapping in Search and scrolling
     * translates.
     */
    private fun openDMTTypeList() {
        val dmtTypes = listOf("DMR1", "IMWLT")
        val popup = ListPopupWindow(this)
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, dmtTypes)

        popup.setAnchorView(binding.etDMTType) // Attach to the EditText
        popup.setAdapter(adapter)
        popup.width = binding.etDMTType.width // Match EditText width
        popup.isModal = true // Ensure it blocks interactions outside

        popup.setOnItemClickListener { _, _, position, _ ->
            val selectType = dmtTypes[position]
            binding.etDMTType.setText(selectType) // Set selected value
            popup.dismiss() // Close popup
        }

        popup.show()
    }

    /**
     * Calculate the maximum end date:
     * - If from date is in current month: max = the earlier of today and the end of that month
     * - Otherwise: max = last day of from date's month
     */
    private fun calculateMaxToDate(fromDate: Calendar): Calendar {
        // currentDate carries the present time of day, and results built from it inherit that
        // time.
        val currentDate = Calendar.getInstance()
        val result = Calendar.getInstance()

        // If fromDate is in current month
        if (fromDate.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH) &&
            fromDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {

            // Find the last day of fromDate's month
            val endOfMonth = Calendar.getInstance().apply {
                // endOfMonth carries fromDate's time of day. If From Date was picked earlier on
                // the month's last day, minOf therefore picks endOfMonth, slightly before now.
                timeInMillis = fromDate.timeInMillis
                set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
            }

            // Return the earlier of today or end of month
            result.timeInMillis = minOf(currentDate.timeInMillis, endOfMonth.timeInMillis)
        } else {
            // Otherwise, max = last day of fromDate's month
            result.timeInMillis = fromDate.timeInMillis
            // Example: a From Date in an earlier February of a non-leap year gives day 28 of that
            // month, at fromDate's time of day.
            result.set(Calendar.DAY_OF_MONTH, fromDate.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return result
    }

    /**
     * The dialog opens on the current From Date, which setDefaultDates makes today.
     */
    private fun showFromDatePicker() {
        val calendar = Calendar.getInstance()
        // Open on the previously selected From Date, or today
        val initialDate = selectedFromDate ?: calendar
        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance()
                // Only year, month and day are replaced, so the calendar keeps the time of day of
                // the pick. The before/after checks against To Date compare these full timestamps.
                selectedDate.set(Calendar.YEAR, year)
                selectedDate.set(Calendar.MONTH, month)
                selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                selectedFromDate = selectedDate
                // month + 1 converts DatePicker's zero-based month to the displayed number.
                val displayDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)
                binding.etFromDate.setText(displayDate)

                // Automatically calculate valid To Date range
                val maxToDate = selectedFromDate?.let { calculateMaxToDate(it) }

                // Check if we need to reset ToDate due to:
                // 1. ToDate never manually selected or not set, or
                // 2. ToDate is now before FromDate, or
                // 3. ToDate is now beyond maximum allowed date
                val shouldResetToDate = !isToDateManuallySelected ||
                        selectedToDate == null ||
                        (selectedToDate != null && selectedToDate!!.before(selectedFromDate)) ||
                        (selectedToDate != null && selectedToDate!!.after(maxToDate))

                // Example: the user picked To Date as day 25 of this month and then picks From
                // Date day 10 of this month, so To Date is kept. A new From Date in a previous
                // month puts day 25 after that month's end, so To Date resets to the last day of
                // the previous month.
                if (shouldResetToDate) {
                    // selectedToDate takes the new Calendar that calculateMaxToDate returned, so
                    // the field and the stored value always change together.
                    selectedToDate = maxToDate
                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            maxToDate?.get(Calendar.DAY_OF_MONTH),
                            maxToDate?.get(Calendar.MONTH)?.plus(1),
                            maxToDate?.get(Calendar.YEAR)
                        )
                    )
                    // Clearing the flag means the next From Date change recomputes To Date again.
                    isToDateManuallySelected = false
                }
            },
            initialDate.get(Calendar.YEAR),
            initialDate.get(Calendar.MONTH),
            initialDate.get(Calendar.DAY_OF_MONTH)
        )

        // Max date for From Date should be today
        datePickerDialog.datePicker.maxDate = calendar.timeInMillis
        // The maxDate set just above is the present moment, so days after today cannot be chosen
        // for From Date.
        datePickerDialog.show()
    }

    private fun showToDatePicker() {
        // Ensure FromDate is selected before allowing ToDate selection
        if (selectedFromDate == null) {
            // In normal use this branch is not reached, because onCreate seeds selectedFromDate.
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        // Calculate valid range
        val maxViewDate = calculateMaxToDate(selectedFromDate!!)

        // If selectedToDate isn't valid for current range, reset it
        val calendarToShow = when {
            // Example: if To Date lies in the current month but From Date was moved to an earlier
            // month, To Date falls after the max, so the dialog opens on the last day of From
            // Date's month.
            selectedToDate == null -> maxViewDate // Default to max allowed date
            selectedToDate!!.before(selectedFromDate) -> maxViewDate // Reset if before FromDate
            selectedToDate!!.after(maxViewDate) -> maxViewDate // Reset if after max allowed
            else -> selectedToDate // Keep existing valid selection
        }

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val newToDate = Calendar.getInstance()
                // The new To Date keeps the time of day at the moment of picking.
                newToDate.set(Calendar.YEAR, year)
                newToDate.set(Calendar.MONTH, month)
                newToDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                selectedToDate = newToDate
                val displayDate = String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year)
                binding.etToDate.setText(displayDate)
                // Marking the pick as manual keeps it through later From Date picks, as long as it
                // stays inside the new range.
                isToDateManuallySelected = true // Mark as manually selected by user
            },
            calendarToShow!!.get(Calendar.YEAR),
            calendarToShow.get(Calendar.MONTH),
            calendarToShow.get(Calendar.DAY_OF_MONTH)
        )

        // Min date: selected FromDate
        datePickerDialog.datePicker.minDate = selectedFromDate!!.timeInMillis

        // Max date: calculated maximum allowed (should not be in future)
        datePickerDialog.datePicker.maxDate = maxViewDate.timeInMillis

        // The range set just above runs from selectedFromDate up to calculateMaxToDate. For a From
        // Date in the current month, the upper end is now.
        datePickerDialog.show()
    }

    /**
     * The Intent is started with the slide_in and slide_out custom animations.
     */
    private fun startActivityWithAnimation(intent: Intent) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this, R.anim.slide_in, R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }
}
