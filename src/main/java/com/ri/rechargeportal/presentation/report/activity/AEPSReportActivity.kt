/*
 * Shows a filterable, paged AEPS transaction report inside the base activity's detail container.
 * The user picks a date range, a user, a status and a phone number. The search button sends these
 * to AEPSReportActivityViewModel, and scrolling to the last row sends the same filters again
 * through getAEPSReport. Two LiveData streams drive the screen: uiState carries loading, errors,
 * the footer spinner and navigation, while aepsReportUiState carries the list, and a null list
 * shows the filter panel instead. Date fields hold dd-MM-yyyy text, while selectedFromDate,
 * selectedToDate and isToDateManuallySelected keep the range inside one calendar month and no
 * later than today.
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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ri.rechargeportal.R
import com.ri.rechargeportal.databinding.ActivityAepsreportBinding
import com.ri.rechargeportal.domain.report.model.aepsReport.AEPSReportDataItem
import com.ri.rechargeportal.presentation.aeps.activity.AEPSTransactionReceiptActivity
import com.ri.rechargeportal.presentation.base.BaseActivity
import com.ri.rechargeportal.presentation.dashboard.DashboardActivity
import com.ri.rechargeportal.presentation.extensions.hide
import com.ri.rechargeportal.presentation.extensions.visible
import com.ri.rechargeportal.presentation.notification.NotificationActivity
import com.ri.rechargeportal.presentation.report.adapter.aepsReport.AEPSReportAdapter
import com.ri.rechargeportal.presentation.report.dialog.UsersDialogForAEPSReport
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel.AEPSReportUiState
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel.Route
import com.ri.rechargeportal.presentation.report.viewmodel.AEPSReportActivityViewModel.UiState
import com.ri.rechargeportal.utils.Constants
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AEPSReportActivity : BaseActivity() {

    private lateinit var binding: ActivityAepsreportBinding
    private val viewModel by viewModel<AEPSReportActivityViewModel>()
    /**
     * Read by calculateMaxToDate in both pickers; set to now by setDefaultDates and replaced by
     * each From pick.
     */
    private var selectedFromDate: Calendar? = null
    /**
     * Stays null until a To date is picked or auto-filled, so the first To picker opens on the
     * computed maximum.
     */
    private var selectedToDate: Calendar? = null
    /**
     * Set by the users dialog, or to the stored user id when the user field is empty at search
     * time; clearing the field leaves this value alone, and the next search overrides it.
     */
    private var selectedUserID: String? = null
    /**
     * True only after a To pick; a From pick that has to move the To date sets it back to false,
     * so later From picks may move To freely again.
     */
    private var isToDateManuallySelected = false

    /**
     * Built on first use, which is setupRecyclerView during onCreate; row clicks come back to
     * marginClick and onReceiptButtonClick in this activity.
     */
    private val adapter by lazy {
        AEPSReportAdapter(
            object : AEPSReportAdapter.OnTransactionClickListener {
                override fun onMarginClick(item: AEPSReportDataItem, view: View) {
                    marginClick(item, view)
                }

                override fun onReceiptClick(item: AEPSReportDataItem) {
                    onReceiptButtonClick(item)
                }
            },
            preferenceHelper
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The report layout is not the content view itself; it is added into the base layout's
        // detail container.
        binding = ActivityAepsreportBinding.inflate(layoutInflater)

        val container = baseBinding.detailContainer
        container.addView(binding.root)

        // Pull-to-refresh from the base layout is turned off for this screen.
        baseBinding.swipeToRefresh.isEnabled = false
        initHeader()
        initClickListeners()
        setupRecyclerView()
        // Both date fields show today before any state is observed, so a search made right away
        // covers today only.
        setDefaultDates()

        // Observers are registered after the views and adapter exist, because both handlers write
        // to them.
        viewModel.uiState.observe(this) { handleUiState(it) }
        viewModel.aepsReportUiState.observe(this) { handleAEPSReportUiState(it) }

    }


    private fun handleUiState(uiState: UiState) {
        uiState.apply {
            handleLoading(loading)
            showErrorDialog(error)

            // Navigation is read from the same state object as loading and errors, so it is
            // handled on every emission that still carries a route.
            handleRoute(this)

            // Toggles the adapter's loading footer while a further page is being fetched.
            adapter.showLoadingFooter(isLoadingMore)
        }
    }


    private fun handleAEPSReportUiState(uiState: AEPSReportUiState) {
        // A non-null list means a search has run: the filter panel hides and either the list or
        // the not-found text shows, so an empty result gives the not-found text. A null list
        // restores the filter panel and hides both.
        uiState.list?.let { list ->
            binding.rvAEPSReportRecycler.isVisible = list.isNotEmpty()
            binding.tvNotFound.isVisible = list.isEmpty()

            binding.clFilter.hide()
            adapter.submitList(list)
        } ?: kotlin.run {
            binding.clFilter.visible()
            binding.rvAEPSReportRecycler.hide()
            binding.tvNotFound.hide()
        }
    }

    /**
     * After starting the back navigation, it calls viewModel.onRouted() so the view model knows
     * the route was acted on.
     */
    private fun handleRoute(uiState: UiState) = uiState.route?.let {
        when (it) {
            Route.DashboardActivity -> {
                handleAnimationBack(DashboardActivity())
                viewModel.onRouted()
            }
        }
    }

    private fun setupRecyclerView() = with(binding) {
        rvAEPSReportRecycler.adapter = adapter

        rvAEPSReportRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // With any layout manager other than LinearLayoutManager, the cast gives null and
                // no further page is requested.
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    val visibleItemCount = it.childCount
                    val totalItemCount = it.itemCount
                    val firstVisibleItemPosition = it.findFirstVisibleItemPosition()
                    // Fires when the last item is on screen. For example, 10 children with the
                    // first visible at 40 and 50 items in total gives 50 >= 50. An empty list
                    // reports -1 as the first position and is skipped. The activity does not guard
                    // against repeats, so each scroll event meeting the condition calls again.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // Reads the fields as they are now, not as they were at the last search,
                        // so edits made without pressing Search are used for the next page.
                        viewModel.getAEPSReport(
                            binding.etFromDate.text.toString().trim(),
                            binding.etToDate.text.toString().trim(),
                            selectedUserID,
                            binding.etStatus.text.toString().trim(),
                            binding.etPhone.text.toString().trim()
                        )
                    }
                }
            }
        })
    }

    private fun initHeader() {
        binding.header.tvHeaderTitle.text = getString(R.string.aeps_report)
    }

    private fun initClickListeners() = with(binding) {
        header.ivBack.setOnClickListener { viewModel.onBackClick() }

        header.flSupport.setOnClickListener { openSupportDialog() }
        header.ivWhatsappIcon.setOnClickListener { onClickWhatsApp() }

        header.ivNotificationIcon.setOnClickListener { handleRedirection(NotificationActivity()) }
        // Clearing only empties the text and hides the icon; the search button then falls back to
        // the stored user id.
        ivClearUser.setOnClickListener {
            ivClearUser.hide()
            etUser.setText("")
        }
        etUser.setOnClickListener { openUsersDialog() }
        etFromDate.setOnClickListener {
            showFromDatePicker()
        }
        etToDate.setOnClickListener { showToDatePicker() }
        etStatus.setOnClickListener {
            openStatusList()
        }

        btnSearch.setOnClickListener {
            // An empty user field means the report is for the logged-in user, taken from
            // preferenceHelper.
            if (etUser.text.toString().trim().isEmpty()) {
                selectedUserID = preferenceHelper.getStoredUserId()
            }

            viewModel.getInitialAEPSReport(
                etFromDate.text.toString().trim(),
                etToDate.text.toString().trim(),
                selectedUserID,
                etStatus.text.toString().trim(),
                etPhone.text.toString().trim()
            )
        }
    }

    private fun setDefaultDates() {
        // Locale.US keeps the digits and separators in the same dd-MM-yyyy form that the pickers
        // write.
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val todayDate = sdf.format(Date())
        // Only the From calendar is set; selectedToDate stays null until a picker fills it.
        selectedFromDate = Calendar.getInstance()

        binding.etFromDate.setText(todayDate)
        binding.etToDate.setText(todayDate)
    }

    /**
     * Toggles the margin panel of the tapped row and fills it from the item each time, whether it
     * is opening or closing.
     */
    fun marginClick(item: AEPSReportDataItem, itemView: View) {
        val clMargins = itemView.findViewById<ConstraintLayout>(R.id.clMargins)
        val tvFirmName = itemView.findViewById<AppCompatTextView>(R.id.tvFirmName)
        val tvMargin = itemView.findViewById<AppCompatTextView>(R.id.tvMargin)
        val tvParentName1 = itemView.findViewById<AppCompatTextView>(R.id.tvParentName1)
        val tvParentMargin1 = itemView.findViewById<AppCompatTextView>(R.id.tvParentMargin1)
        val tvParentName2 = itemView.findViewById<AppCompatTextView>(R.id.tvParentName2)
        val tvParentMargin2 = itemView.findViewById<AppCompatTextView>(R.id.tvParentMargin2)
        val btnMargin = itemView.findViewById<AppCompatTextView>(R.id.btnMargin)

        val usertype = item.usertype
        // The panel counts as collapsed unless it is VISIBLE, so a GONE or INVISIBLE panel opens
        // on this tap.
        val isExpanding = clMargins.visibility != View.VISIBLE

        clMargins.visibility = if (isExpanding) View.VISIBLE else View.GONE
        btnMargin.backgroundTintList = ContextCompat.getColorStateList(
            itemView.context,
            if (isExpanding) R.color.Pattens_Blue else R.color.light_gray
        )

        // The label flips on its own current text rather than on isExpanding, going from see more
        // to see less and back.
        if (btnMargin.text.toString().trim() == getString(R.string.see_more)) {
            btnMargin.text = getString(R.string.see_less)
        } else {
            btnMargin.text = getString(R.string.see_more)
        }

        // Retailer and Distributor rows show their own margin plus up to two parent rows.
        // MasterDistributor rows show masterDistributorMargin, and any other type shows apiMargin
        // without touching the parent rows.
        when (usertype) {
            "Retailer", "Distributor" -> {
                tvFirmName.text = item.firmName

                tvMargin.text =
                    if (usertype == "Retailer")
                        item.retailerMargin
                    else
                        item.distributorMargin


                if (!item.parentName1.isNullOrEmpty()) {
                    tvParentName1.text = item.parentName1

                    tvParentName1.visible()
                    tvParentMargin1.visible()
                    // The parent's margin is chosen by the parent's type, not the row's type. For
                    // example, parentType1 "MasterDistributor" shows masterDistributorMargin, and
                    // an unknown type shows apiMargin.
                    if (!item.parentType1.isNullOrEmpty()) {
                        item.parentType1.let {
                            when (it) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }.also { margin ->
                            tvParentMargin1.text = margin
                        }
                    }
                } else {
                    tvParentName1.hide()
                    tvParentMargin1.hide()
                }

                if (!item.parentName2.isNullOrEmpty()) {
                    tvParentName2.text = item.parentName2

                    tvParentName2.visible()
                    tvParentMargin2.visible()
                    // Same mapping as for the first parent, applied to parentType2 and its margin
                    // view.
                    if (!item.parentType2.isNullOrEmpty()) {
                        item.parentType2.let {
                            when (it) {
                                "Retailer" -> item.retailerMargin
                                "Distributor" -> item.distributorMargin
                                "MasterDistributor" -> item.masterDistributorMargin
                                else -> item.apiMargin
                            }
                        }.also { margin ->
                            tvParentMargin2.text = margin
                        }
                    }

                } else {
                    tvParentName2.hide()
                    tvParentMargin2.hide()
                }
            }

            "MasterDistributor" -> {
                tvFirmName.text = item.firmName

                tvMargin.text = item.masterDistributorMargin
            }

            else -> {
                tvFirmName.text = item.firmName

                tvMargin.text = item.apiMargin
            }
        }
    }

    /**
     * Opens the receipt screen with the item's AEPS id and a marker telling it that the request
     * came from this report.
     */
    fun onReceiptButtonClick(item: AEPSReportDataItem) {
        val intent = Intent(this, AEPSTransactionReceiptActivity::class.java)
        intent.putExtra("AEPS_ID", item.aepsID)
        intent.putExtra("trackClick", "FROM_AEPS_REPORT")

        startActivityWithAnimation(intent)
    }

    private fun openUsersDialog() {
        val usersDialog =
            UsersDialogForAEPSReport({
                // The id goes to the search filter while the firm name is only shown, and the
                // clear icon appears so the choice can be undone.
                selectedUserID = it.id
                binding.etUser.setText(it.firmName)
                binding.ivClearUser.visible()
            })
        usersDialog.show(supportFragmentManager, "UsersDialog")
    }

    private fun openStatusList() {
        // The picked label goes into etStatus as is and is sent as the status filter, so ALL is
        // sent as text too.
        val statusList = listOf(
            "ALL",
            "Success",
            "Failure",
            "Refunded",
            "Pending"
        )

        val listPopupWindow = ListPopupWindow(this)
        val adapter = ArrayAdapter(
            this,
            android.R.layout.simple_list_item_1,
            statusList
        )

        listPopupWindow.anchorView = binding.etStatus
        listPopupWindow.setAdapter(adapter)
        // Matches the popup width to the status field it drops down from.
        listPopupWindow.width = binding.etStatus.width
        listPopupWindow.isModal = true
        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            val selectedItem = statusList[position]
            binding.etStatus.setText(selectedItem)
            listPopupWindow.dismiss()
        }

        listPopupWindow.show()
    }

    /**
     * Returns the latest allowed To date for a From date, always within the From date's month. For
     * example, a From date of 10 March in an earlier month gives 31 March. A From date in the
     * current month gives the earlier of now and that month's last day, which is normally now.
     */
    private fun calculateMaxToDate(from: Calendar): Calendar {
        val today = Calendar.getInstance()
        val maxToDate = Calendar.getInstance()

        val isSameMonth = from.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                from.get(Calendar.YEAR) == today.get(Calendar.YEAR)

        if (isSameMonth) {
            // Same month as today: Max To Date is the earlier of today and the end of the From Date's month
            val endOfMonth = Calendar.getInstance()
            endOfMonth.timeInMillis = from.timeInMillis
            endOfMonth.set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
            // Comparing millis means the result keeps the time of day of whichever instant is
            // earlier.
            maxToDate.timeInMillis = minOf(today.timeInMillis, endOfMonth.timeInMillis)
        } else {
            // Otherwise, Max To Date is the last day of the From Date's month
            maxToDate.timeInMillis = from.timeInMillis
            maxToDate.set(Calendar.DAY_OF_MONTH, from.getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        return maxToDate
    }

    private fun showFromDatePicker() {
        val today = Calendar.getInstance()
        // Opens the picker on the last From pick, or on today if none is set.
        val currentSelection = selectedFromDate ?: today

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                // The new calendar keeps the current time of day, because only year, month and day
                // are set on a fresh instance.
                selectedFromDate = selectedDate

                // Update the From Date TextField
                binding.etFromDate.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, month + 1, year))

                // Calculate new To Date range
                val maxToDate = calculateMaxToDate(selectedFromDate!!)

                // Update To Date unless a manually selected one is still within the new range
                if (!isToDateManuallySelected || selectedToDate == null || selectedToDate?.let { Constants.dayKey(it) < Constants.dayKey(selectedDate) } == true || selectedToDate?.after(maxToDate) == true) {
                    // A manual To date survives only if it is still on or after the new From day
                    // and within maxToDate. For example, a manual To of 20 May stays after a From
                    // of 5 May, but a From of 25 May moves To to the end of May, or to today in
                    // the current month.
                    selectedToDate = maxToDate
                    binding.etToDate.setText(
                        String.format(
                            Locale.US, "%02d-%02d-%04d",
                            selectedToDate?.get(Calendar.DAY_OF_MONTH),
                            selectedToDate?.get(Calendar.MONTH)?.plus(1),
                            selectedToDate?.get(Calendar.YEAR)
                        )
                    )
                    isToDateManuallySelected = false // Reset flag since autoselect happened
                }
            },
            currentSelection.get(Calendar.YEAR),
            currentSelection.get(Calendar.MONTH),
            currentSelection.get(Calendar.DAY_OF_MONTH)
        )

        // No From date later than today can be picked.
        datePickerDialog.datePicker.maxDate = today.timeInMillis
        datePickerDialog.show()
    }

    private fun showToDatePicker() {
        // setDefaultDates sets selectedFromDate to today along with the fields, so the To picker
        // refuses to open only while no From date is set.
        val from = selectedFromDate ?: run {
            showToastMessage(getString(R.string.Please_select_From_Date_first))
            return
        }

        val maxToDate = calculateMaxToDate(from)

        // A previous To date is reused only if it lies within the allowed range, compared as full
        // instants; otherwise the picker opens on the maximum.
        val initialSelection = selectedToDate?.takeIf {
            !it.before(from) && !it.after(maxToDate)
        } ?: maxToDate

        val datePickerDialog = DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val selectedDate = Calendar.getInstance().apply {
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month)
                    set(Calendar.DAY_OF_MONTH, dayOfMonth)
                }

                selectedToDate = selectedDate
                binding.etToDate.setText(
                    String.format(
                        Locale.US, "%02d-%02d-%04d",
                        dayOfMonth,
                        month + 1,
                        year
                    )
                )

                isToDateManuallySelected = true // Mark that the user manually selected
            },
            initialSelection.get(Calendar.YEAR),
            initialSelection.get(Calendar.MONTH),
            initialSelection.get(Calendar.DAY_OF_MONTH)
        )

        // These bounds stop a To date before From or beyond the From month's limit, so picks here
        // need no further checks.
        datePickerDialog.datePicker.minDate = from.timeInMillis
        datePickerDialog.datePicker.maxDate = maxToDate.timeInMillis

        datePickerDialog.show()
    }



    /**
     * Starts the target screen with the slide-in and slide-out animations.
     */
    private fun startActivityWithAnimation(intent: Intent) {
        val options = ActivityOptionsCompat.makeCustomAnimation(
            this,
            R.anim.slide_in,
            R.anim.slide_out
        )
        startActivity(intent, options.toBundle())
    }
}
